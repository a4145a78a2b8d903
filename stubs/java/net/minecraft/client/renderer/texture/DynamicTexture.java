// Stand-in for Minecraft's DynamicTexture: a texture backed by a NativeImage kept in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.systems.RenderSystem;

public class DynamicTexture extends Texture {
   private NativeImage field_110566_b;

   public DynamicTexture(NativeImage image) {
      field_110566_b = image;
      if (!RenderSystem.isOnRenderThreadOrInit()) {
         RenderSystem.recordRenderCall(this::prepareAndUpload);
      } else {
         prepareAndUpload();
      }
   }

   public DynamicTexture(int width, int height, boolean clear) {
      field_110566_b = new NativeImage(width, height, clear);
      TextureUtil.func_225681_a_(func_110552_b(), width, height);
   }

   private void prepareAndUpload() {
      TextureUtil.func_225681_a_(func_110552_b(), field_110566_b.func_195702_a(), field_110566_b.func_195714_b());
      func_110564_a();
   }

   /**
    * Once the image has been closed and set to null, this does nothing here, where the game logs a
    * warning instead.
    */
   public void func_110564_a() {
      if (field_110566_b != null) {
         func_229148_d_();
         field_110566_b.func_195697_a(0, 0, 0, false);
      }
   }

   public NativeImage func_195414_e() {
      return field_110566_b;
   }

   @Override
   public void close() {
      if (field_110566_b != null) {
         field_110566_b.close();
         func_147631_c();
         field_110566_b = null;
      }
   }
}
