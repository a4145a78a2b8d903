// Stand-in for Minecraft's BlockState: the state of a block cell (one state per block here).
package net.minecraft.block;

import net.minecraftforge.common.extensions.IForgeBlockState;

public class BlockState extends AbstractBlock.AbstractBlockState implements IForgeBlockState {
   public BlockState(Block block) {
      super(block);
   }

   @Override
   public String toString() {
      return func_177230_c().toString();
   }
}
