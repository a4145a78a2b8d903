// Stand-in for Minecraft's AbstractGui: fills, gradients, blits and text helpers, drawn with immediate-mode GL.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector4f;
import net.minecraft.util.text.ITextComponent;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public abstract class AbstractGui {
   public static final ResourceLocation field_230663_f_ = new ResourceLocation("textures/gui/options_background.png");
   public static final ResourceLocation field_230664_g_ = new ResourceLocation("textures/gui/container/stats_icons.png");
   public static final ResourceLocation field_230665_h_ = new ResourceLocation("textures/gui/icons.png");
   private int field_230662_a_;

   protected void func_238465_a_(MatrixStack ms, int x1, int x2, int y, int color) {
      if (x2 < x1) {
         int t = x1;
         x1 = x2;
         x2 = t;
      }
      func_238467_a_(ms, x1, y, x2 + 1, y + 1, color);
   }

   protected void func_238473_b_(MatrixStack ms, int x, int y1, int y2, int color) {
      if (y2 < y1) {
         int t = y1;
         y1 = y2;
         y2 = t;
      }
      func_238467_a_(ms, x, y1 + 1, x + 1, y2, color);
   }

   public static void func_238467_a_(MatrixStack ms, int x1, int y1, int x2, int y2, int color) {
      fillRect(ms.func_227866_c_().func_227870_a_(), x1, y1, x2, y2, color, color, 0);
   }

   protected void func_238468_a_(MatrixStack ms, int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
      fillRect(ms.func_227866_c_().func_227870_a_(), x1, y1, x2, y2, colorFrom, colorTo, field_230662_a_);
   }

   public static void func_238471_a_(MatrixStack ms, FontRenderer font, String text, int x, int y, int color) {
      font.func_238405_a_(ms, text, (float) (x - font.func_78256_a(text) / 2), (float) y, color);
   }

   public static void func_238472_a_(MatrixStack ms, FontRenderer font, ITextComponent text, int x, int y, int color) {
      font.func_243246_a(ms, text, (float) (x - font.func_238414_a_(text) / 2), (float) y, color);
   }

   public static void func_238476_c_(MatrixStack ms, FontRenderer font, String text, int x, int y, int color) {
      font.func_238405_a_(ms, text, (float) x, (float) y, color);
   }

   public static void func_238475_b_(MatrixStack ms, FontRenderer font, ITextComponent text, int x, int y, int color) {
      font.func_243246_a(ms, text, (float) x, (float) y, color);
   }

   public void func_238474_b_(MatrixStack ms, int x, int y, int u, int v, int width, int height) {
      func_238464_a_(ms, x, y, field_230662_a_, (float) u, (float) v, width, height, 256, 256);
   }

   public static void func_238464_a_(MatrixStack ms, int x, int y, int z, float u, float v, int width, int height, int texHeight, int texWidth) {
      blitRect(ms.func_227866_c_().func_227870_a_(), x, x + width, y, y + height, z,
            u / texWidth, (u + width) / texWidth, v / texHeight, (v + height) / texHeight);
   }

   public static void func_238466_a_(MatrixStack ms, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
      blitRect(ms.func_227866_c_().func_227870_a_(), x, x + width, y, y + height, 0,
            u / texWidth, (u + uWidth) / texWidth, v / texHeight, (v + vHeight) / texHeight);
   }

   public static void func_238463_a_(MatrixStack ms, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
      func_238466_a_(ms, x, y, width, height, u, v, width, height, texWidth, texHeight);
   }

   public int func_230927_p_() {
      return field_230662_a_;
   }

   public void func_230926_e_(int blitOffset) {
      field_230662_a_ = blitOffset;
   }

   /** True when a GL context is current on this thread; drawing is skipped otherwise. */
   public static boolean glReady() {
      try {
         GL.getCapabilities();
         return true;
      } catch (IllegalStateException e) {
         return false;
      }
   }

   /** The point (x, y, z) moved by the matrix, as {x, y, z}. */
   public static float[] transform(Matrix4f matrix, float x, float y, float z) {
      Vector4f v = new Vector4f(x, y, z, 1.0F);
      v.func_229372_a_(matrix);
      return new float[] {v.func_195910_a(), v.func_195913_b(), v.func_195914_c()};
   }

   private static void vertex(Matrix4f matrix, float x, float y, float z) {
      float[] p = transform(matrix, x, y, z);
      GL11.glVertex3f(p[0], p[1], p[2]);
   }

   private static void color(int argb) {
      GL11.glColor4f((argb >> 16 & 255) / 255.0F, (argb >> 8 & 255) / 255.0F, (argb & 255) / 255.0F, (argb >>> 24) / 255.0F);
   }

   private static void fillRect(Matrix4f matrix, float x1, float y1, float x2, float y2, int top, int bottom, float z) {
      // With no GL context current nothing is drawn and no error is raised, whereas the game's
      // fill has no such test.
      if (!glReady()) {
         return;
      }
      if (x1 > x2) {
         float t = x1;
         x1 = x2;
         x2 = t;
      }
      if (y1 > y2) {
         float t = y1;
         y1 = y2;
         y2 = t;
      }
      GL11.glDisable(GL11.GL_TEXTURE_2D);
      GL11.glEnable(GL11.GL_BLEND);
      GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
      GL11.glBegin(GL11.GL_QUADS);
      color(top);
      vertex(matrix, x2, y1, z);
      vertex(matrix, x1, y1, z);
      color(bottom);
      vertex(matrix, x1, y2, z);
      vertex(matrix, x2, y2, z);
      GL11.glEnd();
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glDisable(GL11.GL_BLEND);
   }

   /** Textured quad with the bound texture and the current GL colour. */
   private static void blitRect(Matrix4f matrix, float x1, float x2, float y1, float y2, float z, float u1, float u2, float v1, float v2) {
      if (!glReady()) {
         return;
      }
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glTexCoord2f(u1, v2);
      vertex(matrix, x1, y2, z);
      GL11.glTexCoord2f(u2, v2);
      vertex(matrix, x2, y2, z);
      GL11.glTexCoord2f(u2, v1);
      vertex(matrix, x2, y1, z);
      GL11.glTexCoord2f(u1, v1);
      vertex(matrix, x1, y1, z);
      GL11.glEnd();
   }
}
