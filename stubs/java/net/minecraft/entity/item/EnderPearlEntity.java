// Stand-in for Minecraft's EnderPearlEntity: a thrown ender pearl (position and motion only).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

/**
 * Unlike the game, tick neither moves the pearl nor pulls it down.
 */
public class EnderPearlEntity extends Entity {
   private static final EntityType<EnderPearlEntity> TYPE = new EntityType<>("ender_pearl", 0.25F, 0.25F);

   public EnderPearlEntity(EntityType<? extends EnderPearlEntity> type, World world) {
      super(type, world);
   }

   public EnderPearlEntity(World world, double x, double y, double z) {
      this(TYPE, world);
      func_70012_b(x, y, z, 0.0F, 0.0F);
   }
}
