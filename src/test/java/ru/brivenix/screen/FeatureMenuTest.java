/*
 * Checks the Right Shift feature menu end to end through MenuDriver. Each test starts in a world
 * with reset settings and no screen, then drives the shared host with key, tick, click and type
 * commands. It reads back the open screen, the listed rows, the drawn text and the saved config.
 * Most steps are followed by a tick before anything is read, since opening, effects and drawn text
 * show up on the next tick. The clean-up closes any screen or 3D plane and resets settings, so the
 * shared host is the same for the next test.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// The in-game menu behind Right Shift, its rows, search, favourites and the TNT timer card.
class FeatureMenuTest {
    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    @Test
    void rightShiftOpensAndClosesTheMenuFlatAndIn3d() throws Exception {
        openMenu();
        // The assertion message reads func_231177_au__ returning false as the menu leaving the
        // game running underneath it.
        assertFalse(screen().func_231177_au__(), "the menu must not pause the game");
        assertTrue(text().contains("Fullbright"));
        // A second Right Shift closes the flat menu, and the close shows after one tick.
        run("key RIGHT_SHIFT");
        run("tick");
        assertNull(screen());
        // Esc closes it too.
        openMenu();
        // Escape needs no tick: the screen is already gone when it is checked.
        run("key ESCAPE");
        assertNull(screen());

        // The 3D-menu row turns on menu_3d_mode; the next Right Shift puts the menu on a plane in the world.
        openMenu();
        clickRow("Функции", "3D-меню");
        assertTrue(ConfigManager.get().expansion().enabled("menu_3d_mode"));
        // This press closes the flat menu that was open when the row was clicked, so the plane is
        // opened by the next press.
        run("key RIGHT_SHIFT");
        run("tick");
        assertNull(screen());
        run("key RIGHT_SHIFT");
        // Two ticks here, against one for the flat menu, before the plane is expected up.
        run("tick 2");
        assertNull(screen(), "3D mode opens no screen");
        assertTrue(WorldMenu.INSTANCE.active());
        assertTrue(text().contains("Fullbright"), "the hosted menu is drawn in the world");
        run("key RIGHT_SHIFT");
        run("tick");
        // The plane goes after its close duration (500 ms by default), counted in wall-clock time.
        for (int i = 0; i < 20 && WorldMenu.INSTANCE.active(); i++) {
            Thread.sleep(100);
            run("tick");
        }
        assertFalse(WorldMenu.INSTANCE.active());
        assertFalse(text().contains("Fullbright"));
    }

    @Test
    void thePlayerWalksWithTheMenuOpenButNotWhileTypingInItsSearch() {
        openMenu();
        // Keeps the forward key binding so its pressed state, read by func_151470_d, can be
        // checked after each tick.
        var forward = mc().field_71474_y.field_74351_w;
        run("key W down");
        run("tick");
        assertTrue(forward.func_151470_d(), "W held with the menu open moves the player");
        run("key W up");
        run("tick");
        assertFalse(forward.func_151470_d());

        // With the search field focused, the same W press goes to the field as text and the
        // binding must stay up.
        clickSearch();
        run("key W down");
        run("tick");
        assertFalse(forward.func_151470_d(), "typing in the search field must not walk");
        run("key W up");
    }

    @Test
    void searchNarrowsTheRowsAcrossSections() {
        openMenu();
        assertTrue(rows().contains("Fullbright"));
        clickSearch();
        // Both fog rows match one query although the test expects them in different sections,
        // while Fullbright drops out.
        run("type туман");
        List<String> shown = rows();
        assertTrue(shown.contains("Кастомный туман") && shown.contains("Градиентный туман"), shown.toString());
        assertFalse(shown.contains("Fullbright"), shown.toString());
        // Whatever the field then holds matches no title, so rows() is empty at once, but the
        // placeholder text is read only after a tick.
        run("type zzz");
        assertTrue(rows().isEmpty());
        run("tick");
        assertTrue(text().contains("Ничего не найдено"));
    }

    @Test
    void rowsToggleTheirFeaturesAndTheEffectsFollow() {
        // The gamma before the toggle is kept so the second click can be checked to restore it
        // exactly.
        double gamma = mc().field_71474_y.field_74333_Y;
        openMenu();
        clickRow("Функции", "Fullbright");
        run("tick");
        // A 1e-9 delta compares the doubles without demanding bit-exact equality.
        assertEquals(ConfigManager.get().fullBrightGamma(), mc().field_71474_y.field_74333_Y, 1e-9);
        assertTrue(ConfigManager.get().fullBrightGamma() > gamma);
        assertTrue(text().contains("ВКЛЮЧЕНО"));
        // The check matches the saved JSON with a colon and a single space, so it depends on that
        // formatting.
        assertTrue(config().contains("\"fullBrightEnabled\": true"), "the toggle is saved");
        clickRow("Функции", "Fullbright");
        run("tick");
        assertEquals(gamma, mc().field_71474_y.field_74333_Y, 1e-9);

        // The host fills the tab list with two names, and Right Shift then closes the menu so Tab
        // reaches the game.
        run("tab Player Alice Bob");
        run("key RIGHT_SHIFT");
        run("key TAB down");
        run("tick");
        assertTrue(text().contains("Alice"), "the tab list shows while Tab is held");
        run("key TAB up");
        openMenu();
        clickRow("Функции", "Скрыть список игроков");
        // The menu has to be closed again before Tab can show or hide the list.
        run("key RIGHT_SHIFT");
        run("key TAB down");
        run("tick");
        assertFalse(text().contains("Alice"), "hide player list hides the tab list");
        run("key TAB up");
    }

    @Test
    void aFavouriteSticksAfterTheConfigIsReadAgain() throws Exception {
        openMenu();
        // The star sits 11 px in from the row's right edge and 10 px down; for a row at x 100 with
        // width 200 the click lands at x 289.
        String[] row = widget("Fullbright");
        int x = Integer.parseInt(row[2]), y = Integer.parseInt(row[3]), w = Integer.parseInt(row[4]);
        run("click " + (x + w - 11) + " " + (y + 10));
        assertFalse(ConfigManager.get().fullBrightEnabled(), "the star does not toggle the row");
        // Closes the menu before the file is read back, so the check relies on what was written to
        // disk.
        run("key RIGHT_SHIFT");

        Path file = ConfigManager.configDirectory().resolve("holyhelper.json");
        // Reloading from the file proves the favourite was saved, not just held in memory.
        ConfigManager.importJson(Files.readString(file));
        openMenu();
        // The favourites section then lists Fullbright and nothing else.
        click("Избранное");
        assertEquals(List.of("Fullbright"), rows());
        run("tick");
        assertTrue(text().contains("★"));
    }

    @Test
    void theTntTimerCardTogglesTntTimer() {
        openMenu();
        // The host spawns TNT, and after a tick its countdown text shows with default settings.
        run("spawn tnt 1 0.5 64 4.5");
        run("tick");
        assertTrue(text().contains("Взрыв ТНТ через"), "on by default");
        // The card switches tnt_timer off and on, saved at once, and the TNT timer follows.
        clickRow("Функции", "TNT Timer");
        assertFalse(ConfigManager.get().expansion().enabled("tnt_timer"));
        assertTrue(config().contains("\"tnt_timer\": false"));
        run("tick");
        assertFalse(text().contains("Взрыв ТНТ через"));
        clickRow("Функции", "TNT Timer");
        run("tick");
        assertTrue(text().contains("Взрыв ТНТ через"));
        mc().field_71441_e.func_73028_b(1);
    }
}
