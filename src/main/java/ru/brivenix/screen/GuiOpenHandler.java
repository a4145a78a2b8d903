/*
 * Replaces any main menu screen about to open with a new ThemeMainMenuScreen, through one shared
 * instance whose method handles gui-open events.
 */
package ru.brivenix.screen;

import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GuiOpenHandler {
    public static final GuiOpenHandler INSTANCE = new GuiOpenHandler();

    private GuiOpenHandler() {
    }

    /**
     * Highest priority lets the swap happen before listeners of lower priority see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onGuiOpen(GuiOpenEvent event) {
        if (event.getGui() instanceof MainMenuScreen) {
            event.setGui(new ThemeMainMenuScreen());
        }
    }
}
