// Stand-in for Minecraft's IngameMenuScreen: Back to Game, Options and Disconnect act; the other vanilla buttons are inactive.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.TranslationTextComponent;

public class IngameMenuScreen extends Screen {
   private final boolean field_222813_a;

   public IngameMenuScreen(boolean isFullMenu) {
      super(isFullMenu ? new TranslationTextComponent("menu.game") : new TranslationTextComponent("menu.paused"));
      this.field_222813_a = isFullMenu;
   }

   @Override
   protected void func_231160_c_() {
      if (!field_222813_a) {
         return;
      }
      int x = field_230708_k_ / 2 - 102, y = field_230709_l_ / 4 - 16;
      func_230480_a_(new Button(x, y + 24, 204, 20, new TranslationTextComponent("menu.returnToGame"), b -> field_230706_i_.func_147108_a(null)));
      String[] unused = {"gui.advancements", "gui.stats", "menu.sendFeedback", "menu.reportBugs"};
      for (int i = 0; i < unused.length; i++) {
         MultiplayerScreen.inactive(func_230480_a_(new Button(x + i % 2 * 106, y + 48 + 24 * (i / 2), 98, 20, new TranslationTextComponent(unused[i]), b -> {
         })));
      }
      func_230480_a_(new Button(x, y + 96, 98, 20, new TranslationTextComponent("menu.options"),
            b -> field_230706_i_.func_147108_a(new OptionsScreen(this, field_230706_i_.field_71474_y))));
      MultiplayerScreen.inactive(func_230480_a_(new Button(x + 106, y + 96, 98, 20, new TranslationTextComponent("menu.shareToLan"), b -> {
      })));
      // Disconnect always unloads into the server list over a title screen here; vanilla first
      // sends the quit packet and returns singleplayer games to the title screen itself.
      func_230480_a_(new Button(x, y + 120, 204, 20, new TranslationTextComponent("menu.disconnect"),
            b -> field_230706_i_.func_213254_o(new MultiplayerScreen(new MainMenuScreen()))));
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      if (field_222813_a) {
         func_230446_a_(ms);
         func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 40, 0xFFFFFF);
      } else {
         func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 10, 0xFFFFFF);
      }
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }
}
