package app.render.trail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import ru.brivenix.hud.Frames;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// Trail style 2 (TrailModule) turns its circles by the camera's yaw and then by its pitch.
class TrailModuleTest {
   private final Host host = Host.shared();

   private String run(String command) {
      String out = host.run(command);
      assertFalse(out.contains("error"), command + ": " + out);
      return out;
   }

   @Test
   void circlesFollowTheCameraPitchNotItsYaw() {
      boolean joined = host.minecraft().field_71441_e == null;
      if (joined) run("join");
      ConfigManager.reset();
      ClientSettings settings = ConfigManager.get();
      settings.setMovementTrailEnabled(true);
      settings.expansion().setChoice("movement_trail_style", 2, 3);
      settings.setMovementEffectsColor(0x10E0A0);
      settings.setMovementTrailDurationTicks(40);
      settings.setMovementTrailIntervalTicks(1);
      try {
         run("move 0.5 64 0.5");
         run("tick");
         // Walking forward (W held) leaves circles at the feet.
         run("key W down");
         run("tick 3");
         run("key W up");
         run("tick");
         // Six blocks east, looking west and level. The game never wraps the player's yaw: after ten turns it is
         // 3690. The circle stays level as the pitch is 0, and shows as a flat ellipse.
         run("move 6.5 64 0.5 3690 0");
         float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
         int found = 0;
         for (float[] v : Frames.fedBack(GL11.GL_POLYGON_TOKEN)) {
            if (Math.abs(v[3] - 0x10 / 255F) < 0.01F && Math.abs(v[4] - 0xE0 / 255F) < 0.01F && Math.abs(v[5] - 0xA0 / 255F) < 0.01F) {
               found++;
               minX = Math.min(minX, v[0]);
               maxX = Math.max(maxX, v[0]);
               minY = Math.min(minY, v[1]);
               maxY = Math.max(maxY, v[1]);
            }
         }
         assertTrue(found > 0, "no circle drawn");
         float width = maxX - minX, height = maxY - minY;
         assertTrue(width > 20.0F && height < width * 0.35F, "circle " + width + " x " + height + " px");
      } finally {
         ConfigManager.reset();
         run("move 0.5 64 0.5 0 0");
         if (joined) run("leave");
         run("tick");
      }
   }
}
