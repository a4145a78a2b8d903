// Stand-in for Minecraft's Framebuffer: a real GL framebuffer object with a color texture and optional depth texture.
package net.minecraft.client.shader;

import java.nio.IntBuffer;

import net.minecraft.client.renderer.texture.TextureUtil;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

public class Framebuffer {
   public int field_147622_a;
   public int field_147620_b;
   public int field_147621_c;
   public int field_147618_d;
   public final boolean field_147619_e;
   public int field_147616_f = -1;
   protected int field_147617_g = -1;
   protected int field_147624_h = -1;
   public final float[] field_147625_i = new float[] {1.0F, 1.0F, 1.0F, 0.0F};
   public int field_147623_j;

   public Framebuffer(int width, int height, boolean useDepth, boolean onMac) {
      field_147619_e = useDepth;
      func_216491_a(width, height, onMac);
   }

   public void func_216491_a(int width, int height, boolean onMac) {
      GL11.glEnable(GL11.GL_DEPTH_TEST);
      if (field_147616_f >= 0) func_147608_a();
      func_216492_b(width, height, onMac);
      GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
   }

   public void func_147608_a() {
      func_147606_d();
      func_147609_e();
      if (field_147624_h > -1) {
         TextureUtil.func_225679_a_(field_147624_h);
         field_147624_h = -1;
      }
      if (field_147617_g > -1) {
         TextureUtil.func_225679_a_(field_147617_g);
         field_147617_g = -1;
      }
      if (field_147616_f > -1) {
         GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
         GL30.glDeleteFramebuffers(field_147616_f);
         field_147616_f = -1;
      }
   }

   public void func_216492_b(int width, int height, boolean onMac) {
      field_147621_c = width;
      field_147618_d = height;
      field_147622_a = width;
      field_147620_b = height;
      field_147616_f = GL30.glGenFramebuffers();
      field_147617_g = TextureUtil.func_225678_a_();
      if (field_147619_e) {
         field_147624_h = TextureUtil.func_225678_a_();
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147624_h);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL14.GL_TEXTURE_COMPARE_MODE, 0);
         GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_DEPTH_COMPONENT, width, height, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, (IntBuffer) null);
      }
      func_147607_a(GL11.GL_NEAREST);
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
      GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (IntBuffer) null);
      GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_147616_f);
      GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, field_147617_g, 0);
      if (field_147619_e)
         GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, field_147624_h, 0);
      func_147611_b();
      func_216493_b(onMac);
      func_147606_d();
   }

   public void func_147607_a(int filter) {
      field_147623_j = filter;
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
   }

   public void func_147611_b() {
      int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
      // This stub reports every failure with the unknown-status message; the game names the common
      // incomplete statuses, such as a missing or incomplete attachment, in its own messages.
      if (status != GL30.GL_FRAMEBUFFER_COMPLETE) throw new RuntimeException("glCheckFramebufferStatus returned unknown status:" + status);
   }

   public void func_147612_c() {
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_147617_g);
   }

   public void func_147606_d() {
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
   }

   public void func_147610_a(boolean setViewport) {
      GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_147616_f);
      if (setViewport) GL11.glViewport(0, 0, field_147621_c, field_147618_d);
   }

   public void func_147609_e() {
      GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
   }

   public void func_147604_a(float red, float green, float blue, float alpha) {
      field_147625_i[0] = red;
      field_147625_i[1] = green;
      field_147625_i[2] = blue;
      field_147625_i[3] = alpha;
   }

   public void func_216493_b(boolean onMac) {
      func_147610_a(true);
      GL11.glClearColor(field_147625_i[0], field_147625_i[1], field_147625_i[2], field_147625_i[3]);
      int bits = GL11.GL_COLOR_BUFFER_BIT;
      if (field_147619_e) {
         GL11.glClearDepth(1.0D);
         bits |= GL11.GL_DEPTH_BUFFER_BIT;
      }
      // This stub ignores onMac; when onMac is true, the game calls glGetError right after the
      // clear, so an error from the clear is dropped there.
      GL11.glClear(bits);
      func_147609_e();
   }

   /** Copies this buffer's color onto the window (framebuffer 0), as the game does at the end of a frame. */
   public void func_147615_c(int width, int height) {
      GL11.glColorMask(true, true, true, false);
      GL11.glDisable(GL11.GL_DEPTH_TEST);
      GL11.glDepthMask(false);
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      // The game loads identity without saving the matrices and draws with its Tessellator; this
      // stub pushes both matrices here, pops them at the end so the caller's projection and
      // modelview survive, and draws in immediate mode.
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GL11.glOrtho(0.0D, width, height, 0.0D, 1000.0D, 3000.0D);
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
      GL11.glViewport(0, 0, width, height);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glDisable(GL11.GL_LIGHTING);
      GL11.glDisable(GL11.GL_ALPHA_TEST);
      GL11.glDisable(GL11.GL_BLEND);
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      func_147612_c();
      float u = (float) field_147621_c / field_147622_a, v = (float) field_147618_d / field_147620_b;
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glTexCoord2f(0.0F, 0.0F);
      GL11.glVertex3f(0.0F, height, 0.0F);
      GL11.glTexCoord2f(u, 0.0F);
      GL11.glVertex3f(width, height, 0.0F);
      GL11.glTexCoord2f(u, v);
      GL11.glVertex3f(width, 0.0F, 0.0F);
      GL11.glTexCoord2f(0.0F, v);
      GL11.glVertex3f(0.0F, 0.0F, 0.0F);
      GL11.glEnd();
      func_147606_d();
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glPopMatrix();
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
      GL11.glPopMatrix();
      GL11.glDepthMask(true);
      GL11.glColorMask(true, true, true, true);
   }
}
