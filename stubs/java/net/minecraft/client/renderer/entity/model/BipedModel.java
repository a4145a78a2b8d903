// Stand-in for Minecraft's BipedModel: the humanoid parts; drawing the model draws each part.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class BipedModel<T extends LivingEntity> extends EntityModel<T> {
   public ModelRenderer field_78116_c;
   public ModelRenderer field_178720_f;
   public ModelRenderer field_78115_e;
   public ModelRenderer field_178723_h;
   public ModelRenderer field_178724_i;
   public ModelRenderer field_178721_j;
   public ModelRenderer field_178722_k;

   public BipedModel(float modelSize) {
      this(modelSize, 0.0F, 64, 32);
   }

   /**
    * modelSize is ignored: the parts get no cubes, so the inflation the game applies to each box
    * has nothing to act on.
    */
   public BipedModel(float modelSize, float yOffset, int textureWidth, int textureHeight) {
      field_78116_c = part(textureWidth, textureHeight, 0, 0, 0.0F, yOffset, 0.0F);
      field_178720_f = part(textureWidth, textureHeight, 32, 0, 0.0F, yOffset, 0.0F);
      field_78115_e = part(textureWidth, textureHeight, 16, 16, 0.0F, yOffset, 0.0F);
      field_178723_h = part(textureWidth, textureHeight, 40, 16, -5.0F, 2.0F + yOffset, 0.0F);
      field_178724_i = part(textureWidth, textureHeight, 40, 16, 5.0F, 2.0F + yOffset, 0.0F);
      field_178721_j = part(textureWidth, textureHeight, 0, 16, -1.9F, 12.0F + yOffset, 0.0F);
      field_178722_k = part(textureWidth, textureHeight, 0, 16, 1.9F, 12.0F + yOffset, 0.0F);
   }

   private static ModelRenderer part(int width, int height, int u, int v, float x, float y, float z) {
      ModelRenderer part = new ModelRenderer(width, height, u, v);
      part.func_78793_a(x, y, z);
      return part;
   }

   @Override
   public void func_225598_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay, float red, float green, float blue, float alpha) {
      for (ModelRenderer part : new ModelRenderer[] {field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k, field_178720_f})
         part.func_228309_a_(stack, buffer, light, overlay, red, green, blue, alpha);
   }
}
