// Stand-in for Minecraft's IParticleRenderType: the key particles are grouped by.
package net.minecraft.client.particle;

public interface IParticleRenderType {
   IParticleRenderType field_217601_a = new IParticleRenderType() {
      @Override
      public String toString() {
         return "TERRAIN_SHEET";
      }
   };
}
