/*
 * Carries app.feature.ModeSetting into the package that the teltavel modules import, passing the
 * name and modes through unchanged.
 */
package com.teltavel.client.config.setting;

/**
 * A named choice between fixed modes; the first mode is the default. The same setting as
 * app.feature.ModeSetting, under the name this pack imports.
 */
public class ModeSetting extends app.feature.ModeSetting {
    public ModeSetting(String name, String... modes) {
        super(name, modes);
    }
}
