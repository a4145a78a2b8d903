/*
 * Drives Neon Runner through the MenuDriver helpers. It opens the game from the menu, restarts it
 * with R, and advances tick counts computed from obstacleX so that one jump clears the first
 * obstacle. It then reads the score from the drawn text. After that it idles until the collision
 * message appears. It checks that the final score is stored as runnerHighScore in memory and in
 * the config, that the record is shown after another restart, and that Esc leads back to
 * FeatureMenu.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// Neon Runner from the menu: the +25 for a cleared obstacle survives the next tick.
class NeonRunnerScreenTest {
    /**
     * Group 1 is the current score and group 2 the record; only group 1 is read.
     */
    private static final Pattern SCORE = Pattern.compile("Счёт: (\\d+)   Рекорд: (\\d+)");

    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    private static int score() {
        Matcher m = SCORE.matcher(text());
        // If the score line is missing from the frame, the test fails and prints the whole frame
        // text as the message.
        assertTrue(m.find(), text());
        return Integer.parseInt(m.group(1));
    }

    /** Where the first obstacle is after tick t: it spawns at x 760 on tick 48 and moves 5 + t/360 each tick. */
    private static double obstacleX(int t) {
        double x = 760;
        // The speed per tick is capped at 13.5, but the cap only binds from k = 3060 on. For the
        // ticks used here the step is just over 5; for example, tick 48 moves 5 + 48/360 ≈ 5.13.
        for (int k = 48; k <= t; k++) x -= Math.min(13.5, 5 + k / 360.0);
        return x;
    }

    @Test
    void aJumpClearsTheObstacleForKeepsAndACollisionEndsTheRun() {
        openMenu();
        clickRow("Развлечения", "Neon Runner");
        assertTrue(screen() instanceof NeonRunnerScreen);
        run("key R");
        // reach becomes the first tick on which the obstacle's x falls below 117.
        int reach = 48;
        while (obstacleX(reach) >= 117) reach++;
        // Jump so the runner is above 74 px from the ninth tick on, while the obstacle passes.
        run("tick " + (reach - 9));
        run("key SPACE");
        int gone = reach;
        while (obstacleX(gone) + 41 >= -30) gone++;
        // The runner has already run reach - 9 ticks, so this brings the run to exactly tick gone,
        // the first tick at which the obstacle plus 41 has passed -30.
        run("tick " + (gone - reach + 9));
        // The expected score is the tick count halved with integer division plus the bonus. For
        // example, gone = 151 gives 75 + 25 = 100.
        assertEquals(gone / 2 + 25, score(), "the cleared obstacle's +25");
        run("tick");
        // One more tick raises the tick share by one only when gone is odd, so the expected value
        // stays (gone + 1) / 2 + 25.
        assertEquals((gone + 1) / 2 + 25, score(), "the +25 must survive the next tick");

        // Standing still, the next obstacle ends the run, and its score becomes the record.
        for (int i = 0; i < 400 && !text().contains("СТОЛКНОВЕНИЕ"); i++) run("tick");
        assertTrue(text().contains("СТОЛКНОВЕНИЕ"));
        int last = score();
        assertEquals(last, ConfigManager.get().runnerHighScore());
        // The config text must hold the key with a space after the colon, in the same form as the
        // other config checks in these tests.
        assertTrue(config().contains("\"runnerHighScore\": " + last));
        run("key R");
        // After R restarts the game, a tick draws a frame so that the record line is in the text.
        run("tick");
        assertTrue(text().contains("Рекорд: " + last));
        run("key ESCAPE");
        assertTrue(screen() instanceof FeatureMenu, "Esc returns to the menu");
    }
}
