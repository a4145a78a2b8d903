// Stand-in for Minecraft's TextureMetadataSection: a texture's blur and clamp flags.
package net.minecraft.client.resources.data;

public class TextureMetadataSection {
   private final boolean field_110482_b;
   private final boolean field_110483_c;

   public TextureMetadataSection(boolean blur, boolean clamp) {
      field_110482_b = blur;
      field_110483_c = clamp;
   }

   public boolean func_110479_a() {
      return field_110482_b;
   }

   public boolean func_110480_b() {
      return field_110483_c;
   }
}
