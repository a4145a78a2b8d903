// Stand-in for Minecraft's PlayerContainer: the survival inventory window (crafting, armour, main, hotbar, off hand).
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;

public class PlayerContainer extends Container {
   public PlayerContainer(PlayerInventory inventory) {
      super(0);
      Inventory crafting = new Inventory(5);
      func_75146_a(new Slot(crafting, 0, 154, 28));
      for (int i = 0; i < 2; i++) {
         for (int j = 0; j < 2; j++) func_75146_a(new Slot(crafting, 1 + j + i * 2, 98 + j * 18, 18 + i * 18));
      }
      // These armour slots take any item in any number; the game's armour slots take only matching
      // armour, one at a time.
      for (int k = 0; k < 4; k++) func_75146_a(new Slot(inventory, 39 - k, 8, 8 + k * 18));
      for (int i = 0; i < 3; i++) {
         for (int j = 0; j < 9; j++) func_75146_a(new Slot(inventory, j + (i + 1) * 9, 8 + j * 18, 84 + i * 18));
      }
      for (int i = 0; i < 9; i++) func_75146_a(new Slot(inventory, i, 8 + i * 18, 142));
      func_75146_a(new Slot(inventory, 40, 77, 62));
   }

   @Override
   public boolean func_75145_c(PlayerEntity player) {
      return true;
   }

   // Main rows go to the hotbar and back; anything else goes to main plus hotbar.
   @Override
   public ItemStack func_82846_b(PlayerEntity player, int index) {
      // The game also sends armour to its armour slot and a shield to the off hand, which this
      // stub skips.
      Slot slot = field_75151_b.get(index);
      if (!slot.func_75216_d()) return ItemStack.field_190927_a;
      ItemStack stack = slot.func_75211_c();
      ItemStack before = stack.func_77946_l();
      boolean moved;
      if (index >= 9 && index < 36) moved = func_75135_a(stack, 36, 45, false);
      else if (index >= 36 && index < 45) moved = func_75135_a(stack, 9, 36, false);
      else moved = func_75135_a(stack, 9, 45, false);
      if (!moved) return ItemStack.field_190927_a;
      slot.func_75215_d(stack.func_190926_b() ? ItemStack.field_190927_a : stack);
      return before;
   }
}
