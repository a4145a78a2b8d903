// Stand-in for Minecraft's ITextProperties: text that can be walked piece by piece with its style.
package net.minecraft.util.text;

import java.util.Optional;

public interface ITextProperties {
   /**
    * Holds Boolean.TRUE typed as Optional<Object>, where the game's holds DataFixerUpper's
    * Unit.INSTANCE as Optional<Unit>.
    */
   Optional<Object> field_240650_b_ = Optional.of(Boolean.TRUE);

   <T> Optional<T> func_230438_a_(ITextProperties.ITextAcceptor<T> acceptor);

   <T> Optional<T> func_230439_a_(ITextProperties.IStyledTextAcceptor<T> acceptor, Style style);

   default String getString() {
      StringBuilder out = new StringBuilder();
      func_230438_a_(text -> {
         out.append(text);
         return Optional.empty();
      });
      return out.toString();
   }

   static ITextProperties func_240652_a_(String text) {
      return new ITextProperties() {
         public <T> Optional<T> func_230438_a_(ITextAcceptor<T> acceptor) {
            return acceptor.accept(text);
         }

         public <T> Optional<T> func_230439_a_(IStyledTextAcceptor<T> acceptor, Style style) {
            return acceptor.accept(style, text);
         }
      };
   }

   interface ITextAcceptor<T> {
      Optional<T> accept(String text);
   }

   interface IStyledTextAcceptor<T> {
      Optional<T> accept(Style style, String text);
   }
}
