/*
 * Reaches VisualSettingsTabScreen through the in-game menu search. It checks that clicks on each
 * half of the weather row toggle only that half's setting, reading the results straight from the
 * expansion SettingsStore.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

// "Погода и время", found through the in-game menu's search (427x240 GUI): "Скрыть дождь и снег"
// at 26, 50 and "Свое время суток" at 217, 50, each 183 wide.
class VisualSettingsTabScreenTest {
    @AfterEach
    void cleanUp() {
        title();
    }

    // "Скрыть дождь и снег" was full width and took every click meant for "Свое время
    // суток" on the same row.
    @Test
    void bothButtonsOfTheWeatherRowTakeTheirClicks() {
        title();
        run("join");
        run("key RIGHT_SHIFT");
        run("tick");
        run("click 300 24");
        run("type погода и время");
        run("click 190 66");
        assertEquals("VisualSettingsTabScreen", screen());

        SettingsStore settings = ConfigManager.get().expansion();
        // (300, 60) lies inside the right button, which spans x 217 to 400 and y 50 to 70.
        run("click 300 60");
        assertTrue(settings.enabled("general_time_override"));
        assertFalse(settings.enabled("general_no_rain"));
        // The label switches to "ВКЛ" while the button keeps its half-width bounds.
        assertTrue(run("screen").contains("\"Свое время суток: ВКЛ\" 217 50 183 20"));
        // (100, 60) lies in the left button, x 26 to 209. Afterwards both settings are on, so this
        // click did not reach the time-override button.
        run("click 100 60");
        assertTrue(settings.enabled("general_no_rain"));
        assertTrue(settings.enabled("general_time_override"));
    }
}
