/*
 * Maps a slot to its index in the player's inventory, accepting only indices 0 to 35 and returning
 * -1 for anything else.
 */
package ru.brivenix.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.container.Slot;

public final class SlotUtil {
    private SlotUtil() {
    }

    public static boolean isMainOrHotbar(Slot slot) {
        return inventoryIndex(slot) >= 0;
    }

    public static int inventoryIndex(Slot slot) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // No player, or another inventory, gives -1.
        if (minecraft.field_71439_g == null || slot.field_75224_c != minecraft.field_71439_g.field_71071_by) {
            return -1;
        }
        int index = slot.getSlotIndex();
        return index >= 0 && index < 36 ? index : -1;
    }
}
