// Stand-in for Forge's event bus API (net.minecraftforge.eventbus.api): listener order, HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
   HIGHEST,
   HIGH,
   NORMAL,
   LOW,
   LOWEST;
}
