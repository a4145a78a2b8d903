/*
 * Keeps a small list of player identities without duplicates, stored as pretty-printed JSON next
 * to the main config file. Each public method is synchronized and first calls loadAccounts, which
 * reads the file once into the static list; later calls work on that list in memory. add and
 * remove rewrite the whole file right after a successful change. Loading drops null entries,
 * invalid entries and entries whose key repeats, and accepts at most 24 entries.
 */
package ru.brivenix.settings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AccountRegistry {
   private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private static final Type LIST_TYPE = new TypeToken<List<PlayerIdentity>>() {}.getType();
   /**
    * The cap applies both on load and on add, so with 24 entries stored, add returns false.
    */
   private static final int MAX_ACCOUNTS = 24;
   /**
    * Null until the first loadAccounts call; after that it is never null, even when the file is
    * missing or unreadable.
    */
   private static List<PlayerIdentity> accounts;

   private AccountRegistry() {}

   public static synchronized List<PlayerIdentity> accounts() {
      loadAccounts();
      // Returns a read-only copy, so later adds or removes do not show up in a list already handed
      // out.
      return Collections.unmodifiableList(new ArrayList<PlayerIdentity>(accounts));
   }

   public static synchronized boolean add(String name) {
      loadAccounts();
      PlayerIdentity identity = new PlayerIdentity(name);
      // An invalid name or a full list returns false before the duplicate scan, and nothing is
      // saved.
      if (!identity.valid() || accounts.size() >= MAX_ACCOUNTS) return false;
      for (PlayerIdentity existing : accounts) {
         // Duplicates are matched by key(), while remove matches by name ignoring case.
         if (existing.key().equals(identity.key())) return false;
      }
      accounts.add(identity);
      save();
      return true;
   }

   public static synchronized boolean remove(String name) {
      loadAccounts();
      // An invalid name is rejected before the list is scanned.
      if (!PlayerIdentity.validName(name)) return false;
      Iterator<PlayerIdentity> iterator = accounts.iterator();
      while (iterator.hasNext()) {
         if (iterator.next().name().equalsIgnoreCase(name)) {
            // Only the first matching entry is removed, and the file is saved right away.
            iterator.remove();
            save();
            return true;
         }
      }
      return false;
   }

   private static void loadAccounts() {
      if (accounts != null) return;
      // The list is assigned before reading, so a missing or failing file leaves it empty and the
      // file is not read again in this run.
      accounts = new ArrayList<>();
      Path path = accountsFile();
      if (!Files.isRegularFile(path)) return;
      try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
         List<PlayerIdentity> loaded = GSON.fromJson(reader, LIST_TYPE);
         if (loaded == null) return;
         for (PlayerIdentity identity : loaded) {
            if (identity == null) continue;
            // Each entry is normalized before the validity check and the key comparison.
            identity.normalize();
            if (!identity.valid()) continue;
            boolean duplicate = false;
            for (PlayerIdentity existing : accounts) {
               if (existing.key().equals(identity.key())) {
                  duplicate = true;
                  break;
               }
            }
            // Entries past the 24th are dropped without notice and disappear from the file on the
            // next save.
            if (!duplicate && accounts.size() < MAX_ACCOUNTS) accounts.add(identity);
         }
      } catch (Exception e) {
         // Entries added before the failure stay in the list.
         LOGGER.warn("Could not load local HolyHelper accounts", e);
      }
   }

   private static void save() {
      Path path = accountsFile();
      try {
         Files.createDirectories(path.getParent());
         try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(accounts, LIST_TYPE, writer);
         }
      } catch (Exception e) {
         // A failed write is only logged; the change stays in memory and add or remove still
         // returns true.
         LOGGER.error("Could not save local HolyHelper accounts", e);
      }
   }

   private static Path accountsFile() {
      // The file sits in the same directory as ConfigManager's holyhelper.json.
      return ConfigManager.configDirectory().resolve("holyhelper-accounts.json");
   }
}
