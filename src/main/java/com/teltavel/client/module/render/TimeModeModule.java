/*
 * Fixes the client world's time to one of four presets chosen by the shared mode. Every world
 * render writes the preset again, and the value comes from dayTime.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.ModClient;
import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;
import com.teltavel.client.config.setting.ModeSetting;

import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class TimeModeModule extends Module {
    /**
     * Static like FogColorModule.mode, so it is shared by all instances.
     */
    public static ModeSetting mode = new ModeSetting("Mode", "Day", "Sunset", "Night", "Midnight");

    public TimeModeModule() {
        super("TimeMode", 0, ModuleCategory.RENDER, "change time in world");
        addSetting(mode);
    }

    @SubscribeEvent
    public void RenderWorldLastEvent(RenderWorldLastEvent event) {
        // Skipped while no world is loaded, such as on the menu screens.
        if (ModClient.mc.field_71441_e != null) {
            // Applied again on every world render, so the world's own clock cannot move it.
            ModClient.mc.field_71441_e.func_72877_b(dayTime(mode.mode));
        }
    }

    /**
     * Only "Sunset", "Night" and "Midnight" have their own cases. "Day" and any unknown string
     * take the default.
     */
    private static long dayTime(String mode) {
        switch (mode) {
            case "Sunset":
                return 12164L;
            case "Night":
                return 13042L;
            case "Midnight":
                return 18037L;
            default:
                return 1037L;
        }
    }
}
