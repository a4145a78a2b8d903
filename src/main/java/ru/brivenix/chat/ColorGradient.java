/*
 * Turns a value into a packed 0xRRGGBB colour on a linear scale from greenRgb at warnAt to redRgb
 * at failAt, clamped outside that range. interpolate blends each 8-bit channel separately.
 */
package ru.brivenix.chat;

public final class ColorGradient {
    private ColorGradient() {
    }

    public static int color(float value,
                            float warnAt,
                            float failAt,
                            int greenRgb,
                            int redRgb) {
        // The 0.01 offsets keep the span at least 0.01 wide, so the division never divides by
        // zero, even when warnAt is not below failAt. For example, warnAt 50, failAt 100 and value
        // 75 give position 0.5.
        float lowerBound = Math.min(warnAt, failAt - 0.01f);
        float upperBound = Math.max(failAt, lowerBound + 0.01f);
        float position = (value - lowerBound) / (upperBound - lowerBound);
        return interpolate(greenRgb, redRgb, Math.max(0.0f, Math.min(1.0f, position)));
    }

    public static int interpolate(int from, int to, float fraction) {
        float position = Math.max(0.0f, Math.min(1.0f, fraction));
        int red = Math.round(((from >> 16) & 0xFF)
                + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * position);
        int green = Math.round(((from >> 8) & 0xFF)
                + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * position);
        int blue = Math.round((from & 0xFF)
                + ((to & 0xFF) - (from & 0xFF)) * position);
        // Any bits above the low 24 in the inputs, such as alpha, are dropped from the result.
        return (red << 16) | (green << 8) | blue;
    }
}
