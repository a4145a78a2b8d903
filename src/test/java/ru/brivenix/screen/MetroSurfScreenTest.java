/*
 * Checks Metro Surf, opened from the menu's "Развлечения" section, through screenshots and its
 * stats line. Lane changes are read from the runner's head colour at three lane centres in a PNG
 * shot. Score, coins and record are parsed from the drawn text. The test then waits for a crash,
 * checks the scene is frozen and the record is saved, and restarts to check the record survives.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// Metro Surf from the menu changes lanes by its keys, ends the run on a crash and keeps its record.
class MetroSurfScreenTest {
    /**
     * Score, coins and record are separated by three spaces each, and every value is a whole
     * number.
     */
    private static final Pattern STATS = Pattern.compile("Счёт: (\\d+)   Монеты: (\\d+)   Рекорд: (\\d+)");
    // The 393 x 210 board on the 427 x 240 GUI: lanes 111 px apart around x 213; the runner's head spans y 133..149.
    private static final int CENTER = 213, LANE = 111, HEAD_Y = 141;

    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    private static int[] stats() {
        Matcher m = STATS.matcher(text());
        assertTrue(m.find(), text());
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))};
    }

    /** The lanes where the shot shows the runner's yellow head. */
    private static String headLanes() throws Exception {
        // The shot goes to a temporary file that is read back and deleted straight away.
        File file = File.createTempFile("metro", ".png");
        run("shot " + file.getAbsolutePath());
        BufferedImage image = ImageIO.read(file);
        file.delete();
        StringBuilder lanes = new StringBuilder();
        for (int lane = 0; lane < 3; lane++) {
            // Lane centres at x 102, 213 and 324 are sampled at twice the GUI scale; lane 0 reads
            // pixel 205, 283. Alpha is masked off before comparing.
            if ((image.getRGB(2 * (CENTER + (lane - 1) * LANE) + 1, 2 * HEAD_Y + 1) & 0xFFFFFF) == 0xFFD45C) lanes.append(lane);
        }
        return lanes.toString();
    }

    @Test
    void theRunnerChangesLanesAndACrashEndsTheRunAndKeepsTheRecord() throws Exception {
        openMenu();
        clickRow("Развлечения", "Metro Surf");
        assertTrue(screen() instanceof MetroSurfScreen);
        // The first row comes 28 ticks after a restart: until then the runner only moves and scores a point a tick.
        run("key R");
        // After R and 12 ticks, the head shows in lane 1 only.
        run("tick 12");
        assertEquals("1", headLanes(), "the runner starts in the middle lane");
        run("key A");
        run("key LEFT");
        run("tick 12");
        assertEquals("0", headLanes(), "A moves one lane left and the edge stops LEFT");
        run("key D");
        run("key RIGHT");
        run("tick 3");
        // 12 + 12 + 3 ticks since the restart at one point a tick give a score of 27.
        assertEquals(27, stats()[0]);
        assertEquals(27, stats()[2], "with no record yet the shown record grows with the run");
        run("tick 9");
        assertEquals("2", headLanes(), "D and RIGHT move two lanes right");

        // Standing still, a blocked lane soon ends the run; the scene then freezes and its score is the record.
        for (int i = 0; i < 300 && !text().contains("ЗАБЕГ ОКОНЧЕН"); i++) run("tick 10");
        assertTrue(text().contains("ЗАБЕГ ОКОНЧЕН"), "no crash");
        int[] last = stats();
        assertTrue(last[0] > 27);
        run("tick 20");
        assertEquals(last[0], stats()[0], "nothing moves after the crash");
        assertEquals(last[0], ConfigManager.get().arcadeHighScore("subway_surf"));
        // Whitespace is stripped so the check does not depend on the JSON layout.
        assertTrue(config().replaceAll("\\s", "").contains("\"subway_surf\":" + last[0]), config());
        run("key R");
        run("tick 5");
        // Five ticks after the restart score 5 points, starting from zero.
        assertEquals(5, stats()[0]);
        assertEquals(last[0], stats()[2], "the record outlives the restart");
        run("key ESCAPE");
        assertTrue(screen() instanceof FeatureMenu, "Esc returns to the menu");
    }
}
