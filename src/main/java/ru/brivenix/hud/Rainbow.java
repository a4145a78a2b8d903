/*
 * Computes a rainbow RGB colour whose hue cycles every 5.7 s at speed 1 down to 1.2 s at speed 10,
 * shifted by offset, with alpha bits cleared.
 */
package ru.brivenix.hud;

import java.awt.Color;

public final class Rainbow {
    private Rainbow() {
    }

    public static int rainbow(int speed, int offset) {
        long cycle = Math.max(700L, 6200L - Math.max(1, Math.min(speed, 10)) * 500L);
        return Color.HSBtoRGB((float)((System.currentTimeMillis() + offset) % cycle) / cycle, 0.9F, 1.0F) & 0x00FFFFFF;
    }
}
