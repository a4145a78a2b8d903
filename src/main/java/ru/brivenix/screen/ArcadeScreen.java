/*
 * Runs fourteen small arcade games inside one screen, all simulated on a fixed 600x300 logical
 * field and drawn scaled into a centred arena. Each call to the step override increments ticks and
 * routes to the update method for the chosen GameType. Key and mouse handlers set the held flags
 * or call action methods, and each action method returns early unless its own game is active and
 * not over. Every game shares one set of fields, which reset() reinitialises for a new round.
 * endGame() runs once per round: it freezes the simulation, stores a beaten record through
 * ConfigManager and submits the score to HolyHelperAccount.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.Arrays;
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

public final class ArcadeScreen extends Screen {
    /**
     * Logical field units used by all physics and hit tests; Viewport scales them to the current
     * arena, so game speed and sizes do not depend on the window size.
     */
    private static final double FIELD_WIDTH = 600.0;
    private static final double FIELD_HEIGHT = 300.0;
    /**
     * Four ARGB colours; the length of four also sets the four memory pads, the four colour zones
     * and the keys 1–4.
     */
    private static final int[] PALETTE = {0xFFFF5C74, 0xFF55D9FF, 0xFFFFD45C, 0xFF55E68A};

    private final Screen parent;
    private final GameType gameType;
    private final Random random = new Random();
    /**
     * Reused per game: falling blocks, pipes, rocks, coins, cars or the single target.
     */
    private final List<Sprite> obstacles = new ArrayList<>();
    /**
     * Bullets in ASTEROIDS and bombs in COIN_CATCH.
     */
    private final List<Sprite> projectiles = new ArrayList<>();
    private final List<Sprite> stackBlocks = new ArrayList<>();
    private final List<Integer> memorySequence = new ArrayList<>();
    /**
     * Six rows by ten columns for BREAKOUT, where true means the brick is still standing.
     */
    private final boolean[][] brickGrid = new boolean[6][10];

    /**
     * Counts step calls since reset and keeps rising after game over; scores, difficulty ramps and
     * time limits are derived from it.
     */
    private int ticks;
    private int score;
    /**
     * Event points that are added on top of a tick-derived score.
     */
    private int bonus;
    private boolean gameOver;
    /**
     * Set by the key-press override and cleared by the release override, so movement repeats on
     * every step while a key is held.
     */
    private boolean leftHeld;
    private boolean rightHeld;

    private double playerX;
    private double birdY;
    /**
     * Shared vertical speed: the bird in FLAPPY and the ball in KEEP_UP.
     */
    private double velocityY;
    private double ballX;
    private double ballY;
    private double ballDx;
    private double ballDy;
    private double paddleX;
    private int spawnCooldown;

    private int stackCount;
    private double stackX;
    private double stackWidth;
    private double swingX;
    private double swingWidth;
    private double swingSpeed;
    private boolean signalGo;
    private int reactionDelay;
    private long signalTime;

    private boolean showingSequence;
    private int sequenceTick;
    private int inputIndex;
    private int pauseTicks;

    private int colorIndex;
    private int colorTimer;

    /**
     * A null gameType falls back to DODGE for both the title and the game, so gameType is never
     * null afterwards.
     */
    public ArcadeScreen(Screen parent, GameType gameType) {
        super(new StringTextComponent(gameType == null ? GameType.DODGE.title : gameType.title));
        this.parent = parent;
        this.gameType = gameType == null ? GameType.DODGE : gameType;
        reset();
    }

    /**
     * Clears the state of every game, not only the current one, then seeds the chosen game: the
     * first memory entry, the base stack block, the first target or the raised keep-up ball.
     * Called from the constructor and on the R key.
     */
    private void reset() {
        obstacles.clear(); projectiles.clear(); stackBlocks.clear(); memorySequence.clear();
        ticks = 0; score = 0; bonus = 0; gameOver = false; leftHeld = false; rightHeld = false;
        playerX = FIELD_WIDTH / 2; birdY = FIELD_HEIGHT / 2; velocityY = 0;
        ballX = FIELD_WIDTH / 2; ballY = 174; ballDx = 4.2; ballDy = -4.6;
        paddleX = FIELD_WIDTH / 2 - 46; spawnCooldown = 20;
        // reactionDelay is 36 plus 0..74, so the signal comes after 36 to 110 steps.
        stackCount = 0; stackX = 210; stackWidth = 180; swingX = 0; swingWidth = stackWidth; swingSpeed = 5; signalGo = false; reactionDelay = 36 + random.nextInt(75); signalTime = 0;
        showingSequence = true; sequenceTick = 0; inputIndex = 0; pauseTicks = 0;
        colorIndex = random.nextInt(PALETTE.length); colorTimer = 65;
        for (int row = 0; row < brickGrid.length; row++) Arrays.fill(brickGrid[row], true);
        if (gameType == GameType.MEMORY) memorySequence.add(random.nextInt(4));
        if (gameType == GameType.STACK) stackBlocks.add(new Sprite(stackX, FIELD_HEIGHT - 22, stackWidth, 18));
        if (gameType == GameType.TARGET_BLITZ) spawnTarget();
        if (gameType == GameType.KEEP_UP) { ballX = FIELD_WIDTH / 2; ballY = 72; velocityY = 0; }
    }

    /**
     * Returns right after ticks++ once the round is over, so no game logic runs until reset.
     */
    @Override public void func_231023_e_() {
        ticks++;
        if (gameOver) return;
        switch (gameType) {
            case DODGE -> updateDodge();
            case FLAPPY -> updateFlappy();
            case PONG -> updatePaddle(false);
            case BREAKOUT -> updatePaddle(true);
            case STACK -> updateStack();
            case REACTION -> updateReaction();
            case MEMORY -> updateMemory();
            case ASTEROIDS -> updateAsteroids();
            case COLOR_RUSH -> updateColorRush();
            case COIN_CATCH -> updateCoinCatch();
            case LANE_RACER -> updateLaneRacer();
            case TARGET_BLITZ -> updateTargetBlitz();
            case KEEP_UP -> updateKeepUp();
            case SPACE_MASH -> updateSpaceMash();
        }
    }

    /**
     * Score grows one point per two steps, plus 15 for each block that falls past the bottom.
     */
    private void updateDodge() {
        movePlayer(7.2, 24);
        score = ticks / 2 + bonus;
        if (--spawnCooldown <= 0) {
            // Block side is 16..40. Fall speed is 3.4 plus up to 6 more, capped from tick 3000.
            // The cooldown is max(5, 18 − ticks/500) + 0..11, so it is 18..29 steps at the start
            // and 5..16 steps from tick 6500.
            double width = 16 + random.nextInt(25);
            obstacles.add(new Sprite(random.nextDouble() * (FIELD_WIDTH - width), -width, width, width, 0, 3.4 + Math.min(6, ticks / 500.0)));
            spawnCooldown = Math.max(5, 18 - ticks / 500) + random.nextInt(12);
        }
        for (var iterator = obstacles.iterator(); iterator.hasNext();) {
            Sprite block = iterator.next(); block.y += block.vy;
            // The player hitbox is 28x24 centred on playerX with its top at y 264, the same box
            // renderDodge draws.
            if (overlaps(playerX - 14, FIELD_HEIGHT - 36, 28, 24, block)) { endGame(); return; }
            else if (block.y > FIELD_HEIGHT + 10) { iterator.remove(); bonus += 15; score = ticks / 2 + bonus; }
        }
    }

    /**
     * Gravity adds 0.58 per step. For a pipe, y is the centre of the gap and height is the gap
     * size.
     */
    private void updateFlappy() {
        birdY += velocityY; velocityY += 0.58; score = ticks / 3 + bonus;
        // Gap centre is 88..214, and a new pipe enters every 42 steps.
        if (--spawnCooldown <= 0) { double gap = 88 + random.nextDouble() * 126; obstacles.add(new Sprite(FIELD_WIDTH + 30, gap, 52, 98)); spawnCooldown = 42; }
        for (var iterator = obstacles.iterator(); iterator.hasNext();) {
            Sprite pipe = iterator.next(); pipe.x -= 4.2 + Math.min(2.4, ticks / 1200.0);
            // The scored flag makes each pipe pay 100 only once, when its right edge passes x 105.
            if (!pipe.scored && pipe.x + pipe.width < 105) { pipe.scored = true; bonus += 100; score = ticks / 3 + bonus; }
            if (pipe.x < -pipe.width) { iterator.remove(); continue; }
            // The bird always spans x 93..117 and birdY ± 10; it dies when it overlaps a pipe
            // horizontally while any part is above the gap top (y − 49) or below the gap bottom (y
            // + 49).
            if (117 > pipe.x && 93 < pipe.x + pipe.width && (birdY - 10 < pipe.y - pipe.height * .5 || birdY + 10 > pipe.y + pipe.height * .5)) { endGame(); return; }
        }
        if (birdY < 8 || birdY > FIELD_HEIGHT - 8) endGame();
    }

    /**
     * Shared by PONG and BREAKOUT. The paddle is 92 wide, moves 8 per step and is clamped to
     * 0..508. The ball has radius 6 and bounces off the sides and the top.
     */
    private void updatePaddle(boolean bricks) {
        if (leftHeld) paddleX -= 8; if (rightHeld) paddleX += 8;
        paddleX = Math.max(0, Math.min(FIELD_WIDTH - 92, paddleX));
        ballX += ballDx; ballY += ballDy;
        if (ballX <= 6 || ballX >= FIELD_WIDTH - 6) { ballX = Math.max(6, Math.min(FIELD_WIDTH - 6, ballX)); ballDx = -ballDx; }
        if (ballY <= 6) { ballY = 6; ballDy = Math.abs(ballDy); }
        // The catch band is y 264..282 and the paddle x range plus a 5 px margin, and it only
        // counts while the ball falls. The ball is lifted to 263, speeds up 1.5% vertically and
        // gains spin from its offset to the paddle centre: a hit at the right end adds 46/70 ≈
        // 0.66 to ballDx.
        if (ballY >= FIELD_HEIGHT - 36 && ballY <= FIELD_HEIGHT - 18 && ballX >= paddleX - 5 && ballX <= paddleX + 97 && ballDy > 0) {
            ballY = FIELD_HEIGHT - 37; ballDy = -Math.abs(ballDy) * 1.015; ballDx += (ballX - (paddleX + 46)) / 70.0; score += bricks ? 10 : 50;
        }
        // In PONG both speeds grow 6% every 300 steps.
        if (bricks) breakBrick(); else if (ticks % 300 == 0) { ballDx *= 1.06; ballDy *= 1.06; }
        if (ballY > FIELD_HEIGHT + 8) endGame();
    }

    /**
     * Bricks live in the band y 30..126, in cells 56 wide and 16 tall starting at x 20. For
     * example, ball (300, 70) gives column 280/56 = 5 and row 40/16 = 2. At most one brick breaks
     * per step, and the vertical bounce comes from the brick itself.
     */
    private void breakBrick() {
        if (ballY < 30 || ballY >= 126) return;
        int column = (int)((ballX - 20) / 56.0), row = (int)((ballY - 30) / 16.0);
        // An x near 594 gives column 10, which the bounds check rejects.
        if (row < 0 || row >= brickGrid.length || column < 0 || column >= brickGrid[row].length || !brickGrid[row][column]) return;
        brickGrid[row][column] = false; ballDy = -ballDy; score += 75;
        // bricksLeft ends up true while any brick remains. The grid therefore refills, with a 12%
        // speed-up and 500 points, only after the last brick is gone.
        boolean bricksLeft = false; for (boolean[] line : brickGrid) for (boolean alive : line) bricksLeft |= alive;
        if (!bricksLeft) {
            for (boolean[] line : brickGrid) Arrays.fill(line, true);
            ballDx *= 1.12; ballDy *= 1.12; score += 500;
        }
    }

    /**
     * The swinging block bounces between the field edges; it is clamped before the reverse so it
     * cannot stick outside.
     */
    private void updateStack() {
        swingX += swingSpeed;
        if (swingX <= 0 || swingX + swingWidth >= FIELD_WIDTH) { swingX = Math.max(0, Math.min(FIELD_WIDTH - swingWidth, swingX)); swingSpeed = -swingSpeed; }
    }

    /**
     * The new block keeps only the overlap. For example, a stack at 210 with width 180 and a swing
     * at 250 with width 180 gives 390 − 250 = 140, a new stackX of 250 and a width of 140. An
     * overlap of 2 or less ends the game.
     */
    private void dropBlock() {
        if (gameType != GameType.STACK || gameOver) return;
        double overlap = Math.min(stackX + stackWidth, swingX + swingWidth) - Math.max(stackX, swingX);
        if (overlap <= 2) { endGame(); return; }
        stackCount++; stackX = Math.max(stackX, swingX); stackWidth = overlap;
        stackBlocks.add(new Sprite(stackX, FIELD_HEIGHT - 22 - stackCount * 19.0, stackWidth, 18));
        // Speed magnitude is min(12, 5 + 0.42·count), reaching the cap at 17 blocks. Direction
        // flips each drop, and the swing restarts at the edge it moves away from.
        swingWidth = stackWidth; swingSpeed = Math.copySign(Math.min(12, 5 + stackCount * 0.42), -swingSpeed);
        // Score is 100 per placed block plus the rounded remaining width.
        swingX = swingSpeed > 0 ? 0 : FIELD_WIDTH - swingWidth; score = stackCount * 100 + (int)Math.round(stackWidth);
    }

    private void updateReaction() {
        // The signal time uses the wall clock, so the measured reaction does not depend on step
        // timing.
        if (!signalGo && ticks >= reactionDelay) { signalGo = true; signalTime = System.currentTimeMillis(); }
    }

    private void react() {
        if (gameType != GameType.REACTION || gameOver) return;
        // A press before the signal ends the round with zero.
        if (!signalGo) { score = 0; endGame(); return; }
        // Faster reactions give a higher score.
        long ms = Math.max(1, System.currentTimeMillis() - signalTime);
        // Ten points are lost per millisecond: 250 ms gives 7500, and 1000 ms or more gives the
        // floor of 1.
        score = Math.max(1, 10_000 - (int)Math.min(9_999L, ms * 10L));
        endGame();
    }

    /**
     * After a correct round, a 20-step pause appends one random pad and replays the whole
     * sequence. Replay lasts size·14 + 8 steps, so three entries take 50 steps.
     */
    private void updateMemory() {
        if (pauseTicks > 0) {
            pauseTicks--;
            if (pauseTicks == 0) { memorySequence.add(random.nextInt(4)); showingSequence = true; sequenceTick = 0; inputIndex = 0; }
            return;
        }
        if (showingSequence) { sequenceTick++; if (sequenceTick >= memorySequence.size() * 14 + 8) { showingSequence = false; inputIndex = 0; } }
    }

    /**
     * Keys are 0 up, 1 down, 2 left, 3 right. Input is ignored while the sequence shows or during
     * the pause. A wrong key ends the round; finishing the sequence scores 125 per entry.
     */
    private void pressMemoryKey(int key) {
        if (gameType != GameType.MEMORY || gameOver || showingSequence || pauseTicks > 0) return;
        if (inputIndex >= memorySequence.size() || memorySequence.get(inputIndex) != key) { endGame(); return; }
        inputIndex++;
        if (inputIndex >= memorySequence.size()) { score = memorySequence.size() * 125; pauseTicks = 20; }
    }

    /**
     * Rocks drift sideways at up to 1 per step and bounce off the side walls. Bullets are tested
     * before the player, so a rock shot in the same step cannot kill.
     */
    private void updateAsteroids() {
        movePlayer(7.0, 24); score = ticks / 2 + bonus;
        if (--spawnCooldown <= 0) {
            double size = 18 + random.nextInt(24);
            obstacles.add(new Sprite(random.nextDouble() * (FIELD_WIDTH - size), -size, size, size, random.nextDouble() * 2 - 1, 2.4 + random.nextDouble() * 3.2));
            spawnCooldown = Math.max(7, 20 - ticks / 600) + random.nextInt(14);
        }
        for (var bullets = projectiles.iterator(); bullets.hasNext();) { Sprite bullet = bullets.next(); bullet.y -= 10; if (bullet.y < -10) bullets.remove(); }
        for (var rocks = obstacles.iterator(); rocks.hasNext();) {
            Sprite rock = rocks.next(); rock.x += rock.vx; rock.y += rock.vy;
            if (rock.x < 0 || rock.x + rock.width > FIELD_WIDTH) rock.vx = -rock.vx;
            boolean hit = false;
            for (var bullets = projectiles.iterator(); bullets.hasNext();) {
                Sprite bullet = bullets.next();
                // A hit removes both sprites and gives 100; break stops one rock consuming several
                // bullets.
                if (overlaps(bullet.x, bullet.y, bullet.width, bullet.height, rock)) { bullets.remove(); rocks.remove(); hit = true; bonus += 100; score = ticks / 2 + bonus; break; }
            }
            if (hit) continue;
            if (overlaps(playerX - 15, FIELD_HEIGHT - 37, 30, 27, rock)) { endGame(); return; }
            if (rock.y > FIELD_HEIGHT + 20) rocks.remove();
        }
    }

    /**
     * The newest bullet is last in the list. A new shot is allowed only once that bullet is above
     * y 245; from its spawn at 255 that takes two steps.
     */
    private void fireBullet() {
        if (gameType != GameType.ASTEROIDS || gameOver) return;
        if (projectiles.isEmpty() || projectiles.get(projectiles.size() - 1).y < FIELD_HEIGHT - 55) projectiles.add(new Sprite(playerX - 2, FIELD_HEIGHT - 45, 4, 12));
    }

    private void updateColorRush() {
        colorTimer--; if (colorTimer <= 0) endGame();
    }

    private void pickColor(int choice) {
        if (gameType != GameType.COLOR_RUSH || gameOver) return;
        if (choice != colorIndex) { endGame(); return; }
        // The loop redraws until the new target differs from the old one.
        score += 100; int old = colorIndex; do colorIndex = random.nextInt(PALETTE.length); while (colorIndex == old);
        // Time allowed shrinks as score grows: 1400 points gives 54 steps, and from 7000 points it
        // stays at 14. renderColorRush repeats this formula for the bar scale.
        colorTimer = Math.max(14, 64 - score / 140);
    }

    /**
     * Coins sit in obstacles and bombs in projectiles. After tick 90, each spawn has a 1-in-4
     * chance of a bomb. A caught coin gives 100, a missed coin costs nothing, and touching a bomb
     * ends the round.
     */
    private void updateCoinCatch() {
        movePlayer(8.0, 30);
        if (--spawnCooldown <= 0) {
            double size = 13 + random.nextInt(7);
            obstacles.add(new Sprite(12 + random.nextDouble() * (FIELD_WIDTH - 24), -size, size, size, 0, 3.0 + Math.min(4, ticks / 450.0)));
            if (ticks > 90 && random.nextInt(4) == 0) projectiles.add(new Sprite(12 + random.nextDouble() * (FIELD_WIDTH - 24), -20, 20, 20, 0, 3.2 + Math.min(4.5, ticks / 420.0)));
            spawnCooldown = Math.max(7, 18 - ticks / 500) + random.nextInt(9);
        }
        for (var coins = obstacles.iterator(); coins.hasNext();) {
            Sprite coin = coins.next(); coin.y += coin.vy;
            if (overlaps(playerX - 31, FIELD_HEIGHT - 34, 62, 22, coin)) { coins.remove(); score += 100; }
            else if (coin.y > FIELD_HEIGHT + 8) coins.remove();
        }
        for (var bombs = projectiles.iterator(); bombs.hasNext();) {
            Sprite bomb = bombs.next(); bomb.y += bomb.vy;
            if (overlaps(playerX - 31, FIELD_HEIGHT - 34, 62, 22, bomb)) { endGame(); return; }
            else if (bomb.y > FIELD_HEIGHT + 8) bombs.remove();
        }
    }

    private void updateLaneRacer() {
        movePlayer(9.2, 28); score = ticks + bonus;
        if (--spawnCooldown <= 0) {
            // The three lanes start at x 76, 276 and 476, so the 48-wide cars are centred on 100,
            // 300 and 500.
            double x = 76 + random.nextInt(3) * 200;
            obstacles.add(new Sprite(x, -42, 48, 42, 0, 4.4 + Math.min(6, ticks / 360.0)));
            spawnCooldown = Math.max(10, 28 - ticks / 350) + random.nextInt(12);
        }
        for (var cars = obstacles.iterator(); cars.hasNext();) {
            Sprite car = cars.next(); car.y += car.vy;
            if (overlaps(playerX - 20, FIELD_HEIGHT - 50, 40, 42, car)) { endGame(); return; }
            // Each car that passes the bottom adds 75 on top of one point per step.
            if (car.y > FIELD_HEIGHT + 10) { cars.remove(); bonus += 75; }
        }
    }

    /**
     * 600 steps is the 30 seconds shown by renderTargetBlitz at 20 steps per second.
     */
    private void updateTargetBlitz() { if (ticks >= 600) endGame(); }

    private void spawnTarget() {
        // Size shrinks by one unit per 140 points, with a floor of 22 from 4200 points. The
        // placement keeps a margin of 12 on the left and right and 18 on the top and bottom.
        obstacles.clear(); double size = Math.max(22, 52 - score / 140.0);
        obstacles.add(new Sprite(12 + random.nextDouble() * (FIELD_WIDTH - size - 24), 18 + random.nextDouble() * (FIELD_HEIGHT - size - 36), size, size));
    }

    /**
     * Coordinates arrive already converted to field units by Viewport.
     */
    private void onTargetClick(double x, double y) {
        if (gameType != GameType.TARGET_BLITZ || gameOver || obstacles.isEmpty()) return;
        Sprite target = obstacles.get(0);
        if (x >= target.x && x <= target.x + target.width && y >= target.y && y <= target.y + target.height) {
            // The extra points follow the 40-step cycle: at tick 123 they are 40 − 3 = 37, so the
            // hit is worth 137. A miss costs 25, but the score never goes below 0.
            score += 100 + Math.max(0, 40 - ticks % 40); spawnTarget();
        } else score = Math.max(0, score - 25);
    }

    private void updateKeepUp() {
        // The ball sways around the centre, with an amplitude growing by ticks/4 up to 180 at tick
        // 720.
        ballX = FIELD_WIDTH / 2 + Math.sin(ticks / 18.0) * Math.min(180, ticks / 4.0);
        ballY += velocityY; velocityY += 0.58; score = ticks;
        // The ceiling bounce keeps 65% of the speed and turns it downward.
        if (ballY < 12) { ballY = 12; velocityY = Math.abs(velocityY) * 0.65; }
        if (ballY > FIELD_HEIGHT - 8) endGame();
    }

    private void kickBall() {
        // The kick replaces the velocity instead of adding to it, so repeated presses cannot
        // stack.
        if (gameType == GameType.KEEP_UP && !gameOver) velocityY = -8.1;
    }

    private void updateSpaceMash() { if (ticks >= 300) endGame(); }

    /**
     * Each press is worth 10; the bar in renderSpaceMash fills at 1000.
     */
    private void mash() { if (gameType == GameType.SPACE_MASH && !gameOver) score += 10; }

    private void flap() {
        if (gameType == GameType.FLAPPY && !gameOver) velocityY = -8.4;
    }

    /**
     * Keeps playerX at least margin units from either edge.
     */
    private void movePlayer(double speed, double margin) {
        if (leftHeld) playerX -= speed; if (rightHeld) playerX += speed;
        playerX = Math.max(margin, Math.min(FIELD_WIDTH - margin, playerX));
    }

    private void endGame() {
        // The guard makes later calls no-ops, so the record is saved and the score submitted only
        // once per round. A REACTION false start submits 0.
        if (gameOver) return; gameOver = true;
        ClientSettings settings = ConfigManager.get();
        if (score > settings.arcadeHighScore(gameType.key)) {
            settings.setArcadeHighScore(gameType.key, score); ConfigManager.save();
        }
        HolyHelperAccount.INSTANCE.submitScore(gameType.key, score);
    }

    /**
     * R restarts at any time. Arrows and WASD both move and send memory keys; pressMemoryKey and
     * fireBullet ignore other games themselves. GLFW digit codes are consecutive, so keys 1..4 map
     * to choices 0..3.
     */
    @Override public boolean func_231046_a_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE) { func_231175_as__(); return true; }
        if (key == GLFW.GLFW_KEY_R) { reset(); return true; }
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_A) { leftHeld = true; pressMemoryKey(2); return true; }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_D) { rightHeld = true; pressMemoryKey(3); return true; }
        if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_W) { pressMemoryKey(0); flap(); return true; }
        if (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_S) { pressMemoryKey(1); return true; }
        if (key == GLFW.GLFW_KEY_SPACE) {
            if (gameType == GameType.STACK) dropBlock();
            else if (gameType == GameType.REACTION) react();
            else if (gameType == GameType.FLAPPY) flap();
            else if (gameType == GameType.KEEP_UP) kickBall();
            else if (gameType == GameType.SPACE_MASH) mash();
            else fireBullet();
            return true;
        }
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_4) { pickColor(key - GLFW.GLFW_KEY_1); return true; }
        return super.func_231046_a_(key, scan, mods);
    }

    /**
     * Clearing the flags here is what stops movePlayer and the paddle once a key is released.
     */
    @Override public boolean func_223281_a_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_A) { leftHeld = false; return true; }
        if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_D) { rightHeld = false; return true; }
        return super.func_223281_a_(key, scan, mods);
    }

    /**
     * Only button 0 is handled. COLOR_RUSH zones are computed in screen pixels from the same width
     * formula as arena(). For example, a window width of 834 gives width 760, x0 = 45 and zones
     * 186 wide, so mouse x 300 lands in zone 1.
     */
    @Override public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0 && gameType == GameType.FLAPPY) { flap(); return true; }
        if (button == 0 && gameType == GameType.STACK) { dropBlock(); return true; }
        if (button == 0 && gameType == GameType.REACTION) { react(); return true; }
        if (button == 0 && gameType == GameType.KEEP_UP) { kickBall(); return true; }
        if (button == 0 && gameType == GameType.SPACE_MASH) { mash(); return true; }
        if (button == 0 && gameType == GameType.TARGET_BLITZ) { Viewport v = arena(); onTargetClick(v.toLocalX(mouseX), v.toLocalY(mouseY)); return true; }
        if (button == 0 && gameType == GameType.COLOR_RUSH) {
            int width = Math.min(760, Math.max(320, field_230708_k_ - 34));
            int x0 = (field_230708_k_ - width) / 2 + 8, zone = (int)((mouseX - x0) / Math.max(1.0, (width - 16) / 4.0));
            if (zone >= 0 && zone < 4) { pickColor(zone); return true; }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    /**
     * The panel is 320..760 wide and 220..390 tall and centred. The field is inset 8 px on each
     * side, 34 at the top and 38 at the bottom for the title and hint. The render method repeats
     * these numbers, so both must change together for clicks to line up.
     */
    private Viewport arena() {
        int width = Math.min(760, Math.max(320, field_230708_k_ - 34));
        int height = Math.min(390, Math.max(220, field_230709_l_ - 42));
        int left = (field_230708_k_ - width) / 2, top = (field_230709_l_ - height) / 2;
        return new Viewport(left + 8, top + 34, width - 16, height - 72);
    }

    @Override public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partial) {
        MenuPainter.drawBackground(stack, field_230708_k_, field_230709_l_);
        int width = Math.min(760, Math.max(320, field_230708_k_ - 34));
        int height = Math.min(390, Math.max(220, field_230709_l_ - 42));
        int left = (field_230708_k_ - width) / 2, top = (field_230709_l_ - height) / 2, right = left + width, bottom = top + height;
        Viewport v = new Viewport(left + 8, top + 34, width - 16, height - 72);
        MenuPainter.drawPanel(stack, left, top, right, bottom, 18, false, MenuPainter.themeColor()); AbstractGui.func_238467_a_(stack, v.left, v.top, v.left + v.innerWidth, v.top + v.innerHeight, 0xF0080D18);
        switch (gameType) {
            case DODGE -> renderDodge(stack, v); case FLAPPY -> renderFlappy(stack, v); case PONG -> renderPong(stack, v, false);
            case BREAKOUT -> renderPong(stack, v, true); case STACK -> renderStack(stack, v); case REACTION -> renderReaction(stack, v);
            case MEMORY -> renderMemory(stack, v); case ASTEROIDS -> renderAsteroids(stack, v);
            case COLOR_RUSH -> renderColorRush(stack, v); case COIN_CATCH -> renderCoinCatch(stack, v);
            case LANE_RACER -> renderLaneRacer(stack, v); case TARGET_BLITZ -> renderTargetBlitz(stack, v);
            case KEEP_UP -> renderKeepUp(stack, v); case SPACE_MASH -> renderSpaceMash(stack, v);
        }
        field_230712_o_.func_238405_a_(stack, gameType.title, left + 14, top + 12, 0xFFB45CFF);
        // Showing the larger of score and the saved record makes a running score count as the
        // record before endGame saves it.
        String info = "Счёт: " + score + "   Рекорд: " + Math.max(score, ConfigManager.get().arcadeHighScore(gameType.key));
        field_230712_o_.func_238405_a_(stack, info, right - 14 - field_230712_o_.func_78256_a(info), top + 12, 0xFFF4F1FF);
        func_238471_a_(stack, field_230712_o_, gameType.hint, field_230708_k_ / 2, bottom - 21, 0xFFA9A5B5);
        if (gameOver) {
            int cx = field_230708_k_ / 2, cy = top + height / 2;
            AbstractGui.func_238467_a_(stack, cx - 112, cy - 36, cx + 112, cy + 36, 0xED121724);
            // A valid REACTION result is the only case where the score is positive at the end, and
            // it gets its own headline.
            func_238471_a_(stack, field_230712_o_, gameType == GameType.REACTION && score > 0 ? "РЕАКЦИЯ ЗАМЕРЕНА" : "ИГРА ОКОНЧЕНА", cx, cy - 17, 0xFFFF5C74);
            func_238471_a_(stack, field_230712_o_, "Счёт: " + score, cx, cy, 0xFFF4F1FF);
            func_238471_a_(stack, field_230712_o_, "R — ещё раз", cx, cy + 16, 0xFFA9A5B5);
        }
        super.func_230430_a_(stack, mouseX, mouseY, partial);
    }

    private void renderDodge(MatrixStack stack, Viewport v) {
        for (Sprite block : obstacles) fillRect(stack, v, block.x, block.y, block.width, block.height, 0xFFFF5C74);
        fillRect(stack, v, playerX - 14, FIELD_HEIGHT - 36, 28, 24, 0xFF55D9FF);
    }

    private void renderFlappy(MatrixStack stack, Viewport v) {
        for (Sprite pipe : obstacles) {
            fillRect(stack, v, pipe.x, 0, pipe.width, pipe.y - pipe.height * .5, 0xFF55E68A);
            fillRect(stack, v, pipe.x, pipe.y + pipe.height * .5, pipe.width, FIELD_HEIGHT - pipe.y, 0xFF55E68A);
        }
        // Drawn over the same x 93..117 span used in the collision test.
        fillRect(stack, v, 93, birdY - 10, 24, 20, 0xFFFFD45C);
        fillRect(stack, v, 111, birdY - 2, 10, 5, 0xFFFF5C74);
    }

    /**
     * Each brick is drawn 2 px inside the 56x16 cell that breakBrick tests, leaving visible gaps.
     * The paddle is drawn at y 270..280, inside the catch band.
     */
    private void renderPong(MatrixStack stack, Viewport v, boolean bricks) {
        if (bricks) for (int row = 0; row < brickGrid.length; row++) for (int col = 0; col < brickGrid[row].length; col++) if (brickGrid[row][col])
            fillRect(stack, v, 22 + col * 56.0, 31 + row * 16.0, 51, 12, PALETTE[row % PALETTE.length]);
        fillRect(stack, v, paddleX, FIELD_HEIGHT - 30, 92, 10, 0xFF55D9FF);
        fillRect(stack, v, ballX - 6, ballY - 6, 12, 12, 0xFFFFD45C);
    }

    private void renderStack(MatrixStack stack, Viewport v) {
        // The view scrolls so at most about twelve blocks show. For example, at stackCount 15,
        // first is 4: block 4 is drawn at the base y 278, block 15 at 69, and the swing at 50.
        int first = Math.max(0, stackCount - 11);
        for (int index = 0; index < stackBlocks.size(); index++) {
            Sprite block = stackBlocks.get(index);
            double y = FIELD_HEIGHT - 22 - (index - first) * 19.0;
            if (y >= 8 && y <= FIELD_HEIGHT - 10) fillRect(stack, v, block.x, y, block.width, block.height, PALETTE[index % PALETTE.length]);
        }
        double swingY = FIELD_HEIGHT - 22 - (stackCount + 1 - first) * 19.0;
        fillRect(stack, v, swingX, swingY, swingWidth, 18, 0xFFB45CFF);
    }

    private void renderReaction(MatrixStack stack, Viewport v) {
        fillRect(stack, v, 70, 45, 460, 210, signalGo ? 0xFF55E68A : 0xFFFF5C74);
        String text = signalGo ? "ЖМИ!" : "Жди зелёного...";
        func_238471_a_(stack, field_230712_o_, text, v.left + v.innerWidth / 2, v.top + v.innerHeight / 2 - 4, 0xFFFFFFFF);
    }

    private void renderMemory(MatrixStack stack, Viewport v) {
        int active = -1;
        if (showingSequence && !memorySequence.isEmpty()) {
            // Each entry gets a 14-step slot lit for 9 steps, and the 5 dark steps keep repeated
            // pads distinguishable. sequenceTick 30 lights entry 2.
            int entry = sequenceTick / 14, slotTick = sequenceTick % 14;
            if (entry < memorySequence.size() && slotTick < 9) active = memorySequence.get(entry);
        }
        double center = FIELD_WIDTH / 2, mid = FIELD_HEIGHT / 2;
        renderMemoryPad(stack, v, center - 45, mid - 112, 0, active); renderMemoryPad(stack, v, center - 45, mid + 22, 1, active);
        renderMemoryPad(stack, v, center - 118, mid - 45, 2, active); renderMemoryPad(stack, v, center + 28, mid - 45, 3, active);
    }

    private void renderMemoryPad(MatrixStack stack, Viewport v, double x, double y, int index, int active) {
        fillRect(stack, v, x, y, 90, 90, active == index ? PALETTE[index] : 0xFF283149);
        // The order matches the key mapping: 0 up, 1 down, 2 left, 3 right.
        String symbol = index == 0 ? "↑" : index == 1 ? "↓" : index == 2 ? "←" : "→";
        func_238471_a_(stack, field_230712_o_, symbol, v.toScreenX(x + 45), v.toScreenY(y + 41), 0xFFFFFFFF);
    }

    private void renderAsteroids(MatrixStack stack, Viewport v) {
        for (Sprite rock : obstacles) { fillRect(stack, v, rock.x, rock.y, rock.width, rock.height, 0xFF7F899E); fillRect(stack, v, rock.x + rock.width * .25, rock.y + rock.height * .2, rock.width * .22, rock.height * .18, 0xFF3A4254); }
        for (Sprite bullet : projectiles) fillRect(stack, v, bullet.x, bullet.y, bullet.width, bullet.height, 0xFFFFD45C);
        fillRect(stack, v, playerX - 15, FIELD_HEIGHT - 30, 30, 20, 0xFF55D9FF); fillRect(stack, v, playerX - 5, FIELD_HEIGHT - 42, 10, 18, 0xFFB45CFF);
    }

    private void renderColorRush(MatrixStack stack, Viewport v) {
        double zoneWidth = FIELD_WIDTH / 4.0;
        for (int i = 0; i < 4; i++) {
            fillRect(stack, v, i * zoneWidth + 4, 30, zoneWidth - 8, 240, PALETTE[i]);
            func_238471_a_(stack, field_230712_o_, Integer.toString(i + 1), v.toScreenX(i * zoneWidth + zoneWidth * .5), v.toScreenY(244), 0xFFFFFFFF);
        }
        int x0 = v.toScreenX(colorIndex * zoneWidth + 18), x1 = v.toScreenX((colorIndex + 1) * zoneWidth - 18);
        // The timer bar spans the target zone and shrinks in proportion to colorTimer over the
        // same maximum pickColor sets.
        int maxTime = Math.max(14, 64 - score / 140), barWidth = (int)Math.round((x1 - x0) * colorTimer / (double) maxTime);
        AbstractGui.func_238467_a_(stack, x0, v.toScreenY(42), x0 + Math.max(0, barWidth), v.toScreenY(50), 0xFFFFFFFF);
        func_238471_a_(stack, field_230712_o_, "ЦВЕТ " + (colorIndex + 1), v.left + v.innerWidth / 2, v.toScreenY(145), 0xFFFFFFFF);
    }

    private void renderCoinCatch(MatrixStack stack, Viewport v) {
        for (Sprite coin : obstacles) { fillRect(stack, v, coin.x, coin.y, coin.width, coin.height, 0xFFFFD45C); fillRect(stack, v, coin.x + coin.width * .35, coin.y + coin.height * .12, coin.width * .28, coin.height * .76, 0xFFFFF0A0); }
        for (Sprite bomb : projectiles) { fillRect(stack, v, bomb.x, bomb.y, bomb.width, bomb.height, 0xFFFF5C74); fillRect(stack, v, bomb.x + bomb.width * .42, bomb.y - 5, bomb.width * .16, 7, 0xFFFFD45C); }
        fillRect(stack, v, playerX - 31, FIELD_HEIGHT - 30, 62, 18, 0xFF55D9FF); fillRect(stack, v, playerX - 23, FIELD_HEIGHT - 37, 46, 8, 0xFFB45CFF);
    }

    private void renderLaneRacer(MatrixStack stack, Viewport v) {
        fillRect(stack, v, 52, 0, 496, FIELD_HEIGHT, 0xFF202634);
        for (int divider = 1; divider < 3; divider++) {
            double x = divider * 200.0;
            // Dashes at x 200 and 400 shift by ticks % 32 to give a scrolling road.
            for (int y = -20 + ticks % 32; y < FIELD_HEIGHT; y += 32) fillRect(stack, v, x - 3, y, 6, 17, 0x99FFFFFF);
        }
        fillRect(stack, v, 48, 0, 5, FIELD_HEIGHT, 0xFFFFD45C); fillRect(stack, v, 547, 0, 5, FIELD_HEIGHT, 0xFFFFD45C);
        for (Sprite car : obstacles) { fillRect(stack, v, car.x, car.y, car.width, car.height, 0xFFFF5C74); fillRect(stack, v, car.x + 6, car.y + 5, car.width - 12, 8, 0xFFFFB3BE); }
        fillRect(stack, v, playerX - 20, FIELD_HEIGHT - 50, 40, 42, 0xFF55D9FF); fillRect(stack, v, playerX - 13, FIELD_HEIGHT - 43, 26, 10, 0xFFB45CFF);
    }

    private void renderTargetBlitz(MatrixStack stack, Viewport v) {
        if (!obstacles.isEmpty()) { Sprite target = obstacles.get(0); fillRect(stack, v, target.x, target.y, target.width, target.height, 0xFFFF5C74); fillRect(stack, v, target.x + target.width * .19, target.y + target.height * .19, target.width * .62, target.height * .62, 0xFFFFFFFF); fillRect(stack, v, target.x + target.width * .36, target.y + target.height * .36, target.width * .28, target.height * .28, 0xFF55D9FF); }
        // Adding 19 rounds up: tick 590 still shows 1 second, and tick 0 shows 30.
        int seconds = Math.max(0, (600 - ticks + 19) / 20);
        func_238471_a_(stack, field_230712_o_, "Осталось: " + seconds + " сек.", v.left + v.innerWidth / 2, v.top + 8, 0xFFF4F1FF);
    }

    private void renderKeepUp(MatrixStack stack, Viewport v) {
        for (int y = 30; y < FIELD_HEIGHT - 20; y += 38) fillRect(stack, v, 40, y, FIELD_WIDTH - 80, 2, 0x243EDFFF);
        fillRect(stack, v, ballX - 12, ballY - 12, 24, 24, 0xFFFFD45C); fillRect(stack, v, ballX - 4, ballY - 4, 8, 8, 0xFFFFF3B5);
        // The red strip starts at y 291, matching the loss threshold of 292.
        fillRect(stack, v, 0, FIELD_HEIGHT - 9, FIELD_WIDTH, 9, 0xFFFF5C74);
    }

    private void renderSpaceMash(MatrixStack stack, Viewport v) {
        // Progress reaches full at 1000 points, which is 100 presses; the number shown below is
        // presses, score/10.
        double progress = Math.min(1, score / 1000.0);
        fillRect(stack, v, 75, 118, 450, 64, 0xFF202A3E); fillRect(stack, v, 82, 125, 436 * progress, 50, progress >= 1 ? 0xFF55E68A : 0xFFB45CFF);
        int seconds = Math.max(0, (300 - ticks + 19) / 20);
        func_238471_a_(stack, field_230712_o_, "ЖМИ SPACE / ЛКМ!  " + seconds + " сек.", v.left + v.innerWidth / 2, v.toScreenY(92), 0xFFFFFFFF);
        func_238471_a_(stack, field_230712_o_, Integer.toString(score / 10), v.left + v.innerWidth / 2, v.toScreenY(145), 0xFFFFFFFF);
    }

    private static void fillRect(MatrixStack stack, Viewport v, double x, double y, double width, double height, int color) {
        // Both corners are converted separately, so adjacent shapes stay aligned after rounding.
        AbstractGui.func_238467_a_(stack, v.toScreenX(x), v.toScreenY(y), v.toScreenX(x + width), v.toScreenY(y + height), color);
    }

    private static boolean overlaps(double x, double y, double width, double height, Sprite other) {
        // The inequalities are strict, so shapes that only touch at an edge do not collide.
        return x + width > other.x && x < other.x + other.width && y + height > other.y && y < other.y + other.height;
    }

    @Override public void func_231175_as__() { field_230706_i_.func_147108_a(parent); }
    @Override public boolean func_231177_au__() { return false; }

    /**
     * key names the stored high score and the submitted score, title is drawn in the header, and
     * hint is drawn at the bottom of the panel.
     */
    public enum GameType {
        DODGE("dodge_rain", "Dodge Rain", "A/D — движение   R — заново"),
        FLAPPY("flappy_holy", "Flappy Holy", "Space / W / ЛКМ — взмах   R — заново"),
        PONG("solo_pong", "Solo Pong", "A/D — ракетка   R — заново"),
        BREAKOUT("neon_breakout", "Neon Breakout", "A/D — платформа   R — заново"),
        STACK("tower_stack", "Tower Stack", "Space / ЛКМ — поставить блок   R — заново"),
        REACTION("reaction_test", "Reaction Test", "Дождитесь зелёного и нажмите Space / ЛКМ"),
        MEMORY("memory_wave", "Memory Wave", "Повторяйте последовательность стрелками / WASD"),
        ASTEROIDS("asteroid_guard", "Asteroid Guard", "A/D — движение   Space — выстрел   R — заново"),
        COLOR_RUSH("color_rush", "Color Rush", "Клавиши 1–4 или ЛКМ по нужному цвету"),
        COIN_CATCH("coin_catch", "Coin Catch", "A/D — ловить монеты и избегать бомб"),
        LANE_RACER("lane_racer", "Lane Racer", "A/D — манёвры на трассе   R — заново"),
        TARGET_BLITZ("target_blitz", "Target Blitz", "ЛКМ по мишеням — 30 секунд"),
        KEEP_UP("keep_up", "Keep It Up", "Space / ЛКМ — не дать шару упасть"),
        SPACE_MASH("space_mash", "Space Mash", "Space / ЛКМ — максимум нажатий за 15 секунд");
        private final String key, title, hint;
        GameType(String key, String title, String hint) { this.key = key; this.title = title; this.hint = hint; }
        public String id() { return key; }
        public String label() { return title; }
    }

    private static final class Sprite {
        /**
         * Position and vx are mutable so rocks can bounce; size and vy are fixed. The scored flag
         * is used only by FLAPPY pipes.
         */
        private double x, y, vx; private final double width, height, vy; private boolean scored;
        private Sprite(double x, double y, double width, double height) { this(x, y, width, height, 0, 0); }
        private Sprite(double x, double y, double width, double height, double vx, double vy) { this.x = x; this.y = y; this.width = width; this.height = height; this.vx = vx; this.vy = vy; }
    }

    // Maps the fixed 600x300 play field onto the on-screen arena and back.
    private static final class Viewport {
        private final int left, top, innerWidth, innerHeight;
        private Viewport(int left, int top, int innerWidth, int innerHeight) { this.left = left; this.top = top; this.innerWidth = innerWidth; this.innerHeight = innerHeight; }
        private int toScreenX(double x) { return left + (int)Math.round(x / FIELD_WIDTH * innerWidth); }
        private int toScreenY(double y) { return top + (int)Math.round(y / FIELD_HEIGHT * innerHeight); }
        /**
         * The inverse of toScreenX. With left 45 and innerWidth 744, field x 300 maps to 417 and
         * back. Math.max guards against division by zero.
         */
        private double toLocalX(double x) { return (x - left) * FIELD_WIDTH / Math.max(1, innerWidth); }
        private double toLocalY(double y) { return (y - top) * FIELD_HEIGHT / Math.max(1, innerHeight); }
    }
}
