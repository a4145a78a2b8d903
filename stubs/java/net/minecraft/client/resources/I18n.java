// Stand-in for Minecraft's I18n: en_us translations read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.client.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class I18n {
   private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
   private static Map<String, String> table;

   public static String func_135052_a(String key, Object... args) {
      String pattern = table().getOrDefault(key, key);
      try {
         return String.format(pattern, args);
      } catch (IllegalFormatException e) {
         return "Format error: " + pattern;
      }
   }

   public static boolean func_188566_a(String key) {
      return table().containsKey(key);
   }

   /** English text of the vanilla keys the stand-in's own screens use (the game's language files are not on the classpath). */
   private static final String[] VANILLA = {
      "narrator.screen.title", "Title Screen", "menu.singleplayer", "Singleplayer", "menu.multiplayer", "Multiplayer",
      "fml.menu.mods", "Mods", "menu.online", "Minecraft Realms", "menu.options", "Options...", "menu.quit", "Quit Game",
      "multiplayer.title", "Play Multiplayer", "selectServer.select", "Join Server", "selectServer.direct", "Direct Connection",
      "selectServer.add", "Add Server", "selectServer.edit", "Edit", "selectServer.delete", "Delete",
      "selectServer.refresh", "Refresh", "gui.cancel", "Cancel", "gui.done", "Done", "selectWorld.title", "Select World",
      "selectWorld.search", "search for worlds", "selectWorld.select", "Play Selected World", "selectWorld.create", "Create New World",
      "selectWorld.edit", "Edit", "selectWorld.delete", "Delete", "selectWorld.recreate", "Re-Create", "options.title", "Options",
      "options.fov", "FOV", "options.skinCustomisation", "Skin Customization...", "options.sounds", "Music & Sounds...",
      "options.video", "Video Settings...", "options.controls", "Controls...", "options.language", "Language...",
      "options.chat.title", "Chat Settings...", "options.resourcepack", "Resource Packs...",
      "options.accessibility.title", "Accessibility Settings...", "menu.game", "Game Menu", "menu.paused", "Game Paused",
      "menu.returnToGame", "Back to Game", "gui.advancements", "Advancements", "gui.stats", "Statistics",
      "menu.sendFeedback", "Give Feedback", "menu.reportBugs", "Report Bugs", "menu.shareToLan", "Open to LAN",
      "menu.disconnect", "Disconnect", "chat_screen.title", "Chat screen", "chat.editBox", "chat",
      "container.crafting", "Crafting", "container.inventory", "Inventory"};

   private static synchronized Map<String, String> table() {
      // This stub builds the table once on first use and keeps it for the run; the game hands I18n
      // a fresh table whenever resources reload, with the chosen language read over the en_us
      // text.
      if (table == null) {
         table = new HashMap<>();
         for (int i = 0; i < VANILLA.length; i += 2) {
            table.put(VANILLA[i], VANILLA[i + 1]);
         }
         // Lang files apply in the class loader's listing order, so a key defined twice takes the
         // last file's text; in the game, higher resource packs win instead.
         for (URL url : findAssets(LANG_FILE)) {
            load(url);
         }
      }
      return table;
   }

   /** Stand-in helper: the classpath files whose path (from "assets/...") matches the pattern. */
   public static java.util.List<URL> findAssets(Pattern pattern) {
      java.util.List<URL> found = new java.util.ArrayList<>();
      try {
         ClassLoader loader = I18n.class.getClassLoader();
         Enumeration<URL> roots = loader.getResources("assets");
         while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
               java.nio.file.Path base = java.nio.file.Paths.get(root.toURI()).getParent();
               try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(base.resolve("assets"))) {
                  for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                     if (pattern.matcher(base.relativize(file).toString().replace(File.separatorChar, '/')).matches()) {
                        found.add(file.toUri().toURL());
                     }
                  }
               }
            } else if ("jar".equals(root.getProtocol())) {
               JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
               for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                  String name = e.nextElement().getName();
                  if (pattern.matcher(name).matches()) {
                     URL url = loader.getResource(name);
                     if (url != null) {
                        found.add(url);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         System.err.println("[I18n] could not list assets: " + e);
      }
      return found;
   }

   private static void load(URL url) {
      try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
         JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
         for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            table.put(entry.getKey(), entry.getValue().getAsString());
         }
      } catch (Exception e) {
         System.err.println("[I18n] could not read " + url + ": " + e);
      }
   }
}
