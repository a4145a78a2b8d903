/*
 * Checks the custom crosshair against screenshots of the shared host by comparing an 80-pixel box
 * round the centre as a text mask. It also checks that the vanilla crosshair's overlay event is
 * cancelled only while a custom crosshair is on. Styles are chosen by clicking through the effects
 * screen, so each label and each drawn shape is checked as the selection advances. The other tests
 * set ClientSettings or the expansion store directly and count pixels with the Frames helpers. The
 * pixel test locates the editor's grid from where the host reports the "Очистить" button, sets one
 * cell, and expects exactly that cell's pixels.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.Frames.CX;
import static ru.brivenix.hud.Frames.CY;
import static ru.brivenix.hud.Frames.count;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.screen.CrosshairEditorScreen;
import ru.brivenix.screen.EffectsSettingsScreen;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// The crosshair chosen in the effects settings (styles 0-16) and the pixel crosshair of the
// editor's grid, drawn at the screen centre instead of the vanilla one.
class CrosshairStylesTest {
    /** The centre box (window pixels) every style fits in at the default size and gap. */
    private static final int R = 40;

    @BeforeEach
    void inWorld() {
        HostPlayer.inWorld();
        // The session notice shown on joining lies over the centre.
        NotificationOverlay.INSTANCE.clear();
        // A fixed view, so the centre box has the same background in every frame that is compared.
        run("move 0.5 64 0.5 0 0");
    }

    @AfterAll
    static void defaults() {
        HostPlayer.home();
    }

    /** Whether the vanilla crosshair is cancelled this frame (the host draws none of its own). */
    private static boolean vanillaHidden() {
        // The event is posted directly; post returns true when a listener cancelled it, which is
        // read as the vanilla crosshair being hidden.
        return MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(new MatrixStack(),
                RenderGameOverlayEvent.ElementType.CROSSHAIRS));
    }

    /** The lit pixels of the centre box, as a picture to compare. */
    private static String centre(BufferedImage image) {
        // Row by row, one character per pixel, 80 by 80, so two masks are equal only when the same
        // pixels are lit.
        StringBuilder mask = new StringBuilder();
        for (int y = CY - R; y < CY + R; y++) {
            for (int x = CX - R; x < CX + R; x++) {
                mask.append(Frames.lit().test(image.getRGB(x, y) & 0xFFFFFF) ? '#' : '.');
            }
        }
        return mask.toString();
    }

    private static void openEffects() {
        // Opened straight on the crosshair page so the labels clicked below are present.
        Host.shared().minecraft().func_147108_a(new EffectsSettingsScreen(null, EffectsSettingsScreen.EffectsPage.CROSSHAIR));
        run("tick");
    }

    @Test
    void eachStyleChosenInTheSettingsIsDrawnInsteadOfTheVanillaOne() {
        // The centre with no custom crosshair, the baseline every style must differ from.
        String off = centre(Frames.frame());
        assertFalse(vanillaHidden());
        openEffects();
        click("Свой прицел");
        Map<String, Integer> seen = new HashMap<>();
        for (int style = 0; style < 17; style++) {
            // Each style's label must show its one-based number out of 20 followed by its name.
            assertTrue(HostPlayer.label("Стиль").startsWith("Стиль " + (style + 1) + "/20: " + CrosshairStyles.crosshairStyleLabel(style)),
                    HostPlayer.label("Стиль"));
            // Escape closes the screen so the next frame shows the crosshair alone.
            run("key ESCAPE");
            BufferedImage frame = Frames.frame();
            assertTrue(vanillaHidden(), "style " + style);
            String drawn = centre(frame);
            assertTrue(drawn.indexOf('#') >= 0 && !drawn.equals(off), "style " + style + " draws nothing at the centre");
            // put returns the style that already drew this exact mask, or null if none did, which
            // catches two styles that look alike.
            Integer same = seen.put(drawn, style);
            assertEquals(null, same, "style " + style + " looks like style " + same);
            openEffects();
            // Clicking the style button advances the selection by one before the next round.
            click("Стиль");
        }
        // Switching the custom crosshair off must restore the exact baseline mask and leave the
        // vanilla crosshair uncancelled.
        click("Свой прицел");
        run("key ESCAPE");
        assertEquals(off, centre(Frames.frame()), "the custom crosshair is gone when off");
        assertFalse(vanillaHidden());
    }

    // Style 17 ("Модуль 1") draws its ring and the dot at its centre.
    @Test
    void theFirstModuleCrosshairDrawsItsCentreDot() {
        ConfigManager.get().setCustomCrosshairEnabled(true);
        // Style 17 is set through the store with 100 as the choice's bound, since the loop above
        // stops at 16.
        ConfigManager.get().expansion().setChoice("crosshair_style", 17, 100);
        run("tick");
        // A 2 by 2 box at the very centre must contain at least one lit pixel.
        assertTrue(count(Frames.frame(), CX - 1, CY - 1, CX + 1, CY + 1, Frames.lit()) > 0, "the centre dot");
    }

    @Test
    void theCrosshairFollowsItsSettings() {
        ClientSettings settings = ConfigManager.get();
        settings.setCustomCrosshairEnabled(true);
        settings.setCustomCrosshairOutline(false);
        settings.setCustomCrosshairColor(0xFF3030);
        BufferedImage small = Frames.frame();
        // With the outline off, every lit pixel in the box must be the chosen colour within 40,
        // which the next assertion checks by comparing the two counts.
        int red = count(small, CX - R, CY - R, CX + R, CY + R, Frames.near(0xFF3030, 40));
        assertTrue(red > 0, "the chosen colour at the centre");
        assertEquals(red, count(small, CX - R, CY - R, CX + R, CY + R, Frames.lit()), "nothing but the chosen colour");

        settings.setCustomCrosshairSize(20);
        // A doubled box, since at size 20 the arms may reach past the default one.
        int longer = count(Frames.frame(), CX - 2 * R, CY - 2 * R, CX + 2 * R, CY + 2 * R, Frames.near(0xFF3030, 40));
        assertTrue(longer > red, "longer arms: " + longer + " vs " + red);

        settings.setCustomCrosshairSize(6);
        settings.setCustomCrosshairThickness(3);
        // Thickness 3 at size 6 must more than double the red count of the default crosshair.
        assertTrue(count(Frames.frame(), CX - R, CY - R, CX + R, CY + R, Frames.near(0xFF3030, 40)) > red * 2, "thicker arms");

        settings.setCustomCrosshairThickness(1);
        settings.setCustomCrosshairDot(false);
        // Thickness 1 with no dot leaves the 4 by 4 middle unlit, so the gap between the arms is
        // empty.
        assertEquals(0, count(Frames.frame(), CX - 2, CY - 2, CX + 2, CY + 2, Frames.lit()), "no dot, and the gap is empty");
    }

    @Test
    void thePixelCrosshairIsDrawnFromTheEditorsGrid() {
        ConfigManager.get().expansion().setEnabled("beta_custom_crosshair", true);
        BufferedImage cross = Frames.frame();
        assertTrue(vanillaHidden());
        // Before any editing, the editor's default pattern lights white pixels at the centre.
        assertTrue(count(cross, CX - 2, CY - 2, CX + 2, CY + 2, Frames.near(0xFFFFFF, 10)) > 0, "the editor's small cross");

        Host.shared().minecraft().func_147108_a(new CrosshairEditorScreen(null));
        run("tick");
        click("Очистить");
        // The grid: 15 cells of (height - 100) / 15 px, its bottom 10 px above the buttons' row.
        String[] clear = HostPlayer.lines(run("screen")).stream().filter(l -> l.contains("\"Очистить\"")).findFirst().orElseThrow()
                .split("\" ")[1].split(" ");
        // Cell size is (height - 100) / 15, kept between 5 and 11; a height of 280 gives 180 / 15
        // = 12, which is held at 11.
        int cell = Math.max(5, Math.min(11, (Host.shared().minecraft().field_71462_r.field_230709_l_ - 100) / 15));
        // The grid's left edge is the button's x, and its top is 15 cells plus 10 pixels above the
        // button's y.
        int gridX = Integer.parseInt(clear[0]), gridY = Integer.parseInt(clear[1]) - 15 * cell - 10;
        // Clicks the middle of cell (0, 0), the top-left one, after "Очистить" has emptied the
        // grid.
        run("click " + (gridX + cell / 2) + " " + (gridY + cell / 2));
        run("key ESCAPE");
        ConfigManager.get().expansion().setColor("beta_crosshair_color", 0x30FF30);

        // Cell (0, 0) at the default scale 2: 7 cells up and left of the middle one, centred on the screen.
        BufferedImage corner = Frames.frame();
        // CX / 2 is the centre in GUI units. The middle cell 7 starts one unit before it, so cell
        // (0, 0) starts 7 cells of 2 units earlier, and doubling turns that back into window
        // pixels.
        int left = (CX / 2 - 7 * 2 - 1) * 2, top = (CY / 2 - 7 * 2 - 1) * 2;
        // One cell of 2 GUI units is 4 by 4 window pixels, 16 in all, and all of them must be the
        // chosen colour.
        assertEquals(16, count(corner, left, top, left + 4, top + 4, Frames.near(0x30FF30, 40)), "the one cell set, in its colour");
        assertEquals(16, count(corner, CX - R, CY - R, CX + R, CY + R, Frames.lit()), "and nothing else");

        ConfigManager.get().expansion().setEnabled("beta_custom_crosshair", false);
        assertEquals(0, count(Frames.frame(), CX - R, CY - R, CX + R, CY + R, Frames.lit()), "gone when off");
        assertFalse(vanillaHidden());
    }
}
