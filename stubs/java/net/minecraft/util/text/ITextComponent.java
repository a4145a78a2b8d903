// Stand-in for Minecraft's ITextComponent: a styled text tree (own text plus siblings).
package net.minecraft.util.text;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.IReorderingProcessor;

public interface ITextComponent extends ITextProperties {
   Style func_150256_b();

   String func_150261_e();

   List<ITextComponent> func_150253_a();

   IFormattableTextComponent func_230531_f_();

   IFormattableTextComponent func_230532_e_();

   IReorderingProcessor func_241878_f();

   @Override
   default <T> Optional<T> func_230438_a_(ITextProperties.ITextAcceptor<T> acceptor) {
      Optional<T> own = acceptor.accept(func_150261_e());
      if (own.isPresent()) {
         return own;
      }
      for (ITextComponent sibling : func_150253_a()) {
         Optional<T> result = sibling.func_230438_a_(acceptor);
         if (result.isPresent()) {
            return result;
         }
      }
      return Optional.empty();
   }

   @Override
   default <T> Optional<T> func_230439_a_(ITextProperties.IStyledTextAcceptor<T> acceptor, Style parent) {
      Style style = func_150256_b().func_240717_a_(parent);
      Optional<T> own = acceptor.accept(style, func_150261_e());
      if (own.isPresent()) {
         return own;
      }
      for (ITextComponent sibling : func_150253_a()) {
         Optional<T> result = sibling.func_230439_a_(acceptor, style);
         if (result.isPresent()) {
            return result;
         }
      }
      return Optional.empty();
   }

   default String func_212636_a(int maxLength) {
      String text = getString();
      return text.length() <= maxLength ? text : text.substring(0, maxLength);
   }
}
