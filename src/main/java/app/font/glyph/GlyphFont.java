/*
 * Builds a texture atlas for a fixed set of characters of one AWT font and draws single characters
 * from it as textured quads. The constructor measures the font, lays the characters out in rows
 * and paints them into atlas. Construction touches no GL state. The first renderGlyph call uploads
 * atlas through bindTexture, so it must run on a thread with a current GL context. Each
 * renderGlyph call then draws one quad with its own begin and draw. getWidth returns the same
 * advance renderGlyph does, so text can be measured without drawing it.
 */
package app.font.glyph;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * One face of a TTF font: its glyphs are drawn once into an atlas image (white on transparent),
 * which becomes a GL texture the first time a glyph is rendered. Sizes are in atlas pixels.
 */
public final class GlyphFont {
    /**
     * The width is fixed; the atlas height grows with the number of rows the characters need.
     */
    private static final int ATLAS_WIDTH = 1024;

    private final Font font;
    private final float stretching;
    private final float lifting;
    private final float spacing;
    private final float fontHeight;
    /**
     * Maps each character to {x, y, width, height} of its cell in atlas pixels. A character
     * repeated in chars overwrites its earlier entry, but the space of that earlier cell stays
     * used.
     */
    private final Map<Character, int[]> glyphs = new HashMap<>();
    private final BufferedImage atlas;
    /**
     * -1 means not uploaded yet. The first bindTexture call replaces it with the generated texture
     * name.
     */
    private int texture = -1;

    public GlyphFont(Font font, char[] chars, float stretching, float lifting, float spacing) {
        this.font = font;
        this.stretching = stretching;
        this.lifting = lifting;
        this.spacing = spacing;

        // A throwaway 1x1 image only supplies FontMetrics, because the atlas size is not known
        // until every glyph has been measured.
        Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        probe.setFont(font);
        FontMetrics metrics = probe.getFontMetrics();
        probe.dispose();
        int height = metrics.getHeight();
        this.fontHeight = height;

        // Rows of glyphs, each cell as wide as the glyph's advance plus 2 pixels of padding.
        int x = 0;
        int y = 0;
        for (char c : chars) {
            int width = Math.max(1, metrics.charWidth(c));
            // Example: a 10-pixel glyph at x 1015 would end at 1027, past 1024. It wraps to x 0 on
            // the next row, height + 2 lower.
            if (x + width + 2 > ATLAS_WIDTH) {
                x = 0;
                y += height + 2;
            }
            glyphs.put(c, new int[] {x, y, width, height});
            x += width + 2;
        }

        // Spans from 0 to the last row's top plus one row height. The atlas is therefore always at
        // least one row high, even for an empty chars array.
        atlas = new BufferedImage(ATLAS_WIDTH, Math.max(1, y + height), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = atlas.createGraphics();
        graphics.setFont(font);
        graphics.setColor(Color.WHITE);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (Map.Entry<Character, int[]> glyph : glyphs.entrySet()) {
            int[] cell = glyph.getValue();
            // drawString positions text by its baseline, so the ascent is added to put the glyph's
            // top at the cell's y.
            graphics.drawString(String.valueOf(glyph.getKey()), cell[0], cell[1] + metrics.getAscent());
        }
        graphics.dispose();
    }

    /**
     * Draws c with its top-left corner at x, y (plus lifting) and returns its width; a character
     * outside the font draws nothing and is 0 wide.
     */
    public float renderGlyph(Matrix4f matrix, char c, float x, float y, float red, float green, float blue, float alpha) {
        int[] cell = glyphs.get(c);
        if (cell == null) return 0.0F;
        bindTexture();
        // Only the width is stretched; the quad height stays cell[3]. Example: stretching 2 turns
        // a 10-pixel advance into 20.
        float width = cell[2] * stretching;
        float top = y + lifting;
        // UVs are atlas pixels divided by the atlas size. Example: a cell at x 512, width 10,
        // spans u 0.5 to about 0.5098 in the 1024-wide atlas.
        float u0 = cell[0] / (float) atlas.getWidth();
        float v0 = cell[1] / (float) atlas.getHeight();
        float u1 = (cell[0] + cell[2]) / (float) atlas.getWidth();
        float v1 = (cell[1] + cell[3]) / (float) atlas.getHeight();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // Vertices go top-left, bottom-left, bottom-right, top-right. Each glyph is its own batch
        // and is drawn immediately below.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        buffer.func_227888_a_(matrix, x, top, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(u0, v0).func_181675_d();
        buffer.func_227888_a_(matrix, x, top + cell[3], 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(u0, v1).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, top + cell[3], 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(u1, v1).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, top, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(u1, v0).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.disableBlend();
        return width;
    }

    public float getWidth(char c) {
        int[] cell = glyphs.get(c);
        return cell == null ? 0.0F : cell[2] * stretching;
    }

    private void bindTexture() {
        if (texture == -1) {
            // getRGB yields packed ARGB ints. The loop reorders each into R, G, B, A bytes, the
            // layout GL_RGBA with GL_UNSIGNED_BYTE reads.
            int[] pixels = atlas.getRGB(0, 0, atlas.getWidth(), atlas.getHeight(), null, 0, atlas.getWidth());
            ByteBuffer data = BufferUtils.createByteBuffer(pixels.length * 4);
            for (int argb : pixels) {
                data.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
            }
            // Sets the limit to the bytes written and the position back to 0, so glTexImage2D
            // reads the whole buffer.
            data.flip();
            texture = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
            // No mipmaps are uploaded. A mipmapping minification filter, which is the GL default,
            // would leave the texture incomplete, so both filters are set to linear.
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, atlas.getWidth(), atlas.getHeight(), 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
        } else {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        }
    }

    public float getSpacing() {
        return spacing;
    }

    public String getFontName() {
        return font.getFontName();
    }

    /**
     * The metrics height used for every cell, in atlas pixels.
     */
    public float getFontHeight() {
        return fontHeight;
    }

    public float getStretching() {
        return stretching;
    }

    public float getLifting() {
        return lifting;
    }
}
