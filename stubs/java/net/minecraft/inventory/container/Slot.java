// Stand-in for Minecraft's Slot: one slot of an inventory shown in a container, with its position.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class Slot {
   private final int field_75225_a;
   public final IInventory field_75224_c;
   public int field_75222_d;
   public final int field_75223_e;
   public final int field_75221_f;

   public Slot(IInventory inventory, int index, int x, int y) {
      this.field_75224_c = inventory;
      this.field_75225_a = index;
      this.field_75223_e = x;
      this.field_75221_f = y;
   }

   public int getSlotIndex() {
      return field_75225_a;
   }

   public ItemStack func_75211_c() {
      return field_75224_c.func_70301_a(field_75225_a);
   }

   public boolean func_75216_d() {
      return !func_75211_c().func_190926_b();
   }

   public void func_75215_d(ItemStack stack) {
      field_75224_c.func_70299_a(field_75225_a, stack);
      func_75218_e();
   }

   /**
    * Does nothing; the game's Slot marks its inventory dirty here.
    */
   public void func_75218_e() {
   }

   /**
    * Splits the stack itself; the game's Slot asks its inventory to remove the items.
    */
   public ItemStack func_75209_a(int amount) {
      ItemStack stack = func_75211_c();
      if (stack.func_190926_b() || amount <= 0) return ItemStack.field_190927_a;
      int n = Math.min(amount, stack.func_190916_E());
      ItemStack taken = stack.func_77946_l();
      taken.func_190920_e(n);
      stack.func_190918_g(n);
      if (stack.func_190926_b()) field_75224_c.func_70299_a(field_75225_a, ItemStack.field_190927_a);
      return taken;
   }

   public boolean func_75214_a(ItemStack stack) {
      return true;
   }

   public int func_75219_a() {
      return field_75224_c.func_70297_j_();
   }

   public int func_178170_b(ItemStack stack) {
      return Math.min(func_75219_a(), stack.func_77976_d());
   }

   public boolean func_82869_a(PlayerEntity player) {
      return true;
   }

   public boolean func_111238_b() {
      return true;
   }
}
