// Stand-in for Minecraft's IFormattableTextComponent: a text component whose style and siblings can be changed.
package net.minecraft.util.text;

import java.util.function.UnaryOperator;

public interface IFormattableTextComponent extends ITextComponent {
   IFormattableTextComponent func_230530_a_(Style style);

   IFormattableTextComponent func_230529_a_(ITextComponent sibling);

   default IFormattableTextComponent func_240702_b_(String text) {
      return func_230529_a_(new StringTextComponent(text));
   }

   default IFormattableTextComponent func_240700_a_(UnaryOperator<Style> change) {
      return func_230530_a_(change.apply(func_150256_b()));
   }

   default IFormattableTextComponent func_240703_c_(Style style) {
      return func_230530_a_(style.func_240717_a_(func_150256_b()));
   }

   default IFormattableTextComponent func_240701_a_(TextFormatting... formats) {
      return func_230530_a_(func_150256_b().func_240720_a_(formats));
   }

   default IFormattableTextComponent func_240699_a_(TextFormatting format) {
      return func_230530_a_(func_150256_b().func_240712_a_(format));
   }
}
