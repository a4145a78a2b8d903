// Stand-in for Forge's InputEvent: raw keyboard and mouse input the host posts as it arrives (GLFW codes).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
   public static class MouseInputEvent extends InputEvent {
      private final int button;
      private final int action;

      public MouseInputEvent(int button, int action) {
         this.button = button;
         this.action = action;
      }

      public int getButton() {
         return button;
      }

      public int getAction() {
         return action;
      }
   }

   @Cancelable
   public static class MouseScrollEvent extends InputEvent {
      private final double scrollDelta;

      public MouseScrollEvent(double scrollDelta) {
         this.scrollDelta = scrollDelta;
      }

      public double getScrollDelta() {
         return scrollDelta;
      }
   }

   /**
    * Carries no scan code or modifier bits here, unlike Forge's, which reports both.
    */
   public static class KeyInputEvent extends InputEvent {
      private final int key;
      private final int action;

      public KeyInputEvent(int key, int action) {
         this.key = key;
         this.action = action;
      }

      public int getKey() {
         return key;
      }

      public int getAction() {
         return action;
      }
   }
}
