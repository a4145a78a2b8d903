// Stand-in for Minecraft's Blocks: the block kinds the mod names.
package net.minecraft.block;

public class Blocks {
   public static final Block field_150350_a = new Block("air", true, false, 0.0F);
   public static final Block field_150355_j = new Block("water", false, false, 100.0F);
   public static final Block field_150353_l = new Block("lava", false, false, 100.0F);
}
