/*
 * Opens each effect's settings screen the way the menu does, clicks its on/off label, then writes
 * the effect's settings straight into the shared ClientSettings and reads whole frames through
 * Frames. Each test checks a pixel count over a region, or one pixel's red channel, then toggles
 * the same label again to check that the effect is gone. Tests that check darkening first set a
 * fully opaque white sky tint, so darkened pixels stand out against white.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.Frames.CX;
import static ru.brivenix.hud.Frames.CY;
import static ru.brivenix.hud.Frames.count;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.screen.AtmosphereEffectsScreen;
import ru.brivenix.screen.AtmosphereEffectsScreen.EffectType;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// The overlays of AtmosphereEffectsScreen (vignette, scanlines, grain, letterbox bars, fireflies)
// show when on, follow their settings and are gone when off. Where an overlay darkens, a white sky tint is
// the backdrop (the host's world is black).
class ScreenEffectsTest {
    /**
     * Pixels close to pure white, within the tolerance passed to Frames.near.
     */
    private static final IntPredicate WHITE = Frames.near(0xFFFFFF, 20);
    private ClientSettings settings;

    @BeforeEach
    void inWorld() {
        HostPlayer.inWorld();
        // Clears notifications so none are drawn into the regions the tests count.
        NotificationOverlay.INSTANCE.clear();
        // A fixed position, looking level, gives every test the same view.
        run("move 0.5 64 0.5 0 0");
        settings = ConfigManager.get();
    }

    @AfterEach
    void defaults() {
        HostPlayer.home();
    }

    /** The effect's page, as AmbientScreen opens it, and its on/off button. */
    private static void toggle(EffectType type, String label) {
        Host.shared().minecraft().func_147108_a(new AtmosphereEffectsScreen(null, type));
        // The tick lets the screen come up before click looks for the label; ESCAPE then closes
        // the screen.
        run("tick");
        click(label);
        run("key ESCAPE");
    }

    private void whiteBackdrop() {
        settings.setSkyTintEnabled(true);
        settings.setSkyTintColor(0xFFFFFF);
        settings.setSkyTintAlpha(255);
    }

    private static int red(BufferedImage image, int x, int y) {
        // Red channel of a packed ARGB pixel; for example, 0xFFFF0000 gives 255.
        return image.getRGB(x, y) >> 16 & 255;
    }

    @Test
    void vignette() {
        toggle(EffectType.VIGNETTE, "Виньетка");
        settings.setScreenVignetteColor(0xFF0000);
        settings.setScreenVignetteAlpha(180);
        BufferedImage strong = Frames.frame();
        // x 1 and x 852 are the left and right edges of the 854-pixel-wide frame, on the centre
        // row.
        assertTrue(red(strong, 1, CY) > 150 && red(strong, 852, CY) > 150, "the colour at the edges");
        // A 200 by 120 box around the centre has no lit pixel.
        assertEquals(0, count(strong, CX - 100, CY - 60, CX + 100, CY + 60, Frames.lit()), "clear in the middle");
        settings.setScreenVignetteAlpha(60);
        int weak = red(Frames.frame(), 1, CY);
        // At alpha 60 the edge is still red above 20, but at least 50 less red than at alpha 180.
        assertTrue(weak > 20 && weak < red(strong, 1, CY) - 50, "weaker at a lower strength: " + weak);
        toggle(EffectType.VIGNETTE, "Виньетка");
        // A 40-pixel strip down the left edge, over the full height, has no lit pixel.
        assertEquals(0, count(Frames.frame(), 0, 0, 40, 480, Frames.lit()), "gone when off");
    }

    @Test
    void scanlines() {
        whiteBackdrop();
        BufferedImage plain = Frames.frame();
        // Baseline: all 20,000 pixels of the 100 by 200 block are white before the scanlines.
        assertEquals(100 * 200, count(plain, 0, 0, 100, 200, WHITE));
        toggle(EffectType.SCANLINES, "Скан-линии");
        settings.setScreenScanlinesAlpha(80);
        BufferedImage lines = Frames.frame();
        // Every other GUI row (two window rows) is darkened.
        assertEquals(100 * 100, count(lines, 0, 0, 100, 200, WHITE), "half the rows darkened");
        // Pins which rows are dark: GUI row 1 (window rows 2 and 3) stays white and GUI row 2
        // (window row 4) is darkened.
        assertTrue(WHITE.test(lines.getRGB(50, 2)) && WHITE.test(lines.getRGB(50, 3)) && !WHITE.test(lines.getRGB(50, 4)));
        int dark = red(lines, 50, 4);
        settings.setScreenScanlinesAlpha(20);
        // Dropping the alpha from 80 to 20 raises the dark row's red by more than 20.
        assertTrue(red(Frames.frame(), 50, 4) > dark + 20, "fainter at a lower intensity");
        toggle(EffectType.SCANLINES, "Скан-линии");
        assertEquals(100 * 200, count(Frames.frame(), 0, 0, 100, 200, WHITE), "gone when off");
    }

    @Test
    void grain() {
        toggle(EffectType.GRAIN, "Плёночное зерно");
        settings.setScreenGrainAlpha(255);
        BufferedImage first = Frames.frame();
        // At full alpha, more than 300 lit pixels fall in the top-left 400 by 240 region.
        int specks = count(first, 0, 0, 400, 240, Frames.lit());
        assertTrue(specks > 300, "light specks over the view: " + specks);
        // Two frames in a row differ at more than 300 pixels of that region.
        assertTrue(Frames.differing(first, Frames.frame(), 0, 0, 400, 240) > 300, "new specks each frame");
        toggle(EffectType.GRAIN, "Плёночное зерно");
        assertEquals(0, count(Frames.frame(), 0, 0, 400, 240, Frames.lit()), "gone when off");
    }

    @Test
    void letterbox() {
        whiteBackdrop();
        toggle(EffectType.LETTERBOX, "Кино-полосы");
        BufferedImage bars = Frames.frame();
        // The size is doubled because each GUI unit covers two window pixels, as with the
        // scanlines.
        int bar = settings.screenLetterboxSize() * 2;
        // The top bar across the full width and the bottom bar over the left 400 columns contain
        // no lit pixel.
        assertEquals(0, count(bars, 0, 0, 854, bar, Frames.lit()) + count(bars, 0, 480 - bar, 400, 480, Frames.lit()), "black bars");
        // The ten rows just below the top bar are all white.
        assertEquals(854 * 10, count(bars, 0, bar, 854, bar + 10, WHITE), "the view between them");
        settings.setScreenLetterboxSize(60);
        // Size 60 makes the top 120 window rows dark.
        assertEquals(0, count(Frames.frame(), 0, 0, 854, 120, Frames.lit()), "as high as set");
        toggle(EffectType.LETTERBOX, "Кино-полосы");
        // With the bars off, the top ten rows are white again.
        assertEquals(854 * 10, count(Frames.frame(), 0, 0, 854, 10, WHITE), "gone when off");
    }

    @Test
    void fireflies() {
        // Green means a green channel above 60 with red and blue each under half of it; red is the
        // mirror test on the red channel.
        IntPredicate green = rgb -> (rgb >> 8 & 255) > 60 && (rgb >> 16 & 255) < (rgb >> 8 & 255) / 2 && (rgb & 255) < (rgb >> 8 & 255) / 2;
        IntPredicate red = rgb -> (rgb >> 16 & 255) > 60 && (rgb >> 8 & 255) < (rgb >> 16 & 255) / 2 && (rgb & 255) < (rgb >> 16 & 255) / 2;
        settings.setFirefliesColor(0x30FF30);
        // Count, radius and colour are set before the switch is turned on.
        settings.setFirefliesCount(96);
        settings.setFirefliesRadius(6);
        toggle(EffectType.FIREFLIES, "Светлячки");
        // Five ticks pass before the first frame is read.
        run("tick 5");
        assertTrue(count(Frames.frame(), green) > 200, "glowing in their colour around the player");
        settings.setFirefliesColor(0xFF3030);
        BufferedImage recoloured = Frames.frame();
        // Changing only the colour recolours the fireflies already shown: the next frame has red
        // and no green.
        assertTrue(count(recoloured, red) > 200 && count(recoloured, green) == 0, "in the new colour");
        toggle(EffectType.FIREFLIES, "Светлячки");
        assertEquals(0, count(Frames.frame(), red), "gone when off");
    }
}
