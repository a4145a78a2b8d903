/*
 * Two in-world tests of where typed keys go. The first opens the Telegram panel with the grave key
 * and checks that typed characters reach its field while W and T do nothing in the game. It then
 * goes through the API id prompt (where a non-number is refused) and the API hash prompt, and
 * closes the panel. The second turns on menu_3d_mode, opens WorldMenu, aims the camera at its
 * search field, clicks it, types a query and checks the filtered list. clean closes the panel
 * first if a test left it capturing input, so leaving the world works normally.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// The Telegram panel behind OPEN_TELEGRAM, and typed characters routed to the mod's own fields.
class TextInputHandlerTest {
    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        // A panel left open would go on capturing keys during leaveClean and the next test.
        if (TextInputHandler.INSTANCE.capturesInput()) {
            run("key GRAVE_ACCENT");
            run("tick");
        }
        leaveClean();
    }

    @Test
    void graveOpensThePanelWhoseFieldTakesTypedTextAndStartsTheLauncher() {
        run("key GRAVE_ACCENT");
        run("tick");
        assertTrue(text().contains("API id приложения Telegram"), "the panel asks for the API id");
        assertTrue(TextInputHandler.INSTANCE.capturesInput());

        // Typed text goes to the field, not to the game: no walking, no chat key.
        run("key W down");
        typeToWindow("wt");
        run("key T");
        run("tick");
        // The binding reached through field_74351_w must not report W pressed while the panel has
        // input.
        assertFalse(mc().field_71474_y.field_74351_w.func_151470_d(), "W must not walk while typing");
        // A null screen means T did not open the chat.
        assertNull(screen(), "T must not open the chat");
        run("key W up");
        assertTrue(text().contains("wt"), text());

        // Not a number: refused.
        run("key ENTER");
        run("tick");
        assertTrue(text().contains("API id не введён"));
        // Two backspaces remove "wt" before the numeric id is typed.
        run("key BACKSPACE");
        run("key BACKSPACE");
        typeToWindow("12345");
        run("key ENTER");
        run("tick");
        assertTrue(text().contains("API hash"));
        typeToWindow("0123abcd");
        run("key ENTER");
        // Three ticks give the launcher step time to report its result in the text.
        run("tick 3");
        assertTrue(text().contains("Этап 1 Telegram собран для Windows x64"), text());

        run("key GRAVE_ACCENT");
        run("tick");
        assertFalse(text().contains("Telegram"));
        assertFalse(TextInputHandler.INSTANCE.capturesInput());
    }

    @Test
    void charactersTypedWhileTheWorldMenuSearchHasFocusReachIt() throws Exception {
        // Set before the menu opens, so that WorldMenu is built in 3D mode.
        ConfigManager.get().expansion().setEnabled("menu_3d_mode", true);
        // A frame first, so the camera the plane is placed by faces the same way.
        run("move 0.5 64 0.5 0 0");
        run("tick");
        run("key RIGHT_SHIFT");
        run("tick");
        assertTrue(WorldMenu.INSTANCE.active());
        // The open animation runs on wall-clock time, so the test waits 600 ms before aiming.
        Thread.sleep(600);
        // The search field sits at (498, 71) of the 720 x 400 surface, 3.2 blocks ahead: look at it and click.
        run("move 0.5 64 0.5 16.04 -14.48");
        run("tick");
        // (213, 120) is the centre of the 427 x 240 GUI, which the move above aims at the search
        // field.
        run("click 213 120");
        run("tick");
        typeToWindow("туман");
        run("tick");
        String shown = text();
        assertTrue(shown.contains("Кастомный туман"), shown);
        // A setting that does not match "туман" must be filtered out of the list.
        assertFalse(shown.contains("Fullbright"), shown);
        assertFalse(mc().field_71474_y.field_74351_w.func_151470_d());
        // The menu is closed, the test waits for its fade, and a frame is drawn before checking
        // that it is inactive.
        run("key RIGHT_SHIFT");
        run("tick");
        Thread.sleep(600);
        run("tick");
        assertFalse(WorldMenu.INSTANCE.active());
        // Restores the view used at the start of this test.
        run("move 0.5 64 0.5 0 0");
    }
}
