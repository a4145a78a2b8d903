// Stand-in for Minecraft's TextFieldWidget: an editable line with cursor, selection, validator, responder and formatter.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.Style;

public class TextFieldWidget extends Widget {
   private final FontRenderer field_146211_a;
   private String field_146216_j = "";
   private int field_146217_k = 32;
   private int field_146214_l;
   private boolean field_146215_m = true;
   private boolean field_146212_n = true;
   private boolean field_146226_p = true;
   private boolean field_212956_h;
   private int field_146225_q;
   private int field_146224_r;
   private int field_146223_s;
   private int field_146222_t = 0xE0E0E0;
   private int field_146221_u = 0x707070;
   private String field_195614_h;
   private Consumer<String> field_175210_x;
   private Predicate<String> field_200673_v = Objects::nonNull;
   private BiFunction<String, Integer, IReorderingProcessor> field_195613_A = (text, start) -> IReorderingProcessor.func_242239_a(text, Style.field_240709_b_);

   public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent title) {
      this(font, x, y, width, height, null, title);
   }

   public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, TextFieldWidget previous, ITextComponent title) {
      super(x, y, width, height, title);
      this.field_146211_a = font;
      if (previous != null) {
         func_146180_a(previous.func_146179_b());
      }
   }

   public void func_212954_a(Consumer<String> responder) {
      field_175210_x = responder;
   }

   public void func_195607_a(BiFunction<String, Integer, IReorderingProcessor> formatter) {
      field_195613_A = formatter;
   }

   public void func_146178_a() {
      ++field_146214_l;
   }

   public void func_146180_a(String text) {
      if (field_200673_v.test(text)) {
         field_146216_j = text.length() > field_146217_k ? text.substring(0, field_146217_k) : text;
         func_146202_e();
         func_146199_i(field_146224_r);
         onValueChange(text);
      }
   }

   public String func_146179_b() {
      return field_146216_j;
   }

   public String func_146207_c() {
      int start = Math.min(field_146224_r, field_146223_s);
      int end = Math.max(field_146224_r, field_146223_s);
      return field_146216_j.substring(start, end);
   }

   public void func_200675_a(Predicate<String> validator) {
      field_200673_v = validator;
   }

   public void func_146191_b(String text) {
      int start = Math.min(field_146224_r, field_146223_s);
      int end = Math.max(field_146224_r, field_146223_s);
      int room = field_146217_k - field_146216_j.length() - (start - end);
      String typed = filterAllowed(text);
      if (room < typed.length()) {
         typed = typed.substring(0, Math.max(0, room));
      }
      String result = new StringBuilder(field_146216_j).replace(start, end, typed).toString();
      if (field_200673_v.test(result)) {
         field_146216_j = result;
         func_212422_f(start + typed.length());
         func_146199_i(field_146224_r);
         onValueChange(field_146216_j);
      }
   }

   private static String filterAllowed(String text) {
      StringBuilder out = new StringBuilder();
      for (char c : text.toCharArray()) {
         if (c != '\u00a7' && c >= ' ' && c != 127) {
            out.append(c);
         }
      }
      return out.toString();
   }

   private void onValueChange(String text) {
      if (field_175210_x != null) {
         field_175210_x.accept(text);
      }
   }

   private void delete(int amount) {
      if (Screen.func_231172_r_()) {
         func_146177_a(amount);
      } else {
         func_146175_b(amount);
      }
   }

   public void func_146177_a(int words) {
      if (!field_146216_j.isEmpty()) {
         if (field_146223_s != field_146224_r) {
            func_146191_b("");
         } else {
            func_146175_b(func_146187_c(words) - field_146224_r);
         }
      }
   }

   public void func_146175_b(int chars) {
      if (field_146216_j.isEmpty()) {
         return;
      }
      if (field_146223_s != field_146224_r) {
         func_146191_b("");
         return;
      }
      // The offset counts chars, so one step can split a surrogate pair, where Minecraft counts
      // code points.
      int target = Math.max(0, Math.min(field_146216_j.length(), field_146224_r + chars));
      int start = Math.min(target, field_146224_r);
      int end = Math.max(target, field_146224_r);
      if (start != end) {
         String result = new StringBuilder(field_146216_j).delete(start, end).toString();
         if (field_200673_v.test(result)) {
            field_146216_j = result;
            func_212422_f(start);
            func_146199_i(field_146224_r);
            onValueChange(field_146216_j);
         }
      }
   }

   public int func_146187_c(int words) {
      return func_146183_a(words, field_146224_r);
   }

   public int func_146183_a(int words, int from) {
      int pos = from;
      boolean back = words < 0;
      for (int i = 0; i < Math.abs(words); i++) {
         if (!back) {
            int next = field_146216_j.indexOf(' ', pos);
            pos = next == -1 ? field_146216_j.length() : next;
            while (pos < field_146216_j.length() && field_146216_j.charAt(pos) == ' ') {
               pos++;
            }
         } else {
            while (pos > 0 && field_146216_j.charAt(pos - 1) == ' ') {
               pos--;
            }
            while (pos > 0 && field_146216_j.charAt(pos - 1) != ' ') {
               pos--;
            }
         }
      }
      return pos;
   }

   public void func_146182_d(int amount) {
      // Steps by chars, so a surrogate pair takes two presses, where Minecraft steps by code
      // points.
      func_146190_e(field_146224_r + amount);
   }

   public void func_146190_e(int pos) {
      func_212422_f(pos);
      if (!field_212956_h) {
         func_146199_i(field_146224_r);
      }
      onValueChange(field_146216_j);
   }

   public void func_212422_f(int pos) {
      field_146224_r = Math.max(0, Math.min(field_146216_j.length(), pos));
   }

   public void func_146196_d() {
      func_146190_e(0);
   }

   public void func_146202_e() {
      func_146190_e(field_146216_j.length());
   }

   @Override
   public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      if (!func_212955_f()) {
         return false;
      }
      field_212956_h = Screen.func_231173_s_();
      if (Screen.func_231170_j_(keyCode)) {
         func_146202_e();
         func_146199_i(0);
         return true;
      } else if (Screen.func_231169_i_(keyCode)) {
         net.minecraft.client.Minecraft.func_71410_x().field_195559_v.func_197960_a(func_146207_c());
         return true;
      } else if (Screen.func_231168_h_(keyCode)) {
         if (field_146226_p) {
            func_146191_b(net.minecraft.client.Minecraft.func_71410_x().field_195559_v.func_197965_a());
         }
         return true;
      } else if (Screen.func_231166_g_(keyCode)) {
         net.minecraft.client.Minecraft.func_71410_x().field_195559_v.func_197960_a(func_146207_c());
         if (field_146226_p) {
            func_146191_b("");
         }
         return true;
      }
      switch (keyCode) {
         case 259: // backspace
            if (field_146226_p) {
               field_212956_h = false;
               delete(-1);
               field_212956_h = Screen.func_231173_s_();
            }
            return true;
         case 261: // delete
            if (field_146226_p) {
               field_212956_h = false;
               delete(1);
               field_212956_h = Screen.func_231173_s_();
            }
            return true;
         case 262: // right
            if (Screen.func_231172_r_()) {
               func_146190_e(func_146187_c(1));
            } else {
               func_146182_d(1);
            }
            return true;
         case 263: // left
            if (Screen.func_231172_r_()) {
               func_146190_e(func_146187_c(-1));
            } else {
               func_146182_d(-1);
            }
            return true;
         case 268: // home
            func_146196_d();
            return true;
         case 269: // end
            func_146202_e();
            return true;
         default:
            return false;
      }
   }

   public boolean func_212955_f() {
      return func_146176_q() && func_230999_j_() && field_146226_p;
   }

   @Override
   public boolean func_231042_a_(char codePoint, int modifiers) {
      if (!func_212955_f()) {
         return false;
      }
      if (codePoint != '\u00a7' && codePoint >= ' ' && codePoint != 127) {
         if (field_146226_p) {
            func_146191_b(Character.toString(codePoint));
         }
         return true;
      }
      return false;
   }

   @Override
   public boolean func_231044_a_(double mouseX, double mouseY, int button) {
      if (!func_146176_q()) {
         return false;
      }
      boolean inside = mouseX >= field_230690_l_ && mouseX < field_230690_l_ + field_230688_j_
            && mouseY >= field_230691_m_ && mouseY < field_230691_m_ + field_230689_k_;
      if (field_146212_n) {
         func_146195_b(inside);
      }
      if (func_230999_j_() && inside && button == 0) {
         int offset = (int) Math.floor(mouseX) - field_230690_l_;
         if (field_146215_m) {
            offset -= 4;
         }
         String visible = field_146211_a == null ? field_146216_j.substring(field_146225_q)
               : field_146211_a.func_238412_a_(field_146216_j.substring(field_146225_q), func_146200_o());
         String before = field_146211_a == null ? visible : field_146211_a.func_238412_a_(visible, offset);
         func_146190_e(before.length() + field_146225_q);
         return true;
      }
      return false;
   }

   public void func_146195_b(boolean focused) {
      func_230996_d_(focused);
   }

   @Override
   public void func_230431_b_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      if (!func_146176_q()) {
         return;
      }
      if (field_146215_m) {
         int border = func_230999_j_() ? -1 : -6250336;
         func_238467_a_(ms, field_230690_l_ - 1, field_230691_m_ - 1, field_230690_l_ + field_230688_j_ + 1, field_230691_m_ + field_230689_k_ + 1, border);
         func_238467_a_(ms, field_230690_l_, field_230691_m_, field_230690_l_ + field_230688_j_, field_230691_m_ + field_230689_k_, -16777216);
      }
      if (field_146211_a == null) {
         return;
      }
      int color = field_146226_p ? field_146222_t : field_146221_u;
      int x = field_146215_m ? field_230690_l_ + 4 : field_230690_l_;
      int y = field_146215_m ? field_230691_m_ + (field_230689_k_ - 8) / 2 : field_230691_m_;
      String visible = field_146211_a.func_238412_a_(field_146216_j.substring(field_146225_q), func_146200_o());
      int end = x;
      if (!visible.isEmpty()) {
         // The visible text reaches the formatter in one piece from the scroll offset, where
         // Minecraft splits it at the cursor and formats each part with its own start index.
         end = field_146211_a.func_238407_a_(ms, field_195613_A.apply(visible, field_146225_q), (float) x, (float) y, color);
      }
      // Drawn whenever the cursor is at the end, even when the text is at its maximum length,
      // where Minecraft leaves the suggestion out.
      if (field_195614_h != null && field_146224_r == field_146216_j.length()) {
         field_146211_a.func_238405_a_(ms, field_195614_h, (float) (end - 1), (float) y, -8355712);
      }
      // No selection highlight is drawn and the cursor is always a bar, where Minecraft shades the
      // selected range and draws an underscore when the cursor is at the end with room left.
      int cursor = field_146224_r - field_146225_q;
      if (func_230999_j_() && field_146214_l / 6 % 2 == 0 && cursor >= 0 && cursor <= visible.length()) {
         int cx = x + field_146211_a.func_78256_a(visible.substring(0, cursor));
         func_238467_a_(ms, cx, y - 1, cx + 1, y + 1 + 9, -3092272);
      }
   }

   public void func_146203_f(int length) {
      field_146217_k = length;
      if (field_146216_j.length() > length) {
         field_146216_j = field_146216_j.substring(0, length);
         onValueChange(field_146216_j);
      }
   }

   public int func_146208_g() {
      return field_146217_k;
   }

   public int func_146198_h() {
      return field_146224_r;
   }

   public boolean func_146181_i() {
      return field_146215_m;
   }

   public void func_146185_a(boolean drawBackground) {
      field_146215_m = drawBackground;
   }

   public void func_146193_g(int color) {
      field_146222_t = color;
   }

   public void func_146204_h(int color) {
      field_146221_u = color;
   }

   @Override
   public boolean func_231049_c__(boolean forward) {
      return field_230694_p_ && field_146226_p && super.func_231049_c__(forward);
   }

   @Override
   public boolean func_231047_b_(double mouseX, double mouseY) {
      return field_230694_p_ && mouseX >= field_230690_l_ && mouseX < field_230690_l_ + field_230688_j_
            && mouseY >= field_230691_m_ && mouseY < field_230691_m_ + field_230689_k_;
   }

   @Override
   protected void func_230995_c_(boolean focused) {
      if (focused) {
         field_146214_l = 0;
      }
   }

   public void func_146184_c(boolean enabled) {
      field_146226_p = enabled;
   }

   public void func_146205_d(boolean canLoseFocus) {
      field_146212_n = canLoseFocus;
   }

   public int func_146200_o() {
      return field_146215_m ? field_230688_j_ - 8 : field_230688_j_;
   }

   public void func_146199_i(int pos) {
      field_146223_s = Math.max(0, Math.min(field_146216_j.length(), pos));
      if (field_146211_a != null) {
         if (field_146225_q > field_146216_j.length()) {
            field_146225_q = field_146216_j.length();
         }
         int width = func_146200_o();
         String visible = field_146211_a.func_238412_a_(field_146216_j.substring(field_146225_q), width);
         int visibleEnd = visible.length() + field_146225_q;
         if (field_146223_s == field_146225_q) {
            field_146225_q -= field_146211_a.func_238413_a_(field_146216_j, width, true).length();
         }
         if (field_146223_s > visibleEnd) {
            field_146225_q += field_146223_s - visibleEnd;
         } else if (field_146223_s <= field_146225_q) {
            field_146225_q -= field_146225_q - field_146223_s;
         }
         field_146225_q = Math.max(0, Math.min(field_146216_j.length(), field_146225_q));
      }
   }

   public boolean func_146176_q() {
      return field_230694_p_;
   }

   public void func_146189_e(boolean visible) {
      field_230694_p_ = visible;
   }

   public void func_195612_c(String suggestion) {
      field_195614_h = suggestion;
   }

   public int func_195611_j(int index) {
      return index > field_146216_j.length() ? field_230690_l_ : field_230690_l_ + (field_146211_a == null ? 0 : field_146211_a.func_78256_a(field_146216_j.substring(0, index)));
   }

   public void func_212952_l(int x) {
      field_230690_l_ = x;
   }
}
