// Stand-in for Minecraft's AbstractBlock: a block kind and its state's air flag and shape.
package net.minecraft.block;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;

public abstract class AbstractBlock {
   protected final boolean isAir;
   protected final boolean hasShape;
   protected final float hardness;

   protected AbstractBlock(boolean isAir, boolean hasShape, float hardness) {
      this.isAir = isAir;
      this.hasShape = hasShape;
      this.hardness = hardness;
   }

   public abstract static class AbstractBlockState {
      private final Block block;

      protected AbstractBlockState(Block block) {
         this.block = block;
      }

      public Block func_177230_c() {
         return block;
      }

      public boolean func_196958_f() {
         return block.isAir;
      }

      public float func_185887_b(IBlockReader world, BlockPos pos) {
         return block.hardness;
      }

      // Bare-handed and harvestable: the game's 1 / hardness / 30 per tick (-1 hardness: unbreakable).
      public float func_185903_a(PlayerEntity player, IBlockReader world, BlockPos pos) {
         float hardness = func_185887_b(world, pos);
         return hardness == -1.0F ? 0.0F : 1.0F / hardness / 30.0F;
      }

      public VoxelShape func_196954_c(IBlockReader world, BlockPos pos) {
         return block.hasShape ? VoxelShapes.func_197868_b() : VoxelShapes.func_197880_a();
      }
   }
}
