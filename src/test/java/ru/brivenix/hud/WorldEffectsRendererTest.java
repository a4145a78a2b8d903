/*
 * Switches ClientSettings effects on and reads rendered frames from Frames, judging each effect by
 * counting pixels that pass colour predicates within regions measured from the frame centre CX,
 * CY. Each test starts in the world with notifications cleared, and the value read by func_72820_D
 * is saved. Afterwards the test block is cleared, that value is restored, any held break is
 * released, and the player rejoins if left off the ground. Several checks use the same colour,
 * 0x30FF30, so the GREEN predicate catches both the full colour and its fades. The model test
 * builds its own OBJ files in the config folder and drives PlayerModelsScreen by its button
 * labels.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.Frames.CX;
import static ru.brivenix.hud.Frames.CY;
import static ru.brivenix.hud.Frames.count;
import static ru.brivenix.hud.Frames.near;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntPredicate;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.screen.PlayerModelsScreen;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// What WorldEffectsRenderer draws in the world when its settings are on: the jump,
// landing and trail waves, the custom sky parts, the block outline and break progress, the player models.
class WorldEffectsRendererTest {
    /**
     * The block test places stone here, and putBack resets it after every test whether it was used
     * or not.
     */
    private static final BlockPos BLOCK = new BlockPos(0, 64, 2);
    /** The chosen 0x30FF30, also where it fades over the black. */
    private static final IntPredicate GREEN = rgb -> (rgb >> 8 & 255) > 80 && (rgb >> 16 & 255) < (rgb >> 8 & 255) / 2
            && (rgb & 255) < (rgb >> 8 & 255) / 2;
    private final Minecraft mc = Host.shared().minecraft();
    /**
     * Read in inWorld and written back in putBack, so the sky test's changes do not carry over to
     * later tests.
     */
    private long dayTime;

    @BeforeEach
    void inWorld() {
        HostPlayer.inWorld();
        // Cleared so no notification is drawn into the frames being counted.
        NotificationOverlay.INSTANCE.clear();
        dayTime = mc.field_71441_e.func_72820_D();
    }

    @AfterEach
    void putBack() {
        mc.field_71441_e.func_175656_a(BLOCK, Blocks.field_150350_a.func_176223_P());
        mc.field_71441_e.func_72877_b(dayTime);
        // Undoes the held click of the block test, so no break stays in progress for the next
        // test.
        mc.field_71442_b.setHittingBlock(false);
        mc.field_71474_y.field_74312_F.func_225593_a_(false);
        // Uses the same check land relies on; a player still in the air is reset by leaving and
        // rejoining.
        if (!mc.field_71439_g.func_233570_aj_()) {
            run("leave", "join");
        }
        HostPlayer.home();
    }

    /** Ticks until the jump has landed. */
    private void land() {
        // Gives up after 40 ticks, then asserts; a jump that never lands fails here rather than
        // looping.
        for (int i = 0; i < 40 && !mc.field_71439_g.func_233570_aj_(); i++) {
            run("tick");
        }
        assertTrue(mc.field_71439_g.func_233570_aj_(), "landed");
    }

    /** Green pixels at least this far (window pixels) from the centre. */
    private static int beyond(BufferedImage image, int distance) {
        // Counts GREEN pixels at a Euclidean distance of at least distance from the centre. For
        // example, a pixel at CX + 90, CY + 120 lies exactly 150 away, so it counts for
        // beyond(image, 150).
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The mask drops alpha, so only RGB reaches the predicate.
                if (GREEN.test(image.getRGB(x, y) & 0xFFFFFF) && Math.hypot(x - CX, y - CY) >= distance) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    void jumpingAndLandingLeaveTheirWaves() throws InterruptedException {
        ClientSettings settings = ConfigManager.get();
        settings.setMovementEffectsColor(0x30FF30);
        // Pitch 90 looks straight down at the ground under the player.
        run("move 0.5 64 0.5 0 90");
        settings.setJumpVisualEnabled(true);
        run("jump");
        BufferedImage jump = Frames.frame();
        assertTrue(count(jump, GREEN) > 100, "the jump wave under the player");
        // The 40-by-40 box at the centre must stay empty, which is what makes the wave a ring.
        assertEquals(0, count(jump, CX - 20, CY - 20, CX + 20, CY + 20, GREEN), "a ring, not a disc");
        assertEquals(0, beyond(jump, 150), "the jump wave starts small");
        land();
        // 50 ms per tick plus a 100 ms margin; a 20-tick duration would wait 1100 ms.
        Thread.sleep(settings.jumpVisualDurationTicks() * 50L + 100);
        // The landing wave is still off here, so any green left would be the jump wave.
        assertEquals(0, count(Frames.frame(), GREEN), "the jump wave has faded; no landing wave while that is off");

        settings.setJumpVisualEnabled(false);
        settings.setLandingWaveEnabled(true);
        run("jump");
        assertEquals(0, count(Frames.frame(), GREEN), "no jump wave while that is off");
        // Both counts are taken straight after the jump, while the player is still in the air.
        assertEquals(0, count(Frames.frame(), GREEN), "nor a landing wave in the air");
        land();
        // Gives the landing wave 200 ms to appear.
        Thread.sleep(200);
        assertTrue(count(Frames.frame(), GREEN) > 100, "the landing wave");
    }

    @Test
    void aTrailFollowsTheMovingPlayer() {
        ClientSettings settings = ConfigManager.get();
        settings.setMovementEffectsColor(0x30FF30);
        settings.setMovementTrailEnabled(true);
        // Away from where other waves may still be fading.
        run("move 20.5 64 0.5 0 90", "tick 4");
        assertEquals(0, count(Frames.frame(), GREEN), "no trail on the ground");
        // The moves at y 64.5 keep the player off the ground, which is the only time the trail is
        // laid.
        run("jump", "tick 2", "move 21.5 64.5 0.5 0 90", "tick 2", "move 22.5 64.5 0.5 0 90", "tick");
        BufferedImage trail = Frames.frame();
        // Looking down, facing +Z: -X (where the player came from) is to the right.
        assertTrue(count(trail, CX - 60, CY - 60, CX + 60, CY + 60, GREEN) > 50, "a mark under the player");
        // The box 150 to 280 px right of centre covers the spot one block back along the path.
        assertTrue(count(trail, CX + 150, CY - 60, CX + 280, CY + 60, GREEN) > 50, "a mark where the player was");
        // The whole left strip, up to 60 px left of centre, must stay free of trail.
        assertEquals(0, count(trail, 0, 0, CX - 60, 480, GREEN), "none where the player has not been");
        settings.setMovementTrailEnabled(false);
        // Moves on with the trail off; the centre box must then hold no new mark.
        run("move 23.5 64.5 0.5 0 90", "tick 2");
        assertEquals(0, count(Frames.frame(), CX - 60, CY - 60, CX + 60, CY + 60, GREEN), "no new marks when off");
    }

    @Test
    void theCustomSkyPartsShowWhenOn() {
        ClientSettings settings = ConfigManager.get();
        // Pitch −90 looks straight up at the sky.
        run("move 0.5 64 0.5 0 -90");
        mc.field_71441_e.func_72877_b(6000);
        // Captured before any sky part is on, as the reference for the final check.
        BufferedImage plain = Frames.frame();
        settings.setCustomSunEnabled(true);
        settings.setCustomSunColor(0xFF3030);
        // More than 2000 of the 3600 pixels in the 60-by-60 centre box.
        assertTrue(count(Frames.frame(), CX - 30, CY - 30, CX + 30, CY + 30, near(0xFF3030, 40)) > 2000, "the sun overhead at noon");

        mc.field_71441_e.func_72877_b(18000);
        settings.setCustomMoonEnabled(true);
        settings.setCustomMoonColor(0x3030FF);
        settings.setCustomMoonAlpha(255);
        BufferedImage night = Frames.frame();
        assertTrue(count(night, CX - 30, CY - 30, CX + 30, CY + 30, near(0x3030FF, 40)) > 2000, "the moon overhead at midnight");
        // With the time at 18000, no sun-coloured pixel may appear anywhere.
        assertEquals(0, count(night, near(0xFF3030, 40)), "no sun at midnight");

        settings.setCustomStarsEnabled(true);
        settings.setCustomStarsTwinkle(false);
        settings.setCustomStarsAlpha(255);
        // Compared with night, taken before the stars were on, the frame needs more than 20 extra
        // near-white pixels.
        assertTrue(count(Frames.frame(), near(0xFFFFFF, 80)) > count(night, near(0xFFFFFF, 80)) + 20, "stars at night");

        settings.setSkyTintEnabled(true);
        settings.setSkyTintColor(0xFFFF00);
        settings.setSkyTintAlpha(255);
        // The top-left 100-by-100 box holds 10000 pixels, so over 9000 means more than 90 % is
        // tinted.
        assertTrue(count(Frames.frame(), 0, 0, 100, 100, near(0xFFFF00, 40)) > 9000, "the tint over the whole sky");

        settings.setSkyTintEnabled(false);
        settings.setCustomCloudsEnabled(true);
        BufferedImage clouds = Frames.frame();
        // The region 0, 0 to 854, 240 is the top half of an 854-by-480 frame.
        assertTrue(Frames.differing(night, clouds, 0, 0, 854, 240) > 20000, "clouds overhead");

        settings.setCustomCloudsEnabled(false);
        settings.setCustomStarsEnabled(false);
        settings.setCustomMoonEnabled(false);
        settings.setCustomSunEnabled(false);
        assertEquals(0, Frames.differing(plain, Frames.frame(), 0, 0, 854, 240), "nothing of them left when off");
    }

    @Test
    void theBlockOutlineAndBreakProgressShowWhenOn() {
        ClientSettings settings = ConfigManager.get();
        run("block 0 64 2 stone");
        run("move 0.5 64 0.5 0 30");
        settings.setBlockOverlayColor(0x30FF30);
        settings.setBreakProgressColor(0xFF3030);
        // Break progress is on from the start, so the first checks show it stays hidden while
        // nothing is being broken.
        settings.setBreakProgressEnabled(true);
        assertEquals(0, count(Frames.frame(), GREEN), "no outline while off");

        settings.setBlockOverlayEnabled(true);
        BufferedImage outline = Frames.frame();
        assertTrue(count(outline, GREEN) > 300, "the outline round the block looked at");
        assertEquals(0, count(outline, near(0xFF3030, 40)), "no break progress while not breaking");

        // The click is held down through 10 ticks of breaking.
        run("click 100 100 down", "tick 10");
        BufferedImage breaking = Frames.frame();
        assertTrue(count(breaking, near(0xFF3030, 40)) > 100, "the break progress on the block");
        // Expects a drawn percentage such as "35%", but not "0%".
        assertTrue(HostPlayer.drawn().stream().anyMatch(s -> s.matches("\\d+%") && !s.equals("0%")), HostPlayer.drawn().toString());

        settings.setBreakProgressEnabled(false);
        settings.setBlockOverlayEnabled(false);
        BufferedImage off = Frames.frame();
        assertEquals(0, count(off, GREEN) + count(off, near(0xFF3030, 40)), "both gone when off");
    }

    @Test
    void aModelChosenInPlayerModelsScreenIsDrawnInPlaceOfThePlayer() throws Exception {
        Path models = FMLPaths.CONFIGDIR.get().resolve("holyhelper").resolve("models");
        Files.createDirectories(models);
        // Kd 1 0.2 0.2 gives 255, 51, 51, which is 0xFF3333, the colour checked for the cube
        // below.
        Files.writeString(models.resolve("cube.mtl"), "newmtl red\nKd 1 0.2 0.2\n");
        // Eight corners of a unit cube and six four-sided faces, with the 1-based vertex indices
        // that OBJ uses.
        Files.writeString(models.resolve("cube.obj"), "mtllib cube.mtl\nusemtl red\n"
                + "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv 0 0 1\nv 1 0 1\nv 1 1 1\nv 0 1 1\n"
                + "f 1 2 3 4\nf 5 6 7 8\nf 1 2 6 5\nf 4 3 7 8\nf 1 4 8 5\nf 2 3 7 6\n");
        ConfigManager.get().setPlayerModelColor(0x30FF30);
        run("spawn player 7 0.5 64 4 Bob", "move 0.5 64 0.5 0 10");
        BufferedImage before = Frames.frame();
        // Before the switch, the name appears twice, as the message explains.
        assertEquals(2, HostPlayer.drawn().stream().filter("Bob"::equals).count(), "the vanilla name tag (its two layers)");
        assertEquals(0, count(before, GREEN));

        mc.func_147108_a(new PlayerModelsScreen(null));
        run("tick");
        click("Замена моделей");
        click("Кого менять");
        // A second click is needed, because one click does not reach the choice asserted below.
        click("Кого менять");
        assertEquals("Кого менять: Все видимые", HostPlayer.label("Кого менять"));
        run("key ESCAPE");
        BufferedImage robot = Frames.frame();
        assertTrue(count(robot, CX - 150, 0, CX + 150, 480, GREEN) > 1000, "the robot where Bob stands");
        assertEquals(1, HostPlayer.drawn().stream().filter("Bob"::equals).count(), "the model's name over it, no vanilla tag");

        mc.func_147108_a(new PlayerModelsScreen(null));
        run("tick");
        click("Перечитать OBJ");
        // Clicks through the model choices, 20 at most, until the label names cube.obj.
        for (int i = 0; i < 20 && !HostPlayer.label("Модель").equals("Модель: OBJ: cube.obj"); i++) {
            click("Модель");
        }
        assertEquals("Модель: OBJ: cube.obj", HostPlayer.label("Модель"));
        run("key ESCAPE");
        // Cleared again after the reload and the clicks, so the next frame shows only the world.
        NotificationOverlay.INSTANCE.clear();
        BufferedImage cube = Frames.frame();
        assertTrue(count(cube, CX - 150, 0, CX + 150, 480, near(0xFF3333, 40)) > 1000, "the OBJ cube where Bob stands");
        assertEquals(0, count(cube, GREEN), "instead of the robot");

        ConfigManager.get().setPlayerModelsEnabled(false);
        // With models off, the full 854-by-480 frame must match the one taken before any model was
        // chosen.
        assertEquals(0, Frames.differing(before, Frames.frame(), 0, 0, 854, 480), "gone when off");
        mc.field_71441_e.func_73028_b(7);
    }
}
