// Stand-in for Minecraft's RenderTypeBuffers: holds the buffer source the game hands to renderers.
package net.minecraft.client.renderer;

public class RenderTypeBuffers {
   /**
    * A single buffer with no fixed per-render-type buffers, unlike the game's buffer source.
    */
   private final IRenderTypeBuffer.Impl field_228481_d_ = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));

   public IRenderTypeBuffer.Impl func_228487_b_() {
      return field_228481_d_;
   }
}
