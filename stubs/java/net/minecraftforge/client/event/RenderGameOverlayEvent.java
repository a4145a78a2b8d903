// Stand-in for Forge's RenderGameOverlayEvent: posted around the in-game overlay (ALL) and each HUD element.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, it carries no partial tick, window or parent event, and lists only some element
 * types.
 */
@Cancelable
public class RenderGameOverlayEvent extends Event {
   public enum ElementType {
      ALL, HELMET, PORTAL, CROSSHAIRS, BOSSHEALTH, FOOD, HOTBAR, PLAYER_LIST
   }

   private final MatrixStack mStack;
   private final ElementType type;

   public RenderGameOverlayEvent(MatrixStack mStack) {
      this(mStack, ElementType.ALL);
   }

   private RenderGameOverlayEvent(MatrixStack mStack, ElementType type) {
      this.mStack = mStack;
      this.type = type;
   }

   public MatrixStack getMatrixStack() {
      return mStack;
   }

   public ElementType getType() {
      return type;
   }

   public static class Pre extends RenderGameOverlayEvent {
      public Pre(MatrixStack mStack, ElementType type) {
         super(mStack, type);
      }
   }

   public static class Post extends RenderGameOverlayEvent {
      public Post(MatrixStack mStack, ElementType type) {
         super(mStack, type);
      }

      @Override
      public boolean isCancelable() {
         return false;
      }
   }
}
