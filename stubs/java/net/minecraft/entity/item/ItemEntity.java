// Stand-in for Minecraft's ItemEntity: a dropped item stack, its age and hover offset.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemEntity extends Entity {
   private ItemStack item = ItemStack.field_190927_a;
   private int field_70292_b;
   public final float field_70290_d = (float) (Math.random() * Math.PI * 2.0D);

   public ItemEntity(EntityType<? extends ItemEntity> type, World world) {
      super(type, world);
   }

   public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
      this(EntityType.field_200765_E, world);
      func_70012_b(x, y, z, 0.0F, 0.0F);
      this.item = stack;
   }

   @Override
   public void func_70071_h_() {
      // Only the age counts up here; the game's tick also moves the item and lets it fall.
      super.func_70071_h_();
      field_70292_b++;
   }

   public ItemStack func_92059_d() {
      return item;
   }

   public void func_92058_a(ItemStack stack) {
      item = stack;
   }

   public int func_174872_o() {
      return field_70292_b;
   }
}
