// Stand-in for Minecraft's Vector3d: an immutable double 3-vector with the real math.
package net.minecraft.util.math.vector;

public class Vector3d {
   public static final Vector3d field_186680_a = new Vector3d(0.0D, 0.0D, 0.0D);
   public final double field_72450_a;
   public final double field_72448_b;
   public final double field_72449_c;

   public Vector3d(double x, double y, double z) {
      field_72450_a = x;
      field_72448_b = y;
      field_72449_c = z;
   }

   public Vector3d(Vector3f vec) {
      this(vec.func_195899_a(), vec.func_195900_b(), vec.func_195902_c());
   }

   public static Vector3d func_237489_a_(Vector3i pos) {
      return new Vector3d(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D);
   }

   public Vector3d func_72432_b() {
      // Takes the root in double, where the game passes it through MathHelper.sqrt and so rounds
      // the length to float; func_72438_d and func_72433_c differ from the game in the same way.
      double len = Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
      return len < 1.0E-4D ? field_186680_a : new Vector3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
   }

   public double func_72430_b(Vector3d vec) {
      return field_72450_a * vec.field_72450_a + field_72448_b * vec.field_72448_b + field_72449_c * vec.field_72449_c;
   }

   public Vector3d func_72431_c(Vector3d vec) {
      return new Vector3d(field_72448_b * vec.field_72449_c - field_72449_c * vec.field_72448_b,
            field_72449_c * vec.field_72450_a - field_72450_a * vec.field_72449_c,
            field_72450_a * vec.field_72448_b - field_72448_b * vec.field_72450_a);
   }

   public Vector3d func_178788_d(Vector3d vec) {
      return func_72441_c(-vec.field_72450_a, -vec.field_72448_b, -vec.field_72449_c);
   }

   public Vector3d func_178787_e(Vector3d vec) {
      return func_72441_c(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
   }

   public Vector3d func_72441_c(double x, double y, double z) {
      return new Vector3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
   }

   public double func_72438_d(Vector3d vec) {
      return Math.sqrt(func_72436_e(vec));
   }

   public double func_72436_e(Vector3d vec) {
      double dx = vec.field_72450_a - field_72450_a, dy = vec.field_72448_b - field_72448_b, dz = vec.field_72449_c - field_72449_c;
      return dx * dx + dy * dy + dz * dz;
   }

   public Vector3d func_186678_a(double factor) {
      return new Vector3d(field_72450_a * factor, field_72448_b * factor, field_72449_c * factor);
   }

   public double func_72433_c() {
      return Math.sqrt(func_189985_c());
   }

   public double func_189985_c() {
      return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
   }

   public double func_82615_a() {
      return field_72450_a;
   }

   public double func_82617_b() {
      return field_72448_b;
   }

   public double func_82616_c() {
      return field_72449_c;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof Vector3d)) return false;
      Vector3d v = (Vector3d) o;
      return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0 && Double.compare(v.field_72449_c, field_72449_c) == 0;
   }

   @Override
   public int hashCode() {
      return 31 * (31 * Double.hashCode(field_72450_a) + Double.hashCode(field_72448_b)) + Double.hashCode(field_72449_c);
   }

   @Override
   public String toString() {
      return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
   }
}
