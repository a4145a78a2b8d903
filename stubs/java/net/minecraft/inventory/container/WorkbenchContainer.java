// Stand-in for Minecraft's WorkbenchContainer: the crafting-table window (result, 3x3 grid, player inventory); no recipes.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.item.ItemStack;

public class WorkbenchContainer extends Container {
   public WorkbenchContainer(int id, PlayerInventory playerInventory) {
      super(id);
      Inventory crafting = new Inventory(10);
      func_75146_a(new Slot(crafting, 0, 124, 35));
      for (int i = 0; i < 3; i++) {
         for (int j = 0; j < 3; j++) func_75146_a(new Slot(crafting, 1 + j + i * 3, 30 + j * 18, 17 + i * 18));
      }
      for (int i = 0; i < 3; i++) {
         for (int j = 0; j < 9; j++) func_75146_a(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
      }
      for (int i = 0; i < 9; i++) func_75146_a(new Slot(playerInventory, i, 8 + i * 18, 142));
   }

   @Override
   public boolean func_75145_c(PlayerEntity player) {
      return true;
   }

   @Override
   public ItemStack func_82846_b(PlayerEntity player, int index) {
      // Sends player items into slots 0 to 9; the game moves them between main rows and hotbar,
      // never into the grid.
      return transferBetween(player, index, 10);
   }
}
