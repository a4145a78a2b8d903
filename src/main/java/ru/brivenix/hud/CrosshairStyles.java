/*
 * Draws the custom crosshair styles and the pixel-grid crosshair, and gives menus the list of
 * styles. renderCrosshair reads the settings and calls renderStyle, renderPixelCrosshair or both.
 * renderStyle collects rectangles and polylines in a Shapes object, then draws them in an optional
 * outline pass and a colour pass. The registered instance's overlay handler cancels the vanilla
 * crosshair element while beta_custom_crosshair is on. Stored styles 17 and above pass through
 * renderCrosshair with nothing drawn here.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * The custom crosshairs. Styles 0-16 are drawn here by renderCrosshair, which HudOverlay calls on
 * every HUD frame after it has cancelled the vanilla crosshair; styles 17-19 are the bundled
 * crosshair modules that ModuleTickHandler switches on. The registered instance also hides the
 * vanilla crosshair while the 15×15 pixel crosshair of CrosshairEditorScreen is on.
 */
public final class CrosshairStyles {
    /**
     * The constructor is private, so this is the only instance, and it carries the overlay
     * handler.
     */
    public static final CrosshairStyles INSTANCE = new CrosshairStyles();
    /**
     * The stored crosshair_style is an index into this array, and its length is the cycle length,
     * so entries must keep their order.
     */
    private static final String[] LABELS = {
            "Крест", "Точка", "Круг", "Круг с крестом", "T-образный", "Уголки", "Квадрат", "Ромб",
            "Диагональный", "Шеврон", "Треугольник", "Скобки", "Горизонталь", "Шестиугольник",
            "Четыре точки", "Снайпер", "Крест в рамке", "Модуль 1", "Модуль 2", "Модуль 3"
    };
    /**
     * The pixel grid's rows and columns, which matches the 15-bit row masks capped at 32767 in
     * renderPixelCrosshair.
     */
    private static final int GRID_SIZE = 15;

    private CrosshairStyles() {
    }

    public static int crosshairStyleCount() {
        // Also serves as the upper bound when the stored style is read in renderCrosshair.
        return LABELS.length;
    }

    public static String crosshairStyleLabel(int style) {
        // Out-of-range input is clamped rather than rejected: -3 gives the first label, and 25
        // gives "Модуль 3".
        return LABELS[Math.max(0, Math.min(LABELS.length - 1, style))];
    }

    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        // Only the CROSSHAIRS element is cancelled, and only while the pixel crosshair flag is on;
        // every other overlay element passes through untouched.
        if (event.getType() == RenderGameOverlayEvent.ElementType.CROSSHAIRS
                && ConfigManager.get().expansion().enabled("beta_custom_crosshair")) {
            event.setCanceled(true);
        }
    }

    /**
     * Draws the chosen style (below 17) when the custom crosshair is on, and the pixel crosshair
     * when it is on. Like the vanilla crosshair, nothing is drawn outside first person.
     */
    public static void renderCrosshair(MatrixStack matrix, Minecraft minecraft, ClientSettings settings) {
        // The null check also guards dynamicSpread, which dereferences field_71439_g without
        // checking.
        if (minecraft.field_71439_g == null || !minecraft.field_71474_y.func_243230_g().func_243192_a()) {
            return;
        }
        // The stored index is read with 0 as its default and the style count as its bound.
        int style = settings.expansion().choice("crosshair_style", 0, crosshairStyleCount());
        // Styles 17 to 19 fall through here and draw nothing, as do all styles while the custom
        // crosshair is off.
        if (settings.customCrosshairEnabled() && style < 17) {
            renderStyle(matrix, minecraft, settings, style);
        }
        // This is independent of customCrosshairEnabled, so the pixel grid can be drawn over a
        // style shape.
        if (settings.expansion().enabled("beta_custom_crosshair")) {
            renderPixelCrosshair(matrix, minecraft, settings.expansion());
        }
    }

    /**
     * The extra gap of a dynamic crosshair: up to 8 px with horizontal speed, 2 more in the air.
     */
    private static int dynamicSpread(Minecraft minecraft) {
        Vector3d motion = minecraft.field_71439_g.func_213322_ci();
        // Only x and z motion count. For example, x 0.2 and z 0.1 give sqrt(0.05) × 18 ≈ 4.02,
        // which rounds to 4. Any speed from about 0.417 upward hits the cap of 8.
        int spread = Math.min(8, (int) Math.round(Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c) * 18.0));
        // When the check returns false the extra 2 is added, so the spread can reach 10.
        return minecraft.field_71439_g.func_233570_aj_() ? spread : spread + 2;
    }

    private static void renderStyle(MatrixStack matrix, Minecraft minecraft, ClientSettings settings, int style) {
        // Integer halves, so an odd dimension rounds the centre down by half a pixel.
        int cx = minecraft.func_228018_at_().func_198107_o() / 2;
        int cy = minecraft.func_228018_at_().func_198087_p() / 2;
        int gap = settings.customCrosshairGap() + (settings.customCrosshairDynamic() ? dynamicSpread(minecraft) : 0);
        int length = settings.customCrosshairSize();
        int thickness = settings.customCrosshairThickness();
        int half = thickness / 2;
        // The alpha byte is forced to full, so any alpha in the chosen or rainbow colour has no
        // effect.
        int color = 0xFF000000 | (settings.customCrosshairRainbow() ? Rainbow.rainbow(settings.customCrosshairRainbowSpeed(), 0) : settings.customCrosshairColor());
        Shapes shapes = new Shapes();
        // The outer end of the arms, which is also where the circle, diamond, triangle, hexagon
        // and corner shapes sit.
        int reach = gap + length;
        switch (style) {
            case 1:
                // The dot is at least 2 px. With thickness 3 it is 6 px, spanning cx-3 to cx+3.
                int dot = Math.max(2, thickness * 2);
                shapes.rect(cx - dot / 2, cy - dot / 2, cx - dot / 2 + dot, cy - dot / 2 + dot);
                break;
            case 2:
                // The radius sits halfway along the arms: gap 2 and length 5 give 4.5.
                shapes.polygon(cx, cy, gap + length / 2.0F, 32, 0.0);
                break;
            case 3:
                shapes.polygon(cx, cy, reach, 32, 0.0);
                // The circle passes through the arm ends, because both reach gap + length.
                shapes.cross(cx, cy, gap, length, thickness, true);
                break;
            case 4:
                // The flag false leaves out the top arm, giving the T shape.
                shapes.cross(cx, cy, gap, length, thickness, false);
                break;
            case 5:
                // Four L-shaped corners of a square reaching gap + length from the centre.
                int arm = Math.max(2, length / 2);
                // sx and sy take only -1 and +1, which picks each of the four corners in turn.
                for (int sx = -1; sx <= 1; sx += 2) {
                    for (int sy = -1; sy <= 1; sy += 2) {
                        int x = cx + sx * reach;
                        int y = cy + sy * reach;
                        // Each part runs from the corner inwards: arm long along its axis,
                        // thickness wide across it.
                        int armX = sx < 0 ? x : x - arm + 1;
                        // For a positive side the part is shifted back so its last pixel is the
                        // corner pixel. With reach 7 and arm 3, the right part covers cx+5 to
                        // cx+7.
                        int armY = sy < 0 ? y : y - arm + 1;
                        int edgeX = sx < 0 ? x : x - thickness + 1;
                        int edgeY = sy < 0 ? y : y - thickness + 1;
                        shapes.rect(armX, edgeY, armX + arm, edgeY + thickness);
                        shapes.rect(edgeX, armY, edgeX + thickness, armY + arm);
                    }
                }
                break;
            case 6:
                // Right and bottom edges use side + 1 because right and bottom bounds are
                // exclusive. This keeps the square symmetric: side 4 gives 9 px, from cx-4 to
                // cx+4.
                int side = gap + length / 2;
                shapes.rect(cx - side, cy - side, cx + side + 1, cy - side + thickness);
                shapes.rect(cx - side, cy + side + 1 - thickness, cx + side + 1, cy + side + 1);
                shapes.rect(cx - side, cy - side, cx - side + thickness, cy + side + 1);
                shapes.rect(cx + side + 1 - thickness, cy - side, cx + side + 1, cy + side + 1);
                break;
            case 7:
                // Rotation 0 puts the four corners on the axes, so the square stands on a point.
                shapes.polygon(cx, cy, reach, 4, 0.0);
                break;
            case 8:
                // 0.7071 is cos 45°, so the segment ends lie on the diagonals at distances gap and
                // reach from the centre.
                float inner = gap * 0.7071F;
                float outer = reach * 0.7071F;
                for (int sx = -1; sx <= 1; sx += 2) {
                    for (int sy = -1; sy <= 1; sy += 2) {
                        shapes.line(cx + sx * inner, cy + sy * inner, cx + sx * outer, cy + sy * outer);
                    }
                }
                break;
            case 9:
                // Screen y grows downwards, so this open V sits below the centre with its point at
                // cy + gap, facing up.
                shapes.lines(false, cx - length, cy + reach, cx, cy + gap, cx + length, cy + reach);
                break;
            case 10:
                // A first corner at -90° is straight up on screen, so the triangle points upwards.
                shapes.polygon(cx, cy, reach, 3, -90.0);
                break;
            case 11:
                // "[ ]": a vertical bar on each side with short ends turned inwards.
                int tip = Math.max(2, length / 2);
                // The left bar starts at cx - reach. The right bar mirrors it and ends at cx +
                // reach + 1, so both are the same distance from the centre pixel.
                shapes.rect(cx - reach, cy - length, cx - reach + thickness, cy + length + 1);
                shapes.rect(cx - reach, cy - length, cx - reach + tip, cy - length + thickness);
                shapes.rect(cx - reach, cy + length + 1 - thickness, cx - reach + tip, cy + length + 1);
                shapes.rect(cx + reach + 1 - thickness, cy - length, cx + reach + 1, cy + length + 1);
                shapes.rect(cx + reach + 1 - tip, cy - length, cx + reach + 1, cy - length + thickness);
                shapes.rect(cx + reach + 1 - tip, cy + length + 1 - thickness, cx + reach + 1, cy + length + 1);
                break;
            case 12:
                // These are the cross's horizontal arms alone, with the same +1 offset on the
                // right arm for symmetry.
                shapes.rect(cx - reach, cy - half, cx - gap, cy - half + thickness);
                shapes.rect(cx + gap + 1, cy - half, cx + reach + 1, cy - half + thickness);
                break;
            case 13:
                shapes.polygon(cx, cy, reach, 6, 0.0);
                break;
            case 14:
                // Dots are at least 2 px: thickness 1 gives 2, and thickness 3 gives 4.
                int size = Math.max(2, thickness + 1);
                int distance = gap + length / 2;
                shapes.rect(cx - size / 2, cy - distance - size / 2, cx - size / 2 + size, cy - distance - size / 2 + size);
                shapes.rect(cx - size / 2, cy + distance - size / 2, cx - size / 2 + size, cy + distance - size / 2 + size);
                shapes.rect(cx - distance - size / 2, cy - size / 2, cx - distance - size / 2 + size, cy - size / 2 + size);
                shapes.rect(cx + distance - size / 2, cy - size / 2, cx + distance - size / 2 + size, cy - size / 2 + size);
                break;
            case 15:
                // Long arms through a circle, like a scope.
                shapes.cross(cx, cy, gap, length * 3, thickness, true);
                shapes.polygon(cx, cy, reach, 32, 0.0);
                break;
            case 16:
                shapes.cross(cx, cy, gap, length, thickness, true);
                // The frame sits 2 px outside the arm ends.
                int frame = reach + 2;
                shapes.rect(cx - frame, cy - frame, cx + frame + 1, cy - frame + thickness);
                shapes.rect(cx - frame, cy + frame + 1 - thickness, cx + frame + 1, cy + frame + 1);
                shapes.rect(cx - frame, cy - frame, cx - frame + thickness, cy + frame + 1);
                shapes.rect(cx + frame + 1 - thickness, cy - frame, cx + frame + 1, cy + frame + 1);
                break;
            default:
                // Covers style 0 and any other value not matched above.
                shapes.cross(cx, cy, gap, length, thickness, true);
        }
        // Style 1 is already a dot, so the centre dot is not added twice.
        if (settings.customCrosshairDot() && style != 1) {
            shapes.rect(cx - half, cy - half, cx - half + thickness, cy - half + thickness);
        }
        // Line widths are in window pixels, while the rectangles scale with the matrix.
        // Multiplying by this factor keeps the lines as thick as the rectangles.
        float scale = (float) minecraft.func_228018_at_().func_198100_s();
        // Outlines go first for every part, so no outline covers a coloured part drawn earlier.
        if (settings.customCrosshairOutline()) {
            // The outline grows every rectangle by 1 px on each side and makes lines two units
            // thicker, in near-opaque black.
            shapes.draw(matrix, 0xE0000000, 1, (thickness + 2) * scale);
        }
        // Lines get the plain thickness; rectangles keep the sizes they were built with.
        shapes.draw(matrix, color, 0, thickness * scale);
    }

    /**
     * The 15×15 grid of CrosshairEditorScreen: each row a 15-bit mask, bit n being column n, each
     * cell a square of beta_crosshair_scale px. The default rows are the editor's small cross.
     * Dynamic pushes the cells out from the centre as the player moves.
     */
    private static void renderPixelCrosshair(MatrixStack matrix, Minecraft minecraft, SettingsStore store) {
        int scale = store.value("beta_crosshair_scale", 2, 1, 6);
        int opacity = store.value("beta_crosshair_opacity", 100, 20, 100);
        // The percentage becomes an alpha byte: 100 gives 255, and the minimum 20 gives 51. The
        // alpha is ORed above the stored colour.
        int color = Math.round(opacity * 2.55F) << 24 | store.color("beta_crosshair_color", 0xFFFFFF);
        int spread = store.enabled("beta_crosshair_dynamic") ? dynamicSpread(minecraft) : 0;
        int cx = minecraft.func_228018_at_().func_198107_o() / 2;
        int cy = minecraft.func_228018_at_().func_198087_p() / 2;
        // The middle cell (7) is centred on the screen centre.
        int left = cx - 7 * scale - scale / 2;
        int top = cy - 7 * scale - scale / 2;
        for (int row = 0; row < GRID_SIZE; row++) {
            // The default masks build the small cross: 448 sets bits 6 to 8 on row 7, and 128 sets
            // bit 7 on rows 5 to 9.
            int mask = store.value("beta_crosshair_row_" + row, row == 7 ? 448 : (row >= 5 && row <= 9 ? 128 : 0), 0, 32767);
            for (int col = 0; col < GRID_SIZE; col++) {
                if ((mask & (1 << col)) == 0) {
                    continue;
                }
                // signum moves each cell away from the middle row and column by the spread, while
                // row 7 and column 7 stay put. With spread 4, column 3 moves 4 px left.
                int x = left + col * scale + Integer.signum(col - 7) * spread;
                int y = top + row * scale + Integer.signum(row - 7) * spread;
                AbstractGui.func_238467_a_(matrix, x, y, x + scale, y + scale, color);
            }
        }
    }

    /**
     * The parts of one crosshair: filled rectangles and polylines, drawn in two passes (outline,
     * then colour).
     */
    private static final class Shapes {
        /**
         * Each array is left, top, right and bottom, with right and bottom exclusive.
         */
        private final List<int[]> rects = new ArrayList<>();
        /**
         * lines and closed are parallel lists: closed at index i says whether polyline i is a
         * loop. Only lines() adds to them, and it keeps both in step.
         */
        private final List<float[]> lines = new ArrayList<>();
        private final List<Boolean> closed = new ArrayList<>();

        void rect(int left, int top, int right, int bottom) {
            rects.add(new int[]{left, top, right, bottom});
        }

        /**
         * Four arms from gap to gap + length, as HudOverlay.renderCustomCrosshair drew them;
         * without the top arm it is the T shape.
         */
        void cross(int cx, int cy, int gap, int length, int thickness, boolean top) {
            int half = thickness / 2;
            // The right and bottom arms start at gap + 1, which keeps them symmetric around the
            // centre pixel. With gap 2 and length 4, the left arm covers cx-6 to cx-3 and the
            // right arm covers cx+3 to cx+6.
            rect(cx - gap - length, cy - half, cx - gap, cy - half + thickness);
            rect(cx + gap + 1, cy - half, cx + gap + 1 + length, cy - half + thickness);
            if (top) {
                rect(cx - half, cy - gap - length, cx - half + thickness, cy - gap);
            }
            rect(cx - half, cy + gap + 1, cx - half + thickness, cy + gap + 1 + length);
        }

        void line(float x1, float y1, float x2, float y2) {
            lines(false, x1, y1, x2, y2);
        }

        /**
         * points holds flattened x,y pairs, and the array is stored as passed.
         */
        void lines(boolean loop, float... points) {
            lines.add(points);
            closed.add(loop);
        }

        void polygon(float cx, float cy, float radius, int corners, double rotation) {
            float[] points = new float[corners * 2];
            for (int i = 0; i < corners; i++) {
                // Corners are evenly spaced around the circle, with corner 0 at the given rotation
                // in degrees.
                double angle = Math.toRadians(rotation) + Math.PI * 2.0 * i / corners;
                points[i * 2] = cx + (float) Math.cos(angle) * radius;
                points[i * 2 + 1] = cy + (float) Math.sin(angle) * radius;
            }
            lines(true, points);
        }

        /**
         * grow widens each rectangle on every side; lineWidth is in window pixels.
         */
        void draw(MatrixStack matrix, int color, int grow, float lineWidth) {
            // Rectangles are filled with the colour directly; lineWidth does not affect them.
            for (int[] rect : rects) {
                AbstractGui.func_238467_a_(matrix, rect[0] - grow, rect[1] - grow, rect[2] + grow, rect[3] + grow, color);
            }
            // With no polylines the render state is left untouched.
            if (lines.isEmpty()) {
                return;
            }
            // Blending lets alpha apply, and texturing is turned off so vertices draw in flat
            // colour. The width never goes below 1.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableTexture();
            RenderSystem.lineWidth(Math.max(1.0F, lineWidth));
            // Vertices go through the stack's current matrix, the same one the rectangles were
            // drawn with.
            Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
            BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
            for (int i = 0; i < lines.size(); i++) {
                float[] points = lines.get(i);
                // Mode 2 (GL_LINE_LOOP) closes polygons, mode 3 (GL_LINE_STRIP) leaves lines open.
                buffer.func_181668_a(closed.get(i) ? 2 : 3, DefaultVertexFormats.field_181706_f);
                for (int p = 0; p < points.length; p += 2) {
                    // The ARGB int is split into bytes. The unsigned shift keeps alpha from going
                    // negative when the top bit is set.
                    buffer.func_227888_a_(matrix4f, points[p], points[p + 1], 0.0F)
                            .func_225586_a_(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24)
                            .func_181675_d();
                }
                Tessellator.func_178181_a().func_78381_a();
            }
            // Resets the width, texture and blend state so later drawing starts from the usual
            // state.
            RenderSystem.lineWidth(1.0F);
            RenderSystem.enableTexture();
            RenderSystem.disableBlend();
        }
    }
}
