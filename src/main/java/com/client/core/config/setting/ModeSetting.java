package com.client.core.config.setting;

import java.util.Arrays;
import java.util.List;

public class ModeSetting {
    private final String name;
    private final List<String> modes;
    private String mode;

    public ModeSetting(String name, String defaultMode, String... modes) {
        this.name = name;
        this.mode = defaultMode;
        this.modes = Arrays.asList(modes);
    }

    public boolean isMode(String mode) {
        return this.mode.equals(mode);
    }
}
