// Stand-in for Minecraft's ZombieEntity: a hostile mob; no AI.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class ZombieEntity extends MonsterEntity {
   private static final EntityType<ZombieEntity> TYPE = new EntityType<>("zombie", 0.6F, 1.95F);

   public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
      super(type, world);
   }

   // Not a game constructor (the game builds mobs from their EntityType): a zombie in the world.
   public ZombieEntity(World world) {
      this(TYPE, world);
   }
}
