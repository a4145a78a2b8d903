package ru.brivenix.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProfileStoreTest {
   @BeforeEach
   void noProfiles() throws IOException {
      Path directory = ProfileStore.directory();
      if (Files.exists(directory)) {
         try (Stream<Path> paths = Files.walk(directory)) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
               Files.delete(path);
            }
         }
      }
      ConfigManager.reset();
   }

   @Test
   void listShowsProfileFilesOnlySortedIgnoringCase() throws IOException {
      assertEquals(List.of(), ProfileStore.list());

      assertTrue(ProfileStore.save("beta"));
      assertTrue(ProfileStore.save("Gamma"));
      Files.write(ProfileStore.directory().resolve("delta.json.tmp"), new byte[0]);
      Files.write(ProfileStore.directory().resolve("notes.txt"), new byte[0]);

      assertEquals(List.of("beta", "Gamma"), ProfileStore.list());
   }

   @Test
   void namesAreSanitizedSoProfilesStayInTheirFolder() {
      assertTrue(ProfileStore.save("../a/b\\c:d"));
      assertTrue(ProfileStore.save("  Мой   профиль  "));
      assertTrue(ProfileStore.save("x".repeat(60)));
      for (String bad : new String[]{null, "", "   ", ".", " .. "}) {
         assertFalse(ProfileStore.save(bad), bad);
         assertFalse(ProfileStore.load(bad), bad);
         assertFalse(ProfileStore.delete(bad), bad);
      }

      assertEquals(List.of(".._a_b_c_d", "x".repeat(48), "Мой профиль"), ProfileStore.list());
      // the same raw name finds the same file again
      assertTrue(ProfileStore.load("../a/b\\c:d"));
      assertTrue(ProfileStore.delete("x".repeat(60)));
   }
}
