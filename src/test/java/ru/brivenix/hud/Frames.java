/*
 * Turns the shared host's frames into images and pixel counts. frame and shot ask the host to
 * write a PNG to a temp file, read it back and delete it. The count, near, lit and differing
 * helpers tally the pixels of a box that pass a colour test. fedBack instead captures one tick's
 * drawing in OpenGL feedback mode and parses the returned token stream into per-vertex float
 * arrays. Every host step goes through HostPlayer.run, so an error printed by the host fails the
 * calling test.
 */
package ru.brivenix.hud;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.FloatBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/** The frames of the shared host as pictures (window pixels, the GUI at scale 2), and counts over their regions. */
public final class Frames {
    /** The window's centre, where the crosshair is drawn. */
    static final int CX = 427, CY = 240;

    private Frames() {
    }

    /** One more tick and its frame, as `shot` saves it. */
    static BufferedImage frame() {
        HostPlayer.run("tick");
        return shot();
    }

    /** The last frame, as `shot` saves it. */
    static BufferedImage shot() {
        try {
            Path file = Files.createTempFile("frame", ".png");
            try {
                HostPlayer.run("shot " + file);
                return ImageIO.read(file.toFile());
            } finally {
                // The temp file is deleted even when the read fails, so repeated shots leave
                // nothing behind.
                Files.deleteIfExists(file);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so the test methods calling this need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /** The pixels of the box [x0, x1) × [y0, y1) whose RGB passes the test. */
    static int count(BufferedImage image, int x0, int y0, int x1, int y1, IntPredicate rgb) {
        int n = 0;
        // The box is clamped to the image, so a box partly off screen counts only its visible
        // part, and one wholly outside counts 0.
        for (int y = Math.max(0, y0); y < Math.min(image.getHeight(), y1); y++) {
            for (int x = Math.max(0, x0); x < Math.min(image.getWidth(), x1); x++) {
                // Alpha is masked off, so predicates always see plain 0xRRGGBB.
                if (rgb.test(image.getRGB(x, y) & 0xFFFFFF)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The whole frame. */
    static int count(BufferedImage image, IntPredicate rgb) {
        return count(image, 0, 0, image.getWidth(), image.getHeight(), rgb);
    }

    /** Each channel within tolerance of the colour's. */
    static IntPredicate near(int color, int tolerance) {
        // Example: near(0xFF5555, 10) accepts 0xF85A50, whose channels are 7, 5 and 5 off, but
        // rejects 0xE85555, whose red is 23 off.
        return rgb -> Math.abs((rgb >> 16 & 255) - (color >> 16 & 255)) <= tolerance
                && Math.abs((rgb >> 8 & 255) - (color >> 8 & 255)) <= tolerance
                && Math.abs((rgb & 255) - (color & 255)) <= tolerance;
    }

    /** Anything brighter than the black the host clears to. */
    static IntPredicate lit() {
        // The three channels are summed, so 0x141414 (sum 60) is not lit but 0x151414 (sum 61) is.
        return rgb -> (rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255) > 60;
    }

    /** The pixels of the box that differ between two frames. */
    static int differing(BufferedImage a, BufferedImage b, int x0, int y0, int x1, int y1) {
        int n = 0;
        // Unlike count, the box is not clamped: both images must cover it, or getRGB throws.
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * One tick's frame drawn in GL feedback mode: the vertices (window x y z, then r g b a) of its
     * primitives of one kind, GL_POLYGON_TOKEN or GL_LINE_TOKEN (line resets count as lines).
     */
    public static List<float[]> fedBack(int kind) {
        // Room for 1 << 20 floats, about 149800 vertices at seven floats each.
        FloatBuffer feedback = BufferUtils.createFloatBuffer(1 << 20);
        GL11.glFeedbackBuffer(GL11.GL_3D_COLOR, feedback);
        GL11.glRenderMode(GL11.GL_FEEDBACK);
        int n;
        try {
            HostPlayer.run("tick");
        } finally {
            // Switching back to render mode in finally restores normal drawing even if the tick
            // throws. It also returns the number of floats written, which is negative when the
            // buffer overflowed.
            n = GL11.glRenderMode(GL11.GL_RENDER);
        }
        if (n < 0) {
            throw new AssertionError("feedback buffer overflow");
        }
        List<float[]> vertices = new ArrayList<>();
        for (int i = 0; i < n; ) {
            // Each record is a token followed by its data. A polygon token is followed by its
            // vertex count, a line or line reset by two vertices, a pass-through by one float and
            // no vertex, and any other token by one vertex.
            int token = (int) feedback.get(i++);
            boolean line = token == GL11.GL_LINE_TOKEN || token == GL11.GL_LINE_RESET_TOKEN;
            int count = token == GL11.GL_POLYGON_TOKEN ? (int) feedback.get(i++) : line ? 2 : token == GL11.GL_PASS_THROUGH_TOKEN ? 0 : 1;
            if (token == GL11.GL_PASS_THROUGH_TOKEN) i++;
            // Each GL_3D_COLOR vertex is seven floats. Unwanted vertices are still stepped over,
            // so parsing stays aligned with the next token.
            for (int v = 0; v < count; v++, i += 7) {
                float[] vertex = new float[7];
                feedback.get(i, vertex);
                if (token == kind || line && kind == GL11.GL_LINE_TOKEN) vertices.add(vertex);
            }
        }
        return vertices;
    }
}
