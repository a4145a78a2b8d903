// Stand-in for Minecraft's Hand: which hand holds an item.
package net.minecraft.util;

public enum Hand {
    MAIN_HAND,
    OFF_HAND
}
