// Stand-in for Minecraft's DynamicRegistries: the world's data-driven registries (biomes here).
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.util.RegistryKey;

public abstract class DynamicRegistries {
   public abstract <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key);

   public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> key) {
      return this.<E>func_230521_a_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
   }

   public static final class Impl extends DynamicRegistries {
      /**
       * Starts empty, so func_243612_b throws for any key not passed to add; the game's Impl
       * starts out holding all its dynamic registries.
       */
      private final Map<RegistryKey<?>, MutableRegistry<?>> registries = new HashMap<>();

      public <E> MutableRegistry<E> add(RegistryKey<? extends Registry<E>> key) {
         @SuppressWarnings("unchecked")
         MutableRegistry<E> registry = (MutableRegistry<E>) registries.computeIfAbsent(key, k -> new SimpleRegistry<E>(key));
         return registry;
      }

      @Override
      @SuppressWarnings("unchecked")
      public <E> Optional<MutableRegistry<E>> func_230521_a_(RegistryKey<? extends Registry<E>> key) {
         return Optional.ofNullable((MutableRegistry<E>) registries.get(key));
      }
   }
}
