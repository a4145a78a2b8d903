/*
 * Rewrites chat commands typed with Cyrillic words into their command names, and redirects
 * Cyrillic warp names to warp targets. translate needs a '/' or '.' prefix and reads the first one
 * or two whitespace-separated tokens with nextToken. A root of "варп" or "warp" goes to
 * warpRedirect, which looks the next token up in warpNames. Any other root is checked against
 * ALIASES in list order, and the matched words are replaced by "/" plus the target. Both tables
 * are built once when the class loads and are also exposed through forms and warpForms, while
 * unmatched input comes back exactly as given.
 */
package ru.brivenix.chat;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CommandAliases {
    /**
     * Order decides the result because translate stops at the first match. Two-word entries come
     * before one-word entries with the same root. Otherwise "/ах поиск кирка" would hit ("ah",
     * "ах") first and give "/ah поиск кирка" instead of "/ah search кирка". A bare "/поиск"
     * matches only the one-word "near" entry.
     */
    private static final List<Alias> ALIASES = Arrays.asList(
        alias("ah search", "ах", "поиск"),
        alias("ah search", "ах", "сеарч"),
        alias("ah search", "ах", "серч"),
        alias("ah search", "ах", "искать"),
        alias("ah search", "ах", "найти"),
        alias("ah search", "ах", "товар"),
        alias("ah search", "ах", "предмет"),
        alias("ah search", "аукцион", "поиск"),
        alias("ah search", "аукцион", "сеарч"),
        alias("ah search", "аукцион", "серч"),
        alias("ah search", "аукцион", "искать"),
        alias("ah search", "аукцион", "найти"),
        alias("ah search", "аукцион", "товар"),
        alias("ah search", "аукцион", "предмет"),
        alias("ah search", "аук", "поиск"),
        alias("ah search", "аук", "найти"),
        alias("ah sell", "ах", "селл"),
        alias("ah sell", "аукцион", "селл"),
        alias("ah sell", "ах", "продать"),
        alias("ah sell", "аукцион", "продать"),
        alias("ah sell", "ах", "продажа"),
        alias("ah sell", "ах", "выставить"),
        alias("ah sell", "ах", "сбыть"),
        alias("ah sell", "аукцион", "продажа"),
        alias("ah sell", "аукцион", "выставить"),
        alias("ah sell", "аук", "продать"),
        alias("ah sell", "аук", "выставить"),
        alias("ah player", "ах", "плеер"),
        alias("ah player", "аукцион", "плеер"),
        alias("ah player", "ах", "игрок"),
        alias("ah player", "аукцион", "игрок"),
        alias("ah player", "ах", "продавец"),
        alias("ah player", "ах", "профиль"),
        alias("ah player", "аукцион", "продавец"),
        alias("ah player", "аук", "игрок"),
        alias("pvp list", "пвп", "лист"),
        alias("pvp list", "пвп", "список"),
        alias("mineskills", "майнскиллс"),
        alias("mineskills", "навыки"),
        alias("mineskills", "шахтерскиенавыки"),
        alias("mineskills", "шахтёрскиенавыки"),
        alias("mineskills", "шахтер"),
        alias("mineskills", "шахтёр"),
        alias("mineskills", "умения"),
        alias("mineskills", "прокачка"),
        alias("register", "регистер"),
        alias("register", "регистрация"),
        alias("register", "зарегистрироваться"),
        alias("tpaccept", "принять", "тп"),
        alias("tpaccept", "принять", "телепорт"),
        alias("tpaccept", "принять"),
        alias("tpaccept", "принятьтп"),
        alias("tpaccept", "принятьтелепорт"),
        alias("tpaccept", "принятьзапрос"),
        alias("tpcancel", "отклонить", "тп"),
        alias("tpcancel", "отклонить"),
        alias("tpcancel", "отменитьтп"),
        alias("tpcancel", "отклонитьтп"),
        alias("tpcancel", "отклонитьзапрос"),
        alias("tpcancel", "отмена"),
        alias("spawn", "спавн"),
        alias("spawn", "респавн"),
        alias("spawn", "возрождение"),
        alias("spawn", "точкаспавна"),
        alias("craft", "крафт"),
        alias("craft", "крафтить"),
        alias("craft", "верстак"),
        alias("craft", "ремесло"),
        alias("craft", "создать"),
        alias("buyer", "баер"),
        alias("buyer", "байер"),
        alias("buyer", "покупатель"),
        alias("buyer", "скупка"),
        alias("buyer", "скупщик"),
        alias("buyer", "скуп"),
        alias("buyer", "покупка"),
        alias("buyer", "приемщик"),
        alias("buyer", "приёмщик"),
        alias("heal", "хил"),
        alias("heal", "хеал"),
        alias("heal", "лечение"),
        alias("heal", "вылечить"),
        alias("heal", "исцелить"),
        alias("heal", "исцеление"),
        alias("heal", "лечиться"),
        alias("heal", "здоровье"),
        alias("feed", "фид"),
        alias("feed", "еда"),
        alias("feed", "поесть"),
        alias("feed", "накормить"),
        alias("feed", "голод"),
        alias("feed", "покормить"),
        alias("feed", "сытость"),
        alias("invsee", "инвси"),
        alias("invsee", "инвентарь"),
        alias("invsee", "посмотретьинвентарь"),
        alias("invsee", "просмотринвентаря"),
        alias("invsee", "инв"),
        alias("invsee", "инвентарьигрока"),
        alias("login", "логин"),
        alias("login", "вход"),
        alias("login", "войти"),
        alias("login", "авторизация"),
        alias("login", "авторизоваться"),
        alias("lobby", "лобби"),
        alias("lobby", "хаб"),
        alias("lobby", "главная"),
        alias("help", "хелп"),
        alias("help", "помощь"),
        alias("help", "команды"),
        alias("help", "справка"),
        alias("tell", "телл"),
        alias("tell", "сказать"),
        alias("tell", "шепнуть"),
        alias("tell", "ответить"),
        alias("ec", "ек"),
        alias("ec", "эндерсундук"),
        alias("ec", "сундукэндера"),
        alias("ec", "эндерчест"),
        alias("ec", "эндер", "сундук"),
        alias("ah", "ах"),
        alias("ah", "аукцион"),
        alias("ah", "аук"),
        alias("ah", "торги"),
        alias("exp", "эксп"),
        alias("exp", "опыт"),
        alias("exp", "уровень"),
        alias("exp", "уровни"),
        alias("rtp", "ртп"),
        alias("rtp", "рандомтп"),
        alias("rtp", "случайныйтп"),
        alias("rtp", "рандом"),
        alias("rtp", "случайныйтелепорт"),
        alias("tpa", "тп"),
        alias("tpa", "тпа"),
        alias("tpa", "телепорт"),
        alias("tpa", "телепортация"),
        alias("tpa", "телепортироваться"),
        alias("tpa", "запростп"),
        alias("tpa", "телепортк"),
        alias("tpa", "запростелепорта"),
        alias("tpa", "тпк"),
        alias("reg", "рег"),
        alias("pvp", "пвп"),
        alias("pvp", "бой"),
        alias("pvp", "дуэль"),
        alias("msg", "мсг"),
        alias("msg", "сообщение"),
        alias("msg", "лс"),
        alias("msg", "написать"),
        alias("msg", "личка"),
        alias("msg", "лично"),
        alias("msg", "сообщить"),
        alias("near", "неар"),
        alias("near", "поиск"),
        alias("near", "рядом"),
        alias("near", "поблизости"),
        alias("near", "окружение"),
        alias("near", "ближайшие"),
        alias("near", "найти"),
        alias("near", "искать"),
        alias("near", "людирядом"),
        alias("near", "игрокирядом"),
        alias("near", "поискрядом"),
        alias("l", "л"),
        alias("m", "м")
    );
    /**
     * Keys are lowercase typed names and values are warp names; this table is separate from
     * ALIASES and is consulted only when the root is a warp word.
     */
    private static final Map<String, String> warpNames = buildWarpNames();

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private CommandAliases() {
    }

    public static String translate(String input) {
        // A single character cannot hold both a prefix and a word, so such input is returned
        // unchanged.
        if (input == null || input.length() < 2) {
            return input;
        }
        char commandPrefix = input.charAt(0);
        // A '.' prefix is accepted, but a successful rewrite always starts with "/". Input that
        // matches nothing keeps its '.'.
        if (commandPrefix != '/' && commandPrefix != '.') {
            return input;
        }
        // Whitespace after the prefix is skipped, so "/  хил" still yields the root "хил". Input
        // with only whitespace after the prefix gives null and is returned as typed.
        Token root = nextToken(input, 1);
        if (root == null) {
            return input;
        }

        // Only the compared copy is lowercased; the remainder of the input keeps its original
        // case.
        String rootName = lower(root.text);
        // Warp is checked before the alias list, so a warp root never reaches ALIASES.
        if ("варп".equals(rootName) || "warp".equals(rootName)) {
            return warpRedirect(input, root);
        }

        // This can be null when there is only one word; Alias.matches then fails every two-word
        // alias.
        Token second = nextToken(input, root.end);
        for (Alias alias : ALIASES) {
            if (alias.matches(root, second)) {
                // The cut falls after the last matched word, and everything from there is appended
                // unchanged, including the leading space. Example: "/хил Bob" has root end 4,
                // giving "/heal" + " Bob".
                int end = alias.words.length == 2 ? second.end : root.end;
                return "/" + alias.target + input.substring(end);
            }
        }
        return input;
    }

    /**
     * Typed forms (the words joined by a space) and the command each stands for; for
     * SuggestionEngine.
     */
    static Map<String, String> forms() {
        // LinkedHashMap keeps list order, and putIfAbsent keeps the first target for a repeated
        // form, which agrees with the first-match rule in translate.
        Map<String, String> forms = new LinkedHashMap<String, String>();
        for (Alias alias : ALIASES) {
            forms.putIfAbsent(String.join(" ", alias.words), alias.target);
        }
        return forms;
    }

    static Map<String, String> warpForms() {
        // This returns the live map that warpRedirect reads, not a copy.
        return warpNames;
    }

    /**
     * The output always starts with "/warp", even for "варп" or a '.' prefix. Only the name token
     * is swapped, and surrounding spacing is kept. Example: "/варп шахта1 x" has warp end 5 and
     * name span 6 to 12, giving "/warp" + " " + "mine1" + " x".
     */
    private static String warpRedirect(String input, Token warp) {
        Token name = nextToken(input, warp.end);
        // With no name after the warp word, the root is still normalised to "/warp" and the rest
        // is kept.
        if (name == null) {
            return "/warp" + input.substring(warp.end);
        }
        String mapped = warpNames.get(lower(name.text));
        // Unknown names, including names already in target form such as "mine", are left as typed.
        if (mapped == null) {
            return "/warp" + input.substring(warp.end);
        }
        return "/warp" + input.substring(warp.end, name.start) + mapped + input.substring(name.end);
    }

    /**
     * Insertion order is kept for warpForms; a name given twice keeps the last command because put
     * overwrites.
     */
    private static Map<String, String> buildWarpNames() {
        LinkedHashMap<String, String> out = new LinkedHashMap<String, String>();
        putNames(out, "case", "кейс");
        putNames(out, "cases", "кейсы");
        putNames(out, "cubes", "кубы");
        putNames(out, "donatcase", "донаткейс");
        putNames(out, "donatecase", "донатекейс", "донат-кейс");
        putNames(out, "eggswap", "еггсвап", "обменяиц", "обмен-яиц");
        putNames(out, "enchant", "энчант", "чары", "зачарование");
        putNames(out, "end", "энд");
        putNames(out, "endportal", "эндпортал", "порталэнда", "портал-энда");
        putNames(out, "enderportal", "эндерпортал", "порталэндера", "портал-эндера");
        putNames(out, "free", "фри", "бесплатно");
        putNames(out, "freecase", "фрикейс", "бесплатныйкейс", "бесплатный-кейс");
        putNames(out, "itemcase", "итемкейс", "предметныйкейс", "предметный-кейс");
        putNames(out, "logo", "лого");
        putNames(out, "mine", "майн", "шахта", "автошахта");
        putNames(out, "mine1", "майн1", "шахта1", "автошахта1");
        putNames(out, "mine2", "майн2", "шахта2", "автошахта2");
        putNames(out, "privat", "приват");
        putNames(out, "private", "приватный", "привате");
        putNames(out, "pvp", "пвп");
        putNames(out, "rtp", "ртп");
        putNames(out, "spheres", "сферы");
        putNames(out, "top", "топ");
        putNames(out, "unique", "уник", "уникальный", "уникальные");
        putNames(out, "zako", "зако");
        // This name maps to itself, so a warp redirect keeps it unchanged.
        putNames(out, "кубики", "кубики");
        return out;
    }

    /**
     * Every listed name points to the same command; a call with no names adds nothing.
     */
    private static void putNames(Map<String, String> target, String command, String... names) {
        for (String name : names) {
            target.put(name, command);
        }
    }

    /**
     * Returns the next run of non-whitespace at or after start, with start inclusive and end
     * exclusive as indices into input. Returns null when only whitespace remains. For " ах поиск"
     * from index 0 it gives "ах", 1, 3.
     */
    private static Token nextToken(String input, int start) {
        int i = start;
        while (i < input.length() && Character.isWhitespace(input.charAt(i))) {
            i++;
        }
        if (i >= input.length()) {
            return null;
        }
        int end = i;
        while (end < input.length() && !Character.isWhitespace(input.charAt(end))) {
            end++;
        }
        return new Token(input.substring(i, end), i, end);
    }

    private static Alias alias(String target, String... words) {
        return new Alias(target, words);
    }

    private static String lower(String value) {
        // Locale.ROOT makes the lowercasing independent of the default locale, so matching behaves
        // the same on every host.
        return value.toLowerCase(Locale.ROOT);
    }

    /**
     * Positions let callers slice the original input around a token without re-scanning it.
     */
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

    /**
     * words holds one or two lowercase words; matches looks at no more than the first two.
     */
    private static final class Alias {
        private final String target;
        private final String[] words;

        private Alias(String target, String[] words) {
            this.target = target;
            this.words = words;
        }

        private boolean matches(Token root, Token second) {
            // Only the typed token is lowercased, so alias words must already be stored in
            // lowercase to match.
            if (!words[0].equals(lower(root.text))) {
                return false;
            }
            // && binds tighter than ||, so a two-word alias needs a non-null second token whose
            // lowercase text equals the second word.
            return words.length == 1 || second != null && words[1].equals(lower(second.text));
        }
    }
}
