/*
 * Stores a player name that meets the 1–16 character rule of letters, digits and underscore,
 * together with its offline UUID. An invalid name becomes an empty string and gets an empty UUID.
 */
package ru.brivenix.settings;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class PlayerIdentity {
    private String name = "";
    private String uuid = "";

    public PlayerIdentity() {
    }

    public PlayerIdentity(String name) {
        this.name = normalizeName(name);
        this.uuid = offlineUuid(this.name);
    }

    /**
     * Re-derives uuid from the current name, so any uuid value already held is replaced rather
     * than kept.
     */
    public void normalize() {
        this.name = normalizeName(name);
        this.uuid = offlineUuid(name);
    }

    public boolean valid() {
        return validName(name);
    }

    public String name() {
        return name;
    }

    public String uuid() {
        return uuid;
    }

    public static boolean validName(String value) {
        return value != null && value.matches("[A-Za-z0-9_]{1,16}");
    }

    public static String normalizeName(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        return validName(trimmed) ? trimmed : "";
    }

    public static String offlineUuid(String name) {
        String valid = normalizeName(name);
        if (valid.isEmpty()) {
            return "";
        }
        // UUID.nameUUIDFromBytes yields a version 3 (MD5) UUID of "OfflinePlayer:" plus the name;
        // case matters, so "Steve" and "steve" give different UUIDs.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + valid).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Lowercases with Locale.ROOT so that keys compare without regard to case or the default
     * locale.
     */
    public String key() {
        return name.toLowerCase(Locale.ROOT);
    }
}
