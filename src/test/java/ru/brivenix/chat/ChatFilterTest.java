package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import ru.brivenix.settings.ClientSettings;

class ChatFilterTest {
    private static final String DUEL = "[/pvp list | Анархия #2] Steve ищет соперника";
    private static final String KEY = "Alex получил Ключ от Автошахты";
    private static final String RECRUIT = "Набор в команду проекта! vk.com/topic-1234";
    private static final String SALE = "Ваши 3 предм. продано за 1500$";

    @Test
    void eachCategoryHasItsOwnSwitchAndPattern() {
        ClientSettings settings = new ClientSettings();
        settings.setChatCleanerEnabled(true);
        for (String message : new String[]{DUEL, KEY, RECRUIT, SALE}) {
            assertFalse(ChatFilter.shouldHide(message, settings), message);
        }
        settings.setChatCleanerDuels(true);
        settings.setChatCleanerKeys(true);
        settings.setChatCleanerRecruitment(true);
        settings.setChatCleanerAuctionSales(true);
        for (String message : new String[]{DUEL, "АНАРХИЯ #1: Bob жаждет поединка", KEY, RECRUIT,
                "Подробнее: VK.com/topic-9", "Должность стажёра", SALE}) {
            assertTrue(ChatFilter.shouldHide(message, settings), message);
        }
        for (String message : new String[]{"Анархия #1: Bob вошёл в игру", "Steve ищет клан", "Alex получил ключ",
                "Предмет продан", null}) {
            assertFalse(ChatFilter.shouldHide(message, settings), message);
        }
    }

    @Test
    void emptyCustomPhraseMatchesNothing() {
        ClientSettings settings = new ClientSettings();
        settings.setChatCleanerEnabled(true);
        settings.chatCleanerCustom().add("");
        assertFalse(ChatFilter.shouldHide("hello", settings));
    }
}
