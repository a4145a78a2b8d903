package stubs.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

// Issue 15: a command the host does not know, or a wrong argument, is reported and the run goes on.
class HostCommandsTest {
   @Test
   void badLinesAreReportedAndTheRunGoesOn() {
      Host host = Host.shared();
      List<String> bad = List.of("warp 1 2", "tick x", "click 10", "open nowhere", "move 1 2", "key NO_SUCH_KEY", "type");
      // What each error names: the unknown word or value, else the usage.
      List<String> named = List.of("unknown command: warp", "x", "usage: click", "nowhere", "usage: move", "NO_SUCH_KEY", "usage: type");
      List<String> out = host.script(String.join("\n", bad) + "\nscreen").lines().toList();
      for (int i = 0; i < bad.size(); i++) {
         assertEquals("> " + bad.get(i), out.get(2 * i));
         assertTrue(out.get(2 * i + 1).startsWith("error: ") && out.get(2 * i + 1).contains(named.get(i)), out.get(2 * i + 1));
      }
      assertTrue(host.isRunning());
      assertEquals("> screen", out.get(2 * bad.size()));
      assertFalse(out.get(2 * bad.size() + 1).startsWith("error"), out.toString());
   }
}
