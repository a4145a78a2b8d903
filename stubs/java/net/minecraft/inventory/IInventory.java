// Stand-in for Minecraft's IInventory: numbered item slots.
package net.minecraft.inventory;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public interface IInventory {
   int func_70302_i_();

   ItemStack func_70301_a(int index);

   void func_70299_a(int index, ItemStack stack);

   default int func_70297_j_() {
      return 64;
   }

   // The number of items of this kind over all slots.
   default int func_213901_a(Item item) {
      int count = 0;
      for (int i = 0; i < func_70302_i_(); i++) {
         ItemStack stack = func_70301_a(i);
         if (stack.func_77973_b() == item) {
            count += stack.func_190916_E();
         }
      }
      return count;
   }

   default boolean func_94041_b(int index, ItemStack stack) {
      return true;
   }
}
