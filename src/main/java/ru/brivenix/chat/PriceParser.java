/*
 * Extracts total and per-unit prices from item tooltip lines into a Price. Each line is stripped
 * of section-sign formatting codes and non-breaking spaces, trimmed and lowercased, then
 * classified: per-unit labels are tested first so they are never also taken as the total, and
 * other lines with a price label followed by a colon set the total. When several lines of one kind
 * parse, the last one wins.
 */
package ru.brivenix.chat;

import java.math.BigInteger;
import java.util.Locale;
import java.util.regex.Pattern;

public final class PriceParser {
    /**
     * Matches a section sign followed by one color or style code character, case-insensitively.
     */
    private static final Pattern COLOR_CODE_PATTERN = Pattern.compile("(?i)§[0-9A-FK-ORX]");
    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    private PriceParser() {
    }

    public static Price parse(Iterable<String> tooltipLines) {
        long totalPrice = Price.MISSING;
        long perUnitPrice = Price.MISSING;

        // A null list yields a Price with both values MISSING.
        if (tooltipLines == null) {
            return new Price(totalPrice, perUnitPrice);
        }

        for (String tooltipLine : tooltipLines) {
            if (tooltipLine == null) {
                continue;
            }

            String normalized = normalize(tooltipLine);
            if (isPerUnitLabel(normalized)) {
                long parsed = parsePriceValue(normalized);
                // A matching line whose value does not parse leaves any earlier value in place.
                if (parsed >= 0L) {
                    perUnitPrice = parsed;
                }
            } else if (hasPriceLabel(normalized)) {
                long parsed = parsePriceValue(normalized);
                if (parsed >= 0L) {
                    totalPrice = parsed;
                }
            }
        }

        return new Price(totalPrice, perUnitPrice);
    }

    private static boolean isPerUnitLabel(String line) {
        return line.contains("цена за 1")
                || line.contains("цена за шту")
                || line.contains("цена за единиц");
    }

    private static boolean hasPriceLabel(String line) {
        int priceIndex = line.indexOf("цена");
        // The colon is searched from the label onward, so a colon before the label does not count.
        int colonIndex = line.indexOf(':', priceIndex < 0 ? 0 : priceIndex);
        return priceIndex >= 0 && colonIndex > priceIndex;
    }

    private static long parsePriceValue(String line) {
        // The colon after the price label, as hasPriceLabel requires it.
        int colonIndex = line.indexOf(':', Math.max(0, line.indexOf("цена")));
        if (colonIndex < 0 || colonIndex + 1 >= line.length()) {
            return Price.MISSING;
        }

        StringBuilder digits = new StringBuilder();
        // All digits after the colon are concatenated and everything else is dropped, so "1 000
        // 000" and "1.000.000" both read as 1000000, while "1.5" reads as 15.
        for (int index = colonIndex + 1; index < line.length(); index++) {
            char ch = line.charAt(index);
            if (Character.isDigit(ch)) {
                digits.append(ch);
            }
        }

        if (digits.length() == 0) {
            return Price.MISSING;
        }

        // BigInteger holds digit strings of any length; values above Long.MAX_VALUE become MISSING
        // instead of wrapping around.
        BigInteger value = new BigInteger(digits.toString());
        return value.compareTo(LONG_MAX) > 0 ? Price.MISSING : value.longValue();
    }

    private static String normalize(String value) {
        return COLOR_CODE_PATTERN.matcher(value)
                .replaceAll("")
                .replace('\u00A0', ' ')
                .replace('\u202F', ' ')
                .trim()
                .toLowerCase(Locale.ROOT);
    }
}
