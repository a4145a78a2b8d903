/*
 * Checks MiniCraft 2D, opened from the menu, by reading cell colours down the player's spawn
 * column in PNG shots. The test selects wood with a number key, then rebuilds the world until the
 * player stands on solid ground within the grid. It places wood by right-clicking above the head
 * and tries to place inside the player's own cell. It then left-clicks to break the block
 * underfoot and checks that the player falls.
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

// MiniCraft 2D from the menu breaks and places blocks by its mouse buttons and number keys.
class MiniCraftScreenTest {
    // The 40 x 20 grid on the 427 x 240 GUI: 9 px cells from (33, 29); the shot is at twice that scale.
    private static final int LEFT = 33, TOP = 29, CELL = 9, COLUMN = 2;

    @BeforeEach
    void world() {
        inWorld();
    }

    @AfterEach
    void clean() {
        leaveClean();
    }

    /** Column 2, where the player spawns, as the shot shows it: P player, A air, W wood, S other solid. */
    private static String column() throws Exception {
        File file = File.createTempFile("minicraft", ".png");
        run("shot " + file.getAbsolutePath());
        BufferedImage image = ImageIO.read(file);
        file.delete();
        StringBuilder cells = new StringBuilder();
        for (int row = 0; row < 20; row++) {
            // The sample point is 2 px right and 6 px down inside a cell, at double scale; row 0
            // reads pixel 107, 71. Two colours each count as player and as air.
            int rgb = image.getRGB(2 * (LEFT + COLUMN * CELL + 2) + 1, 2 * (TOP + row * CELL + 6) + 1) & 0xFFFFFF;
            cells.append(rgb == 0x55D9FF || rgb == 0xFFC8A8 ? 'P' : rgb == 0x10263E || rgb == 0x1F4B70 ? 'A' : rgb == 0x8C5A34 ? 'W' : 'S');
        }
        return cells.toString();
    }

    private static void clickCell(int row, String button) {
        // Clicks 4 px into the cell; row 0 is clicked at 55, 33, and the suffix selects the right
        // button or, when empty, the left.
        run("click " + (LEFT + COLUMN * CELL + 4) + " " + (TOP + row * CELL + 4) + button);
    }

    @Test
    void blocksBreakAndPlaceByTheMouseAndTheSelectedBlock() throws Exception {
        openMenu();
        clickRow("Развлечения", "MiniCraft 2D");
        assertTrue(screen() instanceof MiniCraftScreen);
        run("tick");
        assertTrue(text().contains("Блок 1: Трава"), text());
        // Digits are read as GLFW codes: 51 is the 3 key.
        run("key 51");
        run("tick");
        assertTrue(text().contains("Блок 3: Дерево"), text());

        // R builds a new world; a cave may let the player down to the floor under the grid, so take one with ground.
        String before;
        int ground;
        int worlds = 0;
        do {
            run("key R");
            run("tick 40");
            before = column();
            // ground is the row under the lowest player cell; with the lowest P at row 12, ground
            // is 13.
            ground = before.lastIndexOf('P') + 1;
        } while (ground == 20 && ++worlds < 10);
        // At least two cells of air or player above the feet, and solid ground within the grid
        // under them, are required before building.
        assertTrue(ground > 2 && ground < 20 && before.substring(0, ground - 2).matches("A*P*") && before.charAt(ground) == 'S', before);
        // Right button: the selected wood goes into the air over the head, never into the player's own cell.
        clickCell(ground - 3, " right");
        clickCell(ground - 1, " right");
        run("tick");
        String placed = column();
        assertEquals('W', placed.charAt(ground - 3), placed);
        assertEquals('P', placed.charAt(ground - 1), placed);
        // Left button breaks the block underfoot, and the player falls into the gap.
        clickCell(ground, "");
        run("tick 30");
        String broken = column();
        // After 30 ticks the lowest player cell is at or below the broken row, and the placed wood
        // is still there.
        assertTrue(broken.lastIndexOf('P') >= ground && broken.charAt(ground - 3) == 'W', broken);
        run("key ESCAPE");
        assertTrue(screen() instanceof FeatureMenu, "Esc returns to the menu");
    }
}
