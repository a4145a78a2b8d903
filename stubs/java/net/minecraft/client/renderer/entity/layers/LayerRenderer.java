// Stand-in for Minecraft's LayerRenderer: a layer drawn on top of an entity model.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;

public abstract class LayerRenderer<T extends Entity, M extends EntityModel<T>> {
   private final IEntityRenderer<T, M> field_215335_a;

   public LayerRenderer(IEntityRenderer<T, M> renderer) {
      field_215335_a = renderer;
   }

   public M func_215332_c() {
      return field_215335_a.func_217764_d();
   }
}
