// Stand-in for Minecraft's Scoreboard: objectives in display slots and players' teams; no scoring.
package net.minecraft.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
   private final ScoreObjective[] field_96541_d = new ScoreObjective[19];
   private final Map<String, ScorePlayerTeam> field_96540_f = new HashMap<>();

   public ScoreObjective func_96539_a(int slot) {
      return field_96541_d[slot];
   }

   public void func_96530_a(int slot, ScoreObjective objective) {
      field_96541_d[slot] = objective;
   }

   public ScorePlayerTeam func_96509_i(String playerName) {
      return field_96540_f.get(playerName);
   }

   /**
    * Always true and records no team membership, unlike the game.
    */
   public boolean func_197901_a(String playerName, ScorePlayerTeam team) {
      field_96540_f.put(playerName, team);
      return true;
   }
}
