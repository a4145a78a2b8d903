// Stand-in for Forge's Slider: a button whose knob sets a value between min and max; the label is prefix + value + suffix.
package net.minecraftforge.fml.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class Slider extends ExtendedButton {
   public double sliderValue;
   public ITextComponent dispString;
   public boolean dragging;
   public boolean showDecimal;
   public double minValue;
   public double maxValue;
   public int precision = 1;
   public ISlider parent;
   public ITextComponent suffix;
   public boolean drawString;

   public Slider(int xPos, int yPos, int width, int height, ITextComponent prefix, ITextComponent suf, double minVal, double maxVal,
         double currentVal, boolean showDec, boolean drawStr, IPressable handler, ISlider par) {
      super(xPos, yPos, width, height, prefix, handler);
      minValue = minVal;
      maxValue = maxVal;
      sliderValue = (currentVal - minValue) / (maxValue - minValue);
      dispString = prefix;
      parent = par;
      suffix = suf;
      showDecimal = showDec;
      String val;
      if (showDecimal) {
         val = Double.toString(getValue());
         precision = Math.min(val.substring(val.indexOf('.') + 1).length(), 4);
      } else {
         val = Integer.toString(getValueInt());
         precision = 0;
      }
      drawString = drawStr;
      func_238482_a_(label(drawString ? val : null));
   }

   private ITextComponent label(String val) {
      if (val == null) {
         return new StringTextComponent("");
      }
      // The label joins the plain text of the prefix and suffix, so any colour or style they carry
      // is lost in this stub; Forge's Slider appends the text components themselves.
      return new StringTextComponent(dispString.getString() + val + suffix.getString());
   }

   @Override
   protected int func_230989_a_(boolean hovered) {
      return 0;
   }

   @Override
   protected void func_230441_a_(MatrixStack ms, Minecraft minecraft, int mouseX, int mouseY) {
      if (field_230694_p_) {
         if (dragging) {
            sliderValue = (mouseX - (field_230690_l_ + 4)) / (double) (field_230688_j_ - 8);
            updateSlider();
         }
         int knobX = field_230690_l_ + (int) (sliderValue * (field_230688_j_ - 8));
         func_238474_b_(ms, knobX, field_230691_m_, 0, 66, 4, 20);
         func_238474_b_(ms, knobX + 4, field_230691_m_, 196, 66, 4, 20);
      }
   }

   @Override
   public void func_230982_a_(double mouseX, double mouseY) {
      sliderValue = (mouseX - (field_230690_l_ + 4)) / (field_230688_j_ - 8);
      updateSlider();
      dragging = true;
   }

   @Override
   public void func_231000_a__(double mouseX, double mouseY) {
      dragging = false;
   }

   public void updateSlider() {
      sliderValue = Math.max(0.0D, Math.min(1.0D, sliderValue));
      String val;
      if (showDecimal) {
         val = Double.toString(getValue());
         int dot = val.indexOf('.');
         if (val.length() - dot - 1 > precision) {
            val = precision == 0 ? val.substring(0, dot) : val.substring(0, dot + precision + 1);
         } else {
            StringBuilder padded = new StringBuilder(val);
            while (padded.length() - dot - 1 < precision) {
               padded.append('0');
            }
            val = padded.toString();
         }
      } else {
         val = Integer.toString(getValueInt());
      }
      if (drawString) {
         func_238482_a_(label(val));
      }
      if (parent != null) {
         parent.onChangeSliderValue(this);
      }
   }

   public int getValueInt() {
      return (int) Math.round(getValue());
   }

   public double getValue() {
      return sliderValue * (maxValue - minValue) + minValue;
   }

   public void setValue(double d) {
      sliderValue = (d - minValue) / (maxValue - minValue);
   }

   public interface ISlider {
      void onChangeSliderValue(Slider slider);
   }
}
