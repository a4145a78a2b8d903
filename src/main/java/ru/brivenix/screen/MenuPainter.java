/*
 * Static drawing helpers for the custom menus: theme colours, the screen background, button
 * frames, panels, centred labels, anti-aliased rounded rectangles, line-art icons and text
 * shortening. Most entry points check the liquid_glass_menu flag. When it is on, they pass the
 * surface to LiquidGlassRenderer and fall back to stacked rounded rectangles if drawSurface
 * returns false; when it is off, they draw the flat classic look. Every shape ends up as
 * AbstractGui.func_238467_a_ rectangle fills, with drawRoundedRect, drawLine and drawCircle as the
 * primitives the other helpers build on. No state is kept here; config and the Minecraft instance
 * are read at call time.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import ru.brivenix.settings.ConfigManager;

/**
 * Holds only static helpers, and the private constructor blocks instances.
 */
final class MenuPainter {
    /**
     * Colours are packed ARGB ints with alpha in the top byte. accentColor equals the theme colour
     * for choice 3 but is fixed, so it does not follow the selected theme.
     */
    static final int accentColor = 0xffb45cff;
    /**
     * Drawn as the one-pixel ring around the classic button frame.
     */
    static final int shadowColor = 0xff7c3fc0;
    /**
     * Body fill of the classic button frame, slightly translucent (alpha 0xf2).
     */
    static final int frameColor = 0xf2181a24;
    static final int innerFrameColor = 0xf2212431;
    static final int outerFrameColor = 0xf22a2e3c;
    static final int edgeColor = 0xf2353a4b;
    /**
     * Colour of the centred label text.
     */
    static final int textColor = 0xfff4f1ff;
    static final int hoverColor = 0xffa9a5b5;
    static final int disabledColor = 0xff65e6a5;
    static final int pressedColor = 0xff7e8290;
    static final int highlightColor = 0xffff3f55;

    private MenuPainter() {
    }

    /**
     * Maps the main_menu_theme choice, read from config on every call, to an opaque colour.
     * Indices 0 to 3 each have their own colour, and any other value takes the default branch.
     */
    static int themeColor() {
        switch (ConfigManager.get().expansion().choice("main_menu_theme", 2, 5)) {
            case 0:
                return 0xff8c78ff;
            case 1:
                return 0xff5e83c9;
            case 2:
                return 0xff55d9ff;
            case 3:
                return 0xffb45cff;
            default:
                return 0xff8c7bff;
        }
    }

    /**
     * Scales each RGB channel of the theme colour to 3/5 and forces full alpha. For 0xff55d9ff:
     * red 85 becomes 51 (0x33), green 217 becomes 130 (0x82), blue 255 becomes 153 (0x99), giving
     * 0xff338299. Integer division rounds down.
     */
    static int themeShadowColor() {
        int color = themeColor();
        int r = ((color >> 16) & 255) * 3 / 5;
        int g = ((color >> 8) & 255) * 3 / 5;
        int b = (color & 255) * 3 / 5;
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    static boolean isLiquidGlassActive() {
        // Checks against the currently open screen of the Minecraft instance.
        return isLiquidGlassScreen(Minecraft.func_71410_x().field_71462_r);
    }

    /**
     * Reads the expansion flag from ConfigManager on every call, so nothing is cached here.
     */
    static boolean isLiquidGlassScreen(Screen screen) {
        return ConfigManager.get().expansion().enabled("liquid_glass_menu");
    }

    static void drawBackground(MatrixStack stack, int width, int height) {
        // A loaded world means the menu is drawn over the game. It gets a translucent overlay
        // instead of the full menu background.
        if (Minecraft.func_71410_x().field_71441_e != null) {
            // Skips the overlay while WorldMenu is active or a FeatureMenu is open, so those
            // screens do not get a second dimming layer.
            if (!WorldMenu.INSTANCE.active() && !(Minecraft.func_71410_x().field_71462_r instanceof FeatureMenu)) {
                // With liquid glass on, the overlay alpha is only 0x12, which leaves the world
                // almost fully visible; the classic overlay uses 0xb5.
                AbstractGui.func_238467_a_(stack, 0, 0, width, height, isLiquidGlassActive() ? 0x1203080e : 0xb50a0c12);
            }
            // Both branches end with beginFrame after the background is painted. The early return
            // keeps the world path from also drawing MenuBackground.
            LiquidGlassRenderer.beginFrame();
            return;
        }
        MenuBackground.renderBackground(stack, width, height, true);
        LiquidGlassRenderer.beginFrame();
    }

    /**
     * The divider rows at y1 + 31 assume a frame at least 32 pixels tall. A theme-coloured segment
     * is painted over the start of the divider.
     */
    static void drawButtonFrame(MatrixStack stack, int x1, int y1, int x2, int y2) {
        if (isLiquidGlassActive()) {
            drawLiquidButtonFrame(stack, x1, y1, x2, y2);
            // Thin white divider inset 24 pixels from each side. The next fill covers its first 72
            // pixels with the theme colour at alpha 0x98.
            AbstractGui.func_238467_a_(stack, x1 + 24, y1 + 31, x2 - 24, y1 + 32, 0x2effffff);
            AbstractGui.func_238467_a_(stack, x1 + 24, y1 + 31, x1 + 96, y1 + 32, withAlpha(themeColor(), 0x98));
            return;
        }
        // Paint order matters because each fill covers the previous one: a soft shadow offset by
        // (4, 5), then a one-pixel ring, then the body at radius 8.
        drawRoundedRect(stack, x1 + 4, y1 + 5, x2 + 4, y2 + 5, 9, 0x76000000);
        drawRoundedRect(stack, x1 - 1, y1 - 1, x2 + 1, y2 + 1, 9, shadowColor);
        drawRoundedRect(stack, x1, y1, x2, y2, 8, frameColor);
        AbstractGui.func_238467_a_(stack, x1 + 1, y1 + 31, x2 - 1, y1 + 32, 0xff343747);
        // The classic accent segment uses a fixed colour instead of themeColor, so it does not
        // follow the theme.
        AbstractGui.func_238467_a_(stack, x1 + 18, y1 + 31, x1 + 88, y1 + 32, 0xffb45cff);
    }

    private static void drawLiquidButtonFrame(MatrixStack stack, int x1, int y1, int x2, int y2) {
        // drawSurface returns true when it has drawn the glass itself. Only the top sheen line is
        // added then; otherwise the layered fallback below is drawn.
        if (LiquidGlassRenderer.drawSurface(x1, y1, x2, y2, 25, false, 0xffffffff)) {
            AbstractGui.func_238467_a_(stack, x1 + 30, y1 + 2, x2 - 30, y1 + 3, 0x32ffffff);
            return;
        }
        // The fallback mimics glass with four layers: a faint shadow shifted down, a white rim, a
        // darker inner fill, and a very faint white inner glow. Each inner layer shrinks by one
        // pixel and one radius step.
        drawRoundedRect(stack, x1 + 3, y1 + 7, x2 + 3, y2 + 8, 27, 0x26000000);
        drawRoundedRect(stack, x1, y1, x2, y2, 25, 0x6affffff);
        drawRoundedRect(stack, x1 + 1, y1 + 1, x2 - 1, y2 - 1, 24, 0x24242d3a);
        drawRoundedRect(stack, x1 + 2, y1 + 2, x2 - 2, y2 - 2, 23, 0x0cffffff);
        AbstractGui.func_238467_a_(stack, x1 + 30, y1 + 2, x2 - 30, y1 + 3, 0x40ffffff);
    }

    /**
     * Draws nothing when the rectangle is empty or inverted. radius is raised to at least 4, and a
     * colour of 0 is treated as white for the accent.
     */
    static void drawPanel(MatrixStack stack, int x1, int y1, int x2, int y2, int radius, boolean highlighted, int color) {
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        int effectiveRadius = Math.max(4, radius);
        int accent = color == 0 ? 0xffffffff : color;
        // Same contract as the button frame: on success, only a sheen line is added, and it is
        // brighter when highlighted.
        if (LiquidGlassRenderer.drawSurface(x1, y1, x2, y2, effectiveRadius, highlighted, accent)) {
            // The sheen's right end uses the same formula as highlightWidth below. For a
            // 100-pixel-wide panel that is min(92, 66) = 66, so it ends at x1 + 66.
            AbstractGui.func_238467_a_(stack, x1 + effectiveRadius, y1 + 2, x1 + Math.max(16, Math.min(x2 - x1 - 8, (x2 - x1) * 2 / 3)), y1 + 3, highlighted ? 0x38ffffff : 0x24ffffff);
            return;
        }
        // The fallback layers are a shadow offset (2, 4), the accent-tinted rim (alpha 0xb8 when
        // highlighted, 0x70 otherwise), a dark inner fill and a faint white glow. The inner radii
        // have floors of 3 and 2 so they stay positive.
        drawRoundedRect(stack, x1 + 2, y1 + 4, x2 + 2, y2 + 5, effectiveRadius + 2, 0x30000000);
        drawRoundedRect(stack, x1, y1, x2, y2, effectiveRadius, withAlpha(accent, highlighted ? 0xb8 : 0x70));
        drawRoundedRect(stack, x1 + 1, y1 + 1, x2 - 1, y2 - 1, Math.max(3, effectiveRadius - 1), highlighted ? 0x663a4658 : 0x48303a48);
        drawRoundedRect(stack, x1 + 2, y1 + 2, x2 - 2, y2 - 2, Math.max(2, effectiveRadius - 2), highlighted ? 0x20ffffff : 0x0effffff);
        // Two thirds of the width, capped at width minus 8 and raised to at least 16. For width
        // 20: 2 * 20 / 3 = 13, capped to 12, then raised to 16.
        int highlightWidth = Math.max(16, Math.min(x2 - x1 - 8, (x2 - x1) * 2 / 3));
        // Top sheen fading out over four rows
        for (int i = 0; i < 4; i++) {
            // The alphas are 38, 29, 20 and 11 for rows 0 to 3, so the floor of 6 is never reached
            // within these four rows.
            AbstractGui.func_238467_a_(stack, x1 + effectiveRadius, y1 + 2 + i, x1 + highlightWidth, y1 + 3 + i, (Math.max(6, 0x26 - i * 9) << 24) | 0xffffff);
        }
        // A dark one-pixel line two pixels above the bottom edge, kept clear of the rounded
        // corners by the radius.
        AbstractGui.func_238467_a_(stack, x1 + effectiveRadius, y2 - 3, x2 - effectiveRadius, y2 - 2, 0x3010141f);
    }

    /**
     * Keeps the RGB of color and replaces its alpha. For example, withAlpha(0xff55d9ff, 0x98)
     * gives 0x9855d9ff.
     */
    static int withAlpha(int color, int alpha) {
        // Out-of-range alphas are clamped: 300 becomes 255, and -5 becomes 0.
        int clamped = Math.max(0, Math.min(255, alpha));
        return (clamped << 24) | (color & 0x00ffffff);
    }

    /**
     * Null or empty text draws nothing. Otherwise a box of height 20, centred on centerX, is drawn
     * and the text is placed on it.
     */
    static void drawCenteredLabel(MatrixStack stack, FontRenderer renderer, String text, int centerX, int y, int maxWidth) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Leaves 18 pixels for padding, but never shortens the text below 80 pixels of width.
        String fit = ellipsize(renderer, text, Math.max(80, maxWidth - 18));
        // The box is the text width plus the padding, capped at maxWidth. With a 60-pixel text and
        // maxWidth 200, the box is 78 pixels wide.
        int width = Math.min(maxWidth, renderer.func_78256_a(fit) + 18);
        int x = centerX - width / 2;
        // Liquid glass uses a theme-tinted panel with radius 10. The classic look uses a pill
        // shape with a two-pixel accent bar on its left edge.
        if (isLiquidGlassActive()) {
            drawPanel(stack, x, y, x + width, y + 20, 10, false, themeColor());
        } else {
            drawHalfRoundedRect(stack, x, y, x + width, y + 20, 0xf42a2e3c);
            AbstractGui.func_238467_a_(stack, x, y + 3, x + 2, y + 17, accentColor);
        }
        // The text is drawn after the box so it sits on top. It is centred by half its own width,
        // using a float to keep odd widths exact.
        renderer.func_238405_a_(stack, fit, centerX - renderer.func_78256_a(fit) / 2.0f, y + 6, textColor);
    }

    static void drawHalfRoundedRect(MatrixStack stack, int x1, int y1, int x2, int y2, int color) {
        // Half the height as the radius gives fully rounded ends; a height of 20 gives radius 10.
        // The radius is at least 1 for very thin rectangles.
        drawRoundedRect(stack, x1, y1, x2, y2, Math.max(1, (y2 - y1) / 2), color);
    }

    /**
     * Fills one row at a time, pulling each row in at the corners and blending the outermost pixel
     * of each corner row by coverage. The right and bottom bounds are exclusive.
     */
    static void drawRoundedRect(MatrixStack stack, int x1, int y1, int x2, int y2, int radius, int color) {
        if (x2 <= x1 || y2 <= y1) {
            return;
        }
        int height = y2 - y1;
        // The radius is clamped to half the shorter side so opposite corners never overlap. A
        // request of 25 on a 20-pixel-tall rectangle becomes 10.
        int r = Math.max(1, Math.min(radius, Math.min(height / 2, (x2 - x1) / 2)));
        int base = color & 0x00ffffff;
        // The unsigned shift yields 0 to 255 even when the alpha byte sets the sign bit.
        int baseAlpha = color >>> 24;
        for (int y = y1; y < y2; y++) {
            double distance = 0.0;
            int relative = y - y1;
            // distance is the vertical offset from the corner arc's centre to the middle of the
            // row (the 0.5 term). Middle rows keep 0, so they get no inset.
            if (relative < r) {
                distance = (r - relative - 0.5);
            } else if (relative >= height - r) {
                // Mirrors the top case. With height 20 and r 8, the last row (relative 19) gets
                // distance 7.5, the same as the first row.
                distance = (relative - (height - r) + 0.5);
            }
            // The horizontal cut-in where the circle of radius r crosses this row. For r = 8 and
            // distance 7.5: sqrt(64 - 56.25) ≈ 2.78, so insetReal ≈ 5.22, inset = 6 and coverage ≈
            // 0.78.
            double insetReal = r - Math.sqrt(Math.max(0.0, r * r - distance * distance));
            int inset = (int) Math.ceil(insetReal);
            // Partially covered edge pixels get a proportionally faded alpha
            double coverage = Math.max(0.0, Math.min(1.0, inset - insetReal));
            // The 0.01 threshold skips nearly empty edge pixels. inset > 0 keeps the edge pixel at
            // or right of x1; middle rows with inset 0 need no blending.
            if (coverage > 0.01 && inset > 0) {
                // In the r = 8 example, a base alpha of 255 times 0.78 rounds to about 200 for the
                // blended edge pixels.
                int edge = ((int) Math.round(baseAlpha * coverage) << 24) | base;
                AbstractGui.func_238467_a_(stack, x1 + inset - 1, y, x1 + inset, y + 1, edge);
                AbstractGui.func_238467_a_(stack, x2 - inset, y, x2 - inset + 1, y + 1, edge);
            }
            // The solid part of the row sits between the two blended edge pixels.
            AbstractGui.func_238467_a_(stack, x1 + inset, y, x2 - inset, y + 1, color);
        }
    }

    /**
     * Each icon helper draws line art within nine pixels of (cx, cy) in the given colour. It is
     * built from drawLine, drawCircle, drawRectOutline and a few solid fills.
     */
    static void drawGlobeIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 5, color);
        drawLine(stack, cx - 5, cy, cx + 5, cy, color);
        drawLine(stack, cx, cy - 5, cx, cy + 5, color);
        drawLine(stack, cx - 4, cy - 3, cx + 4, cy - 3, color);
        drawLine(stack, cx - 4, cy + 3, cx + 4, cy + 3, color);
    }

    static void drawMonitorIcon(MatrixStack stack, int cx, int cy, int color) {
        drawRectOutline(stack, cx - 6, cy - 5, cx + 7, cy + 4, color);
        drawLine(stack, cx - 2, cy + 6, cx + 3, cy + 6, color);
        drawLine(stack, cx, cy + 4, cx, cy + 6, color);
    }

    static void drawSpeakerIcon(MatrixStack stack, int cx, int cy, int color) {
        // A solid block forms the speaker body. The lines after it form the cone and two
        // sound-wave strokes.
        AbstractGui.func_238467_a_(stack, cx - 6, cy - 2, cx - 3, cy + 3, color);
        drawLine(stack, cx - 3, cy - 2, cx + 1, cy - 5, color);
        drawLine(stack, cx + 1, cy - 5, cx + 1, cy + 5, color);
        drawLine(stack, cx - 3, cy + 2, cx + 1, cy + 5, color);
        drawLine(stack, cx + 3, cy - 3, cx + 5, cy, color);
        drawLine(stack, cx + 5, cy, cx + 3, cy + 3, color);
    }

    static void drawLayersIcon(MatrixStack stack, int cx, int cy, int color) {
        // Three identical flat diamonds stacked 4 pixels apart form the layers.
        drawDiamond(stack, cx, cy - 3, 6, 3, color);
        drawDiamond(stack, cx, cy + 1, 6, 3, color);
        drawDiamond(stack, cx, cy + 5, 6, 3, color);
    }

    static void drawPersonIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy - 4, 2, color);
        drawLine(stack, cx, cy - 1, cx, cy + 5, color);
        drawLine(stack, cx - 5, cy + 1, cx + 5, cy + 1, color);
        drawLine(stack, cx, cy + 5, cx - 4, cy + 7, color);
        drawLine(stack, cx, cy + 5, cx + 4, cy + 7, color);
    }

    static void drawSpeechBubbleIcon(MatrixStack stack, int cx, int cy, int color) {
        drawRectOutline(stack, cx - 6, cy - 5, cx + 7, cy + 4, color);
        drawLine(stack, cx - 3, cy + 4, cx - 5, cy + 7, color);
    }

    static void drawTrashIcon(MatrixStack stack, int cx, int cy, int color) {
        drawRectOutline(stack, cx - 4, cy - 3, cx + 5, cy + 6, color);
        drawLine(stack, cx - 6, cy - 5, cx + 7, cy - 5, color);
        drawLine(stack, cx - 2, cy - 7, cx + 3, cy - 7, color);
    }

    static void drawAddIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 6, color);
        drawLine(stack, cx - 3, cy, cx + 3, cy, color);
        drawLine(stack, cx, cy - 3, cx, cy + 3, color);
    }

    static void drawArrowLeftIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx - 6, cy, cx + 6, cy, color);
        drawLine(stack, cx - 6, cy, cx - 1, cy - 5, color);
        drawLine(stack, cx - 6, cy, cx - 1, cy + 5, color);
    }

    static void drawPlayIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx - 4, cy - 6, cx + 6, cy, color);
        drawLine(stack, cx + 6, cy, cx - 4, cy + 6, color);
        drawLine(stack, cx - 4, cy + 6, cx - 4, cy - 6, color);
    }

    static void drawGearIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 5, color);
        drawCircle(stack, cx, cy, 2, color);
        drawLine(stack, cx, cy - 8, cx, cy - 5, color);
        drawLine(stack, cx, cy + 5, cx, cy + 8, color);
        drawLine(stack, cx - 8, cy, cx - 5, cy, color);
        drawLine(stack, cx + 5, cy, cx + 8, cy, color);
    }

    static void drawTrophyIcon(MatrixStack stack, int cx, int cy, int color) {
        drawRectOutline(stack, cx - 4, cy - 6, cx + 5, cy + 1, color);
        drawLine(stack, cx - 7, cy - 5, cx - 4, cy - 2, color);
        drawLine(stack, cx + 5, cy - 5, cx + 8, cy - 2, color);
        drawLine(stack, cx, cy + 1, cx, cy + 5, color);
        drawLine(stack, cx - 4, cy + 6, cx + 5, cy + 6, color);
    }

    static void drawBarChartIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx - 6, cy + 6, cx + 7, cy + 6, color);
        // Three solid bars of rising height share the baseline drawn by the line above.
        AbstractGui.func_238467_a_(stack, cx - 5, cy + 1, cx - 2, cy + 6, color);
        AbstractGui.func_238467_a_(stack, cx - 1, cy - 3, cx + 2, cy + 6, color);
        AbstractGui.func_238467_a_(stack, cx + 3, cy - 6, cx + 6, cy + 6, color);
    }

    static void drawBugIcon(MatrixStack stack, int cx, int cy, int color) {
        drawRectOutline(stack, cx - 4, cy - 4, cx + 5, cy + 5, color);
        drawLine(stack, cx - 7, cy - 3, cx - 4, cy - 1, color);
        drawLine(stack, cx + 5, cy - 1, cx + 8, cy - 3, color);
        drawLine(stack, cx - 7, cy + 3, cx - 4, cy + 2, color);
        drawLine(stack, cx + 5, cy + 2, cx + 8, cy + 3, color);
        drawLine(stack, cx - 2, cy - 7, cx, cy - 4, color);
        drawLine(stack, cx + 3, cy - 7, cx + 1, cy - 4, color);
    }

    static void drawPowerIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy + 1, 7, color);
        drawLine(stack, cx, cy - 8, cx, cy + 1, color);
    }

    static void drawSunIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 3, color);
        drawLine(stack, cx, cy - 8, cx, cy - 5, color);
        drawLine(stack, cx, cy + 5, cx, cy + 8, color);
        drawLine(stack, cx - 8, cy, cx - 5, cy, color);
        drawLine(stack, cx + 5, cy, cx + 8, cy, color);
        drawLine(stack, cx - 6, cy - 6, cx - 4, cy - 4, color);
        drawLine(stack, cx + 4, cy + 4, cx + 6, cy + 6, color);
        drawLine(stack, cx + 4, cy - 4, cx + 6, cy - 6, color);
        drawLine(stack, cx - 6, cy + 6, cx - 4, cy + 4, color);
    }

    static void drawGaugeIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx - 6, cy + 5, cx - 6, cy, color);
        drawLine(stack, cx - 6, cy, cx - 3, cy - 4, color);
        drawLine(stack, cx - 3, cy - 4, cx + 3, cy - 4, color);
        drawLine(stack, cx + 3, cy - 4, cx + 6, cy, color);
        drawLine(stack, cx + 6, cy, cx + 6, cy + 5, color);
        drawLine(stack, cx - 6, cy + 5, cx + 6, cy + 5, color);
        drawLine(stack, cx, cy + 2, cx + 4, cy - 2, color);
        drawCircle(stack, cx, cy + 2, 1, color);
    }

    static void drawEyeIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx - 7, cy, cx - 3, cy - 4, color);
        drawLine(stack, cx - 3, cy - 4, cx + 3, cy - 4, color);
        drawLine(stack, cx + 3, cy - 4, cx + 7, cy, color);
        drawLine(stack, cx - 7, cy, cx - 3, cy + 4, color);
        drawLine(stack, cx - 3, cy + 4, cx + 3, cy + 4, color);
        drawLine(stack, cx + 3, cy + 4, cx + 7, cy, color);
        drawCircle(stack, cx, cy, 2, color);
    }

    static void drawCloudIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx - 3, cy, 3, color);
        drawCircle(stack, cx + 2, cy - 2, 4, color);
        drawLine(stack, cx - 6, cy + 3, cx + 7, cy + 3, color);
        drawLine(stack, cx + 6, cy, cx + 7, cy + 3, color);
    }

    static void drawAsteriskIcon(MatrixStack stack, int cx, int cy, int color) {
        drawLine(stack, cx, cy - 7, cx, cy + 7, color);
        drawLine(stack, cx - 6, cy, cx + 6, cy, color);
        drawLine(stack, cx - 4, cy - 4, cx + 4, cy + 4, color);
        drawLine(stack, cx + 4, cy - 4, cx - 4, cy + 4, color);
    }

    static void drawMouseIcon(MatrixStack stack, int cx, int cy, int color) {
        // The second, smaller rounded rectangle is filled with a dark colour to hollow out the
        // first. This leaves a one-pixel rim that looks hollow only over a similarly dark
        // background.
        drawRoundedRect(stack, cx - 4, cy - 7, cx + 5, cy + 7, 4, color);
        drawRoundedRect(stack, cx - 3, cy - 6, cx + 4, cy + 6, 3, 0xff252a37);
        drawLine(stack, cx, cy - 6, cx, cy - 1, color);
    }

    static void drawCrosshairIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 7, color);
        drawCircle(stack, cx, cy, 3, color);
        drawLine(stack, cx - 9, cy, cx - 5, cy, color);
        drawLine(stack, cx + 5, cy, cx + 9, cy, color);
        drawLine(stack, cx, cy - 9, cx, cy - 5, color);
        drawLine(stack, cx, cy + 5, cx, cy + 9, color);
    }

    static void drawPaletteIcon(MatrixStack stack, int cx, int cy, int color) {
        drawCircle(stack, cx, cy, 7, color);
        // The dark dots are paint wells drawn over the outline circle in the same dark colour the
        // mouse icon uses.
        drawCircle(stack, cx + 4, cy + 3, 2, 0xff252a37);
        drawCircle(stack, cx - 3, cy - 3, 1, 0xff252a37);
        drawCircle(stack, cx + 1, cy - 4, 1, 0xff252a37);
        drawCircle(stack, cx - 4, cy + 1, 1, 0xff252a37);
    }

    /**
     * Picks an icon by searching the lowercased label for keywords, so both English and Russian
     * labels map to the same icons. A null label is treated as empty.
     */
    static void drawIconForLabel(MatrixStack stack, String name, int cx, int cy, int color) {
        String text = name == null ? "" : name.toLowerCase();
        // With liquid glass on, icon choice is handed entirely to IconRenderer, and the keyword
        // table below is not used.
        if (isLiquidGlassActive()) {
            IconRenderer.drawIcon(stack, text, cx, cy, color);
            return;
        }
        // Tests run top to bottom and the first match wins, so order decides conflicts. For
        // example, "return to game" is caught here before the later "play" test, and "sound
        // controls" gets the speaker because sound is tested before control.
        if (text.contains("вернуться к игре") || text.contains("return to game") || text.contains("resume")) {
            drawPlayIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("достижен") || text.contains("advancement")) {
            drawTrophyIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("статист") || text.contains("statistics")) {
            drawBarChartIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("отзыв") || text.contains("feedback")) {
            drawSpeechBubbleIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("ошибк") || text.contains("bug")) {
            drawBugIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("отключ") || text.contains("disconnect") || text.contains("выход")) {
            drawPowerIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("язык") || text.contains("language")) {
            drawGlobeIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("граф") || text.contains("video") || text.contains("экран")
                || text.contains("display") || text.contains("разрешен")) {
            drawMonitorIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("музык") || text.contains("sound") || text.contains("звук")) {
            drawSpeakerIcon(stack, cx, cy, color);
            return;
        }
        // Matching is by substring, so "key" matches any label containing those letters, such as
        // "keyboard".
        if (text.contains("управлен") || text.contains("control") || text.contains("мыш")
                || text.contains("mouse") || text.contains("клавиш") || text.contains("key")) {
            drawMouseIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("ресурс") || text.contains("resource") || text.contains("pack")
                || text.contains("профил") || text.contains("shader") || text.contains("шейдер")
                || text.contains("качество") || text.contains("quality")) {
            drawLayersIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("доступ") || text.contains("access") || text.contains("игрок")
                || text.contains("персонаж") || text.contains("сущност") || text.contains("entity")
                || text.contains("модель")) {
            drawPersonIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("чат") || text.contains("chat")) {
            drawSpeechBubbleIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("освещ") || text.contains("light") || text.contains("ярк")
                || text.contains("bright") || text.contains("солн") || text.contains("sun")) {
            drawSunIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("частот") || text.contains("кадр") || text.contains("fps")
                || text.contains("performance") || text.contains("производитель")) {
            drawGaugeIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("поле зрения") || text.contains("fov") || text.contains("камер")
                || text.contains("view") || text.contains("прорисов")) {
            drawEyeIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("облак") || text.contains("cloud") || text.contains("погод") || text.contains("weather")
                || text.contains("туман") || text.contains("fog")
                || text.contains("небо") || text.contains("sky")
                || text.contains("дожд") || text.contains("snow")) {
            drawCloudIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("анимац") || text.contains("animation")
                || text.contains("частиц") || text.contains("particle")
                || text.contains("эффект")) {
            drawAsteriskIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("атак") || text.contains("attack")
                || text.contains("прицел") || text.contains("crosshair")) {
            drawCrosshairIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("цвет") || text.contains("color") || text.contains("текстур")
                || text.contains("texture") || text.contains("элемент") || text.contains("detail")
                || text.contains("режим") || text.contains("mode")) {
            drawPaletteIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("удал") || text.contains("delete") || text.contains("сброс")) {
            drawTrashIcon(stack, cx, cy, color);
            return;
        }
        // "add" is also a substring test, so any label containing those three letters that reached
        // this point would get the add icon.
        if (text.contains("добав") || text.contains("create") || text.contains("add") || text.contains("нов")) {
            drawAddIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("назад") || text.contains("отмена") || text.contains("cancel") || text.contains("готов")) {
            drawArrowLeftIcon(stack, cx, cy, color);
            return;
        }
        if (text.contains("подключ") || text.contains("join") || text.contains("play") || text.contains("запуст")) {
            drawPlayIcon(stack, cx, cy, color);
            return;
        }
        // Unmatched labels get a stable icon picked from the label's hash
        switch (Math.abs(text.hashCode()) % 6) {
            case 0:
                drawGearIcon(stack, cx, cy, color);
                break;
            case 1:
                drawEyeIcon(stack, cx, cy, color);
                break;
            case 2:
                drawAsteriskIcon(stack, cx, cy, color);
                break;
            case 3:
                drawPaletteIcon(stack, cx, cy, color);
                break;
            case 4:
                drawGaugeIcon(stack, cx, cy, color);
                break;
            default:
                drawLayersIcon(stack, cx, cy, color);
                break;
        }
    }

    private static void drawSmallIconForLabel(MatrixStack stack, String text, int cx, int cy, int color) {
        if (text.contains("назад") || text.contains("отмена") || text.contains("cancel") || text.contains("готов")) {
            drawLine(stack, cx - 5, cy, cx + 5, cy, color);
            drawLine(stack, cx - 5, cy, cx - 1, cy - 4, color);
            drawLine(stack, cx - 5, cy, cx - 1, cy + 4, color);
            return;
        }
        if (text.contains("подключ") || text.contains("play") || text.contains("запуст") || text.contains("вернуться")) {
            drawLine(stack, cx - 3, cy - 5, cx + 5, cy, color);
            drawLine(stack, cx + 5, cy, cx - 3, cy + 5, color);
            drawLine(stack, cx - 3, cy + 5, cx - 3, cy - 5, color);
            return;
        }
        if (text.contains("выход") || text.contains("отключ") || text.contains("disconnect")) {
            drawCircle(stack, cx, cy + 1, 5, color);
            drawLine(stack, cx, cy - 6, cx, cy + 1, color);
            return;
        }
        if (text.contains("добав") || text.contains("create") || text.contains("нов")) {
            drawLine(stack, cx - 5, cy, cx + 5, cy, color);
            drawLine(stack, cx, cy - 5, cx, cy + 5, color);
            return;
        }
        if (text.contains("удал") || text.contains("сброс")) {
            drawRectOutline(stack, cx - 3, cy - 2, cx + 3, cy + 5, color);
            drawLine(stack, cx - 5, cy - 4, cx + 5, cy - 4, color);
            return;
        }
        if (text.contains("граф") || text.contains("video") || text.contains("экран") || text.contains("display")) {
            drawRectOutline(stack, cx - 6, cy - 4, cx + 6, cy + 3, color);
            drawLine(stack, cx - 2, cy + 5, cx + 2, cy + 5, color);
            return;
        }
        if (text.contains("музык") || text.contains("звук") || text.contains("sound")) {
            drawLine(stack, cx - 5, cy - 2, cx - 1, cy - 2, color);
            drawLine(stack, cx - 1, cy - 2, cx + 2, cy - 5, color);
            drawLine(stack, cx + 2, cy - 5, cx + 2, cy + 5, color);
            drawLine(stack, cx - 1, cy + 2, cx + 2, cy + 5, color);
            return;
        }
        if (text.contains("язык") || text.contains("сеть") || text.contains("language") || text.contains("server")) {
            drawCircle(stack, cx, cy, 5, color);
            drawLine(stack, cx - 5, cy, cx + 5, cy, color);
            return;
        }
        if (text.contains("чат") || text.contains("отзыв") || text.contains("chat")) {
            drawRectOutline(stack, cx - 5, cy - 4, cx + 5, cy + 3, color);
            drawLine(stack, cx - 3, cy + 3, cx - 5, cy + 5, color);
            return;
        }
        if (text.contains("достижен") || text.contains("статист") || text.contains("кадр") || text.contains("performance")) {
            drawLine(stack, cx - 5, cy + 5, cx + 5, cy + 5, color);
            drawLine(stack, cx - 4, cy + 4, cx - 4, cy, color);
            drawLine(stack, cx, cy + 4, cx, cy - 3, color);
            drawLine(stack, cx + 4, cy + 4, cx + 4, cy - 5, color);
            return;
        }
        if (text.contains("управлен") || text.contains("мыш") || text.contains("control") || text.contains("key")) {
            drawRectOutline(stack, cx - 4, cy - 6, cx + 4, cy + 6, color);
            drawLine(stack, cx, cy - 5, cx, cy - 1, color);
            return;
        }
        if (text.contains("цвет") || text.contains("тема") || text.contains("режим") || text.contains("mode")) {
            drawCircle(stack, cx, cy, 5, color);
            AbstractGui.func_238467_a_(stack, cx + 2, cy + 1, cx + 4, cy + 3, 0x101010);
            return;
        }
        drawCircle(stack, cx, cy, 5, color);
        AbstractGui.func_238467_a_(stack, cx - 1, cy - 1, cx + 2, cy + 2, color);
    }

    /**
     * Both endpoints are included. Vertical and horizontal lines become a single fill; any other
     * slope is plotted pixel by pixel.
     */
    private static void drawLine(MatrixStack stack, int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int right = Math.max(x1, x2);
        int top = Math.min(y1, y2);
        int bottom = Math.max(y1, y2);
        if (left == right) {
            // bottom + 1 makes the fill cover the last row, because the fill's lower bound is
            // exclusive.
            AbstractGui.func_238467_a_(stack, left, top, left + 1, bottom + 1, color);
            return;
        }
        if (top == bottom) {
            AbstractGui.func_238467_a_(stack, left, top, right + 1, top + 1, color);
            return;
        }
        // Stepping along the longer axis plots one pixel per column or row, so there are no gaps;
        // steps + 1 pixels are drawn in total.
        int steps = Math.max(right - left, bottom - top);
        for (int step = 0; step <= steps; step++) {
            // Positions are interpolated from the original endpoints, so direction is kept. For
            // (0,0) to (4,2), y rounds to 0, 1, 1, 2, 2, because Math.round rounds 0.5 and 1.5 up.
            int x = Math.round(x1 + (float) ((x2 - x1) * step) / steps);
            int y = Math.round(y1 + (float) ((y2 - y1) * step) / steps);
            AbstractGui.func_238467_a_(stack, x, y, x + 1, y + 1, color);
        }
    }

    /**
     * The corners are inclusive, so the outline spans x2 - x1 + 1 columns and y2 - y1 + 1 rows.
     */
    private static void drawRectOutline(MatrixStack stack, int x1, int y1, int x2, int y2, int color) {
        drawLine(stack, x1, y1, x2, y1, color);
        drawLine(stack, x1, y2, x2, y2, color);
        drawLine(stack, x1, y1, x1, y2, color);
        drawLine(stack, x2, y1, x2, y2, color);
    }

    /**
     * Plots one pixel on each side per row from -radius to radius, which gives an outline rather
     * than a filled disc.
     */
    private static void drawCircle(MatrixStack stack, int cx, int cy, int radius, int color) {
        for (int y = -radius; y <= radius; y++) {
            // The half-width at row y, rounded. For radius 5 and y = 3, sqrt(16) gives 4; at y =
            // ±radius it is 0, so the top and bottom pixel is plotted twice.
            int x = (int) Math.round(Math.sqrt(Math.max(0, radius * radius - y * y)));
            AbstractGui.func_238467_a_(stack, cx - x, cy + y, cx - x + 1, cy + y + 1, color);
            AbstractGui.func_238467_a_(stack, cx + x, cy + y, cx + x + 1, cy + y + 1, color);
        }
    }

    /**
     * Four lines join the left, top, right and bottom points; halfWidth and halfHeight set how
     * wide and flat the diamond is.
     */
    private static void drawDiamond(MatrixStack stack, int cx, int cy, int halfWidth, int halfHeight, int color) {
        drawLine(stack, cx - halfWidth, cy, cx, cy - halfHeight, color);
        drawLine(stack, cx, cy - halfHeight, cx + halfWidth, cy, color);
        drawLine(stack, cx + halfWidth, cy, cx, cy + halfHeight, color);
        drawLine(stack, cx, cy + halfHeight, cx - halfWidth, cy, color);
    }

    /**
     * Returns "" for non-positive widths and for null or empty text. Text that already fits is
     * returned unchanged. Otherwise characters are trimmed from the end until the prefix plus an
     * ellipsis fits.
     */
    static String ellipsize(FontRenderer renderer, String text, int maxWidth) {
        if (maxWidth <= 0 || text == null || text.isEmpty()) {
            return "";
        }
        if (renderer.func_78256_a(text) <= maxWidth) {
            return text;
        }
        String suffix = "…";
        // If even the ellipsis alone is too wide, the result is empty rather than overflowing.
        if (renderer.func_78256_a(suffix) > maxWidth) {
            return "";
        }
        int end = text.length();
        // Each step measures the whole candidate string again. The loop always stops by end 0,
        // where only the ellipsis remains, and that is known to fit from the check above.
        while (end > 0 && renderer.func_78256_a(text.substring(0, end) + suffix) > maxWidth) {
            end--;
        }
        return text.substring(0, Math.max(0, end)) + suffix;
    }
}
