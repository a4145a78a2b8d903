// Stand-in for Minecraft's MobEntity: a living mob holding what it wears and carries; no AI.
package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * Worn armour is not listed by func_184193_aE here, unlike the game's MobEntity.
 */
public abstract class MobEntity extends LivingEntity {
   private final Map<EquipmentSlotType, ItemStack> equipment = new EnumMap<>(EquipmentSlotType.class);

   protected MobEntity(EntityType<? extends MobEntity> type, World world) {
      super(type, world);
   }

   @Override
   public ItemStack func_184582_a(EquipmentSlotType slot) {
      return equipment.getOrDefault(slot, ItemStack.field_190927_a);
   }

   @Override
   public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
      equipment.put(slot, stack);
   }
}
