package app.render.trail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// Issue 17 #7: trail style 2 (TrailModule) turns its circles by the camera's yaw and then by its pitch.
class TrailModuleTest {
   private final Host host = Host.shared();

   private String run(String command) {
      String out = host.run(command);
      assertFalse(out.contains("error"), command + ": " + out);
      return out;
   }

   // The polygon vertices GL is sent in one tick's frame, in window coordinates, with their colour: x y z r g b a.
   private List<float[]> polygonVertices() {
      FloatBuffer feedback = BufferUtils.createFloatBuffer(1 << 20);
      GL11.glFeedbackBuffer(GL11.GL_3D_COLOR, feedback);
      GL11.glRenderMode(GL11.GL_FEEDBACK);
      int n;
      try {
         run("tick");
      } finally {
         n = GL11.glRenderMode(GL11.GL_RENDER);
      }
      assertTrue(n >= 0, "feedback buffer overflow");
      List<float[]> vertices = new ArrayList<>();
      for (int i = 0; i < n; ) {
         int token = (int) feedback.get(i++);
         int count = token == GL11.GL_POLYGON_TOKEN ? (int) feedback.get(i++)
               : token == GL11.GL_LINE_TOKEN || token == GL11.GL_LINE_RESET_TOKEN ? 2 : token == GL11.GL_PASS_THROUGH_TOKEN ? 0 : 1;
         if (token == GL11.GL_PASS_THROUGH_TOKEN) i++;
         for (int v = 0; v < count; v++, i += 7) {
            float[] vertex = new float[7];
            feedback.get(i, vertex);
            if (token == GL11.GL_POLYGON_TOKEN) vertices.add(vertex);
         }
      }
      return vertices;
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
         for (float[] v : polygonVertices()) {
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
