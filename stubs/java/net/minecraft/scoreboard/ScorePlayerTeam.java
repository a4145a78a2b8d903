// Stand-in for Minecraft's ScorePlayerTeam: a named team on a scoreboard.
package net.minecraft.scoreboard;

public class ScorePlayerTeam extends Team {
   private final String field_96675_b;

   public ScorePlayerTeam(String name) {
      this.field_96675_b = name;
   }

   @Override
   public String func_96661_b() {
      return field_96675_b;
   }
}
