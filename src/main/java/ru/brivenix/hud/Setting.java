/*
 * Describes one configurable option: its kind, key, label, numeric bounds, default and extra data.
 * Instances come only from the static factories, which fill the fields a kind does not use with
 * fixed values.
 */
package ru.brivenix.hud;

public final class Setting {
    public enum SettingKind {
        BOOLEAN, SLIDER, CHOICE, COLOR, TEXT
    }

    public final SettingKind kind;
    public final String key;
    public final String label;
    /** Inclusive bounds for SLIDER, or zero-based inclusive option range for CHOICE. */
    public final int min;
    public final int max;
    /**
     * Default value; for BOOLEAN 1 means true, and for COLOR it is an RGB value.
     */
    public final int fallback;
    /** Divisor for slider values; at least 1. */
    public final int divisor;
    /**
     * Option labels for CHOICE, a single element holding the default string for TEXT, and empty
     * for the other kinds, never null.
     */
    public final String[] options;
    /**
     * Length limit for TEXT, zero for every other kind.
     */
    public final int maxLength;

    private Setting(SettingKind kind, String key, String label, int min, int max, int fallback,
                    int divisor, String[] options, int maxLength) {
        this.kind = kind; this.key = key; this.label = label; this.min = min; this.max = max;
        this.fallback = fallback; this.divisor = divisor;
        this.options = options == null ? new String[0] : options; this.maxLength = maxLength;
    }

    public static Setting bool(String key, String label, boolean fallback) {
        return new Setting(SettingKind.BOOLEAN, key, label, 0, 1, fallback ? 1 : 0, 1, null, 0);
    }

    public static Setting slider(String key, String label, int min, int max, int fallback, int divisor) {
        // A divisor below 1 is raised to 1.
        return new Setting(SettingKind.SLIDER, key, label, min, max, fallback, Math.max(1, divisor), null, 0);
    }

    public static Setting choice(String key, String label, int fallback, String... options) {
        // max is the last option index; with no options it is 0.
        return new Setting(SettingKind.CHOICE, key, label, 0, Math.max(0, options.length - 1),
            fallback, 1, options, 0);
    }

    public static Setting color(String key, String label, int fallback) {
        // Masking drops the alpha byte, so 0xFF112233 is stored as 0x112233.
        return new Setting(SettingKind.COLOR, key, label, 0, 0, fallback & 0x00FFFFFF, 1, null, 0);
    }

    public static Setting text(String key, String label, String fallback, int maxLength) {
        // A null default becomes an empty string, stored in options[0].
        return new Setting(SettingKind.TEXT, key, label, 0, 0, 0, 1,
            new String[]{fallback == null ? "" : fallback}, maxLength);
    }
}
