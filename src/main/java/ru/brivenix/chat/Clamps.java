/*
 * safeBaseline clamps a double into 0.0..1.0, with NaN giving 0.0; isStaleOverride reports values
 * above 1.0 and treats NaN as not stale.
 */
package ru.brivenix.chat;

public final class Clamps {
    private Clamps() {
    }

    public static double safeBaseline(double value) {
        if (Double.isNaN(value) || value < 0.0) {
            return 0.0;
        }
        return Math.min(1.0, value);
    }

    public static boolean isStaleOverride(double value) {
        return !Double.isNaN(value) && value > 1.0;
    }
}
