package com.client.core.util;

public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * Mixes two RGB colours channel by channel: t 0 gives the first, t 1 the second.
     */
    public static int interpolateColor(int first, int second, float t) {
        float amount = Math.max(0.0F, Math.min(1.0F, t));
        int red = Math.round(((first >> 16) & 255) + (((second >> 16) & 255) - ((first >> 16) & 255)) * amount);
        int green = Math.round(((first >> 8) & 255) + (((second >> 8) & 255) - ((first >> 8) & 255)) * amount);
        int blue = Math.round((first & 255) + ((second & 255) - (first & 255)) * amount);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * The RGB of rgb with alpha (clamped to 0..255) in bits 24-31.
     */
    public static int setAlpha(int rgb, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (rgb & 0x00FFFFFF);
    }
}
