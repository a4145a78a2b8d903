// Stand-in for Minecraft's SimpleTexture: a PNG read from the classpath at assets/<namespace>/<path>.
package net.minecraft.client.renderer.texture;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.resources.data.TextureMetadataSection;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class SimpleTexture extends Texture {
   protected final ResourceLocation field_195434_g;

   public SimpleTexture(ResourceLocation location) {
      field_195434_g = location;
   }

   @Override
   void load() throws IOException {
      SimpleTexture.TextureData data = func_215246_b_(null);
      data.func_217801_c();
      TextureMetadataSection meta = data.func_217798_a();
      boolean blur = meta != null && meta.func_110479_a();
      boolean clamp = meta != null && meta.func_110480_b();
      try (NativeImage image = data.func_217800_b()) {
         TextureUtil.func_225681_a_(func_110552_b(), image.func_195702_a(), image.func_195714_b());
         int filter = blur ? GL11.GL_LINEAR : GL11.GL_NEAREST;
         int wrap = clamp ? GL12.GL_CLAMP_TO_EDGE : GL11.GL_REPEAT;
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
         image.func_195697_a(0, 0, 0, false);
      }
   }

   // The image and its metadata; a subclass may read them from elsewhere.
   protected SimpleTexture.TextureData func_215246_b_(IResourceManager manager) {
      // The resource manager is ignored and the image is read from the classpath path built in
      // read, where the game asks the manager for the resource.
      return SimpleTexture.TextureData.read(field_195434_g);
   }

   public static class TextureData implements AutoCloseable {
      private final TextureMetadataSection field_217802_a;
      private final NativeImage field_217803_b;
      private final IOException field_217804_c;

      public TextureData(IOException exception) {
         field_217804_c = exception;
         field_217802_a = null;
         field_217803_b = null;
      }

      public TextureData(TextureMetadataSection metadata, NativeImage image) {
         field_217804_c = null;
         field_217802_a = metadata;
         field_217803_b = image;
      }

      static SimpleTexture.TextureData read(ResourceLocation location) {
         String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
         try (InputStream stream = SimpleTexture.class.getResourceAsStream(path)) {
            if (stream == null) return new SimpleTexture.TextureData(new FileNotFoundException(location.toString()));
            // Metadata is always null here, so load always picks GL_NEAREST and GL_REPEAT; the
            // game reads the texture's metadata section from the resource.
            return new SimpleTexture.TextureData(null, NativeImage.func_195713_a(stream));
         } catch (IOException exception) {
            return new SimpleTexture.TextureData(exception);
         }
      }

      public TextureMetadataSection func_217798_a() {
         return field_217802_a;
      }

      public NativeImage func_217800_b() throws IOException {
         if (field_217804_c != null) throw field_217804_c;
         return field_217803_b;
      }

      public void func_217801_c() throws IOException {
         if (field_217804_c != null) throw field_217804_c;
      }

      @Override
      public void close() {
         if (field_217803_b != null) field_217803_b.close();
      }
   }
}
