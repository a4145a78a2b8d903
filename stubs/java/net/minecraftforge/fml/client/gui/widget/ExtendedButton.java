// Stand-in for Forge's ExtendedButton: a vanilla button of any size (drawn by the vanilla button code).
package net.minecraftforge.fml.client.gui.widget;

import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.ITextComponent;

public class ExtendedButton extends Button {
   public ExtendedButton(int xPos, int yPos, int width, int height, ITextComponent displayString, IPressable handler) {
      super(xPos, yPos, width, height, displayString, handler);
   }
}
