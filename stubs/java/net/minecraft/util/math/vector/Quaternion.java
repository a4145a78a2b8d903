// Stand-in for Minecraft's Quaternion: rotation quaternion with the real math.
package net.minecraft.util.math.vector;

public final class Quaternion {
   public static final Quaternion field_227060_a_ = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);
   private float field_195895_a;
   private float field_195896_b;
   private float field_195897_c;
   private float field_195898_d;

   public Quaternion(float x, float y, float z, float w) {
      field_195895_a = x;
      field_195896_b = y;
      field_195897_c = z;
      field_195898_d = w;
   }

   public Quaternion(Vector3f axis, float angle, boolean degrees) {
      if (degrees) angle *= (float) Math.PI / 180.0F;
      float s = (float) Math.sin(angle / 2.0F);
      field_195895_a = axis.func_195899_a() * s;
      field_195896_b = axis.func_195900_b() * s;
      field_195897_c = axis.func_195902_c() * s;
      field_195898_d = (float) Math.cos(angle / 2.0F);
   }

   public Quaternion(float xAngle, float yAngle, float zAngle, boolean degrees) {
      if (degrees) {
         xAngle *= (float) Math.PI / 180.0F;
         yAngle *= (float) Math.PI / 180.0F;
         zAngle *= (float) Math.PI / 180.0F;
      }
      float sx = (float) Math.sin(0.5F * xAngle), cx = (float) Math.cos(0.5F * xAngle);
      float sy = (float) Math.sin(0.5F * yAngle), cy = (float) Math.cos(0.5F * yAngle);
      float sz = (float) Math.sin(0.5F * zAngle), cz = (float) Math.cos(0.5F * zAngle);
      field_195895_a = sx * cy * cz + cx * sy * sz;
      field_195896_b = cx * sy * cz - sx * cy * sz;
      field_195897_c = sx * sy * cz + cx * cy * sz;
      field_195898_d = cx * cy * cz - sx * sy * sz;
   }

   public Quaternion(Quaternion other) {
      this(other.field_195895_a, other.field_195896_b, other.field_195897_c, other.field_195898_d);
   }

   public float func_195889_a() {
      return field_195895_a;
   }

   public float func_195891_b() {
      return field_195896_b;
   }

   public float func_195893_c() {
      return field_195897_c;
   }

   public float func_195894_d() {
      return field_195898_d;
   }

   public void func_195890_a(Quaternion q) {
      float x = field_195895_a, y = field_195896_b, z = field_195897_c, w = field_195898_d;
      float qx = q.field_195895_a, qy = q.field_195896_b, qz = q.field_195897_c, qw = q.field_195898_d;
      field_195895_a = w * qx + x * qw + y * qz - z * qy;
      field_195896_b = w * qy - x * qz + y * qw + z * qx;
      field_195897_c = w * qz + x * qy - y * qx + z * qw;
      field_195898_d = w * qw - x * qx - y * qy - z * qz;
   }

   public void func_195892_e() {
      field_195895_a = -field_195895_a;
      field_195896_b = -field_195896_b;
      field_195897_c = -field_195897_c;
   }

   public void func_227066_a_(float x, float y, float z, float w) {
      field_195895_a = x;
      field_195896_b = y;
      field_195897_c = z;
      field_195898_d = w;
   }

   public void func_227067_f_() {
      float len = field_195895_a * field_195895_a + field_195896_b * field_195896_b + field_195897_c * field_195897_c + field_195898_d * field_195898_d;
      // Scales by the exact 1/sqrt of the squared length, where the game's Quaternion uses
      // MathHelper.fastInvSqrt, so results can differ from the game's in the last bits.
      if (len > 1.0E-6F) {
         float inv = (float) (1.0 / Math.sqrt(len));
         field_195895_a *= inv;
         field_195896_b *= inv;
         field_195897_c *= inv;
         field_195898_d *= inv;
      } else {
         func_227066_a_(0.0F, 0.0F, 0.0F, 0.0F);
      }
   }

   public Quaternion func_227068_g_() {
      return new Quaternion(this);
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof Quaternion)) return false;
      Quaternion q = (Quaternion) o;
      // Compares with ==, so 0.0 equals -0.0 and a NaN component never matches, unlike the game's
      // Quaternion, which compares each component with Float.compare.
      return q.field_195895_a == field_195895_a && q.field_195896_b == field_195896_b && q.field_195897_c == field_195897_c && q.field_195898_d == field_195898_d;
   }

   @Override
   public int hashCode() {
      return 31 * (31 * (31 * Float.hashCode(field_195895_a) + Float.hashCode(field_195896_b)) + Float.hashCode(field_195897_c)) + Float.hashCode(field_195898_d);
   }

   @Override
   public String toString() {
      return "Quaternion[" + field_195898_d + " + " + field_195895_a + "i + " + field_195896_b + "j + " + field_195897_c + "k]";
   }
}
