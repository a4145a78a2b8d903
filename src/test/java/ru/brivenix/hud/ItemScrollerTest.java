/*
 * Each case empties the player's inventory and cursor, reopens the same two-row chest, hovers a
 * slot for a tick and holds the keys. It then clicks, scrolls or drags at that slot's GUI point,
 * releases the keys and returns the container clicks sent since the previous read, without the
 * window id. Before each test the feature is switched on through the menu, and a "sent" command
 * drains the clicks produced by opening the chest. Because fresh rebuilds identical contents every
 * time, every expected list is traced from the same start.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.host.Host;

// ItemScroller: the wheel and shift/ctrl/alt, Q and W/S clicks in a chest, as the container clicks sent.
// The chest has two rows: slot 0 stone 10, 1 dirt 5, 2 stone 3, 9 dirt 7; the player's slots start at 18.
class ItemScrollerTest {
    /**
     * The pairs fill slots in order, so the six empty pairs put dirt 7 at slot 9, and slots 10-17
     * are not listed.
     */
    private static final String CHEST = "open container \"Сундук\" stone 10 dirt 5 stone 3 air 0 air 0 air 0 air 0 air 0 air 0 dirt 7";

    @BeforeEach
    void chest() {
        HostPlayer.inWorld();
        run("key RIGHT_SHIFT", "tick 3");
        click("Функции");
        click("Item Scroller");
        run("key ESCAPE", "tick 3");
        // The final "sent" drains what opening the chest produced, so a test's first clicks() sees
        // only its own.
        run(CHEST, "tick", "sent");
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    /** The player's inventory and cursor emptied and the chest opened anew, as the clicks before moved its stacks. */
    private static void fresh() {
        PlayerInventory inventory = Host.shared().minecraft().field_71439_g.field_71071_by;
        // Indices 0 to 40 cover the 36 main slots, 4 armour slots and the offhand, so the player's
        // side starts empty and pushes land on slot 18, its first slot.
        for (int i = 0; i <= 40; i++) {
            inventory.func_70299_a(i, ItemStack.field_190927_a);
        }
        inventory.func_70437_b(ItemStack.field_190927_a);
        run(CHEST, "tick", "sent");
    }

    /** The mouse moved over the chest slot and a frame drawn, so the screen knows the slot under it. */
    private static void over(int slot) {
        // Slot 9, for example, is (141, 89); "up" moves the mouse without pressing.
        run("click " + (141 + slot % 9 * 18) + " " + (71 + slot / 9 * 18) + " up", "tick");
    }

    /** The container clicks sent since the last call, without the window id. */
    private static List<String> clicks() {
        List<String> clicks = new ArrayList<>();
        for (String line : HostPlayer.sent()) {
            clicks.add(line.replaceFirst("^click window \\d+ ", ""));
        }
        return clicks;
    }

    /** A left (or right) click on the chest slot with those keys held. */
    private static List<String> press(int slot, String button, String... keys) {
        fresh();
        over(slot);
        for (String key : keys) {
            run("key " + key + " down");
        }
        run("click " + (141 + slot % 9 * 18) + " " + (71 + slot / 9 * 18) + button);
        for (String key : keys) {
            run("key " + key + " up");
        }
        return clicks();
    }

    private static List<String> scroll(int slot, int delta, String... keys) {
        fresh();
        return scrollAt(slot, delta, keys);
    }

    /**
     * Unlike scroll, it does not call fresh, so an item placed beforehand, as in the pull-back
     * case, survives.
     */
    private static List<String> scrollAt(int slot, int delta, String... keys) {
        over(slot);
        for (String key : keys) {
            run("key " + key + " down");
        }
        run("scroll " + (141 + slot % 9 * 18) + " " + (71 + slot / 9 * 18) + " " + delta);
        for (String key : keys) {
            run("key " + key + " up");
        }
        return clicks();
    }

    @Test
    void wheelPushesOneItemAStackOrEveryMatchAndPullsBack() {
        // One stone moves: the stack is picked up, a right click puts one item on slot 18, and the
        // rest goes back to slot 0.
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 1 PICKUP", "slot 0 button 0 PICKUP"), scroll(0, -1));
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 0 PICKUP"), scroll(0, -1, "LEFT_SHIFT"));
        // Every stone stack goes, slots 0 and 2, both merged onto slot 18, while slot 1's dirt is
        // skipped.
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 0 PICKUP", "slot 2 button 0 PICKUP",
                "slot 18 button 0 PICKUP"), scroll(0, -1, "LEFT_CONTROL"));
        // up pulls from the player's side: nothing there, nothing sent
        assertEquals(List.of(), scroll(0, 1));
        assertEquals(List.of(), scroll(5, -1));
        fresh();
        run("item 9 stone 20"); // container slot 18
        // Scrolling up pulls one stone from slot 18 into slot 0 with the same pick-up,
        // right-click, put-back pattern.
        assertEquals(List.of("slot 18 button 0 PICKUP", "slot 0 button 1 PICKUP", "slot 18 button 0 PICKUP"), scrollAt(0, 1));
        run("key ESCAPE");
    }

    @Test
    void modifiedClicksMoveSplitThrowOrShiftStacks() {
        assertEquals(List.of("slot 0 button 0 PICKUP"), press(0, ""));
        // With the feature on, shift sends plain pick-ups instead of the game's quick move, which
        // appears only once the feature is switched off at the end.
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 0 PICKUP"), press(0, "", "LEFT_SHIFT"));
        // Shift-right puts one item back on slot 0 before dropping the rest on slot 18, so all but
        // one move.
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 0 button 1 PICKUP", "slot 18 button 0 PICKUP"),
                press(0, " right", "LEFT_SHIFT"));
        // Ctrl moves a single dirt from slot 1, while alt moves both stone stacks as ctrl does on
        // the wheel.
        assertEquals(List.of("slot 1 button 0 PICKUP", "slot 18 button 1 PICKUP", "slot 1 button 0 PICKUP"), press(1, "", "LEFT_CONTROL"));
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 0 PICKUP", "slot 2 button 0 PICKUP",
                "slot 18 button 0 PICKUP"), press(0, "", "LEFT_ALT"));
        // Q held: ctrl throws one, shift-left the stack, shift-right all but one
        assertEquals(List.of("slot 1 button 0 THROW"), press(1, "", "Q", "LEFT_CONTROL"));
        assertEquals(List.of("slot 1 button 1 THROW"), press(1, "", "Q", "LEFT_SHIFT"));
        // Slot -999 is the click outside the window, which drops what the cursor holds.
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 0 button 1 PICKUP", "slot -999 button 0 PICKUP"),
                press(0, " right", "Q", "LEFT_SHIFT"));
        // W/S held: to the nearest slot above (merging dirt) or below (the first empty one); with ctrl one item
        assertEquals(List.of("slot 9 button 0 PICKUP", "slot 1 button 0 PICKUP"), press(9, "", "W"));
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 10 button 0 PICKUP"), press(0, "", "S"));
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 10 button 1 PICKUP", "slot 0 button 0 PICKUP"), press(0, "", "S", "LEFT_CONTROL"));
        // The menu toggle switches the feature off again, and the chest is reopened and drained
        // before the game's own shift click is checked.
        run("key ESCAPE", "key RIGHT_SHIFT", "tick 3");
        click("Функции");
        click("Item Scroller");
        run("key ESCAPE", "tick 3", CHEST, "tick", "sent");
        assertEquals(List.of("slot 0 button 0 QUICK_MOVE"), press(0, "", "LEFT_SHIFT"));
        run("key ESCAPE");
    }

    /** A left drag in the chest's top row from the slot to the other one, with those keys held. */
    private static List<String> drag(int from, int to, String... keys) {
        // The drag stays on the top row at y 71, so the x position alone picks the slot.
        fresh();
        over(from);
        for (String key : keys) {
            run("key " + key + " down");
        }
        run("drag " + (141 + from * 18) + " 71 " + (141 + to * 18) + " 71");
        for (String key : keys) {
            run("key " + key + " up");
        }
        return clicks();
    }

    @Test
    void dragsActOnEachFilledSlotPassedOnce() {
        // no modifier: only the game's own pick-up on the press
        assertEquals(List.of("slot 0 button 0 PICKUP"), drag(0, 2));
        // shift: each stack to the player's side, slot 1 and 2 once though two steps fall on each
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 0 PICKUP", "slot 1 button 0 PICKUP",
                "slot 19 button 0 PICKUP", "slot 2 button 0 PICKUP", "slot 18 button 0 PICKUP"), drag(0, 2, "LEFT_SHIFT"));
        // ctrl: one item of each
        assertEquals(List.of("slot 0 button 0 PICKUP", "slot 18 button 1 PICKUP", "slot 0 button 0 PICKUP", "slot 1 button 0 PICKUP",
                "slot 19 button 1 PICKUP", "slot 1 button 0 PICKUP", "slot 2 button 0 PICKUP", "slot 18 button 1 PICKUP",
                "slot 2 button 0 PICKUP"), drag(0, 2, "LEFT_CONTROL"));
        // Q and ctrl: one item thrown from each filled slot, the empty ones skipped
        assertEquals(List.of("slot 0 button 0 THROW", "slot 1 button 0 THROW", "slot 2 button 0 THROW"),
                drag(0, 4, "Q", "LEFT_CONTROL"));
        run("key ESCAPE");
    }
}
