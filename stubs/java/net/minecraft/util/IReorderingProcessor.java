// Stand-in for Minecraft's IReorderingProcessor: a sequence of styled code points handed to a consumer.
package net.minecraft.util;

import net.minecraft.util.text.Style;

@FunctionalInterface
public interface IReorderingProcessor {
   IReorderingProcessor field_242232_a = sink -> true;

   boolean accept(ICharacterConsumer sink);

   static IReorderingProcessor func_242233_a(int codePoint, Style style) {
      return sink -> sink.accept(0, style, codePoint);
   }

   static IReorderingProcessor func_242239_a(String text, Style style) {
      return text.isEmpty() ? field_242232_a : sink -> {
         int index = 0;
         for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!sink.accept(index++, style, cp)) {
               return false;
            }
            i += Character.charCount(cp);
         }
         return true;
      };
   }

   /**
    * Reads the list live on each call, so later edits to it show through; the game's method fixes
    * the parts when called.
    */
   static IReorderingProcessor func_242241_a(java.util.List<IReorderingProcessor> parts) {
      return sink -> {
         for (IReorderingProcessor part : parts) {
            if (!part.accept(sink)) {
               return false;
            }
         }
         return true;
      };
   }

   /** Plain text of the sequence (helper for the stand-in font). */
   static String plain(IReorderingProcessor processor) {
      StringBuilder out = new StringBuilder();
      processor.accept((index, style, cp) -> {
         out.appendCodePoint(cp);
         return true;
      });
      return out.toString();
   }
}
