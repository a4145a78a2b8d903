// Stand-in for Minecraft's Matrix3f: a row-major 3x3 float matrix (the normal matrix) with the real math.
package net.minecraft.util.math.vector;

public final class Matrix3f {
   protected float field_226097_a_, field_226098_b_, field_226099_c_;
   protected float field_226100_d_, field_226101_e_, field_226102_f_;
   protected float field_226103_g_, field_226104_h_, field_226105_i_;

   public Matrix3f() {
   }

   public Matrix3f(Quaternion q) {
      Matrix4f m = new Matrix4f(q);
      field_226097_a_ = m.get(0, 0); field_226098_b_ = m.get(0, 1); field_226099_c_ = m.get(0, 2);
      field_226100_d_ = m.get(1, 0); field_226101_e_ = m.get(1, 1); field_226102_f_ = m.get(1, 2);
      field_226103_g_ = m.get(2, 0); field_226104_h_ = m.get(2, 1); field_226105_i_ = m.get(2, 2);
   }

   public Matrix3f(Matrix3f o) {
      set(o.toArray());
   }

   private void set(float[] v) {
      field_226097_a_ = v[0]; field_226098_b_ = v[1]; field_226099_c_ = v[2];
      field_226100_d_ = v[3]; field_226101_e_ = v[4]; field_226102_f_ = v[5];
      field_226103_g_ = v[6]; field_226104_h_ = v[7]; field_226105_i_ = v[8];
   }

   private float[] toArray() {
      return new float[] {field_226097_a_, field_226098_b_, field_226099_c_, field_226100_d_, field_226101_e_, field_226102_f_, field_226103_g_, field_226104_h_, field_226105_i_};
   }

   public void func_226119_c_() {
      set(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
   }

   public void func_226118_b_(Matrix3f other) {
      float[] a = toArray(), b = other.toArray(), r = new float[9];
      for (int i = 0; i < 3; i++)
         for (int j = 0; j < 3; j++) r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
      set(r);
   }

   public void func_226115_a_(Quaternion q) {
      func_226118_b_(new Matrix3f(q));
   }

   public void func_226111_a_(float factor) {
      float[] a = toArray();
      for (int i = 0; i < 9; i++) a[i] *= factor;
      set(a);
   }

   public Matrix3f func_226121_d_() {
      return new Matrix3f(this);
   }

   public static Matrix3f func_226117_a_(float x, float y, float z) {
      Matrix3f m = new Matrix3f();
      m.field_226097_a_ = x;
      m.field_226101_e_ = y;
      m.field_226105_i_ = z;
      return m;
   }
}
