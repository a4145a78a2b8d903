// Stand-in for Minecraft's Biome: an opaque biome object, named through the biome registry.
package net.minecraft.world.biome;

public final class Biome {
}
