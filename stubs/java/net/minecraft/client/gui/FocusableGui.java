// Stand-in for Minecraft's FocusableGui: holds the focused child and the dragging flag.
package net.minecraft.client.gui;

public abstract class FocusableGui extends AbstractGui implements INestedGuiEventHandler {
   private IGuiEventListener field_230699_a_;
   private boolean field_230700_b_;

   @Override
   public final boolean func_231041_ay__() {
      return field_230700_b_;
   }

   @Override
   public final void func_231037_b__(boolean dragging) {
      field_230700_b_ = dragging;
   }

   @Override
   public IGuiEventListener func_241217_q_() {
      return field_230699_a_;
   }

   @Override
   public void func_231035_a_(IGuiEventListener listener) {
      field_230699_a_ = listener;
   }
}
