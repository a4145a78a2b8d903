/*
 * Drives the client through HostPlayer's text commands and writes keys into the expansion
 * SettingsStore. Each effect is then checked by coloured pixels counted in a screenshot, single
 * sampled pixels, strings drawn or fields on Minecraft. Each test starts from HostPlayer.inWorld
 * with the player moved to one fixed spot and view. count and pixel each run one tick before the
 * screenshot, so a setting changed just before them shows in the frame they read. HandPose listens
 * to RenderHandEvent and keeps the hands' transformed vectors; VisualEffectsTest reuses it with
 * the colours, count, pixel and sleep.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector4f;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;
import stubs.host.Host;

// ClientEffects: the ten BETA pages of FeatureSettingsScreen, each switched on through the
// keys its page writes, seen on its trigger in the frame (the world is black, so an effect's pixels
// are its colour), in the strings drawn or in the game's state; and gone once its switch is off.
class ClientEffectsTest {
    /**
     * Pure channel colours; count scales them to each pixel's brightness, so one of them matches
     * its own shades and not the other two.
     */
    static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;
    /**
     * Fetched again before each test; the tests switch effects by writing keys here.
     */
    private SettingsStore store;

    @BeforeEach
    void fresh() {
        HostPlayer.inWorld();
        // Same position and view in every test, so pixel positions and counts compare from test to
        // test.
        run("move 0.5 64 0.5 0 45");
        store = ConfigManager.get().expansion();
    }

    @AfterAll
    static void defaults() {
        // Returns the shared host through HostPlayer once the whole class is done.
        HostPlayer.home();
    }

    private static BufferedImage shot() {
        try {
            File file = File.createTempFile("shot", ".png");
            // The tick comes before the shot, so the saved frame already reflects the latest
            // settings; the temp file is deleted after reading and an IO failure fails the test.
            run("tick", "shot " + file);
            BufferedImage image = ImageIO.read(file);
            file.delete();
            return image;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Ticks once more and counts the pixels of that colour, at any brightness. */
    static int count(int rgb) {
        BufferedImage image = shot();
        // top is the wanted colour's brightest channel, the divisor that scales it to a pixel's
        // brightness, so rgb must not be black.
        int top = Math.max(rgb >> 16 & 255, Math.max(rgb >> 8 & 255, rgb & 255));
        int found = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                int k = Math.max(p >> 16 & 255, Math.max(p >> 8 & 255, p & 255));
                // Pixels whose brightest channel is under 40 are background and never count.
                boolean match = k >= 40;
                for (int shift = 0; shift <= 16 && match; shift += 8) {
                    // Each channel must lie within k/4+10 of the wanted channel scaled to
                    // brightness k, and the loop stops at the first miss; for RED, 0x800000 has k
                    // 128 and matches exactly, while 0x808080 fails on green, |128 - 0| being over
                    // 42.
                    match = Math.abs((p >> shift & 255) - (rgb >> shift & 255) * k / top) <= k / 4 + 10;
                }
                found += match ? 1 : 0;
            }
        }
        return found;
    }

    /** The colour of a pixel of the next frame. */
    static int pixel(int x, int y) {
        // Alpha is masked off so the result compares with plain 0xRRGGBB constants.
        return shot().getRGB(x, y) & 0xFFFFFF;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** Where the main hand is drawn: its pose's offset and where its x axis points; the off hand's offset. */
    public static final class HandPose {
        /**
         * The main hand's matrix applied to the origin, its translation; tests read its x.
         */
        Vector4f offset;
        /**
         * The x unit direction with w 0, so the matrix turns it without moving it; the tests take
         * an x of 1.0 as the hand at rest.
         */
        Vector4f side;
        /**
         * Set by any event whose hand is not MAIN_HAND; the fields stay null until such an event
         * fires.
         */
        Vector4f offHand;

        /**
         * LOWEST priority runs this listener after the others on the event, so the matrix already
         * holds every other listener's change.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onHand(RenderHandEvent event) {
            if (event.getHand() == Hand.MAIN_HAND) {
                offset = new Vector4f(0.0F, 0.0F, 0.0F, 1.0F);
                // The vector is transformed by the matrix taken from the event's stack and kept in
                // the field.
                offset.func_229372_a_(event.getMatrixStack().func_227866_c_().func_227870_a_());
                side = new Vector4f(1.0F, 0.0F, 0.0F, 0.0F);
                side.func_229372_a_(event.getMatrixStack().func_227866_c_().func_227870_a_());
            } else {
                offHand = new Vector4f(0.0F, 0.0F, 0.0F, 1.0F);
                offHand.func_229372_a_(event.getMatrixStack().func_227866_c_().func_227870_a_());
            }
        }

        HandPose frame() {
            // One tick renders a new frame, so the fields hold that frame's pose; returning this
            // allows hand.frame().offset.
            run("tick");
            return this;
        }
    }

    // AMBIENCE, CUSTOM_FOG, REMOVALS: the game's state and the fog the frame is cleared with.
    @Test
    void ambienceFogAndRemovals() {
        Minecraft mc = Host.shared().minecraft();
        // Saved so the test can prove gamma returns once the ambience switch is off.
        double gamma = mc.field_71474_y.field_74333_Y;
        store.setEnabled("beta_ambience", true);
        store.setEnabled("beta_ambience_time_enabled", true);
        // 6000 within 0 to 24000; the world time is then checked modulo a day of 24000 ticks.
        store.setValue("beta_ambience_time", 6000, 0, 24000);
        run("tick");
        assertEquals(16.0D, mc.field_71474_y.field_74333_Y, "a bright world");
        assertEquals(6000L, mc.field_71441_e.func_72820_D() % 24000L, "a fixed time");
        // Only the master switch goes off while the time key stays on, and gamma must still come
        // back.
        store.setEnabled("beta_ambience", false);
        run("tick");
        assertEquals(gamma, mc.field_71474_y.field_74333_Y, "the player's gamma back");

        store.setEnabled("beta_custom_fog", true);
        store.setColor("beta_custom_fog_color", RED);
        store.setValue("beta_custom_fog_strength", 100, 1, 100);
        assertEquals(RED, pixel(Host.WIDTH / 2, 10), "the fog colours the empty view");
        store.setValue("beta_custom_fog_strength", 50, 1, 100);
        // Both sides are compared as numbers, so the delta 0x010000 allows one step of red either
        // way around 0x80, half of 255.
        assertEquals(0x800000, pixel(Host.WIDTH / 2, 10), 0x010000, "half way from the game's black");
        store.setEnabled("beta_custom_fog", false);
        assertEquals(0, pixel(Host.WIDTH / 2, 10));

        store.setEnabled("beta_removals", true);
        store.setEnabled("beta_removals_hurtcam", true);
        store.setEnabled("beta_removals_weather", true);
        // The commands put the player in the state the switches must hide, and the tick lets the
        // effect act on it.
        run("hurt 1", "rain 1", "tick");
        assertEquals(0, mc.field_71439_g.field_70737_aN, "no hurt shake");
        assertEquals("rain 0.0\n", run("rain"), "no rain");
        // Turning off the master alone brings back both the hurt shake and the rain.
        store.setEnabled("beta_removals", false);
        run("hurt 1", "rain 1", "tick");
        assertTrue(mc.field_71439_g.field_70737_aN > 0 && run("rain").equals("rain 1.0\n"), "off");
        // Rain is cleared so it does not carry into later tests.
        run("rain 0");
    }

    // KILL_EFFECTS, PREDICTION, TNT_TIMER, WAYPOINTS, WORLD_PARTICLES: drawn in the world in their colours.
    @Test
    void worldEffects() {
        run("spawn player 6 0.5 64 3");
        store.setEnabled("beta_kill_effects", true);
        store.setColor("beta_kill_effect_color", RED);
        // count ticks first, so this zero shows nothing is drawn before a death.
        assertEquals(0, count(RED), "no death, no burst");
        run("kill 6");
        // More than 20 matching pixels is the bar for an effect being on screen, here and in every
        // later check.
        assertTrue(count(RED) > 20, "the burst where it died");
        store.setEnabled("beta_kill_effects", false);
        assertEquals(0, count(RED));

        store.setEnabled("beta_prediction", true);
        store.setColor("beta_prediction_color", GREEN);
        run("spawn pearl 12 0.5 66 3");
        // Entity 12, the pearl, gets this vector so the prediction has a path to draw.
        Host.shared().minecraft().field_71441_e.func_73045_a(12).func_213317_d(new Vector3d(0.0D, 0.2D, 0.4D));
        assertTrue(count(GREEN) > 20, "a thrown pearl's path");
        store.setEnabled("beta_prediction", false);
        assertEquals(0, count(GREEN));

        store.setEnabled("beta_tnt_timer", true);
        store.setColor("beta_tnt_timer_color", BLUE);
        run("spawn tnt 13 0.5 64 4", "tick 3");
        // The label must be TNT 3, a point, one digit and 5, then the letter с, alongside the blue
        // bar.
        assertTrue(drawn().stream().anyMatch(text -> text.matches("TNT 3\\.\\d5с")) && count(BLUE) > 20, "the fuse over the TNT and its bar");
        // The bar has its own key: with it off, the blue goes while the timer switch stays on.
        store.setEnabled("beta_tnt_timer_bar", false);
        assertEquals(0, count(BLUE), "the bar's own switch");
        store.setEnabled("beta_tnt_timer", false);
        // One frame with the switch off is rendered before the strings are checked.
        run("tick");
        assertFalse(drawn().stream().anyMatch(text -> text.startsWith("TNT ")));

        store.setEnabled("beta_waypoints", true);
        store.setColor("beta_waypoint_color", RED);
        store.setValue("beta_waypoint_z", 3, -30000, 30000);
        store.setEnabled("beta_waypoint_distance", true);
        assertTrue(count(RED) > 20 && drawn().contains("Точка · 3.0 м"), drawn().toString());
        store.setEnabled("beta_waypoints", false);
        assertEquals(0, count(RED));

        store.setEnabled("beta_world_particles", true);
        store.setColor("beta_world_particles_color", BLUE);
        // 160 is the top of the 8 to 160 range; radius 6 lies within 4 to 32.
        store.setValue("beta_world_particles_count", 160, 8, 160);
        store.setValue("beta_world_particles_radius", 6, 4, 32);
        run("tick 2");
        // Real time passes after the ticks before the cubes are counted.
        sleep(600);
        assertTrue(count(BLUE) > 20, "cubes around the player");
        store.setEnabled("beta_world_particles", false);
        assertEquals(0, count(BLUE));
    }

    // VIEW_MODEL and SWING_ANIMATION: where the main hand is drawn, at rest and in a swing.
    @Test
    void handPose() {
        HandPose hand = new HandPose();
        // Registered for this test only and unregistered in finally, so a failure leaves no
        // listener for later tests.
        MinecraftForge.EVENT_BUS.register(hand);
        try {
            assertEquals(0.0F, hand.frame().offset.func_195910_a(), 1.0E-4F);
            store.setEnabled("beta_view_model", true);
            store.setValue("beta_view_main_x", 150, -200, 200);
            // 150 on the -200 to 200 scale gives an x offset of 1.5, the value over 100.
            assertEquals(1.5F, hand.frame().offset.func_195910_a(), 1.0E-4F, "moved 1.5 to the side");
            store.setEnabled("beta_view_model", false);
            assertEquals(0.0F, hand.frame().offset.func_195910_a(), 1.0E-4F);

            run("spawn player 6 0.5 64 3");
            // Three ticks into a swing with the switch off give the vanilla reading compared
            // below.
            run("attack 6", "tick 3");
            float vanilla = hand.frame().side.func_195910_a();
            store.setEnabled("beta_swing_animation", true);
            // Ten ticks let the earlier swing end, so the hand is at rest.
            run("tick 10");
            assertEquals(1.0F, hand.frame().side.func_195910_a(), 1.0E-4F, "at rest, as it was");
            run("attack 6", "tick 3");
            // The same point of a new swing must differ from vanilla by more than 0.001.
            assertNotEquals(vanilla, hand.frame().side.func_195910_a(), 1.0E-3F, "the swing turns the hand");
        } finally {
            MinecraftForge.EVENT_BUS.unregister(hand);
        }
    }
}
