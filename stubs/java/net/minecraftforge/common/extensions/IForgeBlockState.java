// Stand-in for Forge's IForgeBlockState: the Forge extension methods on BlockState the mod calls.
package net.minecraftforge.common.extensions;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;

public interface IForgeBlockState {
   default BlockState getBlockState() {
      return (BlockState) this;
   }

   default boolean isAir(IBlockReader world, BlockPos pos) {
      // Ignores world and pos, where Forge asks the block's own overridable isAir.
      return getBlockState().func_196958_f();
   }
}
