// Stand-in for Minecraft's SimpleRegistry: a two-way map between locations and objects.
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;

public class SimpleRegistry<T> extends MutableRegistry<T> {
   private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
   private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
   private final Map<T, Integer> ids = new IdentityHashMap<>();

   public SimpleRegistry(RegistryKey<? extends Registry<T>> key) {
      super(key);
   }

   @Override
   public <V extends T> V func_218381_a(RegistryKey<T> key, V value) {
      // Takes a null value without complaint, where the game's SimpleRegistry rejects null keys
      // and values through Validate.notNull.
      byName.put(key.func_240901_a_(), value);
      byValue.put(value, key.func_240901_a_());
      ids.putIfAbsent(value, ids.size());
      return value;
   }

   @Override
   public ResourceLocation func_177774_c(T value) {
      return byValue.get(value);
   }

   @Override
   public T func_82594_a(ResourceLocation name) {
      return byName.get(name);
   }

   @Override
   public int func_148757_b(T value) {
      Integer id = ids.get(value);
      return id == null ? -1 : id;
   }

   @Override
   public Iterator<T> iterator() {
      return byName.values().iterator();
   }
}
