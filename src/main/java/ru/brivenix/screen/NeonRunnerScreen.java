/*
 * Runs an endless-runner minigame inside a screen. Each tick applies jump physics to the player's
 * height, spawns obstacles on a random countdown, and slides them left at a speed that grows with
 * elapsed ticks, testing each one for overlap with the player. Rendering reads the same fields and
 * maps them onto a panel sized to the window: player height counts up from the ground line, and
 * obstacle x counts from the panel's left edge. A collision freezes all ticking, stores a beaten
 * high score in the config, and passes the score to HolyHelperAccount. R restarts through reset().
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.hud.HolyHelperAccount;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class NeonRunnerScreen extends Screen {

    private final Screen parentScreen;
    private final Random random = new Random();
    private final List<Obstacle> obstacles = new ArrayList<Obstacle>();

    /**
     * Height of the player's feet above the ground line in pixels. The tick clamps it back to 0,
     * so it is never negative between ticks.
     */
    private double playerY;
    private double velocityY;
    private int ticks;
    private int score;
    /**
     * Grows by 25 for each obstacle that scrolls fully off the left side, and is added to the
     * time-based part of the score.
     */
    private int bonus;
    private int spawnCountdown;
    private boolean gameOver;

    public NeonRunnerScreen(Screen parentScreen) {
        super(new StringTextComponent("Neon Runner"));
        this.parentScreen = parentScreen;
        reset();
    }

    /**
     * Restores every game field except the stored high score. Clearing gameOver lets ticking
     * resume, and the first obstacle arrives 48 ticks later.
     */
    private void reset() {
        obstacles.clear();
        playerY = 0.0D;
        velocityY = 0.0D;
        ticks = 0;
        score = 0;
        bonus = 0;
        spawnCountdown = 48;
        gameOver = false;
    }

    @Override
    public void func_231023_e_() {
        // After a collision the state stays frozen, so rendering keeps showing the crash frame
        // until reset.
        if (gameOver) {
            return;
        }
        ticks++;
        score = ticks / 2 + bonus;
        // Position moves before gravity applies, so a jump at 11.8 climbs 11.8, 11.02, and so on,
        // for 16 rising ticks. It peaks at 95.2 px above the ground.
        playerY += velocityY;
        velocityY -= 0.78D;
        // Zeroing velocity on landing is what lets jump() accept the next press.
        if (playerY <= 0.0D) {
            playerY = 0.0D;
            velocityY = 0.0D;
        }
        // Starts at 5 px per tick and reaches the 13.5 cap at tick 3060 (5 + 3060/360).
        double speed = Math.min(13.5D, 5.0D + ticks / 360.0D);
        if (--spawnCountdown <= 0) {
            int type = random.nextInt(4);
            // Type 3 is always 36 wide and type 2 always 78 tall. The others get a width of 24–41
            // and a height of 34–67.
            obstacles.add(new Obstacle(760.0D, type == 3 ? 36 : 24 + random.nextInt(18), type == 2 ? 78 : 34 + random.nextInt(34), type));
            // At tick 0 the next gap is 66 plus 0–23 ticks. From about tick 15960 it is 28 plus
            // 0–7 ticks.
            spawnCountdown = Math.max(28, 66 - ticks / 420) + random.nextInt(Math.max(8, 24 - ticks / 900));
        }
        // An explicit iterator is needed so obstacles that have passed can be removed during the
        // loop.
        Iterator<Obstacle> iterator = obstacles.iterator();
        while (iterator.hasNext()) {
            Obstacle obstacle = iterator.next();
            obstacle.x -= speed;
            if (obstacle.x + obstacle.width < -30.0D) {
                iterator.remove();
                bonus += 25;
                // Recomputed here so the bonus shows up in the same tick.
                score = ticks / 2 + bonus;
            } else if (collides(obstacle)) {
                endGame();
                // Once the game has ended, obstacles later in the list are not moved.
                break;
            }
        }
    }

    /**
     * The player's box spans x 92–120 and is 44 tall. The obstacle box is shrunk by 3 px on each
     * side and 4 px at the top. So against a 34-high obstacle, the player clears it once playerY
     * reaches 30.
     */
    private boolean collides(Obstacle obstacle) {
        double playerLeft = 92.0D;
        double playerRight = 120.0D;
        double playerBottomY = playerY;
        double playerTop = playerY + 44.0D;
        return playerRight > obstacle.x + 3.0D
                && playerLeft < obstacle.x + obstacle.width - 3.0D
                && playerBottomY < obstacle.height - 4.0D
                && playerTop > 3.0D;
    }

    private void endGame() {
        gameOver = true;
        // The config is written only when the old record is beaten. The score is submitted on
        // every game over.
        ClientSettings settings = ConfigManager.get();
        if (score > settings.runnerHighScore()) {
            settings.setRunnerHighScore(score);
            ConfigManager.save();
        }
        HolyHelperAccount.INSTANCE.submitScore("neon_runner", score);
    }

    private void jump() {
        if (gameOver) {
            return;
        }
        // Works only from the ground, since landing clamps playerY to exactly 0. There is no
        // mid-air jump.
        if (playerY <= 0.001D) {
            velocityY = 11.8D;
        }
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Escape goes back to the parent screen. R restarts at any time, not only after a crash.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            func_231175_as__();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_R) {
            reset();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W) {
            jump();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Button 0 jumps, and other buttons fall through to the superclass.
        if (button == 0) {
            jump();
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        MenuPainter.drawBackground(stack, field_230708_k_, field_230709_l_);
        // The panel width is the window width minus 36, kept between 300 and 760. For example, an
        // 854-wide window gives 760. The ground line sits 38 px above the panel's bottom.
        int panelWidth = Math.min(760, Math.max(300, field_230708_k_ - 36));
        int panelHeight = Math.min(320, Math.max(180, field_230709_l_ - 54));
        int left = (field_230708_k_ - panelWidth) / 2;
        int top = (field_230709_l_ - panelHeight) / 2;
        int ground = top + panelHeight - 38;

        MenuPainter.drawButtonFrame(stack, left, top, left + panelWidth, top + panelHeight);
        AbstractGui.func_238467_a_(stack, left + 8, top + 34, left + panelWidth - 8, ground, 0xF00A1020);
        drawBuildings(stack, left + 8, top + 34, panelWidth - 16, panelHeight - 72);
        AbstractGui.func_238467_a_(stack, left + 8, ground, left + panelWidth - 8, ground + 3, 0xFF55D9FF);
        for (int i = 0; i < 14; i++) {
            // Fourteen dashes scroll 6 px per tick. floorMod wraps them over panelWidth + 64 so
            // they re-enter from the right.
            int x = left + 8 + Math.floorMod(i * 64 - ticks * 6, panelWidth + 64);
            AbstractGui.func_238467_a_(stack, x, ground + 10, x + 30, ground + 13, 0xFFB45CFF);
        }

        // drawPlayer takes the feet point, so a larger playerY draws the player higher.
        drawPlayer(stack, left + 92, ground - (int) Math.round(playerY));
        for (Obstacle obstacle : obstacles) {
            int x = left + (int) Math.round(obstacle.x);
            int obstacleTop = ground - obstacle.height;
            int color = obstacle.type == 2 ? 0xFFFF5C74 : obstacle.type == 3 ? 0xFFFFD45C : 0xFFB45CFF;
            AbstractGui.func_238467_a_(stack, x, obstacleTop, x + obstacle.width, ground, color);
            AbstractGui.func_238467_a_(stack, x + 3, obstacleTop + 3, x + obstacle.width - 3, obstacleTop + 7, 0x66FFFFFF);
            // Type 3 adds three 4 px spikes above its top, spaced max(7, width/3) apart, which is
            // 12 px for its fixed width of 36.
            if (obstacle.type == 3) {
                for (int spike = 0; spike < 3; spike++) {
                    int spikeX = x + 5 + spike * Math.max(7, obstacle.width / 3);
                    AbstractGui.func_238467_a_(stack, spikeX, obstacleTop - 7, spikeX + 4, obstacleTop, 0xFFFFE899);
                }
            }
        }

        field_230712_o_.func_238405_a_(stack, "NEON RUNNER", left + 14, top + 12, 0xFFB45CFF);
        // Shows the larger of the live score and the saved record, so the record climbs during a
        // run before it is saved.
        String scoreText = "Счёт: " + score + "   Рекорд: " + Math.max(score, ConfigManager.get().runnerHighScore());
        field_230712_o_.func_238405_a_(stack, scoreText, left + panelWidth - 14 - field_230712_o_.func_78256_a(scoreText), top + 12, 0xFFF4F1FF);
        func_238471_a_(stack, field_230712_o_, "Space / W / ↑ / ЛКМ — прыжок     R — заново", field_230708_k_ / 2, top + panelHeight - 21, 0xFFA9A5B5);
        if (gameOver) {
            AbstractGui.func_238467_a_(stack, left + panelWidth / 2 - 108, top + panelHeight / 2 - 34, left + panelWidth / 2 + 108, top + panelHeight / 2 + 34, 0xE8121724);
            func_238471_a_(stack, field_230712_o_, "СТОЛКНОВЕНИЕ", field_230708_k_ / 2, top + panelHeight / 2 - 16, 0xFFFF5C74);
            func_238471_a_(stack, field_230712_o_, "Счёт: " + score, field_230708_k_ / 2, top + panelHeight / 2, 0xFFF4F1FF);
            func_238471_a_(stack, field_230712_o_, "R — ещё раз", field_230708_k_ / 2, top + panelHeight / 2 + 15, 0xFFA9A5B5);
        }
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    private void drawBuildings(MatrixStack stack, int left, int top, int width, int height) {
        for (int i = 0; i < 18; i++) {
            // Sizes come from a hash of the index, so each building keeps its shape. Only its x
            // position changes with ticks.
            int seed = hash(i * 73244475);
            int buildingWidth = 22 + Math.floorMod(seed, 38);
            // i % 3 sets a parallax speed of 1 to 3 px per tick, and the position wraps over width
            // + 70.
            int x = left + Math.floorMod(i * 53 - ticks * (1 + i % 3), width + 70) - 30;
            int buildingHeight = 36 + Math.floorMod(seed >>> 8, Math.max(37, height - 20));
            int bottom = top + height;
            AbstractGui.func_238467_a_(stack, x, bottom - buildingHeight, x + buildingWidth, bottom, 0xFF151C31);
            for (int window = 0; window < 3; window++) {
                int windowY = bottom - buildingHeight + 8 + window * 14;
                // Windows that would fall within 4 px of the bottom of a short building are
                // skipped.
                if (windowY < bottom - 4) {
                    AbstractGui.func_238467_a_(stack, x + 5, windowY, x + 9, windowY + 5, window % 2 == 0 ? 0xFF55D9FF : 0xFFB45CFF);
                }
            }
        }
    }

    /**
     * (x, y) is the bottom-left of the feet. The figure rises 45 px above it, and its hitbox in
     * collides() uses a 44 px height.
     */
    private static void drawPlayer(MatrixStack stack, int x, int y) {
        AbstractGui.func_238467_a_(stack, x + 7, y - 45, x + 22, y - 30, 0xFFFFD45C);
        AbstractGui.func_238467_a_(stack, x + 5, y - 30, x + 24, y - 12, 0xFF55D9FF);
        AbstractGui.func_238467_a_(stack, x + 1, y - 27, x + 6, y - 10, 0xFFB45CFF);
        AbstractGui.func_238467_a_(stack, x + 23, y - 27, x + 28, y - 10, 0xFFB45CFF);
        AbstractGui.func_238467_a_(stack, x + 7, y - 12, x + 13, y, 0xFFFF5C74);
        AbstractGui.func_238467_a_(stack, x + 17, y - 12, x + 23, y, 0xFFFF5C74);
        AbstractGui.func_238467_a_(stack, x + 10, y - 41, x + 20, y - 37, 0xFF182030);
    }

    // Deterministic integer mix so each building keeps the same size between frames.
    private static int hash(int value) {
        // Unsigned shifts fold high bits into low ones. The multiply is allowed to overflow and
        // wrap, which is part of the mix.
        int mixed = value ^ (value >>> 16);
        mixed *= 0x7FEB352D;
        mixed ^= mixed >>> 15;
        return mixed ^ (mixed >>> 16);
    }

    @Override
    public void func_231175_as__() {
        // Returns to the screen that opened the game.
        field_230706_i_.func_147108_a(parentScreen);
    }

    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Only x changes after creation. Height is measured upward from the ground line.
     */
    private static final class Obstacle {
        private double x;
        private final int width;
        private final int height;
        private final int type;

        private Obstacle(double x, int width, int height, int type) {
            this.x = x;
            this.width = width;
            this.height = height;
            this.type = type;
        }
    }
}
