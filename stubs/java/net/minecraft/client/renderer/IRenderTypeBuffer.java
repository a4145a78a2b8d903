// Stand-in for Minecraft's IRenderTypeBuffer: the buffer source entity and text rendering are handed; nothing in the stand-in batches through it.
package net.minecraft.client.renderer;

public interface IRenderTypeBuffer {
   class Impl implements IRenderTypeBuffer {
      protected final BufferBuilder field_228457_a_;

      protected Impl(BufferBuilder buffer) {
         field_228457_a_ = buffer;
      }

      /** Draws the batches begun through this source; none are, so there is nothing to draw. */
      public void func_228461_a_() {
      }
   }

   static IRenderTypeBuffer.Impl func_228455_a_(BufferBuilder buffer) {
      return new IRenderTypeBuffer.Impl(buffer);
   }
}
