// Stand-in for Minecraft's OptionsScreen: the FOV slider, the sub-screen buttons (inactive: no sub-screens) and Done.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.GameSettings;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class OptionsScreen extends Screen {
   private static final String[] SUB_SCREENS = {"options.skinCustomisation", "options.sounds", "options.video", "options.controls",
         "options.language", "options.chat.title", "options.resourcepack", "options.accessibility.title"};
   private final Screen field_228182_a_;
   private final GameSettings field_146443_h;

   public OptionsScreen(Screen parent, GameSettings settings) {
      super(new TranslationTextComponent("options.title"));
      this.field_228182_a_ = parent;
      this.field_146443_h = settings;
   }

   @Override
   protected void func_231160_c_() {
      func_230480_a_(new AbstractSlider(field_230708_k_ / 2 - 155, field_230709_l_ / 6 - 12, 150, 20, StringTextComponent.field_240750_d_,
            (field_146443_h.field_74334_X - 30.0D) / 80.0D) {
         {
            func_230979_b_();
         }

         @Override
         protected void func_230979_b_() {
            // The label always shows the number; vanilla shows words instead at the default and
            // the maximum.
            func_238482_a_(new StringTextComponent(new TranslationTextComponent("options.fov").getString() + ": " + (int) field_146443_h.field_74334_X));
         }

         @Override
         protected void func_230972_a_() {
            field_146443_h.field_74334_X = 30.0D + field_230683_b_ * 80.0D;
         }
      });
      // Vanilla also puts the difficulty buttons (in a world) or the online options button beside
      // the slider; this stub has neither.
      for (int i = 0; i < SUB_SCREENS.length; i++) {
         Button button = func_230480_a_(new Button(field_230708_k_ / 2 - 155 + i % 2 * 160, field_230709_l_ / 6 + 42 + 24 * (i / 2), 150, 20,
               new TranslationTextComponent(SUB_SCREENS[i]), b -> {
         }));
         button.field_230693_o_ = false;
      }
      func_230480_a_(new Button(field_230708_k_ / 2 - 100, field_230709_l_ / 6 + 168, 200, 20, new TranslationTextComponent("gui.done"),
            b -> field_230706_i_.func_147108_a(field_228182_a_)));
   }

   @Override
   public void func_231175_as__() {
      field_230706_i_.func_147108_a(field_228182_a_);
   }

   @Override
   public void func_231164_f_() {
      field_146443_h.func_74303_b();
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      func_230446_a_(ms);
      func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 15, 0xFFFFFF);
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }
}
