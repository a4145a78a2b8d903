// Stand-in for Minecraft's EntityType: an entity kind's name and size.
package net.minecraft.entity;

import net.minecraft.entity.item.ItemEntity;

public class EntityType<T extends Entity> {
   public static final EntityType<ItemEntity> field_200765_E = new EntityType<>("item", 0.25F, 0.25F);

   private final String name;
   private final float width;
   private final float height;

   public EntityType(String name, float width, float height) {
      this.name = name;
      this.width = width;
      this.height = height;
   }

   String name() {
      return name;
   }

   float width() {
      return width;
   }

   float height() {
      return height;
   }

   @Override
   public String toString() {
      return "entity.minecraft." + name;
   }
}
