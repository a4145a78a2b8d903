/*
 * Holds one ClientSettings instance, read lazily, and writes it to holyhelper.json in the Forge
 * config directory. get reads the file on first use; importJson and reset replace the cached
 * instance and write it at once. save, exportJson, importJson and reset all normalize the settings
 * first. Reading from brivenix.json writes the result to holyhelper.json, so the older file is
 * used only until that first read succeeds. Write errors are logged, never thrown.
 */
package ru.brivenix.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ConfigManager {
   private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   /**
    * holyhelper.json takes precedence. brivenix.json is read only when the new file is absent.
    */
   private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("holyhelper.json");
   private static final Path LEGACY_FILE = FMLPaths.CONFIGDIR.get().resolve("brivenix.json");
   /**
    * Null until the first get call.
    */
   private static ClientSettings config;

   private ConfigManager() {
   }

   public static synchronized ClientSettings get() {
      if (config == null) {
         config = readConfig();
      }

      return config;
   }

   public static synchronized void save() {
      ClientSettings settings = get();
      // normalize changes the shared cached instance in place, not a copy.
      settings.normalize();
      writeConfig(settings);
   }

   public static synchronized String exportJson() {
      ClientSettings settings = get();
      // Exporting also normalizes the cached settings as a side effect, but does not write them to
      // disk.
      settings.normalize();
      return GSON.toJson(settings);
   }

   public static synchronized boolean importJson(String json) {
      // Blank input returns false before parsing.
      if (json == null || json.trim().isEmpty()) return false;
      try {
         ClientSettings settings = GSON.fromJson(json, ClientSettings.class);
         if (settings == null) return false;
         settings.normalize();
         // The cache is replaced only after a successful parse, so bad input keeps the previous
         // settings.
         config = settings;
         writeConfig(settings);
         return true;
      } catch (RuntimeException exception) {
         LOGGER.warn("Could not import HolyHelper config", exception);
         return false;
      }
   }

   public static synchronized void reset() {
      ClientSettings settings = new ClientSettings();
      settings.normalize();
      config = settings;
      writeConfig(settings);
   }

   public static Path configDirectory() {
      // The parent of holyhelper.json; AccountRegistry stores its own file here.
      return FILE.getParent();
   }

   private static void writeConfig(ClientSettings settings) {
      try {
         Files.createDirectories(FILE.getParent());

         try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
            GSON.toJson(settings, writer);
         }
      } catch (IOException exception) {
         LOGGER.error("Could not save {}", FILE, exception);
      }
   }

   private static ClientSettings readConfig() {
      // holyhelper.json wins when both files exist; with neither, defaults are returned and
      // written only on a later save.
      Path source = Files.isRegularFile(FILE) ? FILE : (Files.isRegularFile(LEGACY_FILE) ? LEGACY_FILE : null);
      if (source == null) {
         return new ClientSettings();
      } else {
         try (Reader reader = Files.newBufferedReader(source, StandardCharsets.UTF_8)) {
            ClientSettings settings = GSON.fromJson(reader, ClientSettings.class);
            if (settings == null) {
               settings = new ClientSettings();
            }

            settings.normalize();
            // Writes the normalized result back to holyhelper.json, which copies a brivenix.json
            // source into the newer file.
            writeConfig(settings);
            return settings;
         } catch (Exception exception) {
            // The broken file is not overwritten here; the defaults reach disk only when something
            // saves later.
            LOGGER.error("Could not load {}; defaults will be used", source, exception);
            return new ClientSettings();
         }
      }
   }
}
