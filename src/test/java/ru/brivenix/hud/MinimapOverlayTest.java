/*
 * Puts the player at the origin facing yaw 0 with two other players, and in the second test two
 * mobs, switches the minimap on through ClientSettings directly and captures a frame. It then
 * counts pixels near the chosen colours in a 7 × 7 window-pixel box where each entity should
 * appear. The helper at converts blocks east and south to window pixels at 4 per block, so checks
 * under rotation or another range pass adjusted block offsets. The coordinate line is checked
 * through the host's list of drawn text. Spawned entities are removed by id after each test, and
 * the host is reset.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.Frames.count;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// The HUD minimap shows the players around in their colour at their places, and the player's
// coordinates under it. The map is 128 GUI px at the top right, 6 px in: its centre at window pixel
// (714, 140); the default range of 32 blocks puts 4 window pixels to a block.
class MinimapOverlayTest {
    private static final int MX = 714, MY = 140;
    /**
     * Matches the player colour the first test sets, within 40.
     */
    private static final IntPredicate GREEN = Frames.near(0x30FF30, 40);

    @BeforeEach
    void inWorld() {
        HostPlayer.inWorld();
        NotificationOverlay.INSTANCE.clear();
        // With the player at x 0.5, z 0.5, player 8 at x 8.5 is 8 blocks east, and player 9 at z
        // -9.5 is 10 blocks north.
        run("move 0.5 64 0.5 0 0", "spawn player 8 8.5 64 0.5 East", "spawn player 9 0.5 64 -9.5 North");
    }

    @AfterEach
    void defaults() {
        // Ids 10 and 11 are the pig and the zombie of the mob test; all four ids are removed after
        // either test.
        Host.shared().minecraft().field_71441_e.func_73028_b(8);
        Host.shared().minecraft().field_71441_e.func_73028_b(9);
        Host.shared().minecraft().field_71441_e.func_73028_b(10);
        Host.shared().minecraft().field_71441_e.func_73028_b(11);
        HostPlayer.home();
    }

    /** Player-coloured pixels of the 7×7 box round a place on the map, in blocks east and south of the centre. */
    private static int at(BufferedImage map, int east, int south) {
        return at(map, east, south, GREEN);
    }

    private static int at(BufferedImage map, int east, int south, IntPredicate colour) {
        // At 4 window pixels per block, 8 blocks east gives x 746 and a box from 743 up to 750,
        // whose 7 × 7 = 49 pixels all count when a dot covers it.
        int x = MX + east * 4, y = MY + south * 4;
        return count(map, x - 3, y - 3, x + 4, y + 4, colour);
    }

    @Test
    void showsThePlayersAroundAtTheirPlacesAndTheCoordinates() {
        ClientSettings settings = ConfigManager.get();
        settings.setMinimapPlayerColor(0x30FF30);
        settings.setMinimapRotate(false);
        assertEquals(0, count(Frames.frame(), GREEN), "no map while off");
        // Coordinates are floored, so 0.5, 64, 0.5 shows as 0 64 0.
        assertFalse(HostPlayer.drawn().contains("0 64 0"));

        settings.setMinimapEnabled(true);
        BufferedImage north = Frames.frame();
        assertEquals(49, at(north, 8, 0), "East, 8 blocks east");
        assertEquals(49, at(north, 0, -10), "North, 10 blocks north");
        assertEquals(0, at(north, -8, 0) + at(north, 0, 10), "nobody west or south");
        assertTrue(HostPlayer.drawn().contains("0 64 0"), HostPlayer.drawn().toString());

        // Turned with the player, who faces south (yaw 0): ahead is up, east on the left, North (behind) at the bottom.
        settings.setMinimapRotate(true);
        BufferedImage turned = Frames.frame();
        assertEquals(49, at(turned, -8, 0), "East on the left when facing south");
        assertEquals(49, at(turned, 0, 10), "North behind, at the bottom");

        settings.setMinimapRange(64);
        // At range 64 a block is 2 window pixels, so player 8 sits 16 pixels off. In the helper's
        // 4-pixel units that is -4, with the map still turned.
        assertEquals(49, at(Frames.frame(), -4, 0), "half as far out at twice the range");

        run("move 10.5 70 -5.2 0 0");
        Frames.frame();
        // z -5.2 floors to -6.
        assertTrue(HostPlayer.drawn().contains("10 70 -6"), HostPlayer.drawn().toString());

        settings.setMinimapEnabled(false);
        assertEquals(0, count(Frames.frame(), GREEN), "gone when off");
        assertFalse(HostPlayer.drawn().contains("10 70 -6"));
    }

    @Test
    void showsMobsAsDotsInThePassiveAndHostileColours() {
        IntPredicate blue = Frames.near(0x3060FF, 40), red = Frames.near(0xFF3030, 40);
        ClientSettings settings = ConfigManager.get();
        settings.setMinimapPassiveColor(0x3060FF);
        settings.setMinimapHostileColor(0xFF3030);
        settings.setMinimapRotate(false);
        settings.setMinimapEnabled(true);
        run("spawn pig 10 -7.5 64 0.5", "spawn zombie 11 0.5 64 10.5");
        BufferedImage map = Frames.frame();
        // A mob's dot is 3×3 GUI px, 6×6 window px.
        assertEquals(36, at(map, -8, 0, blue), "the pig, 8 blocks west, in the passive colour");
        assertEquals(36, at(map, 0, 10, red), "the zombie, 10 blocks south, in the hostile colour");
        assertEquals(0, at(map, -8, 0, red) + at(map, 0, 10, blue), "each in its own colour only");
        assertEquals(0, at(map, 8, 0, blue) + at(map, 8, 0, red), "the player East is not a mob");
    }
}
