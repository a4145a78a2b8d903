// Stand-in for Forge's ClientChatEvent: posted before the client sends a chat line; listeners may change or cancel it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatEvent extends Event {
   private String message;

   public ClientChatEvent(String message) {
      setMessage(message);
   }

   public String getMessage() {
      return message;
   }

   public void setMessage(String message) {
      this.message = message == null ? "" : message;
   }
}
