// Stand-in for Minecraft's Registry: id <-> object lookups; holds the registries the mod reads.
package net.minecraft.util.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;

public abstract class Registry<T> implements Iterable<T> {
   private static final RegistryKey<Registry<Item>> ITEM_KEY = RegistryKey.func_240904_a_(new ResourceLocation("item"));
   public static final RegistryKey<Registry<Biome>> field_239720_u_ = RegistryKey.func_240904_a_(new ResourceLocation("worldgen/biome"));
   public static final DefaultedRegistry<Item> field_212630_s = new DefaultedRegistry<>("air", ITEM_KEY);
   private static final RegistryKey<Registry<Block>> BLOCK_KEY = RegistryKey.func_240904_a_(new ResourceLocation("block"));
   public static final DefaultedRegistry<Block> field_212618_g = new DefaultedRegistry<>("air", BLOCK_KEY);

   static {
      // Air is the item registry's first entry (id 0), as in the game.
      Object air = Items.field_190931_a;
   }

   private final RegistryKey<? extends Registry<T>> key;

   protected Registry(RegistryKey<? extends Registry<T>> key) {
      this.key = key;
   }

   public abstract ResourceLocation func_177774_c(T value);

   public abstract T func_82594_a(ResourceLocation name);

   public abstract int func_148757_b(T value);

   public static <T> T func_218322_a(Registry<? super T> registry, ResourceLocation name, T value) {
      return ((MutableRegistry<T>) registry).func_218381_a(RegistryKey.func_240903_a_(((Registry<T>) registry).key, name), value);
   }

   public static <T> T func_218325_a(Registry<? super T> registry, String name, T value) {
      return func_218322_a(registry, new ResourceLocation(name), value);
   }
}
