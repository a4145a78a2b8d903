// Stand-in for Minecraft's DiggingParticle: a block-breaking fragment.
package net.minecraft.client.particle;

import net.minecraft.block.BlockState;
import net.minecraft.client.world.ClientWorld;

public class DiggingParticle extends Particle {
   private final BlockState field_174847_a;

   /**
    * The motion arguments are ignored; vanilla sets the particle's speed from them.
    */
   public DiggingParticle(ClientWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, BlockState state) {
      super(world, x, y, z);
      field_174847_a = state;
   }

   @Override
   public IParticleRenderType func_217558_b() {
      return IParticleRenderType.field_217601_a;
   }
}
