/*
 * Draws flat rings, arcs and filled circles in the current GUI coordinates. Each shape calls
 * begin, which sets up blending, turns textures off and starts the shared tessellator buffer. It
 * then adds position-and-colour vertices and calls end, which draws them and restores the texture
 * and blend state.
 */
package com.teltavel.client.util.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Flat shapes in the current GUI coordinates.
 */
public final class RenderUtil {
    private RenderUtil() {
    }

    /**
     * A ring band lineWidth wide centred on radius, starting at the top and running clockwise.
     * arc is a percent of the full circle (values over 100 draw the whole ring); step is the
     * angle in degrees between two points of the band.
     */
    public static void drawCircleOutline(float x, float y, float radius, int lineWidth, int arc, int step, Color color) {
        // Clamped at 0: radius 3 with lineWidth 10 gives inner 0, so the band fills in to the
        // centre.
        float inner = Math.max(0.0f, radius - lineWidth / 2.0f);
        float outer = radius + lineWidth / 2.0f;
        // Converts percent to degrees: arc 50 gives 180 and arc 150 gives 360. A negative arc
        // gives 0.
        float sweep = Math.max(0, Math.min(100, arc)) * 3.6f;
        begin(GL11.GL_TRIANGLE_STRIP);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // Example: sweep 180 with step 7 gives ceil(25.7) = 26 segments and 27 vertex pairs. A
        // step of 0 or less counts as 1, and count is at least 1, so the division at the next line
        // is never by zero.
        int count = Math.max(1, (int) Math.ceil(sweep / Math.max(1, step)));
        for (int i = 0; i <= count; i++) {
            // The -90 offset starts the band at the top. Because GUI y grows downward, rising
            // angles run clockwise on screen.
            double radians = Math.toRadians(sweep * i / count - 90.0f);
            double cos = Math.cos(radians);
            double sin = Math.sin(radians);
            // Alternating the outer and inner vertices gives the triangle strip its width.
            buffer.func_225582_a_(x + cos * outer, y + sin * outer, 0.0).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
            buffer.func_225582_a_(x + cos * inner, y + sin * inner, 0.0).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
        }
        end();
    }

    public static void drawCircle(float x, float y, float radius, Color color) {
        // The fan's first vertex is the centre, and every later pair of rim points forms a
        // triangle with it.
        begin(GL11.GL_TRIANGLE_FAN);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_225582_a_(x, y, 0.0).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
        // Uses 37 rim points from 360 down to 0. The last point repeats the first and closes the
        // fan.
        for (int angle = 360; angle >= 0; angle -= 10) {
            double radians = Math.toRadians(angle);
            buffer.func_225582_a_(x + Math.cos(radians) * radius, y + Math.sin(radians) * radius, 0.0).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_181675_d();
        }
        end();
    }

    /**
     * Must be followed by end, which draws the buffer this opens and undoes its state changes.
     */
    private static void begin(int mode) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        Tessellator.func_178181_a().func_178180_c().func_181668_a(mode, DefaultVertexFormats.field_181706_f);
    }

    private static void end() {
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }
}
