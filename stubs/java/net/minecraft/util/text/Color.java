// Stand-in for Minecraft's text Color: an RGB text colour, optionally named after a TextFormatting.
package net.minecraft.util.text;

public final class Color {
   private final int field_240740_c_;
   private final String field_240741_d_;

   private Color(int rgb, String name) {
      this.field_240740_c_ = rgb & 0xFFFFFF;
      this.field_240741_d_ = name;
   }

   public int func_240742_a_() {
      return field_240740_c_;
   }

   public String func_240747_b_() {
      return field_240741_d_ != null ? field_240741_d_ : String.format("#%06X", field_240740_c_);
   }

   public static Color func_240743_a_(int rgb) {
      return new Color(rgb, null);
   }

   public static Color func_240744_a_(TextFormatting format) {
      Integer rgb = format.func_211163_e();
      return rgb == null ? null : new Color(rgb, format.func_96297_d());
   }

   public static Color func_240745_a_(String text) {
      if (text.startsWith("#")) {
         try {
            return func_240743_a_(Integer.parseInt(text.substring(1), 16));
         } catch (NumberFormatException e) {
            return null;
         }
      }
      TextFormatting format = TextFormatting.func_96300_b(text);
      return format == null ? null : func_240744_a_(format);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Color && ((Color) o).field_240740_c_ == field_240740_c_;
   }

   @Override
   public int hashCode() {
      return field_240740_c_;
   }

   @Override
   public String toString() {
      return func_240747_b_();
   }
}
