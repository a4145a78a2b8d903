/*
 * Checks that a text field stays visible over the glass panel. Before each test it starts from
 * defaults and turns on liquid_glass_menu with pure red glass at full strength. It then joins a
 * world, opens the in-game menu with RIGHT_SHIFT, and clicks at (300, 24). Each test types a
 * search, clicks the result at (190, 66) to reach the target screen, and calls assertCursorShows.
 * That method finds the first TextFieldWidget in the screen listing, focuses it, and samples a
 * pixel at the field for up to 12 frames, looking for the cursor colour.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.pixel;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.shot;
import static ru.brivenix.screen.ScreenHost.title;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

// ItemEspScreen and ProfilesScreen drew their text field before ThemedScreen's pass,
// which paints a glass panel behind each field, so with liquid glass on the panel hid the field.
// The glass is tinted pure red; the focused field's cursor (0xD0D0D0) must show over it.
class TextFieldOverGlassTest {
    @BeforeEach
    void inTheMenuWithRedGlass() {
        title();
        // These settings are changed in memory before the world is joined, so the menus opened
        // afterwards draw with the red glass.
        SettingsStore settings = ConfigManager.get().expansion();
        settings.setEnabled("liquid_glass_menu", true);
        settings.setColor("glass_color", 0xFF0000);
        settings.setValue("glass_color_strength", 100, 1, 100);
        run("join");
        run("key RIGHT_SHIFT");
        run("tick");
        // The "type" commands in each test go to whatever this click focuses.
        run("click 300 24");
    }

    @AfterEach
    void cleanUp() {
        title();
    }

    @Test
    void itemEspFieldShowsOverTheGlass() {
        run("type Item ESP");
        run("click 190 66");
        run("click 100 " + button("Настроить белый/чёрный список"));
        assertEquals("ItemEspScreen", screen());
        assertCursorShows();
    }

    @Test
    void profileNameFieldShowsOverTheGlass() {
        run("type Профили настроек");
        run("click 190 66");
        assertEquals("ProfilesScreen", screen());
        assertCursorShows();
    }

    private static int button(String label) {
        // The label is matched in the screen listing and the second number after it, the button's
        // y, is captured. Adding 10 aims the click inside the button; for example, y 120 gives a
        // click at 130.
        Matcher m = Pattern.compile("\"" + label + "\" \\d+ (\\d+)").matcher(run("screen"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1)) + 10;
    }

    /** Focuses the field, then looks through a blink cycle for its cursor. */
    private static void assertCursorShows() {
        // Takes the x and y of the first text field in the listing.
        Matcher field = Pattern.compile("TextFieldWidget \"[^\"]*\" (\\d+) (\\d+)").matcher(run("screen"));
        assertTrue(field.find());
        int x = Integer.parseInt(field.group(1)), y = Integer.parseInt(field.group(2));
        // Clicks 1 px right of and 4 px below the field's corner, which is inside the field, to
        // focus it.
        run("click " + (x + 1) + " " + (y + 4));
        int seen = 0;
        // The cursor blinks, so a single frame may miss it. Up to 12 ticks are drawn, and the loop
        // stops at the first frame that shows the cursor colour.
        for (int i = 0; i < 12 && seen != 0xD0D0D0; i++) {
            run("tick");
            // Red at this point means the glass panel covers the field.
            seen = pixel(shot(), x, y + 4);
        }
        assertEquals(0xD0D0D0, seen, Integer.toHexString(seen));
    }
}
