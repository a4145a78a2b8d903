// Stand-in for Minecraft's Vector4f: a float 4-vector with the real math.
package net.minecraft.util.math.vector;

/**
 * Has no equals or hashCode, so equality is by identity, unlike the game's Vector4f, which
 * compares the four components.
 */
public class Vector4f {
   private float field_195910_a;
   private float field_195911_b;
   private float field_195912_c;
   private float field_195913_d;

   public Vector4f() {
   }

   public Vector4f(float x, float y, float z, float w) {
      field_195910_a = x;
      field_195911_b = y;
      field_195912_c = z;
      field_195913_d = w;
   }

   public float func_195910_a() {
      return field_195910_a;
   }

   public float func_195913_b() {
      return field_195911_b;
   }

   public float func_195914_c() {
      return field_195912_c;
   }

   public float func_195915_d() {
      return field_195913_d;
   }

   public void func_195911_a(float x, float y, float z, float w) {
      field_195910_a = x;
      field_195911_b = y;
      field_195912_c = z;
      field_195913_d = w;
   }

   public void func_229372_a_(Matrix4f m) {
      float x = field_195910_a, y = field_195911_b, z = field_195912_c, w = field_195913_d;
      field_195910_a = m.field_226575_a_ * x + m.field_226576_b_ * y + m.field_226577_c_ * z + m.field_226578_d_ * w;
      field_195911_b = m.field_226579_e_ * x + m.field_226580_f_ * y + m.field_226581_g_ * z + m.field_226582_h_ * w;
      field_195912_c = m.field_226583_i_ * x + m.field_226584_j_ * y + m.field_226585_k_ * z + m.field_226586_l_ * w;
      field_195913_d = m.field_226587_m_ * x + m.field_226588_n_ * y + m.field_226589_o_ * z + m.field_226590_p_ * w;
   }

   @Override
   public String toString() {
      return "[" + field_195910_a + ", " + field_195911_b + ", " + field_195912_c + ", " + field_195913_d + "]";
   }
}
