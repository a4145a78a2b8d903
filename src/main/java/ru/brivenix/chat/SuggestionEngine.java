/*
 * Builds tab-completion lines for chat commands. suggest normalises the typed line, then
 * optionally applies the wrong-layout correction and the Russian-alias rewrite. It then matches
 * command names, player names after the player commands, and warp names after "/warp ", all from
 * form-to-Latin maps. The maps always hold the Latin commands and gain the alternate forms only
 * while their rewrite is enabled. Results come out in insertion order, without duplicates or the
 * text itself, cut to limit.
 */
package ru.brivenix.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Tab completions for the chat field. Each suggestion is a whole line that replaces the field's
 * text. Russian and wrong-layout forms are understood only while their rewrite is on, as for
 * outgoing messages.
 */
public final class SuggestionEngine {
    // Commands whose first argument is a player's name
    private static final List<String> PLAYER_COMMANDS = Arrays.asList(
            "tpa", "msg", "tell", "m", "invsee", "ah player"
    );

    private SuggestionEngine() {
    }

    /**
     * Returns at most limit full lines completing text; an empty list when text is not a command
     * or nothing fits. Never null.
     */
    public static List<String> suggest(String text, boolean commandCorrection, boolean russianCommands,
                                       Collection<String> onlinePlayerNames, int limit) {
        if (text == null || text.isEmpty() || (text.charAt(0) != '/' && text.charAt(0) != '.')) {
            return new ArrayList<String>();
        }
        // A leading '.' becomes '/' and everything is lowercased with Locale.ROOT, so ".TPA"
        // becomes "/tpa".
        String typed = lower("/" + text.substring(1));
        String line = typed;
        if (commandCorrection) {
            // Correction runs before alias translation, so a mistyped Russian alias is corrected
            // and then translated.
            line = CommandCorrector.correct(line);
        }
        if (russianCommands) {
            line = CommandAliases.translate(line);
        }

        Set<String> out = new LinkedHashSet<String>();
        // Each map goes from a typed form to the Latin command. Identity entries come first, so
        // Latin names match even with both rewrites off.
        Map<String, String> commands = new LinkedHashMap<String, String>();
        Map<String, String> warps = new LinkedHashMap<String, String>();
        for (String command : CommandCorrector.forms().values()) {
            commands.put(command, command);
        }
        for (String command : CommandAliases.forms().values()) {
            commands.put(command, command);
        }
        for (String warp : CommandAliases.warpForms().values()) {
            warps.put(warp, warp);
        }
        if (russianCommands) {
            commands.putAll(CommandAliases.forms());
            warps.putAll(CommandAliases.warpForms());
        }
        if (commandCorrection) {
            commands.putAll(CommandCorrector.forms());
            warps.putAll(CommandCorrector.warpForms());
        }

        // The command itself, from its Latin form or a form whose rewrite is on
        for (Map.Entry<String, String> command : commands.entrySet()) {
            String form = "/" + command.getKey();
            // Checking both the raw and the rewritten line lets either spelling match. A lone "/"
            // matches every command.
            if (form.startsWith(typed) || form.startsWith(line)) {
                out.add("/" + command.getValue());
            }
        }
        // The argument: a player's name, or a warp
        for (String command : PLAYER_COMMANDS) {
            complete(out, line, "/" + command + " ", onlinePlayerNames);
        }
        String warpPrefix = "/warp ";
        // Only while the warp name has no space after it, so "/warp sp" completes and "/warp spawn
        // x" does not.
        if (line.startsWith(warpPrefix) && line.indexOf(' ', warpPrefix.length()) < 0) {
            String partial = line.substring(warpPrefix.length());
            for (Map.Entry<String, String> warp : warps.entrySet()) {
                if (warp.getKey().startsWith(partial)) {
                    out.add(warpPrefix + warp.getValue());
                }
            }
        }

        // Drops a suggestion equal to the raw text: "/tpa" typed exactly is removed, but ".tpa"
        // still yields "/tpa".
        out.remove(text);
        List<String> result = new ArrayList<String>(out);
        // A negative limit gives an empty list, and a limit at or above the size returns
        // everything.
        return result.size() > limit ? new ArrayList<String>(result.subList(0, Math.max(0, limit))) : result;
    }

    private static void complete(Set<String> out, String line, String prefix, Collection<String> names) {
        // Example: with prefix "/msg ", "/msg al" gives partial "al", while "/msg alex hi" is
        // skipped because of the second space.
        if (names == null || !line.startsWith(prefix) || line.indexOf(' ', prefix.length()) >= 0) {
            return;
        }
        String partial = line.substring(prefix.length());
        for (String name : names) {
            // Names match case-insensitively against the lowercased partial but are added with
            // their original case.
            if (name != null && lower(name).startsWith(partial)) {
                out.add(prefix + name);
            }
        }
    }

    private static String lower(String value) {
        return value.toLowerCase(Locale.ROOT);
    }
}
