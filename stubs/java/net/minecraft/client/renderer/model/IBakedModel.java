// Stand-in for Minecraft's IBakedModel: the flags the mod reads from an item's model.
package net.minecraft.client.renderer.model;

public interface IBakedModel {
   boolean func_177556_c();

   boolean func_230044_c_();
}
