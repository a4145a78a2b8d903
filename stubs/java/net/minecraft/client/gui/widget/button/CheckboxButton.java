// Stand-in for Minecraft's CheckboxButton: a button that toggles a checked flag.
package net.minecraft.client.gui.widget.button;

import net.minecraft.util.text.ITextComponent;

/**
 * Renders as a plain button; vanilla draws a checkbox.
 */
public class CheckboxButton extends AbstractButton {
   private boolean field_212943_a;

   public CheckboxButton(int x, int y, int width, int height, ITextComponent title, boolean checked) {
      super(x, y, width, height, title);
      this.field_212943_a = checked;
   }

   @Override
   public void func_230930_b_() {
      field_212943_a = !field_212943_a;
   }

   public boolean func_212942_a() {
      return field_212943_a;
   }
}
