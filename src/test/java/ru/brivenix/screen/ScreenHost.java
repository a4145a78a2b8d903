/*
 * Static helpers over the single shared Host, used by every screen test. run sends one command and
 * fails the test when the reply mentions "error". title returns to defaults on the title screen.
 * after waits wall-clock time for fades and then draws. shot and pixel read colours from the last
 * drawn frame.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// The shared host as the screen tests drive it: commands, waits for the menus' timed fades, and
// pixels of the last frame (GUI coordinates; the window's GUI scale is 2).
final class ScreenHost {
    private ScreenHost() {
    }

    static Host host() {
        return Host.shared();
    }

    static Minecraft mc() {
        return host().minecraft();
    }

    static String run(String command) {
        String out = host().run(command);
        // This is a plain substring check on the reply, so any reply containing "error" fails with
        // both the command and the reply in the message.
        assertFalse(out.contains("error"), command + ": " + out);
        return out;
    }

    /** Settings at their defaults, out of any world, on the mod's title screen. */
    static void title() {
        // "leave" is sent only when field_71441_e is set.
        if (mc().field_71441_e != null) run("leave");
        // The settings are reset before the title screen opens, so the screen is built from the
        // defaults.
        ConfigManager.reset();
        run("open title");
        run("tick");
    }

    /** Lets a menu's fade of the given length pass, then draws a frame. */
    static String after(long millis) {
        try {
            // The fades run on wall-clock milliseconds, not ticks, so only sleeping lets them
            // progress. An interrupt is re-flagged on the thread rather than swallowed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return run("tick");
    }

    static String screen() {
        // Returns "none" when there is no screen, otherwise the simple class name that tests
        // compare against.
        return mc().field_71462_r == null ? "none" : mc().field_71462_r.getClass().getSimpleName();
    }

    /** The frame just drawn, as a screenshot. */
    static BufferedImage shot() {
        try {
            // The host writes the PNG to a temp file, which is read back and then deleted. Any I/O
            // failure is rethrown unchecked.
            Path file = Files.createTempFile("holyhelper-shot", ".png");
            run("shot " + file);
            BufferedImage image = ImageIO.read(file.toFile());
            Files.delete(file);
            return image;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The colour at GUI (x, y) of a screenshot, as 0xRRGGBB. */
    static int pixel(BufferedImage shot, int x, int y) {
        // GUI coordinates are doubled for the 2x scale and the alpha byte is masked off. For
        // example, GUI (10, 5) reads image pixel (20, 10).
        return shot.getRGB(x * 2, y * 2) & 0xFFFFFF;
    }
}
