/*
 * One static handle on the game client for the teltavel modules, taken when this class loads.
 */
package com.teltavel.client;

import net.minecraft.client.Minecraft;

/**
 * Holds the game instance for the modules; not an entry point of its own.
 */
public final class ModClient {
    public static final Minecraft mc = Minecraft.func_71410_x();

    private ModClient() {
    }
}
