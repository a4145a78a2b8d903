// Stand-in for Minecraft's AxisAlignedBB: an immutable box with the real math the mod uses.
package net.minecraft.util.math;

import java.util.Optional;
import net.minecraft.util.math.vector.Vector3d;

public class AxisAlignedBB {
   public final double field_72340_a;
   public final double field_72338_b;
   public final double field_72339_c;
   public final double field_72336_d;
   public final double field_72337_e;
   public final double field_72334_f;

   public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
      field_72340_a = Math.min(x1, x2);
      field_72338_b = Math.min(y1, y2);
      field_72339_c = Math.min(z1, z2);
      field_72336_d = Math.max(x1, x2);
      field_72337_e = Math.max(y1, y2);
      field_72334_f = Math.max(z1, z2);
   }

   public AxisAlignedBB(BlockPos pos) {
      this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), pos.func_177958_n() + 1, pos.func_177956_o() + 1, pos.func_177952_p() + 1);
   }

   public AxisAlignedBB(Vector3d a, Vector3d b) {
      this(a.field_72450_a, a.field_72448_b, a.field_72449_c, b.field_72450_a, b.field_72448_b, b.field_72449_c);
   }

   public double func_216364_b() {
      return field_72336_d - field_72340_a;
   }

   public double func_216360_c() {
      return field_72337_e - field_72338_b;
   }

   public double func_216362_d() {
      return field_72334_f - field_72339_c;
   }

   public AxisAlignedBB func_72314_b(double x, double y, double z) {
      return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
   }

   public AxisAlignedBB func_186662_g(double value) {
      return func_72314_b(value, value, value);
   }

   public AxisAlignedBB func_72317_d(double x, double y, double z) {
      return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z, field_72336_d + x, field_72337_e + y, field_72334_f + z);
   }

   public AxisAlignedBB func_186670_a(BlockPos pos) {
      return func_72317_d(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
   }

   public Vector3d func_189972_c() {
      return new Vector3d((field_72340_a + field_72336_d) / 2.0D, (field_72338_b + field_72337_e) / 2.0D, (field_72339_c + field_72334_f) / 2.0D);
   }

   public boolean func_72318_a(Vector3d vec) {
      return vec.field_72450_a >= field_72340_a && vec.field_72450_a < field_72336_d && vec.field_72448_b >= field_72338_b
            && vec.field_72448_b < field_72337_e && vec.field_72449_c >= field_72339_c && vec.field_72449_c < field_72334_f;
   }

   // Slab test: the first point where the segment from..to enters this box.
   public Optional<Vector3d> func_216365_b(Vector3d from, Vector3d to) {
      double[] lo = {field_72340_a, field_72338_b, field_72339_c};
      double[] hi = {field_72336_d, field_72337_e, field_72334_f};
      double[] o = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
      double[] d = {to.field_72450_a - o[0], to.field_72448_b - o[1], to.field_72449_c - o[2]};
      // With tMin starting at 0, a segment that starts inside the box gives from itself, while
      // Minecraft's version counts only faces crossed at a positive distance and gives empty then.
      // For example, with box 0..1 and a segment from (0.5, 0.5, 0.5) to (2, 0.5, 0.5), the x axis
      // gives t1 = -1/3 and t2 = 1/3, so tMin stays 0 and from comes back.
      double tMin = 0.0D, tMax = 1.0D;
      for (int i = 0; i < 3; i++) {
         if (Math.abs(d[i]) < 1.0E-9D) {
            if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty();
         } else {
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return Optional.empty();
         }
      }
      return Optional.of(new Vector3d(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin));
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof AxisAlignedBB)) return false;
      AxisAlignedBB b = (AxisAlignedBB) o;
      return b.field_72340_a == field_72340_a && b.field_72338_b == field_72338_b && b.field_72339_c == field_72339_c
            && b.field_72336_d == field_72336_d && b.field_72337_e == field_72337_e && b.field_72334_f == field_72334_f;
   }

   @Override
   public int hashCode() {
      return java.util.Arrays.hashCode(new double[] {field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f});
   }

   @Override
   public String toString() {
      return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
   }
}
