/*
 * Adds key binds to the config and presses them in the host to check chat macros. A bind with
 * sendImmediately sends its line once per press. A bind without it opens the chat field filled
 * with its line. The binds go into the live config list and take effect at once.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.brivenix.hud.HostPlayer.field;
import static ru.brivenix.hud.HostPlayer.run;
import static ru.brivenix.hud.HostPlayer.sent;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.MacroEntry;

// Chat binds (ClientHooks): a bound key sends its line, or opens chat with it.
class ChatMacrosTest {
    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    private static void bind(int key, String text, boolean sendNow) {
        MacroEntry macro = new MacroEntry();
        macro.setKeyCode(key);
        macro.setText(text);
        macro.setSendImmediately(sendNow);
        ConfigManager.get().chatBinds().add(macro);
    }

    @Test
    void boundKeysSendOrPrefillOncePerPress() {
        bind(GLFW.GLFW_KEY_H, "/spawn", true);
        bind(GLFW.GLFW_KEY_G, "/msg Steve привет", false);

        // Holding H for five ticks still sends only one command.
        run("key H down", "tick 5", "key H up", "tick");
        assertEquals(List.of("/spawn"), sent());
        // a second press inside the half-second cooldown does nothing
        run("key H down", "tick", "key H up", "tick");
        assertEquals(List.of(), sent());

        // Ten ticks pass first so the cooldown is over; G only fills the field, so nothing is
        // sent.
        run("tick 10", "key G down", "tick", "key G up");
        assertEquals("/msg Steve привет", field());
        assertEquals(List.of(), sent());
        run("key ESCAPE");
    }
}
