/*
 * Runs a Snake game on a 24 by 18 grid and hands control back to the screen it was opened from.
 * The snake is a deque of Cells with the head first. func_231023_e_ counts calls and moves the
 * snake one cell every few calls, and moves come faster as the score rises. The key handler only
 * queues a turn, which takes effect on the next move. Eating grows the snake and places new food,
 * while a wall or body hit ends the game. func_230430_a_ draws everything from this shared state.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Random;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.glfw.GLFW;

public final class SnakeScreen extends Screen {
    private static final int COLS = 24;
    private static final int ROWS = 18;
    private static final int START_LENGTH = 5;

    private final Screen parentScreen;
    private final Random random = new Random();
    /**
     * The head is the first element and the tail the last. Each move adds a head and drops the
     * tail unless food was eaten, so the length never shrinks.
     */
    private final Deque<Cell> body = new ArrayDeque<>();

    private Direction2 direction;
    /**
     * Holds the turn queued by key presses until the next move applies it, so several presses
     * between moves collapse to the last one.
     */
    private Direction2 nextDirection;
    private Cell food;
    private int tickCounter;
    private int score;
    private boolean gameOver;

    public SnakeScreen(Screen parentScreen) {
        super(new StringTextComponent("Holy Snake"));
        this.parentScreen = parentScreen;
        reset();
    }

    /**
     * Builds a horizontal snake facing RIGHT, with its head at (12, 9) and its tail at (8, 9).
     * placeFood runs last because it must see the new body to avoid placing food on it.
     */
    private void reset() {
        body.clear();
        int startX = COLS / 2;
        int startY = ROWS / 2;
        for (int i = 0; i < START_LENGTH; i++) {
            body.addLast(new Cell(startX - i, startY));
        }
        direction = Direction2.RIGHT;
        nextDirection = direction;
        tickCounter = 0;
        score = 0;
        gameOver = false;
        placeFood();
    }

    @Override
    public void func_231023_e_() {
        if (gameOver) return;
        tickCounter++;
        // Speed steps up every 70 points down to a floor of 2: a score of 0 moves every 6 calls,
        // 140 every 4 calls, and 280 or more every 2 calls.
        int ticksPerMove = Math.max(2, 6 - score / 70);
        if (tickCounter % ticksPerMove == 0) {
            moveSnake();
        }
    }

    private void moveSnake() {
        // Rejects a reversal so the head never turns back into the cell just behind it.
        if (!nextDirection.isOpposite(direction)) {
            direction = nextDirection;
        }

        Cell head = body.peekFirst();
        if (head == null) {
            endGame();
            return;
        }

        Cell next = new Cell(head.x + direction.dx, head.y + direction.dy);
        boolean eatsFood = next.equals(food);
        Cell tail = body.peekLast();

        // Moving onto the current tail is allowed unless the snake grows this step
        if (next.x < 0 || next.x >= COLS || next.y < 0 || next.y >= ROWS
                || body.contains(next) && (eatsFood || !next.equals(tail))) {
            endGame();
            return;
        }

        // The head is added before placeFood runs, so new food cannot land on it. When eating, the
        // tail is kept, which is how the snake grows.
        body.addFirst(next);
        if (eatsFood) {
            score += 10;
            placeFood();
        } else {
            body.removeLast();
        }
    }

    private void placeFood() {
        // A full board leaves no free cell and would make the retry loop below spin forever.
        // Instead the game ends with a 500 point bonus on top of the 10 just added.
        if (body.size() >= COLS * ROWS) {
            score += 500;
            endGame();
            return;
        }
        Cell candidate;
        // Draws random cells until it finds one the body does not occupy. This slows as the board
        // fills but always ends, since the check above guarantees a free cell.
        do {
            candidate = new Cell(random.nextInt(COLS), random.nextInt(ROWS));
        } while (body.contains(candidate));
        food = candidate;
    }

    private void endGame() {
        gameOver = true;
        ru.brivenix.settings.ClientSettings settings = ru.brivenix.settings.ConfigManager.get();
        // The config is written only when the stored record is beaten. The score is submitted
        // after every game over, even a score of zero.
        if (score > settings.snakeHighScore()) {
            settings.setSnakeHighScore(score);
            ru.brivenix.settings.ConfigManager.save();
        }
        ru.brivenix.hud.HolyHelperAccount.INSTANCE.submitScore("snake", score);
    }

    private void setDirection(Direction2 direction) {
        // Compares against the direction in progress rather than the queued one, so a press that
        // would reverse the current move is dropped.
        if (gameOver || direction == null || direction.isOpposite(this.direction)) {
            return;
        }
        this.nextDirection = direction;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            func_231175_as__();
            return true;
        }
        // R restarts at any moment, not only after a game over.
        if (keyCode == GLFW.GLFW_KEY_R) {
            reset();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W) {
            setDirection(Direction2.UP);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S) {
            setDirection(Direction2.DOWN);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
            setDirection(Direction2.LEFT);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
            setDirection(Direction2.RIGHT);
            return true;
        }
        // Keys not handled here fall through to the parent class.
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        MenuPainter.drawBackground(stack, field_230708_k_, field_230709_l_);

        // Cell size fits the board inside field_230708_k_ less 90 and field_230709_l_ less 92,
        // clamped to 7..16. With 480 and 270, (480-90)/24 is 16 and (270-92)/18 is 9, so the scale
        // is 9, the board is 216 by 162, and its corner sits at (132, 58).
        int scale = Math.max(7, Math.min(16, Math.min(Math.max(1, (field_230708_k_ - 90) / COLS), Math.max(1, (field_230709_l_ - 92) / ROWS))));
        int boardW = COLS * scale;
        int boardH = ROWS * scale;
        int left = (field_230708_k_ - boardW) / 2;
        int top = (field_230709_l_ - boardH) / 2 + 4;

        MenuPainter.drawButtonFrame(stack, left - 14, top - 42, left + boardW + 14, top + boardH + 30);
        AbstractGui.func_238467_a_(stack, left - 2, top - 2, left + boardW + 2, top + boardH + 2, 0xFF55D9FF);
        AbstractGui.func_238467_a_(stack, left, top, left + boardW, top + boardH, 0xF0080D18);

        for (int col = 1; col < COLS; col++) {
            int x = left + col * scale;
            AbstractGui.func_238467_a_(stack, x, top, x + 1, top + boardH, 0x191F78A5);
        }
        for (int row = 1; row < ROWS; row++) {
            int y = top + row * scale;
            AbstractGui.func_238467_a_(stack, left, y, left + boardW, y + 1, 0x191F78A5);
        }

        if (food != null) {
            // phase flips every 3 counted calls and is passed as the inset. It widens the food by
            // a pixel on each side every other phase, and the pulse stops once the game is over.
            int phase = (tickCounter / 3) % 2;
            drawCell(stack, left, top, scale, food, 0xFFFF5C74, phase);
        }

        int index = 0;
        for (Cell cell : body) {
            int color;
            // The head at index 0 is yellow and gets eyes, while the rest alternate green and cyan
            // by position.
            if (index == 0) {
                color = 0xFFFFD45C;
            } else if (index % 2 == 0) {
                color = 0xFF55E68A;
            } else {
                color = 0xFF55D9FF;
            }
            drawCell(stack, left, top, scale, cell, color, 0);
            if (index == 0) {
                drawEyes(stack, left, top, scale, cell);
            }
            index++;
        }

        field_230712_o_.func_238405_a_(stack, "HOLY SNAKE", left, top - 29, 0xFFB45CFF);
        // Shows the larger of the score and the stored record, so a new best appears before
        // endGame saves it.
        String scoreText = "Счёт: " + score + "   Рекорд: " + Math.max(score, ru.brivenix.settings.ConfigManager.get().snakeHighScore());
        // Subtracts func_78256_a of the text from the board's right edge so the line lines up
        // there.
        field_230712_o_.func_238405_a_(stack, scoreText, left + boardW - field_230712_o_.func_78256_a(scoreText), top - 29, 0xFFF4F1FF);
        func_238471_a_(stack, field_230712_o_, "WASD / стрелки — движение     R — заново", field_230708_k_ / 2, top + boardH + 12, 0xFFA9A5B5);

        if (gameOver) {
            int centerX = field_230708_k_ / 2;
            int centerY = top + boardH / 2;
            AbstractGui.func_238467_a_(stack, centerX - 108, centerY - 34, centerX + 108, centerY + 34, 0xEA121724);
            func_238471_a_(stack, field_230712_o_, "ИГРА ОКОНЧЕНА", centerX, centerY - 16, 0xFFFF5C74);
            func_238471_a_(stack, field_230712_o_, "Счёт: " + score, centerX, centerY, 0xFFF4F1FF);
            func_238471_a_(stack, field_230712_o_, "R — ещё раз", centerX, centerY + 15, 0xFFA9A5B5);
        }

        // Called last so whatever the parent class draws sits over the board.
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    private static void drawCell(MatrixStack stack, int originX, int originY, int size, Cell cell, int color, int inset) {
        // inset shrinks the margin: at size 9 the margin is 1, so an inset of 1 fills the cell
        // edge to edge. The second fill is a translucent strip along the cell's top.
        int margin = Math.max(1, size / 7) - inset;
        int x0 = originX + cell.x * size;
        int y0 = originY + cell.y * size;
        AbstractGui.func_238467_a_(stack, x0 + margin, y0 + margin, x0 + size - margin, y0 + size - margin, color);
        AbstractGui.func_238467_a_(stack, x0 + margin + 1, y0 + margin + 1, x0 + size - margin - 1, y0 + margin + Math.max(2, size / 4), 0x55FFFFFF);
    }

    private static void drawEyes(MatrixStack stack, int originX, int originY, int size, Cell cell) {
        // Eyes are skipped below 9 pixels. At size 9 each eye is 1 pixel, set at one third and two
        // thirds across whatever the direction.
        if (size < 9) return;
        int x0 = originX + cell.x * size;
        int y0 = originY + cell.y * size;
        int eye = Math.max(1, size / 7);
        AbstractGui.func_238467_a_(stack, x0 + size / 3 - eye, y0 + size / 3, x0 + size / 3, y0 + size / 3 + eye, 0xFF101827);
        AbstractGui.func_238467_a_(stack, x0 + size * 2 / 3, y0 + size / 3, x0 + size * 2 / 3 + eye, y0 + size / 3 + eye, 0xFF101827);
    }

    @Override
    public void func_231175_as__() {
        // Passes parentScreen to func_147108_a of field_230706_i_, and Escape reaches this through
        // the key handler.
        this.field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Equality and hash by coordinates let body.contains and the food check compare freshly built
     * Cells by value.
     */
    private static final class Cell {
        private final int x;
        private final int y;

        private Cell(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Cell)) return false;
            Cell other = (Cell) o;
            return x == other.x && y == other.y;
        }

        @Override
        public int hashCode() {
            return 31 * x + y;
        }
    }

    private enum Direction2 {
        UP(0, -1),
        DOWN(0, 1),
        LEFT(-1, 0),
        RIGHT(1, 0);

        private final int dx;
        private final int dy;

        Direction2(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }

        private boolean isOpposite(Direction2 other) {
            // Directions are opposite when their steps cancel, as LEFT (-1, 0) plus RIGHT (1, 0)
            // gives (0, 0). A null other is never opposite.
            return other != null && dx + other.dx == 0 && dy + other.dy == 0;
        }
    }
}
