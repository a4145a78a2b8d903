// Stand-in for Minecraft's ChatScreen: the chat input line with sent-message history; Enter sends, Escape closes.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.TranslationTextComponent;

public class ChatScreen extends Screen {
   private String field_146410_g = "";
   private int field_146416_h = -1;
   protected TextFieldWidget field_146415_a;
   private String field_146409_v;

   public ChatScreen(String defaultText) {
      super(new TranslationTextComponent("chat_screen.title"));
      this.field_146409_v = defaultText;
   }

   @Override
   protected void func_231160_c_() {
      field_146416_h = field_230706_i_.field_71456_v.func_146158_b().func_146238_c().size();
      field_146415_a = new TextFieldWidget(field_230712_o_, 4, field_230709_l_ - 12, field_230708_k_ - 4, 12,
            new TranslationTextComponent("chat.editBox"));
      field_146415_a.func_146203_f(256);
      field_146415_a.func_146185_a(false);
      field_146415_a.func_146180_a(field_146409_v);
      field_146415_a.func_212954_a(this::func_212997_a);
      func_230481_d_(field_146415_a);
      func_212928_a(field_146415_a);
   }

   @Override
   public void func_231152_a_(net.minecraft.client.Minecraft minecraft, int width, int height) {
      String text = field_146415_a.func_146179_b();
      func_231158_b_(minecraft, width, height);
      field_146415_a.func_146180_a(text);
   }

   @Override
   public void func_231023_e_() {
      field_146415_a.func_146178_a();
   }

   @Override
   public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      if (super.func_231046_a_(keyCode, scanCode, modifiers)) {
         return true;
      } else if (keyCode == 256) {
         field_230706_i_.func_147108_a(null);
         return true;
      } else if (keyCode == 257 || keyCode == 335) {
         String text = field_146415_a.func_146179_b().trim();
         if (!text.isEmpty()) {
            func_231161_c_(text);
         }
         field_230706_i_.func_147108_a(null);
         return true;
      } else if (keyCode == 265) {
         func_146402_a(-1);
         return true;
      } else if (keyCode == 264) {
         func_146402_a(1);
         return true;
      }
      // Page Up and Page Down, which scroll the chat in vanilla, are not handled and fall through
      // to false like any other key.
      return false;
   }

   /** The game's edit listener; it refreshes the command suggestions, which the stand-in does not have. */
   private void func_212997_a(String text) {
   }

   /** Steps through the sent-message history (-1 older, +1 newer). */
   public void func_146402_a(int step) {
      java.util.List<String> sent = field_230706_i_.field_71456_v.func_146158_b().func_146238_c();
      int target = Math.max(0, Math.min(sent.size(), field_146416_h + step));
      if (target == field_146416_h) {
         return;
      }
      if (target == sent.size()) {
         field_146416_h = target;
         field_146415_a.func_146180_a(field_146410_g);
      } else {
         if (field_146416_h == sent.size()) {
            field_146410_g = field_146415_a.func_146179_b();
         }
         field_146415_a.func_146180_a(sent.get(target));
         field_146416_h = target;
      }
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      // The box color is fixed here; vanilla takes it from the chat background setting and also
      // shows hover text for the chat line under the mouse.
      func_238467_a_(ms, 2, field_230709_l_ - 14, field_230708_k_ - 2, field_230709_l_ - 2, 0x80000000);
      field_146415_a.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
   }

   @Override
   public boolean func_231177_au__() {
      return false;
   }
}
