// Stand-in for Minecraft's ScoreObjective: a named objective.
package net.minecraft.scoreboard;

public class ScoreObjective {
   private final String field_96684_b;

   public ScoreObjective(String name) {
      this.field_96684_b = name;
   }

   public String func_96679_b() {
      return field_96684_b;
   }
}
