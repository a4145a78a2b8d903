// Stand-in for Minecraft's DisplayEffectsScreen: a container screen that would list potion effects (none drawn here).
package net.minecraft.client.gui.screen.inventory;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public abstract class DisplayEffectsScreen<T extends Container> extends ContainerScreen<T> {
   /**
    * Never set; no effects drawn, unlike Minecraft.
    */
   protected boolean field_147045_u;

   public DisplayEffectsScreen(T container, PlayerInventory inventory, ITextComponent title) {
      super(container, inventory, title);
   }
}
