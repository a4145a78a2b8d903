// Stand-in for Minecraft's AbstractClientPlayerEntity: a player as the client sees it, with its skin location.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

public abstract class AbstractClientPlayerEntity extends PlayerEntity {
   public AbstractClientPlayerEntity(ClientWorld world, GameProfile profile) {
      super(world, profile);
   }

   // No skins are downloaded: the default skin for the player's id, as the game falls back to.
   public ResourceLocation func_110306_p() {
      boolean slim = (func_110124_au().hashCode() & 1) == 1;
      return new ResourceLocation(slim ? "textures/entity/alex.png" : "textures/entity/steve.png");
   }
}
