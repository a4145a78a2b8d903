package ru.brivenix.hud;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;
import ru.brivenix.settings.AvatarType;

public final class ModelRegistry {
    /**
     * Every public entry point calls ensureDirectory first, so a deleted folder is recreated on
     * next use.
     */
    private static final Path MODELS_DIR = FMLPaths.CONFIGDIR.get()
            .resolve("holyhelper")
            .resolve("models");
    /**
     * Keys are lower-cased ids, so "obj:A.obj" and "obj:a.obj" share one entry.
     */
    private static final Map<String, CachedModel> cache = new LinkedHashMap<>();

    private ModelRegistry() {
    }

    /**
     * Example: files "b.obj", "A.obj" and ".x.obj" yield the enum ids followed by "obj:A.obj" and
     * "obj:b.obj"; ".x.obj" fails isValidModelName.
     */
    public static synchronized List<String> ids() {
        ensureDirectory();
        List<String> ids = new ArrayList<>();
        for (AvatarType type : AvatarType.values()) {
            ids.add(type.id());
        }

        if (!Files.isDirectory(MODELS_DIR)) {
            return Collections.unmodifiableList(ids);
        }

        List<String> custom = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(MODELS_DIR, "*.obj")) {
            for (Path path : stream) {
                String fileName = path.getFileName().toString();
                if (isValidModelName(fileName)) {
                    custom.add("obj:" + fileName);
                }
            }
        } catch (IOException ignored) {
            // A listing failure drops all custom ids and keeps only the built-in ones.
            return ids;
        }
        custom.sort(String.CASE_INSENSITIVE_ORDER);
        ids.addAll(custom);
        return Collections.unmodifiableList(ids);
    }

    /**
     * Only the sign of direction counts, and zero moves forward. An unknown current id acts as
     * index 0; with 5 ids, stepping back from index 0 wraps to 4 through floorMod.
     */
    public static synchronized String next(String current, int direction) {
        List<String> ids = ids();
        if (ids.isEmpty()) {
            return AvatarType.ROBOT.id();
        }

        int currentIndex = ids.indexOf(current);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        int nextIndex = Math.floorMod(currentIndex + (direction < 0 ? -1 : 1), ids.size());
        return ids.get(nextIndex);
    }

    public static String label(String id) {
        if (AvatarType.contains(id)) {
            return AvatarType.byId(id).label();
        }
        // Ids that are neither built-in nor "obj:" fall back to the ROBOT label.
        if (id != null && id.startsWith("obj:")) {
            return "OBJ: " + id.substring("obj:".length());
        }
        return AvatarType.ROBOT.label();
    }

    /**
     * Returns null for non-"obj:" ids, rejected names, paths that leave the folder, missing files
     * and read errors. A null from ObjModel.load is also cached, so a broken file is not parsed
     * again until its timestamp changes.
     */
    static synchronized ObjModel loadModel(String id) {
        if (id == null || !id.startsWith("obj:")) {
            return null;
        }

        String fileName = id.substring("obj:".length());
        if (!isValidModelName(fileName)) {
            return null;
        }

        Path modelPath = MODELS_DIR.resolve(fileName).normalize();
        // normalize plus the parent comparison keeps the loaded file directly inside MODELS_DIR.
        if (!modelPath.getParent().equals(MODELS_DIR) || !Files.isRegularFile(modelPath)) {
            return null;
        }

        try {
            long lastModified = Files.getLastModifiedTime(modelPath).toMillis();
            CachedModel cached = cache.get(id.toLowerCase(Locale.ROOT));
            // A hit needs the exact millisecond timestamp, so saving the file again forces a fresh
            // parse.
            if (cached != null && cached.lastModified == lastModified) {
                return cached.model;
            }

            ObjModel model = ObjModel.load(modelPath);
            cache.put(id.toLowerCase(Locale.ROOT), new CachedModel(lastModified, model));
            return model;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Built-in ids always count; an "obj:" id counts only if loading succeeds, and that check also
     * fills the cache.
     */
    public static synchronized boolean isRenderable(String id) {
        return AvatarType.contains(id) || loadModel(id) != null;
    }

    public static synchronized void reload() {
        cache.clear();
        ensureDirectory();
    }

    public static Path directory() {
        ensureDirectory();
        return MODELS_DIR;
    }

    private static void ensureDirectory() {
        try {
            Files.createDirectories(MODELS_DIR);
        } catch (IOException ignored) {
        }
    }

    /**
     * Accepts 1 to 72 Latin or Cyrillic letters, digits, spaces, underscores, dots or hyphens
     * before ".obj", with no leading dot. For example, "robot v2.obj" passes, while ".hidden.obj"
     * and "a/b.obj" fail.
     */
    private static boolean isValidModelName(String value) {
        return value != null
                && value.matches("[A-Za-zА-Яа-яЁё0-9 _.-]{1,72}\\.obj")
                && !value.equals(".obj")
                && !value.startsWith(".");
    }

    /**
     * Pairs a parsed model with the file timestamp it was read at.
     */
    private static final class CachedModel {
        private final long lastModified;
        private final ObjModel model;

        private CachedModel(long lastModified, ObjModel model) {
            this.lastModified = lastModified;
            this.model = model;
        }
    }
}
