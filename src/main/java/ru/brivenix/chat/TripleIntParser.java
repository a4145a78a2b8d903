/*
 * Reads exactly three whitespace-separated integers and returns empty on anything else; for
 * example, " 10  -5 3 " gives {10, -5, 3}.
 */
package ru.brivenix.chat;

import java.util.Optional;

public final class TripleIntParser {
    private TripleIntParser() {
    }

    public static Optional<int[]> parse(String raw) {
        if (raw == null) {
            return Optional.empty();
        }
        // Trimming first avoids an empty leading element from split. A blank string yields one
        // empty part and fails the count check.
        String[] parts = raw.trim().split("\\s+");
        if (parts.length != 3) {
            return Optional.empty();
        }
        try {
            return Optional.of(new int[]{
                    Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2])
            });
        } catch (NumberFormatException exception) {
            // Non-numeric parts and values outside the int range both end here.
            return Optional.empty();
        }
    }
}
