/*
 * Spawns a short-lived textured bubble at the middle of each entity the local player attacks, then
 * draws all live bubbles every frame after the world. onAttack records the position, camera
 * rotation and color in a Bubble. on3DRender removes expired bubbles and renders the rest as
 * camera-facing quads whose scale and alpha follow a grow, hold and shrink curve over LIFETIME.
 * The copy-on-write list iterates over a snapshot, so adding or removing bubbles during the loop
 * won't throw; onDisable empties it.
 */
package com.client.module.visual;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.MathUtil;
import com.client.core.util.TimerUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class HitBubbleModule extends Module {

    boolean spin = false;
    boolean alignToCamera = false;

    /**
     * Bubble lifetime in milliseconds, read live through getLifetime.
     */
    int LIFETIME = 1000;
    private float bubbleSize = 1.0F;
    private int color = 0xFF5C74;

    private final CopyOnWriteArrayList<Bubble> bubbles = new CopyOnWriteArrayList<>();
    private final TimerUtil spawnTimer = new TimerUtil();
    private ResourceLocation bubbleTexture;

    public void holyhelperConfigure(int lifetimeTicks, int sizePercent, int color) {
        // Ticks convert at 50 ms each, with a 200 ms floor: 20 ticks give 1000 ms, and 3 ticks
        // give 200.
        this.LIFETIME = Math.max(200, lifetimeTicks * 50);
        // Converts percent to a factor of at least 0.25: 100 gives 1.0, and 10 gives 0.25.
        this.bubbleSize = Math.max(0.25F, sizePercent / 100F);
        this.color = color & 0x00FFFFFF;
    }

    public HitBubbleModule() {
        super("HitBubble", ModuleCategory.Visual, 0);
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        // The event is dropped unless the timer has reached 15 since its last reset. The reset
        // comes before the player check, so it happens even when the attacker is not the local
        // player.
        if (!spawnTimer.hasReached(15.0)) return;

        spawnTimer.reset();

        // Only attacks by the local player spawn a bubble.
        if (mc.field_71439_g != null && event.getPlayer() == mc.field_71439_g) {
            // Центр пузыря — середина высоты цели
            Vector3d entityPos = new Vector3d(
                    event.getTarget().func_226277_ct_(),
                    event.getTarget().func_226278_cu_() + (event.getTarget().func_213302_cg() / 2.0),
                    event.getTarget().func_226281_cx_()
            );

            // The camera rotation at hit time is stored for use when alignToCamera is set. The int
            // color is copied by value, so later configure calls don't recolor existing bubbles.
            bubbles.add(new Bubble(entityPos, event.getTarget().func_213302_cg(),
                    mc.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_(), color));
        }

    }

    @SubscribeEvent
    public void on3DRender(RenderWorldLastEvent event) {
        MatrixStack matrixStack = event.getMatrixStack();

        // Удаляем просроченные пузыри
        bubbles.removeIf(Bubble::needToRemove);

        // Рисуем каждый существующий пузырь
        for (Bubble bubble : bubbles) {
            if (bubble == null) continue; // Проверка на null

            // Камера
            Vector3d cam = mc.field_71460_t.func_215316_n().func_216785_c();
            // Offsets are taken relative to the camera because the quad is positioned from the
            // camera origin.
            double bubbleX = bubble.position.func_82615_a() - cam.func_82615_a();
            double bubbleY = bubble.position.func_82617_b() - cam.func_82617_b();
            double bubbleZ = bubble.position.func_82616_c() - cam.func_82616_c();

            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(bubbleX, bubbleY, bubbleZ);
            // Applying the current camera rotation makes the quad face the viewer.
            matrixStack.func_227863_a_(mc.field_71460_t.func_215316_n().func_227995_f_());

            if (alignToCamera) {
                matrixStack.func_227863_a_(bubble.rotation);
            }

            // Fraction of the lifetime elapsed, capped at 1.
            float lifeProgress = bubble.getLifeProgers();
            float scaleProgress;
            float alpha;

            // At progress 0.15 the grow factor is 0.5, giving scale 0.115 and alpha 0.5; at 0.85
            // the shrink factor is 0.5, giving scale 0.11 and alpha 0.5.
            if (lifeProgress <= 0.30F) {
                // Стадия появления пузыря (30% времени)
                scaleProgress = MathUtil.lerp(0.03f, 0.2f, lifeProgress / 0.30F); // Увеличение размера
                alpha = MathUtil.lerp(0.0f, 1.0f, lifeProgress / 0.30F); // Увеличение непрозрачности
            } else if (lifeProgress <= 0.70F) {
                // Стадия полного размера и яркости (40% времени)
                scaleProgress = 0.3F;
                alpha = 1.0f;
            } else {
                // Стадия исчезновения пузыря (30% времени)
                scaleProgress = MathUtil.lerp(0.2f, 0.02f, (lifeProgress - 0.70F) / 0.30F); // Уменьшение размера
                alpha = MathUtil.lerp(1.0f, 0.0f, (lifeProgress - 0.70F) / 0.30F); // Уменьшение непрозрачности
            }

            // bubbleSize multiplies every stage, so 200 percent doubles the quad.
            scaleProgress *= bubbleSize;

            if (spin) {
                // Rotates lifeProgress*720 degrees, which is two full turns over the lifetime.
                matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(lifeProgress * 360 * 2));
            }
            // Scaling comes last, so it shrinks the quad's half-size of 2: mid-life at bubbleSize
            // 1 gives 2*0.3=0.6 from centre to edge.
            matrixStack.func_227862_a_(scaleProgress, scaleProgress, scaleProgress);

            GlStateManager.func_227740_m_();
            // Ordinary alpha blending, so the alpha from the life curve fades the bubble in and
            // out.
            GlStateManager.func_227676_b_(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_227731_j_();
            GlStateManager.func_227605_A_();

            mc.func_110434_K().func_110577_a(getTexture());
            BufferBuilder bufferBuilder = Tessellator.func_178181_a().func_178180_c();
            // The chained calls below must follow this format's order: position, texture, then
            // color.
            bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

            // Используем цвет пузыря, но с большей яркостью и прозрачностью по стадии
            int finalColor = bubble.color;
            float r = ((finalColor >> 16) & 0xFF) / 255.0f;
            float g = ((finalColor >> 8) & 0xFF) / 255.0f;
            float b = (finalColor & 0xFF) / 255.0f;

            // Применяем яркость только к конечному цвету
            float size = 2.0f;
            // Brightens each channel by 1.8, capped at 1: the default 0xFF5C74 gives red 1.0,
            // green about 0.65 and blue about 0.82.
            float brightnessMultiplier = 1.8f;
            float finalR = Math.min(1.0f, r * brightnessMultiplier);
            float finalG = Math.min(1.0f, g * brightnessMultiplier);
            float finalB = Math.min(1.0f, b * brightnessMultiplier);

            bufferBuilder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size, -size, 0)
                    .func_225583_a_(0, 0)
                    .func_227885_a_(finalR, finalG, finalB, alpha)
                    .func_181675_d();
            bufferBuilder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size, size, 0)
                    .func_225583_a_(0, 1)
                    .func_227885_a_(finalR, finalG, finalB, alpha)
                    .func_181675_d();
            bufferBuilder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size, size, 0)
                    .func_225583_a_(1, 1)
                    .func_227885_a_(finalR, finalG, finalB, alpha)
                    .func_181675_d();
            bufferBuilder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size, -size, 0)
                    .func_225583_a_(1, 0)
                    .func_227885_a_(finalR, finalG, finalB, alpha)
                    .func_181675_d();

            // Draws this bubble's quad before the state is reset and its matrix entry popped.
            Tessellator.func_178181_a().func_78381_a();

            GlStateManager.func_227734_k_();
            GlStateManager.func_227771_z_();
            GlStateManager.func_227619_H_();
            GlStateManager.func_227737_l_();

            matrixStack.func_227865_b_();
        }
    }

    private ResourceLocation getTexture() {

        // Created once on first use and reused for every later bubble.
        if (bubbleTexture == null) {
            bubbleTexture = new ResourceLocation("images/bubbles1.png");
        }

        return bubbleTexture;
    }

    private float getLifetime() {
        return LIFETIME;
    }

    @Override
    public void onDisable() {
        // Clearing here means no old bubbles reappear when the module is enabled again.
        bubbles.clear();
        super.onDisable();
    }

    /**
     * Being non-static, the class can read the outer LIFETIME through getLifetime, so a configure
     * call also changes the lifetime of bubbles already alive.
     */
    private class Bubble {
        final Vector3d position;
        final float size;
        final int color;
        final long spawnTime;
        final Quaternion rotation;

        public Bubble(Vector3d position, float size, Quaternion rotation, int color) {
            this.position = position;
            this.size = size;
            this.rotation = rotation;
            this.color = color;
            spawnTime = System.currentTimeMillis();
        }

        public float getLifeProgers() {
            // Elapsed ms divided by the lifetime, capped at 1: 500 ms into a 1000 ms life gives
            // 0.5.
            return Math.min(1, (System.currentTimeMillis() - spawnTime) / (float) getLifetime());
        }

        public boolean needToRemove() {
            // True once the full lifetime has passed; on3DRender uses this through removeIf before
            // drawing.
            return getLifeProgers() >= 1;
        }
    }
}
