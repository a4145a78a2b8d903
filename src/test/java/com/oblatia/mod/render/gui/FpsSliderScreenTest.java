package com.oblatia.mod.render.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.montoyo.mcef.Config;
import net.montoyo.mcef.MCEF;

import org.junit.jupiter.api.Test;

import stubs.host.Host;

// The browser's share of the frame rate. Nothing in the mod opens this screen yet, so it is opened as the
// in-game menu would; the slider is clicked at a quarter, the screen closed with Escape.
class FpsSliderScreenTest {
    private static String run(Host host, String command) {
        String printed = host.run(command);
        assertFalse(printed.startsWith("error") || printed.contains("\nerror"), command + " -> " + printed);
        return printed;
    }

    @Test
    void theSliderSetsTheBrowserShareAndClosingSavesIt() {
        Host host = Host.shared();
        int saved = Config.FPS_TAKE_ON.get();
        int live = MCEF.FPS_TAKE_ON;
        var before = host.minecraft().field_71462_r;
        try {
            host.minecraft().func_147108_a(new FpsSliderScreen());
            String slider = run(host, "screen").lines().filter(l -> l.contains("widget.Slider ")).findFirst().orElseThrow();
            String[] f = slider.substring(slider.lastIndexOf('"') + 2).split(" ");
            int x = Integer.parseInt(f[0]), y = Integer.parseInt(f[1]);
            run(host, "click " + (x + 4 + 48) + " " + (y + 10));
            assertEquals(25, MCEF.FPS_TAKE_ON);
            assertEquals(saved, Config.FPS_TAKE_ON.get(), "saved only on close");
            run(host, "tick");
            // Frames for more than a second, so the host has counted some.
            for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
                run(host, "tick");
            }
            // The limit is the share of the FPS the host counts and shows above it.
            String text = run(host, "text");
            java.util.regex.Matcher shown = java.util.regex.Pattern.compile("(?s).* (\\d+) fps T: .*").matcher(text);
            assertTrue(shown.matches() && Integer.parseInt(shown.group(1)) > 0, text);
            assertTrue(text.contains("Browser FPS limit: " + Integer.parseInt(shown.group(1)) * 25 / 100), text);
            run(host, "key ESCAPE");
            assertEquals(25, Config.FPS_TAKE_ON.get());
            assertTrue(run(host, "config").matches("(?s).*== mcef-client.toml\n.*fpsTakeOn = 25.*"), run(host, "config"));
        } finally {
            Config.FPS_TAKE_ON.set(saved);
            Config.CLIENT_CONFIG.save();
            MCEF.FPS_TAKE_ON = live;
            host.minecraft().func_147108_a(before);
        }
    }
}
