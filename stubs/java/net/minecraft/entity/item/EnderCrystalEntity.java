// Stand-in for Minecraft's EnderCrystalEntity: an end crystal (position only).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class EnderCrystalEntity extends Entity {
   private static final EntityType<EnderCrystalEntity> TYPE = new EntityType<>("end_crystal", 2.0F, 2.0F);

   public EnderCrystalEntity(EntityType<? extends EnderCrystalEntity> type, World world) {
      super(type, world);
   }

   public EnderCrystalEntity(World world, double x, double y, double z) {
      this(TYPE, world);
      func_70012_b(x, y, z, 0.0F, 0.0F);
   }
}
