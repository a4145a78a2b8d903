/*
 * Puts the host player in a world with three nearby players and one far one, then switches the two
 * overlay features on and off through the menu and checks the strings drawn each frame. Hearts are
 * counted by exact match against a ten-heart string, so a player at full health must draw exactly
 * that text. Chat bubbles are matched by the end of a text-dump line or by membership in the drawn
 * list. The features are toggled in a set order, hearts first, so the last steps check each
 * feature alone.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// NameTagOverlay ("Здоровье над сущностями" and "Чат над головами" in the menu's
// features): hearts under the name of a nearby player, one per 2 HP; what a player said in chat over
// its head, from the global-chat format or a line naming it; off, neither.
class NameTagOverlayTest {
    /**
     * Ten hearts stand for a full 20 HP at one heart per 2 HP. count compares whole strings, so a
     * line with any extra character would not count.
     */
    private static final String TEN_HEARTS = "♥".repeat(10);

    @AfterEach
    void defaults() {
        // Resets the host after each test so a feature left switched on does not carry into other
        // test classes.
        HostPlayer.home();
    }

    private static long count(List<String> texts, String text) {
        return texts.stream().filter(text::equals).count();
    }

    @Test
    void heartsAndBubbles() {
        HostPlayer.inWorld();
        // Ev, whose name is part of Eve's, comes first in the world: Eve's line still goes to Eve.
        run("spawn player 4 3.5 64 6 Ev", "spawn player 5 0.5 64 4 Bob", "spawn player 6 -3.5 64 6 Eve", "receive <Bob> привет всем");
        List<String> texts = HostPlayer.lines(run("tick", "text"));
        // Before either toggle, no heart appears in the text dump and the chat line is absent from
        // the drawn strings.
        assertFalse(String.join("\n", texts).contains("♥") || drawn().contains("привет всем"), "off");

        GoldenSpawnerTrackerTest.toggle("Здоровье над сущностями");
        texts = drawn();
        // One full-health line each for Ev, Bob and Eve.
        assertEquals(3, count(texts, TEN_HEARTS), texts.toString());
        run("spawn player 7 0.5 64 90 Far");
        // Far, spawned at z 90, adds no fourth line.
        assertEquals(3, count(drawn(), TEN_HEARTS), "none beyond 64 blocks");

        GoldenSpawnerTrackerTest.toggle("Чат над головами");
        run("receive <Bob> привет всем", "receive ɢʟ | «VIP» Eve [Гл]: как дела");
        texts = HostPlayer.lines(run("tick", "text"));
        // Each bubble line ends with white and the message text. The second message arrives in the
        // global-chat format, not in angle brackets, and still gets a bubble.
        assertTrue(texts.stream().anyMatch(line -> line.endsWith("#FFFFFFFF привет всем"))
                && texts.stream().anyMatch(line -> line.endsWith("#FFFFFFFF как дела")), texts.toString());

        GoldenSpawnerTrackerTest.toggle("Здоровье над сущностями");
        texts = drawn();
        // With hearts off again only the bubble remains. The second toggle of the chat feature
        // then removes the bubble too.
        assertTrue(!texts.contains(TEN_HEARTS) && texts.contains("привет всем"), "the bubble alone: " + texts);
        GoldenSpawnerTrackerTest.toggle("Чат над головами");
        assertFalse(drawn().contains("привет всем"));
    }
}
