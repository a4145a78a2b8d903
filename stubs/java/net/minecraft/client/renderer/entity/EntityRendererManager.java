// Stand-in for Minecraft's EntityRendererManager: renderers by entity type (the dropped-item one registered) and the player renderers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.world.World;

public class EntityRendererManager {
   public final Map<EntityType<?>, EntityRenderer<?>> field_78729_o = new HashMap<>();
   private final Map<String, PlayerRenderer> field_178636_l = new HashMap<>();
   private final PlayerRenderer field_178637_m;
   public ActiveRenderInfo field_217783_c;
   private Quaternion field_229083_k_;
   private boolean field_178633_r;

   public EntityRendererManager(net.minecraft.client.renderer.ItemRenderer itemRenderer) {
      // Only the dropped-item renderer is registered; the game's manager registers one for every
      // entity type it renders.
      field_78729_o.put(EntityType.field_200765_E, new ItemRenderer(this, itemRenderer));
      field_178637_m = new PlayerRenderer(this);
      field_178636_l.put("default", field_178637_m);
      field_178636_l.put("slim", new PlayerRenderer(this, true));
   }

   /** The game calls this each frame before drawing entities: the camera they face. */
   public void func_229088_a_(World world, ActiveRenderInfo info, Entity pointedEntity) {
      // The world and pointed entity are ignored here; the game's manager stores them along with
      // the camera.
      field_217783_c = info;
      field_229083_k_ = info.func_227995_f_();
   }

   public Quaternion func_229098_b_() {
      return field_229083_k_;
   }

   public void func_178629_b(boolean debugBoundingBox) {
      field_178633_r = debugBoundingBox;
   }

   public boolean func_178634_b() {
      return field_178633_r;
   }

   public Map<String, PlayerRenderer> getSkinMap() {
      return field_178636_l;
   }
}
