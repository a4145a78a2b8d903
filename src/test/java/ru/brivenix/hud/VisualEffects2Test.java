/*
 * Runs each VisualEffects2 effect end to end on the host. Settings are written straight into the
 * expansion SettingsStore, the trigger is played through host commands or by calling game objects,
 * and a screenshot is read back. seen scans every pixel for the target hue scaled to that pixel's
 * brightness, so faint, alpha-blended pixels still count, and it returns a count and a bounding
 * box used to compare sizes. Each test starts from fresh, which leaves and rejoins, because
 * effects are dropped when there is no world; the host is reset only once, after all tests.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ListMode;
import ru.brivenix.settings.SettingsStore;
import stubs.host.Host;

// VisualEffects2 as the player sees it: each effect switched on through the keys its
// settings page writes, on its trigger, in the frame's pixels (the world is black, so an effect's
// pixels are its colour scaled by its alpha) or in the strings drawn; and nothing once it is off.
class VisualEffects2Test {
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;
    /** The fragments' colour (VisualEffects2's accent) and totem style 11's (the totem page has no colour row). */
    private static final int ACCENT = 0xB45CFF, TOTEM = 0x5CE1FF;
    /**
     * Placed both for the ore-glow scan and as the block that breakBlock breaks.
     */
    private static final Block COAL_ORE = new Block("coal_ore", false, true, 3.0F);
    @TempDir
    static Path dir;
    /**
     * Keeps every screenshot file name unique, so an older image is never read back.
     */
    private static int shots;
    private SettingsStore store;

    /** A fresh world (VisualEffects2 drops its effects on leaving), defaults, the player looking 45° down. */
    @BeforeEach
    void freshWorld() {
        HostPlayer.inWorld();
        fresh(45);
        store = ConfigManager.get().expansion();
    }

    @AfterAll
    static void defaults() {
        HostPlayer.home();
    }

    /** Leaves (a tick without a world drops every effect), joins again and looks that far down. */
    private static void fresh(int pitch) {
        // The tick between leave and join runs with no world, which clears the effects; move then
        // sets the position and pitch.
        run("leave", "tick", "join", "move 0.5 64 0.5 0 " + pitch);
    }

    /** Ticks once more and reads the frame: {pixels of that colour, min x, max x, min y, max y}. */
    private static int[] seen(int rgb) {
        File file = dir.resolve("shot" + shots++ + ".png").toFile();
        run("tick", "shot " + file);
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Starts with a count of 0, minimums at MAX_VALUE and maximums at -1, so the first match
        // sets both bounds.
        int[] found = {0, Integer.MAX_VALUE, -1, Integer.MAX_VALUE, -1};
        // The target's brightest channel; for RED (0xFF0000) top is 255.
        int top = Math.max(rgb >> 16 & 255, Math.max(rgb >> 8 & 255, rgb & 255));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                int k = Math.max(p >> 16 & 255, Math.max(p >> 8 & 255, p & 255));
                // Pixels darker than 40 never match, so the black world is never counted.
                boolean match = k >= 40;
                for (int shift = 0; shift <= 16 && match; shift += 8) {
                    // Each channel must lie within k/4 + 10 of the target channel scaled to the
                    // pixel's brightness k. For RED and pixel 0x800000: k is 128, the expected red
                    // is 255 * 128 / 255 = 128 and the expected green and blue are 0, with a
                    // tolerance of 42, so it matches; 0x808080 fails on green (128 against 0).
                    match = Math.abs((p >> shift & 255) - (rgb >> shift & 255) * k / top) <= k / 4 + 10;
                }
                if (match) {
                    found[0]++;
                    found[1] = Math.min(found[1], x);
                    found[2] = Math.max(found[2], x);
                    found[3] = Math.min(found[3], y);
                    found[4] = Math.max(found[4], y);
                }
            }
        }
        return found;
    }

    /** The colour of the middle of the next frame. */
    private static int middle() {
        File file = dir.resolve("shot" + shots++ + ".png").toFile();
        run("tick", "shot " + file);
        try {
            // Only the centre pixel, with alpha masked off.
            return ImageIO.read(file).getRGB(Host.WIDTH / 2, Host.HEIGHT / 2) & 0xFFFFFF;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int count(int rgb) {
        return seen(rgb)[0];
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Jumps and ticks until the player is on the ground again. */
    private static void jumpAndLand() {
        run("jump");
        // Stops as soon as the player is on the ground, or after 40 ticks at most.
        for (int i = 0; i < 40 && !Host.shared().minecraft().field_71439_g.func_233570_aj_(); i++) {
            run("tick");
        }
    }

    // JUMP (and the "Объёмный" rows of the jump page): the impulse on a jump, in its colour and
    // size; none standing, none when off.
    @Test
    void jumpImpulse() {
        // Looking 80° down keeps the area round the feet in view.
        fresh(80);
        store.setEnabled(SettingsStore.BETA_JUMP_VISUALS, true);
        store.setColor("beta_jump_color", RED);
        store.setValue("beta_jump_size", 40);
        // Before any jump, no pixel matches red.
        assertEquals(0, count(RED), "no jump, no impulse");
        run("jump");
        int[] small = seen(RED);
        assertTrue(small[0] > 20, "the impulse shows in its colour on a jump");

        fresh(80);
        store.setValue("beta_jump_size", 240);
        run("jump");
        int[] big = seen(RED);
        // At size 240 the red area is more than twice as wide as at size 40.
        assertTrue(big[2] - big[1] > (small[2] - small[1]) * 2, "the radius slider widens the rings");

        fresh(80);
        store.setEnabled(SettingsStore.BETA_JUMP_VISUALS, false);
        run("jump");
        assertEquals(0, count(RED), "off, a jump shows nothing");
    }

    // JUMP_WAVE: the wave spreads from a jump, in its colour; a full fill covers more than the
    // contour; off, nothing.
    @Test
    void jumpWave() {
        store.setEnabled(SettingsStore.BETA_JUMP_WAVE, true);
        store.setColor("beta_jump_wave_color", GREEN);
        store.setValue("beta_jump_wave_alpha", 255);
        store.setValue("beta_jump_wave_radius", 4);
        // A 5000 duration keeps the wave alive through the 400 ms wait.
        store.setValue("beta_jump_wave_duration", 5000);
        assertEquals(0, count(GREEN), "no jump, no wave");
        run("jump", "tick");
        // The frame is read after 400 ms of real time, not after a number of ticks.
        sleep(400);
        int contour = count(GREEN);
        assertTrue(contour > 20, "the contour wave shows in its colour");

        fresh(45);
        // Choice 2 of 4 is the full fill.
        store.setChoice("beta_jump_wave_style", 2, 4);
        run("jump", "tick");
        sleep(400);
        // The full fill needs more than three times the contour's red-free green pixel count.
        assertTrue(count(GREEN) > contour * 3, "the full fill covers far more than the contour");

        fresh(45);
        store.setEnabled(SettingsStore.BETA_JUMP_WAVE, false);
        run("jump", "tick");
        sleep(400);
        assertEquals(0, count(GREEN));
    }

    // Landing effects: landing from a jump (a low fall) shows the low profile in its colour;
    // with that profile off, or the page off, nothing.
    @Test
    void landing() {
        fresh(80);
        store.setEnabled(SettingsStore.LANDING_EFFECTS, true);
        store.setColor("landing_low", BLUE);
        store.setColor("landing_medium", RED);
        jumpAndLand();
        assertTrue(count(BLUE) > 20, "the low profile's ring on landing");
        // A jump's landing is a low fall, so the medium colour never shows.
        assertEquals(0, count(RED));

        // The profile switch is written before the rejoin; the store keeps it across leave and
        // join.
        store.setEnabled(SettingsStore.LANDING_LOW, false);
        fresh(80);
        jumpAndLand();
        assertEquals(0, count(BLUE), "the low profile switched off");

        store.setEnabled(SettingsStore.LANDING_LOW, true);
        store.setEnabled(SettingsStore.LANDING_EFFECTS, false);
        fresh(80);
        jumpAndLand();
        assertEquals(0, count(BLUE), "the page switched off");
    }

    /** Jumps, is lifted that far mid-flight (the host's `move` would end the flight) and falls back under the host's gravity. */
    private static void fallFrom(int height) {
        run("jump");
        ClientPlayerEntity player = Host.shared().minecraft().field_71439_g;
        // Moved to 64 + height while the jump's flight is under way.
        player.func_70107_b(0.5, 64 + height, 0.5);
        // Up to 100 ticks, enough for the 20-block fall.
        for (int i = 0; i < 100 && !player.func_233570_aj_(); i++) {
            run("tick");
        }
    }

    // Landing effects: a fall past landing_medium_height (5) shows the medium profile, past
    // landing_high_height (11) the high one, each in its colour; with the high profile off, a high fall none.
    @Test
    void landingFromHeight() {
        fresh(80);
        store.setEnabled(SettingsStore.LANDING_EFFECTS, true);
        store.setColor("landing_low", BLUE);
        store.setColor("landing_medium", RED);
        store.setColor("landing_high", GREEN);
        // 7 blocks is past the medium height of 5 and short of the high height of 11.
        fallFrom(7);
        assertTrue(count(RED) > 20, "the medium profile");
        assertEquals(0, count(BLUE) + count(GREEN));

        fresh(80);
        // 20 blocks is past the high height of 11.
        fallFrom(20);
        assertTrue(count(GREEN) > 20, "the high profile");
        assertEquals(0, count(BLUE) + count(RED));

        store.setEnabled(SettingsStore.LANDING_HIGH, false);
        fresh(80);
        fallFrom(20);
        // With the high profile off, a high fall shows nothing at all, not even the medium colour.
        assertEquals(0, count(BLUE) + count(RED) + count(GREEN), "the high profile switched off");
    }

    // Totem animations, ore glow and break fragments: the totem sound played, an enabled ore
    // near the player (found by the scan every 20 ticks), a block the player was hitting gone; each in
    // its colour, and nothing with its switch off.
    @Test
    void totemOreAndFragments() {
        // The HUD's notifications (a new session on each join) are drawn in the accent colour on dark grey.
        ConfigManager.get().setNotificationsEnabled(false);
        fresh(80);
        ClientPlayerEntity player = Host.shared().minecraft().field_71439_g;
        SoundEvent totemSound = new SoundEvent(new ResourceLocation("item.totem.use"));
        store.setEnabled(SettingsStore.TOTEM_ANIMATIONS, true);
        // Style 11, checked against the number of totem styles.
        store.setChoice("totem_style", 11, ru.brivenix.screen.VisualSettingsScreen2.TOTEM_STYLES.length);
        // The local player plays the sound, as the game does when a totem is used; the rings grow from the feet.
        player.func_184185_a(totemSound, 1.0F, 1.0F);
        // The rings are read after 300 ms of real time.
        sleep(300);
        assertTrue(count(TOTEM) > 20, "the totem animation");
        store.setEnabled(SettingsStore.TOTEM_ANIMATIONS, false);
        fresh(80);
        // Rejoining makes a new player object, so it is fetched again.
        player = Host.shared().minecraft().field_71439_g;
        player.func_184185_a(totemSound, 1.0F, 1.0F);
        sleep(300);
        assertEquals(0, count(TOTEM));

        run("move 0.5 64 0.5 0 45");
        // The ore sits two blocks off on each axis, in view while looking 45° down.
        BlockPos ore = new BlockPos(2, 64, 2);
        player.field_70170_p.func_175656_a(ore, COAL_ORE.func_176223_P());
        store.setEnabled(SettingsStore.ORE_GLOW, true);
        store.setOreColor(0, RED);
        // Twenty ticks are enough to reach the next ore scan.
        run("tick 20");
        assertTrue(count(RED) > 20, "the coal ore's box");
        store.setOreEnabled(0, false);
        run("tick 20");
        assertEquals(0, count(RED), "coal switched off on the ore page");
        store.setOreEnabled(0, true);
        store.setEnabled(SettingsStore.ORE_GLOW, false);
        // The master switch hides the box at once, without waiting for a scan.
        assertEquals(0, count(RED), "ore glow off");

        // BREAK_FRAGMENTS is still off here, so even a real break shows nothing.
        assertEquals(0, breakBlock(true), "no fragments without the switch");
        store.setEnabled(SettingsStore.BREAK_FRAGMENTS, true);
        // Style 5 adds a ring to the seeded shards, so some fragments always show.
        store.setChoice("fragment_style", 5, ru.brivenix.screen.VisualSettingsScreen2.FRAGMENT_STYLES.length);
        // Removing the block without the attack button held does not count as breaking it.
        assertEquals(0, breakBlock(false), "a block removed while not hitting it is not broken");
        assertTrue(breakBlock(true) > 20, "fragments of the broken block");
    }

    /** Puts a block under the crosshair, holds the attack button (or not) for a tick, removes the block: the fragments' pixels. */
    private static int breakBlock(boolean hitting) {
        fresh(45);
        BlockPos pos = new BlockPos(0, 64, 1);
        Host.shared().minecraft().field_71441_e.func_175656_a(pos, COAL_ORE.func_176223_P());
        run("move 0.5 64 0.5 0 45");
        if (hitting) {
            run("click 0 0 down");
        }
        run("tick");
        // The block turns to air while the button is still held, which is what counts as a break.
        Host.shared().minecraft().field_71441_e.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
        run("tick");
        if (hitting) {
            run("click 0 0 up");
        }
        // Fragments are drawn in the accent colour, so that colour is what gets counted.
        return count(ACCENT);
    }

    // Footsteps and TRAILS: moving leaves steps and a trail in their colours; standing
    // still adds none, and off there are none.
    @Test
    void movement() {
        store.setEnabled(SettingsStore.FOOTSTEPS, true);
        store.setColor("footstep", RED);
        store.setValue("footstep_interval", 1);
        store.setEnabled(SettingsStore.BETA_TRAILS, true);
        store.setColor("beta_trail_color", GREEN);
        assertEquals(0, count(RED), "standing still leaves no steps");
        // Walking: the host's move teleports, so the player's motion is set as walking sets it.
        Host.shared().minecraft().field_71439_g.func_213317_d(new Vector3d(0.0, 0.0, -0.2));
        // Setting the motion alone, with no change of position, is enough for a step to show.
        assertTrue(count(RED) > 20, "a step under the feet while moving");
        Host.shared().minecraft().field_71439_g.func_213317_d(Vector3d.field_186680_a);
        // Seven positions from x -3 to 3 at z 3, one tick each, lay a trail in front of the start.
        for (int x = -3; x <= 3; x++) {
            run("move " + x + " 64 3 0 45", "tick");
        }
        run("move 0.5 64 0.5 0 45");
        // Back at the start and looking at the trail, more than 100 green pixels show.
        assertTrue(count(GREEN) > 100, "the trail where the player walked");

        store.setEnabled(SettingsStore.FOOTSTEPS, false);
        store.setEnabled(SettingsStore.BETA_TRAILS, false);
        fresh(45);
        Host.shared().minecraft().field_71439_g.func_213317_d(new Vector3d(0.0, 0.0, -0.2));
        // The same walk with both switches off.
        for (int x = -3; x <= 3; x++) {
            run("move " + x + " 64 3 0 45", "tick");
        }
        run("move 0.5 64 0.5 0 45");
        assertEquals(0, count(RED));
        assertEquals(0, count(GREEN));
    }

    // Hit echo (styles 0-3) and HIT: attacking a player shows both in their colours;
    // off, an attack shows neither.
    @Test
    void attack() {
        // Player 5 stands 2.5 blocks in front of the host player.
        run("spawn player 5 0.5 64 2.5");
        store.setEnabled(SettingsStore.HIT_ECHO, true);
        store.setColor("hit_echo", RED);
        store.setEnabled(SettingsStore.BETA_HIT_EFFECTS, true);
        // Choice 1 of 4 draws the hit bubble.
        store.setChoice("beta_hit_style", 1, 4);
        store.setColor("beta_hit_color", GREEN);
        assertEquals(0, count(RED) + count(GREEN), "no attack, no echo");
        run("attack 5");
        assertTrue(count(RED) > 20, "the echo ring");
        assertTrue(count(GREEN) > 20, "the hit bubble");

        store.setEnabled(SettingsStore.HIT_ECHO, false);
        store.setEnabled(SettingsStore.BETA_HIT_EFFECTS, false);
        fresh(45);
        run("spawn player 5 0.5 64 2.5");
        run("attack 5");
        assertEquals(0, count(RED) + count(GREEN));
    }

    // Mob death: a killed entity bursts in the death colour; off, it does not.
    @Test
    void mobDeath() {
        store.setEnabled(SettingsStore.MOB_DEATH, true);
        store.setChoice("death_style", 3, ru.brivenix.screen.VisualSettingsScreen2.DEATH_STYLES.length);
        store.setColor("death", BLUE);
        run("spawn player 6 0.5 64 2.5");
        assertEquals(0, count(BLUE));
        // Before the kill, no pixel matches blue.
        run("kill 6", "tick");
        // The burst starts inside the body, which hides it, and spreads out over its time.
        sleep(300);
        assertTrue(count(BLUE) > 20, "the death burst");

        store.setEnabled(SettingsStore.MOB_DEATH, false);
        fresh(45);
        run("spawn player 6 0.5 64 2.5");
        run("kill 6", "tick");
        sleep(300);
        assertEquals(0, count(BLUE));
    }

    // Player aura (self, friends, others) and COSMETICS and ENVIRONMENT: shown with no
    // trigger, each in its colour, each gone when its switch is off.
    @Test
    void aurasHatAndEnvironment() {
        store.setEnabled(SettingsStore.PLAYER_AURA, true);
        store.setColor("aura_self", RED);
        store.setColor("aura_friends", BLUE);
        store.setColor("aura_others", GREEN);
        // Buddy, on the friend list, gets the friends' colour; Stranger gets the others' colour.
        ConfigManager.get().addFriend("Buddy");
        run("spawn player 7 1.5 64 3 Stranger", "spawn player 8 -0.5 64 3 Buddy");
        // The self, friend and other rings each show.
        assertTrue(count(RED) > 20 && count(BLUE) > 20 && count(GREEN) > 20, "one ring for each group");
        store.setEnabled(SettingsStore.AURA_OTHERS, false);
        assertEquals(0, count(GREEN), "the others' switch");
        assertTrue(count(RED) > 20);
        store.setEnabled(SettingsStore.PLAYER_AURA, false);
        // The page switch hides the remaining rings as well.
        assertEquals(0, count(RED) + count(BLUE), "the page's switch");

        store.setEnabled(SettingsStore.BETA_CHINA_HAT, true);
        store.setColor("beta_hat_color", RED);
        // Pitch -70 looks up toward where the cone would be.
        run("move 0.5 64 0.5 0 -70");
        assertEquals(0, count(RED), "not on the own head in first person");
        run("key F5");
        // After F5 the cone shows, with more than 100 red pixels.
        assertTrue(count(RED) > 100, "the cone over the head in third person");
        store.setEnabled(SettingsStore.BETA_CHINA_HAT, false);
        assertEquals(0, count(RED));
        // Two more presses cycle the view back to first person for the rest of the test.
        run("key F5", "key F5");

        store.setEnabled(SettingsStore.BETA_ENVIRONMENT, true);
        store.setColor("beta_environment_color", GREEN);
        store.setValue("beta_environment_density", 64);
        store.setValue("beta_environment_radius", 3);
        // Petals fall from 3..5 blocks above the feet: look up at them.
        run("move 0.5 64 0.5 0 -40", "tick 40");
        assertTrue(count(GREEN) > 20, "petals around the player");
        store.setEnabled(SettingsStore.BETA_ENVIRONMENT, false);
        assertEquals(0, count(GREEN));
    }

    // Inertial zoom: holding C narrows the view step by step (a player's aura ring grows on
    // screen) and letting go widens it again; off, C changes nothing.
    @Test
    void inertialZoom() {
        store.setEnabled(SettingsStore.PLAYER_AURA, true);
        store.setColor("aura_others", RED);
        // Player 7 stands 8 blocks ahead, and look aims at it.
        run("spawn player 7 0.5 64 8", "look 7");
        int[] normal = seen(RED);
        store.setEnabled(SettingsStore.INERTIAL_ZOOM, true);
        store.setValue("zoom_min_fov", 10);
        run("key C down");
        int[] first = seen(RED);
        run("tick 30");
        int[] zoomed = seen(RED);
        int width = normal[2] - normal[1];
        // The first frame after C goes down is already wider than normal, and after 30 ticks wider
        // still, so the zoom eases in.
        assertTrue(first[2] - first[1] > width && zoomed[2] - zoomed[1] > first[2] - first[1], "the zoom eases in");
        run("key C up", "tick 60");
        int[] back = seen(RED);
        // After C is released and 60 ticks pass, the ring's width is exactly the normal width
        // again.
        assertEquals(width, back[2] - back[1], "back to the normal view");
        store.setEnabled(SettingsStore.INERTIAL_ZOOM, false);
        run("key C down", "tick 30");
        int[] off = seen(RED);
        run("key C up");
        assertEquals(width, off[2] - off[1], "off, C does not zoom");
    }

    // World compass: the heading in the accent colour at the top, turning with the player;
    // gone when off.
    @Test
    void compass() {
        store.setEnabled(SettingsStore.WORLD_COMPASS, true);
        store.setChoice("compass_style", 1, 6);
        store.setColor("interface_accent", RED);
        run("move 0.5 64 0.5 0 0", "tick");
        assertTrue(run("text").contains("#FFFF0000 S 180°"), run("text"));
        run("move 0.5 64 0.5 90 0", "tick");
        assertTrue(drawn().contains("W 270°"), drawn().toString());
        store.setEnabled(SettingsStore.WORLD_COMPASS, false);
        run("tick");
        assertFalse(drawn().contains("W 270°"));
    }

    // Colour grading and menu transitions: the preset tints the whole view; a new screen starts
    // the transition's haze; off, neither.
    @Test
    void gradingAndTransitions() {
        // Half of all the pixels in the frame.
        int half = Host.WIDTH * Host.HEIGHT / 2;
        store.setEnabled(SettingsStore.COLOR_GRADING, true);
        // Preset 5 of 10, at full intensity and contrast.
        store.setChoice("color_preset", 5, 10);
        store.setValue("color_intensity", 100);
        store.setValue("color_contrast", 100);
        assertTrue(count(0xFF2FD0) > half, "the neon tint over the world");
        store.setEnabled(SettingsStore.COLOR_GRADING, false);
        assertEquals(0, count(0xFF2FD0));

        store.setEnabled(SettingsStore.MENU_TRANSITIONS, true);
        store.setChoice("transition_style", 3, 12);
        // Duration 40 keeps the haze on for the first frame read after the chat opens.
        store.setValue("transition_duration", 40);
        run("open chat");
        assertTrue(count(0xDDDDEE) > half, "the haze as the chat opens");
        run("key ESCAPE");
        store.setEnabled(SettingsStore.MENU_TRANSITIONS, false);
        run("open chat");
        // Fewer than 1000 matches leaves room for the chat's own text.
        assertTrue(count(0xDDDDEE) < 1000, "only the chat's own text");
        run("key ESCAPE");
    }

    // Item ESP: dropped items the filter allows get a box in the chosen colour and their name,
    // the others nothing; off, none.
    @Test
    void itemEsp() {
        ClientSettings settings = ConfigManager.get();
        settings.setItemEspEnabled(true);
        settings.setItemEspColor(RED);
        // A whitelist holding only the diamond.
        settings.setItemEspFilterMode(ListMode.WHITELIST);
        settings.addItemEspItem("minecraft:diamond");
        run("spawn item 9 0.5 64 3 diamond", "spawn item 10 1.5 64 3 stone");
        assertTrue(count(RED) > 20, "the box");
        List<String> names = drawn();
        assertTrue(names.contains("item.minecraft.diamond") && !names.contains("item.minecraft.stone"), names.toString());
        // The same list as a blacklist swaps which item gets its name drawn.
        settings.setItemEspFilterMode(ListMode.BLACKLIST);
        run("tick");
        names = drawn();
        assertTrue(!names.contains("item.minecraft.diamond") && names.contains("item.minecraft.stone"), names.toString());
        settings.setItemEspEnabled(false);
        // Off, neither the box nor the name is drawn.
        assertEquals(0, count(RED));
        assertFalse(drawn().contains("item.minecraft.stone"));
    }

    // The sky page's fog sliders: with "Цвет тумана" on, the game's linear fog runs from
    // fog_start to fog_end percent of the render distance, scaled by the visibility; off, the game's own.
    @Test
    void fogDistances() {
        // Render distance in chunks times 16 blocks.
        float far = Host.shared().minecraft().field_71474_y.field_151451_c * 16.0F;
        store.setValue("fog_start", 40);
        store.setValue("fog_end", 200);
        store.setValue("fog_visibility", 50);
        run("tick");
        // The game's own fog starts at 75% of that distance and ends at 100%.
        assertEquals(far * 0.75F, GL11.glGetFloat(GL11.GL_FOG_START), 0.01F, "off: the game's fog");
        assertEquals(far, GL11.glGetFloat(GL11.GL_FOG_END), 0.01F);
        ConfigManager.get().setFogColorEnabled(true);
        run("tick");
        // Start 40% times visibility 50% gives far * 0.2; end 200% times 50% gives far.
        assertEquals(far * 0.4F * 0.5F, GL11.glGetFloat(GL11.GL_FOG_START), 0.01F);
        assertEquals(far * 2.0F * 0.5F, GL11.glGetFloat(GL11.GL_FOG_END), 0.01F);
    }

    // FOG ("Градиентный туман", GradientFogModule joined by ModuleTickHandler): the fog colour,
    // and so the empty sky, leans to the chosen colour by the blend; off or at blend 0, the sky stays black.
    @Test
    void gradientFog() {
        store.setColor("beta_fog_color", RED);
        store.setValue("beta_fog_blend", 100);
        // Pulse 0 keeps the colour steady from frame to frame.
        store.setValue("beta_fog_pulse", 0);
        // Looking 30° up puts empty sky at the centre of the frame.
        run("move 0.5 64 0.5 0 -30");
        assertEquals(0, middle(), "off");
        store.setEnabled(SettingsStore.BETA_GRADIENT_FOG, true);
        run("tick");
        int sky = middle();
        // The red channel must be above 40 and more than twice the green and the blue.
        assertTrue((sky >> 16 & 255) > 40 && (sky >> 16 & 255) > 2 * (sky >> 8 & 255) && (sky >> 16 & 255) > 2 * (sky & 255),
                Integer.toHexString(sky));
        store.setValue("beta_fog_blend", 0);
        run("tick");
        assertEquals(0, middle(), "blend 0");
    }

    // Custom thunder: in a thunderstorm the flash-only style lights the screen now and then; off,
    // or with no storm, never. (The host has no thunder command: thunder is set on the world.)
    @Test
    void thunderFlash() {
        store.setEnabled(SettingsStore.CUSTOM_THUNDER, true);
        // Style 4 of 10 at frequency 20.
        store.setChoice("thunder_style", 4, 10);
        store.setValue("thunder_frequency", 20);
        assertFalse(flashWithin(100), "no storm, no flash");
        run("rain 1");
        // Thunder strength is set directly on the world.
        Host.shared().minecraft().field_71441_e.func_147442_i(1.0F);
        try {
            // Up to 400 frames are read while looking for a flash.
            assertTrue(flashWithin(400), "about one tick in thirty flashes");
            store.setEnabled(SettingsStore.CUSTOM_THUNDER, false);
            sleep(450);
            assertFalse(flashWithin(100));
        } finally {
            // Rain and thunder are reset even if an assertion fails, so later tests do not run in
            // a storm.
            run("rain 0");
            Host.shared().minecraft().field_71441_e.func_147442_i(0.0F);
        }
    }

    private static boolean flashWithin(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // A blue channel above 40 at the centre counts as a flash against the black world.
            if ((middle() & 0xFF) > 40) {
                return true;
            }
        }
        return false;
    }
}
