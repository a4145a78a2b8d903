// Stand-in for Minecraft's TextureManager: textures by location; unknown locations load their PNG from the classpath.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
   private static final Logger field_147646_a = LogManager.getLogger();
   private static DynamicTexture missing;
   private final Map<ResourceLocation, Texture> field_110585_a = new HashMap<>();
   private final Map<String, Integer> field_110584_c = new HashMap<>();

   public void func_110577_a(ResourceLocation location) {
      Texture texture = field_110585_a.get(location);
      if (texture == null) {
         texture = new SimpleTexture(location);
         func_229263_a_(location, texture);
         texture = field_110585_a.get(location);
      }
      texture.func_229148_d_();
   }

   public void func_229263_a_(ResourceLocation location, Texture texture) {
      try {
         // The game hands the texture its resource manager and turns any other failure into a
         // crash report; here only IOException is caught, and other exceptions escape unchanged.
         texture.load();
      } catch (IOException exception) {
         field_147646_a.warn("Failed to load texture: {}", location, exception);
         texture = missingTexture();
      }
      Texture old = field_110585_a.put(location, texture);
      if (old != null && old != texture && old != missing) {
         try {
            old.close();
         } catch (Exception exception) {
            field_147646_a.warn("Failed to close texture {}", location, exception);
         }
         old.func_147631_c();
      }
   }

   public Texture func_229267_b_(ResourceLocation location) {
      return field_110585_a.get(location);
   }

   public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
      int index = field_110584_c.merge(name, 1, Integer::sum);
      ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, index));
      func_229263_a_(location, texture);
      return location;
   }

   public void func_147645_c(ResourceLocation location) {
      Texture texture = field_110585_a.remove(location);
      if (texture != null && texture != missing) texture.func_147631_c();
   }

   private static DynamicTexture missingTexture() {
      if (missing == null) {
         NativeImage image = new NativeImage(16, 16, false);
         for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) image.func_195700_a(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
         missing = new DynamicTexture(image);
      }
      return missing;
   }
}
