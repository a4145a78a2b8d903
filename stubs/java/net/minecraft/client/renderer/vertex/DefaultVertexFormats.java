// Stand-in for Minecraft's DefaultVertexFormats: the vertex formats the mod names.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
   public static final VertexFormat field_176600_a = new VertexFormat("BLOCK", true, true, true, true);
   public static final VertexFormat field_181705_e = new VertexFormat("POSITION", false, false, false, false);
   public static final VertexFormat field_181706_f = new VertexFormat("POSITION_COLOR", true, false, false, false);
   public static final VertexFormat field_181707_g = new VertexFormat("POSITION_TEX", false, true, false, false);
   public static final VertexFormat field_181709_i = new VertexFormat("POSITION_TEX_COLOR", true, true, false, false);
   /**
    * This stub keeps no element order or sizes, unlike the game, so these flags match
    * POSITION_TEX_COLOR's.
    */
   public static final VertexFormat field_227851_o_ = new VertexFormat("POSITION_COLOR_TEX", true, true, false, false);
}
