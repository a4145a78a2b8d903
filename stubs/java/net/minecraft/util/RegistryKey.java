// Stand-in for Minecraft's RegistryKey: a registry's name plus an entry's location.
package net.minecraft.util;

import java.util.Objects;
import net.minecraft.util.registry.Registry;

public class RegistryKey<T> {
   private final ResourceLocation field_240902_c_;
   private final ResourceLocation field_240903_d_;

   /**
    * Each factory call makes a new key, unlike Minecraft, which interns keys so that equal keys
    * are the same object; here equal keys match only through equals.
    */
   private RegistryKey(ResourceLocation registryName, ResourceLocation location) {
      this.field_240902_c_ = registryName;
      this.field_240903_d_ = location;
   }

   public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registry, ResourceLocation location) {
      return new RegistryKey<>(registry.field_240903_d_, location);
   }

   public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation location) {
      return new RegistryKey<>(new ResourceLocation("root"), location);
   }

   public ResourceLocation func_240901_a_() {
      return field_240903_d_;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof RegistryKey && field_240902_c_.equals(((RegistryKey<?>) o).field_240902_c_)
            && field_240903_d_.equals(((RegistryKey<?>) o).field_240903_d_);
   }

   @Override
   public int hashCode() {
      return Objects.hash(field_240902_c_, field_240903_d_);
   }

   @Override
   public String toString() {
      return "ResourceKey[" + field_240902_c_ + " / " + field_240903_d_ + "]";
   }
}
