// Stand-in for Minecraft's Tessellator: the shared BufferBuilder, drawn on func_78381_a().
package net.minecraft.client.renderer;

public class Tessellator {
   private static final Tessellator field_178183_a = new Tessellator(2097152);
   private final BufferBuilder field_178182_b;

   public Tessellator(int capacity) {
      field_178182_b = new BufferBuilder(capacity);
   }

   public static Tessellator func_178181_a() {
      return field_178183_a;
   }

   public void func_78381_a() {
      field_178182_b.func_178977_d();
      field_178182_b.drawAndReset();
   }

   public BufferBuilder func_178180_c() {
      return field_178182_b;
   }
}
