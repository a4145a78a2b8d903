// Stand-in for Minecraft's Team: a team's name.
package net.minecraft.scoreboard;

public abstract class Team {
   public abstract String func_96661_b();
}
