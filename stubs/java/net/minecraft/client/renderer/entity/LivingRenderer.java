// Stand-in for Minecraft's LivingRenderer: holds the entity model and the layer list.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.LivingEntity;

/**
 * Adds no render override, so neither the model nor the layers are ever drawn; the game's living
 * renderer draws the model, then each layer.
 */
public abstract class LivingRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements IEntityRenderer<T, M> {
   protected M field_77045_g;
   protected final List<LayerRenderer<T, M>> field_177097_h = new ArrayList<>();

   public LivingRenderer(EntityRendererManager manager, M model, float shadowSize) {
      super(manager);
      field_77045_g = model;
      field_76989_e = shadowSize;
   }

   public final boolean func_177094_a(LayerRenderer<T, M> layer) {
      return field_177097_h.add(layer);
   }

   @Override
   public M func_217764_d() {
      return field_77045_g;
   }
}
