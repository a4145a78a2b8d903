// Stand-in for Minecraft's Texture: owns a GL texture id, created on first use.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

public abstract class Texture implements AutoCloseable {
   protected int field_110553_a = -1;

   /** What the game's loadTexture(IResourceManager) does: fill the GL texture; TextureManager calls it on registration. */
   void load() throws IOException {
   }

   /**
    * Unlike the game, which asserts that this runs on the render thread, this stub makes a new GL
    * id from any thread.
    */
   public int func_110552_b() {
      if (field_110553_a == -1) field_110553_a = TextureUtil.func_225678_a_();
      return field_110553_a;
   }

   public void func_147631_c() {
      if (!RenderSystem.isOnRenderThreadOrInit()) {
         RenderSystem.recordRenderCall(this::release);
      } else {
         release();
      }
   }

   private void release() {
      if (field_110553_a != -1) {
         TextureUtil.func_225679_a_(field_110553_a);
         field_110553_a = -1;
      }
   }

   public void func_229148_d_() {
      if (!RenderSystem.isOnRenderThreadOrInit()) {
         RenderSystem.recordRenderCall(() -> GlStateManager.func_227760_t_(func_110552_b()));
      } else {
         GlStateManager.func_227760_t_(func_110552_b());
      }
   }

   @Override
   public void close() {
   }
}
