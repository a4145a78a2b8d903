// Stand-in for Minecraft's ModelRenderer: a model part's pivot, angles and visibility; it has no cubes, so drawing it emits nothing.
package net.minecraft.client.renderer.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

public class ModelRenderer {
   public float field_78800_c;
   public float field_78797_d;
   public float field_78798_e;
   public float field_78795_f;
   public float field_78796_g;
   public float field_78808_h;
   public boolean field_78806_j = true;

   public ModelRenderer(int textureWidth, int textureHeight, int textureOffsetX, int textureOffsetY) {
   }

   public void func_78793_a(float x, float y, float z) {
      field_78800_c = x;
      field_78797_d = y;
      field_78798_e = z;
   }

   public void func_228308_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay) {
      func_228309_a_(stack, buffer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
   }

   /**
    * Emits nothing, where the game's part draws its cubes and child parts when visible.
    */
   public void func_228309_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay, float red, float green, float blue, float alpha) {
   }
}
