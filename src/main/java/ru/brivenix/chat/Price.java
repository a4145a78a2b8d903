/*
 * Holds a total price and a per-unit price read from an item, with MISSING (-1) marking either one
 * as absent. effective picks the per-unit value when the count mode asks for it and that value
 * exists, otherwise it falls back to the total, which may itself be MISSING.
 */
package ru.brivenix.chat;

import ru.brivenix.settings.CountMode;

public final class Price {
    public static final long MISSING = -1L;

    private final long totalPrice;
    private final long perUnitPrice;

    public Price(long totalPrice, long perUnitPrice) {
        this.totalPrice = totalPrice;
        this.perUnitPrice = perUnitPrice;
    }

    public long total() {
        return totalPrice;
    }

    public long perUnit() {
        return perUnitPrice;
    }

    public long effective(CountMode mode) {
        if (mode == CountMode.PER_UNIT && perUnitPrice >= 0L) {
            return perUnitPrice;
        }

        return totalPrice;
    }

    /**
     * Any non-negative value counts as present, so a price of zero is a real price.
     */
    public boolean hasAnyPrice() {
        return totalPrice >= 0L || perUnitPrice >= 0L;
    }
}
