/*
 * Checks CommandNormalizer.normalize, which rewrites a Russian thousands suffix on the price in
 * "/ah sell" into the Latin "k" form. The first test covers suffixes attached to the number and
 * suffixes written as the next word. The second lists messages that must come back untouched.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CommandNormalizerTest {
    @Test
    void everySuffixFormAttachedOrAsANextWord() {
        assertEquals("/ah sell 2kk", CommandNormalizer.normalize("/ah sell 2кк"));
        // Only the suffix is replaced; the command keeps its case and the words after the price
        // stay.
        assertEquals("/AH Sell 2k x", CommandNormalizer.normalize("/AH Sell 2К x"));
        assertEquals("/ah sell 7k", CommandNormalizer.normalize("/ah sell 7т"));
        assertEquals("/ah sell 1,5k", CommandNormalizer.normalize("/ah sell 1,5тысячи"));
        assertEquals("/ah sell 3k", CommandNormalizer.normalize("/ah sell 3тысяча"));
        assertEquals("/ah sell 4k", CommandNormalizer.normalize("/ah sell 4Тысяч"));
        assertEquals("/ah sell 5k", CommandNormalizer.normalize("/ah sell 5 тысяч"));
        // A suffix written as the next word is joined to the number and the spaces before it are
        // dropped, while the spaces after it are kept.
        assertEquals("/ah sell 1_000kk  x", CommandNormalizer.normalize("/ah sell 1_000   кк  x"));
        assertEquals("/ah sell 6k", CommandNormalizer.normalize("/ah sell 6 т"));
    }

    @Test
    void leavesOtherMessagesAlone() {
        assertNull(CommandNormalizer.normalize(null));
        // Unchanged: no slash, no number, a number with no suffix or with an unknown word, a
        // suffix with no number, and other commands such as search or tell.
        for (String same : new String[]{"/", "ah sell 5к", "/ah sell", "/ah sell 5", "/ah sell к", "/ah sell привет",
                "/ah sell 5 штук", "/ah sell abc к", "/ah search 5к", "/tell 5к"}) {
            assertEquals(same, CommandNormalizer.normalize(same));
        }
    }
}
