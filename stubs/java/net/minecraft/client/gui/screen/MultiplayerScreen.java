// Stand-in for Minecraft's MultiplayerScreen: an (empty) server list with the vanilla buttons; only Refresh and Cancel act.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.list.ExtendedList;
import net.minecraft.util.text.TranslationTextComponent;

public class MultiplayerScreen extends Screen {
   private final Screen field_146798_g;
   protected ExtendedList<?> field_146803_h;

   public MultiplayerScreen(Screen parent) {
      super(new TranslationTextComponent("multiplayer.title"));
      this.field_146798_g = parent;
   }

   @Override
   protected void func_231160_c_() {
      // Nothing is ever added to this list; vanilla fills it from the saved servers and scans for
      // LAN games while the screen is open.
      field_146803_h = new ExtendedList<>(field_230706_i_, field_230708_k_, field_230709_l_, 32, field_230709_l_ - 64, 36);
      func_230481_d_(field_146803_h);
      int w = field_230708_k_ / 2, bottom = field_230709_l_;
      inactive(func_230480_a_(new Button(w - 154, bottom - 52, 100, 20, new TranslationTextComponent("selectServer.select"), b -> {
      })));
      inactive(func_230480_a_(new Button(w - 50, bottom - 52, 100, 20, new TranslationTextComponent("selectServer.direct"), b -> {
      })));
      inactive(func_230480_a_(new Button(w + 54, bottom - 52, 100, 20, new TranslationTextComponent("selectServer.add"), b -> {
      })));
      inactive(func_230480_a_(new Button(w - 154, bottom - 28, 70, 20, new TranslationTextComponent("selectServer.edit"), b -> {
      })));
      inactive(func_230480_a_(new Button(w - 74, bottom - 28, 70, 20, new TranslationTextComponent("selectServer.delete"), b -> {
      })));
      func_230480_a_(new Button(w + 4, bottom - 28, 70, 20, new TranslationTextComponent("selectServer.refresh"),
            b -> field_230706_i_.func_147108_a(new MultiplayerScreen(field_146798_g))));
      func_230480_a_(new Button(w + 80, bottom - 28, 75, 20, new TranslationTextComponent("gui.cancel"),
            b -> field_230706_i_.func_147108_a(field_146798_g)));
   }

   static void inactive(Button button) {
      button.field_230693_o_ = false;
   }

   /**
    * Vanilla also refreshes on F5, a key this stub does not handle.
    */
   @Override
   public void func_231175_as__() {
      field_230706_i_.func_147108_a(field_146798_g);
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      func_230446_a_(ms);
      field_146803_h.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 20, 0xFFFFFF);
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }
}
