/*
 * Holds a named current mode and the list of allowed modes. isMode compares with exact,
 * case-sensitive equality, and getMode and getValString both return the current mode. Other
 * ModeSetting classes extend this one without changes.
 */
package com.client.core.setting.impl;

import java.util.Arrays;
import java.util.List;

// The pack's mode setting; config.setting.ModeSetting and settings.types.ModeSetting are the same
// setting under the names other modules import.
public class ModeSetting {
    private final String name;
    private final List<String> modes;
    private String mode;

    public ModeSetting(String name, String defaultMode, String... modes) {
        this.name = name;
        this.mode = defaultMode;
        // A fixed-size list view over the varargs array.
        this.modes = Arrays.asList(modes);
    }

    public boolean isMode(String mode) {
        // Requires a non-null current mode, because setMode(null) would make this call throw.
        return this.mode.equals(mode);
    }

    public String getMode() {
        return mode;
    }

    /**
     * Not checked against the modes; callers treat an unknown mode as "no match".
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getValString() {
        return mode;
    }
}
