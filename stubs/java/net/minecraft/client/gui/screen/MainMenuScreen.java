// Stand-in for Minecraft's MainMenuScreen: the title screen's buttons (worlds, multiplayer, options, quit) and version line.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.TranslationTextComponent;

public class MainMenuScreen extends Screen {
   public MainMenuScreen() {
      super(new TranslationTextComponent("narrator.screen.title"));
   }

   @Override
   public boolean func_231177_au__() {
      return false;
   }

   @Override
   public boolean func_231178_ax__() {
      return false;
   }

   @Override
   protected void func_231160_c_() {
      int y = field_230709_l_ / 4 + 48;
      func_230480_a_(new Button(field_230708_k_ / 2 - 100, y, 200, 20, new TranslationTextComponent("menu.singleplayer"),
            b -> field_230706_i_.func_147108_a(new WorldSelectionScreen(this))));
      func_230480_a_(new Button(field_230708_k_ / 2 - 100, y + 24, 200, 20, new TranslationTextComponent("menu.multiplayer"),
            b -> field_230706_i_.func_147108_a(new MultiplayerScreen(this))));
      Button mods = func_230480_a_(new Button(field_230708_k_ / 2 - 100, y + 48, 98, 20, new TranslationTextComponent("fml.menu.mods"), b -> {
      }));
      // Inactive in this stub; under Forge, Mods opens the mod list and the online button opens
      // its own screen.
      mods.field_230693_o_ = false;
      Button realms = func_230480_a_(new Button(field_230708_k_ / 2 + 2, y + 48, 98, 20, new TranslationTextComponent("menu.online"), b -> {
      }));
      realms.field_230693_o_ = false;
      func_230480_a_(new Button(field_230708_k_ / 2 - 100, y + 84, 98, 20, new TranslationTextComponent("menu.options"),
            b -> field_230706_i_.func_147108_a(new OptionsScreen(this, field_230706_i_.field_71474_y))));
      func_230480_a_(new Button(field_230708_k_ / 2 + 2, y + 84, 98, 20, new TranslationTextComponent("menu.quit"),
            b -> field_230706_i_.func_71400_g()));
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      // Vanilla draws the rotating panorama and the logo here instead of a flat fill.
      func_231165_f_(0);
      func_238476_c_(ms, field_230712_o_, "Minecraft 1.16.5", 2, field_230709_l_ - 10, 0xFFFFFF);
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }
}
