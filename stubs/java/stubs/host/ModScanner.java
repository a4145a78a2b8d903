// Host (not Minecraft code): finds the @Mod classes on the classpath as FML does: each classpath root holding
// META-INF/mods.toml is scanned for classes annotated with net.minecraftforge.fml.common.Mod.
package stubs.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.fml.common.Mod;

/**
 * Marks a class as a mod when its bytes hold the annotation's descriptor anywhere, unlike FML,
 * which reads the annotations a class declares, so a class that only uses Mod as a field or
 * parameter type is listed too; each root is the whole jar, or the folder two levels above
 * mods.toml.
 */
final class ModScanner {
   /** The annotation's descriptor as it stands in the constant pool of a class that carries it. */
   private static final byte[] MARK = ("L" + Mod.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);

   private ModScanner() {
   }

   /** The names of the @Mod classes under every root with a mods.toml, in classpath order, each once. */
   static List<String> find(ClassLoader loader) throws IOException {
      Set<String> found = new LinkedHashSet<>();
      Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
      while (tomls.hasMoreElements()) {
         URL url = tomls.nextElement();
         if ("jar".equals(url.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            connection.setUseCaches(false);
            JarFile opened;
            try {
               opened = new JarFile(new java.io.File(connection.getJarFileURL().toURI()));
            } catch (URISyntaxException e) {
               throw new IOException(e);
            }
            try (JarFile jar = opened) {
               for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                  JarEntry entry = e.nextElement();
                  if (entry.getName().endsWith(".class")) {
                     try (InputStream in = jar.getInputStream(entry)) {
                        check(in.readAllBytes(), entry.getName(), found);
                     }
                  }
               }
            }
         } else if ("file".equals(url.getProtocol())) {
            Path root;
            try {
               root = Paths.get(url.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
               throw new IOException(e);
            }
            List<Path> classes = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(root)) {
               walk.filter(p -> p.toString().endsWith(".class")).sorted().forEach(classes::add);
            }
            for (Path p : classes) {
               check(Files.readAllBytes(p), root.relativize(p).toString().replace('\\', '/'), found);
            }
         }
      }
      return new ArrayList<>(found);
   }

   private static void check(byte[] bytes, String path, Set<String> found) {
      if (contains(bytes, MARK)) {
         found.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
      }
   }

   private static boolean contains(byte[] data, byte[] mark) {
      outer:
      for (int i = 0; i + mark.length <= data.length; i++) {
         for (int j = 0; j < mark.length; j++) {
            if (data[i + j] != mark[j]) {
               continue outer;
            }
         }
         return true;
      }
      return false;
   }
}
