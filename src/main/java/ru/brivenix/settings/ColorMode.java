/*
 * Lists the color modes with display labels; next() cycles in declaration order, so TWO_COLOR
 * wraps back to SOLID.
 */
package ru.brivenix.settings;

public enum ColorMode {
    SOLID("Один цвет"),
    RAINBOW("Rainbow"),
    TWO_COLOR("Два цвета");

    private final String label;

    ColorMode(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public ColorMode next() {
        ColorMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
