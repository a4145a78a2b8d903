// Stand-in for Minecraft's TextureUtil: GL texture ids and storage, straight to GL.
package net.minecraft.client.renderer.texture;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class TextureUtil {
   /**
    * This stub has no render-thread check, unlike the game, which asserts one before making an id.
    */
   public static int func_225678_a_() {
      return GL11.glGenTextures();
   }

   public static void func_225679_a_(int id) {
      GL11.glDeleteTextures(id);
   }

   public static void func_225681_a_(int id, int width, int height) {
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL12.GL_TEXTURE_MAX_LEVEL, 0);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
      GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
      GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
   }
}
