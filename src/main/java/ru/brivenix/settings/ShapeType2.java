/*
 * Lists shape choices with display labels; next steps through them in declaration order and wraps
 * from STAR back to CIRCLE.
 */
package ru.brivenix.settings;

public enum ShapeType2 {
    CIRCLE("Круг"),
    SQUARE("Квадрат"),
    DIAMOND("Ромб"),
    HEXAGON("Шестиугольник"),
    OCTAGON("Восьмиугольник"),
    STAR("Звезда");

    private final String label;

    ShapeType2(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public ShapeType2 next() {
        ShapeType2[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
