// Stand-in for Forge's LivingDeathEvent: posted when a living entity dies.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * No DamageSource here; Forge's event also offers getSource().
 */
@Cancelable
public class LivingDeathEvent extends LivingEvent {
   public LivingDeathEvent(LivingEntity entity) {
      super(entity);
   }
}
