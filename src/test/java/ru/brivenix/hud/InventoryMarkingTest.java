/*
 * Walks the shared host through one ordered scenario, because the marking mode and the marked set
 * carry over from step to step. After each step it checks the button labels, the container clicks
 * the host reports as sent, the indices stored in the config and the green pixels of a captured
 * frame. centre turns a slot index into a GUI point, every slot click hovers and ticks first, and
 * buttons are pressed with the mouse parked at (5, 5).
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.label;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

// ScreenHandler's inventory slot marking: "Выделить слоты" beside the inventory (427x240 GUI, the window
// 176x166 at 125, 37) turns marking on; a left or right click on a slot of the player's own 36 then marks or unmarks
// it instead of reaching it, the marked slots are drawn green and kept in the config; "Очистить: N" clears them.
class InventoryMarkingTest {
    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    /** The GUI centre of the player's inventory slot (0-8 the hotbar, 9-35 the three rows above it). */
    private static int[] centre(int index) {
        // Columns are 18 px apart from x 141, rows 1-3 start at y 129 and the hotbar sits at y
        // 187, so index 35 is column 8, row 3: (285, 165).
        return new int[]{141 + index % 9 * 18, index < 9 ? 187 : 111 + index / 9 * 18};
    }

    /** The mouse over the slot for a frame, so the screen knows the slot under it, then a click there. */
    private static void clickSlot(int index, String button) {
        int[] c = centre(index);
        // The button argument carries its own leading space: "" gives a left click and " right" a
        // right one.
        run("click " + c[0] + " " + c[1] + " up", "tick", "click " + c[0] + " " + c[1] + button);
    }

    /** Clicks a button of the screen with no slot under the mouse. */
    private static void press(String label) {
        // The tick after moving to (5, 5) lets the screen drop the slot that an earlier clickSlot
        // left under the mouse.
        run("click 5 5 up", "tick");
        click(label);
    }

    /** The pixels of the slot's 16 x 16 square (window pixels, the GUI at scale 2) where green is the strongest. */
    private static int green(BufferedImage frame, int index) {
        int[] c = centre(index);
        // Window coordinates are twice the GUI ones, so the box holds 32 x 32 = 1024 pixels and a
        // fully marked slot counts 1024. A pixel counts when its green byte is larger than both
        // its red and its blue byte.
        return Frames.count(frame, 2 * c[0] - 16, 2 * c[1] - 16, 2 * c[0] + 16, 2 * c[1] + 16,
                rgb -> (rgb >> 8 & 255) > (rgb >> 16 & 255) && (rgb >> 8 & 255) > (rgb & 255));
    }

    private static String marked() {
        // Whitespace is stripped so the key matches however the config is laid out. 20 is the
        // length of "highlightedSlots":[, so the result is the array's contents: "0,9" for two
        // marks and "" for none.
        String config = run("config").replaceAll("\\s", "");
        int at = config.indexOf("\"highlightedSlots\":[");
        return config.substring(at + 20, config.indexOf(']', at));
    }

    @Test
    void marksSlotsDrawsThemAndKeepsTheChoice() {
        HostPlayer.inWorld();
        run("open inventory", "tick");
        assertEquals("Очистить: 0", label("Очистить"));
        assertTrue(run("screen").contains("\"Очистить: 0\" 307 69 116 20 inactive"), run("screen"));
        // not marking: a click reaches the slot
        clickSlot(0, "");
        // sent() returns the lines since its previous call, so the empty list checked below covers
        // only the marking clicks.
        assertTrue(HostPlayer.sent().get(0).startsWith("click window"));
        assertEquals("Очистить: 0", label("Очистить"));

        press("Выделить слоты");
        assertEquals("Готово", label("Готово"));
        clickSlot(0, "");
        clickSlot(9, " right");
        // Slot 35 is marked and then unmarked again by the right click, which leaves only 0 and 9
        // marked.
        clickSlot(35, "");
        clickSlot(35, " right");
        assertEquals(List.of(), HostPlayer.sent(), "a marking click never reaches the slot");
        // the helmet slot is the player's too (index 39), but not one of the 36: a click goes through
        run("click 141 53 up", "tick", "click 141 53");
        assertEquals(1, HostPlayer.sent().size());
        assertEquals("Очистить: 2", label("Очистить"));
        assertEquals("0,9", marked());

        press("Готово");
        assertEquals("Выделить слоты", label("Выделить"));
        clickSlot(1, "");
        assertEquals("Очистить: 2", label("Очистить"));
        run("click 5 5 up");
        BufferedImage frame = Frames.frame();
        // Marked squares count all 1024 pixels. Slot 1, clicked after marking ended, and slot 35,
        // unmarked, count none.
        assertEquals(List.of(1024, 1024, 0, 0), List.of(green(frame, 0), green(frame, 9), green(frame, 1), green(frame, 35)));

        // closed and opened again: the marks are kept, marking is off
        run("key ESCAPE", "open inventory", "tick");
        assertEquals("Выделить слоты", label("Выделить"));
        assertEquals("Очистить: 2", label("Очистить"));
        assertEquals(1024, green(Frames.frame(), 9));

        press("Очистить");
        assertEquals("Очистить: 0", label("Очистить"));
        assertEquals("", marked());
        frame = Frames.frame();
        assertEquals(List.of(0, 0), List.of(green(frame, 0), green(frame, 9)));
        run("key ESCAPE");
    }
}
