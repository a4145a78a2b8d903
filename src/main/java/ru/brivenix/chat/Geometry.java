/*
 * Positions a point on a circular on-screen indicator. relativeAngle turns a horizontal offset and
 * the player's yaw into an angle in -π..π. screenX and screenY place that angle on a circle where
 * 0 is at the top and positive angles run clockwise. distance is the plain 3D length.
 */
package ru.brivenix.chat;

public final class Geometry {
    private Geometry() {
    }

    public static double relativeAngle(double dx, double dz, float playerYawDegrees) {
        // The yaw plus π/2 offset makes a target at dx 0, dz 1 come out as angle 0 when yaw is 0,
        // placing it at the top of the circle.
        return wrapAngle(Math.atan2(dz, dx)
                - (Math.toRadians(playerYawDegrees) + Math.PI / 2.0));
    }

    /**
     * Angle 0 gives (centerX, centerY - radius), and π/2 gives (centerX + radius, centerY).
     */
    public static float screenX(int centerX, int radius, double angle) {
        return centerX + (float) Math.sin(angle) * radius;
    }

    public static float screenY(int centerY, int radius, double angle) {
        return centerY - (float) Math.cos(angle) * radius;
    }

    public static double distance(double dx, double dy, double dz) {
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    private static double wrapAngle(double radians) {
        // Each loop removes whole turns, so inputs several turns outside the range still land in
        // -π..π.
        while (radians > Math.PI) {
            radians -= Math.PI * 2.0;
        }
        while (radians < -Math.PI) {
            radians += Math.PI * 2.0;
        }
        return radians;
    }
}
