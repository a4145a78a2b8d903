/*
 * Checks SuggestionEngine.suggest, which lists completions for a partly typed chat command:
 * subcommands, warp names and the names of online players. The two flags mirror the layout and
 * Russian rewrites, so Russian or wrong-layout input gets suggestions only while its flag is on.
 * The last argument caps the number of results.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class SuggestionEngineTest {
    /**
     * Two names start with "st" in different case, so the "/tpa st" check shows that matching
     * ignores case and keeps the list order.
     */
    private static final List<String> ONLINE = Arrays.asList("Steve", "stan_99", "Alex");

    @Test
    void completesCommandsAndPlayerNames() {
        assertEquals(Arrays.asList("/ah search", "/ah sell", "/ah player"), SuggestionEngine.suggest("/ah ", false, false, ONLINE, 8));
        // A leading dot is treated as a slash, and the suggestions are written with a slash.
        assertEquals(Arrays.asList("/ah search", "/ah sell"), SuggestionEngine.suggest(".ah s", false, false, ONLINE, 8));
        assertEquals(Arrays.asList("/tpa Steve", "/tpa stan_99"), SuggestionEngine.suggest("/tpa st", false, false, ONLINE, 8));
        assertEquals(Arrays.asList("/ah player Alex"), SuggestionEngine.suggest("/ah player a", false, false, ONLINE, 8));
        assertEquals(Arrays.asList("/warp mine", "/warp mine1", "/warp mine2"), SuggestionEngine.suggest("/warp mi", false, false, ONLINE, 8));
    }

    @Test
    void russianAndWrongLayoutFormsOnlyWhileTheirRewriteIsOn() {
        assertTrue(SuggestionEngine.suggest("/ах по", false, false, ONLINE, 8).isEmpty());
        assertEquals(Arrays.asList("/ah search"), SuggestionEngine.suggest("/ах по", false, true, ONLINE, 8));
        assertTrue(SuggestionEngine.suggest("/фр ыуф", false, false, ONLINE, 8).isEmpty());
        assertEquals(Arrays.asList("/ah search"), SuggestionEngine.suggest("/фр ыуф", true, false, ONLINE, 8));
        // a wrong-layout command word is rewritten before its argument is completed
        assertEquals(Arrays.asList("/tpa Alex"), SuggestionEngine.suggest("/езф al", true, false, ONLINE, 8));
        // A partly typed Russian warp name leads to the matching English warps, all three "mine"
        // names here.
        assertEquals(Arrays.asList("/warp mine", "/warp mine1", "/warp mine2"), SuggestionEngine.suggest("/варп шахт", false, true, ONLINE, 8));
    }

    @Test
    void plainChatNullAndLimitGiveNoMoreThanAllowed() {
        assertTrue(SuggestionEngine.suggest("hello", true, true, ONLINE, 8).isEmpty());
        // A null message or a null player list gives an empty list rather than an exception.
        assertTrue(SuggestionEngine.suggest(null, true, true, null, 8).isEmpty());
        assertTrue(SuggestionEngine.suggest("/tpa s", false, false, null, 8).isEmpty());
        // A bare slash matches every command, so the limit of 2 alone sets the size.
        assertEquals(2, SuggestionEngine.suggest("/", true, true, Collections.<String>emptyList(), 2).size());
    }
}
