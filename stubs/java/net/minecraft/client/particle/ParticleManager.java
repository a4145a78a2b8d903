// Stand-in for Minecraft's ParticleManager: the particle containers (found by the mod by name and by type); no simulation.
package net.minecraft.client.particle;

import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Queue;

public class ParticleManager {
   private final Map<IParticleRenderType, Queue<Particle>> field_78876_b = new IdentityHashMap<>();
   private final Queue<Particle> field_178933_d = new ArrayDeque<>();
   private final Queue<Particle> field_187241_h = new ArrayDeque<>();

   /** All particles held, queued or placed. */
   public int count() {
      return field_187241_h.size() + field_178933_d.size() + field_78876_b.values().stream().mapToInt(Queue::size).sum();
   }

   /** Queues a particle as the game does; it joins its render type's list on the next tick. */
   public void func_78873_a(Particle particle) {
      field_187241_h.add(particle);
   }

   public void func_78868_a() {
      Particle particle;
      while ((particle = field_187241_h.poll()) != null)
         field_78876_b.computeIfAbsent(particle.func_217558_b(), type -> new ArrayDeque<>()).add(particle);
   }
}
