// Stand-in for Forge's LivingEvent: an event about one living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public class LivingEvent extends EntityEvent {
   private final LivingEntity entityLiving;

   public LivingEvent(LivingEntity entity) {
      super(entity);
      this.entityLiving = entity;
   }

   public LivingEntity getEntityLiving() {
      return entityLiving;
   }

   @Cancelable
   public static class LivingUpdateEvent extends LivingEvent {
      public LivingUpdateEvent(LivingEntity entity) {
         super(entity);
      }
   }
}
