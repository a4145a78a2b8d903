/*
 * Rewrites auction search commands typed in Cyrillic into /ah search. When enabled,
 * normalizeSearch tries the alias prefixes first and stops if they changed the message; it then
 * optionally tries the search-word prefixes. rewriteSearchPrefix does the matching for both lists.
 * A message that matches neither comes back unchanged, and null stays null.
 */
package ru.brivenix.chat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SearchCommandNormalizer {
    /**
     * Holds the Cyrillic token pair that CommandCorrector maps to ah search, plus the same word
     * after a Latin ah, each with a slash and a dot variant.
     */
    private static final List<String> ALIAS_PREFIXES = Arrays.asList(
            "/\u0444\u0440 \u044b\u0443\u0444\u043a\u0441\u0440", ".\u0444\u0440 \u044b\u0443\u0444\u043a\u0441\u0440", "/ah \u044b\u0443\u0444\u043a\u0441\u0440", ".ah \u044b\u0443\u0444\u043a\u0441\u0440");
    /**
     * Cyrillic command and search-word pairs, each listed with a slash and a dot variant. All are
     * lowercase because matching is done on a lowercased copy.
     */
    private static final List<String> SEARCH_PREFIXES = Arrays.asList(
            "/\u0430\u0445 \u043f\u043e\u0438\u0441\u043a", ".\u0430\u0445 \u043f\u043e\u0438\u0441\u043a",
            "/\u0430\u0445 \u0441\u0435\u0430\u0440\u0447", ".\u0430\u0445 \u0441\u0435\u0430\u0440\u0447",
            "/\u0430\u0445 \u0441\u0435\u0440\u0447", ".\u0430\u0445 \u0441\u0435\u0440\u0447",
            "/\u0430\u0445 \u0438\u0441\u043a\u0430\u0442\u044c", ".\u0430\u0445 \u0438\u0441\u043a\u0430\u0442\u044c",
            "/\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u043f\u043e\u0438\u0441\u043a", ".\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u043f\u043e\u0438\u0441\u043a",
            "/\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0441\u0435\u0430\u0440\u0447", ".\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0441\u0435\u0430\u0440\u0447",
            "/\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0441\u0435\u0440\u0447", ".\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0441\u0435\u0440\u0447",
            "/\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0438\u0441\u043a\u0430\u0442\u044c", ".\u0430\u0443\u043a\u0446\u0438\u043e\u043d \u0438\u0441\u043a\u0430\u0442\u044c");

    private SearchCommandNormalizer() {
    }

    public static String normalizeSearch(String message,
                                         boolean rewriteAliases,
                                         boolean rewriteSearchWords) {
        if (message == null) {
            return null;
        }
        if (rewriteAliases) {
            String normalized = rewriteSearchPrefix(message, ALIAS_PREFIXES);
            if (!normalized.equals(message)) {
                return normalized;
            }
        }
        return rewriteSearchWords ? rewriteSearchPrefix(message, SEARCH_PREFIXES) : message;
    }

    private static String rewriteSearchPrefix(String message, List<String> prefixes) {
        String lower = message.toLowerCase(Locale.ROOT);
        for (String prefix : prefixes) {
            // Requires whitespace right after the prefix. A longer word that merely starts with
            // the prefix does not match, and a prefix with no query after it is left alone.
            if (lower.length() > prefix.length()
                    && lower.startsWith(prefix)
                    && Character.isWhitespace(message.charAt(prefix.length()))) {
                // The suffix is cut from the original message, so the query keeps its casing, and
                // a dot-prefixed command comes out slash-prefixed.
                return "/ah search" + message.substring(prefix.length());
            }
        }
        return message;
    }
}
