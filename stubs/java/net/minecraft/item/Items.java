// Stand-in for Minecraft's Items: the empty item (air) and the items the mod names; the host registers any other item it needs by name.
package net.minecraft.item;

import net.minecraft.util.registry.Registry;

public class Items {
   public static final Item field_190931_a = Registry.func_218325_a(Registry.field_212630_s, "air", new Item(new Item.Properties()));
   public static final Item field_151062_by = Registry.func_218325_a(Registry.field_212630_s, "experience_bottle", new Item(new Item.Properties()));
}
