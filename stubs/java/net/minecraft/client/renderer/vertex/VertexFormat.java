// Stand-in for Minecraft's VertexFormat: which attributes a vertex carries (position, color, texture, lightmap, normal).
package net.minecraft.client.renderer.vertex;

/**
 * This stub holds only attribute flags; the game's formats list their elements with sizes and
 * offsets.
 */
public class VertexFormat {
   private final String name;
   final boolean color;
   final boolean tex;
   final boolean lightmap;
   final boolean normal;

   VertexFormat(String name, boolean color, boolean tex, boolean lightmap, boolean normal) {
      this.name = name;
      this.color = color;
      this.tex = tex;
      this.lightmap = lightmap;
      this.normal = normal;
   }

   public boolean hasColor() {
      return color;
   }

   public boolean hasTexture() {
      return tex;
   }

   public boolean hasNormal() {
      return normal;
   }

   @Override
   public String toString() {
      return "format: " + name;
   }
}
