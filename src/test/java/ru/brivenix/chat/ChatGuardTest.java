package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;
import static ru.brivenix.hud.HostPlayer.say;
import static ru.brivenix.hud.HostPlayer.sent;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.HostPlayer;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

// The outgoing chat guard (ClientHooks) as the player meets it: turned on in "Защита чата", then chatting.
class ChatGuardTest {
    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    /** Blocked: nothing sent, and the red banner with its reason shows for 2 seconds. */
    private static void assertBlocked(String line, String reason) {
        say(line);
        run("tick");
        assertEquals(List.of(), sent(), line);
        assertTrue(drawn().containsAll(List.of("ФЛУД", reason)), drawn().toString());
    }

    @Test
    void guardLowersCapsBlocksRepeatedSymbolsAndRepeatedCommands() {
        say("ВСЕМ ПРИВЕТ НА СЕРВЕРЕ");
        assertEquals(List.of("ВСЕМ ПРИВЕТ НА СЕРВЕРЕ"), sent());

        HostPlayer.menu("Чат", "Защита чата");
        for (String option : new String[]{"Защита чата: ВЫКЛ", "Исправление CAPS: ВЫКЛ", "Повтор символов: ВЫКЛ", "КД /pay /tpa /pvp: ВЫКЛ"}) {
            click(option);
        }
        run("key ESCAPE", "key ESCAPE", "tick");

        say("ВСЕМ ПРИВЕТ НА СЕРВЕРЕ");
        say("Продам МЕЧ");
        assertEquals(List.of("всем привет на сервере", "Продам МЕЧ"), sent());

        assertBlocked("урааааааааааа", "ПОВТОР СИМВОЛОВ");
        run("tick 40");
        assertFalse(drawn().contains("ФЛУД"), drawn().toString());

        say("/pay Steve 10");
        assertEquals(List.of("/pay Steve 10"), sent());
        assertBlocked("/pay Steve 10", "КД КОМАНДЫ");
        say("/spawn");
        assertEquals(List.of("/spawn"), sent());
    }

    @Test
    void floodLimitsByTimeAndByWhatChatStillShows() {
        ClientSettings settings = ConfigManager.get();
        settings.setChatGuardEnabled(true);
        settings.setChatGuardTimedFloodEnabled(true);
        settings.setChatGuardTimedCopies(2);
        for (int i = 0; i < 2; i++) {
            say("го пвп");
        }
        assertEquals(List.of("го пвп", "го пвп"), sent());
        assertBlocked("го пвп", "ЛИМИТ ПО ВРЕМЕНИ");

        settings.setChatGuardTimedFloodEnabled(false);
        settings.setChatGuardVisibleFloodEnabled(true);
        settings.setChatGuardVisibleCopies(2);
        say("кто продаст меч");
        say("кто продаст меч");
        assertEquals(2, sent().size());
        assertBlocked("кто продаст меч", "ПОВТОР В ЧАТЕ");
        // twelve lines from others push the copies out of the visible chat
        for (int i = 0; i < 12; i++) {
            run("receive строка " + i);
        }
        say("кто продаст меч");
        assertEquals(List.of("кто продаст меч"), sent());
    }

    @Test
    void capsAndRepeatedSymbolRules() {
        assertTrue(TextUtils.shouldLowercaseCaps("HELLO worlD", 50));
        assertFalse(TextUtils.shouldLowercaseCaps("HELLO world", 50));
        assertFalse(TextUtils.shouldLowercaseCaps("OK", 10));
        assertTrue(TextUtils.shouldLowercaseCaps("ПРИВЕТСТВУЮЩИЙ", 50));
        assertFalse(TextUtils.shouldLowercaseCaps("1234 !!!!", 10));
        assertFalse(TextUtils.shouldLowercaseCaps(null, 10));

        assertFalse(TextUtils.hasRepeatedRun("heey", 3));
        assertFalse(TextUtils.hasRepeatedRun("aabaa", 3));
        assertFalse(TextUtils.hasRepeatedRun("aAa", 2));
        assertFalse(TextUtils.hasRepeatedRun("!!!", 1));
    }

    @Test
    void floodWindowAndItsLimits() {
        ChatRateLimiter limiter = new ChatRateLimiter();
        assertFalse(limiter.shouldBlockAndRecord("hi", 0, 2, 10));
        assertFalse(limiter.shouldBlockAndRecord(" hi ", 1_000, 2, 10));
        assertTrue(limiter.shouldBlockAndRecord("hi", 2_000, 2, 10));
        assertFalse(limiter.shouldBlockAndRecord("Hi", 2_000, 2, 10));
        // the copy at 0 is exactly 10 s old and drops out; the blocked one was never counted
        assertFalse(limiter.shouldBlockAndRecord("hi", 10_000, 2, 10));
        assertTrue(limiter.shouldBlockAndRecord("hi", 10_500, 2, 10));
        // a limit below 1 counts as 1, a window below 1 s as 1 s
        limiter.clear();
        limiter.record("x", 20_000);
        assertTrue(limiter.shouldBlock("x", 20_999, 0, 0));
        assertFalse(limiter.shouldBlock("x", 21_000, 0, 0));
    }

    @Test
    void commandCooldownCoversOnlyPayTpaAndPvp() {
        for (String command : new String[]{".tpa Alex", "  /PVP", "/pvp list"}) {
            assertTrue(TextUtils.protectedCooldownCommand(command), command);
        }
        for (String other : new String[]{"/payment", "/tpaccept", "pay Steve", "hi /tpa", null}) {
            assertFalse(TextUtils.protectedCooldownCommand(other), other);
        }
        assertTrue(TextUtils.isCommand("  .spawn"));
        assertFalse(TextUtils.isCommand("hi /spawn"));
    }
}
