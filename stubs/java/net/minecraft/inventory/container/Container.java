// Stand-in for Minecraft's Container: a window's slots and the game's slot-click rules (pick up, place, shift-move, throw, swap).
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
   public final NonNullList<Slot> field_75151_b = NonNullList.func_191196_a();
   public final int field_75152_c;

   // The game's constructor also takes the ContainerType, which the stand-in does not model.
   protected Container(int id) {
      this.field_75152_c = id;
   }

   protected Slot func_75146_a(Slot slot) {
      slot.field_75222_d = field_75151_b.size();
      field_75151_b.add(slot);
      return slot;
   }

   public Slot func_75139_a(int index) {
      return field_75151_b.get(index);
   }

   public abstract boolean func_75145_c(PlayerEntity player);

   // Shift-click: the base container moves nothing; subclasses say where a stack goes.
   public ItemStack func_82846_b(PlayerEntity player, int index) {
      return field_75151_b.get(index).func_75211_c();
   }

   public ItemStack func_184996_a(int slotId, int button, ClickType type, PlayerEntity player) {
      PlayerInventory inventory = player.field_71071_by;
      ItemStack carried = inventory.func_70445_o();
      if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
         if (slotId == -999) {
            if (!carried.func_190926_b()) {
               // Only shrinks or clears the carried stack; the game also drops those items into
               // the world through the player.
               if (button == 0) inventory.func_70437_b(ItemStack.field_190927_a);
               else carried.func_190918_g(1);
            }
            return ItemStack.field_190927_a;
         }
         if (slotId < 0) return ItemStack.field_190927_a;
         Slot slot = field_75151_b.get(slotId);
         if (type == ClickType.QUICK_MOVE) {
            // Calls the shift-click rule once; the game keeps calling it while it returns a stack
            // and the same item is still in the slot.
            return slot.func_82869_a(player) ? func_82846_b(player, slotId).func_77946_l() : ItemStack.field_190927_a;
         }
         pickup(slot, button, player, inventory);
         return inventory.func_70445_o().func_77946_l();
      }
      if (type == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
         Slot slot = field_75151_b.get(slotId);
         ItemStack hotbar = inventory.func_70301_a(button);
         ItemStack inSlot = slot.func_75211_c();
         if (!hotbar.func_190926_b() && !slot.func_75214_a(hotbar) || !inSlot.func_190926_b() && !slot.func_82869_a(player)) {
            return ItemStack.field_190927_a;
         }
         inventory.func_70299_a(button, inSlot);
         slot.func_75215_d(hotbar);
         return ItemStack.field_190927_a;
      }
      if (type == ClickType.THROW && carried.func_190926_b() && slotId >= 0) {
         Slot slot = field_75151_b.get(slotId);
         if (slot.func_75216_d() && slot.func_82869_a(player)) {
            // Removes the thrown items without dropping them; the game drops them into the world
            // through the player.
            slot.func_75209_a(button == 0 ? 1 : slot.func_75211_c().func_190916_E());
            slot.func_75218_e();
         }
         return ItemStack.field_190927_a;
      }
      // Gathers from the first slot onward whatever the button and the clicked slot hold; the game
      // scans backwards for button 1, checks canMergeSlot, and gathers only when the clicked slot
      // is empty or cannot be taken from.
      if (type == ClickType.PICKUP_ALL && slotId >= 0 && !carried.func_190926_b()) {
         for (int pass = 0; pass < 2; pass++) {
            for (Slot slot : field_75151_b) {
               if (carried.func_190916_E() >= carried.func_77976_d()) break;
               ItemStack stack = slot.func_75211_c();
               if (stack.func_190926_b() || !sameItem(stack, carried) || !slot.func_82869_a(player)) continue;
               if (pass == 0 && stack.func_190916_E() == stack.func_77976_d()) continue;
               carried.func_190917_f(slot.func_75209_a(carried.func_77976_d() - carried.func_190916_E()).func_190916_E());
            }
         }
      }
      // QUICK_CRAFT and CLONE reach here and do nothing, unlike the game, which spreads a dragged
      // stack over slots and copies a stack for creative players.
      return ItemStack.field_190927_a;
   }

   private static void pickup(Slot slot, int button, PlayerEntity player, PlayerInventory inventory) {
      ItemStack inSlot = slot.func_75211_c();
      ItemStack carried = inventory.func_70445_o();
      if (inSlot.func_190926_b()) {
         if (!carried.func_190926_b() && slot.func_75214_a(carried)) {
            int n = Math.min(button == 0 ? carried.func_190916_E() : 1, slot.func_178170_b(carried));
            ItemStack placed = carried.func_77946_l();
            placed.func_190920_e(n);
            carried.func_190918_g(n);
            slot.func_75215_d(placed);
         }
      } else if (slot.func_82869_a(player)) {
         if (carried.func_190926_b()) {
            int n = button == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
            inventory.func_70437_b(slot.func_75209_a(n));
            slot.func_75218_e();
         } else if (slot.func_75214_a(carried)) {
            if (sameItem(inSlot, carried)) {
               int n = Math.min(button == 0 ? carried.func_190916_E() : 1, slot.func_178170_b(carried) - inSlot.func_190916_E());
               if (n > 0) {
                  carried.func_190918_g(n);
                  inSlot.func_190917_f(n);
                  slot.func_75218_e();
               }
            } else if (carried.func_190916_E() <= slot.func_178170_b(carried)) {
               slot.func_75215_d(carried);
               inventory.func_70437_b(inSlot);
            }
         } else if (carried.func_77976_d() > 1 && sameItem(inSlot, carried)
               && inSlot.func_190916_E() + carried.func_190916_E() <= carried.func_77976_d()) {
            carried.func_190917_f(slot.func_75209_a(inSlot.func_190916_E()).func_190916_E());
         }
      }
      if (inventory.func_70445_o().func_190926_b()) inventory.func_70437_b(ItemStack.field_190927_a);
   }

   private static boolean sameItem(ItemStack a, ItemStack b) {
      return a.func_77969_a(b) && ItemStack.func_77970_a(a, b);
   }

   // Moves as much of the stack as fits into slots start..end-1: first onto equal stacks, then into empty slots.
   protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
      boolean moved = false;
      if (stack.func_77985_e()) {
         for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = field_75151_b.get(i);
            ItemStack there = slot.func_75211_c();
            if (!there.func_190926_b() && sameItem(there, stack)) {
               int limit = Math.min(slot.func_178170_b(stack), stack.func_77976_d());
               int n = Math.min(stack.func_190916_E(), limit - there.func_190916_E());
               if (n > 0) {
                  stack.func_190918_g(n);
                  there.func_190917_f(n);
                  slot.func_75218_e();
                  moved = true;
               }
            }
         }
      }
      for (int i = reverse ? end - 1 : start; !stack.func_190926_b() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
         Slot slot = field_75151_b.get(i);
         if (slot.func_75211_c().func_190926_b() && slot.func_75214_a(stack)) {
            int n = Math.min(stack.func_190916_E(), slot.func_178170_b(stack));
            ItemStack placed = stack.func_77946_l();
            placed.func_190920_e(n);
            stack.func_190918_g(n);
            slot.func_75215_d(placed);
            moved = true;
            break;
         }
      }
      return moved;
   }

   // Shift-click between the slot ranges [0, split) and [split, size): the game's chest rule.
   protected ItemStack transferBetween(PlayerEntity player, int index, int split) {
      Slot slot = field_75151_b.get(index);
      if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
      ItemStack stack = slot.func_75211_c();
      ItemStack before = stack.func_77946_l();
      boolean moved = index < split ? func_75135_a(stack, split, field_75151_b.size(), true) : func_75135_a(stack, 0, split, false);
      if (!moved) return ItemStack.field_190927_a;
      slot.func_75215_d(stack.func_190926_b() ? ItemStack.field_190927_a : stack);
      return before;
   }
}
