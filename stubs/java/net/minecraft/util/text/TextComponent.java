// Stand-in for Minecraft's TextComponent: the shared sibling list and style of text components.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.IReorderingProcessor;

public abstract class TextComponent implements IFormattableTextComponent {
   protected final List<ITextComponent> field_150264_a = new ArrayList<>();
   private Style field_150255_b = Style.field_240709_b_;

   @Override
   public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
      field_150264_a.add(sibling);
      return this;
   }

   @Override
   public String func_150261_e() {
      return "";
   }

   @Override
   public List<ITextComponent> func_150253_a() {
      return field_150264_a;
   }

   @Override
   public IFormattableTextComponent func_230530_a_(Style style) {
      field_150255_b = style;
      return this;
   }

   @Override
   public Style func_150256_b() {
      return field_150255_b;
   }

   @Override
   public IFormattableTextComponent func_230532_e_() {
      IFormattableTextComponent copy = func_230531_f_();
      copy.func_230530_a_(field_150255_b);
      for (ITextComponent sibling : field_150264_a) {
         copy.func_230529_a_(sibling.func_230532_e_());
      }
      return copy;
   }

   @Override
   public IReorderingProcessor func_241878_f() {
      List<IReorderingProcessor> parts = new ArrayList<>();
      func_230439_a_((style, text) -> {
         parts.add(IReorderingProcessor.func_242239_a(text, style));
         return java.util.Optional.empty();
      }, Style.field_240709_b_);
      return IReorderingProcessor.func_242241_a(parts);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof TextComponent && getClass() == o.getClass()
            && field_150264_a.equals(((TextComponent) o).field_150264_a) && field_150255_b.equals(((TextComponent) o).field_150255_b);
   }

   @Override
   public int hashCode() {
      return java.util.Objects.hash(field_150255_b, field_150264_a);
   }

   /**
    * Gives the plain text here, whereas Minecraft's gives a debug form listing style and siblings.
    */
   @Override
   public String toString() {
      return getString();
   }
}
