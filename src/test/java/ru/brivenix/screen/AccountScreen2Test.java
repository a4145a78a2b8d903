/*
 * Walks the offline account screen from the title screen and from the multiplayer screen, checking
 * the client session's user name after each click. Adding a profile always goes through addSteve.
 * AccountRegistry and AccountSwitcher are shared across tests, so they are reset after every test.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.after;
import static ru.brivenix.screen.ScreenHost.mc;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.AccountSwitcher;
import ru.brivenix.settings.AccountRegistry;

// The offline account screen at 427x240 GUI: name field and "Добавить" on y 42, "Вернуть launcher"
// on y 70, the first account row ("Войти", "Удалить") on y 98.
class AccountScreen2Test {
    /**
     * Read once when the class loads, before any test switches the session, so it keeps the
     * launcher's own name for the comparisons.
     */
    private static final String LAUNCHER = mc().func_110432_I().func_111285_a();

    @AfterEach
    void cleanUp() {
        title();
        // Removing the profile and restoring the launcher here undoes a test that failed between
        // adding and deleting.
        AccountRegistry.remove("Steve_2");
        AccountSwitcher.INSTANCE.restoreLauncher();
    }

    private static String session() {
        return mc().func_110432_I().func_111285_a();
    }

    private static String addSteve() {
        // A click at y 52 falls on the y 42 row: x 100 focuses the name field and x 320 presses
        // "Добавить".
        run("click 100 52");
        run("type Steve_2");
        run("click 320 52");
        // Toast, drawn text and widget dump are joined so that a single contains() check can see
        // all three.
        return after(0) + run("text") + run("screen");
    }

    @Test
    void fromTheTitleScreenAddsUsesDeletesAndRestoresTheLauncher() {
        title();
        run("click 213 130");
        after(520);
        assertEquals("AccountScreen2", screen());
        String shown = addSteve();
        // The widget dump gives each label with its position, so the first row's "Войти" appears
        // at 53, 98.
        assertTrue(shown.contains("Локальный профиль добавлен") && shown.contains("\"Войти: Steve_2\" 53 98"), shown);

        run("click 100 108");
        assertEquals("Steve_2", session());
        assertTrue(after(0).isEmpty() && run("text").contains("Сейчас: Steve_2"));
        // A click at y 80 hits "Вернуть launcher" on the y 70 row.
        run("click 200 80");
        assertEquals(LAUNCHER, session());

        // Clicking x 300 on the first row presses its "Удалить" button.
        run("click 300 108");
        shown = after(0) + run("text") + run("screen");
        assertTrue(shown.contains("Профиль удалён") && !shown.contains("Steve_2"), shown);
        assertTrue(AccountRegistry.accounts().stream().noneMatch(a -> a.name().equals("Steve_2")));
    }

    @Test
    void fromTheMultiplayerScreenIsRefusedInAWorld() {
        title();
        run("join");
        run("open multiplayer");
        run("tick");
        // Inside a world, the multiplayer screen gains a "Сменить аккаунт" button at 268, 210,
        // which the next click hits.
        assertTrue(run("screen").contains("\"Сменить аккаунт\" 268 210"));
        run("click 300 220");
        assertEquals("AccountScreen2", screen());
        addSteve();

        // "Войти" is pressed while in a world; the session stays the launcher's and a refusal
        // message is shown instead.
        run("click 100 108");
        assertEquals(LAUNCHER, session());
        assertTrue(after(0).isEmpty() && run("text").contains("Смена доступна только вне мира и сервера"));
        run("click 200 80");
        assertEquals(LAUNCHER, session());
        // This click returns to the screen the account page was opened from.
        run("click 370 234");
        assertEquals("MultiplayerScreen", screen());
    }
}
