// Stand-in for Minecraft's EntityRenderer: a renderer registered for an entity type; the base draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class EntityRenderer<T extends Entity> {
   protected final EntityRendererManager field_76990_c;
   protected float field_76989_e;
   protected float field_76987_f = 1.0F;

   protected EntityRenderer(EntityRendererManager manager) {
      field_76990_c = manager;
   }

   /**
    * Draws nothing; the game's base renderer draws the entity's name tag here when it should show
    * one.
    */
   public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
   }

   public abstract ResourceLocation func_110775_a(T entity);
}
