/*
 * Highlights friend names inside chat components. highlight flattens the component into plain text
 * plus a list of styled pieces with their offsets. It finds every friend-name match in that text
 * with one case-insensitive pattern. It then rebuilds the message piece by piece, splitting each
 * piece where a match overlaps it, so matched characters take a style built from the friend color
 * while the rest keep their own style. friendName builds one standalone name component styled from
 * a color value the same way.
 */
package ru.brivenix.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.util.text.Color;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import ru.brivenix.settings.ClientSettings;

public final class ChatHighlights {
    private ChatHighlights() {
    }

    public static ITextComponent highlight(ITextComponent source, ClientSettings settings) {
        // Returns the original component untouched when highlighting is off or the friend list is
        // empty, so no pattern is compiled in those cases.
        if (source == null || !settings.friendNameHighlightEnabled() || settings.friends().isEmpty()) {
            return source;
        }

        // The pattern is compiled anew on every call from the current friend list.
        Pattern pattern = buildPattern(settings.friends());
        List<Segment> segments = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        // Flatten the component into plain text while remembering each styled piece's range
        source.func_230439_a_((style, text) -> {
            int start = plain.length();
            plain.append(text);
            segments.add(new Segment(start, plain.length(), text, style));
            return Optional.empty();
        }, Style.field_240709_b_);

        List<Range> matches = new ArrayList<>();
        Matcher matcher = pattern.matcher(plain);
        while (matcher.find()) {
            matches.add(new Range(matcher.start(), matcher.end()));
        }
        // With no match the original object is returned rather than a rebuilt copy.
        if (matches.isEmpty()) {
            return source;
        }

        // The rebuilt message is an empty root whose children carry all the text, each with the
        // style the traversal reported for its piece.
        StringTextComponent result = new StringTextComponent("");
        for (Segment segment : segments) {
            appendHighlighted(result, segment, matches, settings.friendNameColor());
        }
        return result;
    }

    public static ITextComponent friendName(String name, int rgb) {
        return new StringTextComponent(name)
                .func_230530_a_(Style.field_240709_b_
                        .func_240718_a_(Color.func_240743_a_(rgb))
                        .func_240713_a_(true));
    }

    private static Pattern buildPattern(List<String> friends) {
        List<String> names = new ArrayList<>(friends);
        // Longest names first so that a longer name wins over its prefix
        names.sort(Comparator.comparingInt(String::length).reversed());
        String alternation = names.stream().map(Pattern::quote).collect(Collectors.joining("|"));
        // The lookarounds reject a name glued to a letter, digit or underscore. With friend Bob,
        // "bob!" matches, but "Bobby" and "xBob" do not; (?i) makes letter case irrelevant.
        return Pattern.compile("(?i)(?<![A-Za-z0-9_])(" + alternation + ")(?![A-Za-z0-9_])");
    }

    private static void appendHighlighted(IFormattableTextComponent out, Segment segment, List<Range> matches,
                                          int color) {
        int cursor = 0;
        for (Range match : matches) {
            // Matches use plain-text offsets; clamping them to the segment and subtracting
            // segment.start gives local offsets. Example: a segment at 5..13 with text "Hi, Bob!"
            // and a match at 9..12 gives 4..7, so "Hi, " keeps its style, "Bob" is restyled and
            // "!" follows. A match spanning two segments is split the same way in each of them.
            int overlapStart = Math.max(segment.start, match.start) - segment.start;
            int overlapEnd = Math.min(segment.end, match.end) - segment.start;
            if (overlapEnd <= overlapStart) {
                continue;
            }
            // Matches come from successive find calls, so they are ordered and non-overlapping,
            // and cursor only moves forward.
            if (overlapStart > cursor) {
                out.func_230529_a_(new StringTextComponent(segment.text.substring(cursor, overlapStart))
                        .func_230530_a_(segment.style));
            }
            out.func_230529_a_(new StringTextComponent(segment.text.substring(overlapStart, overlapEnd))
                    .func_230530_a_(segment.style.func_240718_a_(Color.func_240743_a_(color))
                            .func_240713_a_(true)));
            cursor = overlapEnd;
        }
        // Emits whatever follows the last overlap, or the whole text when no match touched this
        // segment.
        if (cursor < segment.text.length()) {
            out.func_230529_a_(new StringTextComponent(segment.text.substring(cursor))
                    .func_230530_a_(segment.style));
        }
    }

    /**
     * One styled piece of the flattened message, with its start (inclusive) and end (exclusive)
     * offsets in the plain text.
     */
    private static final class Segment {
        private final int start;
        private final int end;
        private final String text;
        private final Style style;

        private Segment(int start, int end, String text, Style style) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.style = style;
        }
    }

    private static final class Range {
        private final int start;
        private final int end;

        private Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
