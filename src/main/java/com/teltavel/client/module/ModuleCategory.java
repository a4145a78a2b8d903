/*
 * Lists the five categories a module is filed under when it is constructed.
 */
package com.teltavel.client.module;

public enum ModuleCategory {
HUD,
COMBAT,
MISC,
RENDER,
TEST;

}
