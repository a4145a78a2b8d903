/*
 * Draws player hitboxes in the world as a twelve-edge line outline, a translucent gradient fill or
 * a fill in one color. interpolatedBox, outlineColor and lineWidth produce the box, color and
 * width that the render methods take. Style values come from the friend settings only when friend
 * is true and friendHitboxEnabled is on; otherwise they come from the general hitbox settings.
 * Each render method sets RenderSystem state, fills the shared Tessellator buffer through vertex,
 * draws it and restores that state before returning. In rainbow mode colorAt derives the hue from
 * the system clock and the height within the box, so colors shift from frame to frame.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import org.lwjgl.opengl.GL11;
import ru.brivenix.settings.AnimationDirection;
import ru.brivenix.settings.ClientSettings;

public final class HitboxRenderer {
    /**
     * Number of horizontal bands renderFill splits each side face into; each band costs four quads
     * and gives one more step in the vertical gradient.
     */
    private static final int SEGMENT_COUNT = 18;

    private HitboxRenderer() {}

    /**
     * True only for a friend, and then when either the custom or the friend hitbox toggle is on; a
     * non-friend always gets false here, whatever the settings.
     */
    public static boolean shouldReplaceVanilla(ClientSettings settings, boolean friend) {
        return friend && (settings.customHitboxEnabled() || settings.friendHitboxEnabled());
    }

    /**
     * Parsed as (friend && friendHitboxEnabled) || customHitboxEnabled, so customHitboxEnabled
     * turns this on for every player, while the friend toggle counts only when friend is true.
     * Example: friend=false, custom off, friend toggle on gives false.
     */
    public static boolean enabled(ClientSettings settings, boolean friend) {
        return friend && settings.friendHitboxEnabled() || settings.customHitboxEnabled();
    }

    /**
     * Passes the player's current box and two position triples to the overload below, the first
     * triple as the earlier position and the second as the current one.
     */
    public static AxisAlignedBB interpolatedBox(PlayerEntity player, float partialTicks) {
        return interpolatedBox(player.func_174813_aQ(), player.field_70142_S, player.field_70137_T, player.field_70136_U,
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), partialTicks);
    }

    /**
     * Keeps the box's size and only shifts it: each axis offset is the func_219803_d result for t
     * and the earlier and current coordinate, minus the current coordinate, and func_72317_d
     * applies the three offsets to bb. t is partialTicks passed through func_76131_a with 0 and 1.
     */
    public static AxisAlignedBB interpolatedBox(AxisAlignedBB bb, double prevX, double prevY, double prevZ, double x, double y, double z, float partialTicks) {
        float t = MathHelper.func_76131_a(partialTicks, 0.0F, 1.0F);
        double offsetX = MathHelper.func_219803_d(t, prevX, x) - x;
        double offsetY = MathHelper.func_219803_d(t, prevY, y) - y;
        double offsetZ = MathHelper.func_219803_d(t, prevZ, z) - z;
        return bb.func_72317_d(offsetX, offsetY, offsetZ);
    }

    /**
     * Samples the gradient at mid-height, 0.5, so FROM_CENTER gives influence 0 and TO_CENTER
     * gives 1 there; without rainbow this is just the configured color.
     */
    public static int outlineColor(ClientSettings settings, boolean friend) {
        return colorAt(settings, friend, 0.5F);
    }

    /**
     * A friend falls back to hitboxLineWidth, like any other player, unless the friend toggle is
     * on.
     */
    public static float lineWidth(ClientSettings settings, boolean friend) {
        if (friend && settings.friendHitboxEnabled()) {
            return settings.friendHitboxLineWidth();
        }
        return settings.hitboxLineWidth();
    }

    /**
     * Draws the twelve box edges as GL_LINES pairs at full alpha 255; color is a packed 0xRRGGBB
     * int whose top byte vertex ignores.
     */
    public static void renderOutline(MatrixStack matrixStack, AxisAlignedBB bb, int color, float lineWidth) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        // Widths below 1 are raised to 1, so zero or negative settings still draw visible lines.
        RenderSystem.lineWidth(Math.max(1.0F, lineWidth));
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        // The first four edges form the loop at the y bound field_72338_b, the next four the loop
        // at field_72337_e, and the last four join matching corners vertically.
        addLine(buffer, matrix, bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, color);
        addLine(buffer, matrix, bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, color);

        addLine(buffer, matrix, bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, color);
        addLine(buffer, matrix, bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, color);

        addLine(buffer, matrix, bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, color);
        addLine(buffer, matrix, bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, color);
        addLine(buffer, matrix, bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, color);

        // Draws the queued lines, then resets width to 1 and undoes the texture and blend changes
        // so later rendering is not drawn with this method's state.
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.lineWidth(1.0F);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Passes -1, which disables the override, so every band takes its color from colorAt.
     */
    public static void renderFill(MatrixStack matrixStack, AxisAlignedBB bb, ClientSettings settings, boolean friend) {
        renderFill(matrixStack, bb, settings, friend, -1);
    }

    /**
     * Paints the four sides as SEGMENT_COUNT stacked bands plus bottom and top caps, all at one
     * alpha from settings. Any negative overrideColor, not only -1, means no override; colors from
     * colorAt in rainbow mode are masked to 24 bits and so are never negative.
     */
    public static void renderFill(MatrixStack matrixStack, AxisAlignedBB bb, ClientSettings settings, boolean friend, int overrideColor) {
        boolean fill = friend && settings.friendHitboxEnabled() ? settings.friendHitboxFillEnabled() : settings.hitboxFillEnabled();
        int alpha = friend && settings.friendHitboxEnabled() ? settings.friendHitboxFillAlpha() : settings.hitboxFillAlpha();
        // Nothing is drawn and no GL state changes when fill is off or alpha is zero or less.
        if (!fill || alpha <= 0) {
            return;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        // Culling is off so faces show from either side, including from inside the box, and depth
        // writes are off so the translucent faces do not block each other in the depth buffer.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        // Band i spans the fraction i/18 to (i+1)/18 of bb.func_216360_c(), measured up from
        // field_72338_b. Example: i=9 gives v0=0.5 and v1≈0.556, the band just above mid-height.
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            float v0 = (float) i / SEGMENT_COUNT;
            float v1 = (float) (i + 1) / SEGMENT_COUNT;
            double y0 = bb.field_72338_b + bb.func_216360_c() * v0;
            double y1 = bb.field_72338_b + bb.func_216360_c() * v1;
            // Bottom vertices of a band use c0 and top vertices c1, so color blends within the
            // band and matches the neighbouring band at the shared edge.
            int c0 = overrideColor >= 0 ? overrideColor : colorAt(settings, friend, v0);
            int c1 = overrideColor >= 0 ? overrideColor : colorAt(settings, friend, v1);
            // The four quads are the two faces at the z bounds and the two at the x bounds, each
            // wound with its bottom vertices first.
            addQuad(buffer, matrix,
                    bb.field_72340_a, y0, bb.field_72339_c, c0, alpha,
                    bb.field_72336_d, y0, bb.field_72339_c, c0, alpha,
                    bb.field_72336_d, y1, bb.field_72339_c, c1, alpha,
                    bb.field_72340_a, y1, bb.field_72339_c, c1, alpha);
            addQuad(buffer, matrix,
                    bb.field_72336_d, y0, bb.field_72334_f, c0, alpha,
                    bb.field_72340_a, y0, bb.field_72334_f, c0, alpha,
                    bb.field_72340_a, y1, bb.field_72334_f, c1, alpha,
                    bb.field_72336_d, y1, bb.field_72334_f, c1, alpha);
            addQuad(buffer, matrix,
                    bb.field_72340_a, y0, bb.field_72334_f, c0, alpha,
                    bb.field_72340_a, y0, bb.field_72339_c, c0, alpha,
                    bb.field_72340_a, y1, bb.field_72339_c, c1, alpha,
                    bb.field_72340_a, y1, bb.field_72334_f, c1, alpha);
            addQuad(buffer, matrix,
                    bb.field_72336_d, y0, bb.field_72339_c, c0, alpha,
                    bb.field_72336_d, y0, bb.field_72334_f, c0, alpha,
                    bb.field_72336_d, y1, bb.field_72334_f, c1, alpha,
                    bb.field_72336_d, y1, bb.field_72339_c, c1, alpha);
        }

        // Caps take the gradient ends, 0 at the bottom and 1 at the top, so they match the lowest
        // and highest band edges.
        int bottomColor = overrideColor >= 0 ? overrideColor : colorAt(settings, friend, 0.0F);
        int topColor = overrideColor >= 0 ? overrideColor : colorAt(settings, friend, 1.0F);
        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, bottomColor, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, bottomColor, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, bottomColor, alpha,
                bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, bottomColor, alpha);
        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, topColor, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, topColor, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, topColor, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, topColor, alpha);

        // Draws everything, then restores depth writes, culling, texture and blend in the reverse
        // of the setup order.
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Draws all six faces in one color and alpha, with no settings lookup or gradient.
     */
    public static void renderSolidFill(MatrixStack matrixStack, AxisAlignedBB bb, int color, int alpha) {
        if (alpha <= 0) {
            return;
        }
        // Caps alpha at 255; the lower bound has no effect after the check above.
        alpha = Math.max(0, Math.min(255, alpha));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Unlike renderFill, this method turns depth testing on itself, so nearer geometry hides
        // these faces.
        RenderSystem.enableDepthTest();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, color, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, color, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, color, alpha);
        addQuad(buffer, matrix,
                bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, color, alpha);
        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, color, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, color, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, color, alpha);
        addQuad(buffer, matrix,
                bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, color, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, color, alpha);
        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72334_f, color, alpha,
                bb.field_72336_d, bb.field_72338_b, bb.field_72339_c, color, alpha,
                bb.field_72340_a, bb.field_72338_b, bb.field_72339_c, color, alpha);
        addQuad(buffer, matrix,
                bb.field_72340_a, bb.field_72337_e, bb.field_72339_c, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72339_c, color, alpha,
                bb.field_72336_d, bb.field_72337_e, bb.field_72334_f, color, alpha,
                bb.field_72340_a, bb.field_72337_e, bb.field_72334_f, color, alpha);

        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Returns a packed color for a height fraction verticalPosition from 0 to 1, using the friend
     * settings only when friend is true and the friend toggle is on.
     */
    static int colorAt(ClientSettings settings, boolean friend, float verticalPosition) {
        boolean friendMode = friend && settings.friendHitboxEnabled();
        int color = friendMode ? settings.friendHitboxColor() : settings.hitboxColor();
        boolean rainbow = friendMode ? settings.friendHitboxRainbow() : settings.hitboxRainbow();
        if (!rainbow) {
            // Non-rainbow colors are returned as stored, top byte included, and do not depend on
            // verticalPosition.
            return color;
        }

        int speed = friendMode ? settings.friendHitboxRainbowSpeed() : settings.hitboxRainbowSpeed();
        AnimationDirection direction = friendMode ? settings.friendHitboxFlowMode() : settings.hitboxFlowMode();
        // Speed is clamped to 1 to 10 before scaling. Example: speed 4 gives 6200 - 2000 = 4200 ms
        // per cycle, speed 10 gives 1200 ms.
        long cycle = Math.max(700L, 6200L - Math.max(1, Math.min(speed, 10)) * 500L);
        // phase rises from 0 toward 1 once per cycle of the wall clock, so the same inputs give
        // different colors on different frames.
        float phase = System.currentTimeMillis() % cycle / (float) cycle;
        float influence;
        // influence stays within 0 to 1: BOTTOM_TO_TOP and TOP_TO_BOTTOM move the colors up or
        // down the box, FROM_CENTER is 0 at mid-height and 1 at both ends, and TO_CENTER is the
        // reverse; any other direction gives 0, one color for all heights.
        switch (direction) {
            case BOTTOM_TO_TOP:
                influence = verticalPosition;
                break;
            case TOP_TO_BOTTOM:
                influence = 1.0F - verticalPosition;
                break;
            case FROM_CENTER:
                influence = Math.abs(verticalPosition - 0.5F) * 2.0F;
                break;
            case TO_CENTER:
                influence = 1.0F - Math.abs(verticalPosition - 0.5F) * 2.0F;
                break;
            default:
                influence = 0.0F;
                break;
        }
        // Heights shift the hue back by up to 0.38 of the wheel, and subtracting the floor wraps
        // the result into 0 to 1. Example: phase 0.2 with influence 1 gives -0.18, wrapped to
        // 0.82.
        float hue = phase - influence * 0.38F;
        hue -= (float) Math.floor(hue);
        // Saturation 0.92 and full brightness; the mask drops the alpha byte HSBtoRGB sets,
        // leaving a non-negative 24-bit value.
        return Color.HSBtoRGB(hue, 0.92F, 1.0F) & 0xFFFFFF;
    }

    /**
     * Emits four vertices in the given order, which GL_QUADS takes as one quad; each vertex
     * carries its own color and alpha, so corners can differ.
     */
    private static void addQuad(BufferBuilder buffer, Matrix4f matrix,
                                double x1, double y1, double z1, int color1, int alpha1,
                                double x2, double y2, double z2, int color2, int alpha2,
                                double x3, double y3, double z3, int color3, int alpha3,
                                double x4, double y4, double z4, int color4, int alpha4) {
        vertex(buffer, matrix, x1, y1, z1, color1, alpha1);
        vertex(buffer, matrix, x2, y2, z2, color2, alpha2);
        vertex(buffer, matrix, x3, y3, z3, color3, alpha3);
        vertex(buffer, matrix, x4, y4, z4, color4, alpha4);
    }

    /**
     * Emits one GL_LINES segment with both ends fully opaque.
     */
    private static void addLine(BufferBuilder buffer, Matrix4f matrix, double x1, double y1, double z1, double x2, double y2, double z2, int color) {
        vertex(buffer, matrix, x1, y1, z1, color, 255);
        vertex(buffer, matrix, x2, y2, z2, color, 255);
    }

    /**
     * Passes the point with matrix to func_227888_a_, splits color into its 8-bit fields by
     * shifting 16, 8 and 0, adds alpha, and ends the vertex with func_181675_d.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color, int alpha) {
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_(color >> 16 & 255, color >> 8 & 255, color & 255, alpha)
                .func_181675_d();
    }
}
