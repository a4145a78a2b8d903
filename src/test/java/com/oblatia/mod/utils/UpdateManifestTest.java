package com.oblatia.mod.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;

// An update manifest's JSON mapped by its serialized names, and manifests compared (the version aside).
class UpdateManifestTest {
    private static UpdateManifest parse(String platform, String version, String files) {
        return new Gson().fromJson("{\"platform\":\"" + platform + "\",\"check_sum\":\"c0ffee\",\"version\":\"" + version
                + "\",\"files\":[" + files + "]}", UpdateManifest.class);
    }

    @Test
    void aManifestIsParsedAndCompared() {
        String files = "{\"path\":\"mods/a.jar\",\"sum\":\"11\"},{\"path\":\"mods/b.jar\",\"sum\":\"22\"}";
        UpdateManifest manifest = parse("windows", "1.4", files);
        assertEquals("windows", manifest.getPlatform());
        assertEquals("c0ffee", manifest.getChecksum());
        assertEquals("1.4", manifest.getVersion());
        assertEquals("mods/b.jar", manifest.getFiles().get(1).getPath());
        assertEquals("22", manifest.getFiles().get(1).getChecksum());

        UpdateManifest otherVersion = parse("windows", "1.5", files);
        assertEquals(manifest, otherVersion);
        assertEquals(manifest.hashCode(), otherVersion.hashCode());
        assertNotEquals(manifest, parse("linux", "1.4", files));
        assertNotEquals(manifest, parse("windows", "1.4", "{\"path\":\"mods/a.jar\",\"sum\":\"11\"},{\"path\":\"mods/b.jar\",\"sum\":\"23\"}"));
        assertNotEquals(manifest, parse("windows", "1.4", "{\"path\":\"mods/b.jar\",\"sum\":\"22\"},{\"path\":\"mods/a.jar\",\"sum\":\"11\"}"));
        manifest.setChecksum("beef");
        assertNotEquals(manifest, otherVersion);
    }
}
