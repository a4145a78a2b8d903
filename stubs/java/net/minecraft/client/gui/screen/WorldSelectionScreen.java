// Stand-in for Minecraft's WorldSelectionScreen: the search field, an (empty) world list and the vanilla buttons; only Cancel acts.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.list.ExtendedList;
import net.minecraft.util.text.TranslationTextComponent;

public class WorldSelectionScreen extends Screen {
   protected final Screen field_184866_u;
   protected TextFieldWidget field_212352_g;
   private ExtendedList<?> worldList;

   public WorldSelectionScreen(Screen parent) {
      super(new TranslationTextComponent("selectWorld.title"));
      this.field_184866_u = parent;
   }

   @Override
   public void func_231023_e_() {
      field_212352_g.func_146178_a();
   }

   @Override
   protected void func_231160_c_() {
      field_212352_g = new TextFieldWidget(field_230712_o_, field_230708_k_ / 2 - 100, 22, 200, 20, field_212352_g,
            new TranslationTextComponent("selectWorld.search"));
      // An empty plain list with no search responder, so no worlds appear or filter, unlike
      // Minecraft, which lists saves and filters them by the search text.
      worldList = new ExtendedList<>(field_230706_i_, field_230708_k_, field_230709_l_, 48, field_230709_l_ - 64, 36);
      func_230481_d_(field_212352_g);
      int w = field_230708_k_ / 2, bottom = field_230709_l_;
      // Select, Create, Edit, Delete and Re-Create get empty handlers here, so only Cancel acts.
      MultiplayerScreen.inactive(func_230480_a_(new Button(w - 154, bottom - 52, 150, 20, new TranslationTextComponent("selectWorld.select"), b -> {
      })));
      MultiplayerScreen.inactive(func_230480_a_(new Button(w + 4, bottom - 52, 150, 20, new TranslationTextComponent("selectWorld.create"), b -> {
      })));
      MultiplayerScreen.inactive(func_230480_a_(new Button(w - 154, bottom - 28, 72, 20, new TranslationTextComponent("selectWorld.edit"), b -> {
      })));
      MultiplayerScreen.inactive(func_230480_a_(new Button(w - 76, bottom - 28, 72, 20, new TranslationTextComponent("selectWorld.delete"), b -> {
      })));
      MultiplayerScreen.inactive(func_230480_a_(new Button(w + 4, bottom - 28, 72, 20, new TranslationTextComponent("selectWorld.recreate"), b -> {
      })));
      func_230480_a_(new Button(w + 82, bottom - 28, 72, 20, new TranslationTextComponent("gui.cancel"),
            b -> field_230706_i_.func_147108_a(field_184866_u)));
      func_230481_d_(worldList);
      func_212928_a(field_212352_g);
   }

   @Override
   public void func_231175_as__() {
      field_230706_i_.func_147108_a(field_184866_u);
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      func_230446_a_(ms);
      worldList.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      field_212352_g.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 8, 0xFFFFFF);
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }
}
