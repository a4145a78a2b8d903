/*
 * Lists the animation directions, each with a display label; next() steps through them in
 * declaration order and wraps from the last back to the first.
 */
package ru.brivenix.settings;

public enum AnimationDirection {
    BOTTOM_TO_TOP("Снизу вверх"),
    TOP_TO_BOTTOM("Сверху вниз"),
    SMOOTH("Обычное плавное"),
    FROM_CENTER("Из центра"),
    TO_CENTER("В центр");

    private final String label;

    AnimationDirection(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public AnimationDirection next() {
        AnimationDirection[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
