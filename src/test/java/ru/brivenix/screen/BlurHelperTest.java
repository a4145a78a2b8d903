/*
 * Checks the blur that the mod puts behind the inventory. The setting is turned on and set to full
 * strength in the blur settings screen, which is reached through the in-game menu's search. The
 * test then reads which post-processing shader the game renderer has loaded while the inventory is
 * open and after it closes.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.brivenix.screen.ScreenHost.mc;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import net.minecraft.client.shader.ShaderGroup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;

// Blur behind screens as chosen in "Настройки блюра", found through the in-game menu's search
// (427x240 GUI: search field at 250, 14; the first row at 132, 48; the inventory row of the blur
// screen at y 72, its toggle at x 63 and its 1..10 slider at 185..363).
class BlurHelperTest {
    @AfterEach
    void cleanUp() {
        title();
    }

    private static String blur() {
        // The renderer's current ShaderGroup; no group means no blur is drawn.
        ShaderGroup shader = mc().field_71460_t.func_147706_e();
        return shader == null ? null : shader.func_148022_b();
    }

    private static void inventory() {
        run("key E");
        run("tick");
        assertEquals("InventoryScreen", screen());
    }

    @Test
    void blursTheInventoryAsChosenUnlessGlassIsOn() {
        title();
        run("join");
        inventory();
        // Blur is off by default, so no shader is loaded.
        assertNull(blur());
        run("key ESCAPE");

        run("key RIGHT_SHIFT");
        run("tick");
        // Clicks into the search field, then types the query "блюр".
        run("click 300 24");
        run("type блюр");
        run("click 190 66");
        assertEquals("BlurSettingsScreen", screen());
        // x 100 lies beside the toggle at x 63 on the y 72 inventory row, and this click turns the
        // blur on.
        run("click 100 82");
        // x 362 is at the right end of the 185..363 slider, so the strength becomes the maximum,
        // 10.
        run("click 362 82");
        assertEquals(true, ConfigManager.get().blurInventoryEnabled());
        assertEquals(10, ConfigManager.get().blurInventoryStrength());
        run("key ESCAPE");
        // Pressing Right Shift again closes the menu, leaving no screen.
        run("key RIGHT_SHIFT");
        run("tick");
        assertEquals("none", screen());

        inventory();
        // The loaded shader's path carries the chosen strength.
        assertEquals("holyhelper:shaders/post/blur_10.json", blur());
        run("key ESCAPE");
        // Closing the inventory removes the shader again.
        assertNull(blur());

        // With the "liquid_glass_menu" expansion turned on, the inventory gets no blur even though
        // the blur setting is still on.
        ConfigManager.get().expansion().setEnabled("liquid_glass_menu", true);
        inventory();
        assertNull(blur());
    }
}
