/*
 * Draws a ring of glowing, camera-facing textured quads that orbit the local player's head each
 * frame after world rendering. onRender picks a renderer from the mode setting. renderPruzraku
 * moves to the player's interpolated position relative to the camera, then emits one quad per
 * trail step along a circle, each step lagging the one before it and fading in alpha. An optional
 * mirrored pass draws a second trail at the opposite point of the circle. holyhelperConfigure
 * clamps the shared appearance fields that both passes and rainbowColor read.
 */
package com.client.module.visual;

import com.client.core.config.setting.ModeSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ChinaHatModule extends Module {
    private final ModeSetting modeSetting = new ModeSetting("Tup", "Pruzraku", "Pruzraku");
    private final Minecraft minecraft = Minecraft.func_71410_x();
    /**
     * Reference time for both the orbit angle and the bobbing phase; the shown code never resets
     * it, so the animation keeps running across enable cycles.
     */
    private long startTime = System.currentTimeMillis();
    private final ResourceLocation glowTexture = new ResourceLocation("images/glow.png");
    /**
     * RGB only; the alpha byte is combined in per quad by withAlpha.
     */
    private int color = 0xB45CFF;
    private boolean rainbow = true;
    private int rainbowSpeed = 5;
    private int alpha = 115;
    private int size = 75;
    private int heightOffset = 28;
    private int count = 48;
    private boolean mirror = true;

    public ChinaHatModule() {
        super("ChinaHat", ModuleCategory.Visual, 0);
        addSetting(modeSetting);
    }

    /**
     * Clamps each value into the range the renderer expects: size 200 becomes 140, and count 5
     * becomes 12. Color keeps only its low 24 bits, so opacity comes from the alpha field alone.
     */
    public void holyhelperConfigure(int color, boolean rainbow, int rainbowSpeed, int alpha,
                                    int size, int heightOffset, int count, boolean mirror) {
        this.color = color & 0xFFFFFF;
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, rainbowSpeed);
        this.alpha = Math.max(0, Math.min(255, alpha));
        this.size = Math.max(35, Math.min(140, size));
        this.heightOffset = Math.max(8, Math.min(80, heightOffset));
        this.count = Math.max(12, Math.min(96, count));
        this.mirror = mirror;
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        // With no player or world loaded there is nothing to attach the ring to, so the frame is
        // skipped.
        if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
            return;
        }

        ClientPlayerEntity player = minecraft.field_71439_g;

        if (modeSetting.isMode("ChinaHat")) {
            renderChinaHat(event, player);
        } else if (modeSetting.isMode("Pruzraku")) {
            renderPruzraku(event, player);
        }
    }

    private void renderChinaHat(RenderWorldLastEvent event, PlayerEntity player) {
    }

    private void renderPruzraku(RenderWorldLastEvent event, PlayerEntity player) {
        MatrixStack matrixStack = event.getMatrixStack();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        matrixStack.func_227860_a_();

        Vector3d camera = minecraft.field_71460_t.func_215316_n().func_216785_c();
        Vector3d playerPos = player.func_242282_l(event.getPartialTicks());
        // Size 75 is the reference point, giving radius 0.48 and quad size 0.35; size 140 scales
        // both by 140/75, to about 0.90 and 0.65.
        float radius = 0.48F * size / 75F;
        float trailLength = 30.0F;
        float particleScale = 0.35F * size / 75F;
        double flowSpeed = 30.0;
        // Number of quads per trail: count 48 gives 24, and the floor of 6 still holds at the
        // minimum count of 12.
        int trailCount = Math.max(6, count / 2);
        int maxAlpha = alpha;
        // Alpha lost per step so the trail fades toward its tail: alpha 115 over 24 steps gives a
        // step of 4, so the last quad keeps 115-23*4=23.
        int alphaStep = Math.max(1, maxAlpha / Math.max(1, trailCount));

        // Eye height plus an offset in which heightOffset 13 means zero; the default of 28 lifts
        // the ring 0.15 above that height.
        float yOffset = player.func_70047_e() + (this.heightOffset - 13) / 100f;

        // In any of these three player states the ring is lowered by 0.35 and widened by a
        // quarter; otherwise the fourth check alone lowers it by 0.25.
        if (player.func_203007_ba() || player.func_184613_cA() || player.func_213314_bj()) {
            yOffset -= 0.35F;
            radius *= 1.25F;
        } else if (player.func_213453_ef()) {
            yOffset -= 0.25F;
        }

        RenderSystem.pushMatrix();
        RenderSystem.disableLighting();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.shadeModel(GL11.GL_SMOOTH);
        RenderSystem.disableCull();
        RenderSystem.disableAlphaTest();
        // The source is added by its alpha while the destination is kept, so overlapping quads
        // brighten into a glow; depth writes are off, so the quads don't occlude one another.
        RenderSystem.blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO, GL11.GL_ONE);

        // Subtracting the camera position puts the local origin at the ring's centre in
        // camera-relative space.
        matrixStack.func_227861_a_(
                playerPos.field_72450_a - camera.field_72450_a,
                playerPos.field_72448_b - camera.field_72448_b + yOffset,
                playerPos.field_72449_c - camera.field_72449_c
        );

        // Time cycles through 0..2 every 2.8 s. Bobbing rises linearly from -0.03 to 0.03 over the
        // first half and falls back over the second, so time 0.5 gives 0.
        double time = (System.currentTimeMillis() - startTime) / 1400.0F % 2;
        double bobbing = time < 1 ? time * 0.06F - 0.03F : (2 - time) * 0.06F - 0.03F;

        minecraft.func_110434_K().func_110577_a(glowTexture);

        for (int i = 0; i < trailCount; i++) {
            Quaternion cameraRot = minecraft.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_();

            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

            // Step i samples the orbit i*30 ms in the past. The angle grows 0.005 rad per ms, one
            // full turn in about 1.26 s, so neighbouring quads sit 0.15 rad apart.
            double angle = 0.15F * (System.currentTimeMillis() - startTime - i * flowSpeed) / trailLength;
            double xPos = Math.sin(angle) * radius;
            double zPos = Math.cos(angle) * radius;

            matrixStack.func_227860_a_();
            // The sin/cos pair with negated z sets the orbit direction, and bobbing moves each
            // quad up and down together with the ring.
            matrixStack.func_227861_a_(xPos, bobbing, -zPos);
            // Rotating by the camera orientation after the translation turns each quad to face the
            // viewer.
            matrixStack.func_227863_a_(cameraRot);

            // The clamp matters when alpha is smaller than the step count: alpha 10 over 24 steps
            // forces a step of 1 and would reach -13 on the last quad.
            int alphaValue = Math.max(maxAlpha - (i * alphaStep), 0);
            // The hue shifts 0.035 per step offset, so with rainbow on the trail shows a color
            // gradient.
            int color = withAlpha(rainbowColor(i), alphaValue);
            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;
            float a = ((color >> 24) & 0xFF) / 255f;

            // The chained calls must follow the vertex format begun above (position, color, then
            // texture coordinate) for a square centred on the local origin.
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -particleScale / 2, particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(0, 0).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), particleScale / 2, particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(0, 1).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), particleScale / 2, -particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(1, 1).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -particleScale / 2, -particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(1, 0).func_181675_d();

            // Each quad is begun and drawn on its own, so the buffer is finished before this
            // quad's matrix entry is popped.
            tessellator.func_78381_a();
            matrixStack.func_227865_b_();
        }

        // The mirror pass runs the same orbit at the opposite point, with x and z negated and
        // inverted bobbing. Its hue offsets start at trailCount, so its gradient continues on from
        // the first trail.
        for (int i = 0; mirror && i < trailCount; i++) {
            Quaternion cameraRot = minecraft.field_71460_t.func_215316_n().func_227995_f_().func_227068_g_();
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
            double angle = 0.15F * (System.currentTimeMillis() - startTime - i * flowSpeed) / trailLength;
            double xPos = Math.sin(angle) * radius;
            double zPos = Math.cos(angle) * radius;

            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(-xPos, -bobbing, zPos);
            matrixStack.func_227863_a_(cameraRot);

            int alphaValue = Math.max(maxAlpha - (i * alphaStep), 0);
            int color = withAlpha(rainbowColor(i + trailCount), alphaValue);
            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;
            float a = ((color >> 24) & 0xFF) / 255f;

            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -particleScale / 2, particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(0, 0).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), particleScale / 2, particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(0, 1).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), particleScale / 2, -particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(1, 1).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -particleScale / 2, -particleScale / 2, 0)
                    .func_227885_a_(r, g, b, a).func_225583_a_(1, 0).func_181675_d();

            tessellator.func_78381_a();
            matrixStack.func_227865_b_();
        }

        // Restores the render state changed before the loops; the extra pushMatrix is popped here,
        // and the stack entry pushed at the start is popped right after.
        RenderSystem.enableTexture();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.enableAlphaTest();
        RenderSystem.depthMask(true);
        RenderSystem.popMatrix();

        matrixStack.func_227865_b_();
    }

    private int rainbowColor(int offset) {
        if (!this.rainbow) {
            return this.color;
        }
        // Cycle length in ms: speed 5 gives 2200-900=1300, and speed 12 or more hits the 160
        // floor.
        long period = Math.max(160, 2200 - this.rainbowSpeed * 180);
        float hue = ((float) (System.currentTimeMillis() % period) / period) + offset * 0.035F;
        // The mask drops the opaque alpha byte from HSBtoRGB so that withAlpha can supply its own.
        return Color.HSBtoRGB(hue % 1.0F, 0.82F, 1.0F) & 0x00FFFFFF;
    }

    private int withAlpha(int rgb, int alpha) {
        // Puts alpha, expected in 0..255, into the top byte above the 24-bit color.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }
}
