// Stand-in for Minecraft's CraftingScreen: the crafting table panel.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.WorkbenchContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

public class CraftingScreen extends ContainerScreen<WorkbenchContainer> {
   private static final ResourceLocation field_147019_u = new ResourceLocation("textures/gui/container/crafting_table.png");

   /**
    * No recipe book, dimmed background or tooltips here, unlike Minecraft's crafting screen.
    */
   public CraftingScreen(WorkbenchContainer container, PlayerInventory inventory, ITextComponent title) {
      super(container, inventory, title);
      this.field_238742_p_ = 29;
   }

   @Override
   protected void func_230450_a_(MatrixStack ms, float partialTicks, int mouseX, int mouseY) {
      if (field_230706_i_.func_110434_K() != null) {
         field_230706_i_.func_110434_K().func_110577_a(field_147019_u);
      }
      func_238474_b_(ms, field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
   }
}
