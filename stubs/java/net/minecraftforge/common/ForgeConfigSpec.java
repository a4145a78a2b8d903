// Stand-in for Forge's ForgeConfigSpec: typed config values kept in a plain "key = value" (TOML) file; load() stands in
// for Forge's config tracker reading the file (writing the defaults when it is missing), save() writes it back.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ForgeConfigSpec {
   private static final Logger LOGGER = LogManager.getLogger();
   private final List<ConfigValue<?>> values;
   private Path file;

   private ForgeConfigSpec(List<ConfigValue<?>> values) {
      this.values = values;
   }

   /**
    * Forge's tracker fills in missing or invalid entries and saves the corrected file. This writes
    * only when the file is absent, so a key missing from an existing file keeps its value and is
    * never added back.
    */
   public synchronized void load(Path configFile) {
      this.file = configFile;
      if (!Files.exists(configFile)) {
         save();
         return;
      }
      try {
         for (String line : Files.readAllLines(configFile, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (eq < 0 || line.trim().startsWith("#")) {
               continue;
            }
            String key = line.substring(0, eq).trim();
            // The whole rest of the line is taken as the value, so a trailing # comment that TOML
            // would skip makes the number unreadable and resets it to the default.
            String text = line.substring(eq + 1).trim();
            for (ConfigValue<?> value : values) {
               if (value.path.equals(key)) {
                  value.read(text);
               }
            }
         }
      } catch (IOException e) {
         LOGGER.warn("Could not read config {}", configFile, e);
      }
   }

   public synchronized void save() {
      if (file == null) {
         throw new IllegalStateException("Cannot save config value without assigned Config object present");
      }
      StringBuilder out = new StringBuilder();
      for (ConfigValue<?> value : values) {
         out.append(value.path).append(" = ").append(value.get()).append('\n');
      }
      try {
         if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
         }
         Files.writeString(file, out, StandardCharsets.UTF_8);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public static class Builder {
      private final List<ConfigValue<?>> values = new ArrayList<>();

      public IntValue defineInRange(String path, int defaultValue, int min, int max) {
         IntValue value = new IntValue(path, defaultValue, min, max);
         values.add(value);
         return value;
      }

      public ForgeConfigSpec build() {
         return new ForgeConfigSpec(new ArrayList<>(values));
      }
   }

   public abstract static class ConfigValue<T> {
      private final String path;
      private final T defaultValue;
      private T value;

      ConfigValue(String path, T defaultValue) {
         this.path = path;
         this.defaultValue = defaultValue;
         this.value = defaultValue;
      }

      public T get() {
         return value;
      }

      public void set(T value) {
         this.value = value;
      }

      abstract void read(String text);

      void reset() {
         value = defaultValue;
      }
   }

   public static class IntValue extends ConfigValue<Integer> {
      private final int min;
      private final int max;

      IntValue(String path, int defaultValue, int min, int max) {
         super(path, defaultValue);
         this.min = min;
         this.max = max;
      }

      @Override
      void read(String text) {
         try {
            int parsed = Integer.parseInt(text);
            if (parsed >= min && parsed <= max) {
               set(parsed);
               return;
            }
         } catch (NumberFormatException ignored) {
            // An unreadable value is corrected to the default, as Forge does.
         }
         reset();
      }
   }
}
