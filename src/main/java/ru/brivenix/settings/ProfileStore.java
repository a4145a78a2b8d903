/*
 * Saves, lists, loads and deletes named settings profiles as JSON files in a fixed profiles
 * directory, with ConfigManager exporting and importing the settings text. Every name a caller
 * passes goes through sanitizeName before it becomes a path. I/O errors come back as false or an
 * empty list rather than as exceptions.
 */
package ru.brivenix.settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProfileStore {
    private static final Path DIRECTORY = ConfigManager.configDirectory().resolve("holyhelper").resolve("profiles");

    private ProfileStore() {
    }

    public static List<String> list() {
        if (!Files.isDirectory(DIRECTORY)) {
            return Collections.emptyList();
        }
        List<String> names = new ArrayList<>();
        try (DirectoryStream<Path> paths = Files.newDirectoryStream(DIRECTORY, "*.json")) {
            for (Path path : paths) {
                String fileName = path.getFileName().toString();
                // strip the ".json" extension
                names.add(fileName.substring(0, fileName.length() - 5));
            }
        } catch (IOException ignored) {
            return Collections.emptyList();
        }
        // Sorted ignoring case, so "alpha" lists before "Beta".
        names.sort(String.CASE_INSENSITIVE_ORDER);
        return names;
    }

    public static boolean save(String requestedName) {
        String name = sanitizeName(requestedName);
        if (name == null) {
            return false;
        }
        try {
            Files.createDirectories(DIRECTORY);
            Path target = DIRECTORY.resolve(name + ".json");
            // Writes to a sibling temp file and then moves it over the target, so a failed write
            // leaves any existing profile intact.
            Path temp = DIRECTORY.resolve(name + ".json.tmp");
            Files.write(temp, ConfigManager.exportJson().getBytes(StandardCharsets.UTF_8));
            try {
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {
                // fall back when the file system cannot move atomically
                Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    public static boolean load(String name) {
        Path path = profilePath(name);
        // A missing profile returns false without touching the current settings.
        if (path == null || !Files.isRegularFile(path)) {
            return false;
        }
        try {
            // Success is whatever importJson returns, so a file that reads fine but fails import
            // still gives false.
            return ConfigManager.importJson(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            return false;
        }
    }

    public static boolean delete(String name) {
        Path path = profilePath(name);
        if (path == null) {
            return false;
        }
        try {
            // Returns false when no such file existed, as well as on an I/O error.
            return Files.deleteIfExists(path);
        } catch (IOException ignored) {
            return false;
        }
    }

    public static Path directory() {
        return DIRECTORY;
    }

    private static Path profilePath(String name) {
        String sanitized = sanitizeName(name);
        return sanitized == null ? null : DIRECTORY.resolve(sanitized + ".json");
    }

    private static String sanitizeName(String name) {
        if (name == null) {
            return null;
        }
        // Replaces each character outside Latin and Cyrillic letters, digits, space, underscore,
        // dot and hyphen with an underscore, so path separators cannot appear; "a/b" becomes
        // "a_b". Runs of whitespace then collapse to one space.
        String result = name.trim().replaceAll("[^A-Za-zА-Яа-яЁё0-9 _.-]", "_").replaceAll("\\s+", " ");
        // Rejects "." and ".." so that a name cannot resolve to the directory itself or its
        // parent.
        if (result.isEmpty() || result.equals(".") || result.equals("..")) {
            return null;
        }
        // Caps names at 48 characters.
        return result.substring(0, Math.min(48, result.length()));
    }
}
