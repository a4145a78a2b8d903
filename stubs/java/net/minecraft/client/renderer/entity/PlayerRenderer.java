// Stand-in for Minecraft's PlayerRenderer: the player model's renderer (the object RenderPlayerEvent carries).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;

public class PlayerRenderer extends LivingRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
   private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");

   public PlayerRenderer(EntityRendererManager manager) {
      this(manager, false);
   }

   public PlayerRenderer(EntityRendererManager manager, boolean smallArms) {
      super(manager, new PlayerModel<>(0.0F, smallArms), 0.5F);
   }

   @Override
   public ResourceLocation func_110775_a(AbstractClientPlayerEntity entity) {
      // Always the default skin; the game returns the player's own skin location.
      return STEVE;
   }
}
