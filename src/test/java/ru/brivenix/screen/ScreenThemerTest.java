/*
 * Checks that, out of a world, the options and multiplayer screens are re-laid into the themed
 * layout. It reads each widget's label and bounds (x y width height) from the host's "screen"
 * output. It also checks that once a world is joined, the multiplayer screen keeps its vanilla
 * form. cleanUp returns to the title screen with defaults so that later tests start out of a
 * world.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.title;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Vanilla screens as ScreenThemer re-lays and redraws them (427x240 GUI).
class ScreenThemerTest {
    @AfterEach
    void cleanUp() {
        title();
    }

    @Test
    void restylesVanillaScreensOutOfAWorldOnly() {
        title();
        run("open options");
        // The tick draws the frame first; then the widget listing and the drawn strings are
        // joined, so a single contains check can cover layout and headings.
        String options = run("tick") + run("screen") + run("text");
        // A two-column grid with "Done" spanning it below, under the themed frame's "HOLY UI".
        assertTrue(options.contains("\"FOV: 70\" 18 48 189 22") && options.contains("\"Skin Customization...\" 219 48 189 22")
                && options.contains("\"Done\" 18 201 391 22") && options.contains("HOLY UI"), options);

        run("open multiplayer");
        String servers = run("tick") + run("screen") + run("text");
        // The server list on the left, the buttons stacked in a column on the right.
        assertTrue(servers.contains("\"Join Server\" 268 42 144 22") && servers.contains("\"Cancel\" 268 186 144 22")
                && servers.contains("СЕРВЕРЫ"), servers);

        // In a world, the same screen must still offer "Join Server" but lack the themed "СЕРВЕРЫ"
        // heading.
        run("join");
        run("open multiplayer");
        servers = run("tick") + run("text");
        assertTrue(servers.contains("Join Server") && !servers.contains("СЕРВЕРЫ"), servers);
        run("open title");
        // Opening the title screen while in a world must not bring up a screen listing "Информация
        // о моде".
        assertFalse(run("screen").contains("Информация о моде"));
    }
}
