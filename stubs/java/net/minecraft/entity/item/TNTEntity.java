// Stand-in for Minecraft's TNTEntity: primed TNT and its fuse, which counts down each tick.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class TNTEntity extends Entity {
   private static final EntityType<TNTEntity> TYPE = new EntityType<>("tnt", 0.98F, 0.98F);
   private int field_70516_a = 80;

   public TNTEntity(EntityType<? extends TNTEntity> type, World world) {
      super(type, world);
   }

   public TNTEntity(World world, double x, double y, double z) {
      this(TYPE, world);
      func_70012_b(x, y, z, 0.0F, 0.0F);
   }

   @Override
   public void func_70071_h_() {
      // The game's tick applies gravity and motion first; here the TNT never moves.
      super.func_70071_h_();
      if (--field_70516_a <= 0) func_70106_y();
   }

   public void func_184534_a(int fuse) {
      field_70516_a = fuse;
   }

   public int func_184536_l() {
      return field_70516_a;
   }
}
