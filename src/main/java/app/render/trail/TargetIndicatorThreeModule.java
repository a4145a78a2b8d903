/*
 * Draws a translucent ring around the living entity the crosshair last hit, moving it up and down
 * the entity's body with a band that fades out behind the motion. onTick stores the target at the
 * end of each client tick, and onRender reads it every frame to draw in camera-relative
 * coordinates. onRender draws nothing when the target is gone, fails the player's checks on it, is
 * more than 10 away or has health at or below 0. holyhelperConfigure sets the colour, opacity,
 * size and speed that onRender reads. onDisable clears the target, so re-enabling does not resume
 * the old one.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Target indicator "Тип 4": a glowing ring around the entity last found under the crosshair that
 * rides up and down its body, with a fading band trailing below it.
 */
public class TargetIndicatorThreeModule extends Module {
    private LivingEntity target;
    /**
     * Plain 24-bit RGB with no alpha byte; opacity is kept apart in alpha, 0 to 255.
     */
    private int color = 0x1BAEE1;
    private int alpha = 190;
    private float scale = 1.0F;
    private float speed = 1.0F;

    public TargetIndicatorThreeModule() {
        super("TargetCircle", 0, "Кольцо вокруг цели", Category.Visuals, "v");
    }

    /**
     * Size and speed are percents of the default, with floors of 0.25.
     */
    public void holyhelperConfigure(int colorRgb, int alpha, int sizePercent, int speedPercent) {
        // Masking drops any alpha byte the caller packed in, so 0x801BAEE1 is stored as 0x1BAEE1.
        this.color = colorRgb & 0xFFFFFF;
        this.alpha = Math.max(0, Math.min(255, alpha));
        // Example: sizePercent 150 gives scale 1.5, while 10 would give 0.1 and is raised to the
        // 0.25 floor.
        this.scale = Math.max(0.25F, sizePercent / 100.0F);
        this.speed = Math.max(0.25F, speedPercent / 100.0F);
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || FeatureManager.mc.field_71439_g == null) return;
        // Like the other indicators, the last living entity looked at stays the target.
        if (FeatureManager.mc.field_71476_x instanceof EntityRayTraceResult) {
            Entity entity = ((EntityRayTraceResult) FeatureManager.mc.field_71476_x).func_216348_a();
            if (entity instanceof LivingEntity) {
                // Anything else under the crosshair, such as a block or a non-living entity,
                // leaves the previous target in place.
                target = (LivingEntity) entity;
            }
        }
    }

    @Override
    public void onDisable() {
        // Cleared before super.onDisable() so no stale entity survives into the next enable.
        target = null;
        super.onDisable();
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        // Read into a local once, so a tick that replaces target mid-frame cannot change the
        // entity halfway through the draw.
        LivingEntity entity = target;
        if (entity == null || FeatureManager.mc.field_71439_g == null || entity.func_82150_aj() || !FeatureManager.mc.field_71439_g.func_70685_l(entity)
                || FeatureManager.mc.field_71439_g.func_70032_d(entity) > 10.0F || entity.func_110143_aJ() <= 0.0F) {
            return;
        }
        float partialTicks = event.getPartialTicks();
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        // Interpolates between the last-tick and current positions at partialTicks, then subtracts
        // the camera position, because this event's matrix stack is relative to the camera.
        double x = entity.field_70142_S + (entity.func_226277_ct_() - entity.field_70142_S) * partialTicks - camera.field_72450_a;
        double y = entity.field_70137_T + (entity.func_226278_cu_() - entity.field_70137_T) * partialTicks - camera.field_72448_b;
        double z = entity.field_70136_U + (entity.func_226281_cx_() - entity.field_70136_U) * partialTicks - camera.field_72449_c;

        // One trip up and down the body every 2 s at speed 1, eased at both ends.
        double phase = (System.currentTimeMillis() * (double) speed / 1000.0) % 2.0;
        // With speed 1, phase 0.5 gives cos(π/2) = 0 and half the entity's height, and phase 1
        // gives cos(π) = -1 and the full height. Phase 1.5 folds to 0.5 and is back at half height
        // on the way down.
        double height = entity.func_213302_cg() * (1.0 - Math.cos(Math.PI * (phase < 1.0 ? phase : 2.0 - phase))) / 2.0;
        // Example: a func_213311_cf() of 0.6 at scale 1 gives a ring radius of 0.48.
        float radius = entity.func_213311_cf() * 0.8F * scale;
        // The band trails below the ring while it rises and above it while it falls.
        float band = (phase < 1.0 ? -0.35F : 0.35F) * scale;

        MatrixStack stack = event.getMatrixStack();
        // Pushed after every early return and popped at the end, so each push always has its pop.
        stack.func_227860_a_();
        stack.func_227861_a_(x, y + height, z);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        float red = ((color >> 16) & 255) / 255.0F;
        float green = ((color >> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        float alphaF = alpha / 255.0F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        // Depth writes are off so the translucent band does not hide what is drawn after it. The
        // following lines restore this state, together with cull, texture and blend.
        RenderSystem.depthMask(false);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUAD_STRIP, DefaultVertexFormats.field_181706_f);
        // Uses 37 vertex pairs for angles 0 to 360 inclusive, so the last pair lands on the first
        // and closes the strip.
        for (int angle = 0; angle <= 360; angle += 10) {
            float cos = (float) Math.cos(Math.toRadians(angle)) * radius;
            float sin = (float) Math.sin(Math.toRadians(angle)) * radius;
            buffer.func_227888_a_(matrix, cos, 0.0F, sin).func_227885_a_(red, green, blue, alphaF).func_181675_d();
            // The far edge of the band has alpha 0, so blending fades it from the ring's opacity
            // down to nothing.
            buffer.func_227888_a_(matrix, cos, band, sin).func_227885_a_(red, green, blue, 0.0F).func_181675_d();
        }
        tessellator.func_78381_a();
        // The outline uses 36 points, because a line loop joins its last point back to the first
        // by itself.
        buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        for (int angle = 0; angle < 360; angle += 10) {
            // Its alpha is 1.3 times brighter than the band, capped at 1. The default 190 gives
            // 0.745 × 1.3 ≈ 0.97.
            buffer.func_227888_a_(matrix, (float) Math.cos(Math.toRadians(angle)) * radius, 0.0F, (float) Math.sin(Math.toRadians(angle)) * radius)
                    .func_227885_a_(red, green, blue, Math.min(1.0F, alphaF * 1.3F)).func_181675_d();
        }
        // Set before the draw call at the next line, which is when the line width takes effect.
        RenderSystem.lineWidth(2.0F);
        tessellator.func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        stack.func_227865_b_();
    }
}
