/*
 * Once per client tick, this swaps the renderer registered under EntityType.field_200765_E for a
 * wrapper, then applies auto sprint when auto_sprint is on. The wrapper keeps the renderer it
 * displaced and hands control back to it when item_physics is off, when the stack is empty, or
 * when func_174872_o is zero. In every other case it lays the model flat, spins it while
 * func_233570_aj_ is false, and draws one to five copies. The replaced flag is the only state kept
 * across ticks.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;

/**
 * Swaps the dropped item renderer for one that lays items flat when item physics is enabled,
 * and applies auto sprint each client tick.
 */
public final class ItemPhysicsHook {
  /**
   * The constructor is private, so this shared instance is the only one.
   */
  public static final ItemPhysicsHook INSTANCE = new ItemPhysicsHook();

  /**
   * Becomes true once the wrapper is confirmed in the map. After that, replaceItemRenderer returns
   * at once and never checks the map again.
   */
  private boolean replaced;

  private ItemPhysicsHook() {
  }

  @SubscribeEvent
  public void onClientTick(TickEvent.ClientTickEvent event) {
    // Only the END phase does any work, so START events return here.
    if (event.phase != TickEvent.Phase.END) return;
    Minecraft mc = Minecraft.func_71410_x();
    // This runs before the null checks below, so the swap is still tried on ticks where the sprint
    // part returns early.
    replaceItemRenderer(mc);
    if (mc.field_71439_g == null || mc.field_71441_e == null) return;
    if (!ConfigManager.get().expansion().enabled("auto_sprint")) return;
    // True only when field_192832_b is strictly above 0.8, so exactly 0.8 gives false.
    boolean forward = mc.field_71439_g.field_71158_b.field_192832_b > 0.8F;
    // All four checks must pass. The last one accepts either a func_75116_a result above 6 or a
    // set field_75101_c, so a result of exactly 6 fails unless that flag is set.
    boolean canSprint = !mc.field_71439_g.func_225608_bj_()
        && !mc.field_71439_g.field_70123_F
        && !mc.field_71439_g.func_184587_cr()
        && (mc.field_71439_g.func_71024_bL().func_75116_a() > 6 || mc.field_71439_g.field_71075_bZ.field_75101_c);
    // This is called every tick with the combined result, so sprint is switched off as soon as
    // either condition fails, not only switched on.
    mc.field_71439_g.func_70031_b(forward && canSprint);
  }

  /**
   * Retried every tick until it succeeds. If the map entry is neither the wrapper nor an
   * ItemRenderer (null, for example), replaced stays false and the next tick checks again.
   */
  private void replaceItemRenderer(Minecraft mc) {
    if (replaced) return;
    EntityRendererManager manager = mc.func_175598_ae();
    EntityRenderer<?> current = manager.field_78729_o.get(EntityType.field_200765_E);
    // Already wrapped. Without this check the wrapper would wrap itself and use itself as its own
    // fallback.
    if (current instanceof ItemPhysicsRenderer) {
      replaced = true;
      return;
    }
    if (current instanceof ItemRenderer) {
      // The displaced renderer becomes the fallback. func_175599_af supplies the model renderer
      // that both the wrapper and its superclass draw with.
      manager.field_78729_o.put(EntityType.field_200765_E, new ItemPhysicsRenderer(manager, mc.func_175599_af(), (ItemRenderer) current));
      replaced = true;
    }
  }

  /**
   * Extends ItemRenderer so it can sit in the same map slot, while delegating to the instance it
   * replaced.
   */
  private static final class ItemPhysicsRenderer extends ItemRenderer {
    /**
     * Scales field_70290_d into the extra depth offset for most models. For example, a value of 10
     * gives -0.04 - 0.0796 = -0.1196.
     */
    private static final double ROTATION_SCALE = 0.007957747154594767;

    /**
     * Written with its full package because the class's own supertype has the same simple name.
     */
    private final net.minecraft.client.renderer.ItemRenderer itemRenderer;
    private final ItemRenderer vanillaItemRenderer;
    /**
     * Reseeded before each draw, so the scatter offsets stay the same from frame to frame for a
     * given item.
     */
    private final Random random = new Random();

    private ItemPhysicsRenderer(EntityRendererManager manager, net.minecraft.client.renderer.ItemRenderer itemRenderer, ItemRenderer vanillaItemRenderer) {
      super(manager, itemRenderer);
      this.itemRenderer = itemRenderer;
      this.vanillaItemRenderer = vanillaItemRenderer;
      this.field_76989_e = 0.15F;
      this.field_76987_f = 0.75F;
    }

    @Override
    public void func_225623_a_(ItemEntity entityIn, float entityYaw, float partialTicks, MatrixStack matrixStackIn, IRenderTypeBuffer bufferIn, int packedLightIn) {
      // Checked on every frame, so toggling item_physics takes effect at once without reinstalling
      // the renderer.
      if (!ConfigManager.get().expansion().enabled("item_physics")) {
        this.vanillaItemRenderer.func_225623_a_(entityIn, entityYaw, partialTicks, matrixStackIn, bufferIn, packedLightIn);
        return;
      }

      ItemStack itemstack = entityIn.func_92059_d();
      if (itemstack.func_190926_b() || entityIn.func_174872_o() == 0) {
        this.vanillaItemRenderer.func_225623_a_(entityIn, entityYaw, partialTicks, matrixStackIn, bufferIn, packedLightIn);
        return;
      }

      matrixStackIn.func_227860_a_();
      // The seed is the item id plus func_77952_i, so id 5 with value 3 and id 3 with value 5 get
      // the same offsets.
      this.random.setSeed(Item.func_150891_b(itemstack.func_77973_b()) + itemstack.func_77952_i());
      IBakedModel model = this.itemRenderer.func_184393_a(itemstack, entityIn.field_70170_p, null);
      boolean gui3d = model.func_177556_c();
      int count = countStackDisplay(itemstack);

      matrixStackIn.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90.0F));
      float yaw = entityIn.field_70177_z;
      // A yaw within 0.001 of zero is replaced by field_70290_d multiplied by 57.29578.
      if (Math.abs(yaw) < 0.001F) yaw = entityIn.field_70290_d * 57.29578F;
      matrixStackIn.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(yaw));
      // Grows by 12 for each tick of func_174872_o plus the partial tick. For example, 30 at
      // partialTicks 0.5 gives 366. It stays at 0 while func_233570_aj_ is true.
      float spin = entityIn.func_233570_aj_() ? 0.0F : (entityIn.func_174872_o() + partialTicks) * 12.0F;

      if (model.func_230044_c_()) {
        matrixStackIn.func_227861_a_(0.0D, -0.2D, -0.08D);
      } else {
        // Sinks by a base of 0.04 plus the ROTATION_SCALE term. Models where func_230044_c_ is
        // true take the fixed offset above instead.
        matrixStackIn.func_227861_a_(0.0D, 0.0D, -0.04D - (double) entityIn.field_70290_d * ROTATION_SCALE);
      }

      // For func_177556_c models the spin pivots 0.2 above the origin: translate up, rotate,
      // translate back. Other models spin about the origin itself.
      double bob = gui3d ? 0.20D : 0.0D;
      if (bob != 0.0D) matrixStackIn.func_227861_a_(0.0D, bob, 0.0D);
      matrixStackIn.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(spin));
      if (bob != 0.0D) matrixStackIn.func_227861_a_(0.0D, -bob, 0.0D);
      // Centres flat models along z. With count 3 the first copy starts at -0.09375, and each copy
      // steps +0.09375 after it is drawn, giving -0.09375, 0 and 0.09375.
      if (!gui3d) matrixStackIn.func_227861_a_(0.0D, 0.0D, -0.09375F * (count - 1) * 0.5F);

      for (int i = 0; i < count; ++i) {
        matrixStackIn.func_227860_a_();
        // The first copy stays at the origin. Later copies of func_177556_c models get a seeded
        // offset of up to 0.15 on each axis.
        if (i > 0 && gui3d) {
          float x = (this.random.nextFloat() * 2.0F - 1.0F) * 0.15F;
          float y = (this.random.nextFloat() * 2.0F - 1.0F) * 0.15F;
          float z = (this.random.nextFloat() * 2.0F - 1.0F) * 0.15F;
          matrixStackIn.func_227861_a_(x, y, z);
        }

        this.itemRenderer.func_229111_a_(itemstack, ItemCameraTransforms.TransformType.GROUND, false, matrixStackIn, bufferIn, packedLightIn, OverlayTexture.field_229196_a_, model);
        // Pops the per-copy push, discarding the random offset, before the flat-model step moves
        // the outer level.
        matrixStackIn.func_227865_b_();
        if (!gui3d) matrixStackIn.func_227861_a_(0.0D, 0.0D, 0.09375D);
      }

      // Matches the push before the loop, so the caller gets its matrix stack back unchanged.
      matrixStackIn.func_227865_b_();
    }

    /**
     * Maps stack size to the number of copies drawn: 1 or less gives 1, 2 to 16 gives 2, 17 to 32
     * gives 3, 33 to 48 gives 4, and above 48 gives 5.
     */
    private static int countStackDisplay(ItemStack stack) {
      if (stack.func_190916_E() > 48) return 5;
      if (stack.func_190916_E() > 32) return 4;
      if (stack.func_190916_E() > 16) return 3;
      return stack.func_190916_E() > 1 ? 2 : 1;
    }

    @Override
    public ResourceLocation func_110775_a(ItemEntity entity) {
      return this.vanillaItemRenderer.func_110775_a(entity);
    }
  }
}
