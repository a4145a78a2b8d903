/*
 * Checks CommandMatcher.commandEnd, which returns the index just past the recognised command
 * prefix of a message, or -1 when there is none. Its two flags choose the tables it searches, as
 * the paired calls show: the first flag turns on the wrong-layout forms and the second the Russian
 * forms.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandMatcherTest {
    @Test
    void findsWhereTheCommandEnds() {
        // "/фр ыуфкср" is ten characters long, so the end index is 10 and the argument starts
        // there.
        assertEquals(10, CommandMatcher.commandEnd("/фр ыуфкср алмаз", true, false));
        assertEquals(11, CommandMatcher.commandEnd("/ах продать 5", false, true));
    }

    @Test
    void switchesWordBoundariesAndLongestMatch() {
        assertEquals(-1, CommandMatcher.commandEnd("/фр ыуфкср алмаз", false, true));
        assertEquals(-1, CommandMatcher.commandEnd("/ах продать 5", true, false));
        assertEquals(3, CommandMatcher.commandEnd(".ФР x", true, false));
        assertEquals(-1, CommandMatcher.commandEnd("/дщ", true, true));
        // The longest match wins: "/дщ" alone is no command, but "/дщиин" matches and ends at 6,
        // the whole string.
        assertEquals(6, CommandMatcher.commandEnd("/дщиин", true, true));
        assertEquals(14, CommandMatcher.commandEnd("/аукцион поиск кирка", true, true));
        // With two spaces the two-word form does not match, so only "/аукцион" (8 characters)
        // counts.
        assertEquals(8, CommandMatcher.commandEnd("/аукцион  поиск", true, true));
        assertEquals(-1, CommandMatcher.commandEnd("/spawn", true, true));
        assertEquals(-1, CommandMatcher.commandEnd("", true, true));
        assertEquals(-1, CommandMatcher.commandEnd(null, true, true));
    }
}
