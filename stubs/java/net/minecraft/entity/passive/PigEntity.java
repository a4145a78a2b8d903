// Stand-in for Minecraft's PigEntity: a passive mob (the game's AnimalEntity levels between are left out); no AI.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class PigEntity extends MobEntity {
   private static final EntityType<PigEntity> TYPE = new EntityType<>("pig", 0.9F, 0.9F);

   public PigEntity(EntityType<? extends PigEntity> type, World world) {
      super(type, world);
   }

   // Not a game constructor (the game builds mobs from their EntityType): a pig in the world.
   public PigEntity(World world) {
      this(TYPE, world);
   }
}
