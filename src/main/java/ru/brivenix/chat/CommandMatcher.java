/*
 * Finds the length of a recognised command at the start of a chat message, so callers can tell
 * where the command name ends and its arguments begin. Two fixed prefix lists are checked, the
 * primary one first and the secondary one only if the primary yields nothing, each gated by its
 * own flag. A leading dot is treated like a slash and matching is case-insensitive through
 * root-locale lowercasing. The result is a prefix length, or -1 when nothing matches.
 */
package ru.brivenix.chat;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class CommandMatcher {
    // Commands typed while the Russian keyboard layout was active.
    private static final List<String> PRIMARY_PREFIXES = Arrays.asList(
            "/фр ыуфкср",
            "/ah ыуфкср",
            "/фр ыудд",
            "/фр ыулл",
            "/ah ыудд",
            "/ah ыулл",
            "/фр здфнук",
            "/ah здфнук",
            "/змз дшые",
            "/pvp дшые",
            "/купшыеук",
            "/езфссузе",
            "/езсфтсуд",
            "/ьштуылшдды",
            "/штмыуу",
            "/ызфцт",
            "/скфае",
            "/игнук",
            "/руфд",
            "/ауув",
            "/дщпшт",
            "/дщиин",
            "/рудз",
            "/еудд",
            "/ус",
            "/фр",
            "/учз",
            "/цфкз",
            "/кез",
            "/езф",
            "/куп",
            "/змз",
            "/ьып",
            "/д",
            "/ь"
    );
    /**
     * Cyrillic aliases checked only when includeSecondaryAliases is set; list order does not
     * matter because longestMatch keeps the maximum length.
     */
    private static final List<String> SECONDARY_PREFIXES = Arrays.asList(
            "/аукцион поиск",
            "/аукцион сеарч",
            "/аукцион серч",
            "/аукцион искать",
            "/аукцион продать",
            "/аукцион селл",
            "/аукцион плеер",
            "/аукцион игрок",
            "/ах поиск",
            "/ах сеарч",
            "/ах серч",
            "/ах искать",
            "/ах продать",
            "/ах продажа",
            "/ах селл",
            "/ах плеер",
            "/ах игрок",
            "/пвп список",
            "/пвп лист",
            "/шахтерскиенавыки",
            "/шахтёрскиенавыки",
            "/посмотретьинвентарь",
            "/просмотринвентаря",
            "/телепортироваться",
            "/телепортация",
            "/эндерсундук",
            "/регистрация",
            "/регистер",
            "/принятьтп",
            "/отменитьтп",
            "/майнскиллс",
            "/сообщение",
            "/инвентарь",
            "/принять",
            "/отклонить",
            "/запростп",
            "/телепорт",
            "/аукцион",
            "/спавн",
            "/крафт",
            "/крафтить",
            "/верстак",
            "/баер",
            "/байер",
            "/покупатель",
            "/скупка",
            "/скупщик",
            "/хил",
            "/хеал",
            "/лечение",
            "/вылечить",
            "/исцелить",
            "/фид",
            "/еда",
            "/поесть",
            "/накормить",
            "/инвси",
            "/логин",
            "/помощь",
            "/лобби",
            "/сказать",
            "/навыки",
            "/варп",
            "/хелп",
            "/телл",
            "/вход",
            "/эксп",
            "/опыт",
            "/ртп",
            "/тпа",
            "/тп",
            "/рег",
            "/пвп",
            "/мсг",
            "/лс",
            "/ек",
            "/ах",
            "/л",
            "/м"
    );

    private CommandMatcher() {
    }

    /**
     * Returns the index just past the matched command in message, e.g. "/ФР ыудд 10" lowercases to
     * "/фр ыудд 10", where both "/фр" (3) and "/фр ыудд" (8) match, so 8 is returned.
     */
    public static int commandEnd(String message, boolean includePrimarySafeAliases, boolean includeSecondaryAliases) {
        if (message == null || message.isEmpty()) {
            return -1;
        }

        // Swapping the dot for a slash keeps the length unchanged, so the returned length still
        // indexes the original message.
        String candidate = message.charAt(0) == '.'
                ? "/" + message.substring(1)
                : message;
        String lowerCandidate = candidate.toLowerCase(Locale.ROOT);
        if (includePrimarySafeAliases) {
            int primaryLength = longestMatch(lowerCandidate, PRIMARY_PREFIXES);
            // A primary hit wins outright even when a longer secondary alias would also match.
            if (primaryLength >= 0) {
                return primaryLength;
            }
        }
        if (includeSecondaryAliases) {
            return longestMatch(lowerCandidate, SECONDARY_PREFIXES);
        }
        return -1;
    }

    /**
     * Scans every prefix and keeps the longest one that ends at the message end or before
     * whitespace, returning -1 if none does.
     */
    private static int longestMatch(String message, List<String> prefixes) {
        int longest = -1;
        for (String prefix : prefixes) {
            if ((message.startsWith(prefix))
                    && (message.length() == prefix.length() || Character.isWhitespace(message.charAt(prefix.length())))) {
                longest = Math.max(longest, prefix.length());
            }
        }
        return longest;
    }
}
