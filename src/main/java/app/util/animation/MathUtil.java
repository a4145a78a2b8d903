/*
 * Linear blend: t 0 gives start, 1 gives end, 0.5 the midpoint.
 */
package app.util.animation;

public final class MathUtil {
    private MathUtil() {
    }

    public static float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }
}
