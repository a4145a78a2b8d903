// Stand-in for Minecraft's TextFormatting: the section-sign colour and style codes.
package net.minecraft.util.text;

import java.util.Locale;
import java.util.regex.Pattern;

public enum TextFormatting {
   BLACK('0', 0), DARK_BLUE('1', 0xAA), DARK_GREEN('2', 0xAA00), DARK_AQUA('3', 0xAAAA), DARK_RED('4', 0xAA0000),
   DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF),
   GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55),
   WHITE('f', 0xFFFFFF), OBFUSCATED('k', null), BOLD('l', null), STRIKETHROUGH('m', null), UNDERLINE('n', null),
   ITALIC('o', null), RESET('r', null);

   private static final Pattern field_96330_y = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");
   private final char field_211166_D;
   private final Integer field_211167_D;

   TextFormatting(char code, Integer color) {
      this.field_211166_D = code;
      this.field_211167_D = color;
   }

   public char func_211165_c() {
      return field_211166_D;
   }

   public boolean func_96301_b() {
      return field_211167_D == null && this != RESET;
   }

   public boolean func_96302_c() {
      return field_211167_D != null;
   }

   public Integer func_211163_e() {
      return field_211167_D;
   }

   public String func_96297_d() {
      return name().toLowerCase(Locale.ROOT);
   }

   /**
    * Case is ignored, but underscores must match exactly here, unlike Minecraft, which strips
    * every non-letter from both names first, so "dark red" and "darkred" also find DARK_RED there
    * but give null in this stub.
    */
   public static String func_110646_a(String text) {
      return text == null ? null : field_96330_y.matcher(text).replaceAll("");
   }

   public static TextFormatting func_96300_b(String name) {
      if (name == null) {
         return null;
      }
      for (TextFormatting format : values()) {
         if (format.func_96297_d().equals(name.toLowerCase(Locale.ROOT))) {
            return format;
         }
      }
      return null;
   }

   public static TextFormatting func_211165_a(char code) {
      char lower = Character.toLowerCase(code);
      for (TextFormatting format : values()) {
         if (format.field_211166_D == lower) {
            return format;
         }
      }
      return null;
   }

   @Override
   public String toString() {
      return "\u00a7" + field_211166_D;
   }
}
