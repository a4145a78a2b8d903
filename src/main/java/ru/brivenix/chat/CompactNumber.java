/*
 * Parses and formats amounts written in a compact form such as 1,000, 5k or 2kk. parse strips
 * grouping characters and counts trailing k suffixes as thousands. It returns INVALID (-1) for
 * anything malformed or above Long.MAX_VALUE. isAllowedInput is a per-character check of what may
 * be typed, and format prints a number with space-separated thousands.
 */
package ru.brivenix.chat;

import java.math.BigInteger;
import java.util.Locale;

public final class CompactNumber {
    public static final long INVALID = -1L;
    private static final BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);

    private CompactNumber() {
    }

    public static long parse(String raw) {
        if (raw == null) {
            return INVALID;
        }
        String normalized = raw.toLowerCase(Locale.ROOT)
                .replace('\u043a', 'k')
                .replace(".", "")
                .replace(",", "")
                .replace(" ", "")
                .replace("\u00a0", "")
                .replace("\u202f", "");
        if (normalized.isEmpty()) {
            return INVALID;
        }

        // Each trailing "k" multiplies by a thousand
        int multiplierCount = 0;
        while (normalized.endsWith("k")) {
            multiplierCount++;
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        // More than two k suffixes, a bare k, a sign or any other character makes the input
        // invalid. For example, "2kk" leaves 2 with two multipliers, giving 2000000.
        if (multiplierCount > 2 || normalized.isEmpty() || !isDigits(normalized)) {
            return INVALID;
        }

        BigInteger multiplier;
        if (multiplierCount == 1) {
            multiplier = BigInteger.valueOf(1000L);
        } else if (multiplierCount == 2) {
            multiplier = BigInteger.valueOf(1000000L);
        } else {
            multiplier = BigInteger.ONE;
        }
        // BigInteger avoids overflow before the range check, so an over-long digit string returns
        // INVALID rather than wrapping around.
        BigInteger result = new BigInteger(normalized).multiply(multiplier);
        return result.compareTo(MAX_LONG) > 0 ? INVALID : result.longValue();
    }

    /**
     * Only the characters are checked, so a string that passes, such as "k1", can still make parse
     * return INVALID.
     */
    public static boolean isAllowedInput(String value) {
        if (value == null) {
            return false;
        }
        for (int index = 0; index < value.length(); index++) {
            char symbol = value.charAt(index);
            if (!Character.isDigit(symbol)
                    && symbol != '.'
                    && symbol != ','
                    && symbol != ' '
                    && symbol != '\u00a0'
                    && symbol != '\u202f'
                    && symbol != 'k'
                    && symbol != 'K'
                    && symbol != '\u043a'
                    && symbol != '\u041a') {
                return false;
            }
        }
        return true;
    }

    public static String format(long value) {
        // Negative values, including INVALID, are shown as a fixed Cyrillic word instead of a
        // number.
        if (value < 0L) {
            return "\u043e\u0448\u0438\u0431\u043a\u0430";
        }
        // Locale.US groups digits with commas, which are then swapped for spaces, so 1234567
        // becomes "1 234 567".
        return String.format(Locale.US, "%,d", value).replace(',', ' ');
    }

    private static boolean isDigits(String value) {
        for (int index = 0; index < value.length(); index++) {
            if (!Character.isDigit(value.charAt(index))) {
                return false;
            }
        }
        return true;
    }
}
