// Stand-in for Minecraft's NewChatGui: the received chat lines (newest first) and the sent-message history; draws the last lines.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

public class NewChatGui extends AbstractGui {
   private final Minecraft field_146247_f;
   private final List<String> field_146248_g = new ArrayList<>();
   private final List<ChatLine<ITextComponent>> field_146252_h = new ArrayList<>();

   public NewChatGui(Minecraft minecraft) {
      this.field_146247_f = minecraft;
   }

   /** Draws the ten newest lines upward from the bottom-left, as the closed chat does. */
   public void func_238492_a_(MatrixStack ms, int updateCounter) {
      FontRenderer font = field_146247_f.field_71466_p;
      if (font == null || field_146247_f.func_228018_at_() == null) {
         return;
      }
      boolean open = field_146247_f.field_71462_r instanceof net.minecraft.client.gui.screen.ChatScreen;
      int bottom = field_146247_f.func_228018_at_().func_198087_p() - 40;
      int shown = 0;
      for (ChatLine<ITextComponent> line : field_146252_h) {
         // The 10 and 20 line limits, the 320-pixel width and full opacity are fixed here; vanilla
         // takes them from the chat settings and fades lines as they age.
         if (shown >= (open ? 20 : 10) || (!open && updateCounter - line.func_74540_b() >= 200)) {
            break;
         }
         int y = bottom - shown * 9;
         func_238467_a_(ms, 0, y - 9, 320, y, 0x80000000);
         font.func_243246_a(ms, line.func_238169_a_(), 0.0F, (float) (y - 8), 0xFFFFFF);
         shown++;
      }
   }

   public void func_146231_a(boolean clearSentHistory) {
      field_146252_h.clear();
      if (clearSentHistory) {
         field_146248_g.clear();
      }
   }

   public void func_146227_a(ITextComponent message) {
      func_146234_a(message, 0);
   }

   public void func_146234_a(ITextComponent message, int id) {
      if (id != 0) {
         func_146242_c(id);
      }
      int tick = field_146247_f.field_71456_v == null ? 0 : field_146247_f.field_71456_v.func_73834_c();
      // Each message stays one line here; vanilla also wraps it to the chat width.
      field_146252_h.add(0, new ChatLine<>(tick, message, id));
      while (field_146252_h.size() > 100) {
         field_146252_h.remove(field_146252_h.size() - 1);
      }
   }

   public void func_146242_c(int id) {
      field_146252_h.removeIf(line -> line.func_74539_c() == id);
   }

   public List<String> func_146238_c() {
      return field_146248_g;
   }

   public void func_146239_a(String message) {
      if (field_146248_g.isEmpty() || !field_146248_g.get(field_146248_g.size() - 1).equals(message)) {
         field_146248_g.add(message);
      }
   }

   /** Stand-in: the chat lines held, newest first. */
   public List<ChatLine<ITextComponent>> lines() {
      return new ArrayList<>(field_146252_h);
   }
}
