// Stand-in for Minecraft's RenderSystem: each call passes straight to GL; render-thread calls queue until replayed.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.IRenderCall;
import com.mojang.blaze3d.platform.GlStateManager;

import java.nio.FloatBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.util.math.vector.Matrix4f;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;

public class RenderSystem {
   private static final ConcurrentLinkedQueue<IRenderCall> recordingQueue = new ConcurrentLinkedQueue<>();
   private static Thread renderThread;

   /** Called by the host on the thread that owns the GL context. */
   public static void initRenderThread() {
      renderThread = Thread.currentThread();
   }

   public static boolean isOnRenderThread() {
      return Thread.currentThread() == renderThread;
   }

   public static boolean isOnRenderThreadOrInit() {
      return renderThread == null || isOnRenderThread();
   }

   public static void recordRenderCall(IRenderCall call) {
      recordingQueue.add(call);
   }

   /** Runs the calls queued from other threads; the host calls it once a frame. */
   public static void replayQueue() {
      IRenderCall call;
      while ((call = recordingQueue.poll()) != null) call.execute();
   }

   public static void activeTexture(int texture) {
      GL13.glActiveTexture(texture);
   }

   public static void enableBlend() {
      GlStateManager.func_227740_m_();
   }

   public static void disableBlend() {
      GlStateManager.func_227737_l_();
   }

   public static void defaultBlendFunc() {
      GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
   }

   public static void blendFunc(int src, int dst) {
      GL11.glBlendFunc(src, dst);
   }

   public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
      GL11.glBlendFunc(src.field_225655_p_, dst.field_225654_o_);
   }

   public static void blendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
      GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
   }

   public static void enableTexture() {
      GL11.glEnable(GL11.GL_TEXTURE_2D);
   }

   public static void disableTexture() {
      GL11.glDisable(GL11.GL_TEXTURE_2D);
   }

   public static void bindTexture(int texture) {
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
   }

   public static void fogStart(float start) {
      GL11.glFogf(GL11.GL_FOG_START, start);
   }

   public static void fogEnd(float end) {
      GL11.glFogf(GL11.GL_FOG_END, end);
   }

   public static void color4f(float red, float green, float blue, float alpha) {
      GL11.glColor4f(red, green, blue, alpha);
   }

   public static void depthMask(boolean flag) {
      GL11.glDepthMask(flag);
   }

   public static void enableDepthTest() {
      GL11.glEnable(GL11.GL_DEPTH_TEST);
   }

   public static void disableDepthTest() {
      GL11.glDisable(GL11.GL_DEPTH_TEST);
   }

   public static void enableCull() {
      GL11.glEnable(GL11.GL_CULL_FACE);
   }

   public static void disableCull() {
      GL11.glDisable(GL11.GL_CULL_FACE);
   }

   public static void enableAlphaTest() {
      GL11.glEnable(GL11.GL_ALPHA_TEST);
   }

   public static void disableAlphaTest() {
      GL11.glDisable(GL11.GL_ALPHA_TEST);
   }

   public static void disableLighting() {
      GL11.glDisable(GL11.GL_LIGHTING);
   }

   public static void shadeModel(int mode) {
      GL11.glShadeModel(mode);
   }

   public static void lineWidth(float width) {
      GL11.glLineWidth(width);
   }

   public static void enableScissor(int x, int y, int width, int height) {
      GL11.glEnable(GL11.GL_SCISSOR_TEST);
      GL11.glScissor(x, y, width, height);
   }

   public static void disableScissor() {
      GL11.glDisable(GL11.GL_SCISSOR_TEST);
   }

   public static void pushMatrix() {
      GL11.glPushMatrix();
   }

   public static void popMatrix() {
      GL11.glPopMatrix();
   }

   public static void translatef(float x, float y, float z) {
      GL11.glTranslatef(x, y, z);
   }

   public static void translated(double x, double y, double z) {
      GL11.glTranslated(x, y, z);
   }

   public static void scalef(float x, float y, float z) {
      GL11.glScalef(x, y, z);
   }

   public static void multMatrix(Matrix4f matrix) {
      FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
      matrix.func_195879_b(buffer);
      GL11.glMultMatrixf(buffer);
   }
}
