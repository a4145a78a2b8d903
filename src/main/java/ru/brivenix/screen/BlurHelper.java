/*
 * Switches a full-screen blur post-processing shader on the game renderer on and off, and picks
 * its strength per screen type from ClientSettings. applyFor first clears any blur this class
 * applied, then chooses one level and passes it to enable. The static blurApplied flag records
 * whether the active shader was loaded here, so disable never removes a shader that this class did
 * not load.
 */
package ru.brivenix.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.CraftingScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

/**
 * Управляет полноэкранным размытием: сила задаётся настройками отдельно для
 * инвентаря, сундуков, крафта и остальных экранов.
 */
public final class BlurHelper {
    private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
    /**
     * True only after enable loaded a shader and the renderer confirmed one is active.
     */
    private static boolean blurApplied;

    private BlurHelper() {}

    /** Включить полноэкранный блюр силой 1..10 (только при загруженном мире). */
    public static void enable(int strength) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a loaded world nothing is loaded and blurApplied stays as it was.
        if (mc.field_71441_e == null) {
            return;
        }
        // A shader that is already active is left alone, so strength changes take effect only
        // after disable has run, as applyFor does first.
        if (mc.field_71460_t.func_147706_e() == null) {
            try {
                // Out-of-range strengths are clamped, so 15 selects blur_10.json and 0 selects
                // blur_1.json.
                int level = Math.max(1, Math.min(strength, 10));
                mc.field_71460_t.func_175069_a(new ResourceLocation("holyhelper", "shaders/post/blur_" + level + ".json"));
                // Success is read back from the renderer rather than assumed from the load call
                // returning.
                blurApplied = mc.field_71460_t.func_147706_e() != null;
            } catch (RuntimeException exception) {
                blurApplied = false;
                LOGGER.warn("Menu blur is unavailable; continuing without it", exception);
            }
        }
    }

    public static void disable() {
        if (blurApplied) {
            Minecraft.func_71410_x().field_71460_t.func_181022_b();
            blurApplied = false;
        }
    }

    /** Применить нужный тип размытия для данного экрана. */
    public static void applyFor(Screen screen) {
        // Clearing first stops the previous screen's strength from lingering, and lets enable load
        // the new level.
        disable();
        // Chat screens and a null screen get no blur.
        if (screen == null || screen instanceof ChatScreen) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        int level = 0;
        // Экраны Liquid Glass обходятся без полноэкранного блюра.
        if (MenuPainter.isLiquidGlassScreen(screen)) {
            return;
        } else if (screen instanceof CraftingScreen && settings.blurCraftingEnabled()) {
            level = settings.blurCraftingStrength();
        } else if (screen instanceof InventoryScreen && settings.blurInventoryEnabled()) {
            level = settings.blurInventoryStrength();
        } else if (screen instanceof ContainerScreen && settings.blurContainerEnabled()) {
            level = settings.blurContainerStrength();
        } else if (!(screen instanceof ContainerScreen) && settings.blurEnabled()) {
            // Общий блюр для всех экранов, кроме контейнеров.
            level = settings.blurStrength();
        }
        // Level stays 0 when no branch matched, which leaves the blur off.
        if (level > 0) enable(level);
    }

    /** Перезагрузить блюр для текущего экрана (после смены настроек). */
    public static void reloadFor(Screen screen) {
        // Delegates to applyFor, which clears the current blur before applying the settings again.
        applyFor(screen);
    }
}
