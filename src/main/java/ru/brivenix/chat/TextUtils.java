/*
 * Small text checks for chat handling: command detection, word counts, caps detection,
 * repeated-character runs and a fixed set of commands picked out for cooldown protection. Each
 * method treats null as a non-match, except lowercase, which turns it into an empty string.
 */
package ru.brivenix.chat;

import java.util.Locale;

public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isCommand(String message) {
        if (message == null) {
            return false;
        }
        String trimmed = message.trim();
        // Leading whitespace is ignored, and a dot counts the same as a slash.
        return trimmed.startsWith("/") || trimmed.startsWith(".");
    }

    public static boolean hasAtLeastWords(String message, int wordCount) {
        if (message == null || message.trim().isEmpty()) {
            return false;
        }

        // Blank input returns false even for a wordCount of 0 or below, because the early return
        // runs first.
        return message.trim().split("\\s+").length >= wordCount;
    }

    /**
     * True when uppercase letters strictly exceed capsPercent of all letters and the message has
     * two or more words or one word of more than 10 letters; e.g. "HELLO world" has 5 of 10
     * letters uppercase (50%), so it is false for capsPercent 50 and true for 49.
     */
    public static boolean shouldLowercaseCaps(String message, int capsPercent) {
        if (message == null || message.trim().isEmpty()) {
            return false;
        }

        String trimmed = message.trim();
        int lettersCount = 0;
        int uppercaseCount = 0;
        boolean hasLongWord = false;

        String[] words = trimmed.split("\\s+");
        for (String word : words) {
            int wordLettersCount = 0;
            for (int index = 0; index < word.length(); index++) {
                char ch = word.charAt(index);
                if (!Character.isLetter(ch)) {
                    continue;
                }

                lettersCount++;
                wordLettersCount++;
                if (Character.isUpperCase(ch)) {
                    uppercaseCount++;
                }
            }

            if (wordLettersCount > 10) {
                hasLongWord = true;
            }
        }

        if (lettersCount == 0) {
            return false;
        }

        // A single short word such as "OK" is never flagged, whatever its case.
        boolean isLongMessage = hasLongWord || hasAtLeastWords(message, 2);
        return isLongMessage && uppercaseCount * 100.0 / lettersCount > capsPercent;
    }

    public static String lowercase(String message) {
        return message == null ? "" : message.toLowerCase(Locale.ROOT);
    }

    /**
     * Looks for repeatCount identical consecutive characters, e.g. with 3, "nooo" returns true at
     * its third 'o'; counts below 2 return false since a single character would always qualify.
     */
    public static boolean hasRepeatedRun(String message, int repeatCount) {
        if (message == null || repeatCount < 2) {
            return false;
        }

        int runLength = 1;
        for (int index = 1; index < message.length(); index++) {
            if (message.charAt(index) == message.charAt(index - 1)) {
                runLength++;
                if (runLength >= repeatCount) {
                    return true;
                }
            } else {
                runLength = 1;
            }
        }
        return false;
    }

    public static boolean protectedCooldownCommand(String message) {
        if (!isCommand(message)) {
            return false;
        }
        String trimmed = message.trim().toLowerCase(Locale.ROOT);
        // Only a plain space ends the command word, so a tab after the command leaves the whole
        // trimmed text as the command and it does not match.
        int separatorIndex = trimmed.indexOf(' ');
        String command = separatorIndex < 0 ? trimmed : trimmed.substring(0, separatorIndex);
        return "/pay".equals(command)
                || "/tpa".equals(command)
                || "/pvp".equals(command)
                || ".pay".equals(command)
                || ".tpa".equals(command)
                || ".pvp".equals(command);
    }
}
