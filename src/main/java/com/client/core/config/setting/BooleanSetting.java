/*
 * A named on/off setting that holds the value given at construction.
 */
package com.client.core.config.setting;

public class BooleanSetting {
    private final String name;
    private boolean value;

    public BooleanSetting(String name, boolean value) {
        this.name = name;
        this.value = value;
    }
}
