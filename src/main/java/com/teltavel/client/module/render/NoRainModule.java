/*
 * After each world render pass, passes 0 to a method on the client world, doing so only while both
 * the world and player fields are set.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.ModClient;
import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;

import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class NoRainModule extends Module {
    float rainLevel;

    public NoRainModule() {
        super("NoRain", 0, ModuleCategory.RENDER, "Dont show rain");
    }

    @SubscribeEvent
    public void RenderWorldLastEvent(RenderWorldLastEvent event) {
        // Both fields are null outside a loaded world, for example on the title screen, so the
        // call is skipped there.
        if (ModClient.mc.field_71441_e != null && ModClient.mc.field_71439_g != null) {
            ModClient.mc.field_71441_e.func_72894_k(0.0F);
        }
    }

}
