// Stand-in for Minecraft's Vector3i: an int 3-vector (BlockPos's supertype).
package net.minecraft.util.math.vector;

public class Vector3i implements Comparable<Vector3i> {
   private int field_177962_a;
   private int field_177960_b;
   private int field_177961_c;

   public Vector3i(int x, int y, int z) {
      field_177962_a = x;
      field_177960_b = y;
      field_177961_c = z;
   }

   public Vector3i(double x, double y, double z) {
      this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
   }

   public int func_177958_n() {
      return field_177962_a;
   }

   public int func_177956_o() {
      return field_177960_b;
   }

   public int func_177952_p() {
      return field_177961_c;
   }

   @Override
   public int compareTo(Vector3i o) {
      if (func_177956_o() != o.func_177956_o()) return func_177956_o() - o.func_177956_o();
      if (func_177952_p() != o.func_177952_p()) return func_177952_p() - o.func_177952_p();
      return func_177958_n() - o.func_177958_n();
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof Vector3i)) return false;
      Vector3i v = (Vector3i) o;
      return v.func_177958_n() == func_177958_n() && v.func_177956_o() == func_177956_o() && v.func_177952_p() == func_177952_p();
   }

   @Override
   public int hashCode() {
      return (func_177956_o() + func_177952_p() * 31) * 31 + func_177958_n();
   }

   @Override
   public String toString() {
      // Prints [x, y, z], where the game's Vector3i uses Guava's MoreObjects.toStringHelper,
      // giving the class name and {x=.., y=.., z=..}.
      return "[" + func_177958_n() + ", " + func_177956_o() + ", " + func_177952_p() + "]";
   }
}
