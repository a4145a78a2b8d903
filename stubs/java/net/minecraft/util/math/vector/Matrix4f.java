// Stand-in for Minecraft's Matrix4f: a row-major 4x4 float matrix with the real math.
package net.minecraft.util.math.vector;

import java.nio.FloatBuffer;

public final class Matrix4f {
   protected float field_226575_a_, field_226576_b_, field_226577_c_, field_226578_d_;
   protected float field_226579_e_, field_226580_f_, field_226581_g_, field_226582_h_;
   protected float field_226583_i_, field_226584_j_, field_226585_k_, field_226586_l_;
   protected float field_226587_m_, field_226588_n_, field_226589_o_, field_226590_p_;

   public Matrix4f() {
   }

   public Matrix4f(Matrix4f o) {
      set(o.toArray());
   }

   public Matrix4f(Quaternion q) {
      float x = q.func_195889_a(), y = q.func_195891_b(), z = q.func_195893_c(), w = q.func_195894_d();
      float xx = 2.0F * x * x, yy = 2.0F * y * y, zz = 2.0F * z * z;
      field_226575_a_ = 1.0F - yy - zz;
      field_226580_f_ = 1.0F - zz - xx;
      field_226585_k_ = 1.0F - xx - yy;
      field_226590_p_ = 1.0F;
      float xy = x * y, yz = y * z, zx = z * x, xw = x * w, yw = y * w, zw = z * w;
      field_226579_e_ = 2.0F * (xy + zw);
      field_226576_b_ = 2.0F * (xy - zw);
      field_226583_i_ = 2.0F * (zx - yw);
      field_226577_c_ = 2.0F * (zx + yw);
      field_226584_j_ = 2.0F * (yz + xw);
      field_226581_g_ = 2.0F * (yz - xw);
   }

   /** Row-major values m00, m01, ... m33. */
   public Matrix4f(float[] values) {
      set(values);
   }

   private void set(float[] v) {
      field_226575_a_ = v[0]; field_226576_b_ = v[1]; field_226577_c_ = v[2]; field_226578_d_ = v[3];
      field_226579_e_ = v[4]; field_226580_f_ = v[5]; field_226581_g_ = v[6]; field_226582_h_ = v[7];
      field_226583_i_ = v[8]; field_226584_j_ = v[9]; field_226585_k_ = v[10]; field_226586_l_ = v[11];
      field_226587_m_ = v[12]; field_226588_n_ = v[13]; field_226589_o_ = v[14]; field_226590_p_ = v[15];
   }

   private float[] toArray() {
      return new float[] {
         field_226575_a_, field_226576_b_, field_226577_c_, field_226578_d_,
         field_226579_e_, field_226580_f_, field_226581_g_, field_226582_h_,
         field_226583_i_, field_226584_j_, field_226585_k_, field_226586_l_,
         field_226587_m_, field_226588_n_, field_226589_o_, field_226590_p_};
   }

   /** Row r, column c. */
   float get(int r, int c) {
      return toArray()[r * 4 + c];
   }

   public void func_226591_a_() {
      set(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
   }

   public void func_226595_a_(Matrix4f other) {
      float[] a = toArray(), b = other.toArray(), r = new float[16];
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < 4; j++)
            r[i * 4 + j] = a[i * 4] * b[j] + a[i * 4 + 1] * b[4 + j] + a[i * 4 + 2] * b[8 + j] + a[i * 4 + 3] * b[12 + j];
      set(r);
   }

   public void func_226596_a_(Quaternion q) {
      func_226595_a_(new Matrix4f(q));
   }

   public void func_226592_a_(float factor) {
      float[] a = toArray();
      for (int i = 0; i < 16; i++) a[i] *= factor;
      set(a);
   }

   public void func_226597_a_(Vector3f v) {
      field_226578_d_ += v.func_195899_a();
      field_226582_h_ += v.func_195900_b();
      field_226586_l_ += v.func_195902_c();
   }

   public Matrix4f func_226601_d_() {
      return new Matrix4f(this);
   }

   public void func_195887_c() {
      float[] a = toArray(), r = new float[16];
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < 4; j++) r[i * 4 + j] = a[j * 4 + i];
      set(r);
   }

   public boolean func_226600_c_() {
      float[] m = toArray(), inv = new float[16];
      inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
      inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
      inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
      inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
      inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
      inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
      inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
      inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
      inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
      inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
      inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
      inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
      inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
      inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
      inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
      inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
      float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
      if (Math.abs(det) < 1.0E-6F) return false;
      for (int i = 0; i < 16; i++) inv[i] /= det;
      set(inv);
      return true;
   }

   /** Writes the matrix column-major, as GL expects. */
   public void func_195879_b(FloatBuffer buffer) {
      float[] a = toArray();
      int p = buffer.position();
      for (int c = 0; c < 4; c++)
         for (int r = 0; r < 4; r++) buffer.put(p + c * 4 + r, a[r * 4 + c]);
   }

   public static Matrix4f func_195876_a(double fov, float aspect, float near, float far) {
      float f = (float) (1.0D / Math.tan(fov * Math.PI / 180.0D / 2.0D));
      Matrix4f m = new Matrix4f();
      m.field_226575_a_ = f / aspect;
      m.field_226580_f_ = f;
      m.field_226585_k_ = (far + near) / (near - far);
      m.field_226589_o_ = -1.0F;
      m.field_226586_l_ = 2.0F * far * near / (near - far);
      return m;
   }

   public static Matrix4f func_195877_a(float width, float height, float near, float far) {
      Matrix4f m = new Matrix4f();
      m.field_226575_a_ = 2.0F / width;
      m.field_226580_f_ = 2.0F / height;
      float depth = far - near;
      m.field_226585_k_ = -2.0F / depth;
      m.field_226590_p_ = 1.0F;
      m.field_226578_d_ = -1.0F;
      m.field_226582_h_ = -1.0F;
      m.field_226586_l_ = -(far + near) / depth;
      return m;
   }

   public static Matrix4f func_226593_a_(float x, float y, float z) {
      Matrix4f m = new Matrix4f();
      m.field_226575_a_ = x;
      m.field_226580_f_ = y;
      m.field_226585_k_ = z;
      m.field_226590_p_ = 1.0F;
      return m;
   }

   public static Matrix4f func_226599_b_(float x, float y, float z) {
      Matrix4f m = new Matrix4f();
      m.func_226591_a_();
      m.field_226578_d_ = x;
      m.field_226582_h_ = y;
      m.field_226586_l_ = z;
      return m;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Matrix4f && java.util.Arrays.equals(toArray(), ((Matrix4f) o).toArray());
   }

   @Override
   public int hashCode() {
      return java.util.Arrays.hashCode(toArray());
   }

   @Override
   public String toString() {
      float[] a = toArray();
      StringBuilder s = new StringBuilder("Matrix4f:\n");
      for (int r = 0; r < 4; r++) s.append(a[r * 4]).append(' ').append(a[r * 4 + 1]).append(' ').append(a[r * 4 + 2]).append(' ').append(a[r * 4 + 3]).append('\n');
      return s.toString();
   }
}
