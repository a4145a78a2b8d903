/*
 * Walks every row of each section of the feature menu in a world, page by page. For each screen a
 * row opens, it clicks the screen's first control, compares the config text before and after, and
 * presses Esc to go back. Problems are collected in a list, so one run reports them all. A second
 * test sets a hotkey in FeatureBindsScreen and presses it in the game, checking the toggle, the
 * gamma, the toast and the single toggle for a held key.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// Every settings row of the menu opens its screen, which edits and saves its settings; Esc comes back.
// And a feature hotkey set in FeatureBindsScreen toggles its feature with a toast.
class FeatureMenuScreensTest {
    /**
     * Section tabs in the order they are visited; each one is clicked before its rows are read.
     */
    private static final String[] SECTIONS = {"Визуалы", "Эффекты", "HUD", "Чат", "BETA", "BETA2", "Прочее"};
    /** Screens that hold no setting of the config: a read-only history, the site account, the profile store. */
    private static final Set<String> NO_CONFIG = Set.of("ChatHistoryScreen", "AccountScreen", "ProfilesScreen", "FeatureBindsScreen", "FpsSliderScreen");
    /** The browser's FPS share (MCEF's own config, saved on close) has no parent screen: Esc returns to the game. */
    private static final Set<String> CLOSE_TO_GAME = Set.of("FpsSliderScreen");

    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    @Test
    void everySettingsRowOpensItsScreenWhichSavesAnEditAndEscReturns() {
        FeatureMenu menu = openMenu();
        Set<String> opened = new LinkedHashSet<>();
        List<String> failures = new ArrayList<>();
        for (String section : SECTIONS) {
            click(section);
            // At most 8 pages per section; the walk stops once "→" is missing or inactive.
            for (int page = 0; page < 8; page++) {
                List<String[]> rows = new ArrayList<>();
                // In each widget entry, w[0] is the class name, w[1] the label and w[6] the active
                // state; rows are the FriendRowButton entries.
                for (String[] w : widgets()) if (w[0].endsWith("FriendRowButton")) rows.add(w);
                for (String[] row : rows) {
                    click(row, 0.3);
                    run("tick");
                    String name = screen().getClass().getSimpleName();
                    // If the menu is still showing after the click, the row opened nothing, so it
                    // is noted and skipped.
                    if (screen() == menu) {
                        failures.add(row[1] + ": opens nothing");
                        continue;
                    }
                    opened.add(name);
                    // The config text is snapshotted so that an edit can be detected as a change
                    // in it.
                    String before = config();
                    String[] control = control();
                    // Sliders are clicked at 0.9 and other controls at 0.4. The slider value is
                    // then moved off a low default.
                    if (control != null) click(control, control[0].endsWith("IntSlider") ? 0.9 : 0.4);
                    run("tick");
                    // Only screens outside NO_CONFIG must change the config; a screen with no
                    // control found fails here too.
                    if (!NO_CONFIG.contains(name) && config().equals(before)) failures.add(row[1] + " (" + name + "): no setting saved");
                    // Up to three Escapes, because nested screens need more than one to get back
                    // to the menu.
                    for (int i = 0; i < 3 && screen() != menu && screen() != null; i++) run("key ESCAPE");
                    // Ending with no screen is only accepted for CLOSE_TO_GAME screens.
                    if (screen() != menu && !(screen() == null && CLOSE_TO_GAME.contains(name))) failures.add(row[1] + " (" + name + "): Esc leads to " + screen());
                    menu = openIfClosed(menu, section);
                }
                String[] next = widget("→");
                if (next == null || next[6].equals("inactive")) break;
                click(next, 0.5);
            }
        }
        // Asserting the whole list at once shows every failing row in one message.
        assertEquals(List.of(), failures);
        // Each screen class of the notes' table that nothing else opens is reached from a row.
        for (String name : List.of("SettingsScreen", "HudScreen", "FeatureSettingsScreen", "BetaSettingsScreen", "EffectsSettingsScreen",
                "VisualSettingsScreen", "VisualSettingsScreen2", "VisualSettingsTabScreen", "AmbientScreen", "HudSettingsScreen",
                "HudSettingsScreen2", "HudModuleScreen", "HitboxScreen", "FriendMarkersScreen", "MarkerListScreen", "BindsScreen",
                "FeatureBindsScreen", "ChatCleanerScreen", "ChatGuardScreen", "ChatHistoryScreen", "AuctionAlertScreen",
                "NotificationsScreen", "DurabilityWarningScreen", "ItemEspScreen", "MinimapSettingsScreen", "BlurSettingsScreen",
                "PhysicsScreen", "PlayerModelsScreen", "HandPositionScreen", "ProfilesScreen", "AccountScreen", "FpsSliderScreen")) {
            assertTrue(opened.contains(name), name + " is opened by no row: " + opened);
        }
    }

    /** The screen's own on/off switch, else its "add" button, else its first slider. */
    private static String[] control() {
        List<String[]> all = widgets();
        // Toggles are found by a label ending in ": ВКЛ" or ": ВЫКЛ", and inactive ones are
        // skipped.
        for (String[] w : all) if (w[6].equals("active") && (w[1].endsWith(": ВЫКЛ") || w[1].endsWith(": ВКЛ"))) return w;
        // The "add" button is matched by the fullwidth plus sign, not by an ASCII '+'.
        for (String[] w : all) if (w[1].startsWith("＋")) return w;
        for (String[] w : all) if (w[0].endsWith("IntSlider")) return w;
        return null;
    }

    /** A screen's close path that ends at no screen is reported above; reopen so the walk goes on. */
    private static FeatureMenu openIfClosed(FeatureMenu menu, String section) {
        // Nothing is done when the menu is still open; otherwise a new menu is opened and the
        // section is clicked again, and the caller goes on with that new instance.
        if (screen() == menu) return menu;
        mc().func_147108_a(null);
        FeatureMenu fresh = openMenu();
        click(section);
        return fresh;
    }

    @Test
    void aHotkeySetInFeatureBindsTogglesItsFeatureWithAToast() {
        FeatureMenu menu = openMenu();
        clickRow("Прочее", "Бинды функций");
        // Clicking the Fullbright row puts it into capture mode, and the next key pressed becomes
        // the bind.
        click("Fullbright");
        assertTrue(widget("Fullbright: нажмите клавишу").length > 0);
        run("key G");
        assertFalse(widget("Fullbright [ВЫКЛ] — ")[1].endsWith("Нет клавиши"));
        assertEquals(org.lwjgl.glfw.GLFW.GLFW_KEY_G, ConfigManager.get().featureBind("fullbright"));
        // 71 is the code of GLFW_KEY_G, which is asserted just above.
        assertTrue(config().contains("\"fullbright\": 71"), "the bind is saved");
        run("key ESCAPE");
        // Esc returns to the same menu instance, not a new one.
        assertSame(menu, screen());
        // Right Shift closes the menu so that G reaches the game.
        run("key RIGHT_SHIFT");
        run("tick");

        // A press and a release over separate ticks turn Fullbright on and set the game's gamma to
        // its value.
        run("key G down");
        run("tick");
        run("key G up");
        run("tick");
        assertTrue(ConfigManager.get().fullBrightEnabled());
        assertEquals(ConfigManager.get().fullBrightGamma(), mc().field_71474_y.field_74333_Y, 1e-9);
        String shown = text();
        assertTrue(shown.contains("Fullbright") && shown.contains("Включено"), shown);
        // The key is held over three ticks and toggles only once, turning the feature off.
        run("key G down");
        run("tick 2");
        assertFalse(ConfigManager.get().fullBrightEnabled());
        run("tick");
        assertFalse(ConfigManager.get().fullBrightEnabled(), "a held key toggles once");
        run("key G up");
        // The toast reports the feature as off after the key is released.
        assertTrue(text().contains("Выключено"));
    }
}
