// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.util;

public enum Direction {
   DOWN,
   UP,
   NORTH,
   SOUTH,
   WEST,
   EAST
}
