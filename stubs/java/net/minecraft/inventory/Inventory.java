// Stand-in for Minecraft's Inventory: a plain fixed-size item inventory (a container's own slots).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class Inventory implements IInventory {
   private final NonNullList<ItemStack> field_70482_c;

   public Inventory(int size) {
      this.field_70482_c = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
   }

   @Override
   public int func_70302_i_() {
      return field_70482_c.size();
   }

   @Override
   public ItemStack func_70301_a(int index) {
      return index >= 0 && index < field_70482_c.size() ? field_70482_c.get(index) : ItemStack.field_190927_a;
   }

   @Override
   public void func_70299_a(int index, ItemStack stack) {
      // Stores the stack as given; the game's Inventory also cuts its count to the stack limit and
      // marks itself dirty.
      field_70482_c.set(index, stack);
   }
}
