// Stand-in for Minecraft's RemoteClientPlayerEntity: another player in the client's world.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.world.ClientWorld;

public class RemoteClientPlayerEntity extends AbstractClientPlayerEntity {
   public RemoteClientPlayerEntity(ClientWorld world, GameProfile profile) {
      super(world, profile);
   }
}
