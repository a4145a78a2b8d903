/*
 * Renders frosted, distorted glass panels over a copy of what has already been drawn this frame. A
 * backdrop is first captured into copyFramebuffer through beginFrame or captureBackdrop. Surfaces
 * then draw with shaders that sample that copy: drawSurface for screen-space rectangles,
 * drawGlassRect through a caller-supplied matrix while inFrame is set, and drawWorldGlass with
 * releaseWorldGlass as a bracket around caller geometry. Shaders and the copy buffer are created
 * lazily and shared through static fields, and frameReady links capture to drawing. Any runtime or
 * linkage failure switches the renderer off for the rest of the run and logs one warning.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.math.vector.Matrix4f;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;

import lib.client.render.gl.shader.ShaderProgram;
import ru.brivenix.settings.ConfigManager;

/**
 * Frame-based renderer for Liquid Glass. The backdrop is captured once per frame; surfaces call drawSurface inside it.
 */
public final class LiquidGlassRenderer {
    private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
    /**
     * Extra pixels drawn on every side of a drawSurface rectangle, so the quad for a 100x20 rect
     * is 106x26, starting 3 units up and to the left.
     */
    private static final int BLUR_MARGIN = 3;
    private static ShaderProgram copyShader;
    private static ShaderProgram glassShader;
    private static ShaderProgram glassWorldShader;
    private static ShaderProgram worldFragmentShader;

    private static Framebuffer copyFramebuffer;
    /**
     * True once a backdrop copy exists for the current frame; drawSurface and drawGlassRect
     * require it, and setInFrame, beginFrame and disableOnError clear it.
     */
    private static boolean frameReady;
    /**
     * Cleared by disableOnError; nothing in the class sets it back to true.
     */
    private static boolean enabled = true;
    /**
     * Keeps the failure warning to a single log entry.
     */
    private static boolean warned;

    /**
     * When set, drawSurface draws into whatever target is already bound instead of binding the
     * main buffer first.
     */
    private static boolean keepMainBuffer;
    /**
     * Blocks drawGlassRect only; drawSurface outside a frame ignores it.
     */
    private static boolean glassSuppressed;

    /**
     * While set, beginFrame takes the blit path and drawSurface is routed to drawGlassRect.
     */
    private static boolean inFrame;
    /**
     * Transform for drawGlassRect vertices; while it is null, neither the in-frame capture nor
     * those draws happen.
     */
    private static Matrix4f frameMatrix;

    private LiquidGlassRenderer() {
    }

    static void setKeepMainBuffer(boolean value) {
        keepMainBuffer = value;
    }

    static void setGlassSuppressed(boolean value) {
        glassSuppressed = value;
    }

    static void setInFrame(boolean value) {
        // Entering a frame discards any earlier capture so beginFrame copies afresh; repeated true
        // calls keep the current one.
        if (value && !inFrame) frameReady = false;
        inFrame = value;
        if (!value) {
            frameMatrix = null;
            frameReady = false;
        }
    }

    /**
     * Same transitions as setInFrame, but also stores the matrix on entry; passing a null matrix
     * leaves in-frame drawing off.
     */
    static void setInFrameWithMatrix(boolean value, Matrix4f matrix) {
        if (value && !inFrame) frameReady = false;
        inFrame = value;
        frameMatrix = value ? matrix : null;
        if (!value) frameReady = false;
    }

    public static void beginFrame() {
        beginFrame(false);
    }

    /**
     * Copies the current main buffer into {@link #copyFramebuffer} as a backdrop. With {@code force} the copy runs even when Liquid Glass is not active.
     */
    public static void beginFrame(boolean force) {
        if (inFrame) {
            // At most one copy per frame: once a capture succeeds, later calls return at once.
            if (frameReady) return;
            // The in-frame path copies with a raw framebuffer blit and ignores force; if glass is
            // inactive or no matrix is set, it returns without a capture.
            if (enabled && MenuPainter.isLiquidGlassActive() && frameMatrix != null) {
                Minecraft minecraft = Minecraft.func_71410_x();
                try {
                    initShaders(minecraft);
                    resizeFramebuffer(copyFramebuffer, minecraft);
                    copyMainBuffer(minecraft);
                    frameReady = true;
                } catch (RuntimeException | LinkageError error) {
                    disableOnError(error);
                }
            }
            return;
        }

        // Outside a frame every call starts with no backdrop, so a skipped or failed capture makes
        // drawSurface return false instead of sampling a stale copy.
        frameReady = false;
        if (!enabled || (!force && !MenuPainter.isLiquidGlassActive())) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        try {
            initShaders(minecraft);
            resizeFramebuffer(copyFramebuffer, minecraft);
            // copyFramebuffer is made the target while copyShader draws from the main buffer on
            // sampler unit 0; the main buffer is bound again at the end so later drawing lands
            // there.
            copyFramebuffer.func_147610_a(true);
            copyShader.load();
            copyShader.setUniformi("sampler1", 0);
            minecraft.func_147110_a().func_147612_c();
            ShaderProgram.draw();
            copyShader.unload();
            minecraft.func_147110_a().func_147606_d();
            minecraft.func_147110_a().func_147610_a(true);
            frameReady = true;
        } catch (RuntimeException | LinkageError error) {
            disableOnError(error);
        }
    }

    public static boolean drawSurface(int left, int top, int right, int bottom, int radius, boolean hover, int edgeColor) {
        // Inside a frame the matrix-based path is used and the screen-space code below is skipped.
        if (inFrame) {
            return drawGlassRect(left, top, right, bottom, radius, hover, edgeColor);
        }
        // Empty or inverted rectangles are rejected; for example right == left draws nothing and
        // returns false.
        if (!frameReady || !enabled || right <= left || bottom <= top) return false;

        Minecraft minecraft = Minecraft.func_71410_x();
        try {
            double scale = minecraft.func_228018_at_().func_198100_s();
            float width = minecraft.func_228018_at_().func_198109_k();
            float height = minecraft.func_228018_at_().func_198091_l();

            // GUI units are scaled to pixels and y is flipped to a bottom-left origin: with scale
            // 2 and height 1080, a rect from top 10 to bottom 30 gives y = 1080 - 60 = 1020 and
            // rectHeight = 40.
            float x = (float) (left * scale);
            float y = (float) (height - bottom * scale);
            float rectWidth = (float) ((right - left) * scale);
            float rectHeight = (float) ((bottom - top) * scale);
            float cornerRadius = (float) (radius * scale);
            // Only the RGB bytes of edgeColor are used; the edge alpha is always passed as 1.
            int rgb = edgeColor & 0xFFFFFF;
            float colorR = ((rgb >> 16) & 0xFF) / 255.0F;
            float colorG = ((rgb >> 8) & 0xFF) / 255.0F;
            float colorB = (rgb & 0xFF) / 255.0F;

            if (!keepMainBuffer) minecraft.func_147110_a().func_147610_a(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Separate factors: colour blends by source alpha, while alpha adds source alpha on
            // top of the remaining destination alpha.
            GlStateManager.func_227644_a_(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);

            glassShader.load();
            glassShader.setUniformi("sampler1", 0);
            glassShader.setUniformf("resolution", width, height);
            glassShader.setUniformf("rect", x, y, rectWidth, rectHeight);
            glassShader.setUniformf("cornerRadius", cornerRadius);
            glassShader.setUniformf("edgeColor", colorR, colorG, colorB, 1.0F);
            glassShader.setUniformf("hover", hover ? 1.0F : 0.0F);
            // Each setting is read as a whole-number percentage and divided by 100 for the shader,
            // so a tint of 12 reaches it as 0.12.
            int tint = ConfigManager.get().expansion().value("glass_tint", 12, 1, 100);
            int deformation = ConfigManager.get().expansion().value("glass_distortion", 70, 0, 100);
            int colorVal = ConfigManager.get().expansion().color("glass_color", 0xD9ECFF);
            int colorIntensity = ConfigManager.get().expansion().value("glass_color_strength", 18, 1, 100);
            glassShader.setUniformf("tintAmount", tint / 100.0F);
            glassShader.setUniformf("colorAmount", colorIntensity / 100.0F);
            glassShader.setUniformf("distortionAmount", deformation / 100.0F);
            glassShader.setUniformf("tintColor", ((colorVal >> 16) & 0xFF) / 255.0F, ((colorVal >> 8) & 0xFF) / 255.0F, (colorVal & 0xFF) / 255.0F);
            // Time wraps every 120 seconds, so the float stays within 0..120 and keeps its
            // precision however long the client runs.
            glassShader.setUniformf("time", (System.currentTimeMillis() % 120000) / 1000.0F);
            GL30.glActiveTexture(GL30.GL_TEXTURE0);
            copyFramebuffer.func_147612_c();
            // The quad is given in GUI coordinates here, unlike the pixel-space rect uniform
            // above.
            ShaderProgram.draw(left - BLUR_MARGIN, top - BLUR_MARGIN, right - left + BLUR_MARGIN * 2, bottom - top + BLUR_MARGIN * 2);
            copyFramebuffer.func_147606_d();
            glassShader.unload();
            RenderSystem.disableBlend();
            return true;
        } catch (RuntimeException | LinkageError error) {
            disableOnError(error);
            return false;
        }
    }

    private static void initShaders(Minecraft minecraft) {
        // All four programs are created together on first use, so a non-null copyShader means the
        // others exist too.
        if (copyShader == null) {
            copyShader = new ShaderProgram("holy_liquid_copy.frag");
            glassShader = new ShaderProgram("holy_liquid_glass.frag");
            glassWorldShader = new ShaderProgram("holy_liquid_glass_world.frag");
            worldFragmentShader = new ShaderProgram("holy_liquid_fragment_world.frag");
        }
        // Sized to the window at creation; resizeFramebuffer keeps it in step later.
        if (copyFramebuffer == null)
            copyFramebuffer = new Framebuffer(minecraft.func_228018_at_().func_198109_k(), minecraft.func_228018_at_().func_198091_l(), false, Minecraft.field_142025_a);
    }

    private static void copyMainBuffer(Minecraft minecraft) {
        Framebuffer main = minecraft.func_147110_a();
        int width = minecraft.func_228018_at_().func_198109_k();
        int height = minecraft.func_228018_at_().func_198091_l();
        int src = boundFramebufferId(main);
        int dst = boundFramebufferId(copyFramebuffer);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, src);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, dst);
        // Copies colour only, pixel for pixel, over the full window size; depth is not copied.
        GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        // The separate read and draw bindings are replaced by binding the source to both, leaving
        // the main buffer current.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, src);
        GL11.glViewport(0, 0, width, height);
    }

    /**
     * Leaves the given buffer bound as a side effect, which is why copyMainBuffer rebinds the source
     * afterwards.
     */
    private static int boundFramebufferId(Framebuffer framebuffer) {
        framebuffer.func_147610_a(false);
        return GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
    }

    private static boolean drawGlassRect(int left, int top, int right, int bottom, int radius, boolean hover, int edgeColor) {
        // Needs a capture for this frame, a matrix and a non-empty rect; setGlassSuppressed(true)
        // turns these draws off without affecting drawSurface.
        if (glassSuppressed || !frameReady || !enabled || frameMatrix == null || right <= left || bottom <= top)
            return false;
        Minecraft minecraft = Minecraft.func_71410_x();
        try {
            float width = right - left;
            float height = bottom - top;
            // The underscores are only digit grouping; the mask keeps the RGB bytes.
            int signalColor = edgeColor & 0xFF_FF_FF;
            int color = ConfigManager.get().expansion().color("glass_color", 0xD9ECFF);
            int tint = ConfigManager.get().expansion().value("glass_tint", 12, 1, 100);
            int deformation = ConfigManager.get().expansion().value("glass_distortion", 70, 0, 100);
            int colorIntensity = ConfigManager.get().expansion().value("glass_color_strength", 18, 1, 100);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableTexture();
            // Culling is off so the quad draws whichever way frameMatrix turns it.
            RenderSystem.disableCull();
            glassWorldShader.load();
            glassWorldShader.setUniformi("sampler1", 0);
            glassWorldShader.setUniformf("resolution", minecraft.func_228018_at_().func_198109_k(), minecraft.func_228018_at_().func_198091_l());
            glassWorldShader.setUniformf("surfaceSize", width, height);
            // Unlike drawSurface, size and radius stay in the caller's units because the quad is
            // placed through frameMatrix.
            glassWorldShader.setUniformf("cornerRadius", radius);
            glassWorldShader.setUniformf("edgeColor", ((signalColor >> 16) & 0xFF) / 255.0F, ((signalColor >> 8) & 0xFF) / 255.0F, (signalColor & 0xFF) / 255.0F, 1.0F);
            glassWorldShader.setUniformf("hover", hover ? 1.0F : 0.0F);
            glassWorldShader.setUniformf("tintAmount", tint / 100.0F);
            glassWorldShader.setUniformf("colorAmount", colorIntensity / 100.0F);
            glassWorldShader.setUniformf("distortionAmount", deformation / 100.0F);
            glassWorldShader.setUniformf("tintColor", ((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F);
            glassWorldShader.setUniformf("time", (System.currentTimeMillis() % 120000) / 1000.0F);
            GL30.glActiveTexture(GL30.GL_TEXTURE0);
            copyFramebuffer.func_147612_c();
            BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            // Corners are emitted top-left, bottom-left, bottom-right, top-right, with texture
            // coordinates spanning 0..1 over the surface and an opaque white vertex colour.
            buffer.func_227888_a_(frameMatrix, left, top, 0.0F).func_225583_a_(0.0F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
            buffer.func_227888_a_(frameMatrix, left, bottom, 0.0F).func_225583_a_(0.0F, 1.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
            buffer.func_227888_a_(frameMatrix, right, bottom, 0.0F).func_225583_a_(1.0F, 1.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
            buffer.func_227888_a_(frameMatrix, right, top, 0.0F).func_225583_a_(1.0F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
            Tessellator.func_178181_a().func_78381_a();
            copyFramebuffer.func_147606_d();
            glassWorldShader.unload();
            // Restores a neutral colour for later draws.
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            return true;
        } catch (RuntimeException | LinkageError error) {
            disableOnError(error);
            return false;
        }
    }

    /**
     * The arguments only gate the call; e.g. a snapshotTexture of 0 returns false without copying,
     * and none of them affect the copy.
     */
    static boolean captureBackdrop(float opacity, int snapshotTexture, float scatter) {
        if (!enabled || !MenuPainter.isLiquidGlassActive() || opacity <= 0.0F || snapshotTexture <= 0 || scatter <= 0.0001F)
            return false;
        Minecraft minecraft = Minecraft.func_71410_x();
        try {
            initShaders(minecraft);
            resizeFramebuffer(copyFramebuffer, minecraft);
            // Unlike beginFrame, this does not set frameReady, so drawSurface and drawGlassRect
            // still depend on a separate capture.
            copyMainBuffer(minecraft);
            return true;
        } catch (RuntimeException | LinkageError error) {
            disableOnError(error);
            return false;
        }
    }

    /**
     * Leaves worldFragmentShader loaded with the backdrop on unit 0 and the snapshot texture on
     * unit 1; callers must pair a true result with releaseWorldGlass.
     */
    static boolean drawWorldGlass(float opacity, int snapshotTexture, float scatter) {
        // Needs the shaders but not frameReady; it samples whatever the copy buffer last held.
        if (!enabled || !MenuPainter.isLiquidGlassActive() || opacity <= 0.0F || snapshotTexture <= 0 || scatter <= 0.0001F)
            return false;
        Minecraft minecraft = Minecraft.func_71410_x();
        try {
            initShaders(minecraft);
            minecraft.func_147110_a().func_147610_a(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableTexture();
            worldFragmentShader.load();
            worldFragmentShader.setUniformi("sampler1", 0);
            worldFragmentShader.setUniformi("sampler2", 1);
            worldFragmentShader.setUniformf("resolution", minecraft.func_228018_at_().func_198109_k(), minecraft.func_228018_at_().func_198091_l());
            int tintColor = ConfigManager.get().expansion().color("glass_color", 0xD9ECFF);
            int tint = ConfigManager.get().expansion().value("glass_tint", 12, 1, 100);
            int deformation = ConfigManager.get().expansion().value("glass_distortion", 70, 0, 100);
            int colorIntensity = ConfigManager.get().expansion().value("glass_color_strength", 18, 1, 100);
            worldFragmentShader.setUniformf("tintAmount", tint / 100.0F);
            worldFragmentShader.setUniformf("colorAmount", colorIntensity / 100.0F);
            worldFragmentShader.setUniformf("distortionAmount", deformation / 100.0F);
            // Opacity and scatter are clamped to 0..1; values above 1 reach the shader as 1, while
            // values too small were already rejected by the guard.
            worldFragmentShader.setUniformf("opacity", Math.max(0.0F, Math.min(1.0F, opacity)));
            worldFragmentShader.setUniformf("scatter", Math.max(0.0F, Math.min(1.0F, scatter)));
            worldFragmentShader.setUniformf("tintColor", ((tintColor >> 16) & 0xFF) / 255.0F, ((tintColor >> 8) & 0xFF) / 255.0F, (tintColor & 0xFF) / 255.0F);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            copyFramebuffer.func_147612_c();
            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            GlStateManager.func_227760_t_(snapshotTexture);
            // Unit 0 is made active again so later texture binds by the caller do not replace the
            // snapshot on unit 1.
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            return true;
        } catch (RuntimeException | LinkageError error) {
            disableOnError(error);
            return false;
        }
    }

    static void setWorldGlassParams(float directionX, float directionY, int seed) {
        // Does nothing before initShaders has run, since there is no program yet to receive the
        // uniforms.
        if (worldFragmentShader == null) return;
        // The direction is normalised, so (3, 4) becomes (0.6, 0.8); a near-zero vector is passed
        // through unchanged rather than divided by almost zero.
        float length = (float) Math.sqrt(directionX * directionX + directionY * directionY);
        if (length > 0.0001F) {
            directionX /= length;
            directionY /= length;
        }
        worldFragmentShader.setUniformf("fragmentVector", directionX, directionY);
        // Fractional part of seed * 0.618034: seed 1 gives 0.618 and seed 2 gives 0.236; Java's
        // remainder keeps the sign, so negative seeds give values in -1..0.
        worldFragmentShader.setUniformf("lightPhase", (seed * 0.618034F) % 1.0F);
    }

    static void releaseWorldGlass() {
        if (worldFragmentShader == null) return;
        // Unbinds the snapshot from unit 1 and the backdrop, then unloads the shader.
        try {
            GL13.glActiveTexture(GL13.GL_TEXTURE1);
            GlStateManager.func_227760_t_(0);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            if (copyFramebuffer != null) copyFramebuffer.func_147606_d();
            worldFragmentShader.unload();
        } finally {
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            Minecraft.func_71410_x().func_147110_a().func_147610_a(false);
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static void resizeFramebuffer(Framebuffer framebuffer, Minecraft minecraft) {
        int width = minecraft.func_228018_at_().func_198109_k();
        int height = minecraft.func_228018_at_().func_198091_l();
        // A size change takes the first call with the new window size; otherwise the second call
        // runs on the unchanged buffer.
        if (framebuffer.field_147622_a != width || framebuffer.field_147620_b != height)
            framebuffer.func_216491_a(width, height, Minecraft.field_142025_a);
        else
            framebuffer.func_216493_b(Minecraft.field_142025_a);
    }

    private static void disableOnError(Throwable error) {
        // Clears both flags so every draw and capture method returns false from then on.
        frameReady = false;
        enabled = false;
        if (!warned) {
            // The warning is logged once, with the first error; later failures are silent.
            warned = true;
            LOGGER.warn("The optical Liquid Glass shader is unavailable; using the transparent compatibility material", error);
        }
    }
}
