package ru.brivenix.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.label;
import static ru.brivenix.hud.HostPlayer.run;

import java.nio.file.Files;

import net.minecraft.client.KeyboardListener;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.HostPlayer;

// "Профили настроек": named profiles, clipboard export and import, and the two-click factory reset.
class ProfilesScreenTest {
    @AfterAll
    static void leaveDefaults() {
        ProfileStore.delete("PvP");
        HostPlayer.home();
    }

    private static String hudName() {
        String config = run("config");
        return config.substring(config.indexOf("\"hudNameText\": \"") + 16).split("\"", 2)[0];
    }

    @Test
    void savesLoadsDeletesExportsImportsAndResets() throws Exception {
        HostPlayer.inWorld();
        // Profiles other tests left would push the row off the first page.
        for (String name : ProfileStore.list()) ProfileStore.delete(name);
        ConfigManager.get().setHudNameText("PvP setup");
        HostPlayer.menu("Прочее", "Профили настроек");
        click("field");
        run("type PvP");
        click("Сохранить");
        assertTrue(Files.isRegularFile(ProfileStore.directory().resolve("PvP.json")));

        ConfigManager.get().setHudNameText("changed");
        click("PvP");
        assertEquals("PvP setup", ConfigManager.get().hudNameText());
        assertEquals("PvP setup", hudName());

        KeyboardListener clipboard = Minecraft.func_71410_x().field_195559_v;
        click("Экспорт в буфер");
        String exported = clipboard.func_197965_a();
        assertTrue(exported.contains("\"hudNameText\": \"PvP setup\""), exported);

        click("Сбросить профиль");
        assertEquals("Подтвердить полный сброс", label("Подтвердить"));
        assertEquals("PvP setup", ConfigManager.get().hudNameText());
        click("Подтвердить полный сброс");
        assertEquals("HolyHelper", ConfigManager.get().hudNameText());
        assertEquals("HolyHelper", hudName());

        clipboard.func_197960_a("{ \"hudNameText\": ");
        click("Импорт из буфера");
        run("tick");
        assertTrue(drawn().contains("Буфер не содержит конфиг"), drawn().toString());
        assertEquals("HolyHelper", ConfigManager.get().hudNameText());
        clipboard.func_197960_a(exported);
        click("Импорт из буфера");
        assertEquals("PvP setup", ConfigManager.get().hudNameText());
        assertEquals("PvP setup", hudName());

        click("×");
        assertNull(label("PvP"));
        assertFalse(Files.exists(ProfileStore.directory().resolve("PvP.json")));
        run("key ESCAPE", "key ESCAPE");
    }
}
