// Stand-in for Minecraft's PlayerController: applies a container click to the open container and records it as sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.item.ItemStack;

public class PlayerController {
   private final Minecraft field_78776_a;
   private boolean field_78778_j;
   private final List<String> clicks = new ArrayList<>();

   public PlayerController(Minecraft minecraft) {
      this.field_78776_a = minecraft;
   }

   public boolean func_181040_m() {
      return field_78778_j;
   }

   /** Stand-in: the host says whether the player is breaking a block. */
   public void setHittingBlock(boolean hitting) {
      field_78778_j = hitting;
   }

   public ItemStack func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, PlayerEntity player) {
      ItemStack result = player.field_71070_bA.func_184996_a(slotId, mouseButton, type, player);
      synchronized (clicks) {
         // Records a text line instead of sending a click packet to the server as vanilla does.
         clicks.add("window " + windowId + " slot " + slotId + " button " + mouseButton + " " + type);
      }
      return result;
   }

   /** Stand-in: the container clicks sent since the last call, e.g. "window 1 slot 5 button 0 QUICK_MOVE". */
   public List<String> takeClicks() {
      synchronized (clicks) {
         List<String> copy = new ArrayList<>(clicks);
         clicks.clear();
         return copy;
      }
   }
}
