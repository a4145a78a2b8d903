/*
 * Base class for modules that have a name, category, hotkey code and setting list. setEnable(true)
 * registers the instance on the Forge event bus so that its @SubscribeEvent methods start
 * receiving events. setEnable(false) goes through onDisable, which unregisters it. Subclasses hook
 * their cleanup into onDisable.
 */
package com.client.core.module;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

/**
 * Base of the visual modules. An enabled module listens on the Forge event bus and a disabled one
 * does not, so the handlers need not check the state themselves.
 */
public class Module {
    protected final Minecraft mc = Minecraft.func_71410_x();
    private final String name;
    private final ModuleCategory category;
    private final int key;
    private final List<Object> settings = new ArrayList<>();
    private boolean enable;

    public Module(String name, ModuleCategory category, int key) {
        this.name = name;
        this.category = category;
        this.key = key;
    }

    /**
     * Takes any of the setting classes (the three ModeSettings and BooleanSetting).
     */
    public void addSetting(Object setting) {
        settings.add(setting);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        // Repeated calls with the same state return here. This means the instance is never
        // registered twice, and onDisable never runs on a module that is already off.
        if (this.enable == enable) return;
        this.enable = enable;
        if (enable) {
            MinecraftForge.EVENT_BUS.register(this);
        } else {
            // Disabling calls the overridable onDisable rather than unregistering directly. An
            // override that skips super leaves the module listening.
            onDisable();
        }
    }

    /**
     * Overrides clear their own state and must call this too.
     */
    public void onDisable() {
        MinecraftForge.EVENT_BUS.unregister(this);
    }
}
