package com.client.core.settings.types;

public class ModeSetting extends com.client.core.setting.impl.ModeSetting {
    public ModeSetting(String name, String defaultMode, String... modes) {
        super(name, defaultMode, modes);
    }
}
