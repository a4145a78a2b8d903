// Stand-in for Minecraft's Item: an item kind with its stack and damage limits; named through Registry.field_212630_s.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class Item {
   private final int field_77777_bU;
   private final int field_77699_b;

   public Item(Item.Properties properties) {
      this.field_77777_bU = properties.field_200920_a;
      this.field_77699_b = properties.field_200921_b;
   }

   public static int func_150891_b(Item item) {
      return item == null ? 0 : Registry.field_212630_s.func_148757_b(item);
   }

   public int func_77639_j() {
      return field_77777_bU;
   }

   public int func_77612_l() {
      return field_77699_b;
   }

   public boolean func_77645_m() {
      return field_77699_b > 0;
   }

   public String func_77658_a() {
      ResourceLocation name = Registry.field_212630_s.func_177774_c(this);
      return "item." + name.func_110624_b() + "." + name.func_110623_a().replace('/', '.');
   }

   public ITextComponent func_200295_i(ItemStack stack) {
      return new TranslationTextComponent(func_77658_a());
   }

   @Override
   public String toString() {
      return Registry.field_212630_s.func_177774_c(this).func_110623_a();
   }

   public static class Properties {
      private int field_200920_a = 64;
      private int field_200921_b;

      public Item.Properties func_200917_a(int maxStackSize) {
         // No check here; the game throws when a damage limit is already set.
         field_200920_a = maxStackSize;
         return this;
      }

      public Item.Properties func_200918_c(int maxDamage) {
         field_200921_b = maxDamage;
         field_200920_a = 1;
         return this;
      }
   }
}
