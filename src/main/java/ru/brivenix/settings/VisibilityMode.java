/*
 * Three visibility scopes with display labels; next cycles SELF, TEAMMATES, ALL and then back to
 * SELF.
 */
package ru.brivenix.settings;

public enum VisibilityMode {
    SELF("Только я"),
    TEAMMATES("Я и тиммейты"),
    ALL("Все видимые");

    private final String label;

    VisibilityMode(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public VisibilityMode next() {
        VisibilityMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
