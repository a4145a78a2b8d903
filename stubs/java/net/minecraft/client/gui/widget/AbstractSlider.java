// Stand-in for Minecraft's AbstractSlider: a 0..1 value set by clicking, dragging or the arrow keys.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;

public abstract class AbstractSlider extends Widget {
   protected double field_230683_b_;

   public AbstractSlider(int x, int y, int width, int height, ITextComponent message, double value) {
      super(x, y, width, height, message);
      this.field_230683_b_ = value;
   }

   @Override
   protected int func_230989_a_(boolean hovered) {
      return 0;
   }

   @Override
   protected void func_230441_a_(MatrixStack ms, Minecraft minecraft, int mouseX, int mouseY) {
      // The widgets texture is not bound or the colour reset before the knob is drawn, where
      // Minecraft does both first.
      int knob = (int) (field_230683_b_ * (double) (field_230688_j_ - 8));
      int row = (func_230449_g_() ? 2 : 1) * 20;
      func_238474_b_(ms, field_230690_l_ + knob, field_230691_m_, 0, 46 + row, 4, 20);
      func_238474_b_(ms, field_230690_l_ + knob + 4, field_230691_m_, 196, 46 + row, 4, 20);
   }

   @Override
   public void func_230982_a_(double mouseX, double mouseY) {
      setValueFromMouse(mouseX);
   }

   @Override
   public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      boolean left = keyCode == 263;
      if (left || keyCode == 262) {
         float step = left ? -1.0F : 1.0F;
         setValue(field_230683_b_ + (double) (step / (float) (field_230688_j_ - 8)));
      }
      return false;
   }

   private void setValueFromMouse(double mouseX) {
      setValue((mouseX - (double) (field_230690_l_ + 4)) / (double) (field_230688_j_ - 8));
   }

   private void setValue(double value) {
      double old = field_230683_b_;
      field_230683_b_ = MathHelper.func_151237_a(value, 0.0D, 1.0D);
      if (old != field_230683_b_) {
         func_230972_a_();
      }
      func_230979_b_();
   }

   @Override
   protected void func_230983_a_(double mouseX, double mouseY, double dragX, double dragY) {
      setValueFromMouse(mouseX);
      super.func_230983_a_(mouseX, mouseY, dragX, dragY);
   }

   @Override
   public void func_230988_a_(SoundHandler handler) {
   }

   @Override
   public void func_231000_a__(double mouseX, double mouseY) {
      super.func_230988_a_(Minecraft.func_71410_x().func_147118_V());
   }

   protected abstract void func_230979_b_();

   protected abstract void func_230972_a_();
}
