// Stand-in for Minecraft's Vector3f: a float 3-vector with the real math.
package net.minecraft.util.math.vector;

public class Vector3f {
   public static final Vector3f field_229178_a_ = new Vector3f(-1.0F, 0.0F, 0.0F);
   public static final Vector3f field_229179_b_ = new Vector3f(1.0F, 0.0F, 0.0F);
   public static final Vector3f field_229180_c_ = new Vector3f(0.0F, -1.0F, 0.0F);
   public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);
   public static final Vector3f field_229182_e_ = new Vector3f(0.0F, 0.0F, -1.0F);
   public static final Vector3f field_229183_f_ = new Vector3f(0.0F, 0.0F, 1.0F);
   private float field_195907_a;
   private float field_195908_b;
   private float field_195909_c;

   public Vector3f() {
   }

   public Vector3f(float x, float y, float z) {
      field_195907_a = x;
      field_195908_b = y;
      field_195909_c = z;
   }

   public Vector3f(Vector3d vec) {
      this((float) vec.field_72450_a, (float) vec.field_72448_b, (float) vec.field_72449_c);
   }

   public float func_195899_a() {
      return field_195907_a;
   }

   public float func_195900_b() {
      return field_195908_b;
   }

   public float func_195902_c() {
      return field_195909_c;
   }

   public void func_195905_a(float x, float y, float z) {
      field_195907_a = x;
      field_195908_b = y;
      field_195909_c = z;
   }

   public void func_195898_a(float factor) {
      field_195907_a *= factor;
      field_195908_b *= factor;
      field_195909_c *= factor;
   }

   public void func_195904_b(float x, float y, float z) {
      field_195907_a += x;
      field_195908_b += y;
      field_195909_c += z;
   }

   public float func_195903_b(Vector3f other) {
      return field_195907_a * other.field_195907_a + field_195908_b * other.field_195908_b + field_195909_c * other.field_195909_c;
   }

   public boolean func_229194_d_() {
      float len = field_195907_a * field_195907_a + field_195908_b * field_195908_b + field_195909_c * field_195909_c;
      if (len < 1.0E-5) return false;
      // Uses the exact 1/sqrt, where the game's Vector3f uses MathHelper.fastInvSqrt, so the
      // normalised components can differ slightly.
      func_195898_a((float) (1.0 / Math.sqrt(len)));
      return true;
   }

   public void func_229188_a_(Matrix3f m) {
      float x = field_195907_a, y = field_195908_b, z = field_195909_c;
      field_195907_a = m.field_226097_a_ * x + m.field_226098_b_ * y + m.field_226099_c_ * z;
      field_195908_b = m.field_226100_d_ * x + m.field_226101_e_ * y + m.field_226102_f_ * z;
      field_195909_c = m.field_226103_g_ * x + m.field_226104_h_ * y + m.field_226105_i_ * z;
   }

   public void func_214905_a(Quaternion q) {
      Quaternion r = new Quaternion(q);
      r.func_195890_a(new Quaternion(field_195907_a, field_195908_b, field_195909_c, 0.0F));
      Quaternion c = new Quaternion(q);
      c.func_195892_e();
      r.func_195890_a(c);
      func_195905_a(r.func_195889_a(), r.func_195891_b(), r.func_195893_c());
   }

   public Vector3f func_229195_e_() {
      return new Vector3f(field_195907_a, field_195908_b, field_195909_c);
   }

   public Quaternion func_229193_c_(float radians) {
      return new Quaternion(this, radians, false);
   }

   public Quaternion func_229187_a_(float degrees) {
      return new Quaternion(this, degrees, true);
   }

   @Override
   public boolean equals(Object o) {
      // Compares with ==, so 0.0 equals -0.0 and NaN never matches, unlike the game's Vector3f,
      // which uses Float.compare.
      return o instanceof Vector3f && ((Vector3f) o).field_195907_a == field_195907_a && ((Vector3f) o).field_195908_b == field_195908_b && ((Vector3f) o).field_195909_c == field_195909_c;
   }

   @Override
   public int hashCode() {
      return 31 * (31 * Float.hashCode(field_195907_a) + Float.hashCode(field_195908_b)) + Float.hashCode(field_195909_c);
   }

   @Override
   public String toString() {
      return "[" + field_195907_a + ", " + field_195908_b + ", " + field_195909_c + "]";
   }
}
