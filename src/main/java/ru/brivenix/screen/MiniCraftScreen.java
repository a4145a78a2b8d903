/*
 * Runs a small side-view block game inside a screen. A 40×20 byte grid holds the world, a player
 * box moves through it with gravity and collision, and the mouse breaks or places blocks near the
 * player. generateWorld fills terrain, caves and trees and resets the player. The per-step update
 * moves the player using held-key flags that the key press and release handlers set. Drawing and
 * mouse hit-testing both go through computeLayout, so a click maps to the cell drawn under it;
 * rows grow downward, so a positive velocityY means falling.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Arrays;
import java.util.Random;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;

public final class MiniCraftScreen extends Screen {

    private static final int gridColumns = 40;

    private static final int gridRows = 20;

    /**
     * Width under one cell lets the player fit through a one-column gap; a height of 1.72 needs a
     * two-row opening.
     */
    private static final double playerWidth = 0.72D;

    private static final double playerHeight = 1.72D;

    /**
     * Indexed by block id; selectedBlock only takes 1 to 4, so the air name is never shown in the
     * label.
     */
    private static final String[] blockNames = {"Воздух", "Трава", "Камень", "Дерево", "Листва"};

    private final Screen parentScreen;

    // Block ids per cell, indexed as grid[row][column]; values index blockNames (0 is air).
    private final byte[][] grid = new byte[gridRows][gridColumns];

    private final Random random = new Random();

    /**
     * playerX and playerY are the top-left corner of the player box, in fractional cell units.
     */
    private double playerX;

    private double playerY;

    /**
     * Cells per step; negative moves up, and gravity raises it toward a cap of 0.58.
     */
    private double velocityY;

    /**
     * Set on key press and cleared on release; the update step reads them, so motion lasts while a
     * key is held.
     */
    private boolean moveLeft;

    private boolean moveRight;

    /**
     * Recomputed every step by probing just below the player; a jump is accepted only while it is
     * true.
     */
    private boolean onGround;

    private int selectedBlock = 1;

    private int tickCount;

    public MiniCraftScreen(Screen parentScreen)
    {
        super(new StringTextComponent("MiniCraft 2D"));
        this.parentScreen = parentScreen;
        // Built here so the grid and player position are valid before the first step or draw.
        generateWorld();
    }

    private void generateWorld()
    {
        // Clears every cell so that regenerating starts from air instead of layering onto the old
        // world.
        for (int row = 0; row < gridRows; row++) Arrays.fill(grid[row], (byte) 0);

        int[] heights = new int[gridColumns];
        // The random phase shifts only the first wave, so the second, slower wave is the same in
        // every world.
        double phase = random.nextDouble() * Math.PI * 2.0D;

        for (int column = 0; column < gridColumns; column++)
        {
            // The two waves sum to at most ±2.8, so the rounded offset is -3..3 and the surface
            // row stays within 9..15, which the clamp also enforces.
            int height = Math.max(9, Math.min(15, 12 + (int) Math.round(Math.sin(column * 0.34D + phase) * 1.6D + Math.sin(column * 0.13D) * 1.2D)));
            heights[column] = height;
            for (int row = height; row < gridRows; row++) grid[row][column] = row == height ? (byte) 1 : (byte) 2;
        }

        // Carve diamond-shaped caves into the lower layers.
        for (int attempt = 0; attempt < 18; attempt++)
        {
            int cx = 2 + random.nextInt(gridColumns - 4);
            int cy = 14 + random.nextInt(5);
            int radius = 1 + random.nextInt(2);
            for (int y = cy - radius; y <= cy + radius; y++)
            {
                for (int x = cx - radius; x <= cx + radius; x++)
                {
                    // The Manhattan test against radius+1 clears the full 3×3 square for radius 1
                    // and the 5×5 square minus its four corners for radius 2; inBounds drops any
                    // part past row 19.
                    if (inBounds(x, y) && Math.abs(x - cx) + Math.abs(y - cy) <= radius + 1) grid[y][x] = 0;
                }
            }
        }

        // Plant trees: a three-block trunk with a leaf crown on top.
        for (int column = 5; column < gridColumns - 3; column += 8 + random.nextInt(4))
        {
            int top = heights[column];
            if (top < 5) continue;
            for (int y = top - 3; y < top; y++) grid[y][column] = 3;
            // The two lower crown rows are five cells wide and the top row three; leaves are
            // written after the trunk and replace whatever is in those cells.
            for (int y = top - 5; y <= top - 3; y++)
            {
                for (int x = column - 2; x <= column + 2; x++)
                {
                    if (inBounds(x, y) && (y > top - 5 || Math.abs(x - column) <= 1)) grid[y][x] = 4;
                }
            }
        }

        playerX = 2.2D;
        // Puts the player's feet 0.05 above the grass of column 2; for example, surface row 12
        // gives playerY 10.23 and feet at 11.95, clear of the first collision test.
        playerY = Math.max(1.0D, heights[2] - playerHeight - 0.05D);
        velocityY = 0.0D;
        moveLeft = false;
        moveRight = false;
        onGround = false;
        tickCount = 0;
    }

    /**
     * Moves horizontally first, then applies gravity and moves vertically, then probes the ground,
     * so onGround reflects the position after both moves.
     */
    @Override
    public void func_231023_e_()
    {
        tickCount++;
        // Holding both directions cancels to zero; otherwise the move is 0.16 cells per step.
        moveX((moveRight ? 0.16D : 0.0D) - (moveLeft ? 0.16D : 0.0D));
        // Gravity is added before moving, so a -0.48 jump first moves -0.435 and keeps rising for
        // ten steps, about 2.3 rows, enough to clear a two-block step.
        velocityY = Math.min(0.58D, velocityY + 0.045D);
        moveY(velocityY);
        // The 0.055 probe is larger than any gap the 0.035 substeps can leave, so a player resting
        // on a block reads as grounded.
        onGround = collides(playerX, playerY + 0.055D);
        if (playerY > gridRows + 2.0D) generateWorld();
    }

    private void moveX(double dx)
    {
        if (dx == 0.0D) return;
        // Splits the move into substeps of at most 0.035 cells so thin walls cannot be skipped;
        // 0.16 becomes 5 steps of 0.032, and the first blocked substep ends the move.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(dx) / 0.035D));
        double stepSize = dx / steps;
        for (int step = 0; step < steps; step++)
        {
            double next = playerX + stepSize;
            if (collides(next, playerY)) return;
            playerX = next;
        }
    }

    private void moveY(double dy)
    {
        // Same substepping as moveX, so a fall at 0.58 takes 17 tests. Any hit zeroes velocityY,
        // which ends a fall on landing and a jump at a ceiling.
        int steps = Math.max(1, (int) Math.ceil(Math.abs(dy) / 0.035D));
        double stepSize = dy / steps;
        for (int step = 0; step < steps; step++)
        {
            double next = playerY + stepSize;
            if (collides(playerX, next))
            {
                velocityY = 0.0D;
                return;
            }
            playerY = next;
        }
    }

    // The side walls and the floor below the grid count as solid; the space above is open.
    private boolean collides(double x, double y)
    {
        // The 0.001 inset makes a box that only touches a cell boundary not count; for example, x
        // = 2.2 covers columns floor(2.201) to floor(2.919), only column 2.
        int left = (int) Math.floor(x + 0.001D);
        int right = (int) Math.floor(x + playerWidth - 0.001D);
        int top = (int) Math.floor(y + 0.001D);
        int bottom = (int) Math.floor(y + playerHeight - 0.001D);
        for (int row = top; row <= bottom; row++)
        {
            for (int col = left; col <= right; col++)
            {
                if (col < 0 || col >= gridColumns || row >= gridRows) return true;
                // The row >= 0 guard lets the box reach above the grid without indexing a negative
                // row.
                if (row >= 0 && grid[row][col] != 0) return true;
            }
        }
        return false;
    }

    /**
     * Movement keys only set flags for the update step, and number keys pick a block; keys not
     * matched here go to the superclass.
     */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers)
    {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE)
        {
            func_231175_as__();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_A || keyCode == GLFW.GLFW_KEY_LEFT)
        {
            moveLeft = true;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_D || keyCode == GLFW.GLFW_KEY_RIGHT)
        {
            moveRight = true;
            return true;
        }
        // Without ground contact a jump key falls through the remaining checks to the superclass.
        if ((keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_W || keyCode == GLFW.GLFW_KEY_UP) && onGround)
        {
            velocityY = -0.48D;
            onGround = false;
            return true;
        }
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_4)
        {
            // GLFW number-key codes are consecutive, so keys 1..4 give selectedBlock 1..4.
            selectedBlock = keyCode - GLFW.GLFW_KEY_1 + 1;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_R)
        {
            generateWorld();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_223281_a_(int keyCode, int scanCode, int modifiers)
    {
        if (keyCode == GLFW.GLFW_KEY_A || keyCode == GLFW.GLFW_KEY_LEFT)
        {
            moveLeft = false;
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_D || keyCode == GLFW.GLFW_KEY_RIGHT)
        {
            moveRight = false;
            return true;
        }
        return super.func_223281_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Left button (0) removes any block in reach; right button (1) places the selected block only
     * into air that the player box does not overlap.
     */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button)
    {
        GridLayout layout = computeLayout();
        int column = layout.cellX(mouseX);
        int row = layout.cellY(mouseY);
        if (!inBounds(column, row) || !inReach(column, row)) return super.func_231044_a_(mouseX, mouseY, button);

        if (button == 0)
        {
            grid[row][column] = 0;
            return true;
        }
        if (button == 1 && grid[row][column] == 0 && !overlapsPlayer(column, row))
        {
            grid[row][column] = (byte) selectedBlock;
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    private boolean inReach(int x, int y)
    {
        double centerX = playerX + playerWidth / 2.0D;
        double centerY = playerY + playerHeight / 2.0D;
        double dx = x + 0.5D - centerX;
        double dy = y + 0.5D - centerY;
        // Compares squared centre distance with 32, a reach of about 5.66 cells; a player centred
        // at (2.56, 11.09) reaches cell (6, 12) at 17.5.
        return dx * dx + dy * dy <= 32.0D;
    }

    private boolean overlapsPlayer(int x, int y)
    {
        // Strict comparisons treat an edge-touching box as not overlapping, so a block can go
        // directly under the player's feet.
        return playerX + playerWidth > x && playerX < x + 1 && playerY + playerHeight > y && playerY < y + 1;
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks)
    {
        MenuPainter.drawBackground(stack, field_230708_k_, field_230709_l_);

        // Repeats computeLayout's panel math; both must stay equal so the grid sits inside the
        // drawn panel.
        int panelWidth = Math.min(920, Math.max(350, field_230708_k_ - 24));
        int panelHeight = Math.min(520, Math.max(250, field_230709_l_ - 24));
        int panelX = (field_230708_k_ - panelWidth) / 2;
        int panelY = (field_230709_l_ - panelHeight) / 2;
        int panelRight = panelX + panelWidth;
        int panelBottom = panelY + panelHeight;
        MenuPainter.drawPanel(stack, panelX, panelY, panelRight, panelBottom, 18, false, MenuPainter.themeColor());

        GridLayout layout = computeLayout();
        AbstractGui.func_238467_a_(stack, layout.originX, layout.originY, layout.endX, layout.endY, 0xFF10263E);
        AbstractGui.func_238467_a_(stack, layout.originX, layout.originY, layout.endX, layout.originY + layout.cellSize * 7, 0xFF1F4B70);

        for (int row = 0; row < gridRows; row++)
        {
            for (int col = 0; col < gridColumns; col++) drawCell(stack, layout, col, row, grid[row][col]);
        }

        drawPlayer(stack, layout);

        int hoverColumn = layout.cellX(mouseX);
        int hoverRow = layout.cellY(mouseY);
        if (inBounds(hoverColumn, hoverRow) && inReach(hoverColumn, hoverRow))
        {
            int cellLeft = layout.originX + hoverColumn * layout.cellSize;
            int cellTop = layout.originY + hoverRow * layout.cellSize;
            // Green marks an empty target cell and yellow a filled one.
            drawOutline(stack, cellLeft, cellTop, cellLeft + layout.cellSize, cellTop + layout.cellSize, grid[hoverRow][hoverColumn] == 0 ? 0xFF55E68A : 0xFFFFD45C);
        }

        field_230712_o_.func_238405_a_(stack, "MINICRAFT 2D", panelX + 14, panelY + 12, 0xFFB45CFF);
        String label = "Блок " + selectedBlock + ": " + blockNames[selectedBlock];
        // Right-aligns the label by subtracting its measured width from the panel's right edge
        // minus padding.
        field_230712_o_.func_238405_a_(stack, label, panelRight - 14 - field_230712_o_.func_78256_a(label), panelY + 12, 0xFFF4F1FF);

        func_238471_a_(stack, field_230712_o_, "A/D — ходьба  •  Space — прыжок  •  ЛКМ ломать  •  ПКМ ставить  •  1–4 блок  •  R новый мир", field_230708_k_ / 2, panelBottom - 21, 0xFFA9A5B5);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    private void drawCell(MatrixStack stack, GridLayout layout, int x, int y, byte type)
    {
        if (type == 0) return;
        int left = layout.originX + x * layout.cellSize;
        int top = layout.originY + y * layout.cellSize;
        // Ids 1 to 3 get fixed colours, and any other id, in practice 4, gets the leaf colour.
        int color = type == 1 ? 0xFF55A94B : type == 2 ? 0xFF66707A : type == 3 ? 0xFF8C5A34 : 0xFF3F8A48;
        AbstractGui.func_238467_a_(stack, left, top, left + layout.cellSize, top + layout.cellSize, color);

        // Texture details only when cells are large enough to show them.
        if (layout.cellSize >= 5)
        {
            if (type == 1)
            {
                AbstractGui.func_238467_a_(stack, left, top, left + layout.cellSize, top + 2, 0xFF86D15D);
                AbstractGui.func_238467_a_(stack, left + 1, top + 3, left + layout.cellSize - 1, top + layout.cellSize, 0xFF6E4B2F);
            } else if (type == 2)
            {
                AbstractGui.func_238467_a_(stack, left + 2, top + 2, left + 4, top + 4, 0xFF8D98A2);
                AbstractGui.func_238467_a_(stack, left + layout.cellSize - 4, top + layout.cellSize - 4, left + layout.cellSize - 2, top + layout.cellSize - 2, 0xFF4A535C);
            } else if (type == 3)
            {
                AbstractGui.func_238467_a_(stack, left + layout.cellSize / 2 - 1, top, left + layout.cellSize / 2 + 1, top + layout.cellSize, 0xFF5D3A24);
            } else
            {
                AbstractGui.func_238467_a_(stack, left + 2, top + 2, left + layout.cellSize - 2, top + layout.cellSize - 2, 0xFF56A759);
            }
        }
        drawOutline(stack, left, top, left + layout.cellSize, top + layout.cellSize, 0x55202020);
    }

    private void drawPlayer(MatrixStack stack, GridLayout layout)
    {
        // Rounds the fractional position to pixels, then draws the body, a head band at least 2 px
        // tall, and a 2×2 eye near the right edge.
        int left = layout.originX + (int) Math.round(playerX * layout.cellSize);
        int top = layout.originY + (int) Math.round(playerY * layout.cellSize);
        int right = layout.originX + (int) Math.round((playerX + playerWidth) * layout.cellSize);
        AbstractGui.func_238467_a_(stack, left, top, right, layout.originY + (int) Math.round((playerY + playerHeight) * layout.cellSize), 0xFF55D9FF);
        AbstractGui.func_238467_a_(stack, left + 1, top + 1, right - 1, top + Math.max(2, layout.cellSize / 2), 0xFFFFC8A8);
        int highlightY = top + Math.max(1, layout.cellSize / 4);
        AbstractGui.func_238467_a_(stack, right - 3, highlightY, right - 1, highlightY + 2, 0xFF172033);
    }

    private GridLayout computeLayout()
    {
        int panelWidth = Math.min(920, Math.max(350, field_230708_k_ - 24));
        int panelHeight = Math.min(520, Math.max(250, field_230709_l_ - 24));
        int panelX = (field_230708_k_ - panelWidth) / 2;
        int panelY = (field_230709_l_ - panelHeight) / 2;
        int availableWidth = panelWidth - 20;
        int availableHeight = panelHeight - 70;
        // Largest whole cell fitting 40×20 cells into the panel minus 20 by 70 px, at least 3; a
        // 480×270 window gives a 456×250 panel, cell 9, and a 360×180 grid at (60, 44).
        int cellSize = Math.max(3, Math.min(availableWidth / gridColumns, availableHeight / gridRows));
        int gridWidth = cellSize * gridColumns;
        int gridHeight = cellSize * gridRows;
        int gridX = panelX + (panelWidth - gridWidth) / 2;
        int gridY = panelY + 34 + Math.max(0, (availableHeight - gridHeight) / 2);
        return new GridLayout(gridX, gridY, cellSize);
    }

    private static boolean inBounds(int x, int y)
    {
        return x >= 0 && x < gridColumns && y >= 0 && y < gridRows;
    }

    private static void drawOutline(MatrixStack stack, int x1, int y1, int x2, int y2, int color)
    {
        // All four strips lie inside the rectangle, so the outline stays within the cell.
        AbstractGui.func_238467_a_(stack, x1, y1, x2, y1 + 1, color);
        AbstractGui.func_238467_a_(stack, x1, y2 - 1, x2, y2, color);
        AbstractGui.func_238467_a_(stack, x1, y1, x1 + 1, y2, color);
        AbstractGui.func_238467_a_(stack, x2 - 1, y1, x2, y2, color);
    }

    @Override
    public void func_231175_as__()
    {
        // Returns to the screen that opened this one.
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__()
    {
        return false;
    }

    private static final class GridLayout
    {
        private final int originX;

        private final int originY;

        private final int endX;

        private final int endY;

        private final int cellSize;

        private GridLayout(int originX, int originY, int cellSize)
        {
            this.originX = originX;
            this.originY = originY;
            this.cellSize = cellSize;
            endX = originX + gridColumns * cellSize;
            endY = originY + gridRows * cellSize;
        }

        private int cellX(double x)
        {
            // Floors rather than truncates, so a point just left of the grid gives -1, which
            // inBounds rejects, instead of 0.
            return (int) Math.floor((x - originX) / Math.max(1.0D, cellSize));
        }

        private int cellY(double y)
        {
            return (int) Math.floor((y - originY) / Math.max(1.0D, cellSize));
        }
    }
}
