// Stand-in for Minecraft's Button: calls its IPressable when pressed and its ITooltip when hovered.
package net.minecraft.client.gui.widget.button;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.function.Consumer;
import net.minecraft.util.text.ITextComponent;

public class Button extends AbstractButton {
   public static final Button.ITooltip field_238486_s_ = (button, ms, mouseX, mouseY) -> {
   };
   protected final Button.IPressable field_230697_t_;
   protected final Button.ITooltip field_238487_u_;

   public Button(int x, int y, int width, int height, ITextComponent title, Button.IPressable pressedAction) {
      this(x, y, width, height, title, pressedAction, field_238486_s_);
   }

   public Button(int x, int y, int width, int height, ITextComponent title, Button.IPressable pressedAction, Button.ITooltip onTooltip) {
      super(x, y, width, height, title);
      this.field_230697_t_ = pressedAction;
      this.field_238487_u_ = onTooltip;
   }

   @Override
   public void func_230930_b_() {
      field_230697_t_.onPress(this);
   }

   @Override
   public void func_230431_b_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      super.func_230431_b_(ms, mouseX, mouseY, partialTicks);
      if (func_230449_g_()) {
         func_230443_a_(ms, mouseX, mouseY);
      }
   }

   @Override
   public void func_230443_a_(MatrixStack ms, int mouseX, int mouseY) {
      field_238487_u_.onTooltip(this, ms, mouseX, mouseY);
   }

   public interface IPressable {
      void onPress(Button button);
   }

   public interface ITooltip {
      void onTooltip(Button button, MatrixStack ms, int mouseX, int mouseY);

      default void func_241275_a_(Consumer<ITextComponent> consumer) {
      }
   }
}
