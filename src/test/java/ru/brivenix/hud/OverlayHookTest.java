/*
 * Holds and releases Tab through the host with a two-name tab list, and checks the drawn text for
 * a name before and after the hide feature is switched on.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.run;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// OverlayHook ("Скрыть список игроков" in the menu's features): holding Tab shows the
// players online unless the feature is on.
class OverlayHookTest {
    @AfterEach
    void defaults() {
        // Tab is released before the reset so a failed assertion does not leave the key held for
        // the next test.
        run("key TAB up");
        HostPlayer.home();
    }

    @Test
    void tabListHidden() {
        HostPlayer.inWorld();
        run("tab Alpha Bravo");
        // The trailing newline makes the match cover the whole Bravo line, drawn in white.
        assertTrue(run("key TAB down", "tick", "text").contains("#FFFFFFFF Bravo\n"), "shown while Tab is held");
        run("key TAB up");
        GoldenSpawnerTrackerTest.toggle("Скрыть список игроков");
        assertFalse(run("key TAB down", "tick", "text").contains("Bravo"), "hidden");
    }
}
