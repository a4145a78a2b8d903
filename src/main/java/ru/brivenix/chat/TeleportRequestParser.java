/*
 * Extracts a player name from a chat message by matching a name followed by a fixed Cyrillic
 * phrase. requester returns the first such name, or empty for null or non-matching text.
 */
package ru.brivenix.chat;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TeleportRequestParser {
    /**
     * Multiline mode lets the match start on any line. (?i) without the u flag folds only ASCII
     * case, so the Cyrillic phrase must match as written. The name must be 1 to 16 letters, digits
     * or underscores.
     */
    private static final Pattern PATTERN = Pattern.compile("(?im)(?:^|\\n)\\s*([A-Za-z0-9_]{1,16})\\s+\u043f\u0440\u043e\u0441\u0438\u0442\\s+\u0442\u0435\u043b\u0435\u043f\u043e\u0440\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c\u0441\u044f\\s+\u043a\\s+\u0412\u0430\u043c\\.");

    private TeleportRequestParser() {
    }

    public static Optional<String> requester(String message) {
        if (message == null) {
            return Optional.empty();
        }
        Matcher matcher = PATTERN.matcher(message);
        return matcher.find() ? Optional.of(matcher.group(1)) : Optional.empty();
    }
}
