/*
 * Draws expanding, fading textured squares on the ground where the local player last left it.
 * onTick watches the on-ground flag and, whenever it switches from ground to air, records a
 * CircleEntry with the player's interpolated position and a running stopwatch; it also drops
 * entries older than duration. onRender draws every live entry each frame as one quad batch, in
 * which ringCount staggered rings grow from 0.1 toward radius and fade out as elapsed time
 * approaches duration. The color is either fixed or cycles through hues over time.
 */
package com.client.module.visual;

import com.client.core.setting.impl.ModeSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.MathUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.commons.lang3.time.StopWatch;
import org.lwjgl.opengl.GL11;

public class JumpCircles extends Module {
    /**
     * Entries are added and pruned by onTick; onRender only reads them.
     */
    private final List<CircleEntry> circles = new ArrayList<>();
    /**
     * Holds the previous tick's on-ground state; a circle is created only on the tick it turns
     * from true to false.
     */
    private boolean wasOnGround = true;
    private final Minecraft mc = Minecraft.func_71410_x();
    public final ModeSetting circleTextureSetting;

    private int color = 11820287;
    private boolean rainbow;
    private int rainbowSpeed = 5;
    private float radius = 1.6f;
    private long duration = 700L;
    private int ringCount = 3;
    private int segments = 3;

    /**
     * Shared by all instances; names from the Circle setting are looked up here.
     */
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();

    static {
        TEXTURES.put("Circle1", new ResourceLocation("images/circle1.png"));
        TEXTURES.put("Circle2", new ResourceLocation("images/circle2.png"));
    }

    public JumpCircles() {
        super("JumpCircle", ModuleCategory.Visual, 0);
        this.circleTextureSetting = new ModeSetting("Circle", "Circle1", "Circle1", "Circle2");
        addSetting(circleTextureSetting);
    }

    public void holyhelperConfigure(int color, boolean rainbow, int rainbowSpeed, int sizePercent, int durationTicks, int ringCount, int segments) {
        this.color = color & 0xFFFFFF;
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, rainbowSpeed);
        // sizePercent 160 gives radius 1.6, floor 0.4. durationTicks 14 gives 700 ms, floor 100.
        // Rings are clamped to 1..6 and segments to 1..8.
        this.radius = Math.max(0.4f, sizePercent / 100.0f);
        this.duration = Math.max(100L, durationTicks * 50L);
        this.ringCount = Math.max(1, Math.min(6, ringCount));
        this.segments = Math.max(1, Math.min(8, segments));
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent e) {
        if (mc.field_71441_e == null) {
            return;
        }

        renderCircles(e.getMatrixStack(), mc.field_71460_t.func_215316_n().func_216785_c(), e.getPartialTicks());
    }

    @OnlyIn(value = Dist.CLIENT)
    private void renderCircles(MatrixStack matrixStack, Vector3d cameraPos, float partialTicks) {
        // A setting value with no entry in the map falls back to Circle1's texture.
        ResourceLocation texture = TEXTURES.getOrDefault(circleTextureSetting.getValString(), TEXTURES.get("Circle1"));

        RenderSystem.pushMatrix();
        // The event's matrix is multiplied in and the camera position subtracted, so the vertices
        // below can be given in world coordinates.
        RenderSystem.multMatrix(matrixStack.func_227866_c_().func_227870_a_());
        RenderSystem.translated(-cameraPos.func_82615_a(), -cameraPos.func_82617_b(), -cameraPos.func_82616_c());
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.enableTexture();
        // This is standard alpha blending; depth writes are off so stacked layers and rings do not
        // hide one another.
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        RenderSystem.depthMask(false);

        mc.func_110434_K().func_110577_a(texture);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder bufferbuilder = tessellator.func_178180_c();
        // Vertices must be added in position, texture, color order to match this format.
        bufferbuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);

        for (CircleEntry circle : circles) {
            // Progress is elapsed milliseconds over duration; entries past 1 can stay in the list
            // until the next tick prunes them, and they are skipped here.
            float progress = (float) circle.timer.getTime() / duration;
            if (progress > 1) {
                continue;
            }

            // segments is grouped in threes: 1 to 3 give one layer, 4 to 6 give two, and 7 to 8
            // give three.
            int simpleSegments = Math.max(1, (segments + 2) / 3);
            for (int ring = 0; ring < ringCount; ring++) {
                // Each ring lags the one before it by 0.055 of the duration and is drawn only once
                // its own progress reaches zero.
                float ringProgress = progress - ring * 0.055f;
                if (ringProgress < 0 || ringProgress > 1) {
                    continue;
                }

                for (int segment = 0; segment < simpleSegments; segment++) {
                    // The half-width grows linearly. With radius 1.6, ring 0, segment 0 and
                    // progress 0.5, it is 0.85 and alpha is 0.7 × 0.5 = 0.35; later rings and
                    // layers are slightly larger and fainter.
                    float size = 0.1f + (radius - 0.1f) * ringProgress + ring * 0.08f + segment * 0.012f;
                    float alpha = 0.7f * (1f - ringProgress) / (1f + segment * 0.3f);
                    // The index differs for each ring and layer, so in rainbow mode each one gets
                    // a different hue.
                    int rgb = getColor(ring * 17 + segment);
                    float red = ((rgb >> 16) & 255) / 255f;
                    float green = ((rgb >> 8) & 255) / 255f;
                    float blue = (rgb & 255) / 255f;
                    Vector3d pos = circle.position;

                    // Each layer is raised by 0.0005 so that stacked squares do not lie in the
                    // same plane.
                    bufferbuilder.func_225582_a_(pos.field_72450_a - size, pos.field_72448_b + segment * 0.0005, pos.field_72449_c - size).func_225583_a_(0, 0).func_227885_a_(red, green, blue, alpha).func_181675_d();
                    bufferbuilder.func_225582_a_(pos.field_72450_a - size, pos.field_72448_b + segment * 0.0005, pos.field_72449_c + size).func_225583_a_(0, 1).func_227885_a_(red, green, blue, alpha).func_181675_d();
                    bufferbuilder.func_225582_a_(pos.field_72450_a + size, pos.field_72448_b + segment * 0.0005, pos.field_72449_c + size).func_225583_a_(1, 1).func_227885_a_(red, green, blue, alpha).func_181675_d();
                    bufferbuilder.func_225582_a_(pos.field_72450_a + size, pos.field_72448_b + segment * 0.0005, pos.field_72449_c - size).func_225583_a_(1, 0).func_227885_a_(red, green, blue, alpha).func_181675_d();
                }
            }
        }

        tessellator.func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }
        // X and Z are blended by partial ticks, and Y is placed 0.3125 below the player's
        // position.
        boolean onGround = mc.field_71439_g.func_233570_aj_();
        if (wasOnGround && !onGround) {
            Vector3d pos = new Vector3d(
                    MathUtil.interpolate(mc.field_71439_g.field_70169_q, mc.field_71439_g.func_226277_ct_(), mc.func_184121_ak()),
                    mc.field_71439_g.func_226278_cu_() - 0.3125,
                    MathUtil.interpolate(mc.field_71439_g.field_70166_s, mc.field_71439_g.func_226281_cx_(), mc.func_184121_ak())
            );
            circles.add(new CircleEntry(pos));
        }
        wasOnGround = onGround;
        circles.removeIf(c -> c.timer.getTime() > duration);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        circles.clear();
        // Resets the flag to its initial value so that the next enable starts from the on-ground
        // state.
        wasOnGround = true;
    }

    private int getColor(int index) {
        if (!rainbow) {
            return color;
        }

        // In rainbow mode the hue cycles over a period of 2200 − 180 × speed milliseconds, floored
        // at 160; speed 5 gives 1300 ms. Each index adds 0.025 to the hue, wrapped by % 1, with
        // saturation 0.82 and brightness 1, and the top byte from HSBtoRGB is masked off.
        return java.awt.Color.HSBtoRGB(
                (((float) (System.currentTimeMillis() % Math.max(160, 2200 - rainbowSpeed * 180)) / Math.max(160, 2200 - rainbowSpeed * 180) + index * 0.025f) % 1f),
                0.82f,
                1f
        ) & 0xFFFFFF;
    }

    private static class CircleEntry {
        private final Vector3d position;
        /**
         * Timing starts when the entry is created, so its age is wall-clock milliseconds since the
         * jump.
         */
        private final StopWatch timer = StopWatch.createStarted();

        public CircleEntry(Vector3d position) {
            this.position = position;
        }
    }
}
