/*
 * Helpers for colours packed into ints, with alpha in the top byte.
 */
package com.client.core.util;

import ru.brivenix.chat.ColorGradient;

public final class ColorUtil {
    private ColorUtil() {
    }

    /**
     * Mixes two RGB colours channel by channel: t 0 gives the first, t 1 the second.
     */
    public static int interpolateColor(int first, int second, float t) {
        return ColorGradient.interpolate(first, second, t);
    }

    /**
     * The RGB of rgb with alpha (clamped to 0..255) in bits 24-31.
     */
    public static int setAlpha(int rgb, int alpha) {
        // Example: setAlpha(0x1BAEE1, 300) clamps alpha to 255 and gives 0xFF1BAEE1. Any alpha
        // already in rgb is dropped.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (rgb & 0x00FFFFFF);
    }
}
