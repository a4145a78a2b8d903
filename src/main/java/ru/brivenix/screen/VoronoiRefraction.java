/*
 * Captures a rectangular GUI region into a reused texture and redraws it as up to 27 Voronoi cells
 * that slide outward and turn. withScreenCopy runs a caller-supplied action into an offscreen
 * framebuffer and copies the region into the texture. render or renderSmoothed then rebuild the
 * cells on each call and draw each one as a textured triangle fan whose UVs stay at the cell's
 * source position. When updateProjection has recorded a camera plane, cell corners are lifted onto
 * a world plane and projected back through the live camera; otherwise the matrix stack moves the
 * cells. All state is static, so a copy must exist before anything is drawn.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

/**
 * Draws a captured screen region split into Voronoi cells that are shifted and
 * rotated individually.
 */
final class VoronoiRefraction {
    /**
     * Number of sites: one center, 8 inner-ring points and 18 outer-ring points filled by
     * buildPoints; changing the rings means changing this sum.
     */
    private static final int POINT_COUNT = 27;

    /**
     * GL texture name holding the last copy; it stays -1 until copyScreenRegion first allocates
     * one.
     */
    private static int textureId = -1;
    /**
     * Pixel size of the last copy; a new copy of the same size overwrites the texture storage in
     * place instead of reallocating it.
     */
    private static int copyWidth;
    private static int copyHeight;
    /**
     * Offscreen capture target, created lazily and resized to match the window framebuffer.
     */
    private static Framebuffer framebuffer;
    /**
     * Center of the world-space plane set by updateProjection; null selects the flat matrix-stack
     * path in renderDistorted.
     */
    private static Vector3d origin;
    /**
     * Camera right and up unit vectors captured together with origin; warpPoint spans the plane
     * with them.
     */
    private static Vector3d right;
    private static Vector3d up;
    /**
     * World units per scaled GUI pixel on that plane.
     */
    private static float scale;
    /**
     * Scaled GUI size at projection time, used to center GUI coordinates on the plane.
     */
    private static int screenWidth;
    private static int screenHeight;

    private VoronoiRefraction() {
    }

    /**
     * True only after a copy has produced a texture with a positive size.
     */
    static boolean available() {
        return textureId > 0 && copyWidth > 0 && copyHeight > 0;
    }

    /**
     * Records a plane 2.6 units in front of the camera, sized so that one GUI pixel spans scale
     * world units. It clears origin when there is no player or the camera is not ready.
     */
    static void updateProjection() {
        Minecraft mc = Minecraft.func_71410_x();
        ActiveRenderInfo cam = mc.field_71460_t.func_215316_n();
        if (mc.field_71439_g == null || !cam.func_216786_h()) {
            origin = null;
            return;
        }

        Vector3d forward = new Vector3d(cam.func_227996_l_()).func_72432_b();
        Vector3d worldUp = new Vector3d(cam.func_227997_m_()).func_72432_b();
        Vector3d worldRight = forward.func_72431_c(worldUp).func_72432_b();
        double plane = 2.6D;
        // FOV option clamped to 30–110 degrees; projectToScreen clamps it the same way, so the
        // round trip matches.
        double fov = Math.toRadians(Math.max(30.0D, Math.min(110.0D, mc.field_71474_y.field_74334_X)));

        origin = cam.func_216785_c().func_178787_e(forward.func_186678_a(plane));
        right = worldRight;
        up = worldUp;
        screenWidth = mc.func_228018_at_().func_198107_o();
        screenHeight = mc.func_228018_at_().func_198087_p();
        // Height of the view frustum at the plane, divided by the GUI height. Example: an FOV of
        // 70 gives tan(35°)≈0.700, so 2×2.6×0.700≈3.64 units; over 540 pixels, scale≈0.00674.
        // Math.max(1, …) keeps a zero height from dividing by zero.
        scale = (float) (2.0D * plane * Math.tan(fov * 0.5D) / Math.max(1, screenHeight));
    }

    /**
     * Runs the capture action into an offscreen framebuffer, copies the given
     * region into the backdrop texture and restores the previous GL state.
     */
    static void withScreenCopy(int left, int top, int right, int bottom, Runnable captureAction) {
        Minecraft mc = Minecraft.func_71410_x();
        // The region must have positive width and height.
        if (mc.func_147110_a() == null || captureAction == null || right <= left || bottom <= top) {
            return;
        }

        // Size in real framebuffer pixels, not scaled GUI units; the offscreen buffer follows it
        // so the pixel math in copyScreenRegion lines up.
        int fbWidth = mc.func_228018_at_().func_198109_k();
        int fbHeight = mc.func_228018_at_().func_198091_l();
        if (framebuffer == null) {
            framebuffer = new Framebuffer(fbWidth, fbHeight, false, false);
            // Cleared to transparent black, so areas the capture action leaves undrawn are copied
            // as empty.
            framebuffer.func_147604_a(0.0F, 0.0F, 0.0F, 0.0F);
        } else if (framebuffer.field_147622_a != fbWidth || framebuffer.field_147620_b != fbHeight) {
            framebuffer.func_216491_a(fbWidth, fbHeight, false);
            framebuffer.func_147604_a(0.0F, 0.0F, 0.0F, 0.0F);
        }

        // Saved so the finally block can put back what the caller had bound, even when the capture
        // throws.
        int previousProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);

        // Binds the offscreen buffer and clears it before the action draws into it.
        framebuffer.func_147610_a(true);
        framebuffer.func_216493_b(false);
        // Set only for the span of the capture and reset in finally.
        LiquidGlassRenderer.setKeepMainBuffer(true);
        try {
            captureAction.run();
            // Copies from the offscreen buffer that is still bound, so it must run before the main
            // buffer is rebound below.
            copyScreenRegion(left, top, right, bottom);
        } finally {
            LiquidGlassRenderer.setKeepMainBuffer(false);
            mc.func_147110_a().func_147610_a(true);

            GL20.glUseProgram(previousProgram);
            RenderSystem.activeTexture(previousActiveTexture);
            GlStateManager.func_227760_t_(previousTexture);
            if (blend) {
                RenderSystem.enableBlend();
            } else {
                RenderSystem.disableBlend();
            }
            if (depth) {
                RenderSystem.enableDepthTest();
            } else {
                RenderSystem.disableDepthTest();
            }
            if (cull) {
                RenderSystem.enableCull();
            } else {
                RenderSystem.disableCull();
            }
            restoreCapability(GL11.GL_SCISSOR_TEST, scissor);
            // Color is reset to opaque white, not to whatever color the caller had.
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static void restoreCapability(int capability, boolean enabled) {
        if (enabled) {
            GL11.glEnable(capability);
        } else {
            GL11.glDisable(capability);
        }
    }

    /**
     * Converts GUI coordinates to framebuffer pixels using the GUI scale factor, then copies that
     * rectangle of the bound framebuffer into textureId.
     */
    private static void copyScreenRegion(int left, int top, int right, int bottom) {
        Minecraft mc = Minecraft.func_71410_x();
        double scale = mc.func_228018_at_().func_198100_s();
        // The left edge rounds down and the sizes round up, so fractional scales still cover the
        // whole region; left 100 at scale 2 gives x 200.
        int x = Math.max(0, (int) Math.floor(left * scale));
        // GL framebuffer rows count up from the bottom, so the bottom edge becomes the lower y.
        // Example: framebuffer height 1080, scale 2, bottom 300 gives y = 1080 - 600 = 480.
        int y = Math.max(0, mc.func_228018_at_().func_198091_l() - (int) Math.ceil(bottom * scale));
        int w = Math.max(1, (int) Math.ceil((right - left) * scale));
        int h = Math.max(1, (int) Math.ceil((bottom - top) * scale));
        // Keeps the copy inside the framebuffer. A region lying wholly past the right or top edge
        // yields a non-positive size, and nothing is copied.
        w = Math.min(w, mc.func_228018_at_().func_198109_k() - x);
        h = Math.min(h, mc.func_228018_at_().func_198091_l() - y);
        if (w <= 0 || h <= 0) {
            return;
        }

        int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        // The texture is allocated once and kept for reuse.
        if (textureId <= 0) {
            textureId = GlStateManager.func_227622_J_();
        }
        GlStateManager.func_227760_t_(textureId);
        // Linear filtering and edge clamping, because cells sample near and at the texture border.
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        // Reuse the texture storage when the copied size is unchanged
        if (copyWidth == w && copyHeight == h) {
            GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, x, y, w, h);
        } else {
            // glCopyTexImage2D reallocates the storage at the new size.
            GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, x, y, w, h, 0);
        }
        GlStateManager.func_227760_t_(previousTexture);
        copyWidth = w;
        copyHeight = h;
    }

    /**
     * Unsmoothed entry point: freezeFade is 1 and actualFade is 0.
     */
    static void render(MatrixStack matrixStack, int left, int top, int right, int bottom, float alpha, boolean crunchy, int detailSeed, int crunchScale) {
        renderSmoothed(matrixStack, left, top, right, bottom, alpha, crunchy, detailSeed, crunchScale, 1.0F, 0.0F);
    }

    static void renderSmoothed(MatrixStack matrixStack, int left, int top, int right, int bottom, float alpha, boolean crunchy, int detailSeed, int crunchScale, float freezeFade, float actualFade) {
        // Smoothstep of the clamped alpha drives all three weights below.
        float progress = smooth(clamp01(alpha));
        // In non-crunchy mode, displacement grows with progress while cell opacity fades and
        // nothing warps back. Crunchy mode reverses this: displacement shrinks to zero, opacity
        // rises from actualFade to 1, and warp pulls vertices back to their source spots. Example:
        // crunchy, alpha 0.5, freezeFade 1 and actualFade 0 give backdrop 0.5, translucent 0.5 and
        // warp 0.5.
        float backdropAlpha = crunchy
                ? clamp01(freezeFade) * (1.0F - progress)
                : progress;
        float translucentAlpha = crunchy
                ? clamp01(actualFade) + (1.0F - clamp01(actualFade)) * progress
                : 1.0F - progress;
        float warpAlpha = crunchy ? progress : 0.0F;
        renderDistorted(matrixStack, left, top, right, bottom, backdropAlpha, translucentAlpha, warpAlpha, detailSeed, crunchScale);
    }

    /**
     * backdropAlpha scales how far each cell moves and turns, translucentAlpha sets its opacity,
     * and warpAlpha is used only on the projected path. Inside this method the int parameter right
     * shadows the static vector field.
     */
    private static void renderDistorted(MatrixStack matrixStack, int left, int top, int right, int bottom, float backdropAlpha, float translucentAlpha, float warpAlpha, int detailSeed, int crunchScale) {
        if (!available()) {
            return;
        }

        float width = right - left;
        float height = bottom - top;
        // Cells spread from a point slightly left of and above the middle of the region.
        Point visualCenter = new Point(left + width * 0.49F, top + height * 0.47F);
        // Cells are rebuilt on every call; noise is deterministic, so the layout stays the same
        // between frames for the same region.
        List<Cell> cells = buildCells(left, top, width, height, visualCenter);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableTexture();
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        GlStateManager.func_227760_t_(textureId);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, translucentAlpha);

        // Half the region's diagonal, used to normalize each cell's distance from the visual
        // center.
        float maxDistance = (float) Math.sqrt(width * width + height * height) * 0.5F;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);
            float dx = cell.centerX - visualCenter.x;
            float dy = cell.centerY - visualCenter.y;
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            // A cell whose centroid sits on the visual center has no outward direction, so one is
            // made from its index. Index i counts drawn cells, which can be fewer than the sites.
            if (length < 0.001F) {
                dx = (float) Math.cos(i * 2.17D);
                dy = (float) Math.sin(i * 2.17D);
                length = 1.0F;
            }

            float nx = dx / length;
            float ny = dy / length;
            // tilt turns the outward direction by a small noise-based amount, at most 0.075 in the
            // perpendicular component.
            float tilt = noise(i * 43 + 11) * 0.075F;
            float shiftX = nx - ny * tilt;
            float shiftY = ny + nx * tilt;
            // The base distance grows with crunchScale. The middle factor runs from 0.28 at the
            // center to 1.20 at maxDistance or beyond, and noise keeps the last factor within
            // 0.79–0.97. Example: crunchScale 0, a cell at maxDistance and noise 0 give
            // 10×1.20×0.88≈10.6 GUI pixels at backdropAlpha 1.
            float translation = (10.0F + crunchScale * 0.42F) *
                    (0.28F + Math.min(1.0F, length / maxDistance) * 0.92F) *
                    (0.88F + noise(i * 71 + 5) * 0.09F) * backdropAlpha;
            // Rotation is in degrees on both paths, about ±0.70° at detailSeed 0.
            float rotation = noise(i * 89 + 19) * (0.70F + detailSeed * 0.009F) * backdropAlpha;
            int vertexAlpha = Math.max(0, Math.min(255, Math.round(translucentAlpha * 255.0F)));

            // On the projected path, vertices are warped and drawn in GUI coordinates under the
            // current pose; otherwise the pose itself moves and turns the cell.
            if (origin != null) {
                putCell(matrixStack.func_227866_c_().func_227870_a_(), cell, left, top, width, height,
                        shiftX * translation, shiftY * translation, rotation, warpAlpha, vertexAlpha);
            } else {
                matrixStack.func_227860_a_();
                // Translates to the shifted centroid, rotates about Z, then translates back by the
                // centroid, so the turn pivots on the cell center.
                matrixStack.func_227861_a_(cell.centerX + shiftX * translation, cell.centerY + shiftY * translation, 180.0D);
                matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rotation));
                matrixStack.func_227861_a_(-cell.centerX, -cell.centerY, 0.0D);
                drawCell(matrixStack.func_227866_c_().func_227870_a_(), cell, left, top, width, height, vertexAlpha);
                matrixStack.func_227865_b_();
            }
        }

        // Leaves a fixed GL state on exit, not the state it found on entry.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_227760_t_(0);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Builds each site's Voronoi cell by starting from the region rectangle and clipping it by the
     * bisector against every other site; 27 sites mean 702 clips.
     */
    private static List<Cell> buildCells(float left, float top, float width, float height, Point center) {
        Point[] points = buildPoints(left, top, width, height, center);
        List<Cell> cells = new ArrayList<Cell>();
        for (int i = 0; i < points.length; i++) {
            List<Point> polygon = new ArrayList<Point>();
            polygon.add(new Point(left, top));
            polygon.add(new Point(left + width, top));
            polygon.add(new Point(left + width, top + height));
            polygon.add(new Point(left, top + height));

            // Stops early once a cell has been clipped to nothing.
            for (int j = 0; j < points.length && !polygon.isEmpty(); j++) {
                if (i != j) {
                    polygon = clipPolygon(polygon, points[i], points[j]);
                }
            }
            // Cells with fewer than three vertices are skipped, so the list can hold fewer than
            // POINT_COUNT cells.
            if (polygon.size() >= 3) {
                cells.add(makeCell(polygon.toArray(new Point[0])));
            }
        }
        return cells;
    }

    private static Point[] buildPoints(float left, float top, float width, float height, Point center) {
        Point[] points = new Point[POINT_COUNT];
        int index = 0;
        points[index++] = center;
        for (int i = 0; i < 8; i++) {
            // Inner ring: 8 even angles jittered by up to ±0.13 rad, a radius of 0.17–0.24 of the
            // region size, and the vertical radius stretched by 1.08.
            double angle = i * Math.PI * 2.0D / 8.0D + noise(i * 37 + 3) * 0.13D;
            double radius = 0.17D + (noise(i * 53 + 9) + 1.0D) * 0.035D;
            points[index++] = new Point(
                    center.x + (float) Math.cos(angle) * width * (float) radius,
                    center.y + (float) Math.sin(angle) * height * (float) (radius * 1.08D));
        }

        for (int i = 0; i < 18; i++) {
            // Outer ring: 18 angles offset by 0.09 rad and jittered by up to ±0.075, a radius of
            // 0.39–0.50, and the vertical radius stretched by 1.04. Some sites can land above the
            // rectangle; their bisectors still clip correctly.
            double angle = i * Math.PI * 2.0D / 18.0D + 0.09D + noise(i * 67 + 17) * 0.075D;
            double radius = 0.39D + (noise(i * 79 + 21) + 1.0D) * 0.055D;
            points[index++] = new Point(
                    center.x + (float) Math.cos(angle) * width * (float) radius,
                    center.y + (float) Math.sin(angle) * height * (float) (radius * 1.04D));
        }
        return points;
    }

    /** Keeps the part of the polygon on the site's side of the bisector between site and other. */
    private static List<Point> clipPolygon(List<Point> polygon, Point site, Point other) {
        List<Point> clipped = new ArrayList<Point>();
        // A point p is nearer site than other exactly when n·p ≤ (|other|² − |site|²)/2, with n =
        // other − site. Example: for site (0,0) and other (10,0) the boundary is 50, so (4,0)
        // gives −10 (inside) and (6,0) gives 10 (outside).
        float nx = other.x - site.x;
        float ny = other.y - site.y;
        float boundary = (other.x * other.x + other.y * other.y - site.x * site.x - site.y * site.y) * 0.5F;
        // Starts with the closing edge, from the last vertex to the first.
        Point previous = polygon.get(polygon.size() - 1);
        float previousDistance = nx * previous.x + ny * previous.y - boundary;
        for (Point current : polygon) {
            float currentDistance = nx * current.x + ny * current.y - boundary;
            // A small tolerance counts points on the bisector as inside. Identical sites give n =
            // 0 and a distance of 0 everywhere, so the polygon passes through unchanged.
            boolean previousInside = previousDistance <= 0.0001F;
            boolean currentInside = currentDistance <= 0.0001F;
            if (previousInside != currentInside) {
                float denominator = previousDistance - currentDistance;
                // t places the crossing on the edge; in the example, t = −10/(−10−10) = 0.5, which
                // gives (5,0). A near-zero denominator falls back to the previous vertex.
                float t = Math.abs(denominator) < 0.000001F ? 0.0F : previousDistance / denominator;
                clipped.add(new Point(
                        previous.x + (current.x - previous.x) * t,
                        previous.y + (current.y - previous.y) * t));
            }
            if (currentInside) {
                clipped.add(current);
            }
            previous = current;
            previousDistance = currentDistance;
        }
        return clipped;
    }

    /**
     * The centroid is the plain average of the vertices, not the area centroid; it lies inside the
     * cell because every cell is convex.
     */
    private static Cell makeCell(Point[] vertices) {
        float centerX = 0.0F;
        float centerY = 0.0F;
        for (Point point : vertices) {
            centerX += point.x;
            centerY += point.y;
        }
        return new Cell(vertices, centerX / vertices.length, centerY / vertices.length);
    }

    /**
     * Draws an unwarped cell as a triangle fan: the centroid, each vertex, then the first vertex
     * again to close the last triangle. UVs map the region rectangle to 0–1, with v flipped
     * because the copy was read bottom-up from the framebuffer.
     */
    private static void drawCell(Matrix4f matrix, Cell cell, float left, float top, float width, float height, int alpha) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181709_i);
        putVertex(builder, matrix, cell.centerX, cell.centerY, (cell.centerX - left) / width, 1.0F - (cell.centerY - top) / height, alpha);
        for (Point point : cell.vertices) {
            putVertex(builder, matrix, point.x, point.y, (point.x - left) / width, 1.0F - (point.y - top) / height, alpha);
        }
        Point first = cell.vertices[0];
        putVertex(builder, matrix, first.x, first.y, (first.x - left) / width, 1.0F - (first.y - top) / height, alpha);
        tessellator.func_78381_a();
    }

    private static void putCell(Matrix4f matrix, Cell cell, float left, float top, float width, float height, float shiftX, float shiftY, float rotation, float warpAlpha, int alpha) {
        // warpAlpha is smoothed a second time here.
        float warp = smooth(clamp01(warpAlpha));
        Point correctCenter = warpPoint(cell.centerX, cell.centerY, cell, shiftX, shiftY, rotation);
        Point[] correctVertices = new Point[cell.vertices.length];
        boolean valid = correctCenter != null;
        for (int i = 0; i < cell.vertices.length; i++) {
            Point source = cell.vertices[i];
            correctVertices[i] = warpPoint(source.x, source.y, cell, shiftX, shiftY, rotation);
            if (correctVertices[i] == null) {
                valid = false;
            }
        }
        // Even a cell that projects fully is rejected if it grows too large; see isWarpAcceptable.
        if (valid) {
            valid = isWarpAcceptable(correctCenter, correctVertices, cell);
        }

        if (!valid) {
            // With no warp blending, an invalid cell is not drawn at all.
            if (warp <= 0.0F) {
                return;
            }
            // The fallback pushes the whole cell away from the GUI center by 1.8 times its offset
            // and keeps its shape. Example: on a 960-wide GUI, a centroid at x 580 moves to 580 +
            // 100×1.8 = 760.
            Point expandedCenter = expandPoint(cell.centerX, cell.centerY);
            for (int i = 0; i < cell.vertices.length; i++) {
                Point source = cell.vertices[i];
                correctVertices[i] = new Point(
                        expandedCenter.x + source.x - cell.centerX,
                        expandedCenter.y + source.y - cell.centerY);
            }
            correctCenter = expandedCenter;
        }

        // warp 0 keeps the warped positions, and warp 1 returns the vertices to their source
        // positions.
        Point center = lerpPoint(correctCenter, cell.centerX, cell.centerY, warp);
        for (int i = 0; i < correctVertices.length; i++) {
            Point source = cell.vertices[i];
            correctVertices[i] = lerpPoint(correctVertices[i], source.x, source.y, warp);
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        builder.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181709_i);
        // UVs come from the source positions, so each cell carries its own piece of the copy
        // wherever it is drawn.
        putVertex(builder, matrix, center.x, center.y, (cell.centerX - left) / width, 1.0F - (cell.centerY - top) / height, alpha);
        for (int i = 0; i < correctVertices.length; i++) {
            Point warped = correctVertices[i];
            Point source = cell.vertices[i];
            putVertex(builder, matrix, warped.x, warped.y, (source.x - left) / width, 1.0F - (source.y - top) / height, alpha);
        }
        Point firstSource = cell.vertices[0];
        Point first = correctVertices[0];
        putVertex(builder, matrix, first.x, first.y, (firstSource.x - left) / width, 1.0F - (firstSource.y - top) / height, alpha);
        tessellator.func_78381_a();
    }

    /**
     * Compares the largest centroid-to-vertex distance before and after warping. Example: on a
     * 960×540 GUI, maxByScreen is 0.24×540 = 129.6, and a cell of radius 10 may grow only to 30.
     */
    private static boolean isWarpAcceptable(Point center, Point[] vertices, Cell cell) {
        double sourceRadius = 0.0D;
        double warpedRadius = 0.0D;
        for (int i = 0; i < vertices.length; i++) {
            Point source = cell.vertices[i];
            Point warped = vertices[i];
            double sourceDistance = Math.hypot(source.x - cell.centerX, source.y - cell.centerY);
            double warpedDistance = Math.hypot(warped.x - center.x, warped.y - center.y);
            sourceRadius = Math.max(sourceRadius, sourceDistance);
            warpedRadius = Math.max(warpedRadius, warpedDistance);
        }

        Minecraft mc = Minecraft.func_71410_x();
        double maxByScreen = Math.max(48.0D, Math.min(mc.func_228018_at_().func_198107_o(), mc.func_228018_at_().func_198087_p()) * 0.24D);
        double maxBySourceCell = Math.max(18.0D, sourceRadius * 3.0D);
        return Double.isFinite(warpedRadius) && warpedRadius <= maxByScreen && warpedRadius <= maxBySourceCell;
    }

    /**
     * Rotates and shifts the point about the cell centroid in GUI space, lifts it onto the plane
     * from updateProjection, and reprojects it through the current camera; origin must be set. If
     * camera, FOV and window size are unchanged, scale and focal cancel out and the point lands
     * back at (worldX, worldY).
     */
    private static Point warpPoint(float sourceX, float sourceY, Cell cell, float shiftX, float shiftY, float rotationDegrees) {
        double radians = Math.toRadians(rotationDegrees);
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        double localX = sourceX - cell.centerX;
        double localY = sourceY - cell.centerY;
        double worldX = cell.centerX + localX * cosine - localY * sine + shiftX;
        double worldY = cell.centerY + localX * sine + localY * cosine + shiftY;
        // GUI y grows downward while up points upward, hence screenHeight/2 − worldY.
        Vector3d world = origin
                .func_178787_e(right.func_186678_a((worldX - screenWidth * 0.5D) * scale))
                .func_178787_e(up.func_186678_a((screenHeight * 0.5D - worldY) * scale));
        return projectToScreen(world);
    }

    /**
     * Moves the point to 2.8 times its offset from the GUI center.
     */
    private static Point expandPoint(float x, float y) {
        Minecraft mc = Minecraft.func_71410_x();
        float centerX = mc.func_228018_at_().func_198107_o() * 0.5F;
        float centerY = mc.func_228018_at_().func_198087_p() * 0.5F;
        return new Point(x + (x - centerX) * 1.80F, y + (y - centerY) * 1.80F);
    }

    private static Point lerpPoint(Point from, float toX, float toY, float amount) {
        return new Point(from.x + (toX - from.x) * amount, from.y + (toY - from.y) * amount);
    }

    /**
     * Pinhole projection through the live camera. Returns null for a point behind the camera or
     * within 0.20 units in front of it, and for one landing more than twice the screen size (at
     * least 64) outside the screen.
     */
    private static Point projectToScreen(Vector3d world) {
        Minecraft mc = Minecraft.func_71410_x();
        ActiveRenderInfo cam = mc.field_71460_t.func_215316_n();
        Vector3d forward = new Vector3d(cam.func_227996_l_()).func_72432_b();
        Vector3d worldUp = new Vector3d(cam.func_227997_m_()).func_72432_b();
        Vector3d worldRight = forward.func_72431_c(worldUp).func_72432_b();
        Vector3d delta = world.func_178788_d(cam.func_216785_c());
        double depth = delta.func_72430_b(forward);
        if (!Double.isFinite(depth) || depth <= 0.20D) {
            return null;
        }

        double horizontal = delta.func_72430_b(worldRight);
        double vertical = delta.func_72430_b(worldUp);
        double fov = Math.toRadians(Math.max(30.0D, Math.min(110.0D, mc.field_71474_y.field_74334_X)));
        // Focal length in GUI pixels for the vertical FOV.
        double focal = mc.func_228018_at_().func_198087_p() / (2.0D * Math.tan(fov * 0.5D));
        double x = mc.func_228018_at_().func_198107_o() * 0.5D + horizontal / depth * focal;
        double y = mc.func_228018_at_().func_198087_p() * 0.5D - vertical / depth * focal;
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();
        double xLimit = Math.max(64.0D, width * 2.0D);
        double yLimit = Math.max(64.0D, height * 2.0D);
        if (!Double.isFinite(x) || !Double.isFinite(y) ||
                x < -xLimit || x > width + xLimit ||
                y < -yLimit || y > height + yLimit) {
            return null;
        }
        return new Point((float) x, (float) y);
    }

    /**
     * Emits position, texture coordinate, then white color with the given alpha, in that order.
     */
    private static void putVertex(BufferBuilder builder, Matrix4f matrix, float x, float y, float u, float v, int alpha) {
        builder.func_227888_a_(matrix, x, y, 0.0F).func_225583_a_(u, v).func_225586_a_(255, 255, 255, alpha).func_181675_d();
    }

    /** Deterministic pseudo-random value in [-1, 1] for the given seed. */
    private static float noise(int seed) {
        // Deterministic, so the same seed always gives the same value.
        return (float) Math.sin(seed * 12.9898D + 78.233D);
    }

    /**
     * Smoothstep 3t² − 2t³ on the clamped input; 0.25 maps to 0.15625 and 0.5 maps to 0.5.
     */
    private static float smooth(float value) {
        float clamped = clamp01(value);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    /**
     * Immutable point in GUI coordinates.
     */
    private static final class Point {
        final float x;
        final float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * A convex cell polygon in the vertex order produced by clipPolygon, with its vertex-average
     * centroid.
     */
    private static final class Cell {
        final Point[] vertices;
        final float centerX;
        final float centerY;

        Cell(Point[] vertices, float centerX, float centerY) {
            this.vertices = vertices;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }
}
