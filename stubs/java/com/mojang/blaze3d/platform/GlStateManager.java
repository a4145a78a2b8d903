// Stand-in for Minecraft's GlStateManager: each call passes straight to GL.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class GlStateManager {
   public static void func_227740_m_() {
      GL11.glEnable(GL11.GL_BLEND);
   }

   public static void func_227737_l_() {
      GL11.glDisable(GL11.GL_BLEND);
   }

   public static void func_227676_b_(int src, int dst) {
      GL11.glBlendFunc(src, dst);
   }

   public static void func_227644_a_(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
      GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
   }

   public static void func_227731_j_() {
      GL11.glDisable(GL11.GL_DEPTH_TEST);
   }

   public static void func_227734_k_() {
      GL11.glEnable(GL11.GL_DEPTH_TEST);
   }

   public static void func_227771_z_() {
      GL11.glEnable(GL11.GL_CULL_FACE);
   }

   public static void func_227605_A_() {
      GL11.glDisable(GL11.GL_CULL_FACE);
   }

   public static void func_227619_H_() {
      GL11.glEnable(GL11.GL_TEXTURE_2D);
   }

   public static int func_227622_J_() {
      return GL11.glGenTextures();
   }

   public static void func_227760_t_(int texture) {
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
   }

   public static void func_227677_b_(int target, int name, int value) {
      GL11.glTexParameteri(target, name, value);
   }

   public static void func_227646_a_(int target, int level, int xOffset, int yOffset, int width, int height, int format, int type, long pixels) {
      GL11.glTexSubImage2D(target, level, xOffset, yOffset, width, height, format, type, pixels);
   }

   public enum SourceFactor {
      CONSTANT_ALPHA(32771), CONSTANT_COLOR(32769), DST_ALPHA(772), DST_COLOR(774), ONE(1), ONE_MINUS_CONSTANT_ALPHA(32772),
      ONE_MINUS_CONSTANT_COLOR(32770), ONE_MINUS_DST_ALPHA(773), ONE_MINUS_DST_COLOR(775), ONE_MINUS_SRC_ALPHA(771),
      ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770), SRC_ALPHA_SATURATE(776), SRC_COLOR(768), ZERO(0);

      public final int field_225655_p_;

      SourceFactor(int param) {
         field_225655_p_ = param;
      }
   }

   public enum DestFactor {
      CONSTANT_ALPHA(32771), CONSTANT_COLOR(32769), DST_ALPHA(772), DST_COLOR(774), ONE(1), ONE_MINUS_CONSTANT_ALPHA(32772),
      ONE_MINUS_CONSTANT_COLOR(32770), ONE_MINUS_DST_ALPHA(773), ONE_MINUS_DST_COLOR(775), ONE_MINUS_SRC_ALPHA(771),
      ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770), SRC_COLOR(768), ZERO(0);

      public final int field_225654_o_;

      DestFactor(int param) {
         field_225654_o_ = param;
      }
   }
}
