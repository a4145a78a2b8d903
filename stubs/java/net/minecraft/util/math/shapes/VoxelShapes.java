// Stand-in for Minecraft's VoxelShapes: the empty and full-block shapes.
package net.minecraft.util.math.shapes;

import net.minecraft.util.math.AxisAlignedBB;

public final class VoxelShapes {
   private static final VoxelShape EMPTY = new VoxelShape(null);
   private static final VoxelShape FULL = new VoxelShape(new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D));

   public static VoxelShape func_197880_a() {
      return EMPTY;
   }

   public static VoxelShape func_197868_b() {
      return FULL;
   }
}
