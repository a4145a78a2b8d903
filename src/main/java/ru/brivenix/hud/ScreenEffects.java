/*
 * Simulates and draws ambient fireflies in the world, and full-screen effects under the HUD. The
 * client tick moves each firefly with a damped random walk and keeps the list at the configured
 * count around the player. World rendering then interpolates their positions with partialTicks and
 * draws each one as two glowing squares facing the camera. Before the HUD, the vignette,
 * scanlines, grain and letterbox bars are painted in that order, each only when enabled with a
 * nonzero strength. The fireflies list and the Random are shared between the tick and render
 * handlers.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

/**
 * The decorative effects of AtmosphereEffectsScreen: fireflies drifting around the player, and
 * the vignette, scanlines, film grain and letterbox bars drawn over the game view, under the HUD.
 */
public final class ScreenEffects {
    public static final ScreenEffects INSTANCE = new ScreenEffects();

    /**
     * Shared by firefly placement, firefly movement and the per-frame grain.
     */
    private final Random random = new Random();
    /**
     * Filled and moved on the tick, and only read while rendering.
     */
    private final List<Firefly> fireflies = new ArrayList<>();

    private ScreenEffects() {
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // END only, so the movement runs once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        if (!settings.firefliesEnabled() || minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
            // Cleared while the effect is off or there is no world, so turning it back on scatters
            // a fresh set around the player.
            fireflies.clear();
            return;
        }
        Vector3d player = minecraft.field_71439_g.func_213303_ch();
        int radius = settings.firefliesRadius();
        // A count change applies on the next tick: extras are cut from the end, and new ones are
        // placed around the player.
        while (fireflies.size() > settings.firefliesCount()) {
            fireflies.remove(fireflies.size() - 1);
        }
        while (fireflies.size() < settings.firefliesCount()) {
            Firefly firefly = new Firefly();
            place(firefly, player, radius);
            fireflies.add(firefly);
        }
        for (Firefly firefly : fireflies) {
            // The previous position is kept before the move, for render interpolation.
            firefly.prevX = firefly.x;
            firefly.prevY = firefly.y;
            firefly.prevZ = firefly.z;
            // A slow random walk: small pushes each tick, damped so the speed stays low.
            firefly.vx = MathHelper.func_151237_a((firefly.vx + (random.nextDouble() - 0.5) * 0.01) * 0.96, -0.06, 0.06);
            firefly.vy = MathHelper.func_151237_a((firefly.vy + (random.nextDouble() - 0.5) * 0.006) * 0.96, -0.03, 0.03);
            firefly.vz = MathHelper.func_151237_a((firefly.vz + (random.nextDouble() - 0.5) * 0.01) * 0.96, -0.06, 0.06);
            firefly.x += firefly.vx;
            firefly.y += firefly.vy;
            firefly.z += firefly.vz;
            double dx = firefly.x - player.field_72450_a;
            double dz = firefly.z - player.field_72449_c;
            double dy = firefly.y - player.field_72448_b;
            // Fireflies left behind, or drifted too high or low, reappear around the player.
            if (dx * dx + dz * dz > radius * radius * 1.44 || dy < -2.0 || dy > 7.0) {
                place(firefly, player, radius);
            }
        }
    }

    private void place(Firefly firefly, Vector3d player, int radius) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // The square root spreads them evenly over the disc rather than bunching them at the
        // centre.
        double distance = Math.sqrt(random.nextDouble()) * radius;
        firefly.x = player.field_72450_a + Math.cos(angle) * distance;
        // From 0.3 to 4.0 blocks above the player's position, inside the band the tick allows.
        firefly.y = player.field_72448_b + 0.3 + random.nextDouble() * 3.7;
        firefly.z = player.field_72449_c + Math.sin(angle) * distance;
        // The previous position is set to the new spot, so a respawned firefly does not streak
        // across the screen for a frame.
        firefly.prevX = firefly.x;
        firefly.prevY = firefly.y;
        firefly.prevZ = firefly.z;
        // A random phase, so neighbouring fireflies pulse out of step.
        firefly.phase = random.nextDouble() * Math.PI * 2.0;
    }

    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        // The isEmpty check also skips frames before the first tick has filled the list.
        if (!settings.firefliesEnabled() || fireflies.isEmpty() || minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
            return;
        }
        float partialTicks = event.getPartialTicks();
        // Everything is drawn relative to the camera: the stack is translated by minus its
        // position, so world coordinates can be used directly.
        Vector3d camera = minecraft.field_71460_t.func_215316_n().func_216785_c();
        double yaw = Math.toRadians(minecraft.field_71460_t.func_215316_n().func_216778_f());
        double pitch = Math.toRadians(minecraft.field_71460_t.func_215316_n().func_216777_e());
        // The camera's right and up vectors, so every firefly is a square facing the camera.
        double rx = -Math.cos(yaw);
        double rz = -Math.sin(yaw);
        // Example: yaw 0 and pitch 0 give right (-1, 0, 0) and up (0, 1, 0); as pitch changes, the
        // up vector tilts with it, keeping the squares face-on.
        double ux = -Math.sin(yaw) * Math.sin(pitch);
        double uy = Math.cos(pitch);
        double uz = Math.cos(yaw) * Math.sin(pitch);
        MatrixStack stack = event.getMatrixStack();
        // Pushed here and popped at the end, so the translation does not leak into later world
        // rendering.
        stack.func_227860_a_();
        stack.func_227861_a_(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);
        RenderSystem.enableBlend();
        // Additive blending (GL_SRC_ALPHA, GL_ONE) makes them glow.
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        RenderSystem.disableTexture();
        // The depth test stays on so terrain hides fireflies behind it; depth writes are off so
        // overlapping glows do not hide each other.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        // Cull is off because the square's winding depends on the view direction.
        RenderSystem.disableCull();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        int color = settings.firefliesColor();
        // Wall-clock time, so the pulse speed does not depend on tick or frame rate: one radian
        // per 350 ms.
        double time = System.currentTimeMillis() / 350.0;
        for (Firefly firefly : fireflies) {
            double x = MathHelper.func_219803_d(partialTicks, firefly.prevX, firefly.x);
            double y = MathHelper.func_219803_d(partialTicks, firefly.prevY, firefly.y);
            double z = MathHelper.func_219803_d(partialTicks, firefly.prevZ, firefly.z);
            // Each one pulses at its own phase between dim and bright.
            float pulse = 0.25F + 0.75F * (float) (0.5 + 0.5 * Math.sin(time + firefly.phase));
            // A wide, faint halo (half-size 0.22), then a small, bright core (0.06), both in the
            // same batch.
            square(buffer, matrix, x, y, z, rx, rz, ux, uy, uz, 0.22, color, Math.round(55.0F * pulse));
            square(buffer, matrix, x, y, z, rx, rz, ux, uy, uz, 0.06, color, Math.round(235.0F * pulse));
        }
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        stack.func_227865_b_();
    }

    private static void square(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z,
                               double rx, double rz, double ux, double uy, double uz, double size, int color, int alpha) {
        // Corners lie at the centre ± right × size ± up × size; the right vector has no y part, so
        // only the up vector changes y.
        vertex(buffer, matrix, x - rx * size - ux * size, y - uy * size, z - rz * size - uz * size, color, alpha);
        vertex(buffer, matrix, x + rx * size - ux * size, y - uy * size, z + rz * size - uz * size, color, alpha);
        vertex(buffer, matrix, x + rx * size + ux * size, y + uy * size, z + rz * size + uz * size, color, alpha);
        vertex(buffer, matrix, x - rx * size + ux * size, y + uy * size, z - rz * size + uz * size, color, alpha);
    }

    /**
     * Pre ALL comes before any HUD element, so these lie over the game view and under the HUD.
     */
    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        // Pre also fires once per element; only ALL runs the effects, once per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        // Only the player is checked here; after that the settings alone decide each effect.
        if (minecraft.field_71439_g == null) {
            return;
        }
        MatrixStack matrix = event.getMatrixStack();
        int width = minecraft.func_228018_at_().func_198107_o();
        int height = minecraft.func_228018_at_().func_198087_p();
        // Drawn in the order vignette, scanlines, grain, letterbox, so the opaque bars cover the
        // other effects at the top and bottom.
        if (settings.screenVignetteEnabled() && settings.screenVignetteAlpha() > 0) {
            renderVignette(matrix, width, height, settings.screenVignetteColor(), settings.screenVignetteAlpha());
        }
        if (settings.screenScanlinesEnabled() && settings.screenScanlinesAlpha() > 0) {
            renderScanlines(matrix, width, height, settings.screenScanlinesAlpha());
        }
        if (settings.screenGrainEnabled() && settings.screenGrainAlpha() > 0) {
            renderGrain(matrix, width, height, settings.screenGrainAlpha());
        }
        if (settings.screenLetterboxEnabled()) {
            // Each bar is bar pixels of opaque black; a bar of half the height or more covers the
            // whole screen.
            int bar = settings.screenLetterboxSize();
            AbstractGui.func_238467_a_(matrix, 0, 0, width, bar, 0xFF000000);
            AbstractGui.func_238467_a_(matrix, 0, height - bar, width, height, 0xFF000000);
        }
    }

    /**
     * Four bands from the screen edges to an inner rectangle, the colour at full strength on the
     * edge and fading to clear inside.
     */
    private static void renderVignette(MatrixStack matrix, int width, int height, int color, int alpha) {
        // Example: on a 480×270 screen the inset is 94.5, so the clear rectangle runs from 94.5 to
        // 385.5 across and from 94.5 to 175.5 down.
        float inset = Math.min(width, height) * 0.35F;
        float x1 = inset;
        float y1 = inset;
        float x2 = width - inset;
        float y2 = height - inset;
        begin2d();
        // Smooth shading (GL_SMOOTH) blends the vertex alphas across each band.
        RenderSystem.shadeModel(GL11.GL_SMOOTH);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Top, bottom, left and right bands: each outer edge runs along a screen side and each
        // inner edge along the matching side of the clear rectangle, so the four trapezoids meet
        // on the diagonals.
        band(buffer, matrix4f, 0, 0, width, 0, x2, y1, x1, y1, color, alpha);
        band(buffer, matrix4f, width, height, 0, height, x1, y2, x2, y2, color, alpha);
        band(buffer, matrix4f, 0, height, 0, 0, x1, y1, x1, y2, color, alpha);
        band(buffer, matrix4f, width, 0, width, height, x2, y2, x2, y1, color, alpha);
        Tessellator.func_178181_a().func_78381_a();
        // Flat shading is restored for later drawing.
        RenderSystem.shadeModel(GL11.GL_FLAT);
        end2d();
    }

    private static void band(BufferBuilder buffer, Matrix4f matrix, float ox1, float oy1, float ox2, float oy2,
                             float ix1, float iy1, float ix2, float iy2, int color, int alpha) {
        // Emitted inner edge first so the quad winds counter-clockwise on screen, like
        // AbstractGui's fills, and survives back-face culling.
        vertex(buffer, matrix, ix2, iy2, 0.0, color, 0);
        vertex(buffer, matrix, ix1, iy1, 0.0, color, 0);
        vertex(buffer, matrix, ox2, oy2, 0.0, color, alpha);
        vertex(buffer, matrix, ox1, oy1, 0.0, color, alpha);
    }

    /**
     * A dark one-pixel line on every other row.
     */
    private static void renderScanlines(MatrixStack matrix, int width, int height, int alpha) {
        begin2d();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Rows 0, 2, 4 and so on each get a line one pixel high.
        for (int y = 0; y < height; y += 2) {
            rect(buffer, matrix4f, 0, y, width, y + 1, 0x000000, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
        end2d();
    }

    /**
     * Random light and dark specks, new on every frame: one for every 48 pixels of screen.
     */
    private void renderGrain(MatrixStack matrix, int width, int height, int alpha) {
        begin2d();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Example: 480×270 gives 2700 specks a frame, all in one buffer.
        int count = width * height / 48;
        for (int i = 0; i < count; i++) {
            // nextInt needs a bound above zero, and max(1, …) guarantees one.
            int x = random.nextInt(Math.max(1, width));
            int y = random.nextInt(Math.max(1, height));
            // Each speck is white or black at random, with alpha from 40 to 100% of the setting,
            // e.g. a setting of 100 gives 40 to 100.
            rect(buffer, matrix4f, x, y, x + 1, y + 1, random.nextBoolean() ? 0xFFFFFF : 0x000000, Math.round(alpha * (0.4F + random.nextFloat() * 0.6F)));
        }
        Tessellator.func_178181_a().func_78381_a();
        end2d();
    }

    /**
     * Pairs with end2d: blending is on for the alpha fades, and texture is off because the
     * vertices carry only colour.
     */
    private static void begin2d() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
    }

    private static void end2d() {
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private static void rect(BufferBuilder buffer, Matrix4f matrix, float x1, float y1, float x2, float y2, int color, int alpha) {
        // Bottom-left, bottom-right, top-right, top-left: counter-clockwise on screen, like band.
        vertex(buffer, matrix, x1, y2, 0.0, color, alpha);
        vertex(buffer, matrix, x2, y2, 0.0, color, alpha);
        vertex(buffer, matrix, x2, y1, 0.0, color, alpha);
        vertex(buffer, matrix, x1, y1, 0.0, color, alpha);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color, int alpha) {
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, Math.max(0, Math.min(255, alpha)))
                .func_181675_d();
    }

    /**
     * Position, previous position for interpolation, velocity in blocks per tick, and a pulse
     * phase in radians.
     */
    private static final class Firefly {
        double x;
        double y;
        double z;
        double prevX;
        double prevY;
        double prevZ;
        double vx;
        double vy;
        double vz;
        double phase;
    }
}
