/*
 * Base class for the teltavel modules, holding a name, hotkey code, category, description and mode
 * settings. toggle() switches the state and registers or unregisters the instance on the Forge
 * event bus to match. Subclasses only declare @SubscribeEvent handlers and add their settings in
 * the constructor.
 */
package com.teltavel.client.module;

import com.teltavel.client.config.setting.ModeSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;

/**
 * Base of the render modules. A module toggled on listens on the Forge event bus and one toggled
 * off stops listening, so the handlers need not check the state themselves.
 */
public class Module {
    private final String name;
    private final int key;
    private final ModuleCategory category;
    private final String description;
    private final List<ModeSetting> settings = new ArrayList<>();
    private boolean toggled;

    public Module(String name, int key, ModuleCategory category, String description) {
        this.name = name;
        this.key = key;
        this.category = category;
        this.description = description;
    }

    public void addSetting(ModeSetting setting) {
        settings.add(setting);
    }

    public boolean isToggled() {
        return toggled;
    }

    public void toggle() {
        // Flips the state on every call, so calls alternate between registering and unregistering.
        // This holds as long as the state changes only through toggle.
        toggled = !toggled;
        if (toggled) {
            MinecraftForge.EVENT_BUS.register(this);
        } else {
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }
}
