/*
 * Tests AccountRegistry and PlayerIdentity against the real accounts file in the config directory.
 * Each test first removes every listed account, so both the registry and the file start empty. The
 * tests cover adding and removing with case-insensitive names, name validation, the 24-account
 * cap, and offline UUIDs. They also cover loading a hand-written file, run in a fresh class loader
 * through FreshSettings so that the registry reads the file anew.
 */
package ru.brivenix.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.settings.FreshSettings.call;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountRegistryTest {
   private static final Path FILE = ConfigManager.configDirectory().resolve("holyhelper-accounts.json");

   @BeforeEach
   void noAccounts() {
      // The removal loop uses the registry's own remove, so the file is emptied as well as the
      // list.
      for (PlayerIdentity identity : AccountRegistry.accounts()) {
         AccountRegistry.remove(identity.name());
      }
   }

   @Test
   void addsAndRemovesOfflineAccounts() throws Exception {
      // add returns true for a new name. The UUID comes from the name alone, and the name reaches
      // the file at once.
      assertTrue(AccountRegistry.add("Steve"));
      PlayerIdentity steve = AccountRegistry.accounts().get(0);
      assertEquals("Steve", steve.name());
      assertEquals("5627dd98-e6be-3c21-b8a8-e92344183641", steve.uuid());
      assertTrue(Files.readString(FILE).contains("\"Steve\""));

      // remove matches names regardless of case; a second remove of an absent name returns false.
      assertTrue(AccountRegistry.remove("sTEVE"));
      assertEquals(List.of(), AccountRegistry.accounts());
      assertFalse(AccountRegistry.remove("Steve"));
   }

   @Test
   void acceptsOnlyValidDistinctNamesUpToTwentyFour() {
      // Refused names: null, blank, names containing a space, a hyphen or Cyrillic letters, and
      // the 17-letter name.
      for (String bad : new String[]{null, "", "   ", "bad name", "a-b", "Игрок", "abcdefghijklmnopq"}) {
         assertFalse(AccountRegistry.add(bad), bad);
      }
      // The surrounding spaces are trimmed and "Alex_1" is stored. "ALEX_1" then counts as a
      // duplicate.
      assertTrue(AccountRegistry.add(" Alex_1 "));
      assertFalse(AccountRegistry.add("ALEX_1"));
      // Player2 to Player24 add 23 more accounts, making 24. The 25th name is refused.
      for (int i = 2; i <= 24; i++) {
         assertTrue(AccountRegistry.add("Player" + i));
      }
      assertFalse(AccountRegistry.add("Player25"));

      List<PlayerIdentity> accounts = AccountRegistry.accounts();
      assertEquals(24, accounts.size());
      // Accounts keep the order in which they were added.
      assertEquals("Alex_1", accounts.get(0).name());
   }

   @Test
   void offlineUuidIsTheVanillaOne() {
      assertEquals("b50ad385-829d-3141-a216-7e7d7539ba7f", PlayerIdentity.offlineUuid("Notch"));
      // trimmed, but case is kept as the server does
      assertEquals("53909932-f794-33c0-9329-948045a4c1ce", PlayerIdentity.offlineUuid(" steve "));
      // A name that cannot be valid gets an empty UUID instead of an exception.
      assertEquals("", PlayerIdentity.offlineUuid("no spaces"));
      assertEquals("", PlayerIdentity.offlineUuid(null));
   }

   @Test
   void loadingKeepsTheFirstTwentyFourValidDistinctAccounts() throws Exception {
      // The file holds a forged UUID, a case-only duplicate, an invalid name and a null, followed
      // by Player1 to Player30. Loading drops the bad entries and recomputes Steve's UUID, so
      // Steve plus Player1 to Player23 make the 24.
      StringBuilder json = new StringBuilder("[{\"name\":\"Steve\",\"uuid\":\"forged\"},{\"name\":\"steve\"},{\"name\":\"bad name\"},null");
      for (int i = 1; i <= 30; i++) {
         json.append(",{\"name\":\"Player").append(i).append("\"}");
      }
      Files.createDirectories(FILE.getParent());
      Files.writeString(FILE, json.append(']'));

      // The fresh loader returns its own classes, so the results are handled as Object and read by
      // method name through call.
      List<?> accounts = (List<?>) FreshSettings.callStatic("AccountRegistry", "accounts");

      assertEquals(24, accounts.size());
      assertEquals("Steve", call(accounts.get(0), "name"));
      assertEquals("5627dd98-e6be-3c21-b8a8-e92344183641", call(accounts.get(0), "uuid"));
      assertEquals("Player23", call(accounts.get(23), "name"));
   }
}
