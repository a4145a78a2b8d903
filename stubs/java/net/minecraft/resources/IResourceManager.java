// Stand-in for Minecraft's IResourceManager: the game's resource access; the stand-in reads the classpath instead.
package net.minecraft.resources;

public interface IResourceManager {
}
