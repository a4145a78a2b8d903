// Stand-in for Minecraft's InventoryScreen: the player's own inventory panel.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TranslationTextComponent;

public class InventoryScreen extends DisplayEffectsScreen<PlayerContainer> {
   public static final ResourceLocation field_147001_a = new ResourceLocation("textures/gui/container/inventory.png");

   public InventoryScreen(PlayerEntity player) {
      super(player.field_71069_bz, player.field_71071_by, new TranslationTextComponent("container.crafting"));
      this.field_230711_n_ = true;
      this.field_238742_p_ = 97;
   }

   /** Draws an entity's model in a GUI; the stand-in has no entity models, so nothing is drawn. */
   public static void func_228187_a_(int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
   }

   /**
    * No recipe book, player model, dimmed background or tooltips are drawn here, unlike
    * Minecraft's inventory screen.
    */
   @Override
   protected void func_230450_a_(MatrixStack ms, float partialTicks, int mouseX, int mouseY) {
      if (field_230706_i_.func_110434_K() != null) {
         field_230706_i_.func_110434_K().func_110577_a(field_147001_a);
      }
      func_238474_b_(ms, field_147003_i, field_147009_r, 0, 0, field_146999_f, field_147000_g);
   }
}
