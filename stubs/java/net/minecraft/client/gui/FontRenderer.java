// Stand-in for Minecraft's FontRenderer: fixed 6 px per character, 9 px high; draws no glyphs but records every string drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.ITextProperties;
import net.minecraft.util.text.TextFormatting;

public class FontRenderer {
   public static final int CHAR_WIDTH = 6;
   private static final List<Drawn> DRAWN = Collections.synchronizedList(new ArrayList<>());
   public final int field_78288_b = 9;
   public final Random field_78289_c = new Random();

   /** One string drawn: its text, position after the matrix (x, y), position as passed (rawX, rawY), ARGB colour, shadow. */
   public static final class Drawn {
      public final String text;
      public final float x, y, rawX, rawY;
      public final int color;
      public final boolean shadow;

      Drawn(String text, float x, float y, float rawX, float rawY, int color, boolean shadow) {
         this.text = text;
         this.x = x;
         this.y = y;
         this.rawX = rawX;
         this.rawY = rawY;
         this.color = color;
         this.shadow = shadow;
      }

      @Override
      public String toString() {
         return String.format("%.1f %.1f #%08X %s", x, y, color, text);
      }
   }

   /** The strings drawn since the last clear, in drawing order (a copy). */
   public static List<Drawn> drawn() {
      synchronized (DRAWN) {
         return new ArrayList<>(DRAWN);
      }
   }

   public static void clearDrawn() {
      DRAWN.clear();
   }

   private int record(Matrix4f matrix, String text, float x, float y, int color, boolean shadow) {
      if ((color & 0xFC000000) == 0) {
         color |= 0xFF000000;
      }
      float px = x, py = y;
      if (matrix != null) {
         float[] p = AbstractGui.transform(matrix, x, y, 0.0F);
         px = p[0];
         py = p[1];
      }
      DRAWN.add(new Drawn(text, px, py, x, y, color, shadow));
      return (int) x + func_78256_a(text) + (shadow ? 1 : 0);
   }

   private int record(MatrixStack ms, String text, float x, float y, int color, boolean shadow) {
      return record(ms == null ? null : ms.func_227866_c_().func_227870_a_(), text, x, y, color, shadow);
   }

   public int func_238405_a_(MatrixStack ms, String text, float x, float y, int color) {
      return text == null ? 0 : record(ms, text, x, y, color, true);
   }

   public int func_238421_b_(MatrixStack ms, String text, float x, float y, int color) {
      return text == null ? 0 : record(ms, text, x, y, color, false);
   }

   public int func_243248_b(MatrixStack ms, ITextComponent text, float x, float y, int color) {
      return record(ms, text.getString(), x, y, color, false);
   }

   public int func_243246_a(MatrixStack ms, ITextComponent text, float x, float y, int color) {
      return record(ms, text.getString(), x, y, color, true);
   }

   public int func_238422_b_(MatrixStack ms, IReorderingProcessor text, float x, float y, int color) {
      return recordStyled(ms, text, x, y, color, false);
   }

   public int func_238407_a_(MatrixStack ms, IReorderingProcessor text, float x, float y, int color) {
      return recordStyled(ms, text, x, y, color, true);
   }

   // As the game colours each glyph by its style, a styled sequence is recorded run by run of one colour.
   private int recordStyled(MatrixStack ms, IReorderingProcessor text, float x, float y, int color, boolean shadow) {
      List<int[]> colours = new ArrayList<>();
      StringBuilder all = new StringBuilder();
      text.accept((index, style, cp) -> {
         net.minecraft.util.text.Color c = style == null ? null : style.func_240711_a_();
         colours.add(new int[]{c == null ? color : (color & 0xFF000000) | c.func_240742_a_(), Character.charCount(cp)});
         all.appendCodePoint(cp);
         return true;
      });
      if (colours.isEmpty()) {
         return record(ms, "", x, y, color, shadow);
      }
      int end = (int) x, from = 0, runStart = 0;
      float runX = x;
      for (int i = 0; i <= colours.size(); i++) {
         if (i == colours.size() || colours.get(i)[0] != colours.get(runStart)[0]) {
            String run = all.substring(from, from + lengthOf(colours, runStart, i));
            end = record(ms, run, runX, y, colours.get(runStart)[0], shadow);
            runX += func_78256_a(run);
            from += run.length();
            runStart = i;
         }
      }
      return end;
   }

   private static int lengthOf(List<int[]> colours, int from, int to) {
      int length = 0;
      for (int i = from; i < to; i++) {
         length += colours.get(i)[1];
      }
      return length;
   }

   public int func_228079_a_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, IRenderTypeBuffer buffer, boolean seeThrough, int background, int light) {
      // This only records the string and ignores buffer, seeThrough, background and light, whereas
      // the game draws the glyphs into the buffer with them.
      return record(matrix, text, x, y, color, shadow);
   }

   public int func_78256_a(String text) {
      if (text == null) {
         return 0;
      }
      // Every code point left after formatting codes are stripped counts 6 px, so widths differ
      // from the game's, which adds up each glyph's own advance.
      return TextFormatting.func_110646_a(text).codePointCount(0, TextFormatting.func_110646_a(text).length()) * CHAR_WIDTH;
   }

   public int func_238414_a_(ITextProperties text) {
      return func_78256_a(text.getString());
   }

   public int func_243245_a(IReorderingProcessor text) {
      return func_78256_a(IReorderingProcessor.plain(text));
   }

   public String func_238412_a_(String text, int width) {
      return func_238413_a_(text, width, false);
   }

   public String func_238413_a_(String text, int width, boolean fromEnd) {
      // This cuts at a whole number of 6 px characters and counts formatting codes as characters,
      // whereas the game gives them no width.
      int chars = Math.max(0, Math.min(text.length(), width / CHAR_WIDTH));
      return fromEnd ? text.substring(text.length() - chars) : text.substring(0, chars);
   }

   public ITextProperties func_238417_a_(ITextProperties text, int width) {
      return ITextProperties.func_240652_a_(func_238412_a_(text.getString(), width));
   }

   /** Splits text into lines at most width wide, breaking at spaces where it can. */
   public List<IReorderingProcessor> func_238425_b_(ITextProperties text, int width) {
      List<IReorderingProcessor> lines = new ArrayList<>();
      for (String line : wrap(text.getString(), width)) {
         // Wrapped lines carry the empty style, so the text's colour and formatting are lost,
         // whereas the game's wrapping keeps each part's style.
         lines.add(IReorderingProcessor.func_242239_a(line, net.minecraft.util.text.Style.field_240709_b_));
      }
      return lines;
   }

   static List<String> wrap(String text, int width) {
      int perLine = Math.max(1, width / CHAR_WIDTH);
      List<String> lines = new ArrayList<>();
      for (String paragraph : text.split("\n", -1)) {
         String rest = paragraph;
         while (rest.length() > perLine) {
            int cut = rest.lastIndexOf(' ', perLine);
            if (cut <= 0) {
               cut = perLine;
            }
            lines.add(rest.substring(0, cut));
            rest = rest.substring(cut).stripLeading();
         }
         lines.add(rest);
      }
      return lines;
   }
}
