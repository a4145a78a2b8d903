/*
 * Checks that the theme button over a chest cycles the inventory theme and that the hotbar is then
 * drawn themed. It joins a world, samples a hotbar pixel in a screenshot, opens a one-row chest,
 * clicks the button and checks the stored and saved theme. After Escape closes the chest, the same
 * pixel is sampled again.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.pixel;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.shot;
import static ru.brivenix.screen.ScreenHost.title;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ThemeStyle;

// The theme button over a one-row chest (22x15 at 278, 36 in 427x240 GUI) and the hotbar it
// themes (182x22 at 122, 218).
class InventoryThemeEventsTest {
    @AfterEach
    void cleanUp() {
        title();
    }

    @Test
    void chestButtonCyclesTheThemeAndTheHotbarIsDrawnThemed() {
        title();
        run("join");
        run("tick");
        // Point 213, 229 lies inside the hotbar (122..304 x 218..240), and it reads 0 before any
        // theme is chosen.
        assertEquals(0, pixel(shot(), 213, 229));

        run("open container \"Chest\" stone 5");
        // Joins the tick output and the text dump so a failed assertion shows everything that was
        // drawn.
        String shown = run("tick") + run("text");
        assertTrue(shown.contains(" 1\n"), shown);
        // 289, 43 falls inside the button's 278..300 x 36..51 area.
        run("click 289 43");
        assertEquals(ThemeStyle.HOLY_GLASS, ConfigManager.get().inventoryTheme());
        assertTrue(run("config").contains("\"inventoryTheme\": \"HOLY_GLASS\""));
        shown = run("tick") + run("text");
        assertTrue(shown.contains("Стиль: Стекло  •  нажмите для смены") && shown.contains(" 2\n"), shown);

        run("key ESCAPE");
        run("tick");
        // Once the chest is closed the hotbar pixel is no longer 0, so the theme also applies
        // outside the chest.
        assertTrue(pixel(shot(), 213, 229) != 0);
    }
}
