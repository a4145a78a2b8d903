package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.HostPlayer;

// The chat cleaner (ClientHooks on received chat), set up in "Чистка чата".
class ChatCleanerTest {
    private static final String DUEL = "[/pvp list | Анархия #2] Steve ищет соперника";

    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    @Test
    void hidesTheChosenKindsAndOwnPhrases() {
        assertEquals("", run("receive " + DUEL));

        HostPlayer.menu("Чат", "Чистка чата");
        click("Чистка чата: ВЫКЛ");
        click("Объявления дуэлей: ВЫКЛ");
        click("field");
        run("type РеКлАмА");
        click("Добавить");
        run("key ESCAPE", "key ESCAPE");

        assertEquals("chat line cancelled\n", run("receive " + DUEL));
        assertEquals("chat line cancelled\n", run("receive Купи, это РЕКЛАМА!"));
        assertEquals("", run("receive Alex получил Ключ от Автошахты"));
        String chat = run("chat");
        assertTrue(chat.endsWith(DUEL + "\nAlex получил Ключ от Автошахты\n"), chat);
        assertFalse(chat.contains("РЕКЛАМА"), chat);
    }
}
