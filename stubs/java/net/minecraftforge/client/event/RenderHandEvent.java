// Stand-in for Forge's RenderHandEvent: posted before each first-person hand is drawn; cancelling hides it.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.util.Hand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, it carries no render buffers, light, partial tick, pitch or held item.
 */
@Cancelable
public class RenderHandEvent extends Event {
   private final Hand hand;
   private final MatrixStack mat;
   private final float swingProgress;
   private final float equipProgress;

   public RenderHandEvent(Hand hand, MatrixStack mat, float swingProgress, float equipProgress) {
      this.hand = hand;
      this.mat = mat;
      this.swingProgress = swingProgress;
      this.equipProgress = equipProgress;
   }

   public Hand getHand() {
      return hand;
   }

   public MatrixStack getMatrixStack() {
      return mat;
   }

   public float getSwingProgress() {
      return swingProgress;
   }

   public float getEquipProgress() {
      return equipProgress;
   }
}
