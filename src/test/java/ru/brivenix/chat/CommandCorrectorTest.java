/*
 * Checks CommandCorrector.correct, which recovers English commands and warp names typed while the
 * keyboard was on the Russian layout. russianLayout builds each wrong-layout form from the English
 * one by swapping key positions between two key rows. This lets the tests cover every listed
 * command and warp without hand-typed strings. The other test checks that the text after the
 * command is kept as typed and that unrelated input is returned unchanged.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CommandCorrectorTest {
    /**
     * The two key strings pair up by index: the Latin key at position i types the Cyrillic letter
     * at position i, so both must keep the same length and order.
     */
    private static final String LATIN_KEYS = "qwertyuiop[]asdfghjkl;'zxcvbnm,.";
    private static final String RUSSIAN_KEYS = "йцукенгшщзхъфывапролджэячсмитьбю";

    // What the same keys type while the Russian layout is on
    private static String russianLayout(String latin) {
        StringBuilder typed = new StringBuilder();
        for (char key : latin.toCharArray()) {
            int index = LATIN_KEYS.indexOf(key);
            // Spaces, digits and other characters outside the table are copied as they are, so
            // "pvp list" keeps its space.
            typed.append(index < 0 ? key : RUSSIAN_KEYS.charAt(index));
        }
        return typed.toString();
    }

    @Test
    void everyCommandAndWarpIsFoundFromItsRussianLayoutForm() {
        String[] commands = {"ah search", "ah sell", "ah player", "pvp list", "register", "tpaccept", "tpcancel",
                "mineskills", "invsee", "spawn", "craft", "buyer", "heal", "feed", "near", "login", "lobby", "help",
                "tell", "ec", "ah", "exp", "rtp", "tpa", "reg", "pvp", "msg", "l", "m"};
        for (String command : commands) {
            assertEquals("/" + command + " x", CommandCorrector.correct("/" + russianLayout(command) + " x"), command);
            String[] words = command.split(" ");
            // For two-word commands, also check the case where only the second word was typed on
            // the wrong layout.
            if (words.length == 2) {
                String mixed = "/" + words[0] + " " + russianLayout(words[1]) + " x";
                assertEquals("/" + command + " x", CommandCorrector.correct(mixed), mixed);
            }
        }
        String[] warps = {"case", "cases", "cubes", "donatcase", "donatecase", "eggswap", "enchant", "end",
                "endportal", "enderportal", "free", "freecase", "itemcase", "logo", "mine", "mine1", "mine2",
                "privat", "private", "pvp", "rtp", "spheres", "top", "unique", "zako"};
        for (String warp : warps) {
            // "/цфкз" is russianLayout("warp"), so the command word and the warp name are both
            // corrected together.
            assertEquals("/warp " + warp + " 1", CommandCorrector.correct("/цфкз " + russianLayout(warp) + " 1"), warp);
        }
        // The reverse direction works for warps too: Latin keys typed for a Russian warp name come
        // back as that name, here "кубики", with the English command left alone.
        assertEquals("/warp кубики", CommandCorrector.correct("/warp re,brb"));
    }

    @Test
    void keepsTheRestAsTypedAndLeavesOtherInputAlone() {
        // Case is folded for matching, the two spaces before "100" stay, and the rest of the
        // message is not touched.
        assertEquals("/ah sell  100 x", CommandCorrector.correct("/ФР ЫУДД  100 x"));
        assertEquals("/ah", CommandCorrector.correct("/фр"));
        assertEquals("/ah что", CommandCorrector.correct("/фр что"));
        assertEquals("/warp", CommandCorrector.correct("/цфкз"));
        assertEquals("/warp  unknown 2", CommandCorrector.correct("/цфкз  unknown 2"));
        // A leading dot becomes a slash, the upper-case English command word is lowered, and the
        // mis-typed warp name is corrected.
        assertEquals("/warp  mine 2", CommandCorrector.correct(".WARP  ьшту 2"));

        assertNull(CommandCorrector.correct(null));
        // Returned unchanged: a bare slash, text without a prefix, an already correct command, a
        // short word that is no listed command, one with an extra letter, and plain text.
        for (String same : new String[]{"/", "/ ", "фр ыуфкср", "/spawn", "/дщ", "/фрр", "привет"}) {
            assertEquals(same, CommandCorrector.correct(same));
        }
    }
}
