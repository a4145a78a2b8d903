/*
 * Opens the "История чата" screen through the mod menu, clears it, then adds one received line and
 * one sent line. It checks how the screen shows them and how the saved file stores them. Incoming
 * lines are tagged "Чат:" and the player's own lines "Я:".
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;
import static ru.brivenix.hud.HostPlayer.say;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// ChatHistory records what came in and went out; "История чата" shows it, saves it to a text file and clears it.
class ChatHistoryTest {
    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    @Test
    void historyScreenShowsSavesAndClearsTheLines() throws Exception {
        HostPlayer.menu("Чат", "История чата");
        // Clears first so that lines from earlier tests don't appear.
        click("Очистить");
        run("key ESCAPE", "key ESCAPE");
        run("receive Сервер: добро пожаловать");
        say("всем привет");

        HostPlayer.menu("Чат", "История чата");
        run("tick");
        List<String> shown = drawn();
        assertTrue(shown.stream().anyMatch(s -> s.endsWith("Чат: Сервер: добро пожаловать")), shown.toString());
        assertTrue(shown.stream().anyMatch(s -> s.endsWith("Я: всем привет")), shown.toString());

        Path folder = ChatHistory.directory();
        click("Сохранить");
        Path file;
        // The saved file is taken to be the newest one in the history folder, judged by
        // modification time.
        try (Stream<Path> files = Files.list(folder)) {
            file = files.max((a, b) -> Long.compare(a.toFile().lastModified(), b.toFile().lastModified())).orElseThrow();
        }
        List<String> lines = Files.readAllLines(file);
        // The file starts with two lines before the messages, and each message line begins with a
        // bracketed timestamp, cut off here at "] ".
        assertEquals(List.of("Чат: Сервер: добро пожаловать", "Я: всем привет"),
                lines.stream().skip(2).map(l -> l.substring(l.indexOf("] ") + 2)).collect(Collectors.toList()), lines.toString());
        // The stamp is two digits, two digits and a four-digit year separated by dots, then hours,
        // minutes and seconds.
        assertTrue(lines.get(2).matches("\\[\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d\\] .*"), lines.get(2));

        click("Очистить");
        run("tick");
        // After clearing, the screen shows the empty-history text.
        assertTrue(drawn().contains("Сообщений пока нет"), drawn().toString());
        run("key ESCAPE", "key ESCAPE");
    }
}
