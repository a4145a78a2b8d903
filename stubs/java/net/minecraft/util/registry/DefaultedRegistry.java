// Stand-in for Minecraft's DefaultedRegistry: a registry that answers unknown lookups with its default entry.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;

public class DefaultedRegistry<T> extends SimpleRegistry<T> {
   private final ResourceLocation defaultName;

   public DefaultedRegistry(String defaultName, RegistryKey<? extends Registry<T>> key) {
      super(key);
      this.defaultName = new ResourceLocation(defaultName);
   }

   @Override
   public ResourceLocation func_177774_c(T value) {
      ResourceLocation name = super.func_177774_c(value);
      return name == null ? defaultName : name;
   }

   @Override
   public T func_82594_a(ResourceLocation name) {
      T value = super.func_82594_a(name);
      return value == null ? super.func_82594_a(defaultName) : value;
   }
}
