// Stand-in for Minecraft's BufferBuilder: collects vertices and draws them with immediate-mode GL.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

import org.lwjgl.opengl.GL11;

public class BufferBuilder implements IVertexBuilder {
   private final List<float[]> vertices = new ArrayList<>();
   // x y z, r g b a, u v, nx ny nz, hasColor hasTex hasNormal
   private float[] current = newVertex();
   private boolean field_179010_r;
   private int field_179006_k;
   private VertexFormat field_179011_q;

   /**
    * The capacity is ignored and vertices go into a list, whereas the game's buffer allocates a
    * byte buffer of this size.
    */
   public BufferBuilder(int capacity) {
   }

   private static float[] newVertex() {
      return new float[15];
   }

   public void func_181668_a(int mode, VertexFormat format) {
      if (field_179010_r) throw new IllegalStateException("Already building!");
      field_179010_r = true;
      field_179006_k = mode;
      field_179011_q = format;
      vertices.clear();
      current = newVertex();
   }

   public void func_178977_d() {
      if (!field_179010_r) throw new IllegalStateException("Not building!");
      field_179010_r = false;
   }

   @Override
   public IVertexBuilder func_225582_a_(double x, double y, double z) {
      current[0] = (float) x;
      current[1] = (float) y;
      current[2] = (float) z;
      return this;
   }

   @Override
   public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
      current[3] = (red & 255) / 255.0F;
      current[4] = (green & 255) / 255.0F;
      current[5] = (blue & 255) / 255.0F;
      current[6] = (alpha & 255) / 255.0F;
      current[12] = 1;
      return this;
   }

   @Override
   public IVertexBuilder func_225583_a_(float u, float v) {
      current[7] = u;
      current[8] = v;
      current[13] = 1;
      return this;
   }

   @Override
   public IVertexBuilder func_225585_a_(int u, int v) {
      // Overlay coordinates are dropped; the game's buffer writes them into the vertex data when
      // the format has an overlay element.
      return this;
   }

   @Override
   public IVertexBuilder func_225587_b_(int u, int v) {
      // Lightmap coordinates are dropped; the game's buffer writes them into the vertex data when
      // the format has a lightmap element.
      return this;
   }

   @Override
   public IVertexBuilder func_225584_a_(float x, float y, float z) {
      current[9] = x;
      current[10] = y;
      current[11] = z;
      current[14] = 1;
      return this;
   }

   @Override
   public void func_181675_d() {
      if (!field_179010_r) throw new IllegalStateException("Not building!");
      vertices.add(current);
      current = newVertex();
   }

   /** Draws the finished batch's vertices with immediate-mode GL and empties the buffer. */
   void drawAndReset() {
      if (!vertices.isEmpty()) {
         boolean color = field_179011_q.hasColor(), tex = field_179011_q.hasTexture(), normal = field_179011_q.hasNormal();
         float[] saved = new float[4];
         GL11.glGetFloatv(GL11.GL_CURRENT_COLOR, saved);
         GL11.glBegin(field_179006_k);
         for (float[] v : vertices) {
            if (color && v[12] != 0) GL11.glColor4f(v[3], v[4], v[5], v[6]);
            if (tex && v[13] != 0) GL11.glTexCoord2f(v[7], v[8]);
            if (normal && v[14] != 0) GL11.glNormal3f(v[9], v[10], v[11]);
            GL11.glVertex3f(v[0], v[1], v[2]);
         }
         GL11.glEnd();
         GL11.glColor4f(saved[0], saved[1], saved[2], saved[3]);
      }
      vertices.clear();
   }
}
