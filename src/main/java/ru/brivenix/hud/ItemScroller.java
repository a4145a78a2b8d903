/*
 * Turns scrolls, clicks and drags over container screens, combined with shift, ctrl, W, S and one
 * key binding, into runs of window clicks that move, split or throw stacks between the player's
 * inventory and the container's other slots. Each handler first passes canScroll. Helpers pick
 * targets with findSlotForMerge or findSlotForWholeStack over lists from slotsByInventory, and
 * send clicks through clickSlot and clickWindow. lastSlot and lastButton link the press, drag and
 * release handlers so that a drag acts once per slot, and an event is cancelled when its handler
 * has acted.
 */
package ru.brivenix.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.util.InputMappings;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.settings.ConfigManager;

public final class ItemScroller {
    public static final ItemScroller INSTANCE = new ItemScroller();

    /**
     * Slot and button of the last press or drag step over a non-empty clickable slot, and
     * onMouseDrag skips a step that repeats both. Release resets them, and -1 matches no button.
     */
    private Slot lastSlot;
    private int lastButton = -1;

    private ItemScroller() {
    }

    /**
     * Scrolling up pulls from the other side through moveAllMatching, and any other delta, zero
     * included, pushes from the hovered slot through handleScrollMove. Only an actual move cancels
     * the scroll.
     */
    @SubscribeEvent
    public void onMouseScroll(GuiScreenEvent.MouseScrollEvent.Pre event) {
        if (!canScroll(event.getGui())) {
            return;
        }

        ContainerScreen<?> screen = (ContainerScreen<?>) event.getGui();
        Slot slot = screen.getSlotUnderMouse();
        if (!isClickable(slot) || slot.func_75211_c().func_190926_b()) {
            return;
        }

        boolean up = event.getScrollDelta() > 0.0D;
        boolean shift = Screen.func_231173_s_();
        boolean ctrl = Screen.func_231172_r_();
        boolean consumed = up ? moveAllMatching(screen, slot, shift, ctrl) : handleScrollMove(screen, slot, shift, ctrl);
        if (consumed) {
            event.setCanceled(true);
        }
    }

    /**
     * Branches run in order: shift with a carried stack, then the held key binding, then
     * func_231174_t_, then W or S, and last plain shift and ctrl. Each branch stops the handler
     * once it applies.
     */
    @SubscribeEvent
    public void onMouseClicked(GuiScreenEvent.MouseClickedEvent.Pre event) {
        if (!canScroll(event.getGui())) {
            return;
        }

        ContainerScreen<?> screen = (ContainerScreen<?>) event.getGui();
        Slot slot = screen.getSlotUnderMouse();
        ItemStack carried = Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o();
        // With shift and a carried stack, an empty slot receives the stack plus matching stacks
        // from the other side, and a click outside the window throws all matching stacks. Both
        // calls get a copy taken before their first click changes the carried stack.
        if (Screen.func_231173_s_() && !carried.func_190926_b()) {
            if (slot != null && isClickable(slot) && slot.func_75211_c().func_190926_b()) {
                boolean handled = placeAndPullMatching(screen, slot, carried.func_77946_l());
                if (handled) {
                    event.setCanceled(true);
                }
                // Returns even when nothing was handled, which leaves the click to the screen.
                return;
            }
            if (slot == null && isOutsideGui(screen, event.getMouseX(), event.getMouseY())) {
                throwMatching(screen, carried.func_77946_l());
                event.setCanceled(true);
                return;
            }
        }

        if (!isClickable(slot) || slot.func_75211_c().func_190926_b()) {
            return;
        }

        // Recorded before the button filter, so a drag begun by this press skips this slot.
        lastSlot = slot;
        lastButton = event.getButton();
        if (event.getButton() != 0 && event.getButton() != 1) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        boolean shift = Screen.func_231173_s_();
        boolean ctrl = Screen.func_231172_r_();
        // With this binding held, ctrl wins over shift, and shift-right keeps one item and throws
        // the rest. The branch returns either way, so the later branches never run.
        if (minecraft.field_71474_y.field_74316_C.func_151470_d()) {
            if (ctrl) {
                clickSlot(screen, slot, 0, ClickType.THROW);
                event.setCanceled(true);
            } else if (shift && event.getButton() == 0) {
                clickSlot(screen, slot, 1, ClickType.THROW);
                event.setCanceled(true);
            } else if (shift && event.getButton() == 1 && splitAndThrow(screen, slot)) {
                event.setCanceled(true);
            }
            return;
        }

        // Either button quick-moves the stacks on the clicked slot's side that match it, or every
        // stack there when shift is also held.
        if (Screen.func_231174_t_() && (event.getButton() == 0 || event.getButton() == 1)) {
            moveMatchingStacks(screen, slot, shift, true);
            event.setCanceled(true);
            return;
        }

        // Moves the stack to the nearest fitting slot of the same inventory, with W choosing the
        // up direction, and ctrl moves one item instead.
        if (isMoveKeyDown()) {
            if (moveToNearbySlot(screen, slot, isKeyDown(GLFW.GLFW_KEY_W), ctrl)) {
                event.setCanceled(true);
            }
            return;
        }

        // Shift-left quick-moves the stack, shift-right moves all but one item across, and ctrl
        // alone moves one item.
        if (shift && event.getButton() == 0 && quickMoveStack(screen, slot)) {
            event.setCanceled(true);
        } else if (shift && event.getButton() == 1 && splitStackToOther(screen, slot)) {
            event.setCanceled(true);
        } else if (ctrl && moveOneItemToOtherSide(screen, slot)) {
            event.setCanceled(true);
        }
    }

    /**
     * Applies the click branches to each new slot the pointer passes while dragging, without the
     * carried-stack and func_231174_t_ branches.
     */
    @SubscribeEvent
    public void onMouseDrag(GuiScreenEvent.MouseDragEvent.Pre event) {
        if (!canScroll(event.getGui())) {
            return;
        }

        ContainerScreen<?> screen = (ContainerScreen<?>) event.getGui();
        Slot slot = screen.getSlotUnderMouse();
        // && binds tighter than ||, so a step is skipped only when both slot and button repeat.
        if (!isClickable(slot) || slot.func_75211_c().func_190926_b() || slot == lastSlot && event.getMouseButton() == lastButton) {
            return;
        }

        lastSlot = slot;
        lastButton = event.getMouseButton();
        Minecraft minecraft = Minecraft.func_71410_x();
        boolean shift = Screen.func_231173_s_();
        boolean ctrl = Screen.func_231172_r_();
        boolean consumed = false;
        if (minecraft.field_71474_y.field_74316_C.func_151470_d()) {
            if (ctrl) {
                clickSlot(screen, slot, 0, ClickType.THROW);
                consumed = true;
            } else if (shift && event.getMouseButton() == 0) {
                clickSlot(screen, slot, 1, ClickType.THROW);
                consumed = true;
            } else if (shift && event.getMouseButton() == 1) {
                consumed = splitAndThrow(screen, slot);
            }
        } else if (isMoveKeyDown()) {
            consumed = moveToNearbySlot(screen, slot, isKeyDown(GLFW.GLFW_KEY_W), ctrl);
        } else if (shift && event.getMouseButton() == 0) {
            consumed = quickMoveStack(screen, slot);
        } else if (shift && event.getMouseButton() == 1) {
            consumed = splitStackToOther(screen, slot);
        } else if (ctrl) {
            consumed = moveOneItemToOtherSide(screen, slot);
        }

        if (consumed) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs on every screen with no canScroll check, so a release always clears the record.
     */
    @SubscribeEvent
    public void onMouseReleased(GuiScreenEvent.MouseReleasedEvent.Post event) {
        this.lastSlot = null;
        this.lastButton = -1;
    }

    /**
     * Ctrl with shift quick-moves every stack on the slot's side, ctrl alone only the matching
     * ones, and shift just this stack. With no modifier, one item moves across.
     */
    private boolean handleScrollMove(ContainerScreen<?> screen, Slot slot, boolean shift, boolean ctrl) {
        if (ctrl && shift) {
            return moveMatchingStacks(screen, slot, true, false);
        }
        if (ctrl) {
            return moveMatchingStacks(screen, slot, false, true);
        }
        if (shift) {
            return quickMoveStack(screen, slot);
        }
        return moveOneItemToOtherSide(screen, slot);
    }

    /**
     * Scans the side opposite the hovered slot. Ctrl with shift quick-moves every stack, ctrl
     * every match, shift only the first match, and no modifier moves one item from the first
     * match. The reference is copied first because the hovered slot can change as items arrive.
     */
    private boolean moveAllMatching(ContainerScreen<?> screen, Slot slot, boolean shift, boolean ctrl) {
        boolean inventorySlot = isPlayerInventory(slot);
        ItemStack reference = slot.func_75211_c().func_77946_l();
        List<Slot> slots = slotsByInventory(screen, !inventorySlot);
        boolean moved = false;

        for (Slot target : slots) {
            if (!isClickable(target) || target.func_75211_c().func_190926_b()) {
                continue;
            }
            if (ctrl && shift) {
                moved |= quickMoveStack(screen, target);
            } else if (areStacksEqual(reference, target.func_75211_c())) {
                if (!ctrl && !shift) {
                    // Returns at the first match whatever moveOneItem reports, so one scroll step
                    // moves at most one item.
                    return moveOneItem(screen, target, slotsByInventory(screen, inventorySlot));
                }
                moved |= quickMoveStack(screen, target);
                if (shift && !ctrl) {
                    break;
                }
            }
        }
        return moved;
    }

    /**
     * Quick-moves stacks off the source's own side: all non-empty ones when everyStack is set or
     * matchingOnly is clear, and otherwise only those equal to the source.
     */
    private boolean moveMatchingStacks(ContainerScreen<?> screen, Slot source, boolean everyStack, boolean matchingOnly) {
        ItemStack reference = source.func_75211_c().func_77946_l();
        boolean sourceInventory = isPlayerInventory(source);
        boolean moved = false;

        for (Slot slot : new ArrayList<>(slotsByInventory(screen, sourceInventory))) {
            if (!isClickable(slot) || slot.func_75211_c().func_190926_b()) {
                continue;
            }
            if (everyStack || !matchingOnly || areStacksEqual(reference, slot.func_75211_c())) {
                moved |= quickMoveStack(screen, slot);
            }
        }
        return moved;
    }

    /**
     * The first click puts the carried stack into the empty target. Matching stacks on the other
     * side are then quick-moved off that side, not necessarily into the target.
     */
    private boolean placeAndPullMatching(ContainerScreen<?> screen, Slot target, ItemStack reference) {
        clickSlot(screen, target, 0, ClickType.PICKUP);
        boolean targetInventory = isPlayerInventory(target);
        boolean moved = true;
        for (Slot slot : new ArrayList<>(slotsByInventory(screen, !targetInventory))) {
            if (!isClickable(slot) || slot.func_75211_c().func_190926_b()) {
                continue;
            }
            if (areStacksEqual(reference, slot.func_75211_c())) {
                moved |= quickMoveStack(screen, slot);
            }
        }
        return moved;
    }

    /**
     * The -999 click goes first, while the copied stack is still carried. Each matching
     * player-inventory stack then gets THROW with button 1.
     */
    private void throwMatching(ContainerScreen<?> screen, ItemStack reference) {
        clickWindow(screen, -999, 0, ClickType.PICKUP);
        for (Slot slot : new ArrayList<>(slotsByInventory(screen, true))) {
            if (isClickable(slot) && !slot.func_75211_c().func_190926_b() && areStacksEqual(reference, slot.func_75211_c())) {
                clickSlot(screen, slot, 1, ClickType.THROW);
            }
        }
    }

    private boolean moveOneItemToOtherSide(ContainerScreen<?> screen, Slot slot) {
        return moveOneItem(screen, slot, slotsByInventory(screen, !isPlayerInventory(slot)));
    }

    /**
     * Player-inventory slots, and container slots whose func_75214_a fails for their own stack,
     * use a single QUICK_MOVE click. Other container slots are moved by hand into a
     * player-inventory slot that fits the whole stack.
     */
    private boolean quickMoveStack(ContainerScreen<?> screen, Slot slot) {
        if (!isClickable(slot) || slot.func_75211_c().func_190926_b()) {
            return false;
        }
        if (isPlayerInventory(slot)) {
            clickSlot(screen, slot, 0, ClickType.QUICK_MOVE);
            return true;
        }
        if (!slot.func_75214_a(slot.func_75211_c())) {
            clickSlot(screen, slot, 0, ClickType.QUICK_MOVE);
            return true;
        }

        boolean moved = false;
        int guard = 0;
        // guard caps this loop at 40 rounds. Each round picks up, drops on the target and returns
        // any leftover, so the cursor ends empty.
        while (!slot.func_75211_c().func_190926_b() && guard++ < 40) {
            Slot target = findSlotForWholeStack(slotsByInventory(screen, true), slot.func_75211_c());
            if (target == null) {
                break;
            }
            int before = slot.func_75211_c().func_190916_E();
            clickSlot(screen, slot, 0, ClickType.PICKUP);
            clickSlot(screen, target, 0, ClickType.PICKUP);
            if (!Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o().func_190926_b()) {
                clickSlot(screen, slot, 0, ClickType.PICKUP);
            }
            moved = true;
            // Stops when the source empties or its count did not drop, so a click that moved
            // nothing is not repeated.
            if (slot.func_75211_c().func_190926_b() || slot.func_75211_c().func_190916_E() >= before) {
                break;
            }
        }
        return moved;
    }

    /**
     * Picks up, right-clicks the target to leave one item there, then puts the rest back, so 10
     * items become 9 in the source and 1 in the target.
     */
    private boolean moveOneItem(ContainerScreen<?> screen, Slot source, List<Slot> possibleTargets) {
        if (!isClickable(source) || source.func_75211_c().func_190926_b() || !source.func_75214_a(source.func_75211_c())) {
            return false;
        }
        Slot target = findSlotForMerge(possibleTargets, source.func_75211_c());
        if (target == null) {
            return false;
        }
        clickSlot(screen, source, 0, ClickType.PICKUP);
        clickSlot(screen, target, 1, ClickType.PICKUP);
        if (!Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o().func_190926_b()) {
            clickSlot(screen, source, 0, ClickType.PICKUP);
        }
        return true;
    }

    /**
     * Needs two or more items. Right-clicking the emptied source puts one item back, so the target
     * gets the rest and any overflow returns; 20 items leave 1 behind and move up to 19.
     */
    private boolean splitStackToOther(ContainerScreen<?> screen, Slot source) {
        if (!isClickable(source) || source.func_75211_c().func_190916_E() <= 1 || !source.func_75214_a(source.func_75211_c())) {
            return false;
        }
        Slot target = findSlotForMerge(slotsByInventory(screen, !isPlayerInventory(source)), source.func_75211_c());
        if (target == null) {
            return false;
        }
        clickSlot(screen, source, 0, ClickType.PICKUP);
        clickSlot(screen, source, 1, ClickType.PICKUP);
        clickSlot(screen, target, 0, ClickType.PICKUP);
        if (!Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o().func_190926_b()) {
            clickSlot(screen, source, 0, ClickType.PICKUP);
        }
        return true;
    }

    /**
     * Does the same split as splitStackToOther, but the carried remainder goes to slot id -999.
     */
    private boolean splitAndThrow(ContainerScreen<?> screen, Slot source) {
        if (!isClickable(source) || source.func_75211_c().func_190916_E() <= 1 || !source.func_75214_a(source.func_75211_c())) {
            return false;
        }
        clickSlot(screen, source, 0, ClickType.PICKUP);
        clickSlot(screen, source, 1, ClickType.PICKUP);
        clickWindow(screen, -999, 0, ClickType.PICKUP);
        return true;
    }

    /**
     * Candidates are the other clickable slots sharing the source's field_75224_c and lying on the
     * requested side by field_75221_f. Ctrl moves one item, and otherwise the whole stack goes to
     * the first merge target.
     */
    private boolean moveToNearbySlot(ContainerScreen<?> screen, Slot source, boolean up, boolean ctrl) {
        List<Slot> candidates = new ArrayList<>();
        for (Slot slot : screen.func_212873_a_().field_75151_b) {
            if (slot.field_75224_c == source.field_75224_c
                    && isClickable(slot)
                    && slot != source
                    && (up ? slot.field_75221_f < source.field_75221_f : slot.field_75221_f > source.field_75221_f)) {
                candidates.add(slot);
            }
        }
        // List.sort is stable, so slots at equal distance keep container order.
        candidates.sort(Comparator.comparingInt(slot -> Math.abs(slot.field_75221_f - source.field_75221_f)));

        if (ctrl) {
            return moveOneItem(screen, source, candidates);
        }
        Slot target = findSlotForMerge(candidates, source.func_75211_c());
        if (target == null) {
            return false;
        }
        clickSlot(screen, source, 0, ClickType.PICKUP);
        clickSlot(screen, target, 0, ClickType.PICKUP);
        if (!Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o().func_190926_b()) {
            clickSlot(screen, source, 0, ClickType.PICKUP);
        }
        return true;
    }

    /**
     * A non-full equal stack is returned at once, ahead of earlier empty slots, and otherwise the
     * first accepting empty slot, or null. The limit is the smaller of the stack and slot caps, so
     * a stack capped at 16 in a 64 slot is full at 16.
     */
    private Slot findSlotForMerge(List<Slot> slots, ItemStack stack) {
        Slot firstEmpty = null;
        for (Slot slot : slots) {
            if (!isClickable(slot) || !slot.func_75214_a(stack)) {
                continue;
            }
            ItemStack current = slot.func_75211_c();
            if (current.func_190926_b()) {
                if (firstEmpty == null) {
                    firstEmpty = slot;
                }
            } else if (areStacksEqual(current, stack)) {
                int stackLimit = Math.min(current.func_77976_d(), slot.func_75219_a());
                if (current.func_190916_E() < stackLimit) {
                    return slot;
                }
            }
        }
        return firstEmpty;
    }

    /**
     * The whole count must fit. With a limit of 64, a stack of 40 takes 20 more but not 30, and an
     * empty slot needs a limit of at least the count.
     */
    private Slot findSlotForWholeStack(List<Slot> slots, ItemStack stack) {
        Slot firstEmpty = null;
        for (Slot slot : slots) {
            if (!isClickable(slot) || !slot.func_75214_a(stack)) {
                continue;
            }
            ItemStack current = slot.func_75211_c();
            int stackLimit = Math.min(stack.func_77976_d(), slot.func_75219_a());
            if (current.func_190926_b()) {
                if (stackLimit >= stack.func_190916_E() && firstEmpty == null) {
                    firstEmpty = slot;
                }
            } else if (areStacksEqual(current, stack) && stackLimit - current.func_190916_E() >= stack.func_190916_E()) {
                return slot;
            }
        }
        return firstEmpty;
    }

    /**
     * Keeps container order, and true selects the player-inventory slots.
     */
    private List<Slot> slotsByInventory(ContainerScreen<?> screen, boolean inventory) {
        List<Slot> slots = new ArrayList<>();
        for (Slot slot : screen.func_212873_a_().field_75151_b) {
            if (isPlayerInventory(slot) == inventory) {
                slots.add(slot);
            }
        }
        return slots;
    }

    private boolean isClickable(Slot slot) {
        return slot != null && slot.func_111238_b();
    }

    /**
     * Compares by identity, and with no player every slot counts as the other side.
     */
    private boolean isPlayerInventory(Slot slot) {
        Minecraft minecraft = Minecraft.func_71410_x();
        return minecraft.field_71439_g != null && slot.field_75224_c == minecraft.field_71439_g.field_71071_by;
    }

    private boolean areStacksEqual(ItemStack left, ItemStack right) {
        return left.func_77969_a(right) && ItemStack.func_77970_a(left, right);
    }

    private void clickSlot(ContainerScreen<?> screen, Slot slot, int button, ClickType type) {
        // indexOf gives the container index, or -1 for a slot not in the list.
        clickWindow(screen, screen.func_212873_a_().field_75151_b.indexOf(slot), button, type);
    }

    private void clickWindow(ContainerScreen<?> screen, int slotId, int button, ClickType type) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Without both fields the click is dropped.
        if (minecraft.field_71439_g != null && minecraft.field_71442_b != null) {
            minecraft.field_71442_b.func_187098_a(screen.func_212873_a_().field_75152_c, slotId, button, type, minecraft.field_71439_g);
        }
    }

    /**
     * The instanceof test is what lets every handler cast to ContainerScreen.
     */
    private boolean canScroll(Screen screen) {
        return ConfigManager.get().itemScrollerEnabled()
                && screen instanceof ContainerScreen
                && Minecraft.func_71410_x().field_71439_g != null
                && Minecraft.func_71410_x().field_71442_b != null;
    }

    // GLFW key codes 87 (W) and 83 (S).
    private boolean isMoveKeyDown() {
        return isKeyDown(GLFW.GLFW_KEY_W) || isKeyDown(GLFW.GLFW_KEY_S);
    }

    private boolean isKeyDown(int key) {
        // Reads the live key state from the window, so keys count during scrolls and drags.
        return InputMappings.func_216506_a(Minecraft.func_71410_x().func_228018_at_().func_198092_i(), key);
    }

    /**
     * Bounds are half-open: with left 100 and width 176, x 275.9 is inside and 276 is outside.
     */
    private boolean isOutsideGui(ContainerScreen<?> screen, double mouseX, double mouseY) {
        return mouseX < screen.getGuiLeft()
                || mouseY < screen.getGuiTop()
                || mouseX >= screen.getGuiLeft() + screen.getXSize()
                || mouseY >= screen.getGuiTop() + screen.getYSize();
    }
}
