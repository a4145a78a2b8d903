// Stand-in for Minecraft's AbstractList: a vertical list of entries with selection and scrolling, inside a box.
package net.minecraft.client.gui.widget.list;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;

public abstract class AbstractList<E extends AbstractList.AbstractListEntry<E>> extends FocusableGui implements IRenderable {
   protected final Minecraft field_230668_b_;
   protected final int field_230669_c_;
   private final List<E> field_230667_a_ = new ArrayList<>();
   protected int field_230670_d_;
   protected int field_230671_e_;
   protected int field_230672_i_;
   protected int field_230673_j_;
   protected int field_230674_k_;
   protected int field_230675_l_;
   private double field_230676_m_;
   private E field_230677_n_;
   private boolean field_244603_t = true;
   private boolean field_244604_u = true;

   public AbstractList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
      this.field_230668_b_ = minecraft;
      this.field_230669_c_ = itemHeight;
      func_230940_a_(width, height, top, bottom);
      this.field_230675_l_ = 0;
      this.field_230674_k_ = width;
   }

   public E func_230958_g_() {
      return field_230677_n_;
   }

   public void func_241215_a_(E entry) {
      field_230677_n_ = entry;
   }

   @Override
   public final List<E> func_231039_at__() {
      return field_230667_a_;
   }

   protected int func_230513_b_(E entry) {
      field_230667_a_.add(entry);
      entry.field_230666_a_ = this;
      return field_230667_a_.size() - 1;
   }

   protected void func_230942_a_(java.util.Collection<E> entries) {
      field_230667_a_.clear();
      for (E entry : entries) {
         func_230513_b_(entry);
      }
   }

   protected int func_230965_k_() {
      return field_230667_a_.size();
   }

   public int func_230949_c_() {
      return 220;
   }

   public void func_244605_b(boolean renderBackground) {
      field_244603_t = renderBackground;
   }

   public void func_244606_c(boolean renderTopAndBottom) {
      field_244604_u = renderTopAndBottom;
   }

   public void func_230940_a_(int width, int height, int top, int bottom) {
      this.field_230670_d_ = width;
      this.field_230671_e_ = height;
      this.field_230672_i_ = top;
      this.field_230673_j_ = bottom;
      this.field_230675_l_ = 0;
      this.field_230674_k_ = width;
   }

   public void func_230959_g_(int left) {
      this.field_230675_l_ = left;
      this.field_230674_k_ = left + field_230670_d_;
   }

   public int func_230968_n_() {
      return field_230675_l_ + field_230670_d_ / 2 - func_230949_c_() / 2 + 2;
   }

   protected int func_230962_i_(int index) {
      return field_230672_i_ + 4 - (int) field_230676_m_ + index * field_230669_c_;
   }

   protected final E func_230933_a_(double mouseX, double mouseY) {
      int half = func_230949_c_() / 2;
      int center = field_230675_l_ + field_230670_d_ / 2;
      // No header height or scrollbar column is taken into account here, unlike vanilla.
      int offset = (int) Math.floor(mouseY - field_230672_i_) + (int) field_230676_m_ - 4;
      int index = offset / field_230669_c_;
      return mouseX >= center - half && mouseX <= center + half && offset >= 0 && index < field_230667_a_.size()
            && mouseY >= field_230672_i_ && mouseY <= field_230673_j_ ? field_230667_a_.get(index) : null;
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      if (field_244603_t) {
         // Fills a flat colour; vanilla tiles a background texture here and also draws a scrollbar
         // and a selection outline.
         func_238467_a_(ms, field_230675_l_, field_230672_i_, field_230674_k_, field_230673_j_, 0xFF202020);
      }
      int left = func_230968_n_();
      E hovered = func_231047_b_(mouseX, mouseY) ? func_230933_a_(mouseX, mouseY) : null;
      for (int i = 0; i < field_230667_a_.size(); i++) {
         int top = func_230962_i_(i);
         if (top + field_230669_c_ < field_230672_i_ || top > field_230673_j_) {
            continue;
         }
         E entry = field_230667_a_.get(i);
         entry.func_230432_a_(ms, i, top, left, func_230949_c_(), field_230669_c_ - 4, mouseX, mouseY, entry == hovered, partialTicks);
      }
   }

   public double func_230966_l_() {
      return field_230676_m_;
   }

   public void func_230932_a_(double scroll) {
      int max = Math.max(0, field_230667_a_.size() * field_230669_c_ + 4 - (field_230673_j_ - field_230672_i_ - 4));
      field_230676_m_ = Math.max(0.0D, Math.min(max, scroll));
   }

   @Override
   public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
      func_230932_a_(field_230676_m_ - delta * (double) field_230669_c_ / 2.0D);
      return true;
   }

   @Override
   public boolean func_231044_a_(double mouseX, double mouseY, int button) {
      if (!func_231047_b_(mouseX, mouseY)) {
         return false;
      }
      E entry = func_230933_a_(mouseX, mouseY);
      if (entry != null && entry.func_231044_a_(mouseX, mouseY, button)) {
         func_231035_a_(entry);
         func_231037_b__(true);
         return true;
      }
      // A click with no entry under it returns false; vanilla passes a left click there to its
      // header handler and also supports dragging the scrollbar.
      return false;
   }

   @Override
   public boolean func_231047_b_(double mouseX, double mouseY) {
      return mouseY >= field_230672_i_ && mouseY <= field_230673_j_ && mouseX >= field_230675_l_ && mouseX <= field_230674_k_;
   }

   public abstract static class AbstractListEntry<E extends AbstractList.AbstractListEntry<E>> implements IGuiEventListener {
      protected AbstractList<E> field_230666_a_;

      public abstract void func_230432_a_(MatrixStack ms, int index, int top, int left, int width, int height, int mouseX, int mouseY,
                                          boolean hovered, float partialTicks);

      @Override
      public boolean func_231047_b_(double mouseX, double mouseY) {
         return java.util.Objects.equals(field_230666_a_.func_230933_a_(mouseX, mouseY), this);
      }
   }
}
