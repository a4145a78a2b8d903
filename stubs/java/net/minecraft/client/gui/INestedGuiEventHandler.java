// Stand-in for Minecraft's INestedGuiEventHandler: passes input to child listeners, tracking focus and dragging as vanilla does.
package net.minecraft.client.gui;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

public interface INestedGuiEventHandler extends IGuiEventListener {
   List<? extends IGuiEventListener> func_231039_at__();

   default Optional<IGuiEventListener> func_212930_a_(double mouseX, double mouseY) {
      for (IGuiEventListener child : func_231039_at__()) {
         if (child.func_231047_b_(mouseX, mouseY)) {
            return Optional.of(child);
         }
      }
      return Optional.empty();
   }

   @Override
   default boolean func_231044_a_(double mouseX, double mouseY, int button) {
      for (IGuiEventListener child : func_231039_at__()) {
         if (child.func_231044_a_(mouseX, mouseY, button)) {
            func_231035_a_(child);
            if (button == 0) {
               func_231037_b__(true);
            }
            return true;
         }
      }
      return false;
   }

   @Override
   default boolean func_231048_c_(double mouseX, double mouseY, int button) {
      func_231037_b__(false);
      return func_212930_a_(mouseX, mouseY).filter(child -> child.func_231048_c_(mouseX, mouseY, button)).isPresent();
   }

   @Override
   default boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
      return func_241217_q_() != null && func_231041_ay__() && button == 0
            && func_241217_q_().func_231045_a_(mouseX, mouseY, button, dragX, dragY);
   }

   boolean func_231041_ay__();

   void func_231037_b__(boolean dragging);

   @Override
   default boolean func_231043_a_(double mouseX, double mouseY, double delta) {
      return func_212930_a_(mouseX, mouseY).filter(child -> child.func_231043_a_(mouseX, mouseY, delta)).isPresent();
   }

   @Override
   default boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      return func_241217_q_() != null && func_241217_q_().func_231046_a_(keyCode, scanCode, modifiers);
   }

   @Override
   default boolean func_223281_a_(int keyCode, int scanCode, int modifiers) {
      return func_241217_q_() != null && func_241217_q_().func_223281_a_(keyCode, scanCode, modifiers);
   }

   @Override
   default boolean func_231042_a_(char codePoint, int modifiers) {
      return func_241217_q_() != null && func_241217_q_().func_231042_a_(codePoint, modifiers);
   }

   IGuiEventListener func_241217_q_();

   void func_231035_a_(IGuiEventListener listener);

   default void func_212928_a(IGuiEventListener listener) {
      func_231035_a_(listener);
      listener.func_231049_c__(true);
   }

   default void func_212932_b(IGuiEventListener listener) {
      func_231035_a_(listener);
   }

   @Override
   default boolean func_231049_c__(boolean forward) {
      IGuiEventListener focused = func_241217_q_();
      boolean hadFocus = focused != null;
      if (hadFocus && focused.func_231049_c__(forward)) {
         return true;
      }
      List<? extends IGuiEventListener> children = func_231039_at__();
      int index = children.indexOf(focused);
      int start;
      if (hadFocus && index >= 0) {
         start = index + (forward ? 1 : 0);
      } else {
         start = forward ? 0 : children.size();
      }
      ListIterator<? extends IGuiEventListener> it = children.listIterator(start);
      while (forward ? it.hasNext() : it.hasPrevious()) {
         IGuiEventListener child = forward ? it.next() : it.previous();
         if (child.func_231049_c__(forward)) {
            func_231035_a_(child);
            return true;
         }
      }
      func_231035_a_(null);
      return false;
   }
}
