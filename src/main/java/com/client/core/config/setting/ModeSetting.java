/*
 * The shared mode setting, reachable through this package; it passes all arguments straight
 * through.
 */
package com.client.core.config.setting;

public class ModeSetting extends com.client.core.setting.impl.ModeSetting {
    public ModeSetting(String name, String defaultMode, String... modes) {
        super(name, defaultMode, modes);
    }
}
