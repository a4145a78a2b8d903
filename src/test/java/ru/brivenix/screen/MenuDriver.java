/*
 * Helpers shared by the menu tests, wrapping one shared host. They send commands, fail on any
 * output containing "error", and parse the widget dump from "screen" into string arrays. From
 * those arrays they find widgets by text or class and click at a fraction of their width. inWorld
 * and leaveClean bracket each test so screens, the 3D plane, notices and settings do not leak from
 * one test into the next.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharModsCallback;

import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// Drives the shared host as a player does: the menu key, clicks on the widgets `screen` lists, typed text.
final class MenuDriver {
    /**
     * One dump line: two spaces, class, quoted text, x, y (either may be negative), width, height
     * and active or inactive; for example, `  FriendRowButton "Fullbright" 100 40 200 20 active`.
     */
    private static final Pattern WIDGET = Pattern.compile("^  (\\S+) \"(.*)\" (-?\\d+) (-?\\d+) (\\d+) (\\d+) (active|inactive)");
    /**
     * One host is shared by every test class, so whatever a test leaves behind is seen by the next
     * unless it is cleaned up.
     */
    static final Host HOST = Host.shared();

    private MenuDriver() {
    }

    static Minecraft mc() {
        return HOST.minecraft();
    }

    static String run(String command) {
        String out = HOST.run(command);
        // Any output containing "error" fails the step, and the message names the command along
        // with the output.
        assertFalse(out.contains("error"), command + ": " + out);
        return out;
    }

    /** In a world with no screen and default settings. */
    static void inWorld() {
        // A leftover screen is closed first, and a world is joined only when field_71441_e is
        // null.
        if (mc().field_71462_r != null) mc().func_147108_a(null);
        if (mc().field_71441_e == null) run("join");
        ConfigManager.reset();
        // Notices left by earlier tests would lie over the screens these tests read.
        ru.brivenix.hud.NotificationOverlay.INSTANCE.clear();
        run("tick");
    }

    static void leaveClean() {
        if (mc().field_71462_r != null) mc().func_147108_a(null);
        // An active 3D plane is ended with "leave" before settings are reset.
        if (WorldMenu.INSTANCE.active()) run("leave");
        ConfigManager.reset();
        run("tick 2");
    }

    /** Right Shift in the world, as the menu key: the menu opens on the next tick. */
    static FeatureMenu openMenu() {
        run("key RIGHT_SHIFT");
        run("tick");
        assertTrue(mc().field_71462_r instanceof FeatureMenu, "menu not open: " + mc().field_71462_r);
        return (FeatureMenu) mc().field_71462_r;
    }

    /** The widgets of the open screen: class, text, x, y, w, h, active. */
    static List<String[]> widgets() {
        List<String[]> list = new ArrayList<>();
        for (String line : run("screen").split("\n")) {
            Matcher m = WIDGET.matcher(line);
            // Each line is matched on its own, so ^ anchors to the start of that line.
            if (m.find()) list.add(new String[] {m.group(1), m.group(2), m.group(3), m.group(4), m.group(5), m.group(6), m.group(7)});
        }
        return list;
    }

    static String[] widget(String textStart) {
        // Returns the first widget in dump order whose text starts with the prefix, or null when
        // none does.
        for (String[] w : widgets()) if (w[1].startsWith(textStart)) return w;
        return null;
    }

    static void click(String[] w, double fractionX) {
        int x = Integer.parseInt(w[2]), y = Integer.parseInt(w[3]), width = Integer.parseInt(w[4]), h = Integer.parseInt(w[5]);
        // Clicks at the given fraction of the width and the vertical middle; x 100, width 200,
        // fraction 0.4, y 40 and height 20 give a click at 180, 50.
        run("click " + (int) (x + width * fractionX) + " " + (y + h / 2));
    }

    static void clickSearch() {
        // Clicks the first text field in the dump and fails when the screen has none.
        for (String[] w : widgets()) if (w[0].endsWith("TextFieldWidget")) { click(w, 0.5); return; }
        throw new AssertionError("no search field");
    }

    static void click(String textStart) {
        String[] w = widget(textStart);
        assertNotNull(w, "no widget \"" + textStart + "\" in " + run("screen"));
        click(w, 0.4);
    }

    static List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Menu rows are listed as FriendRowButton widgets, and their text is the title.
        for (String[] w : widgets()) if (w[0].endsWith("FriendRowButton")) titles.add(w[1]);
        return titles;
    }

    /** Picks a section of the open menu and clicks the row with that title, turning pages as needed. */
    static void clickRow(String section, String title) {
        click(section);
        // At most 8 pages are searched; if no "→" is listed, click() fails its assertNotNull
        // before the final error is reached.
        for (int page = 0; page < 8; page++) {
            for (String[] w : widgets()) {
                if (w[0].endsWith("FriendRowButton") && w[1].equals(title)) {
                    // 0.3 of the width keeps the click away from the favourite star near the right
                    // edge, so the row itself toggles.
                    click(w, 0.3);
                    run("tick");
                    return;
                }
            }
            click("→");
        }
        throw new AssertionError("no row " + title + " in " + section);
    }

    static Screen screen() {
        return mc().field_71462_r;
    }

    static String text() {
        return run("text");
    }

    static String config() {
        return run("config");
    }

    /** Characters as the window delivers them, through the character callback installed on it. */
    static void typeToWindow(String text) {
        long window = mc().func_228018_at_().func_198092_i();
        // Setting a null callback returns the one that was installed; it is put straight back so
        // the window keeps it.
        GLFWCharModsCallback callback = GLFW.glfwSetCharModsCallback(window, null);
        GLFW.glfwSetCharModsCallback(window, callback);
        assertNotNull(callback, "no character callback on the window");
        // Each code point is sent with no modifier bits, so supplementary characters arrive as
        // single code points.
        text.codePoints().forEach(cp -> callback.invoke(window, cp, 0));
    }
}
