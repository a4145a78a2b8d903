// Stand-in for Minecraft's OverlayTexture: only the packed "no overlay" coordinates the mod passes along.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
   public static final int field_229196_a_ = 10 << 16;
}
