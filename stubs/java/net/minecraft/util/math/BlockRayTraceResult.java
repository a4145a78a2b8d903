// Stand-in for Minecraft's BlockRayTraceResult: a ray's hit on a block (or a miss).
package net.minecraft.util.math;

import net.minecraft.util.Direction;
import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
   private final Direction field_216354_b;
   private final BlockPos field_216355_c;
   private final boolean field_216353_d;
   private final boolean field_216357_e;

   public BlockRayTraceResult(Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
      this(false, hitVec, face, pos, inside);
   }

   private BlockRayTraceResult(boolean miss, Vector3d hitVec, Direction face, BlockPos pos, boolean inside) {
      super(hitVec);
      this.field_216353_d = miss;
      this.field_216354_b = face;
      this.field_216355_c = pos;
      this.field_216357_e = inside;
   }

   public static BlockRayTraceResult func_216352_a(Vector3d hitVec, Direction face, BlockPos pos) {
      return new BlockRayTraceResult(true, hitVec, face, pos, false);
   }

   public BlockPos func_216350_a() {
      return field_216355_c;
   }

   public Direction func_216354_b() {
      return field_216354_b;
   }

   public boolean func_216359_d() {
      return field_216357_e;
   }

   @Override
   public RayTraceResult.Type func_216346_c() {
      return field_216353_d ? RayTraceResult.Type.MISS : RayTraceResult.Type.BLOCK;
   }
}
