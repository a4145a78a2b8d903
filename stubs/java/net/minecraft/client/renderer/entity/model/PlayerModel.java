// Stand-in for Minecraft's PlayerModel: the player's biped model.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends BipedModel<T> {
   private final boolean field_178735_y;

   public PlayerModel(float modelSize, boolean smallArms) {
      super(modelSize, 0.0F, 64, 64);
      // The flag is only stored; the game's model builds narrower arms from it.
      field_178735_y = smallArms;
   }
}
