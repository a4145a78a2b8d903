/*
 * Opens each arcade game from the "Развлечения" section of the feature menu and plays one scripted
 * round by that game's own rules. The round ends in a game-over or a measured reaction. The test
 * then checks that the final score became the saved record and that a restart shows it. Every
 * helper reads the score line from the screen's drawn text.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import ru.brivenix.settings.ConfigManager;

// Each arcade game opens from its menu row, plays by its controls and rules, and keeps its record.
class ArcadeScreenTest {
    /**
     * Group 1 is the current score and group 2 the record. Three spaces separate the two fields.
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
        // One tick first, so that the drawn text reflects the key presses that came just before.
        run("tick");
        Matcher m = SCORE.matcher(text());
        assertTrue(m.find(), text());
        return Integer.parseInt(m.group(1));
    }

    private static boolean over() {
        String shown = text();
        return shown.contains("ИГРА ОКОНЧЕНА") || shown.contains("РЕАКЦИЯ ЗАМЕРЕНА");
    }

    private static void playUntilOver(int limit) {
        // Advances in steps of ten ticks, so limit is a tick budget rounded up to a multiple of
        // ten. The assertion fails if the round is still running after it.
        for (int i = 0; i < limit && !over(); i += 10) run("tick 10");
        assertTrue(over(), "the round did not end");
    }

    @ParameterizedTest
    @EnumSource(ArcadeScreen.GameType.class)
    void eachGamePlaysByItsRulesAndKeepsItsRecord(ArcadeScreen.GameType type) {
        openMenu();
        clickRow("Развлечения", type.label());
        assertTrue(screen() instanceof ArcadeScreen, type + " opens " + screen());
        // R starts a fresh round before each game's script.
        run("key R");
        switch (type) {
            case SPACE_MASH -> {
                for (int i = 0; i < 3; i++) run("key SPACE");
                assertEquals(30, score(), "+10 per press");
                // After 3 presses and 290 more ticks, the round must end within the next 20 ticks.
                run("tick 290");
                playUntilOver(20);
            }
            case STACK -> {
                // The block swings 5 px a tick from the left: after 42 ticks it sits right on the base.
                run("tick 42");
                run("key SPACE");
                assertEquals(100 + 180, score());
                // An immediate second drop leaves the block where it fell, with no overlap, so the
                // tower ends.
                run("key SPACE");
                run("tick");
                assertTrue(over(), "a drop with no overlap ends the tower");
            }
            case REACTION -> {
                run("key SPACE");
                assertEquals(0, score(), "a press before green scores 0");
                assertTrue(text().contains("ИГРА ОКОНЧЕНА"));
            }
            case COLOR_RUSH -> {
                run("tick");
                Matcher m = Pattern.compile("ЦВЕТ (\\d)").matcher(text());
                assertTrue(m.find());
                // A digit given to `key` is a GLFW code, so the key's own code is passed.
                run("key " + (org.lwjgl.glfw.GLFW.GLFW_KEY_0 + Integer.parseInt(m.group(1))));
                assertEquals(100, score(), "the shown colour scores 100");
                assertFalse(over());
                // A correct answer keeps the round going; it then has 80 ticks to end on its own.
                playUntilOver(80);
            }
            case MEMORY -> {
                // 30 ticks pass before the first input, so the sequence has been shown.
                run("tick 30");
                run("key UP");
                // One entry: UP either repeats it (125) or is wrong and ends the round.
                assertTrue(score() == 125 || over());
                // Each round after the pause and the shown sequence: four different keys cannot all repeat it for long.
                for (int round = 0; round < 8 && !over(); round++) {
                    run("tick 200");
                    for (String key : new String[]{"UP", "DOWN", "LEFT", "RIGHT"}) run("key " + key);
                }
                playUntilOver(5);
            }
            case TARGET_BLITZ -> {
                // The round is still running at 590 ticks and must finish within 20 more.
                run("tick 590");
                assertFalse(over());
                playUntilOver(20);
            }
            // Any other game only has to end by itself within 4000 ticks.
            default -> playUntilOver(4000);
        }
        int last = score();
        assertTrue(over());
        // The stored high score must equal this round's final score.
        assertEquals(last, ConfigManager.get().arcadeHighScore(type.id()));
        // The saved config text is only checked for a positive score.
        if (last > 0) assertTrue(config().contains("\"" + type.id() + "\": " + last), config());
        run("key R");
        // After a restart, the record field carries the round's score.
        assertTrue(text().contains("Рекорд: " + last));
        run("key ESCAPE");
        assertTrue(screen() instanceof FeatureMenu, "Esc returns to the menu");
    }
}
