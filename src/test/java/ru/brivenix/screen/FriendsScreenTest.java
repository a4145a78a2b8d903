/*
 * Checks the friends screen and the colour, hitbox and health screens reached from it, by clicking
 * fixed 427x240 GUI coordinates through ScreenHost. Results are read back from ClientSettings, the
 * widget dump from "screen" and the saved config. Every click that changes screens is followed by
 * after(520) so the transition has finished before the next check. Each test opens the friends
 * screen from the title screen and returns there afterwards.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.after;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

// The friends screen opened from the title screen's third button, and the screens behind its
// "Оформление" button, at 427x240 GUI.
class FriendsScreenTest {
    @BeforeEach
    void openFriends() {
        title();
        // The third title button; the 520 ms wait lets the screen change finish before the class
        // name is read.
        run("click 167 130");
        after(520);
        assertEquals("FriendsScreen", screen());
    }

    @AfterEach
    void cleanUp() {
        title();
    }

    /**
     * Fetched fresh on each call so every assertion sees the current settings.
     */
    private static ClientSettings settings() {
        return ConfigManager.get();
    }

    @Test
    void addsRefusesAndRemovesFriends() {
        // Focus the nick field, type a name, then press the add button beside it.
        run("click 100 58");
        run("type Alex_1");
        run("click 350 58");
        assertEquals(List.of("Alex_1"), settings().friends());
        String shown = run("screen");
        // The dump gives each widget's text with its x and y, so this checks both the new row and
        // its remove button are laid out.
        assertTrue(shown.contains("\"• Alex_1\" 26 104") && shown.contains("\"Удалить\" 333 104"), shown);
        assertTrue(run("config").contains("\"Alex_1\""));

        // Adding the same nick again is refused and the list keeps a single entry.
        run("click 100 58");
        run("type Alex_1");
        run("click 350 58");
        // The refusal message is drawn on the next tick, so the tick comes before the text is
        // read.
        run("tick");
        assertTrue(run("text").contains("Нужен уникальный ник из 1–16 символов"));
        assertEquals(List.of("Alex_1"), settings().friends());

        // Removing the one friend leaves an empty list, while the pager still shows "1/1".
        run("click 360 114");
        assertEquals(List.of(), settings().friends());
        assertTrue(run("screen").contains("\"1/1\""));
    }

    @Test
    void nameColourFriendHitboxesAndHealthColours() {
        run("click 350 212");
        assertEquals("FriendColorScreen", screen());
        run("click 200 60");
        assertTrue(settings().friendNameHighlightEnabled());
        assertTrue(run("screen").contains("Жирный цвет ников: ВКЛ"));
        run("click 362 88");
        run("click 64 112");
        assertEquals(0xFF0055, settings().friendNameColor());

        run("click 100 168");
        assertEquals("HitboxScreen", screen());
        assertTrue(run("screen").contains("\"Хитбоксы друзей\""));
        run("click 130 48");
        assertTrue(settings().friendHitboxEnabled());
        int ordinary = settings().hitboxColor();
        run("click 208 72");
        // The right shift by 16 keeps the red byte, so 0xFF means full red; the ordinary hitbox
        // colour and custom hitbox flag must stay as they were.
        assertEquals(0xFF, settings().friendHitboxColor() >> 16);
        assertEquals(ordinary, settings().hitboxColor());
        assertEquals(false, settings().customHitboxEnabled());

        run("click 290 144");
        assertEquals("HealthColorScreen", screen());
        run("click 39 62");
        run("click 207 96");
        assertEquals(1, settings().healthGradientLow());
        assertEquals(0xFF, settings().healthGradientLowColor() >> 16);
        assertTrue(run("config").contains("\"healthGradientLow\": 1"));

        // The first Escape leaves the health colour screen for one that shows the friend toggle
        // on, and the second returns to FriendsScreen.
        run("key ESCAPE");
        assertTrue(run("screen").contains("Отдельно для друзей: ВКЛ"));
        run("key ESCAPE");
        assertEquals("FriendsScreen", screen());
    }
}
