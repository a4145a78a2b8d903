// Stand-in for Forge's GuiContainerEvent: posted while a container screen draws.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only the background draw is given here; Forge also posts a foreground draw event.
 */
public class GuiContainerEvent extends Event {
   private final ContainerScreen<?> guiContainer;

   public GuiContainerEvent(ContainerScreen<?> guiContainer) {
      this.guiContainer = guiContainer;
   }

   public ContainerScreen<?> getGuiContainer() {
      return guiContainer;
   }

   public static class DrawBackground extends GuiContainerEvent {
      private final MatrixStack mStack;
      private final int mouseX;
      private final int mouseY;

      public DrawBackground(ContainerScreen<?> guiContainer, MatrixStack mStack, int mouseX, int mouseY) {
         super(guiContainer);
         this.mStack = mStack;
         this.mouseX = mouseX;
         this.mouseY = mouseY;
      }

      public MatrixStack getMatrixStack() {
         return mStack;
      }

      public int getMouseX() {
         return mouseX;
      }

      public int getMouseY() {
         return mouseY;
      }
   }
}
