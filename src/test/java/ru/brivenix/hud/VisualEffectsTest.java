/*
 * Checks VisualEffects features by writing their keys into the expansion store, then reading
 * colour counts, sampled pixels, strings drawn, sounds played or Minecraft fields. It borrows
 * count, pixel, sleep, the pure colours and HandPose from ClientEffectsTest, and each test starts
 * with the player placed by HostPlayer.inWorld and a move. colour and shows wrap the pattern most
 * world effects share: pick a fixed colour, check it is absent, switch on, run the trigger
 * commands, check it is present, switch off and check it is gone. A feature left on would spoil
 * later counts, so each check turns its feature off before the next.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.ClientEffectsTest.BLUE;
import static ru.brivenix.hud.ClientEffectsTest.GREEN;
import static ru.brivenix.hud.ClientEffectsTest.RED;
import static ru.brivenix.hud.ClientEffectsTest.count;
import static ru.brivenix.hud.ClientEffectsTest.pixel;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;
import stubs.host.Host;

// VisualEffects: the 24 BETA2 features (hud.Feature, the pages of SettingsScreen), each
// switched on through the keys its page writes, seen on its trigger in the frame's pixels, the
// strings drawn or the game's state; and gone once it is off.
class VisualEffectsTest {
    /**
     * Fetched again before each test from ConfigManager.
     */
    private SettingsStore store;

    @BeforeEach
    void fresh() {
        HostPlayer.inWorld();
        run("move 0.5 64 0.5 0 45");
        store = ConfigManager.get().expansion();
    }

    @AfterAll
    static void defaults() {
        HostPlayer.home();
    }

    /** The channels of a colour that are lit (over 60), as full channels. */
    private static int hue(int rgb) {
        int hue = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            // Each channel over 60 becomes 255 and the rest 0, so a dimmed or blended colour
            // compares with RED, BLUE or RED | BLUE; 0x9A1088 gives 0xFF00FF.
            hue |= (rgb >> shift & 255) > 60 ? 255 << shift : 0;
        }
        return hue;
    }

    /** One fixed colour for a feature's colour block. */
    private void colour(String feature, int rgb) {
        // Mode choice 1 of 2, then the first custom colour slot; keys are built as beta2_, the
        // feature name and a suffix.
        store.setChoice("beta2_" + feature + "_color_mode", 1, 2);
        store.setColor("beta2_" + feature + "_custom_colors_1", rgb);
    }

    /** On, after the commands the feature shows in its colour; off, it is gone. */
    private void shows(Feature feature, int rgb, String... commands) {
        // The before check also proves no earlier feature left this colour on screen.
        assertEquals(0, count(rgb), feature + " before");
        store.setEnabled(feature.key(), true);
        run(commands);
        // 300 ms of real time pass between the trigger commands and the shot.
        ClientEffectsTest.sleep(300);
        assertTrue(count(rgb) > 20, feature + " shows");
        // Switched off before returning so this colour cannot leak into the next feature's before
        // check.
        store.setEnabled(feature.key(), false);
        assertEquals(0, count(rgb), feature + " gone");
    }

    @Test
    void worldEffects() {
        // The crystal is spawned first, so END_CRYSTAL needs no trigger command.
        run("spawn crystal 20 0.5 64 4");
        colour("end_crystal", RED);
        shows(Feature.END_CRYSTAL, RED);
        // Bob, entity 21, is the target of the hit, target, friend and kill checks.
        run("spawn player 21 0.5 64 3 Bob");
        colour("hit_bubbles", GREEN);
        shows(Feature.HIT_BUBBLES, GREEN, "attack 21");
        colour("hit_particles", BLUE);
        shows(Feature.HIT_PARTICLES, BLUE, "attack 21");
        // Hitboxes keep their colour under their own key, so colour() is not used.
        store.setChoice("beta2_hitboxes_color_mode", 1, 2);
        store.setColor("beta2_hitboxes_hitbox_color", RED);
        shows(Feature.HITBOXES, RED);
        colour("target_render", GREEN);
        shows(Feature.TARGET_RENDER, GREEN, "look 21");
        // Bob is a friend only for the next check and is removed at once.
        ConfigManager.get().addFriend("Bob");
        colour("friends_target_render", BLUE);
        shows(Feature.FRIENDS_TARGET_RENDER, BLUE);
        ConfigManager.get().removeFriend("Bob");
        colour("kill_effect", RED);
        // The kill check comes last among those using Bob, as it removes him.
        shows(Feature.KILL_EFFECT, RED, "kill 21", "tick");

        run("move 0.5 64 0.5 0 80");
        colour("jump_circles", GREEN);
        shows(Feature.JUMP_CIRCLES, GREEN, "jump", "tick");
        colour("trails", BLUE);
        // The player is moved along z and back with ticks between, so the trail has positions to
        // follow.
        shows(Feature.TRAILS, BLUE, "move 0.5 64 2 0 80", "tick", "move 0.5 64 4 0 80", "tick", "move 0.5 64 0.5 0 80");
        run("move 0.5 64 0.5 0 -60");
        colour("china_hat", RED);
        // The own hat only outside first person.
        store.setEnabled(Feature.CHINA_HAT.key(), true);
        // With the switch on in first person, no red may appear.
        assertEquals(0, count(RED), "not on the own head in first person");
        store.setEnabled(Feature.CHINA_HAT.key(), false);
        // F5 changes the camera view; the two presses after shows complete the game's cycle of
        // three views back to first person.
        run("key F5");
        shows(Feature.CHINA_HAT, RED);
        run("key F5", "key F5");
        run("move 0.5 64 0.5 0 20");
        store.setColor("beta2_gps_distance_color", GREEN);
        shows(Feature.GPS, GREEN, "tick");
        store.setChoice("beta2_trinket_icon_color_mode", 1, 2);
        store.setColor("beta2_trinket_icon_color", BLUE);
        // The trinket's trail is turned off so only its blue icon is counted.
        store.setEnabled("beta2_trinket_enable_trail", false);
        run("move 0.5 64 0.5 90 30");
        shows(Feature.TRINKET, BLUE, "tick 20");
        colour("ambient_particles", RED);
        shows(Feature.AMBIENT_PARTICLES, RED, "tick 3");
    }

    // A totem that a player ten blocks away pops: the burst rises at that player, not at the local player's feet.
    @Test
    void totemParticlesAtTheirPlayer() {
        // The sound below plays at z 3, ten blocks from this z of -7; the second move changes the
        // view so that point is in the frame.
        run("move 0.5 64 -7 180 80");
        store.setColor("beta2_totem_particles_custom_colors_1", BLUE);
        store.setEnabled(Feature.TOTEM_PARTICLES.key(), true);
        // What the game does on another player's totem status: the sound is played where that player stands.
        Host.shared().minecraft().field_71441_e.func_184134_a(0.5, 64, 3, new SoundEvent(new ResourceLocation("item.totem.use")), SoundCategory.PLAYERS, 1.0F, 1.0F, false);
        // A burst at the local player's own position would be counted from this view.
        assertEquals(0, count(BLUE), "nothing at the local player's feet");
        run("move 0.5 64 -7 0 10");
        assertTrue(count(BLUE) > 20, "the burst at the other player");
        store.setEnabled(Feature.TOTEM_PARTICLES.key(), false);
    }

    @Test
    void viewAndState() {
        Minecraft mc = Host.shared().minecraft();
        double gamma = mc.field_71474_y.field_74333_Y;
        store.setEnabled(Feature.BRIGHT.key(), true);
        store.setEnabled(Feature.TIME.key(), true);
        // 18 on the 0 to 24 scale is checked as 12000 of a 24000-tick day.
        store.setValue("beta2_time_time_setting", 18, 0, 24);
        run("tick");
        assertEquals(16.0D, mc.field_71474_y.field_74333_Y, "full brightness");
        assertEquals(12000L, mc.field_71441_e.func_72820_D() % 24000L, "18 o'clock");
        store.setValue("beta2_bright_bright_setting", 50, 0, 100);
        // The time switch goes off so the next tick checks brightness alone.
        store.setEnabled(Feature.TIME.key(), false);
        run("tick");
        // 50 of 100 is checked as gamma 8.5, where the default setting gave 16.0.
        assertEquals(8.5D, mc.field_71474_y.field_74333_Y, "half brightness");
        store.setEnabled(Feature.BRIGHT.key(), false);
        run("tick");
        assertEquals(gamma, mc.field_71474_y.field_74333_Y);

        int middle = Host.WIDTH / 2;
        store.setEnabled("beta2_fog_use_custom_fog_color", true);
        store.setColor("beta2_fog_fog_color", RED);
        store.setEnabled(Feature.FOG.key(), true);
        // hue is compared instead of the raw pixel, since the fog shades the view.
        assertEquals(RED, hue(pixel(middle, 2)), "the fog colours the empty view");
        store.setEnabled("beta2_light_use_custom_light_color", true);
        store.setColor("beta2_light_light_color", BLUE);
        store.setEnabled(Feature.LIGHT.key(), true);
        // Blue light added to the red fog lights both channels past 60.
        assertEquals(RED | BLUE, hue(pixel(middle, 2)), "the light colour blends in");
        store.setEnabled(Feature.LIGHT.key(), false);

        store.setEnabled(Feature.ASPECT_RATIO.key(), true);
        store.setEnabled("beta2_aspect_ratio_use_preset", true);
        // Choice 3 of 4 is taken as the 21:9 preset; row 2 falls in the black bar while the middle
        // row still shows fog.
        store.setChoice("beta2_aspect_ratio_preset", 3, 4);
        assertEquals(0, pixel(middle, 2), "21:9 bars at the top");
        assertEquals(RED, hue(pixel(middle, Host.HEIGHT / 2)));
        store.setEnabled(Feature.ASPECT_RATIO.key(), false);
        // With the bars gone the top row shows fog again; fog off then leaves it black.
        assertEquals(RED, hue(pixel(middle, 2)));
        store.setEnabled(Feature.FOG.key(), false);
        assertEquals(0, pixel(middle, 2));

        store.setEnabled(Feature.HANDS_SHADER.key(), true);
        // The bottom row, Host.HEIGHT - 1, is checked for the bar.
        assertNotEquals(0, pixel(middle, Host.HEIGHT - 1), "the shader's bar under the hands");
        store.setEnabled(Feature.HANDS_SHADER.key(), false);
        assertEquals(0, pixel(middle, Host.HEIGHT - 1));

        run("spawn player 21 0.5 64 3 Bob", "tick");
        assertTrue(drawn().contains("Bob"));
        store.setEnabled(Feature.NAME_PROTECT.key(), true);
        // Text limited to 32 characters, shown in place of Bob's name.
        store.setText("beta2_name_protect_name_setting", "Hidden", 32);
        run("tick");
        assertTrue(drawn().contains("Hidden") && !drawn().contains("Bob"), drawn().toString());
        store.setEnabled(Feature.NAME_PROTECT.key(), false);

        // This first result is dropped, so the next one covers only the attack.
        mc.func_147118_V().takePlayed();
        run("attack 21");
        int sounds = mc.func_147118_V().takePlayed().size();
        store.setEnabled(Feature.HIT_SOUNDS.key(), true);
        // Ten ticks pass before the second attack, which must play exactly one sound more than the
        // vanilla attack did.
        run("tick 10", "attack 21");
        assertEquals(sounds + 1, mc.func_147118_V().takePlayed().size(), "the hit sound");
        store.setEnabled(Feature.HIT_SOUNDS.key(), false);

        ClientEffectsTest.HandPose hand = new ClientEffectsTest.HandPose();
        MinecraftForge.EVENT_BUS.register(hand);
        try {
            store.setEnabled(Feature.HAND_TWEAKS.key(), true);
            // 50 on the -100 to 100 scale moves the main hand 0.5 in x, the value over 100.
            store.setValue("beta2_hand_tweaks_main_hand_x", 50, -100, 100);
            assertEquals(0.5F, hand.frame().offset.func_195910_a(), 1.0E-4F, "the main hand moved");
            // offHand comes from the same frame that frame() just rendered.
            assertEquals(0.0F, hand.offHand.func_195910_a(), 1.0E-4F, "the off hand did not");
            store.setEnabled(Feature.HAND_TWEAKS.key(), false);
            assertEquals(0.0F, hand.frame().offset.func_195910_a(), 1.0E-4F);
        } finally {
            // Unregistered even on failure, so later tests see no extra listener.
            MinecraftForge.EVENT_BUS.unregister(hand);
        }
    }
}
