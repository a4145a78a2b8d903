/*
 * Float and double interpolation helpers for animation and render-frame positions.
 */
package com.client.core.util;

public final class MathUtil {
    private MathUtil() {
    }

    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    /**
     * The position between the previous and the current tick at partialTicks (0 to 1).
     */
    public static double interpolate(double previous, double current, float partialTicks) {
        // Example: previous 10, current 12 and partialTicks 0.25 give 10.5.
        return previous + (current - previous) * partialTicks;
    }
}
