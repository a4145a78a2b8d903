/*
 * Rewrites an auction sell command so its price uses Latin k or kk thousand suffixes instead of
 * Cyrillic abbreviations or words. normalize splits the message with nextToken, which records each
 * whitespace-separated token's bounds, and only proceeds when the command is ah and the first
 * argument is sell. A suffix glued to the number is handled by normalizeThousands, a separate
 * following word by thousandsSuffix; in both cases only the affected span is replaced and the rest
 * of the message is kept verbatim. Any message that does not fit this shape is returned unchanged.
 */
package ru.brivenix.chat;

import java.util.Locale;

public final class CommandNormalizer {
    private CommandNormalizer() {
    }

    public static String normalize(String message) {
        // Null, one-character and non-slash messages pass through untouched.
        if (message == null || message.length() < 2 || message.charAt(0) != '/') {
            return message;
        }

        // Reading from index 1 excludes the slash, so the command token for "/ah sell 5к" is "ah".
        Token commandToken = nextToken(message, 1);
        Token firstArgToken = commandToken == null ? null : nextToken(message, commandToken.end);
        Token secondArgToken = firstArgToken == null ? null : nextToken(message, firstArgToken.end);
        // Fewer than three tokens means there is no price to rewrite.
        if (secondArgToken == null) {
            return message;
        }

        if (!"ah".equals(lowerCase(commandToken.text))) {
            return message;
        }

        if (!"sell".equals(lowerCase(firstArgToken.text))) {
            return message;
        }

        String normalizedPriceToken = normalizeThousands(secondArgToken.text);
        // Glued-suffix case: for "/ah sell 5к" the token "5к" becomes "5k", giving "/ah sell 5k"
        // with any text after the token appended unchanged.
        if (!normalizedPriceToken.equals(secondArgToken.text)) {
            return message.substring(0, secondArgToken.start)
                    + normalizedPriceToken
                    + message.substring(secondArgToken.end);
        }
        // Only a plain numeric price can be followed by a detached suffix word.
        if (!isNumber(secondArgToken.text)) {
            return message;
        }

        Token suffixToken = nextToken(message, secondArgToken.end);
        if (suffixToken == null) {
            return message;
        }

        String suffix = thousandsSuffix(suffixToken.text);
        if (suffix == null) {
            return message;
        }

        // Detached-suffix case: the whitespace between number and suffix is dropped, so "/ah sell
        // 10 тысяч" becomes "/ah sell 10k".
        return message.substring(0, secondArgToken.start)
                + secondArgToken.text
                + suffix
                + message.substring(suffixToken.end);
    }

    private static String normalizeThousands(String token) {
        String lower = lowerCase(token);
        String numberPart;
        String suffix;
        // The double suffix is tested before the single one; otherwise "5кк" would leave "5к" as
        // the number part, fail isNumber and stay unchanged.
        if (lower.endsWith("кк")) {
            numberPart = token.substring(0, token.length() - 2);
            suffix = "kk";
        } else if (lower.endsWith("к") || lower.endsWith("т")) {
            numberPart = token.substring(0, token.length() - 1);
            suffix = "k";
        } else if (lower.endsWith("тысяча")) {
            numberPart = token.substring(0, token.length() - "тысяча".length());
            suffix = "k";
        } else if (lower.endsWith("тысячи")) {
            numberPart = token.substring(0, token.length() - "тысячи".length());
            suffix = "k";
        } else if (lower.endsWith("тысяч")) {
            numberPart = token.substring(0, token.length() - "тысяч".length());
            suffix = "k";
        } else {
            return token;
        }

        // A suffix on a non-numeric stem leaves the token as is, so a word that merely ends in one
        // of these letters is not rewritten.
        return isNumber(numberPart) ? numberPart + suffix : token;
    }

    private static String thousandsSuffix(String token) {
        String lower = lowerCase(token);
        if ("к".equals(lower) || "т".equals(lower)) {
            return "k";
        }
        if ("кк".equals(lower)) {
            return "kk";
        }
        if ("тысяча".equals(lower) || "тысячи".equals(lower) || "тысяч".equals(lower)) {
            return "k";
        }
        return null;
    }

    /**
     * Accepts Unicode digits plus '.', ',' and '_' anywhere, so "1,5" passes while a sign does
     * not; the count and placement of separators are not checked.
     */
    private static boolean isNumber(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        for (int index = 0; index < value.length(); index++) {
            char ch = value.charAt(index);
            if (!Character.isDigit(ch) && ch != '.' && ch != ',' && ch != '_') {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips whitespace from fromIndex and returns the next run of non-whitespace with its start
     * and exclusive end offsets, or null when only whitespace remains.
     */
    private static Token nextToken(String message, int fromIndex) {
        int start = fromIndex;
        while (start < message.length() && Character.isWhitespace(message.charAt(start))) {
            start++;
        }
        if (start >= message.length()) {
            return null;
        }

        int end = start;
        while (end < message.length() && !Character.isWhitespace(message.charAt(end))) {
            end++;
        }
        return new Token(message.substring(start, end), start, end);
    }

    private static String lowerCase(String value) {
        return value.toLowerCase(Locale.ROOT);
    }

    private static final class Token {
        private final String text;
        private final int start;
        private final int end;

        private Token(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }
    }
}
