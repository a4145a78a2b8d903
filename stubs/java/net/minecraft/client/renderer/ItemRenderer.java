// Stand-in for Minecraft's ItemRenderer: every item gets the flat generated-item model, whose geometry is not drawn; GUI overlays draw the stack count.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemRenderer {
   private static final IBakedModel GENERATED = new IBakedModel() {
      @Override
      public boolean func_177556_c() {
         return false;
      }

      @Override
      public boolean func_230044_c_() {
         return false;
      }
   };
   public float field_77023_b;

   public IBakedModel func_184393_a(ItemStack stack, World world, LivingEntity entity) {
      // Every stack gets the same model here; the game looks the model up from the item and
      // applies the model's overrides.
      return GENERATED;
   }

   public void func_229111_a_(ItemStack stack, ItemCameraTransforms.TransformType transform, boolean leftHand, MatrixStack matrixStack,
                              IRenderTypeBuffer buffer, int light, int overlay, IBakedModel model) {
   }

   /**
    * Draws nothing, where the game renders the item's model into the GUI slot.
    */
   public void func_180450_b(ItemStack stack, int x, int y) {
   }

   public void func_175030_a(FontRenderer font, ItemStack stack, int x, int y) {
      if (stack.func_190926_b() || stack.func_190916_E() == 1) return;
      String count = String.valueOf(stack.func_190916_E());
      MatrixStack matrixStack = new MatrixStack();
      matrixStack.func_227861_a_(0.0D, 0.0D, field_77023_b + 200.0F);
      IRenderTypeBuffer.Impl buffers = IRenderTypeBuffer.func_228455_a_(Tessellator.func_178181_a().func_178180_c());
      font.func_228079_a_(count, (float) (x + 19 - 2 - font.func_78256_a(count)), (float) (y + 6 + 3), 16777215, true,
            matrixStack.func_227866_c_().func_227870_a_(), buffers, false, 0, 15728880);
      buffers.func_228461_a_();
   }
}
