/*
 * Checks SearchCommandNormalizer.normalizeSearch, which replaces a recognised auction search
 * prefix with "/ah search" and keeps the search text after it. The wrong-layout table is used only
 * with the first flag and the Russian table only with the second. When neither applies, the text
 * is returned as given.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SearchCommandNormalizerTest {
    @Test
    void rewritesTheSearchPrefixWhileTyping() {
        assertEquals("/ah search Меч", SearchCommandNormalizer.normalizeSearch("/фр ыуфкср Меч", true, false));
        assertEquals("/ah search алмаз", SearchCommandNormalizer.normalizeSearch("/ах поиск алмаз", false, true));
    }

    @Test
    void eachTableNeedsItsSwitchAndAWordAfterThePrefix() {
        assertEquals("/фр ыуфкср Меч", SearchCommandNormalizer.normalizeSearch("/фр ыуфкср Меч", false, true));
        assertEquals("/ах поиск алмаз", SearchCommandNormalizer.normalizeSearch("/ах поиск алмаз", true, false));
        // Mixed input: an English command with the search word on the wrong layout, in upper case
        // and after a dot.
        assertEquals("/ah search Кирка", SearchCommandNormalizer.normalizeSearch(".AH ЫУФКСР Кирка", true, true));
        assertEquals("/ah search x", SearchCommandNormalizer.normalizeSearch(".аукцион искать x", false, true));
        // A trailing space counts as the word boundary, so the prefix is rewritten even with
        // nothing typed after it.
        assertEquals("/ah search ", SearchCommandNormalizer.normalizeSearch("/ах серч ", false, true));

        // Without a space after the prefix, or with a longer word that starts with it, nothing is
        // rewritten.
        assertEquals("/ах поиск", SearchCommandNormalizer.normalizeSearch("/ах поиск", true, true));
        assertEquals("/ах поискать x", SearchCommandNormalizer.normalizeSearch("/ах поискать x", true, true));
        assertNull(SearchCommandNormalizer.normalizeSearch(null, true, true));
    }
}
