/*
 * Enumerates visual theme styles, each with a display label, and supports cycling through them.
 */
package ru.brivenix.settings;

public enum ThemeStyle {
    VANILLA("Ванильный"),
    HOLY_GLASS("Стекло"),
    LIQUID_GLASS("Liquid Glass"),
    CLEAN_LIQUID_GLASS("Чистое Liquid Glass"),
    NEON_GRID("Neon Grid"),
    OBSIDIAN_FORGE("Obsidian Forge"),
    REDSTONE_LAB("Redstone Lab"),
    ENCHANTED("Зачарованный"),
    COPPER_WORKSHOP("Медная мастерская"),
    FROST("Ледяной"),
    SUNSET("Закат"),
    FOREST("Лесной"),
    OCEAN("Океан"),
    ENDER("Эндер"),
    STEAMPUNK("Стимпанк"),
    MINIMAL_LIGHT("Minimal Light"),
    HOLOGRAM("Голограмма");

    private final String label;

    ThemeStyle(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /**
     * Advances by ordinal, and the modulo wraps HOLOGRAM back to VANILLA, so repeated calls cycle
     * through all seventeen themes.
     */
    public ThemeStyle next() {
        ThemeStyle[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
