/*
 * Holds a feature's fixed description (name, key, text, category, tag) and its on/off state.
 * setEnable is the only switch: it ignores a repeated value, registers the instance on the Forge
 * event bus when turned on, and routes turning off through onDisable. A subclass that overrides
 * onDisable therefore runs its own cleanup before the base unregisters it.
 */
package app.feature;

import net.minecraftforge.common.MinecraftForge;

/**
 * Base of the bundled features. An enabled feature listens on the Forge event bus and a disabled
 * one does not, so the handlers need not check the state themselves.
 */
public class Module {
    public enum Category {
        Interface,
        Other,
        Visuals
    }

    private final String name;
    private final int key;
    private final String description;
    private final Category category;
    /**
     * "o" or "v", kept as given.
     */
    private final String tag;
    /**
     * Starts false, so a new module is off and unregistered until setEnable(true) is called.
     */
    private boolean enable;

    public Module(String name, int key, String description, Category category, String tag) {
        this.name = name;
        this.key = key;
        this.description = description;
        this.category = category;
        this.tag = tag;
    }

    public boolean isToggled() {
        return enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        // An unchanged value returns here, so onDisable never runs for a module that is already
        // off.
        if (this.enable == enable) return;
        this.enable = enable;
        if (enable) {
            MinecraftForge.EVENT_BUS.register(this);
        } else {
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
