// Stand-in for Minecraft's Particle: a particle's world and position; no simulation.
package net.minecraft.client.particle;

import net.minecraft.client.world.ClientWorld;

public abstract class Particle {
   protected final ClientWorld field_187122_b;
   protected double field_187126_f;
   protected double field_187127_g;
   protected double field_187128_h;

   protected Particle(ClientWorld world, double x, double y, double z) {
      field_187122_b = world;
      field_187126_f = x;
      field_187127_g = y;
      field_187128_h = z;
   }

   public abstract IParticleRenderType func_217558_b();
}
