/*
 * Checks that the LIQUID GLASS switch on the title screen turns the mod's screens to glass, and
 * that the multiplayer button gets the right glass icon. Glass state is read from the
 * liquid_glass_menu expansion flag. The about page's back button is sampled in a screenshot
 * before, during and after glass mode, and a red glass colour makes the change visible. Icon
 * atlases are replaced with single-colour cells so the icon drawn can be told apart by colour.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.after;
import static ru.brivenix.screen.ScreenHost.mc;
import static ru.brivenix.screen.ScreenHost.pixel;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.shot;
import static ru.brivenix.screen.ScreenHost.title;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// The title screen's LIQUID GLASS switch (top right, 271..385 x 10..30 at 427x240) and the glass
// look it gives the mod's screens. The glass colour is set to pure red at full strength in the
// theme settings window, so a glass panel reads red in a screenshot.
class LiquidGlassTest {
    /**
     * The icons() helper registers test textures under these locations, and the clean-up hands
     * both back to the texture manager before returning to the title.
     */
    private static final ResourceLocation ICONS_1 = new ResourceLocation("examplemod", "textures/gui/liquid_icons_1.png");
    private static final ResourceLocation ICONS_2 = new ResourceLocation("examplemod", "textures/gui/liquid_icons_2.png");

    @BeforeEach
    void atTitle() {
        title();
    }

    @AfterEach
    void cleanUp() {
        mc().func_110434_K().func_147645_c(ICONS_1);
        mc().func_110434_K().func_147645_c(ICONS_2);
        title();
    }

    private static boolean glass() {
        return ConfigManager.get().expansion().enabled("liquid_glass_menu");
    }

    /** Switches glass with the title screen's button: stored halfway through its 1 s cover. */
    private static void toggleGlass(boolean expected) {
        // 320, 20 lies inside the 271..385 x 10..30 switch.
        run("click 320 20");
        run("tick");
        // One tick after the click the flag still holds the old value; it flips once the first 520
        // ms have passed.
        assertEquals(!expected, glass());
        after(520);
        assertEquals(expected, glass());
        // The second wait lets the rest of the 1 s cover finish before the next click.
        after(520);
    }

    /** "Назад" of the about page, opened from the title screen, once its fade-in has passed. */
    private static int aboutBackButton() {
        run("click 259 130");
        after(520);
        assertEquals("AboutScreen", screen());
        after(520);
        // The sample is taken at 100, 210 on the back button after a further 520 ms for the
        // fade-in; Escape then leaves the page.
        int colour = pixel(shot(), 100, 210);
        run("key ESCAPE");
        after(0);
        return colour;
    }

    @Test
    void glassSwitchDrawsModScreensInGlass() {
        int plain = aboutBackButton();
        assertFalse(isRed(plain), Integer.toHexString(plain));

        toggleGlass(true);
        run("click 60 20");
        after(520);
        assertEquals("ThemeSettingsScreen", screen());
        // "Сила окрашивания" to 100, then the colour sliders R 255, G 0, B 0.
        run("click 404 115");
        run("click 146 182");
        run("click 152 182");
        run("click 281 182");
        // 0 is the fallback passed to color(), so a missing colour would fail this check.
        assertEquals(0xFF0000, ConfigManager.get().expansion().color("glass_color", 0));
        run("key ESCAPE");
        after(0);
        int glass = aboutBackButton();
        assertTrue(isRed(glass), Integer.toHexString(glass));

        toggleGlass(false);
        int plainAgain = aboutBackButton();
        assertFalse(isRed(plainAgain), Integer.toHexString(plainAgain));
    }

    private static boolean isRed(int rgb) {
        // Red must be above 200 and green and blue below 40, so 0xE01010 passes and a grey
        // 0x808080 fails.
        return (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 40 && (rgb & 0xFF) < 40;
    }

    // "сеть" is no part of "Сетевая игра", so in glass mode the multiplayer button
    // got the mini-games icon (atlas 2, cell 13) instead of the network icon (atlas 1, cell 1).
    @Test
    void multiplayerButtonGetsTheNetworkIconInGlass() {
        // In ABGR, 0xFFFF0000 is opaque blue and 0xFF00FF00 is opaque green, so a blue pixel means
        // the network icon was drawn.
        icons(ICONS_1, 1, 0xFFFF0000);
        icons(ICONS_2, 13, 0xFF00FF00);
        toggleGlass(true);
        int icon = pixel(shot(), 121, 130);
        // The check mirrors isRed with the channels swapped: blue above 200, green and red below
        // 40.
        assertTrue((icon & 0xFF) > 200 && (icon >> 8 & 0xFF) < 40 && (icon >> 16 & 0xFF) < 40, Integer.toHexString(icon));
    }

    /** An icon atlas as a resource pack would give it: the cell filled with one colour (ABGR). */
    private static void icons(ResourceLocation atlas, int cell, int abgr) {
        // A 512 x 512 atlas holds 4 x 4 cells of 128 px; cell 13 fills x 128..255, y 384..511, and
        // cell 1 fills x 128..255, y 0..127.
        NativeImage image = new NativeImage(512, 512, true);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) image.func_195700_a((cell & 3) * 128 + x, (cell >> 2) * 128 + y, abgr);
        }
        mc().func_110434_K().func_229263_a_(atlas, new DynamicTexture(image));
    }
}
