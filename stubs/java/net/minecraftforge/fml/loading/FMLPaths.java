// Stand-in for FML's FMLPaths: the game folder is the one named by the system property holyhelper.gameDir
// (default run/), and the config folder lies inside it.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
   GAMEDIR(""),
   CONFIGDIR("config");

   private final String relative;

   FMLPaths(String relative) {
      this.relative = relative;
   }

   /**
    * Creates no folder, unlike FML, which makes config/ at startup.
    */
   public Path get() {
      Path dir = Paths.get(System.getProperty("holyhelper.gameDir", "run")).toAbsolutePath().normalize();
      return relative.isEmpty() ? dir : dir.resolve(relative);
   }
}
