/*
 * Enumerates attack animation choices, each with a display label, and lets a caller cycle through
 * them in declaration order.
 */
package ru.brivenix.settings;

public enum AttackAnimation {
    SLIDE("Slide"),
    SPIN("Spin"),
    TAP("Tap"),
    SWIPE("Swipe"),
    EXHIBITION("Exhibition"),
    STAB("Stab"),
    BOUNCE("Bounce"),
    REVERSE("Reverse"),
    REBALANCE_ONE("Тип 9"),
    REBALANCE_TWO("Тип 10"),
    REBALANCE_THREE("Тип 11"),
    REBALANCE_FOUR("Тип 12"),
    REBALANCE_FIVE("Тип 13"),
    REBALANCE_SPIN("Тип 14"),
    GENERAL_ORIGINAL("Тип 15");

    private final String label;

    AttackAnimation(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /**
     * Wraps around: the modulo sends the last constant, GENERAL_ORIGINAL, back to SLIDE, so
     * repeated calls visit all fifteen values in turn.
     */
    public AttackAnimation next() {
        AttackAnimation[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
