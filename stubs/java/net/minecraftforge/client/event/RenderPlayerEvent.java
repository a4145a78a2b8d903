// Stand-in for Forge's RenderPlayerEvent: posted around drawing a player model; cancelling Pre skips the player.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Unlike Forge's, it carries no partial tick, render buffers or packed light.
 */
public class RenderPlayerEvent extends PlayerEvent {
   private final PlayerRenderer renderer;
   private final MatrixStack stack;

   public RenderPlayerEvent(PlayerEntity player, PlayerRenderer renderer, MatrixStack stack) {
      super(player);
      this.renderer = renderer;
      this.stack = stack;
   }

   public PlayerRenderer getRenderer() {
      return renderer;
   }

   public MatrixStack getMatrixStack() {
      return stack;
   }

   @Cancelable
   public static class Pre extends RenderPlayerEvent {
      public Pre(PlayerEntity player, PlayerRenderer renderer, MatrixStack stack) {
         super(player, renderer, stack);
      }
   }

   public static class Post extends RenderPlayerEvent {
      public Post(PlayerEntity player, PlayerRenderer renderer, MatrixStack stack) {
         super(player, renderer, stack);
      }
   }
}
