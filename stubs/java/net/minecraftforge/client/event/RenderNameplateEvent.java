// Stand-in for Forge's RenderNameplateEvent: posted before an entity's name tag is drawn; listeners may change the text.
package net.minecraftforge.client.event;

import net.minecraft.entity.Entity;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.event.entity.EntityEvent;

public class RenderNameplateEvent extends EntityEvent {
   private ITextComponent nameplateContent;

   public RenderNameplateEvent(Entity entity, ITextComponent content) {
      super(entity);
      this.nameplateContent = content;
   }

   public void setContent(ITextComponent contents) {
      this.nameplateContent = contents;
   }

   public ITextComponent getContent() {
      return nameplateContent;
   }
}
