/*
 * Draws world-space effects each frame after the world has rendered, all through one MatrixStack
 * that render shifts by minus the camera, so later code gives plain world coordinates. render sets
 * one shared GL state (blend on, textures off, depth writes off), runs the sky, cloud, wave, block
 * outline and break progress passes in that order, restores the state, then hands the same stack
 * to PlayerModelRenderer. Every pass fills the shared Tessellator buffer with position-and-colour
 * vertices and flushes it before the next begin, so no two passes may have a buffer open at once.
 * The star table is built once from a fixed seed. Everything else is recomputed each frame from
 * ClientSettings, the world clock, and the waves and break progress HudOverlay holds.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.chat.ColorGradient;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.CloudType;
import ru.brivenix.settings.ProgressStyle;
import ru.brivenix.settings.ShapeType;
import ru.brivenix.settings.ShapeType2;

/**
 * Draws in the world what the sky, movement, block overlay and player model settings ask for:
 * sky tint, stars, sun, moon and clouds; the waves HudOverlay records; the block outline and break
 * progress; and the replacement player models. Called once per frame by HudOverlay.onWorldRender.
 */
final class WorldEffectsRenderer {
    /**
     * Star directions, fixed once so the sky keeps the same pattern. The count setting picks the
     * first N of them.
     */
    private static final double[][] STARS = createStars(400);

    /**
     * Static helpers only; the private constructor keeps the class from being instantiated.
     */
    private WorldEffectsRenderer() {
    }

    static void render(RenderWorldLastEvent event, Minecraft minecraft, ClientSettings settings, HudOverlay overlay) {
        // The world and player are dereferenced by the passes below, so nothing is drawn before
        // both exist.
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }
        float partialTicks = event.getPartialTicks();
        // The position the frame is rendered from, taken from the game renderer's active camera.
        Vector3d camera = minecraft.field_71460_t.func_215316_n().func_216785_c();
        MatrixStack stack = event.getMatrixStack();
        // Pushed here and popped in the outer finally, so the caller gets its stack back unchanged
        // even if a pass throws.
        stack.func_227860_a_();
        // Shifted by minus the camera, so everything below is given in world coordinates.
        stack.func_227861_a_(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);
        try {
            // beginRender's state holds for all five passes below; the inner finally restores it
            // before the player models run.
            beginRender();
            try {
                // Sky parts exist only in the overworld, as the vanilla ones do.
                if (minecraft.field_71441_e.func_234923_W_() == World.field_234918_g_) {
                    renderSky(stack, minecraft, settings, camera, partialTicks);
                }
                if (settings.customCloudsEnabled()) {
                    renderClouds(stack, minecraft, settings, camera, partialTicks);
                }
                // Waves, outline and progress use world coordinates as the stack now gives them;
                // sky and clouds translate back to the camera themselves.
                renderWaves(stack, settings, overlay);
                renderBlockOverlay(stack, minecraft, settings);
                renderBreakProgress(stack, minecraft, settings, overlay);
            } finally {
                endRender();
            }
            // PlayerModelRenderer sets and restores its own render state.
            PlayerModelRenderer.INSTANCE.render(stack, partialTicks, minecraft, settings);
        } finally {
            stack.func_227865_b_();
        }
    }

    // ===== Sky =====

    private static void renderSky(MatrixStack stack, Minecraft minecraft, ClientSettings settings, Vector3d camera, float partialTicks) {
        // With no sky part enabled, the celestial angle and matrix work are skipped entirely.
        if (!settings.skyTintEnabled() && !settings.customStarsEnabled() && !settings.customSunEnabled() && !settings.customMoonEnabled()) {
            return;
        }
        // The sky sits beyond the loaded terrain but inside the far plane (four times the render
        // distance), so terrain hides it through the depth test and it shows only over the sky.
        double distance = Math.max(200.0, minecraft.field_71474_y.field_151451_c * 32.0);
        // Day time plus the partial tick keeps the sun and moon moving smoothly between game
        // ticks.
        float angle = celestialAngle(minecraft.field_71441_e.func_72820_D(), partialTicks);
        stack.func_227860_a_();
        // Undoes the camera shift from render, so the sky is centred on the viewer and never comes
        // closer as the player moves.
        stack.func_227861_a_(camera.field_72450_a, camera.field_72448_b, camera.field_72449_c);
        if (settings.skyTintEnabled()) {
            // Drawn before the rotations; a sphere looks the same either way.
            drawSphere(stack, distance, settings.skyTintColor(), settings.skyTintAlpha());
        }
        // The same rotation as the vanilla sky: the sun rises in the east (+X) and passes overhead
        // at noon.
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90.0F));
        stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(angle * 360.0F));
        if (settings.customStarsEnabled()) {
            renderStars(stack, settings, angle, distance);
        }
        // Sizes are diameters at distance 100, as the vanilla sky measures its sun and moon.
        double unit = distance / 200.0;
        if (settings.customSunEnabled()) {
            // Rainbow mode replaces the fixed colour and changes it over time at the speed
            // setting.
            int color = settings.customSunRainbow() ? Rainbow.rainbow(settings.customSunRainbowSpeed(), 0) : settings.customSunColor();
            drawSkyShape(stack, settings.customSunShape(), distance, settings.customSunSize() * unit, color, settings.customSunAlpha());
        }
        if (settings.customMoonEnabled()) {
            // The moon stays opposite the sun, below the rotated horizon plane.
            drawSkyShape(stack, settings.customMoonShape(), -distance, settings.customMoonSize() * unit, settings.customMoonColor(), settings.customMoonAlpha());
        }
        // Pops the camera translation and both sky rotations together.
        stack.func_227865_b_();
    }

    /**
     * The vanilla overworld celestial angle: 0 at noon (day time 6000), 0.5 at midnight, eased so
     * days last a little longer than nights.
     */
    private static float celestialAngle(long dayTime, float partialTicks) {
        // Subtracting a quarter day puts noon (6000) at 0; the floor then wraps time into 0..1 for
        // any day count.
        double time = (dayTime + partialTicks) / 24000.0 - 0.25;
        time -= Math.floor(time);
        // Example: midnight (18000) gives time 0.5, eased 0.5 and an angle of (1.0 + 0.5) / 3 =
        // 0.5; day time 0 gives time 0.75 and an angle of about 0.78.
        double eased = 0.5 - Math.cos(time * Math.PI) / 2.0;
        return (float) ((time * 2.0 + eased) / 3.0);
    }

    private static void renderStars(MatrixStack stack, ClientSettings settings, float angle, double distance) {
        // Stars fade in after sunset and out before sunrise: 0 by day, full from shortly after
        // dusk to shortly before dawn.
        float night = MathHelper.func_76131_a(1.0F - ((float) Math.cos(angle * Math.PI * 2.0) * 2.0F + 0.25F), 0.0F, 1.0F);
        if (night <= 0.0F) {
            return;
        }
        // The count setting is capped at the 400 precomputed stars; zero or less draws nothing.
        int count = Math.min(STARS.length, settings.customStarsCount());
        // Half-width of each star quad. It scales with distance so stars keep their apparent size:
        // size 10 at distance 200 gives 10 × 0.12 × 2 = 2.4 blocks.
        double size = settings.customStarsSize() * 0.12 * distance / 100.0;
        // Wall-clock milliseconds drive the twinkle, so it does not depend on game ticks.
        long now = System.currentTimeMillis();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        // Position-plus-colour format, matching what vertex writes; all stars go into one QUADS
        // batch and one draw.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < count; i++) {
            double[] star = STARS[i];
            // The twinkle factor swings between 0.1 and 1.0 of the alpha; each star's stored phase
            // keeps the stars out of step.
            float twinkle = settings.customStarsTwinkle() ? 0.55F + 0.45F * (float) Math.sin(now / 400.0 + star[9]) : 1.0F;
            int alpha = Math.round(settings.customStarsAlpha() * night * twinkle);
            // Each star's fixed mix value places it between the first and second star colour.
            int color = ColorGradient.interpolate(settings.customStarsColor(), settings.customStarsSecondColor(), (float) star[10]);
            double x = star[0] * distance;
            double y = star[1] * distance;
            double z = star[2] * distance;
            // star[3..5] and star[6..8] span the plane facing the sky's centre.
            vertex(buffer, matrix, x - star[3] * size - star[6] * size, y - star[4] * size - star[7] * size, z - star[5] * size - star[8] * size, color, alpha);
            vertex(buffer, matrix, x + star[3] * size - star[6] * size, y + star[4] * size - star[7] * size, z + star[5] * size - star[8] * size, color, alpha);
            vertex(buffer, matrix, x + star[3] * size + star[6] * size, y + star[4] * size + star[7] * size, z + star[5] * size + star[8] * size, color, alpha);
            vertex(buffer, matrix, x - star[3] * size + star[6] * size, y - star[4] * size + star[7] * size, z - star[5] * size + star[8] * size, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    /**
     * Draws the sun or moon lying in the plane y = height of the rotated sky, the way the vanilla
     * sky draws its sun quad at y = 100 and its moon at y = -100.
     */
    private static void drawSkyShape(MatrixStack stack, ShapeType shape, double height, double radius, int color, int alpha) {
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        switch (shape) {
            case RING:
                // A 48-step strip between the full radius and 0.65 of it. Step 48 lands on the
                // same angle as step 0, which closes the ring.
                buffer.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
                for (int i = 0; i <= 48; i++) {
                    double a = Math.PI * 2.0 * i / 48.0;
                    vertex(buffer, matrix, Math.cos(a) * radius, height, Math.sin(a) * radius, color, alpha);
                    vertex(buffer, matrix, Math.cos(a) * radius * 0.65, height, Math.sin(a) * radius * 0.65, color, alpha);
                }
                break;
            case CROSS:
                // Each bar is 2 radii long and 0.6 of the radius wide; the two overlap in the
                // middle.
                double bar = radius * 0.3;
                buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
                quad(buffer, matrix, -radius, height, -bar, radius, height, -bar, radius, height, bar, -radius, height, bar, color, alpha);
                quad(buffer, matrix, -bar, height, -radius, bar, height, -radius, bar, height, radius, -bar, height, radius, color, alpha);
                break;
            default:
                // Every other shape is filled as a fan in the plane y = height from the same unit
                // outline the waves use, looked up by the enum's name.
                double[][] points = shapePoints(shape);
                fan(buffer, matrix, points, 0.0, height, 0.0, radius, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    /**
     * Covers the whole sphere with 12 latitude bands from -90° to 90° and 24 longitude slices, 288
     * quads in one draw. Culling is off, so the inside faces show to the camera at the centre.
     */
    private static void drawSphere(MatrixStack stack, double radius, int color, int alpha) {
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        int stacks = 12;
        int slices = 24;
        for (int i = 0; i < stacks; i++) {
            double p1 = Math.PI * i / stacks - Math.PI / 2.0;
            double p2 = Math.PI * (i + 1) / stacks - Math.PI / 2.0;
            for (int j = 0; j < slices; j++) {
                double t1 = Math.PI * 2.0 * j / slices;
                double t2 = Math.PI * 2.0 * (j + 1) / slices;
                quad(buffer, matrix,
                        Math.cos(p1) * Math.cos(t1) * radius, Math.sin(p1) * radius, Math.cos(p1) * Math.sin(t1) * radius,
                        Math.cos(p1) * Math.cos(t2) * radius, Math.sin(p1) * radius, Math.cos(p1) * Math.sin(t2) * radius,
                        Math.cos(p2) * Math.cos(t2) * radius, Math.sin(p2) * radius, Math.cos(p2) * Math.sin(t2) * radius,
                        Math.cos(p2) * Math.cos(t1) * radius, Math.sin(p2) * radius, Math.cos(p2) * Math.sin(t1) * radius,
                        color, alpha);
            }
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    // ===== Clouds =====

    private static void renderClouds(MatrixStack stack, Minecraft minecraft, ClientSettings settings, Vector3d camera, float partialTicks) {
        // Cells are laid out in the wind's frame around the camera: a 51 × 51 occupancy grid is
        // filled from noise, the cells inside a circle of 24 cells become boxes, and the whole
        // batch is rotated back to world axes.
        CloudType style = settings.customCloudStyle();
        // Per style: cell length along the wind, cell width across it, thickness factor, and how
        // far the colour leans towards the shadow colour.
        double[] shape = cloudShape(style);
        // Example: scale 100 with CIRRUS gives cells 12 × 1 × 3.0 = 36 blocks long and 12 × 0.4 =
        // 4.8 wide.
        double scale = settings.customCloudScale() / 100.0;
        double cellX = 12.0 * scale * shape[0];
        double cellZ = 12.0 * scale * shape[1];
        // FLAT's thickness factor of 0 makes this 0 whatever the thickness setting.
        double thickness = settings.customCloudThickness() * 0.4 * shape[2];
        double height = settings.customCloudHeight();
        float density = settings.customCloudDensity() / 100.0F;
        int detail = settings.customCloudDetail();
        double wind = Math.toRadians(settings.customCloudWindAngle());
        // Speed 1 moves the clouds half a block per second along the wind.
        double ticks = minecraft.field_71441_e.func_82737_E() + partialTicks;
        // Example: 1200 ticks at speed 2 moves the field 1200 / 20 × 2 × 0.5 = 60 blocks.
        double offset = ticks / 20.0 * settings.customCloudSpeed() * 0.5;
        // The camera in the wind's frame: local X runs with the wind, local Z across it.
        double localX = camera.field_72450_a * Math.cos(wind) + camera.field_72449_c * Math.sin(wind);
        double localZ = -camera.field_72450_a * Math.sin(wind) + camera.field_72449_c * Math.cos(wind);
        int range = 24;
        // The grid is centred on the cell under the camera in the drifting frame, so the field
        // follows the player while each cell moves only with the wind.
        int baseX = MathHelper.func_76128_c((localX - offset) / cellX);
        int baseZ = MathHelper.func_76128_c(localZ / cellZ);
        // One extra cell on each side: indices 0 and 50 are never drawn but tell the edge cells
        // whether they need a side face. Index i stands for cell baseX + i - 25.
        boolean[][] present = new boolean[range * 2 + 3][range * 2 + 3];
        for (int i = 0; i < present.length; i++) {
            for (int j = 0; j < present.length; j++) {
                // A cell is cloud when its noise exceeds 1 - density. Density 0 sets the threshold
                // at 1, which the noise never exceeds, so the sky stays clear; density 100 lets
                // through nearly every cell.
                present[i][j] = cloudNoise(baseX + i - range - 1, baseZ + j - range - 1, detail) > 1.0F - density;
            }
        }

        int top = settings.customCloudColor();
        float shadow = settings.customCloudShadow() / 100.0F;
        // light leans towards the second colour by the style's factor (0.55 for STORM). The sides
        // take half the shadow setting and the bottom all of it: shadow 60 gives mixes of 0.3 and
        // 0.6.
        int light = ColorGradient.interpolate(top, settings.customCloudSecondColor(), (float) shape[3]);
        int side = ColorGradient.interpolate(light, settings.customCloudSecondColor(), shadow * 0.5F);
        int bottom = ColorGradient.interpolate(light, settings.customCloudSecondColor(), shadow);
        int alpha = settings.customCloudAlpha();

        stack.func_227860_a_();
        // Only X and Z follow the camera, so height stays an absolute world Y. Rotating by minus
        // the wind angle turns local X back onto the wind direction.
        stack.func_227861_a_(camera.field_72450_a, 0.0, camera.field_72449_c);
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((float) -Math.toDegrees(wind)));
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (int i = 1; i < present.length - 1; i++) {
            for (int j = 1; j < present.length - 1; j++) {
                // Skips empty cells and cells outside a circle of 24 cells around the centre, so
                // the field ends in a round edge, not a square.
                if (!present[i][j] || (i - range - 1) * (i - range - 1) + (j - range - 1) * (j - range - 1) > range * range) {
                    continue;
                }
                int cx = baseX + i - range - 1;
                int cz = baseZ + j - range - 1;
                // Cell edges relative to the camera: a cell sits along the wind at its index times
                // the cell length plus the drift, and across it at its index times the cell width.
                double x1 = cx * cellX + offset - localX;
                double x2 = x1 + cellX;
                double z1 = cz * cellZ - localZ;
                double z2 = z1 + cellZ;
                double y1 = height;
                // Each cell's thickness varies a little, so the cloud tops are not one flat sheet.
                double y2 = height + thickness * (0.7 + 0.6 * hash(cx * 31, cz * 17));
                // Flat clouds are a single quad at the base height, with no top, bottom or sides.
                if (style == CloudType.FLAT || thickness <= 0.0) {
                    quad(buffer, matrix, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2, light, alpha);
                    continue;
                }
                quad(buffer, matrix, x1, y2, z1, x2, y2, z1, x2, y2, z2, x1, y2, z2, light, alpha);
                // The bottom face lies at the base height and uses the full shadow colour.
                quad(buffer, matrix, x1, y1, z1, x1, y1, z2, x2, y1, z2, x2, y1, z1, bottom, alpha);
                // Side faces are drawn only towards empty neighbours, so joined cells show no seam.
                if (!present[i - 1][j]) {
                    quad(buffer, matrix, x1, y1, z1, x1, y2, z1, x1, y2, z2, x1, y1, z2, side, alpha);
                }
                if (!present[i + 1][j]) {
                    quad(buffer, matrix, x2, y1, z1, x2, y1, z2, x2, y2, z2, x2, y2, z1, side, alpha);
                }
                if (!present[i][j - 1]) {
                    quad(buffer, matrix, x1, y1, z1, x2, y1, z1, x2, y2, z1, x1, y2, z1, side, alpha);
                }
                if (!present[i][j + 1]) {
                    quad(buffer, matrix, x1, y1, z2, x1, y2, z2, x2, y2, z2, x2, y1, z2, side, alpha);
                }
            }
        }
        // All cells go out in one draw before the wind rotation is popped.
        Tessellator.func_178181_a().func_78381_a();
        stack.func_227865_b_();
    }

    /**
     * Any style not listed gets plain factors of 1, 1 and 1 with no colour lean.
     */
    private static double[] cloudShape(CloudType style) {
        switch (style) {
            case PUFFY:
                return new double[]{0.8, 0.8, 1.4, 0.0};
            case CUMULUS:
                return new double[]{1.2, 1.2, 2.0, 0.0};
            case STRATUS:
                return new double[]{2.5, 1.5, 0.4, 0.1};
            case CIRRUS:
                return new double[]{3.0, 0.4, 0.15, 0.0};
            case STORM:
                return new double[]{1.4, 1.4, 1.8, 0.55};
            case ROLLS:
                return new double[]{0.6, 3.0, 1.0, 0.1};
            case PIXEL:
                return new double[]{0.5, 0.5, 1.0, 0.0};
            case FLAT:
                return new double[]{1.0, 1.0, 0.0, 0.0};
            default:
                return new double[]{1.0, 1.0, 1.0, 0.0};
        }
    }

    /**
     * Smooth value noise in 0..1 over cloud cells. Each detail level adds an octave of half the
     * size and half the weight, which roughens the cloud edges.
     */
    private static float cloudNoise(int x, int z, int detail) {
        // Octave 0 samples a lattice every 4 cells (frequency 0.25), so each value blends four
        // corner hashes bilinearly.
        float sum = 0.0F;
        float weight = 0.0F;
        float amplitude = 1.0F;
        double frequency = 0.25;
        for (int octave = 0; octave < detail; octave++) {
            // Example: cell (6, 1) at frequency 0.25 becomes (1.5, 0.25), which mixes corners
            // (1,0), (2,0), (1,1) and (2,1) with tx 0.5 and tz 0.25.
            double fx = x * frequency;
            double fz = z * frequency;
            int ix = MathHelper.func_76128_c(fx);
            int iz = MathHelper.func_76128_c(fz);
            float tx = (float) (fx - ix);
            float tz = (float) (fz - iz);
            // Shifting X by a multiple of 7919 per octave gives each octave its own hash values.
            int seed = octave * 7919;
            float a = hash(ix + seed, iz);
            float b = hash(ix + 1 + seed, iz);
            float c = hash(ix + seed, iz + 1);
            float d = hash(ix + 1 + seed, iz + 1);
            float top = a + (b - a) * tx;
            float bottom = c + (d - c) * tx;
            sum += (top + (bottom - top) * tz) * amplitude;
            weight += amplitude;
            amplitude *= 0.5F;
            frequency *= 2.0;
        }
        // Dividing by the summed weights keeps the result in 0..1 however many octaves run. With
        // detail 3 the weights are 1, 0.5 and 0.25, a total of 1.75.
        return sum / weight;
    }

    private static float hash(int x, int z) {
        // Java int products wrap at 32 bits; the xor-shift steps fold high bits into the low 24
        // kept at the end, which are scaled to 0..1 inclusive.
        int h = x * 374761393 + z * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        return ((h ^ (h >>> 16)) & 0xFFFFFF) / (float) 0xFFFFFF;
    }

    // ===== Waves =====

    private static void renderWaves(MatrixStack stack, ClientSettings settings, HudOverlay overlay) {
        // A wave's age is wall-clock milliseconds since HudOverlay recorded it, and durations in
        // ticks become milliseconds at 50 per tick. Expired waves are only skipped here.
        long now = System.currentTimeMillis();
        // One outline shape serves every wave this frame.
        double[][] points = shapePoints(settings.movementWaveShape());
        float lineWidth = settings.movementEffectsLineWidth();
        int trailStyle = settings.expansion().choice("movement_trail_style", 0, 3);
        int index = 0;
        for (HudOverlay.WaveEntry wave : overlay.getWaves()) {
            index++;
            // The rainbow call gets an offset that grows by 90 per wave, so neighbouring waves get
            // different rainbow offsets.
            int color = settings.movementEffectsRainbow() ? Rainbow.rainbow(settings.movementEffectsRainbowSpeed(), index * 90) : settings.movementEffectsColor();
            float age = now - wave.time;
            if (wave.type == HudOverlay.WaveType.JUMP) {
                // The radius setting is a percentage of one block: 160 grows the wave to 1.6.
                float progress = age / (settings.jumpVisualDurationTicks() * 50.0F);
                if (progress < 1.0F) {
                    // Example: duration 10 ticks is 500 ms; at 250 ms progress is 0.5, and radius
                    // 160 gives 1.6 × (0.2 + 0.4) = 0.96 with alpha 115.
                    double radius = settings.jumpVisualRadius() / 100.0 * (0.2 + 0.8 * progress);
                    drawOutline(stack, points, wave.x, wave.y, wave.z, radius, color, Math.round(230.0F * (1.0F - progress)), lineWidth);
                }
            } else if (wave.type == HudOverlay.WaveType.LANDING) {
                float progress = age / (settings.landingWaveDurationTicks() * 50.0F);
                int rings = settings.landingWaveRings();
                // Each further ring starts a little later, so the rings spread out one after
                // another.
                for (int ring = 0; ring < rings; ring++) {
                    // Example with 3 rings at progress 0.5: the lags are 0, 1/6 and 1/3, and the
                    // last ring's local progress is (0.5 - 0.333) / 0.667 = 0.25. Dividing by 1 -
                    // lag makes every ring finish when progress reaches 1.
                    float lag = ring * 0.5F / rings;
                    float local = (progress - lag) / (1.0F - lag);
                    // Local progress of 0 or less means the ring has not started, and 1 or more
                    // means it is done, so no ring draws once progress passes 1.
                    if (local <= 0.0F || local >= 1.0F) {
                        continue;
                    }
                    double radius = settings.landingWaveRadius() / 100.0 * local;
                    drawOutline(stack, points, wave.x, wave.y, wave.z, radius, color, Math.round(230.0F * (1.0F - local)), lineWidth);
                }
            } else {
                float progress = age / (settings.movementTrailDurationTicks() * 50.0F);
                if (progress < 1.0F) {
                    // Trail marks shrink and fade. Style 0 is an outline, 1 a filled shape, 2 both.
                    double radius = settings.movementTrailSize() / 100.0 * (1.0 - progress * 0.6);
                    int alpha = Math.round(220.0F * (1.0F - progress));
                    // Any style but 0 fills and any style but 1 outlines. When both draw, the fill
                    // has half alpha under the outline.
                    if (trailStyle != 0) {
                        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
                        fan(buffer, stack.func_227866_c_().func_227870_a_(), points, wave.x, wave.y, wave.z, radius, color, trailStyle == 1 ? alpha : alpha / 2);
                        Tessellator.func_178181_a().func_78381_a();
                    }
                    if (trailStyle != 1) {
                        drawOutline(stack, points, wave.x, wave.y, wave.z, radius, color, alpha, lineWidth);
                    }
                }
            }
        }
    }

    // ===== Block outline and break progress =====

    private static BlockRayTraceResult targetBlock(Minecraft minecraft) {
        // Returns null unless the crosshair rests on a block. A hit on an air block state also
        // gives null, so both block passes skip it.
        if (!(minecraft.field_71476_x instanceof BlockRayTraceResult) || minecraft.field_71476_x.func_216346_c() != RayTraceResult.Type.BLOCK) {
            return null;
        }
        BlockRayTraceResult hit = (BlockRayTraceResult) minecraft.field_71476_x;
        return minecraft.field_71441_e.func_180495_p(hit.func_216350_a()).func_196958_f() ? null : hit;
    }

    private static AxisAlignedBB targetBox(Minecraft minecraft, BlockPos pos) {
        // The block's shape bounds moved to its position fit slabs and other partial blocks; an
        // empty shape falls back to the full cube at pos.
        BlockState state = minecraft.field_71441_e.func_180495_p(pos);
        VoxelShape shape = state.func_196954_c(minecraft.field_71441_e, pos);
        return shape.func_197766_b() ? new AxisAlignedBB(pos) : shape.func_197752_a().func_186670_a(pos);
    }

    private static void renderBlockOverlay(MatrixStack stack, Minecraft minecraft, ClientSettings settings) {
        // The setting is checked first, so the target lookup runs only when the overlay is on.
        BlockRayTraceResult hit = settings.blockOverlayEnabled() ? targetBlock(minecraft) : null;
        if (hit == null) {
            return;
        }
        // Expand is given in hundredths of a block; the extra 0.002 keeps the faces off the block.
        AxisAlignedBB box = targetBox(minecraft, hit.func_216350_a()).func_186662_g(0.002 + settings.blockOverlayExpand() / 100.0);
        int color = settings.blockOverlayRainbow() ? Rainbow.rainbow(settings.blockOverlayRainbowSpeed(), 0) : settings.blockOverlayColor();
        if (settings.blockOverlayFillEnabled()) {
            // Fill first, then lines at full alpha, so the edges stay visible over the fill.
            drawBoxFill(stack, box, color, settings.blockOverlayFillAlpha());
        }
        drawBoxLines(stack, box, color, 255, settings.blockOverlayLineWidth());
    }

    private static void renderBreakProgress(MatrixStack stack, Minecraft minecraft, ClientSettings settings, HudOverlay overlay) {
        // Progress is read once and used by every style below. At 0 nothing is being broken and
        // the method returns.
        float progress = overlay.breakProgress();
        BlockRayTraceResult hit = settings.breakProgressEnabled() && progress > 0.0F ? targetBlock(minecraft) : null;
        if (hit == null) {
            return;
        }
        AxisAlignedBB box = targetBox(minecraft, hit.func_216350_a());
        int color = settings.breakProgressRainbow() ? Rainbow.rainbow(settings.breakProgressRainbowSpeed(), 0) : settings.breakProgressColor();
        ProgressStyle mode = settings.breakProgressMode();
        if (mode == ProgressStyle.SHRINK_BOX || mode == ProgressStyle.GROW_BOX) {
            // The box shrinks from the whole block to nothing, or grows from its centre.
            double amount = mode == ProgressStyle.SHRINK_BOX ? 1.0 - progress : progress;
            Vector3d center = box.func_189972_c();
            double hx = (box.field_72336_d - box.field_72340_a) / 2.0 * amount + 0.002;
            double hy = (box.field_72337_e - box.field_72338_b) / 2.0 * amount + 0.002;
            double hz = (box.field_72334_f - box.field_72339_c) / 2.0 * amount + 0.002;
            AxisAlignedBB part = new AxisAlignedBB(center.field_72450_a - hx, center.field_72448_b - hy, center.field_72449_c - hz,
                    center.field_72450_a + hx, center.field_72448_b + hy, center.field_72449_c + hz);
            drawBoxFill(stack, part, color, 60);
            drawBoxLines(stack, part, color, 230, 2.0F);
        }

        // Everything else is drawn flat on the face being hit: local X runs along the face, local
        // Y up it, local Z out of it.
        stack.func_227860_a_();
        faceTransform(stack, box, hit.func_216354_b());
        // The X and Y offsets are hundredths of a block along the face, applied before scaling, so
        // the scale setting does not stretch them.
        stack.func_227861_a_(settings.breakProgressX() / 100.0, settings.breakProgressY() / 100.0, 0.0);
        float scale = settings.breakProgressScale() / 100.0F;
        // Uniform scale about the offset point; the bar, ring and text are laid out in units of
        // this scaled space.
        stack.func_227862_a_(scale, scale, scale);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // COMBINED shows the bar and the ring. Box modes show neither, so they reach the text step
        // only with show-percent on.
        boolean bar = mode == ProgressStyle.BAR || mode == ProgressStyle.COMBINED;
        boolean ring = mode == ProgressStyle.RING || mode == ProgressStyle.COMBINED;
        if (bar) {
            // In COMBINED the bar sits 0.38 below the centre, under the ring.
            double y = mode == ProgressStyle.COMBINED ? -0.38 : 0.0;
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            quad(buffer, matrix, -0.4, y - 0.05, 0.0, 0.4, y - 0.05, 0.0, 0.4, y + 0.05, 0.0, -0.4, y + 0.05, 0.0, 0x101010, 140);
            // Example: progress 0.5 gives right = 0, half of the 0.76-wide track. The fill sits
            // 0.001 in front of the dark background.
            double right = -0.38 + 0.76 * progress;
            quad(buffer, matrix, -0.38, y - 0.03, 0.001, right, y - 0.03, 0.001, right, y + 0.03, 0.001, -0.38, y + 0.03, 0.001, color, 235);
            Tessellator.func_178181_a().func_78381_a();
        }
        if (ring) {
            // The arc starts at the top and runs clockwise as the block breaks.
            buffer.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
            // Example: progress 0.25 gives 12 segments across a quarter turn; the minimum of 2
            // keeps the strip from being empty.
            int segments = Math.max(2, Math.round(48.0F * progress));
            for (int i = 0; i <= segments; i++) {
                double a = Math.PI / 2.0 - Math.PI * 2.0 * progress * i / segments;
                vertex(buffer, matrix, Math.cos(a) * 0.3, Math.sin(a) * 0.3, 0.001, color, 235);
                vertex(buffer, matrix, Math.cos(a) * 0.22, Math.sin(a) * 0.22, 0.001, color, 235);
            }
            Tessellator.func_178181_a().func_78381_a();
        }
        if (mode == ProgressStyle.PERCENT || settings.breakProgressShowPercent()) {
            // Rounded percentage: progress 0.456 shows as 46%.
            String text = Math.round(progress * 100.0F) + "%";
            float textScale = mode == ProgressStyle.PERCENT ? 0.03F : 0.015F;
            // With a lone bar the text moves 0.16 up, above the bar; otherwise it stays at the
            // centre. Y is negated because font glyphs are laid out with Y growing downward.
            stack.func_227861_a_(0.0, bar && !ring ? 0.16 : 0.0, 0.002);
            stack.func_227862_a_(textScale, -textScale, textScale);
            // Text goes through the game's buffer source, which needs textures on. Finishing it
            // draws at once, and textures are turned off again to match beginRender.
            IRenderTypeBuffer.Impl buffers = minecraft.func_228019_au_().func_228487_b_();
            RenderSystem.enableTexture();
            // Centred horizontally by half the string width; setting the top byte makes the colour
            // opaque.
            minecraft.field_71466_p.func_228079_a_(text, -minecraft.field_71466_p.func_78256_a(text) / 2.0F, -4.0F,
                    0xFF000000 | color, false, stack.func_227866_c_().func_227870_a_(), buffers, false, 0, 15728880);
            buffers.func_228461_a_();
            RenderSystem.disableTexture();
        }
        // Pops the face transform, offset and scale together.
        stack.func_227865_b_();
    }

    /**
     * Moves to the centre of the given face of the box, 0.01 out, and turns so local +Z points out
     * of the face and text drawn with a flipped Y reads upright from outside.
     */
    private static void faceTransform(MatrixStack stack, AxisAlignedBB box, Direction face) {
        // The 0.01 offset lifts drawings off the block face, so the depth test does not hide them
        // behind it.
        Vector3d center = box.func_189972_c();
        double x = center.field_72450_a;
        double y = center.field_72448_b;
        double z = center.field_72449_c;
        switch (face) {
            case UP:
                stack.func_227861_a_(x, box.field_72337_e + 0.01, z);
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-90.0F));
                break;
            case DOWN:
                stack.func_227861_a_(x, box.field_72338_b - 0.01, z);
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90.0F));
                break;
            case NORTH:
                stack.func_227861_a_(x, y, box.field_72339_c - 0.01);
                stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));
                break;
            case EAST:
                stack.func_227861_a_(box.field_72336_d + 0.01, y, z);
                stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(90.0F));
                break;
            case WEST:
                stack.func_227861_a_(box.field_72340_a - 0.01, y, z);
                stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-90.0F));
                break;
            default:
                // SOUTH falls to the default: +Z already points out of that face, so only a move
                // is needed.
                stack.func_227861_a_(x, y, box.field_72334_f + 0.01);
        }
    }

    // ===== Drawing helpers =====

    /**
     * Depth test on and depth writes off, as VisualEffects does: terrain hides the effects, the
     * effects never hide each other. Culling is off so flat shapes show from both sides.
     */
    private static void beginRender() {
        // The default blend function lets vertex alpha control transparency. Textures are off
        // because vertices carry only position and colour.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
    }

    private static void endRender() {
        // Restores what beginRender changed and resets the line width that the outline helpers
        // raise.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.lineWidth(1.0F);
    }

    /**
     * Unit outline points (x, z) of a wave shape, by the name of its ShapeType or ShapeType2. The
     * star alternates between the full and a 0.45 radius.
     */
    private static double[][] shapePoints(Enum<?> shape) {
        // Matching on the name lets one method serve both ShapeType and ShapeType2; any name not
        // listed becomes a 48-sided polygon.
        switch (shape.name()) {
            case "SQUARE":
                // SQUARE turns its corners 45° so its edges run along the axes; DIAMOND keeps its
                // corners on the axes; OCTAGON at 22.5° also puts flat sides on the axes.
                return polygon(4, 1.0, 45.0);
            case "DIAMOND":
                return polygon(4, 1.0, 0.0);
            case "HEXAGON":
                return polygon(6, 1.0, 0.0);
            case "OCTAGON":
                return polygon(8, 1.0, 22.5);
            case "STAR":
                // Five tips with a 0.45 inner radius give ten points. The -90° turn puts the first
                // tip on -Z.
                return polygon(5, 0.45, -90.0);
            default:
                return polygon(48, 1.0, 0.0);
        }
    }

    /**
     * A regular polygon of the given corners on the unit circle. An inner ratio below 1 puts a
     * point at that radius between each pair of corners, which makes a star.
     */
    private static double[][] polygon(int corners, double inner, double rotation) {
        // Example: polygon(4, 1.0, 45.0) gives points at 45°, 135°, 225° and 315°, about (±0.707,
        // ±0.707). For a star, odd indices take the inner radius.
        boolean star = inner < 1.0;
        int count = star ? corners * 2 : corners;
        double[][] points = new double[count][2];
        for (int i = 0; i < count; i++) {
            double angle = Math.toRadians(rotation) + Math.PI * 2.0 * i / count;
            double radius = star && i % 2 == 1 ? inner : 1.0;
            points[i][0] = Math.cos(angle) * radius;
            points[i][1] = Math.sin(angle) * radius;
        }
        return points;
    }

    private static void drawOutline(MatrixStack stack, double[][] points, double x, double y, double z, double radius, int color, int alpha, float width) {
        // The width is set before drawing and left as is; endRender resets it to 1.
        RenderSystem.lineWidth(width);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        // Mode 2 (GL_LINE_LOOP) closes the shape.
        buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        // Unit points are scaled by the radius and laid in the horizontal plane at y around (x,
        // z).
        for (double[] point : points) {
            vertex(buffer, matrix, x + point[0] * radius, y, z + point[1] * radius, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    /**
     * Begins a triangle fan (mode 6) around the centre, in the plane of constant y. The caller
     * draws it.
     */
    private static void fan(BufferBuilder buffer, Matrix4f matrix, double[][] points, double x, double y, double z, double radius, int color, int alpha) {
        buffer.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        // The first vertex is the centre. The loop runs one past the end so the last triangle
        // wraps back to the first point.
        vertex(buffer, matrix, x, y, z, color, alpha);
        for (int i = 0; i <= points.length; i++) {
            double[] point = points[i % points.length];
            vertex(buffer, matrix, x + point[0] * radius, y, z + point[1] * radius, color, alpha);
        }
    }

    private static void drawBoxFill(MatrixStack stack, AxisAlignedBB box, int color, int alpha) {
        // Nothing is drawn for an alpha of 0 or less, as with a fill alpha setting of 0.
        if (alpha <= 0) {
            return;
        }
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        double x1 = box.field_72340_a;
        double y1 = box.field_72338_b;
        double z1 = box.field_72339_c;
        double x2 = box.field_72336_d;
        double y2 = box.field_72337_e;
        double z2 = box.field_72334_f;
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Six faces: bottom, top, then the faces at minimum and maximum Z, then minimum and
        // maximum X.
        quad(buffer, matrix, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2, color, alpha);
        quad(buffer, matrix, x1, y2, z1, x1, y2, z2, x2, y2, z2, x2, y2, z1, color, alpha);
        quad(buffer, matrix, x1, y1, z1, x1, y2, z1, x2, y2, z1, x2, y1, z1, color, alpha);
        quad(buffer, matrix, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2, color, alpha);
        quad(buffer, matrix, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1, color, alpha);
        quad(buffer, matrix, x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2, color, alpha);
        Tessellator.func_178181_a().func_78381_a();
    }

    private static void drawBoxLines(MatrixStack stack, AxisAlignedBB box, int color, int alpha, float width) {
        RenderSystem.lineWidth(width);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        double[] xs = {box.field_72340_a, box.field_72336_d};
        double[] ys = {box.field_72338_b, box.field_72337_e};
        double[] zs = {box.field_72339_c, box.field_72334_f};
        // Mode 1 (GL_LINES): the twelve edges, four along each axis.
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        // Each (a, b) pair fixes two coordinates and spans the third, so four pairs times three
        // axes give the 12 edges as 24 vertices.
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                vertex(buffer, matrix, xs[0], ys[a], zs[b], color, alpha);
                vertex(buffer, matrix, xs[1], ys[a], zs[b], color, alpha);
                vertex(buffer, matrix, xs[a], ys[0], zs[b], color, alpha);
                vertex(buffer, matrix, xs[a], ys[1], zs[b], color, alpha);
                vertex(buffer, matrix, xs[a], ys[b], zs[0], color, alpha);
                vertex(buffer, matrix, xs[a], ys[b], zs[1], color, alpha);
            }
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    private static void quad(BufferBuilder buffer, Matrix4f matrix, double x1, double y1, double z1, double x2, double y2, double z2,
                             double x3, double y3, double z3, double x4, double y4, double z4, int color, int alpha) {
        // Adds four vertices in order; the caller must already have opened the buffer in GL_QUADS
        // mode.
        vertex(buffer, matrix, x1, y1, z1, color, alpha);
        vertex(buffer, matrix, x2, y2, z2, color, alpha);
        vertex(buffer, matrix, x3, y3, z3, color, alpha);
        vertex(buffer, matrix, x4, y4, z4, color, alpha);
    }

    /**
     * color is 24-bit RGB; alpha is clamped to 0..255 and passed separately.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color, int alpha) {
        // Red, green and blue come from bits 16–23, 8–15 and 0–7 of color. The matrix transforms
        // the position as it is added, so callers pass coordinates in the stack's current local
        // space. An alpha of 300 is sent as 255, and -5 as 0.
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, Math.max(0, Math.min(255, alpha)))
                .func_181675_d();
    }

    /**
     * Each star: unit direction (0..2), two unit vectors spanning its face (3..5, 6..8), a twinkle
     * phase (9) and its mix between the two star colours (10).
     */
    private static double[][] createStars(int count) {
        // The fixed seed gives the same star pattern every run.
        Random random = new Random(10842L);
        double[][] stars = new double[count][];
        for (int i = 0; i < count; i++) {
            double x;
            double y;
            double z;
            double length;
            // Points picked in the cube and kept only inside the ball spread evenly over the sphere.
            do {
                x = random.nextDouble() * 2.0 - 1.0;
                y = random.nextDouble() * 2.0 - 1.0;
                z = random.nextDouble() * 2.0 - 1.0;
                length = x * x + y * y + z * z;
            } while (length < 0.01 || length >= 1.0);
            length = Math.sqrt(length);
            x /= length;
            y /= length;
            z /= length;
            // First side: across the direction and the X axis (or Y when nearly parallel to X).
            double ax = Math.abs(x) > 0.9 ? 0.0 : 1.0;
            double ay = Math.abs(x) > 0.9 ? 1.0 : 0.0;
            // u is the direction crossed with the chosen axis, then normalised. v is the direction
            // crossed with u, already unit length because both are unit and perpendicular.
            double ux = y * 0.0 - z * ay;
            double uy = z * ax - x * 0.0;
            double uz = x * ay - y * ax;
            double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
            ux /= ul;
            uy /= ul;
            uz /= ul;
            double vx = y * uz - z * uy;
            double vy = z * ux - x * uz;
            double vz = x * uy - y * ux;
            // The twinkle phase falls in 0..2π and the colour mix in 0..1.
            stars[i] = new double[]{x, y, z, ux, uy, uz, vx, vy, vz, random.nextDouble() * Math.PI * 2.0, random.nextDouble()};
        }
        return stars;
    }
}
