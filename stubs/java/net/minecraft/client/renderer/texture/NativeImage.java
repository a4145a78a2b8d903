// Stand-in for Minecraft's NativeImage: an RGBA pixel array (ints laid out 0xAABBGGRR as in the game), read with ImageIO, uploaded with GL.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class NativeImage implements AutoCloseable {
   private final int field_195719_b;
   private final int field_195720_c;
   private int[] pixels;

   /**
    * clear has no effect: a new Java array is always zeroed, whereas the game's image leaves
    * uncleared memory unset.
    */
   public NativeImage(int width, int height, boolean clear) {
      if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
      field_195719_b = width;
      field_195720_c = height;
      pixels = new int[width * height];
   }

   public static NativeImage func_195713_a(InputStream stream) throws IOException {
      BufferedImage source = ImageIO.read(stream);
      if (source == null) throw new IOException("Could not load image: not a supported image");
      NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), false);
      for (int y = 0; y < image.field_195720_c; y++)
         for (int x = 0; x < image.field_195719_b; x++) {
            int argb = source.getRGB(x, y);
            image.pixels[y * image.field_195719_b + x] = (argb & 0xFF00FF00) | (argb & 0xFF) << 16 | (argb >> 16 & 0xFF);
         }
      return image;
   }

   public int func_195702_a() {
      return field_195719_b;
   }

   public int func_195714_b() {
      return field_195720_c;
   }

   private int index(int x, int y) {
      if (pixels == null) throw new IllegalStateException("Image is not allocated.");
      if (x < 0 || y < 0 || x >= field_195719_b || y >= field_195720_c)
         throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, field_195719_b, field_195720_c));
      return y * field_195719_b + x;
   }

   public int func_195709_a(int x, int y) {
      return pixels[index(x, y)];
   }

   public void func_195700_a(int x, int y, int abgr) {
      pixels[index(x, y)] = abgr;
   }

   /** Uploads the whole image at (x, y) of the bound texture's given mip level. */
   public void func_195697_a(int level, int x, int y, boolean autoClose) {
      if (pixels == null) throw new IllegalStateException("Image is not allocated.");
      ByteBuffer data = BufferUtils.createByteBuffer(pixels.length * 4).order(ByteOrder.LITTLE_ENDIAN);
      data.asIntBuffer().put(pixels);
      GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
      GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
      GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
      GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
      GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, level, x, y, field_195719_b, field_195720_c, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
      if (autoClose) close();
   }

   /** Writes the image as a PNG. */
   public void func_209270_a(Path path) throws IOException {
      if (pixels == null) throw new IllegalStateException("Image is not allocated.");
      BufferedImage out = new BufferedImage(field_195719_b, field_195720_c, BufferedImage.TYPE_INT_ARGB);
      for (int y = 0; y < field_195720_c; y++)
         for (int x = 0; x < field_195719_b; x++) {
            int abgr = pixels[y * field_195719_b + x];
            out.setRGB(x, y, (abgr & 0xFF00FF00) | (abgr & 0xFF) << 16 | (abgr >> 16 & 0xFF));
         }
      try (java.io.OutputStream stream = Files.newOutputStream(path)) {
         if (!ImageIO.write(out, "png", stream)) throw new IOException("No PNG writer");
      }
   }

   @Override
   public void close() {
      pixels = null;
   }
}
