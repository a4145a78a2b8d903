// Stand-in for Minecraft's IMob: the marker of hostile mobs.
package net.minecraft.entity.monster;

public interface IMob {
}
