// Stand-in for Minecraft's ChestScreen: the panel of a chest-style window (rows of 9 slots above the player's inventory).
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

/**
 * No dimmed background or hovered-item tooltip is drawn, unlike Minecraft's chest screen, which
 * draws both around the panel.
 */
public class ChestScreen extends ContainerScreen<ChestContainer> {
   private static final ResourceLocation field_147017_u = new ResourceLocation("textures/gui/container/generic_54.png");
   private final int field_147018_x;

   public ChestScreen(ChestContainer container, PlayerInventory inventory, ITextComponent title) {
      super(container, inventory, title);
      this.field_147018_x = container.func_216993_f();
      this.field_147000_g = 114 + field_147018_x * 18;
      this.field_238745_s_ = field_147000_g - 94;
   }

   @Override
   protected void func_230450_a_(MatrixStack ms, float partialTicks, int mouseX, int mouseY) {
      if (field_230706_i_.func_110434_K() != null) {
         field_230706_i_.func_110434_K().func_110577_a(field_147017_u);
      }
      func_238474_b_(ms, field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147018_x * 18 + 17);
      func_238474_b_(ms, field_147003_i, field_147009_r + field_147018_x * 18 + 17, 0, 126, field_146999_f, 96);
   }
}
