/*
 * Holds one label's name, block position, radius, color and rainbow options, with defaults. The
 * radius, color and rainbow-speed setters clamp or mask their input. normalize repairs a whole
 * object whose fields were filled in directly, including null flags.
 */
package ru.brivenix.settings;

public final class LabelSettings {
    private String name = "Метка";
    private int x;
    private int y = 64;
    private int z;
    private int radius = 46;
    private int color = 0x55FF55;
    /**
     * Boxed so that a missing value shows up as null; normalize restores the default, and the
     * getters treat null as false.
     */
    private Boolean enabled = true;
    private Boolean rainbow = false;
    private int rainbowSpeed = 5;

    public void normalize() {
        if (name == null || name.trim().isEmpty()) {
            name = "Метка";
        } else {
            // Keeps at most the first 24 characters of the trimmed name.
            name = name.trim().substring(0, Math.min(name.trim().length(), 24));
        }
        // Radius is held to 20–140, so 10 becomes 20 and 500 becomes 140.
        radius = clamp(radius, 20, 140);
        // Drops the top byte and keeps only the 24-bit RGB part; 0xFF55FF55 becomes 0x55FF55.
        color &= 0x00FFFFFF;
        if (enabled == null) {
            enabled = true;
        }
        if (rainbow == null) {
            rainbow = false;
        }
        rainbowSpeed = clamp(rainbowSpeed, 1, 10);
    }

    public String name() { return name; }
    /**
     * Runs the full normalize, so a blank name resets to the default and the other fields are
     * repaired too.
     */
    public void setName(String value) { name = value; normalize(); }
    public int x() { return x; }
    public void setX(int value) { x = value; }
    public int y() { return y; }
    public void setY(int value) { y = value; }
    public int z() { return z; }
    public void setZ(int value) { z = value; }
    public int radius() { return radius; }
    public void setRadius(int value) { radius = clamp(value, 20, 140); }
    public int color() { return color & 0x00FFFFFF; }
    public void setColor(int value) { color = value & 0x00FFFFFF; }
    public boolean enabled() { return Boolean.TRUE.equals(enabled); }
    public void setEnabled(boolean value) { enabled = value; }
    public boolean rainbow() { return Boolean.TRUE.equals(rainbow); }
    public void setRainbow(boolean value) { rainbow = value; }
    public int rainbowSpeed() { return rainbowSpeed; }
    public void setRainbowSpeed(int value) { rainbowSpeed = clamp(value, 1, 10); }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
