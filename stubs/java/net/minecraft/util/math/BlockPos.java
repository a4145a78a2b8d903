// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3i;

public class BlockPos extends Vector3i {
   public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

   public BlockPos(int x, int y, int z) {
      super(x, y, z);
   }

   public BlockPos(double x, double y, double z) {
      super(x, y, z);
   }

   /**
    * New object even for zero offset; the game returns this.
    */
   public BlockPos func_177982_a(int x, int y, int z) {
      return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
   }

   public BlockPos func_185334_h() {
      return this;
   }
}
