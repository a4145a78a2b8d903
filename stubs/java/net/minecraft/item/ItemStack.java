// Stand-in for Minecraft's ItemStack: item, count, damage, tag, custom name and lore lines; no item logic.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;

public final class ItemStack {
   public static final ItemStack field_190927_a = new ItemStack((Item) null);

   private final Item field_151002_e;
   private int field_77994_a;
   private int damage;
   private CompoundNBT field_77990_d;
   private ITextComponent customName;
   private List<ITextComponent> lore = Collections.emptyList();

   public ItemStack(Item item) {
      this(item, 1);
   }

   public ItemStack(Item item, int count) {
      this.field_151002_e = item;
      this.field_77994_a = count;
   }

   public boolean func_190926_b() {
      return this == field_190927_a || field_151002_e == null || field_151002_e == Items.field_190931_a || field_77994_a <= 0;
   }

   public Item func_77973_b() {
      return func_190926_b() ? Items.field_190931_a : field_151002_e;
   }

   public int func_190916_E() {
      return func_190926_b() ? 0 : field_77994_a;
   }

   public void func_190920_e(int count) {
      field_77994_a = count;
   }

   public void func_190917_f(int amount) {
      field_77994_a += amount;
   }

   public void func_190918_g(int amount) {
      field_77994_a -= amount;
   }

   public int func_77976_d() {
      return func_77973_b().func_77639_j();
   }

   public boolean func_77985_e() {
      return func_77976_d() > 1 && !func_77984_f();
   }

   public boolean func_77984_f() {
      return !func_190926_b() && func_77973_b().func_77645_m();
   }

   public int func_77958_k() {
      return func_77973_b().func_77612_l();
   }

   public int func_77952_i() {
      return damage;
   }

   public void func_196085_b(int value) {
      // Keeps damage outside the tag; the game stores it as Damage in the tag, so here damage
      // never takes part in tag equality.
      damage = Math.max(0, value);
   }

   public boolean func_77942_o() {
      return !func_190926_b() && field_77990_d != null && !field_77990_d.func_150296_c().isEmpty();
   }

   public CompoundNBT func_77978_p() {
      return field_77990_d;
   }

   public CompoundNBT func_196082_o() {
      if (field_77990_d == null) field_77990_d = new CompoundNBT();
      return field_77990_d;
   }

   public void func_77982_d(CompoundNBT tag) {
      field_77990_d = tag;
   }

   public ITextComponent func_200301_q() {
      return customName != null ? customName : func_77973_b().func_200295_i(this);
   }

   // The name goes in the tag's display compound too, so named stacks differ by tag as in the game.
   public ItemStack func_200302_a(ITextComponent name) {
      customName = name;
      CompoundNBT display = func_196082_o().func_74775_l("display");
      // Stores the name's plain text; the game stores it as JSON text.
      display.func_74778_a("Name", name.getString());
      field_77990_d.func_218657_a("display", display);
      return this;
   }

   public boolean func_82837_s() {
      // Looks only at a name set through func_200302_a; the game reads the display Name in the
      // tag, so a tag set with func_77982_d answers differently.
      return customName != null;
   }

   // Not a game method (the game keeps lore as JSON lines in the display tag): sets the lore lines, mirrored into the tag.
   public ItemStack setLore(List<ITextComponent> lines) {
      lore = new ArrayList<>(lines);
      CompoundNBT display = func_196082_o().func_74775_l("display");
      StringBuilder text = new StringBuilder();
      for (ITextComponent line : lines) text.append(line.getString()).append('\n');
      display.func_74778_a("Lore", text.toString());
      field_77990_d.func_218657_a("display", display);
      return this;
   }

   // The name line, then the lore lines (no advanced details).
   public List<ITextComponent> func_82840_a(PlayerEntity player, ITooltipFlag flag) {
      List<ITextComponent> lines = new ArrayList<>();
      lines.add(func_200301_q());
      lines.addAll(lore);
      return lines;
   }

   public ItemStack func_77946_l() {
      if (func_190926_b()) return field_190927_a;
      ItemStack copy = new ItemStack(field_151002_e, field_77994_a);
      copy.damage = damage;
      copy.field_77990_d = field_77990_d == null ? null : field_77990_d.func_74737_b();
      copy.customName = customName;
      copy.lore = lore;
      return copy;
   }

   public boolean func_77969_a(ItemStack other) {
      return !other.func_190926_b() && func_77973_b() == other.func_77973_b();
   }

   public static boolean func_77970_a(ItemStack a, ItemStack b) {
      if (a.func_190926_b() && b.func_190926_b()) return true;
      if (a.func_190926_b() || b.func_190926_b()) return false;
      // Treats an empty tag like no tag; the game tells a null tag from an empty one.
      return Objects.equals(a.func_77942_o() ? a.field_77990_d : null, b.func_77942_o() ? b.field_77990_d : null);
   }

   public static boolean func_179545_c(ItemStack a, ItemStack b) {
      return a == b || !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
   }

   @Override
   public String toString() {
      return func_190916_E() + " " + func_77973_b();
   }
}
