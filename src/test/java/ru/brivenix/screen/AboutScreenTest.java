/*
 * Drives the about page through the shared screen host: a click on the title screen opens it, the
 * wheel pages its text, and the two copy buttons fill the clipboard and show a toast.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.after;
import static ru.brivenix.screen.ScreenHost.mc;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The about page from the title screen's fifth button, at 427x240 GUI: its text starts at y 63,
// the copy buttons sit at y 150 and 174.
class AboutScreenTest {
    @AfterEach
    void cleanUp() {
        // Each test must leave the title screen open, so a failed assertion cannot strand the next
        // test on the about page.
        title();
    }

    @Test
    void scrollsAndCopiesContacts() {
        title();
        run("click 259 130");
        after(520);
        // The output of after(0) is joined to the text dump so that one assertion message shows
        // both.
        String text = after(0) + run("text");
        assertEquals("AboutScreen", screen());
        assertTrue(text.contains("40.0 63.0 #FFB45CFF HOLYHELPER 1.2.48 BETA-STABLE") && text.contains("Колесо: 1/"), text);

        run("scroll 200 100 -1");
        text = after(0) + run("text");
        // One notch down moves the wheel counter from 1 to 3 and scrolls the header line out of
        // view.
        assertTrue(text.contains("Колесо: 3/") && !text.contains("HOLYHELPER 1.2.48"), text);
        run("scroll 200 100 1");
        assertTrue(after(0).isEmpty() && run("text").contains("Колесо: 1/"));

        // Clicks at y 160, inside the first copy button at y 150.
        run("click 100 160");
        assertEquals("@maindev", mc().field_195559_v.func_197965_a());
        // The second copy button sits at y 174, so y 184 lands inside it.
        run("click 300 184");
        assertEquals("donate.example/MainDev", mc().field_195559_v.func_197965_a());
        assertTrue(after(0).isEmpty() && run("text").contains("Ссылка Boosty скопирована"));
    }
}
