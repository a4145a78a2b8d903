/*
 * Decides whether an incoming chat message should be hidden, combining a master switch with
 * several built-in category checks and a user phrase list from ClientSettings. Each check
 * lowercases with the root locale, matches substrings, and the first check that fires returns
 * true.
 */
package ru.brivenix.chat;

import java.util.Locale;

import ru.brivenix.settings.ClientSettings;

public final class ChatFilter {
    private ChatFilter() {
    }

    public static boolean shouldHide(String message, ClientSettings settings) {
        // A null message is never hidden, and settings is only read after that test, so it must be
        // non-null whenever message is.
        if (message == null || !settings.chatCleanerEnabled()) {
            return false;
        }

        String lower = message.toLowerCase(Locale.ROOT);
        // Duel ads need both a source marker and one of the verb fragments; either alone does not
        // hide the line.
        if (settings.chatCleanerDuels()
                && (lower.contains("/pvp list |") || lower.contains("анархия #"))
                && (lower.contains("ищет")
                || lower.contains("жаждет")
                || lower.contains("готов")
                || lower.contains("поедин"))) {
            return true;
        }
        if (settings.chatCleanerKeys()
                && lower.contains("получил")
                && lower.contains("ключ")
                && lower.contains("автошахт")) {
            return true;
        }
        if (settings.chatCleanerRecruitment()
                && (lower.contains("набор в команду проекта")
                || lower.contains("должность стаж")
                || lower.contains("vk.com/topic-"))) {
            return true;
        }
        if (settings.chatCleanerAuctionSales()
                && lower.contains("предм. продано за")) {
            return true;
        }
        // Custom phrases are lowercased on each call, so their stored case does not matter; empty
        // phrases are skipped because every string contains the empty string.
        for (String phrase : settings.chatCleanerCustom()) {
            if (!phrase.isEmpty() && lower.contains(phrase.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
