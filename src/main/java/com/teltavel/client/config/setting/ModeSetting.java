package com.teltavel.client.config.setting;

import java.util.Arrays;
import java.util.List;

/**
 * A named choice between fixed modes; the first mode is the default.
 */
public class ModeSetting {
    private final String name;
    private final List<String> modes;
    public String mode;

    public ModeSetting(String name, String... modes) {
        this.name = name;
        this.modes = Arrays.asList(modes);
        this.mode = modes[0];
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
