package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.field;
import static ru.brivenix.hud.HostPlayer.label;
import static ru.brivenix.hud.HostPlayer.run;
import static ru.brivenix.hud.HostPlayer.say;
import static ru.brivenix.hud.HostPlayer.sent;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.HostPlayer;

// The chat screen's two switches and what they do to the line the player sends and types.
class ChatCommandsTest {
    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        run("tab Player");
        HostPlayer.home();
    }

    /** The chat screen's switches turned on with a click each, saved in the game's config file. */
    private static void switchesOn(boolean correction, boolean russian) {
        run("open chat");
        if (russian) {
            click("Русские команды: ВЫКЛ");
        }
        if (correction) {
            click("Коррекция команд: ВЫКЛ");
        }
        run("key ESCAPE");
    }

    @Test
    void switchesRewriteTheSentCommand() {
        say("/фр ыуфкср алмаз");
        say("/ах продать 5 тысяч");
        assertEquals(List.of("/фр ыуфкср алмаз", "/ах продать 5 тысяч"), sent());

        switchesOn(true, true);
        run("open chat");
        assertEquals("Русские команды: ВКЛ", label("Русские"));
        assertEquals("Коррекция команд: ВКЛ", label("Коррекция"));
        String config = run("config");
        assertTrue(config.contains("\"commandCorrectionEnabled\": true") && config.contains("\"russianCommandsEnabled\": true"), config);
        run("key ESCAPE");

        say("/фр ыуфкср алмаз");
        say("/ах продать 5 тысяч");
        say(".езф Steve");
        say("/варп шахта 2");
        say("/ah sell 3кк");
        say("привет, как дела");
        assertEquals(List.of("/ah search алмаз", "/ah sell 5k", "/tpa Steve", "/warp mine 2", "/ah sell 3kk", "привет, как дела"), sent());
    }

    @Test
    void eachSwitchRewritesOnlyItsOwnForms() {
        switchesOn(true, false);
        say("/фр ыуфкср алмаз");
        say("/ах поиск алмаз");
        assertEquals(List.of("/ah search алмаз", "/ах поиск алмаз"), sent());

        HostPlayer.home();
        switchesOn(false, true);
        say("/фр ыуфкср алмаз");
        say("/ах поиск алмаз");
        assertEquals(List.of("/фр ыуфкср алмаз", "/ah search алмаз"), sent());
    }

    @Test
    void searchPrefixIsRewrittenWhileTyping() {
        switchesOn(false, true);
        run("open chat", "type /аукцион искать Меч");
        assertEquals("/ah search Меч", field());
        run("key ESCAPE");
    }

    @Test
    void theCommandPartIsColouredWhileTyping() {
        run("open chat", "type /ах продать 500", "tick");
        assertTrue(HostPlayer.lines(run("text")).stream().noneMatch(line -> line.endsWith("#FFAAAAAA /ах продать")));
        run("key ESCAPE");

        switchesOn(false, true);
        run("open chat", "type /ах продать 500", "tick");
        List<String> text = HostPlayer.lines(run("text"));
        // The alias in grey, the rest of the line in aqua.
        assertTrue(text.stream().anyMatch(line -> line.endsWith("#FFAAAAAA /ах продать")), text.toString());
        assertTrue(text.stream().anyMatch(line -> line.endsWith("#FF55FFFF  500")), text.toString());
        run("key ESCAPE");
    }

    @Test
    void tabListsSuggestionsArrowsMoveAndTabInserts() {
        run("tab Player Steve stan_99 Alex");
        run("open chat", "type /tpa st", "key TAB", "tick");
        List<String> text = HostPlayer.lines(run("text"));
        assertTrue(text.contains("8.0 154.0 #FFFFFF55 /tpa Steve"), text.toString());
        assertTrue(text.contains("8.0 166.0 #FFE0E0E0 /tpa stan_99"), text.toString());
        run("key DOWN", "key TAB");
        assertEquals("/tpa stan_99", field());
        run("key ESCAPE");

        // the wrong-layout forms are offered only while correction is on
        run("open chat", "type /фр ыу", "key TAB", "key TAB");
        assertEquals("/фр ыу", field());
        run("key ESCAPE");
        switchesOn(true, false);
        run("open chat", "type /фр ыу", "key TAB", "tick");
        assertTrue(drawn().contains("/ah search"), drawn().toString());
        run("key TAB");
        assertEquals("/ah search", field());
        run("key ESCAPE");
    }
}
