/*
 * Checks that the trail-alpha setting, stored as 5000 for 50 %, draws the trail lines half
 * transparent. It lays a trail through host commands, then reads the alpha of every line vertex GL
 * receives in one frame. The test joins a world only if none is loaded and resets the
 * configuration both before and after, so it leaves the shared host as it found it.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

import stubs.host.Host;

// The trail's "Прозрачность следа" slider stores hundredths of a percent (0-10000).
class VisualEffectsTrailsTest {
   private final Host host = Host.shared();

   /**
    * Fails the test if the host's output contains "error", with the command and output in the
    * message.
    */
   private String run(String command) {
      String out = host.run(command);
      assertFalse(out.contains("error"), command + ": " + out);
      return out;
   }

   // The alphas (0-255) of the lines GL is sent in one tick's frame.
   private static TreeSet<Integer> lineAlphas() {
      TreeSet<Integer> alphas = new TreeSet<>();
      // The TreeSet drops duplicates and sorts ascending, so toString lists each distinct alpha
      // once, lowest first.
      for (float[] vertex : Frames.fedBack(GL11.GL_LINE_TOKEN)) alphas.add(Math.round(vertex[6] * 255));
      return alphas;
   }

   @Test
   void halfTrailAlphaDrawsTheTrailHalfSeeThrough() {
      // Remembers whether this test did the joining, so that only in that case does it leave again
      // at the end.
      boolean joined = host.minecraft().field_71441_e == null;
      if (joined) run("join");
      ConfigManager.reset();
      SettingsStore settings = ConfigManager.get().expansion();
      settings.setEnabled("beta2_trails", true);
      // The slider at 50 %, as it stores it.
      settings.setValue("beta2_trails_trail_alpha", 5000);
      try {
         // Four moves with a tick after each, x 0.5 to 3.5, lay the trail points.
         for (int x = 0; x < 4; x++) {
            run("move " + x + ".5 64 0.5");
            run("tick");
         }
         // Turns to yaw 90, pitch 60, to look back along the trail.
         run("move 3.5 64 0.5 90 60");
         // Lower and upper lines at 127, the fainter diagonals at a third of that.
         assertEquals("[42, 127]", lineAlphas().toString());
      } finally {
         ConfigManager.reset();
         // Put back at the start, facing level, before an optional leave and a final tick.
         run("move 0.5 64 0.5 0 0");
         if (joined) run("leave");
         run("tick");
      }
   }
}
