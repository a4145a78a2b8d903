/*
 * Checks CommandAliases.translate, which turns Russian spellings of commands into their English
 * forms and leaves the rest of the message as typed. The first test walks a table in which the
 * first entry of each row is the English command and the other entries are Russian forms of it. It
 * then checks that a lone first word still maps on its own. The second test covers warp names,
 * case, spacing, null and input that must pass through unchanged.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class CommandAliasesTest {
    @Test
    void twoWordFormsAreNotShadowedByTheirFirstWord() {
        // Each row starts with the target command, and every later entry must translate to it. A
        // two-word form such as "ах поиск" must therefore not stop after "ах" and come out as "/ah
        // поиск".
        String[][] forms = {
            {"ah search", "ах поиск", "ах сеарч", "ах серч", "ах искать", "ах найти", "ах товар", "ах предмет",
                "аукцион поиск", "аукцион сеарч", "аукцион серч", "аукцион искать", "аукцион найти",
                "аукцион товар", "аукцион предмет", "аук поиск", "аук найти"},
            {"ah sell", "ах селл", "ах продать", "ах продажа", "ах выставить", "ах сбыть", "аукцион селл",
                "аукцион продать", "аукцион продажа", "аукцион выставить", "аук продать", "аук выставить"},
            {"ah player", "ах плеер", "ах игрок", "ах продавец", "ах профиль", "аукцион плеер", "аукцион игрок",
                "аукцион продавец", "аук игрок"},
            {"pvp list", "пвп лист", "пвп список"},
            {"tpaccept", "принять тп", "принять телепорт"},
            {"tpcancel", "отклонить тп"},
            {"ec", "эндер сундук"}
        };
        for (String[] group : forms) {
            for (int i = 1; i < group.length; i++) {
                // The appended " 1" checks that an argument survives the rewrite; the Russian form
                // itself is the failure message.
                assertEquals("/" + group[0] + " 1", CommandAliases.translate("/" + group[i] + " 1"), group[i]);
            }
        }
        assertEquals("/ah", CommandAliases.translate("/ах"));
        assertEquals("/ah что-то", CommandAliases.translate("/аук что-то"));
        assertEquals("/pvp", CommandAliases.translate("/пвп"));
        assertEquals("/tpaccept", CommandAliases.translate("/принять"));
        assertEquals("/tpcancel Bob", CommandAliases.translate("/отклонить Bob"));
    }

    @Test
    void warpsCaseSpacingAndUnknownInput() {
        assertEquals("/warp mine 2", CommandAliases.translate(".варп шахта 2"));
        // Case is folded and the double space after the command is kept, while the warp name
        // "Донат-Кейс" becomes "donatecase".
        assertEquals("/warp  donatecase", CommandAliases.translate("/ВАРП  Донат-Кейс"));
        assertEquals("/warp кубики", CommandAliases.translate("/warp кубики"));
        assertEquals("/warp неизвестно", CommandAliases.translate("/варп неизвестно"));
        assertEquals("/warp", CommandAliases.translate("/варп"));
        assertEquals("/ah search  Меч", CommandAliases.translate("/ АХ ПОИСК  Меч"));

        assertNull(CommandAliases.translate(null));
        // None of these change: nothing after the slash, no leading slash, an unknown word, a word
        // that only starts with an alias ("ахх"), or an English command.
        for (String same : new String[]{"/", "/ ", "ах поиск", ".привет", "/ахх", "/spawn"}) {
            assertEquals(same, CommandAliases.translate(same));
        }
    }
}
