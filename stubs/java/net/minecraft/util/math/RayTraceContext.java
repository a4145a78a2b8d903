// Stand-in for Minecraft's RayTraceContext: the segment and modes of a block ray trace.
package net.minecraft.util.math;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.IBlockReader;

public class RayTraceContext {
   private final Vector3d field_222257_a;
   private final Vector3d field_222258_b;
   private final RayTraceContext.BlockMode field_222259_c;
   private final RayTraceContext.FluidMode field_222260_d;
   private final Entity field_222261_e;

   public RayTraceContext(Vector3d start, Vector3d end, RayTraceContext.BlockMode blockMode, RayTraceContext.FluidMode fluidMode, Entity entity) {
      this.field_222257_a = start;
      this.field_222258_b = end;
      this.field_222259_c = blockMode;
      this.field_222260_d = fluidMode;
      this.field_222261_e = entity;
   }

   public Vector3d func_222253_b() {
      return field_222257_a;
   }

   public Vector3d func_222250_a() {
      return field_222258_b;
   }

   /**
    * Always uses the state's func_196954_c shape, unlike Minecraft, where the block mode chooses
    * which of the block's shapes to return.
    */
   public VoxelShape func_222251_a(BlockState state, IBlockReader world, BlockPos pos) {
      return state.func_196954_c(world, pos);
   }

   public enum BlockMode {
      COLLIDER,
      OUTLINE,
      VISUAL
   }

   public enum FluidMode {
      NONE,
      SOURCE_ONLY,
      ANY
   }
}
