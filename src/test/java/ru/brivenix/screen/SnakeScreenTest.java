/*
 * Plays Holy Snake by reading the board back from screenshots. The test restarts with R until food
 * appears in the upper half of the board, then steers the head up and across onto the food. It
 * checks that the snake grew and that the score is 10. It then drives into the top wall and checks
 * the game-over text and that snakeHighScore is 10 in memory and in the config. A later run that
 * scores nothing must leave the record at 10.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.MenuDriver.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// Holy Snake from the menu grows on food, dies on the wall and keeps its record.
class SnakeScreenTest {
    // The 24 x 18 board on the 427 x 240 GUI: 8 px cells from (117, 52); the shot is at twice that scale.
    private static final int LEFT = 117, TOP = 52, CELL = 8;

    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    /** The board as the shot shows it: F food, H head, B body, . empty. */
    private static char[][] board() throws Exception {
        // The host writes the frame to a temp file, which is read and then deleted before the
        // cells are classified.
        File file = File.createTempFile("snake", ".png");
        run("shot " + file.getAbsolutePath());
        BufferedImage image = ImageIO.read(file);
        file.delete();
        char[][] cells = new char[18][24];
        for (int row = 0; row < 18; row++) {
            for (int col = 0; col < 24; col++) {
                // Each 8 px cell is sampled at GUI offset (4, 5) inside it, doubled for the shot's
                // scale, plus 1 to land inside the doubled pixel. For example, cell (0, 0) reads
                // image pixel (243, 115).
                int rgb = image.getRGB(2 * (LEFT + col * CELL + 4) + 1, 2 * (TOP + row * CELL + 5) + 1) & 0xFFFFFF;
                // Only exact colours count. Both body colours map to B, and any other colour reads
                // as empty.
                cells[row][col] = rgb == 0xFF5C74 ? 'F' : rgb == 0xFFD45C ? 'H' : rgb == 0x55E68A || rgb == 0x55D9FF ? 'B' : '.';
            }
        }
        return cells;
    }

    private static int count(char[][] cells, char c) {
        int n = 0;
        for (char[] row : cells) for (char x : row) if (x == c) n++;
        return n;
    }

    private static int[] find(char[][] cells, char c) {
        // Scans row by row and returns the first match as {column, row}, or null when the colour
        // is absent.
        for (int r = 0; r < 18; r++) for (int col = 0; col < 24; col++) if (cells[r][col] == c) return new int[] {col, r};
        return null;
    }

    /** One move takes 6 ticks at a low score. */
    private static void steer(String key, int moves) {
        // The direction key is pressed once, then 6 ticks per move are run. For example, 3 moves
        // is "tick 18".
        run("key " + key);
        run("tick " + (6 * moves));
    }

    @Test
    void theSnakeGrowsOnFoodDiesOnTheWallAndKeepsItsRecord() throws Exception {
        openMenu();
        clickRow("Развлечения", "Holy Snake");
        assertTrue(screen() instanceof SnakeScreen);
        char[][] cells;
        int[] food;
        // Restarting re-rolls the food. The loop repeats until food exists and sits in a row above
        // 9.
        do {
            run("key R");
            run("tick");
            cells = board();
            food = find(cells, 'F');
            // Food in the upper half keeps the run clear of the session toast at the bottom right.
        } while (food == null || food[1] >= 9);
        // A fresh snake covers five cells counting the head, with the head in column 12.
        assertEquals(5, count(cells, 'H') + count(cells, 'B'));
        assertEquals(12, find(cells, 'H')[0]);

        // From the head at (12, 9): up to the food's row, then across to it.
        steer("UP", 9 - food[1]);
        if (food[0] != 12) steer(food[0] < 12 ? "LEFT" : "RIGHT", Math.abs(food[0] - 12));
        cells = board();
        assertEquals(6, count(cells, 'H') + count(cells, 'B'), "eating makes the snake one longer");
        // One piece of food is worth 10 points.
        assertTrue(text().contains("Счёт: 10"));

        // Twenty moves up is more than the board's 18 rows, so the head reaches the top wall
        // whatever row it starts in.
        steer("UP", 20);
        assertTrue(text().contains("ИГРА ОКОНЧЕНА"));
        assertEquals(10, ConfigManager.get().snakeHighScore());
        assertTrue(config().contains("\"snakeHighScore\": 10"));
        // A worse run leaves the record.
        run("key R");
        // 80 ticks is about 13 moves at 6 ticks each. The assert expects this new run to end on
        // its own in that time without steering.
        run("tick 80");
        assertTrue(text().contains("ИГРА ОКОНЧЕНА") && text().contains("Рекорд: 10"));
        assertEquals(10, ConfigManager.get().snakeHighScore());
    }
}
