// Stand-in for Minecraft's Block: a named block kind with one state; no behaviour.
package net.minecraft.block;

public class Block extends AbstractBlock {
   private final String name;
   private final BlockState defaultState;

   // isAir: the block is air; hasShape: it fills the whole cell (liquids and air have no shape); hardness as the game's (-1 unbreakable).
   public Block(String name, boolean isAir, boolean hasShape, float hardness) {
      super(isAir, hasShape, hardness);
      this.name = name;
      this.defaultState = new BlockState(this);
      net.minecraft.util.registry.Registry.func_218325_a(net.minecraft.util.registry.Registry.field_212618_g, name, this);
   }

   public final BlockState func_176223_P() {
      return defaultState;
   }

   @Override
   public String toString() {
      return "Block{minecraft:" + name + "}";
   }
}
