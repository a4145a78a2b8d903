/*
 * Runs a three-lane endless runner inside a screen. Each call to the tick method moves obstacles
 * and coins toward the player at a speed that grows with ticks, spawns a new row when a countdown
 * runs out, checks collisions and pickups, and ends the run on a hit that cannot be cleared. Key
 * and mouse handlers only set lane, jump or duck state, which the next tick reads. Rendering
 * projects each object's lane and distance through projectPoint. At game over the score replaces
 * the stored high score for GAME_ID if it is higher, and it is always submitted through
 * HolyHelperAccount; R calls reset to start over.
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

public final class MetroSurfScreen extends Screen {
    /**
     * Key under which the high score is stored and submitted.
     */
    private static final String GAME_ID = "subway_surf";
    /**
     * Depth at which new rows appear; projectPoint also maps this distance to the horizon line.
     */
    private static final double SPAWN_DISTANCE = 118.0D;

    private final Screen parent;
    private final Random random = new Random();
    private final List<Obstacle> obstacles = new ArrayList<Obstacle>();
    private final List<Coin> coins = new ArrayList<Coin>();
    /**
     * Target lane 0 to 2, with 1 in the middle; displayLane trails it for smooth drawing only, and
     * all collision checks use lane.
     */
    private int lane;
    private double displayLane;
    /**
     * Height above the floor in screen pixels, since drawPlayer subtracts it directly from the
     * floor y.
     */
    private double jumpHeight;
    private double verticalSpeed;
    private int duckTicks;
    private int ticks;
    private int score;
    /**
     * Grows by 20 for each obstacle that scrolls off behind the player.
     */
    private int bonusScore;
    private int coinCount;
    private int spawnCountdown;
    private boolean gameOver;

    public MetroSurfScreen(Screen parent) {
        super(new StringTextComponent("Metro Surf"));
        this.parent = parent;
        // Puts every field into its starting state before the first tick or frame.
        reset();
    }

    private void reset() {
        obstacles.clear();
        coins.clear();
        lane = 1;
        displayLane = 1.0D;
        jumpHeight = 0.0D;
        verticalSpeed = 0.0D;
        duckTicks = 0;
        ticks = 0;
        score = 0;
        bonusScore = 0;
        coinCount = 0;
        // The first row arrives after 28 ticks.
        spawnCountdown = 28;
        gameOver = false;
    }

    @Override
    public void func_231023_e_() {
        // Once the run is over, nothing moves until R calls reset.
        if (gameOver) {
            return;
        }

        ticks++;
        // Eases 34% of the remaining gap each tick, so a move from lane 1 to 2 draws at 1.34, then
        // about 1.56, then 1.71.
        displayLane += (lane - displayLane) * 0.34D;
        // Height is advanced by the old speed before gravity is applied: a jump adds 10.8, 10.08,
        // 9.36 and so on. It peaks at 86.4 after 15 ticks and comes back to the floor after about
        // 31 ticks.
        jumpHeight += verticalSpeed;
        verticalSpeed -= 0.72D;

        // Landing clamps the height to the floor and cancels leftover downward speed.
        if (jumpHeight <= 0.0D) {
            jumpHeight = 0.0D;
            verticalSpeed = 0.0D;
        }
        if (duckTicks > 0) {
            duckTicks--;
        }

        // Starts at 1.2 per tick and gains 1 every 1050 ticks, reaching the 3.35 cap at about tick
        // 2258.
        double speed = Math.min(3.35D, 1.2D + ticks / 1050.0D);
        score = ticks + coinCount * 75 + bonusScore;

        if (--spawnCountdown <= 0) {
            spawnRow();
            // Base gap of 39 ticks shrinks by 1 every 700 ticks down to 18, plus 0 to 11 random
            // ticks; at the start that gives 39 to 50, and from tick 14700 on it gives 18 to 29.
            spawnCountdown = Math.max(18, 39 - ticks / 700) + random.nextInt(12);
        }

        Iterator<Obstacle> obstacleIterator = obstacles.iterator();
        while (obstacleIterator.hasNext()) {
            Obstacle obstacle = obstacleIterator.next();
            obstacle.distance -= speed;
            // An obstacle counts only while it is within 7 ahead to 3.5 behind and in the player's
            // lane. The hit flag makes the first such tick decide the outcome, so landing or
            // standing up later inside the window does not cause a crash.
            if (!obstacle.hit && obstacle.distance <= 7.0D && obstacle.distance >= -3.5D && obstacle.lane == lane) {
                obstacle.hit = true;
                if (!clearsObstacle(obstacle.type)) {
                    // Returning here skips the coin update for this tick.
                    endGame();
                    return;
                }
            }
            if (obstacle.distance < -8.0D) {
                obstacleIterator.remove();
                bonusScore += 20;
                // Recomputed so the bonus shows in this frame rather than the next tick.
                score = ticks + coinCount * 75 + bonusScore;
            }
        }

        Iterator<Coin> coinIterator = coins.iterator();
        while (coinIterator.hasNext()) {
            Coin coin = coinIterator.next();
            coin.distance -= speed;
            // Pickup needs the same lane, the same distance window and a height within 20. A
            // raised coin at 25 needs a jump height between 5 and 45, and a ground coin needs one
            // below 20.
            if (coin.distance <= 7.0D && coin.distance >= -3.0D && coin.lane == lane && Math.abs(jumpHeight - coin.height) < 20.0D) {
                coinCount++;
                coinIterator.remove();
            } else if (coin.distance < -8.0D) {
                coinIterator.remove();
            }
        }
    }

    /**
     * A barrier is cleared by a height of 22 or more, which a jump reaches on its third tick
     * (10.8, 20.88, 30.24). A sign is cleared by ducking. A train is never cleared, so only
     * changing lane avoids it.
     */
    private boolean clearsObstacle(ObstacleType type) {
        switch (type) {
            case BARRIER:
                return jumpHeight >= 22.0D;

            case SIGN:
                return duckTicks > 0;

            case TRAIN:
            default:
                return false;
        }
    }

    // Spawns obstacles on every lane except a free one, plus a row of coins
    private void spawnRow() {
        // In mode 0 only lane (safeLane + 1) % 3 gets an obstacle; with safeLane 2 that is lane 0.
        // Modes 1 to 3 fix one type for the row, and mode 4 picks a random type per lane. The safe
        // lane never gets an obstacle in its own row.
        int safeLane = random.nextInt(3);
        int mode = random.nextInt(5);
        for (int laneIndex = 0; laneIndex < 3; laneIndex++) {
            if (laneIndex == safeLane) {
                continue;
            }
            if (mode == 0 && laneIndex != (safeLane + 1) % 3) {
                continue;
            }
            ObstacleType type = mode == 1 ? ObstacleType.TRAIN
                    : mode == 2 ? ObstacleType.SIGN : mode == 3 ? ObstacleType.BARRIER
                    : ObstacleType.values()[random.nextInt(ObstacleType.values().length)];
            // The 0 to 4 extra distance staggers obstacles in the same row.
            obstacles.add(new Obstacle(laneIndex, SPAWN_DISTANCE + random.nextInt(5), type));
        }

        // Only in mode 4 may the coins line up in an obstacle lane; otherwise they follow the safe
        // lane.
        int coinLane = mode == 4 ? random.nextInt(3) : safeLane;
        for (int row = 0; row < 5; row++) {
            // Five coins spaced 7 apart start at 128 and end at 156. The middle one is raised to
            // 25, so collecting it needs a jump.
            coins.add(new Coin(coinLane, SPAWN_DISTANCE + 10.0D + row * 7.0D, row == 2 ? 25.0D : 0.0D));
        }
    }

    private void changeLane(int delta) {
        if (gameOver) {
            return;
        }
        // Clamped, so pressing left in lane 0 or right in lane 2 does nothing.
        lane = Math.max(0, Math.min(2, lane + delta));
    }

    private void jump() {
        // A jump starts only from the floor and not while ducking, so it cannot be repeated in
        // mid-air.
        if (gameOver || jumpHeight > 0.001D || duckTicks > 0) {
            return;
        }
        verticalSpeed = 10.8D;
    }

    private void duck() {
        // Ducking is allowed on the ground or within 3 pixels of it and lasts 14 ticks. While it
        // lasts, jump is refused.
        if (gameOver || jumpHeight > 3.0D) {
            return;
        }
        duckTicks = 14;
    }

    private void endGame() {
        gameOver = true;
        ClientSettings settings = ConfigManager.get();
        if (score > settings.arcadeHighScore(GAME_ID)) {
            settings.setArcadeHighScore(GAME_ID, score);
            ConfigManager.save();
        }
        // Submitted at the end of every run, whether or not it beat the stored record.
        HolyHelperAccount.INSTANCE.submitScore(GAME_ID, score);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Each handled key returns true, so it is not passed on to the base class.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            func_231175_as__();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_R) {
            reset();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_A) {
            changeLane(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_D) {
            changeLane(1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP || keyCode == GLFW.GLFW_KEY_W || keyCode == GLFW.GLFW_KEY_SPACE) {
            jump();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN || keyCode == GLFW.GLFW_KEY_S) {
            duck();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Left click jumps and right click ducks; other buttons go to the base class.
        if (button == 0) {
            jump();
            return true;
        }
        if (button == 1) {
            duck();
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        MenuPainter.drawBackground(stack, field_230708_k_, field_230709_l_);

        // The play area is clamped to 320 to 760 by 210 to 390 pixels and centred; the track lies
        // between horizon and floor.
        int width = Math.min(760, Math.max(320, field_230708_k_ - 34));
        int height = Math.min(390, Math.max(210, field_230709_l_ - 42));
        int left = (field_230708_k_ - width) / 2;
        int top = (field_230709_l_ - height) / 2;
        int right = left + width;
        int bottom = top + height;
        int horizon = top + 64;
        int floor = bottom - 42;

        MenuPainter.drawButtonFrame(stack, left, top, right, bottom);
        AbstractGui.func_238467_a_(stack, left + 8, top + 34, right - 8, floor, 0xFF11182A);
        drawRails(stack, left + 8, right - 8, horizon, floor);
        drawRailLines(stack, left + 8, right - 8, horizon, floor);

        for (Coin coin : coins) {
            drawCoin(stack, left, width, horizon, floor, coin);
        }
        for (Obstacle obstacle : obstacles) {
            drawObstacle(stack, left, width, horizon, floor, obstacle);
        }
        drawPlayer(stack, left, width, floor);

        field_230712_o_.func_238405_a_(stack, "METRO SURF", left + 14, top + 12, 0xFFB45CFF);
        // Showing the larger of the current and stored scores makes the record follow a run that
        // is beating it.
        String stats = "Счёт: " + score + "   Монеты: " + coinCount + "   Рекорд: " + Math.max(score, ConfigManager.get().arcadeHighScore(GAME_ID));
        field_230712_o_.func_238405_a_(stack, stats, right - 14 - field_230712_o_.func_78256_a(stats), top + 12, 0xFFF4F1FF);
        func_238471_a_(stack, field_230712_o_, "A/D — линия   Space/W — прыжок   S — подкат   R — заново", field_230708_k_ / 2, bottom - 21, 0xFFA9A5B5);

        // The overlay is drawn after the playfield so it covers it.
        if (gameOver) {
            int panelWidth = 236;
            int centerX = field_230708_k_ / 2;
            int centerY = top + height / 2;
            AbstractGui.func_238467_a_(stack, centerX - panelWidth / 2, centerY - 38, centerX + panelWidth / 2, centerY + 38, 0xED121724);
            func_238471_a_(stack, field_230712_o_, "ЗАБЕГ ОКОНЧЕН", centerX, centerY - 18, 0xFFFF5C74);
            func_238471_a_(stack, field_230712_o_, "Счёт: " + score, centerX, centerY, 0xFFF4F1FF);
            func_238471_a_(stack, field_230712_o_, "R — новый забег", centerX, centerY + 17, 0xFFA9A5B5);
        }

        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    private void drawRails(MatrixStack stack, int left, int right, int horizon, int floor) {
        int center = (left + right) / 2;
        for (int row = 0; row < 12; row++) {
            // Twelve stripes spaced at least 8 pixels apart widen linearly from a half-width of 30
            // toward the floor to suggest depth.
            int y = horizon + row * Math.max(8, (floor - horizon) / 11);
            int half = 30 + row * (right - left - 70) / 23;
            AbstractGui.func_238467_a_(stack, center - half, y, center + half, y + 2, row % 2 == 0 ? 0xFF252E49 : 0xFF1B233A);
        }

        AbstractGui.func_238467_a_(stack, left, horizon, left + 5, floor, 0xFFB45CFF);
        AbstractGui.func_238467_a_(stack, right - 5, horizon, right, floor, 0xFF55D9FF);
    }

    private void drawRailLines(MatrixStack stack, int left, int right, int horizon, int floor) {
        int center = (left + right) / 2;
        // The three guide lines start 9 pixels apart at the horizon and fan out to two thirds of
        // the half-width at the floor.
        int spread = (right - left) / 2 - 22;
        for (int offset = -1; offset <= 1; offset++) {
            drawDashedLine(stack, center + offset * 9, horizon, center + offset * spread * 2 / 3, floor,
                    offset == 0 ? 0xFF343D59 : 0xFF65718E);
        }
    }

    private void drawDashedLine(MatrixStack stack, int x1, int y1, int x2, int y2, int color) {
        // Draws a segment 4 rows tall every 3 rows, with x interpolated along the line. The min
        // and max calls keep each rectangle's left edge below its right edge when the line slopes
        // left.
        int steps = Math.max(1, y2 - y1);
        for (int step = 0; step < steps; step += 3) {
            double progress = step / (double) steps;
            int startX = (int) Math.round(x1 + (x2 - x1) * progress);
            int endX = (int) Math.round(x1 + (x2 - x1) * Math.min(1.0D, progress + 3.0D / steps));
            AbstractGui.func_238467_a_(stack, Math.min(startX, endX), y1 + step, Math.max(startX, endX) + 2, Math.min(y2, y1 + step + 4), color);
        }
    }

    private void drawObstacle(MatrixStack stack, int left, int width, int horizon, int floor, Obstacle obstacle) {
        ProjectedPoint point = projectPoint(left, width, horizon, floor, obstacle.lane, obstacle.distance);
        if (!point.visible) {
            return;
        }
        // Sizes scale with depth but keep minimum sizes, so far objects still show.
        int objectWidth = Math.max(4, (int) Math.round(48.0D * point.scale));
        int objectHeight;
        int color;
        switch (obstacle.type) {
            case BARRIER:
                objectHeight = Math.max(4, (int) Math.round(36.0D * point.scale));
                color = 0xFFFFD45C;
                break;

            case SIGN:
                objectHeight = Math.max(8, (int) Math.round(88.0D * point.scale));
                color = 0xFF55D9FF;
                break;

            case TRAIN:
            default:
                objectHeight = Math.max(10, (int) Math.round(124.0D * point.scale));
                color = 0xFFFF5C74;
                break;
        }
        int x = point.x - objectWidth / 2;
        int y = point.y - objectHeight;
        // The sign is two side posts joined by a top bar and is open underneath; other types are
        // solid blocks with a translucent highlight strip.
        if (obstacle.type == ObstacleType.SIGN) {
            int postHeight = Math.max(3, objectHeight / 4);
            AbstractGui.func_238467_a_(stack, x, y, x + Math.max(2, objectWidth / 7), point.y, color);
            AbstractGui.func_238467_a_(stack, x + objectWidth - Math.max(2, objectWidth / 7), y, x + objectWidth, point.y, color);
            AbstractGui.func_238467_a_(stack, x, y, x + objectWidth, y + postHeight, color);
        } else {
            AbstractGui.func_238467_a_(stack, x, y, x + objectWidth, point.y, color);
            AbstractGui.func_238467_a_(stack, x + 2, y + 2, x + objectWidth - 2, y + Math.max(3, objectHeight / 7), 0x66FFFFFF);
        }
    }

    private void drawCoin(MatrixStack stack, int left, int width, int horizon, int floor, Coin coin) {
        ProjectedPoint point = projectPoint(left, width, horizon, floor, coin.lane, coin.distance);
        if (!point.visible) {
            return;
        }
        int size = Math.max(2, (int) Math.round(12.0D * point.scale));
        // Coin height uses the same depth scale, so a raised coin sits lower on screen when far
        // away.
        int y = point.y - (int) Math.round(coin.height * point.scale);
        AbstractGui.func_238467_a_(stack, point.x - size / 2, y - size, point.x + size / 2 + 1, y, 0xFFFFD45C);
        // The shine is added only once the coin is larger than 5 pixels.
        if (size > 5) {
            AbstractGui.func_238467_a_(stack, point.x - 1, y - size + 2, point.x + 2, y - 2, 0xFFFFFFFF);
        }
    }

    private void drawPlayer(MatrixStack stack, int left, int width, int floor) {
        int center = left + width / 2;
        int laneWidth = (width - 58) / 3;
        // Uses the same lane spacing, width - 58 split in three, that projectPoint uses at full
        // scale, so the player lines up with near objects.
        int x = center + (int) Math.round((displayLane - 1.0D) * laneWidth);
        int y = floor - (int) Math.round(jumpHeight);

        // The ducking pose is drawn instead of the standing figure, not on top of it.
        if (duckTicks > 0) {
            AbstractGui.func_238467_a_(stack, x - 18, y - 17, x + 18, y - 4, 0xFF55D9FF);
            AbstractGui.func_238467_a_(stack, x + 8, y - 27, x + 20, y - 14, 0xFFFFD45C);
            return;
        }

        AbstractGui.func_238467_a_(stack, x - 8, y - 50, x + 9, y - 34, 0xFFFFD45C);
        AbstractGui.func_238467_a_(stack, x - 11, y - 34, x + 12, y - 13, 0xFF55D9FF);
        AbstractGui.func_238467_a_(stack, x - 15, y - 31, x - 10, y - 10, 0xFFB45CFF);
        AbstractGui.func_238467_a_(stack, x + 11, y - 31, x + 16, y - 10, 0xFFB45CFF);
        AbstractGui.func_238467_a_(stack, x - 9, y - 13, x - 2, y, 0xFFFF5C74);
        AbstractGui.func_238467_a_(stack, x + 3, y - 13, x + 10, y, 0xFFFF5C74);
    }

    // Maps a lane and distance onto the screen with a simple quadratic perspective
    private ProjectedPoint projectPoint(int left, int width, int horizon, int floor, int laneIndex, double distance) {
        // Objects more than 8 behind or beyond 148 are hidden, so the farthest coins of a new row
        // appear only after moving in.
        if (distance < -8.0D || distance > SPAWN_DISTANCE + 30.0D) {
            return ProjectedPoint.HIDDEN;
        }
        // Negative distances are treated as 0, which places an object on the floor line. For
        // example, a distance of 59 gives a normalized value of 0.5 and a perspective of 0.25, so
        // the point sits a quarter of the way down from the horizon with a scale of 0.325.
        double normalized = Math.max(0.0D, Math.min(1.0D, 1.0D - Math.max(0.0D, distance) / SPAWN_DISTANCE));
        double perspective = normalized * normalized;
        // Lane offset shrinks to 10% at the horizon, so all lanes converge near the centre.
        int x = (int) Math.round(left + width / 2 + (laneIndex - 1) * ((width - 58) / 3.0D) * (0.10D + perspective * 0.90D));
        int y = (int) Math.round(horizon + (floor - horizon) * perspective);
        return new ProjectedPoint(x, y, 0.10D + perspective * 0.90D, true);
    }

    @Override
    public void func_231175_as__() {
        // Returns to the screen that opened the game.
        field_230706_i_.func_147108_a(parent);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Per-obstacle state: lane and type are fixed, distance shrinks each tick, and hit marks that
     * the collision check has already run.
     */
    private static final class Obstacle {
        private final int lane;
        private double distance;
        private final ObstacleType type;
        private boolean hit;

        private Obstacle(int lane, double distance, ObstacleType type) {
            this.lane = lane;
            this.distance = distance;
            this.type = type;
        }
    }

    private enum ObstacleType {
        BARRIER,
        SIGN,
        TRAIN
    }

    /**
     * A coin's height is in the same pixel units as jumpHeight.
     */
    private static final class Coin {
        private final int lane;
        private double distance;
        private final double height;

        private Coin(int lane, double distance, double height) {
            this.lane = lane;
            this.distance = distance;
            this.height = height;
        }
    }

    private static final class ProjectedPoint {
        /**
         * One shared invisible point returned for every off-range object, so no new object is made
         * for those.
         */
        private static final ProjectedPoint HIDDEN = new ProjectedPoint(0, 0, 0.0D, false);
        private final int x;
        private final int y;
        private final double scale;
        private final boolean visible;

        private ProjectedPoint(int x, int y, double scale, boolean visible) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.visible = visible;
        }
    }
}
