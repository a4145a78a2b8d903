/*
 * Tests ConfigManager loading, migration, saving and importing against holyhelper.json and the
 * legacy brivenix.json in the Forge config directory. Each test resets to defaults and deletes
 * both files. The load-at-start cases call get() in a fresh class loader through FreshSettings and
 * read values by method name. The other cases use the live ConfigManager. The expected values show
 * the normalisation: a blurStrength of 99 becomes 10, 0 and -3 become 1, and custom chat entries
 * are trimmed and deduplicated ignoring case.
 */
package ru.brivenix.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.settings.FreshSettings.call;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigManagerTest {
   private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("holyhelper.json");
   private static final Path LEGACY = FMLPaths.CONFIGDIR.get().resolve("brivenix.json");

   @BeforeEach
   void defaultsAndNoFiles() throws IOException {
      // The in-memory settings are reset before the files are deleted, so nothing from an earlier
      // test carries over.
      ConfigManager.reset();
      Files.deleteIfExists(FILE);
      Files.deleteIfExists(LEGACY);
   }

   // First get() in a fresh class loader: the load that happens at game start.
   private static Object loadAtStart() throws Exception {
      return FreshSettings.callStatic("ConfigManager", "get");
   }

   private static void write(Path path, String text) throws IOException {
      Files.createDirectories(path.getParent());
      Files.writeString(path, text);
   }

   private static JsonObject json(Path path) throws IOException {
      return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
   }

   @Test
   void readsTheConfigFileNormalizedAndWritesItBack() throws Exception {
      // With both files present, the new file wins and the legacy value "Legacy" is ignored.
      write(FILE, "{\"hudNameText\":\"Mine\",\"blurStrength\":99}");
      write(LEGACY, "{\"hudNameText\":\"Legacy\"}");

      Object settings = loadAtStart();

      assertEquals("Mine", call(settings, "hudNameText"));
      assertEquals(10, call(settings, "blurStrength"));
      // Loading writes the normalised value back, so the file now holds 10 instead of 99.
      assertEquals(10, json(FILE).get("blurStrength").getAsInt());
   }

   @Test
   void migratesTheLegacyFileWhenTheNewOneIsMissing() throws Exception {
      // With only the legacy file present, it is read and written out as holyhelper.json with 0
      // raised to 1.
      write(LEGACY, "{\"hudNameText\":\"Legacy\",\"blurStrength\":0}");

      Object settings = loadAtStart();

      assertEquals("Legacy", call(settings, "hudNameText"));
      assertEquals(1, call(settings, "blurStrength"));
      JsonObject migrated = json(FILE);
      assertEquals("Legacy", migrated.get("hudNameText").getAsString());
      assertEquals(1, migrated.get("blurStrength").getAsInt());
   }

   @Test
   void missingOrUnreadableFileGivesDefaultsAndKeepsTheFile() throws Exception {
      assertEquals("HolyHelper", call(loadAtStart(), "hudNameText"));

      // A truncated file gives the defaults (name "HolyHelper", blur 5), and the file is left
      // exactly as it was rather than overwritten.
      write(FILE, "{ \"hudNameText\": ");
      Object settings = loadAtStart();

      assertEquals("HolyHelper", call(settings, "hudNameText"));
      assertEquals(5, call(settings, "blurStrength"));
      assertEquals("{ \"hudNameText\": ", Files.readString(FILE));
   }

   @Test
   void saveWritesTheCurrentSettingsNormalized() throws Exception {
      ConfigManager.get().setHudNameText("Saved");
      ConfigManager.get().chatCleanerCustom().add("  spam  ");
      ConfigManager.get().chatCleanerCustom().add("SPAM");

      ConfigManager.save();

      // "  spam  " and "SPAM" end up as a single trimmed entry.
      assertEquals("[\"spam\"]", json(FILE).get("chatCleanerCustom").toString());
      // A fresh load reads back what save wrote.
      assertEquals("Saved", call(loadAtStart(), "hudNameText"));
   }

   @Test
   void importNormalizesWhatItReads() throws IOException {
      // The imported -3 is raised to 1, both in memory and in the file.
      assertTrue(ConfigManager.importJson("{\"blurStrength\":-3}"));
      assertEquals(1, ConfigManager.get().blurStrength());
      assertEquals(1, json(FILE).get("blurStrength").getAsInt());
   }

   @Test
   void badImportLeavesTheCurrentSettings() throws IOException {
      ConfigManager.get().setHudNameText("Kept");
      ConfigManager.save();
      String saved = Files.readString(FILE);

      // Null, blank, the JSON literal null, truncated JSON, an array and a value of the wrong type
      // must each return false and leave the "Kept" name in place.
      for (String bad : new String[]{null, "  ", "null", "{ \"blurStrength\": ", "[1, 2]", "{\"blurStrength\":\"many\"}"}) {
         assertFalse(ConfigManager.importJson(bad), bad);
         assertEquals("Kept", ConfigManager.get().hudNameText(), bad);
      }
      // A failed import must not rewrite the saved file.
      assertEquals(saved, Files.readString(FILE));
   }
}
