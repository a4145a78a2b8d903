// Stand-in for Minecraft's PlayerInventory: the 36 main slots, 4 armour slots, off hand, hotbar choice and the carried stack.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class PlayerInventory implements IInventory {
   public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
   public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
   public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
   public int field_70461_c;
   public final PlayerEntity field_70458_d;
   private ItemStack field_70457_g = ItemStack.field_190927_a;

   public PlayerInventory(PlayerEntity player) {
      this.field_70458_d = player;
   }

   public ItemStack func_70448_g() {
      return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
   }

   public ItemStack func_70445_o() {
      return field_70457_g;
   }

   public void func_70437_b(ItemStack stack) {
      field_70457_g = stack;
   }

   public ITextComponent func_200200_C_() {
      return new TranslationTextComponent("container.inventory");
   }

   public ITextComponent func_145748_c_() {
      return func_200200_C_();
   }

   @Override
   public int func_70302_i_() {
      return field_70462_a.size() + field_70460_b.size() + field_184439_c.size();
   }

   @Override
   public ItemStack func_70301_a(int index) {
      NonNullList<ItemStack> list = listFor(index);
      return list == null ? ItemStack.field_190927_a : list.get(offsetIn(index));
   }

   @Override
   public void func_70299_a(int index, ItemStack stack) {
      NonNullList<ItemStack> list = listFor(index);
      if (list != null) list.set(offsetIn(index), stack);
   }

   private NonNullList<ItemStack> listFor(int index) {
      // A negative index gives null here, so get returns EMPTY and set does nothing; in the game
      // it falls to the first list, whose get throws.
      if (index < 0) return null;
      if (index < 36) return field_70462_a;
      if (index < 40) return field_70460_b;
      return index < 41 ? field_184439_c : null;
   }

   private static int offsetIn(int index) {
      return index < 36 ? index : index < 40 ? index - 36 : index - 40;
   }
}
