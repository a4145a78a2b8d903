/*
 * Turns the shared host's text commands into steps a player would take. Every command goes through
 * run, which fails the test on printed errors. The other helpers build on run to join a world,
 * reset to defaults, send chat, and find and click widgets by parsing the screen dump. A widget
 * line is indented by two spaces and holds a quoted text followed by x, y, width and height, and
 * clicks land at the middle of that box. The host is one shared instance, so tests rely on inWorld
 * or home to clear what earlier tests left behind.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;

import ru.brivenix.settings.ConfigManager;
import stubs.host.Host;

/** The player's side of the shared host for the chat, auction and settings job tests. */
public final class HostPlayer {
    private HostPlayer() {
    }

    /** The shared host, in a fresh world, with default settings and no screen, nothing pending to send. */
    public static Host inWorld() {
        Host host = Host.shared();
        if (host.minecraft().field_71441_e != null) {
            // Leaving first means join always starts a new world instead of reusing the current
            // one.
            run("leave");
        }
        // Defaults before joining too, so the fresh world meets the settings a new player has.
        ConfigManager.reset();
        run("join");
        home();
        return host;
    }

    /** Defaults, no screen, a few ticks so every handler has seen them, and sent lines dropped. */
    public static void home() {
        ConfigManager.reset();
        Host.shared().minecraft().func_147108_a(null);
        run("tick 3");
        if (Host.shared().minecraft().field_71441_e != null) {
            run("sent");
        }
    }

    /** Runs the commands in order; a command that prints an error fails the test. */
    public static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            String printed = Host.shared().run(command);
            assertFalse(printed.startsWith("error") || printed.contains("\nerror"), command + " -> " + printed);
            // Outputs are joined with no separator, so callers split them with lines.
            out.append(printed);
        }
        return out.toString();
    }

    /** The lines the client sent since the last call. */
    public static List<String> sent() {
        return lines(run("sent"));
    }

    /** Opens chat, types the line and presses Enter, as the player sends it. */
    public static void say(String text) {
        run("open chat", "type " + text, "key ENTER");
    }

    /** The line of `screen` for the first widget whose text starts with the label (a text field's: "field"). */
    private static String widget(String label) {
        for (String line : lines(run("screen"))) {
            int quote = line.indexOf('"');
            // A label must start right after the opening quote. "field" instead matches the first
            // TextFieldWidget line, whatever its text.
            if (line.startsWith("  ") && quote > 0 && (label.equals("field") ? line.contains("TextFieldWidget")
                    : line.startsWith(label, quote + 1))) {
                return line;
            }
        }
        return null;
    }

    /** The text of the open screen's widget whose text starts with the label, or null. */
    public static String label(String label) {
        String line = widget(label);
        // The text runs from the first quote to the last, so quotes inside it are kept.
        return line == null ? null : line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
    }

    /** Clicks the middle of the open screen's widget whose text starts with the label. */
    public static void click(String label) {
        String line = widget(label);
        if (line == null) {
            // fail throws, so the parsing below never sees null.
            fail("no widget \"" + label + "\" on " + run("screen"));
        }
        // After the closing quote and a space come x, y, width and height. For example, box 100 50
        // 60 20 is clicked at 130 60.
        String[] box = line.substring(line.lastIndexOf('"') + 2).split(" ");
        int x = Integer.parseInt(box[0]) + Integer.parseInt(box[2]) / 2;
        int y = Integer.parseInt(box[1]) + Integer.parseInt(box[3]) / 2;
        run("click " + x + " " + y);
    }

    /** The text of the open screen's first text field. */
    public static String field() {
        for (String line : lines(run("screen"))) {
            if (line.contains("TextFieldWidget \"")) {
                // Returns null when the screen has no text field.
                return line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
            }
        }
        return null;
    }

    /** Right Shift opens the menu; then a section and one of its rows. */
    public static void menu(String section, String row) {
        run("key RIGHT_SHIFT", "tick 3");
        click(section);
        click(row);
        run("tick");
    }

    /** The strings drawn in the last frame, without their positions. */
    public static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        for (String line : lines(run("text"))) {
            // A drawn-text line is x, y, colour and then the string. Splitting into at most four
            // parts keeps spaces inside the string, so "11.0 61.0 #FFB45CFF POTION HUD" gives
            // "POTION HUD".
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                texts.add(parts[3]);
            }
        }
        return texts;
    }

    public static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            // Blank lines, including those between entries, are dropped.
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }
}
