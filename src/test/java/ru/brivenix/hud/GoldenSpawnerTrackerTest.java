/*
 * Exercises the golden spawner tracker through the menu and the host. With the feature off, the
 * tab list and a spawner chat line change nothing. Once it is toggled on, the tab list's size sets
 * the lock countdown and the online count. A matching chat line is then announced once, written to
 * the log file and listed, while a plain spawner line is ignored. Toggling off and on again
 * reloads the log without listing its entry twice. After each test, HostPlayer.home puts settings
 * back to defaults.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.run;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.host.Host;

// GoldenSpawnerTracker ("HW Helper" in the menu's features): the lock countdown and the
// online count at the top right follow the tab list; a golden-spawner chat line is announced,
// appended to golden_spawners.txt and listed at the bottom left; off, none of it.
class GoldenSpawnerTrackerTest {
    @AfterEach
    void defaults() {
        HostPlayer.home();
    }

    /** Opens the menu, searches for the row and clicks it. */
    static void find(String row) {
        // Right Shift opens the menu, the click at 318 24 comes before typing the row's name, and
        // the label click then finds the filtered row.
        run("key RIGHT_SHIFT", "tick 3", "click 318 24", "type " + row);
        HostPlayer.click(row);
    }

    /** Switches a feature of the menu, then closes the menu. */
    static void toggle(String row) {
        find(row);
        run("key ESCAPE", "tick 3");
    }

    private static String text() {
        return run("tick", "text");
    }

    @Test
    void lockOnlineAndSpawnerLog() throws IOException {
        HostPlayer.inWorld();
        Path log = Host.shared().minecraft().field_71412_D.toPath().resolve("holyhelper/golden_spawners.txt");
        // Deleted first, so the single saved line checked below can only come from this test.
        Files.deleteIfExists(log);
        run("tab A B C");
        assertFalse(text().contains("Замок"), "off");
        run("receive Найден золотой спавнер: 1/2/3");
        assertFalse(run("chat").contains("[HWHelper]"), "off, no announcement");

        toggle("HW Helper");
        // 180 s + 420 s × (1 − 3/30) = 558 s for three players online.
        String shown = text();
        // 558 s is 9m 18s. The pattern also allows 17s, since a second may pass before the frame.
        assertTrue(shown.matches("(?s).*#FFFFE0B0 Замок: 9m 1[78]s\n.*#FFAAAAAA Онлайн: 3\n.*"), shown);
        run("tab A B C D E F G H I J K L M N O P Q R S T U V W X Y Z AA BB CC DD");
        // With thirty names, 1 − 30/30 is zero, so the 5% floor gives 180 + 21 = 201 s, which is
        // 3m 21s, matched by the prefix "3m 2".
        shown = text();
        assertTrue(shown.contains("Замок: 3m 2") && shown.contains("Онлайн: 30"), "the floor of 5%: " + shown);

        // The second line has coordinates but not the golden-spawner wording, so only the first is
        // announced and saved.
        run("receive §6Замечен §eзолотой спавнер§6 на x: 100 y: 64 z: -20!", "receive обычный спавнер 7/8/9");
        List<String> chat = HostPlayer.lines(run("chat"));
        assertTrue(chat.contains("§6[HWHelper] §eЗафиксирован золотой спавнер! §fКоординаты: §b100, 64, -20"), chat.toString());
        assertEquals(1, chat.stream().filter(line -> line.contains("[HWHelper]")).count());
        List<String> saved = Files.readAllLines(log);
        assertEquals(1, saved.size());
        // Saved fields are separated by pipes: the server name, the coordinates, a middle field
        // not checked here, and the message with its § colour codes removed.
        assertTrue(saved.get(0).startsWith("localhost|100, 64, -20|") && saved.get(0).endsWith("|Замечен золотой спавнер на x: 100 y: 64 z: -20!"),
                saved.get(0));
        // The list entry is drawn at x 6.0 in #FFFFD700, with a date-time stamp before the
        // coordinates.
        assertTrue(text().matches("(?s).*\n6\\.0 \\d+\\.0 #FFFFD700 \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d \\| 100, 64, -20\n.*"));

        // Turned off and on again the log is read back from the file, listed once.
        toggle("HW Helper");
        assertFalse(text().contains("Замок"));
        toggle("HW Helper");
        // Counting the drawn entry shows the file is read back into the list just once.
        assertEquals(1, HostPlayer.drawn().stream().filter(line -> line.endsWith("| 100, 64, -20")).count(), run("text"));
        // Leaves the feature off again before the reset in defaults.
        toggle("HW Helper");
    }
}
