/*
 * Rewrites slash or dot commands typed with the wrong keyboard layout into their Latin form.
 * correct splits off the first one or two whitespace-separated tokens with findToken. It sends
 * warp commands to rewriteWarp for a target-name lookup, and otherwise tries the ALIASES rules in
 * list order, where the first match replaces the matched tokens. forms and warpForms expose the
 * same tables to other code, and input that matches nothing is returned unchanged.
 */
package ru.brivenix.chat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * correct takes the first matching rule, so order in ALIASES matters. Two-word rules must stay
 * ahead of any one-word rule with the same first prefix, such as the one-word ah and pvp rules;
 * otherwise the second word would never be consumed.
 */
public final class CommandCorrector {
    // Commands typed with the Russian keyboard layout active, mapped to the intended Latin command
    private static final List<CommandRule> ALIASES = Arrays.asList(
            rule("ah search", "ah", "\u044b\u0443\u0444\u043a\u0441\u0440"),
            rule("ah search", "\u0444\u0440", "\u044b\u0443\u0444\u043a\u0441\u0440"),
            rule("ah sell", "ah", "\u044b\u0443\u0434\u0434"),
            rule("ah sell", "ah", "\u044b\u0443\u043b\u043b"),
            rule("ah sell", "\u0444\u0440", "\u044b\u0443\u0434\u0434"),
            rule("ah sell", "\u0444\u0440", "\u044b\u0443\u043b\u043b"),
            rule("ah player", "ah", "\u0437\u0434\u0444\u043d\u0443\u043a"),
            rule("ah player", "\u0444\u0440", "\u0437\u0434\u0444\u043d\u0443\u043a"),
            rule("pvp list", "pvp", "\u0434\u0448\u044b\u0435"),
            rule("pvp list", "\u0437\u043c\u0437", "\u0434\u0448\u044b\u0435"),
            rule("register", "\u043a\u0443\u043f\u0448\u044b\u0435\u0443\u043a"),
            rule("tpaccept", "\u0435\u0437\u0444\u0441\u0441\u0443\u0437\u0435"),
            rule("tpcancel", "\u0435\u0437\u0441\u0444\u0442\u0441\u0443\u0434"),
            rule("mineskills", "\u044c\u0448\u0442\u0443\u044b\u043b\u0448\u0434\u0434\u044b"),
            rule("invsee", "\u0448\u0442\u043c\u044b\u0443\u0443"),
            rule("spawn", "\u044b\u0437\u0444\u0446\u0442"),
            rule("craft", "\u0441\u043a\u0444\u0430\u0435"),
            rule("buyer", "\u0438\u0433\u043d\u0443\u043a"),
            rule("heal", "\u0440\u0443\u0444\u0434"),
            rule("feed", "\u0430\u0443\u0443\u0432"),
            rule("near", "\u0442\u0443\u0444\u043a"),
            rule("login", "\u0434\u0449\u043f\u0448\u0442"),
            rule("lobby", "\u0434\u0449\u0438\u0438\u043d"),
            rule("help", "\u0440\u0443\u0434\u0437"),
            rule("tell", "\u0435\u0443\u0434\u0434"),
            rule("ec", "\u0443\u0441"),
            rule("ah", "\u0444\u0440"),
            rule("exp", "\u0443\u0447\u0437"),
            rule("rtp", "\u043a\u0435\u0437"),
            rule("tpa", "\u0435\u0437\u0444"),
            rule("reg", "\u043a\u0443\u043f"),
            rule("pvp", "\u0437\u043c\u0437"),
            rule("msg", "\u044c\u044b\u043f"),
            rule("l", "\u0434"),
            rule("m", "\u044c")
    );
    /**
     * Built after ALIASES during class initialisation. Its keys are lowercase, matching the
     * toLowerRu lookup in rewriteWarp.
     */
    private static final Map<String, String> WARP_ALIASES = buildWarpMap();

    private CommandCorrector() {
    }

    public static String correct(String input) {
        // Null and one-character input pass through unchanged; at least the prefix character and
        // one more character are needed.
        if (input == null || input.length() < 2) {
            return input;
        }
        char commandPrefix = input.charAt(0);
        if (commandPrefix != '/' && commandPrefix != '.') {
            return input;
        }

        // Whitespace between the prefix character and the first word is skipped and is not carried
        // into the result.
        Token base = findToken(input, 1);
        if (base == null) {
            return input;
        }

        String baseNorm = toLowerRu(base.text);
        if ("warp".equals(baseNorm) || "\u0446\u0444\u043a\u0437".equals(baseNorm)) {
            return rewriteWarp(input, base);
        }

        // second may be null, and in that case only single-word rules can match.
        Token second = findToken(input, base.end);
        for (CommandRule rule : ALIASES) {
            if (rule.matches(base, second)) {
                // The rewrite keeps everything after the last matched token, including its leading
                // whitespace, and always starts with /, so a dot-prefixed command comes out
                // slash-prefixed. For example, ".X Y rest" matching a two-word rule becomes
                // "/command rest".
                int replacedEnd = rule.prefixes.length == 2 ? second.end : base.end;
                return "/" + rule.command + input.substring(replacedEnd);
            }
        }
        return input;
    }

    // Typed forms (the prefix words joined by a space) and the command each stands for; for SuggestionEngine
    static Map<String, String> forms() {
        // LinkedHashMap keeps the ALIASES order, and putIfAbsent keeps the first command for a
        // repeated form.
        Map<String, String> forms = new LinkedHashMap<String, String>();
        for (CommandRule rule : ALIASES) {
            forms.putIfAbsent(String.join(" ", rule.prefixes), rule.command);
        }
        return forms;
    }

    static Map<String, String> warpForms() {
        // Returns the same map instance that rewriteWarp reads, not a copy.
        return WARP_ALIASES;
    }

    private static String rewriteWarp(String input, Token base) {
        Token target = findToken(input, base.end);
        // With no target word, or with an unknown one, only the base word is replaced and the
        // remainder is kept verbatim.
        if (target == null) {
            return "/warp" + input.substring(base.end);
        }
        String alias = WARP_ALIASES.get(toLowerRu(target.text));
        if (alias == null) {
            return "/warp" + input.substring(base.end);
        }
        // The spacing between the base word and the target is preserved; only the target token is
        // swapped for the real warp name.
        return "/warp" + input.substring(base.end, target.start) + alias + input.substring(target.end);
    }

    private static Token findToken(String value, int from) {
        // Returns null when only whitespace remains after from. end is exclusive, so it can be
        // passed straight to the next call.
        int start = from;
        while (start < value.length() && Character.isWhitespace(value.charAt(start))) {
            start++;
        }
        if (start >= value.length()) {
            return null;
        }
        int end = start;
        while (end < value.length() && !Character.isWhitespace(value.charAt(end))) {
            end++;
        }
        return new Token(value.substring(start, end), start, end);
    }

    // Keys are warp names as typed with the wrong keyboard layout, values the real warp names
    private static Map<String, String> buildWarpMap() {
        Map<String, String> values = new LinkedHashMap<String, String>();
        String[] warps = new String[]{
                "case", "cases", "cubes", "donatcase", "donatecase", "eggswap", "enchant",
                "end", "endportal", "enderportal", "free", "freecase", "itemcase", "logo",
                "mine", "mine1", "mine2", "privat", "private", "pvp", "rtp", "spheres", "top", "unique", "zako"
        };
        for (String warp : warps) {
            // Characters absent from the layout table, such as the digit in mine1, are copied
            // unchanged, so those keys keep their digits.
            values.put(transliterate(warp), warp);
        }
        // Unlike the entries added in the loop, this key is Latin text and its value is Cyrillic.
        values.put("re,brb", "\u043a\u0443\u0431\u0438\u043a\u0438");
        return values;
    }

    // Maps each Latin key to the character the same key produces on the Russian keyboard layout
    private static String transliterate(String input) {
        // The two strings are parallel by index, 32 characters each, and a character's position in
        // latin selects its replacement.
        String latin = "qwertyuiop[]asdfghjkl;'zxcvbnm,.";
        String cyrillic = "\u0439\u0446\u0443\u043a\u0435\u043d\u0433\u0448\u0449\u0437\u0445\u044a\u0444\u044b\u0432\u0430\u043f\u0440\u043e\u043b\u0434\u0436\u044d\u044f\u0447\u0441\u043c\u0438\u0442\u044c\u0431\u044e";
        StringBuilder builder = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char value = input.charAt(i);
            int index = latin.indexOf(value);
            builder.append(index >= 0 ? cyrillic.charAt(index) : value);
        }
        return builder.toString();
    }

    private static CommandRule rule(String command, String... prefixes) {
        return new CommandRule(command, prefixes);
    }

    private static String toLowerRu(String value) {
        // Locale.ROOT lowercases Cyrillic as well as Latin letters, independent of the platform's
        // default locale.
        return value.toLowerCase(Locale.ROOT);
    }

    private static final class CommandRule {
        private final String command;
        private final String[] prefixes;

        private CommandRule(String command, String[] prefixes) {
            this.command = command;
            this.prefixes = prefixes;
        }

        private boolean matches(Token first, Token second) {
            if (!prefixes[0].equals(toLowerRu(first.text))) {
                return false;
            }
            // A two-word rule fails when there is no second token.
            return prefixes.length == 1 || second != null && prefixes[1].equals(toLowerRu(second.text));
        }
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
