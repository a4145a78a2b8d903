// Stand-in for Minecraft's WorldRenderer: there is no world geometry to draw; it exists as the render-world context object.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class WorldRenderer {
   private final Minecraft field_72777_q;
   private final RenderTypeBuffers field_228415_m_;

   public WorldRenderer(Minecraft minecraft, RenderTypeBuffers buffers) {
      field_72777_q = minecraft;
      field_228415_m_ = buffers;
   }
}
