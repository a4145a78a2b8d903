// Stand-in for Minecraft's MutableRegistry: a registry entries can be added to.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;

public abstract class MutableRegistry<T> extends Registry<T> {
   protected MutableRegistry(RegistryKey<? extends Registry<T>> key) {
      super(key);
   }

   // The game's register also takes a DataFixerUpper Lifecycle, which the stand-in has no use for.
   public abstract <V extends T> V func_218381_a(RegistryKey<T> key, V value);
}
