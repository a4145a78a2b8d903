/*
 * Two screen sides with display labels; next() flips between them, so two calls return the
 * starting side.
 */
package ru.brivenix.settings;

public enum HorizontalSide {
    LEFT("Слева"),
    RIGHT("Справа");

    private final String label;

    HorizontalSide(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public HorizontalSide next() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
