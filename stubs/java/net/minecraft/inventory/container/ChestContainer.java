// Stand-in for Minecraft's ChestContainer: a chest-style window of rows x 9 slots above the player's inventory.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class ChestContainer extends Container {
   private final IInventory field_75155_e;
   private final int field_75154_f;

   // The game's constructor also takes the ContainerType (one per row count).
   public ChestContainer(int id, PlayerInventory playerInventory, IInventory chest, int rows) {
      super(id);
      this.field_75155_e = chest;
      this.field_75154_f = rows;
      int offset = (rows - 4) * 18;
      for (int i = 0; i < rows; i++) {
         for (int j = 0; j < 9; j++) func_75146_a(new Slot(chest, j + i * 9, 8 + j * 18, 18 + i * 18));
      }
      for (int i = 0; i < 3; i++) {
         for (int j = 0; j < 9; j++) func_75146_a(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 103 + i * 18 + offset));
      }
      for (int i = 0; i < 9; i++) func_75146_a(new Slot(playerInventory, i, 8 + i * 18, 161 + offset));
   }

   public IInventory func_85151_d() {
      return field_75155_e;
   }

   public int func_216993_f() {
      return field_75154_f;
   }

   @Override
   public boolean func_75145_c(PlayerEntity player) {
      // Always true here; the game asks the chest inventory whether the player may still use it.
      return true;
   }

   @Override
   public ItemStack func_82846_b(PlayerEntity player, int index) {
      return transferBetween(player, index, field_75154_f * 9);
   }
}
