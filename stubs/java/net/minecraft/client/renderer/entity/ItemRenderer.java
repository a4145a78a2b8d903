// Stand-in for Minecraft's dropped-item renderer (entity.ItemRenderer): lifts and spins the stack's model, then hands it to the item renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

public class ItemRenderer extends EntityRenderer<ItemEntity> {
   private static final ResourceLocation BLOCKS = new ResourceLocation("textures/atlas/blocks.png");
   private final net.minecraft.client.renderer.ItemRenderer field_177080_a;

   public ItemRenderer(EntityRendererManager manager, net.minecraft.client.renderer.ItemRenderer itemRenderer) {
      super(manager);
      field_177080_a = itemRenderer;
      field_76989_e = 0.15F;
      field_76987_f = 0.75F;
   }

   @Override
   public void func_225623_a_(ItemEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
      ItemStack stack = entity.func_92059_d();
      IBakedModel model = field_177080_a.func_184393_a(stack, entity.field_70170_p, null);
      matrixStack.func_227860_a_();
      float age = entity.func_174872_o() + partialTicks;
      // Bob up and down, lifted by a quarter of the ground display scale (0.25), and turn with age.
      matrixStack.func_227861_a_(0.0D, Math.sin(age / 10.0F + entity.field_70290_d) * 0.1F + 0.1F + 0.25F * 0.25F, 0.0D);
      matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229193_c_(age / 20.0F + entity.field_70290_d));
      // One copy is drawn whatever the stack size, and the base render is not called; the game
      // draws several offset copies for larger stacks, then calls it.
      field_177080_a.func_229111_a_(stack, ItemCameraTransforms.TransformType.GROUND, false, matrixStack, buffer, packedLight, OverlayTexture.field_229196_a_, model);
      matrixStack.func_227865_b_();
   }

   @Override
   public ResourceLocation func_110775_a(ItemEntity entity) {
      return BLOCKS;
   }
}
