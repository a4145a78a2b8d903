/*
 * The groups passed to the Module constructor.
 */
package com.client.core.module;

public enum ModuleCategory {
    Visual,
    Player
}
