/*
 * Spawns primed TNT through the host and reads the text dump after set numbers of ticks; each dump
 * line gives x, y, colour and text. Lines start at y 10 and sit 14 units apart, so the fifth line
 * is at y 66 and a sixth would be at y 80. The final toggle goes through the same menu helper the
 * other HUD tests use.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.run;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// TntTimerHud (on by default; its "TNT Timer" card in the menu's features): a line per
// primed TNT at the top left, soonest first, white, orange under 2 s, red under 1 s; at most five;
// off, none.
class TntTimerHudTest {
    @AfterEach
    void defaults() {
        HostPlayer.home();
    }

    @Test
    void fuseCountdowns() {
        HostPlayer.inWorld();
        // By the read, the first TNT has aged 42 ticks and the second 22, so they are one second
        // apart: 1.9 s in orange and 2.9 s in white.
        run("spawn tnt 60 0.5 64 3", "tick 20", "spawn tnt 61 2.5 64 3", "tick 21");
        String shown = run("tick", "text");
        assertTrue(shown.contains("10.0 10.0 #FFFF9500 Взрыв ТНТ через: 1.9 секунд\n")
                && shown.contains("10.0 24.0 #FFFFFFFF Взрыв ТНТ через: 2.9 секунд\n"), shown);
        shown = run("tick 20", "text");
        // 20 ticks later the first is under 1 s and turns red, and the second drops under 2 s and
        // turns orange.
        assertTrue(shown.contains("10.0 10.0 #FFFF3B30 Взрыв ТНТ через: 0.9 секунд\n")
                && shown.contains("10.0 24.0 #FFFF9500 Взрыв ТНТ через: 1.9 секунд\n"), shown);
        shown = run("tick 18", "text");
        // After 18 more ticks the first has exploded; the second shows 1.0 s, still orange because
        // 1.0 is not under 1 s.
        assertTrue(shown.contains("10.0 10.0 #FFFF9500 Взрыв ТНТ через: 1.0 секунд\n") && !shown.contains("10.0 24.0"),
                "the first one exploded: " + shown);
        for (int id = 62; id < 67; id++) {
            // Five more TNT at z 4..8 make six in all, but only five lines may show.
            run("spawn tnt " + id + " 0.5 64 " + (id - 58));
        }
        shown = run("tick", "text");
        assertTrue(shown.contains("10.0 66.0 #FFFFFFFF") && !shown.contains("10.0 80.0"), "five lines at most: " + shown);

        GoldenSpawnerTrackerTest.toggle("TNT Timer");
        assertFalse(run("tick", "text").contains("Взрыв ТНТ"));
    }
}
