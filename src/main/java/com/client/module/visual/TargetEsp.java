/*
 * Highlights the living entity last found under the crosshair with glow sprites drawn in the
 * world. onTick stores that entity in target, and onRender3D reads it every frame. In the
 * "Pruzraku" mode it draws three orbiting trails of ten camera-facing quads around the target. In
 * any other mode, renderTarget draws one spinning square above it. Both paths skip a frame when
 * any of the same five target checks fails, including the func_70032_d value exceeding 10. Colour,
 * alpha, scale and speed come from holyhelperConfigure and are shared by both paths.
 */
package com.client.module.visual;

import com.client.core.settings.types.ModeSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.MathUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class TargetEsp extends Module {
    /**
     * Bound once per frame in the orbit mode and sampled by every quad there; renderTarget binds
     * its own texture instead.
     */
    private final ResourceLocation glowTexture = new ResourceLocation("images/glow.png");
    private final Minecraft mc = Minecraft.func_71410_x();

    int stepCount = 5;
    int speedLevel = 1;
    int offsetTicks = 0;
    int renderMode = 1;
    private LivingEntity target;
    private float rotation = 0.0f;
    /**
     * Added to rotation on every rendered frame, multiplied by speed; with speed 1 the square
     * turns 0.5 each frame.
     */
    private float rotationSpeed = 0.5f;
    /**
     * Origin of the orbit clock: the angles come from milliseconds elapsed since this object was
     * created, so they do not restart when the target changes.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Kept as 24-bit RGB only; withAlpha joins it with an alpha byte at draw time.
     */
    private int color = 0x1BAEE1;
    /**
     * Alpha in 0..255; in the orbit mode it is the alpha of the first quad of each trail, and
     * later quads fade down from it.
     */
    private int alpha = 190;
    private float scale = 1.0F;
    /**
     * Divides the orbit life span and multiplies the rotation step, so a value of 2 doubles both
     * animation rates.
     */
    private float speed = 1.0F;

    /**
     * "Pruzraku" selects the orbit effect in onRender3D, and "Nursulltan" makes renderTarget bind
     * its texture.
     */
    public ModeSetting tip = new ModeSetting("Tup", "Pruzraku", "Nursulltan", "Pruzraku");
    /**
     * Clamps external settings into the fields read each frame: colour is masked to its low 24
     * bits and alpha to 0..255. The two percentages become factors with a floor of 0.25, so
     * scalePercent 150 gives 1.5 while 10 gives 0.25.
     */
    public void holyhelperConfigure(int colorRgb, int alpha, int scalePercent, int speedPercent) {
        this.color = colorRgb & 0x00FFFFFF;
        this.alpha = Math.max(0, Math.min(255, alpha));
        this.scale = Math.max(0.25f, scalePercent / 100.0f);
        this.speed = Math.max(0.25f, speedPercent / 100.0f);
    }
    public TargetEsp() {
        super("TargestEsp", ModuleCategory.Visual, 0);
        addSetting(tip);
    }

    @SubscribeEvent
    public void onTick(TickEvent event) {
            // The crosshair result in field_71476_x is only read once field_71439_g and
            // field_71441_e are both non-null.
            if (mc.field_71439_g != null && mc.field_71441_e != null) {
                try {
                    // target only changes when the crosshair result holds a living entity; looking
                    // at a block or at nothing keeps the previous target, so the highlight stays
                    // after looking away.
                    if (mc.field_71476_x instanceof EntityRayTraceResult) {
                        EntityRayTraceResult entityRayTraceResult = (EntityRayTraceResult) mc.field_71476_x;
                        Entity entity = entityRayTraceResult.func_216348_a();
                        if (entity instanceof LivingEntity) {
                            this.target = (LivingEntity) entity;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    @SubscribeEvent
    public void onRender3D(RenderWorldLastEvent event) {
        // Nothing is drawn until onTick has found a first target.
        if (target == null) {
        } else {
            if (tip.isMode("Pruzraku")) {
                // These are the same five checks as in renderTarget. A failing check skips this
                // frame without clearing target, so drawing resumes once they pass again.
                if (target.func_82150_aj() || !mc.field_71439_g.func_70685_l(target) || mc.field_71439_g.func_70032_d(target) > 10.0F || target.func_110143_aJ() <= 0.0F || target.func_233643_dh_()) {
                } else {
                    MatrixStack matrixStack = event.getMatrixStack();
                    Tessellator tessellator = Tessellator.func_178181_a();
                    BufferBuilder builder = tessellator.func_178180_c();
                    // Pushes the stack supplied by the event; the pop at the end of this branch
                    // must stay paired with it.
                    matrixStack.func_227860_a_();

                    // All positions below are translated by minus this vector, so the target's
                    // world position becomes an offset from it.
                    Vector3d projection = mc.field_71460_t.func_215316_n().func_216785_c();
                    // Uses the previous-tick and current coordinates with the event's partial
                    // tick, the same inputs renderTarget interpolates explicitly.
                    double x = MathUtil.interpolate(target.field_70142_S, target.func_226277_ct_(), event.getPartialTicks());
                    double y = MathUtil.interpolate(target.field_70137_T, target.func_226278_cu_(), event.getPartialTicks());
                    double z = MathUtil.interpolate(target.field_70136_U, target.func_226281_cx_(), event.getPartialTicks());
                    Vector3d interpolated = new Vector3d(x, y, z);
                    double offsetValue = 0.55f;
                    // With speed 1 this is 45 and with speed 2 it is 22.5, so the orbit angle
                    // grows twice as fast.
                    double lifeSpan = 45f / this.speed;
                    // Quad edge length: 0.55 at scale 1, and 0.1375 at the minimum scale of 0.25.
                    double size = offsetValue * this.scale;
                    // Milliseconds each quad lags behind the previous one in its trail, which
                    // spreads the ten quads along the orbit path.
                    double animation = 35;
                    double count = 10;
                    // Alpha removed per quad index. With alpha 190 the quads go 190, 170 … 10;
                    // with a lower base the tail goes negative and withAlpha turns it into 0.
                    double alphaStep = 20;
                    int baseAlpha = this.alpha;

                    // Depth writes are off so overlapping sprites do not hide each other, and
                    // culling is off so the quads show from both sides; every change here is
                    // undone after the loops.
                    RenderSystem.pushMatrix();
                    RenderSystem.disableLighting();
                    RenderSystem.depthMask(false);
                    RenderSystem.enableBlend();
                    RenderSystem.shadeModel(GL11.GL_SMOOTH);
                    RenderSystem.disableCull();
                    RenderSystem.disableAlphaTest();
                    // Colour is added onto the framebuffer (source times source alpha plus
                    // destination), while the destination alpha channel is kept unchanged.
                    RenderSystem.blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO, GL11.GL_ONE);

                    // The orbit centre sits 1.3 above the target's position and 0.3 along x, with
                    // no z shift.
                    double offsetY = 1.3f;
                    double offsetX = 0.3f;

                    // Moves the stack origin to that centre relative to the camera vector; all
                    // three loops start here, and each iteration returns to it.
                    matrixStack.func_227861_a_(interpolated.field_72450_a + offsetX - projection.field_72450_a, interpolated.field_72448_b + offsetY - projection.field_72448_b, interpolated.field_72449_c - projection.field_72449_c);
                    mc.func_110434_K().func_110577_a(glowTexture);

                    // First trail: each quad is offset by (sin, cos, -cos), rotated about its own
                    // centre, drawn, and then the offset is reversed.
                    for (int i = 0; i < count; i++) {
                        Quaternion quaternion = mc.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_();
                        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

                        // Angle in radians. At 3000 ms elapsed with speed 1, quad 0 is at 0.15 *
                        // 3000 / 45 = 10 and quad 9 is at 0.15 * (3000 - 315) / 45 = 8.95, so
                        // later quads trail behind.
                        double angle = 0.15f * (System.currentTimeMillis() - startTime - i * animation) / lifeSpan;
                        double sin = Math.sin(angle) * offsetValue;
                        double cos = Math.cos(angle) * offsetValue;

                        // y and z share the cosine term, so the path is tilted rather than lying
                        // in one axis plane.
                        matrixStack.func_227861_a_(sin, cos, -cos);
                        // The quad spans (0,0) to (-size,-size), so shifting by minus half the
                        // size, rotating and shifting back pivots it on its centre.
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);

                        int currentAlpha = (int) Math.min(baseAlpha - (i * alphaStep), baseAlpha);
                        int argb = withAlpha(this.color, currentAlpha);
                        // Unpacks the packed int into 0..1 floats for the vertex colour; alpha
                        // comes back from bits 24..31.
                        float red = ((argb >> 16) & 0xFF) / 255.0f;
                        float green = ((argb >> 8) & 0xFF) / 255.0f;
                        float blue = (argb & 0xFF) / 255.0f;
                        float alphaF = (argb >> 24 & 0xFF) / 255.0f;

                        // Four corners from (0,-size) round to (0,0), with texture coordinates
                        // covering the whole glow image once.
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 0).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 0).func_181675_d();

                        // Draws this single quad immediately, so each quad can use its own
                        // transform.
                        tessellator.func_78381_a();
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        // The quaternion goes through func_195892_e and is applied again between
                        // the same half-size shifts. The last translation negates the orbit
                        // offset, so the next iteration starts from the orbit centre.
                        quaternion.func_195892_e();
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);
                        matrixStack.func_227861_a_(-sin, -cos, cos);
                    }

                    // Second trail: the same steps with offset (-sin, sin, -cos), reversed by
                    // (sin, -sin, cos) at the end.
                    for (int i = 0; i < count; i++) {
                        Quaternion quaternion = mc.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_();
                        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

                        double angle = 0.15f * (System.currentTimeMillis() - startTime - i * animation) / lifeSpan;
                        double sin = Math.sin(angle) * offsetValue;
                        double cos = Math.cos(angle) * offsetValue;

                        matrixStack.func_227861_a_(-sin, sin, -cos);
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);

                        int currentAlpha = (int) Math.min(baseAlpha - (i * alphaStep), baseAlpha);
                        int argb = withAlpha(this.color, currentAlpha);
                        float red = ((argb >> 16) & 0xFF) / 255.0f;
                        float green = ((argb >> 8) & 0xFF) / 255.0f;
                        float blue = (argb & 0xFF) / 255.0f;
                        float alphaF = (argb >> 24 & 0xFF) / 255.0f;

                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 0).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 0).func_181675_d();

                        tessellator.func_78381_a();
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        quaternion.func_195892_e();
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);
                        matrixStack.func_227861_a_(sin, -sin, cos);
                    }

                    // Third trail: offset (-sin, -sin, cos), reversed by (sin, sin, -cos) at the
                    // end.
                    for (int i = 0; i < count; i++) {
                        Quaternion quaternion = mc.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_();
                        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

                        double angle = 0.15f * (System.currentTimeMillis() - startTime - i * animation) / lifeSpan;
                        double sin = Math.sin(angle) * offsetValue;
                        double cos = Math.cos(angle) * offsetValue;

                        matrixStack.func_227861_a_(-sin, -sin, cos);
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);

                        int currentAlpha = (int) Math.min(baseAlpha - (i * alphaStep), baseAlpha);
                        int argb = withAlpha(this.color, currentAlpha);
                        float red = ((argb >> 16) & 0xFF) / 255.0f;
                        float green = ((argb >> 8) & 0xFF) / 255.0f;
                        float blue = (argb & 0xFF) / 255.0f;
                        float alphaF = (argb >> 24 & 0xFF) / 255.0f;

                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 0).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, (float) -size, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), (float) -size, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 1).func_181675_d();
                        builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 0.0f, 0.0f, 0.0f).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 0).func_181675_d();

                        tessellator.func_78381_a();
                        matrixStack.func_227861_a_(-size / 2, -size / 2, 0);
                        quaternion.func_195892_e();
                        matrixStack.func_227863_a_(quaternion);
                        matrixStack.func_227861_a_(size / 2, size / 2, 0);
                        matrixStack.func_227861_a_(sin, sin, -cos);
                    }

                    // Undoes the state changes made before the loops, then pops the render-system
                    // matrix and the stack entry in reverse order of pushing.
                    RenderSystem.defaultBlendFunc();
                    RenderSystem.disableBlend();
                    RenderSystem.enableCull();
                    RenderSystem.enableAlphaTest();
                    RenderSystem.depthMask(true);

                    RenderSystem.popMatrix();
                    matrixStack.func_227865_b_();
                }
            } else {
                // Any mode other than "Pruzraku", including "Nursulltan", draws the single
                // rotating square.
                renderTarget(event);
            }
        }
    }

    /**
     * Draws one square at the interpolated target position, raised by func_213302_cg() minus 0.9.
     * The square is rotated by the view quaternion and spun by rotation.
     */
    private void renderTarget(RenderWorldLastEvent event) {
        if (target != null) {
            // Same five checks as the orbit mode; returning here happens before anything is
            // pushed, so no cleanup is needed.
            if (target.func_82150_aj() || !mc.field_71439_g.func_70685_l(target) || mc.field_71439_g.func_70032_d(target) > 10.0F || target.func_110143_aJ() <= 0.0F || target.func_233643_dh_()) {
                return;
            }

            MatrixStack matrixStack = event.getMatrixStack();
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder builder = tessellator.func_178180_c();
            matrixStack.func_227860_a_();

            Vector3d projection = mc.field_71460_t.func_215316_n().func_216785_c();
            // Explicit interpolation, previous + (current - previous) * partialTicks, minus the
            // camera vector. For example, previous x 10, current x 11 and partial 0.25 give 10.25.
            matrixStack.func_227861_a_(
                    target.field_70142_S + (target.func_226277_ct_() - target.field_70142_S) * event.getPartialTicks() - projection.field_72450_a,
                    target.field_70137_T + (target.func_226278_cu_() - target.field_70137_T) * event.getPartialTicks() - projection.field_72448_b + target.func_213302_cg() - 0.9f,
                    target.field_70136_U + (target.func_226281_cx_() - target.field_70136_U) * event.getPartialTicks() - projection.field_72449_c
            );

            // Rotates by the quaternion from the same object that supplied the projection vector.
            matrixStack.func_227863_a_(mc.field_71460_t.func_215316_n().func_227995_f_());
            // Scales every axis by -0.1 * scale, so the ±5 corners span 1 unit at scale 1 and 0.25
            // at the minimum; the negative factor mirrors the square.
            matrixStack.func_227862_a_(-0.1f * scale, -0.1f * scale, -0.1f * scale);

            // With depth testing off, the square draws over everything already rendered; colour
            // blending is additive.
            RenderSystem.disableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            RenderSystem.color4f(1, 1, 1, 1);
            // Only this mode binds a texture; otherwise the quad samples whatever texture is
            // currently bound.
            if (tip.isMode("Nursulltan")) {
                mc.func_110434_K().func_110577_a(new ResourceLocation("images/target.png"));
            }

            // Advances rotation once per rendered frame, so the spin rate follows the frame rate.
            updateRotation();
            int argb = withAlpha(this.color, this.alpha);
            float red = ((argb >> 16) & 0xFF) / 255.0f;
            float green = ((argb >> 8) & 0xFF) / 255.0f;
            float blue = (argb & 0xFF) / 255.0f;
            float alphaF = (argb >> 24 & 0xFF) / 255.0f;

            // Turns the square by the current rotation value about the Vector3f.field_229183_f_
            // axis.
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rotation));
            builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
            // Corners run (5,5), (5,-5), (-5,-5), (-5,5), each with the same colour and one corner
            // of the texture.
            builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 5, 5, 0).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 0).func_181675_d();
            builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 5, -5, 0).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0, 1).func_181675_d();
            builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -5, -5, 0).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 1).func_181675_d();
            builder.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -5, 5, 0).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1, 0).func_181675_d();
            tessellator.func_78381_a();

            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
            // Pops the entry pushed at the start, after depth testing and blending are put back.
            matrixStack.func_227865_b_();
        }
    }

    /**
     * Adds rotationSpeed * speed and wraps into 0..360: 359.8 + 0.5 gives (360.3 + 360) % 360 =
     * 0.3. The +360 keeps the result non-negative for negative steps down to -360.
     */
    public void updateRotation() {
        rotation += rotationSpeed * speed;
        rotation = (rotation + 360) % 360;
    }

    /**
     * Places alpha in the top byte over the low 24 colour bits, so alpha 190 puts 0xBE in bits
     * 24..31; negative alpha becomes 0.
     */
    private int withAlpha(int rgb, int alpha) {
        return (Math.max(0, alpha) << 24) | (rgb & 0x00FFFFFF);
    }
}
