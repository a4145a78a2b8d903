// Stand-in for Minecraft's text Style: colour, bold/italic/underline/strikethrough/obfuscated flags and font id.
package net.minecraft.util.text;

import java.util.Objects;
import net.minecraft.util.ResourceLocation;

public class Style {
   public static final ResourceLocation field_240708_a_ = new ResourceLocation("minecraft", "default");
   public static final Style field_240709_b_ = new Style(null, null, null, null, null, null, null);
   private final Color field_240710_c_;
   private final Boolean field_150194_c;
   private final Boolean field_150192_d;
   private final Boolean field_150193_e;
   private final Boolean field_150190_f;
   private final Boolean field_150191_g;
   private final ResourceLocation field_240711_d_;

   private Style(Color color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, ResourceLocation font) {
      this.field_240710_c_ = color;
      this.field_150194_c = bold;
      this.field_150192_d = italic;
      this.field_150193_e = underlined;
      this.field_150190_f = strikethrough;
      this.field_150191_g = obfuscated;
      this.field_240711_d_ = font;
   }

   public Color func_240711_a_() {
      return field_240710_c_;
   }

   public boolean func_150223_b() {
      return field_150194_c == Boolean.TRUE;
   }

   public boolean func_150242_c() {
      return field_150192_d == Boolean.TRUE;
   }

   public boolean func_150236_d() {
      return field_150190_f == Boolean.TRUE;
   }

   public boolean func_150234_e() {
      return field_150193_e == Boolean.TRUE;
   }

   public boolean func_150233_f() {
      return field_150191_g == Boolean.TRUE;
   }

   public boolean func_150229_g() {
      return this == field_240709_b_;
   }

   public ResourceLocation func_240729_k_() {
      return field_240711_d_ != null ? field_240711_d_ : field_240708_a_;
   }

   public Style func_240718_a_(Color color) {
      return new Style(color, field_150194_c, field_150192_d, field_150193_e, field_150190_f, field_150191_g, field_240711_d_);
   }

   public Style func_240721_b_(TextFormatting format) {
      return func_240718_a_(format == null ? null : Color.func_240744_a_(format));
   }

   public Style func_240713_a_(Boolean bold) {
      return new Style(field_240710_c_, bold, field_150192_d, field_150193_e, field_150190_f, field_150191_g, field_240711_d_);
   }

   public Style func_240722_b_(Boolean italic) {
      return new Style(field_240710_c_, field_150194_c, italic, field_150193_e, field_150190_f, field_150191_g, field_240711_d_);
   }

   public Style func_244282_c(Boolean underlined) {
      return new Style(field_240710_c_, field_150194_c, field_150192_d, underlined, field_150190_f, field_150191_g, field_240711_d_);
   }

   public Style func_240719_a_(ResourceLocation font) {
      return new Style(field_240710_c_, field_150194_c, field_150192_d, field_150193_e, field_150190_f, field_150191_g, font);
   }

   public Style func_240712_a_(TextFormatting format) {
      Color color = field_240710_c_;
      Boolean bold = field_150194_c, italic = field_150192_d, under = field_150193_e, strike = field_150190_f, obf = field_150191_g;
      switch (format) {
         case OBFUSCATED: obf = true; break;
         case BOLD: bold = true; break;
         case STRIKETHROUGH: strike = true; break;
         case UNDERLINE: under = true; break;
         case ITALIC: italic = true; break;
         case RESET: return field_240709_b_;
         default: color = Color.func_240744_a_(format);
      }
      return new Style(color, bold, italic, under, strike, obf, field_240711_d_);
   }

   public Style func_240720_a_(TextFormatting... formats) {
      Style style = this;
      // Keeps applying after RESET, so (RESET, BOLD) gives a bold style here, where the game's
      // Style returns the empty style as soon as it meets RESET.
      for (TextFormatting format : formats) {
         style = style.func_240712_a_(format);
      }
      return style;
   }

   /** Fills what this style leaves unset from the parent. */
   public Style func_240717_a_(Style parent) {
      if (this == field_240709_b_) {
         return parent;
      }
      if (parent == field_240709_b_) {
         return this;
      }
      return new Style(field_240710_c_ != null ? field_240710_c_ : parent.field_240710_c_,
            field_150194_c != null ? field_150194_c : parent.field_150194_c,
            field_150192_d != null ? field_150192_d : parent.field_150192_d,
            field_150193_e != null ? field_150193_e : parent.field_150193_e,
            field_150190_f != null ? field_150190_f : parent.field_150190_f,
            field_150191_g != null ? field_150191_g : parent.field_150191_g,
            field_240711_d_ != null ? field_240711_d_ : parent.field_240711_d_);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof Style)) {
         return false;
      }
      Style s = (Style) o;
      // Compares the raw fields, so an unset flag and an explicit false differ here; the game's
      // Style compares through its getters, where both read false, and also compares click, hover
      // and insertion data that this stub does not have.
      return Objects.equals(field_240710_c_, s.field_240710_c_) && Objects.equals(field_150194_c, s.field_150194_c)
            && Objects.equals(field_150192_d, s.field_150192_d) && Objects.equals(field_150193_e, s.field_150193_e)
            && Objects.equals(field_150190_f, s.field_150190_f) && Objects.equals(field_150191_g, s.field_150191_g)
            && Objects.equals(field_240711_d_, s.field_240711_d_);
   }

   @Override
   public int hashCode() {
      return Objects.hash(field_240710_c_, field_150194_c, field_150192_d, field_150193_e, field_150190_f, field_150191_g, field_240711_d_);
   }
}
