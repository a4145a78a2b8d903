// Stand-in for Minecraft's ContainerScreen: a centred container panel; finds the slot under the mouse and sends slot clicks.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public abstract class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
   protected int field_146999_f = 176;
   protected int field_147000_g = 166;
   protected int field_238742_p_;
   protected int field_238743_q_;
   protected int field_238744_r_;
   protected int field_238745_s_;
   protected final T field_147002_h;
   protected final PlayerInventory field_213127_e;
   protected Slot field_147006_u;
   protected int field_147003_i;
   protected int field_147009_r;
   protected final ITextComponent field_213128_w;

   public ContainerScreen(T container, PlayerInventory inventory, ITextComponent title) {
      super(title);
      this.field_147002_h = container;
      this.field_213127_e = inventory;
      this.field_238742_p_ = 8;
      this.field_238743_q_ = 6;
      this.field_238744_r_ = 8;
      this.field_238745_s_ = field_147000_g - 94;
      this.field_213128_w = new TranslationTextComponent("container.inventory");
      this.field_230711_n_ = true;
   }

   @Override
   protected void func_231160_c_() {
      field_147003_i = (field_230708_k_ - field_146999_f) / 2;
      field_147009_r = (field_230709_l_ - field_147000_g) / 2;
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      // Slot items and the held stack are not drawn and no DrawForeground event is posted; Forge's
      // ContainerScreen does both.
      func_230450_a_(ms, partialTicks, mouseX, mouseY);
      net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.GuiContainerEvent.DrawBackground(this, ms, mouseX, mouseY));
      super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      field_147006_u = func_195360_a(mouseX, mouseY);
      ms.func_227860_a_();
      ms.func_227861_a_((double) field_147003_i, (double) field_147009_r, 0.0D);
      if (field_147006_u != null) {
         int x = field_147006_u.field_75223_e, y = field_147006_u.field_75221_f;
         func_238468_a_(ms, x, y, x + 16, y + 16, -2130706433, -2130706433);
      }
      func_230451_b_(ms, mouseX, mouseY);
      ms.func_227865_b_();
   }

   protected void func_230451_b_(MatrixStack ms, int mouseX, int mouseY) {
      field_230712_o_.func_243248_b(ms, field_230704_d_, (float) field_238742_p_, (float) field_238743_q_, 4210752);
      if (field_213128_w != null) {
         field_230712_o_.func_243248_b(ms, field_213128_w, (float) field_238744_r_, (float) field_238745_s_, 4210752);
      }
   }

   protected abstract void func_230450_a_(MatrixStack ms, float partialTicks, int mouseX, int mouseY);

   private Slot func_195360_a(double mouseX, double mouseY) {
      for (Slot slot : field_147002_h.field_75151_b) {
         if (slot.func_111238_b() && func_195362_a(slot, mouseX, mouseY)) {
            return slot;
         }
      }
      return null;
   }

   private boolean func_195362_a(Slot slot, double mouseX, double mouseY) {
      return func_195359_a(slot.field_75223_e, slot.field_75221_f, 16, 16, mouseX, mouseY);
   }

   protected boolean func_195359_a(int x, int y, int width, int height, double mouseX, double mouseY) {
      mouseX -= field_147003_i;
      mouseY -= field_147009_r;
      return mouseX >= (double) (x - 1) && mouseX < (double) (x + width + 1) && mouseY >= (double) (y - 1) && mouseY < (double) (y + height + 1);
   }

   protected boolean func_195361_a(double mouseX, double mouseY, int guiLeft, int guiTop, int button) {
      return mouseX < (double) guiLeft || mouseY < (double) guiTop || mouseX >= (double) (guiLeft + field_146999_f) || mouseY >= (double) (guiTop + field_147000_g);
   }

   /** A click on a slot sends PICKUP (QUICK_MOVE with Shift); a click outside the panel throws the held stack. */
   @Override
   public boolean func_231044_a_(double mouseX, double mouseY, int button) {
      if (super.func_231044_a_(mouseX, mouseY, button)) {
         return true;
      }
      // Clicks act at once on press, and the middle button, drag-splitting and double-click
      // collection, which Minecraft handles, are not handled here.
      if (button != 0 && button != 1) {
         return false;
      }
      Slot slot = func_195360_a(mouseX, mouseY);
      if (slot != null) {
         func_184098_a(slot, slot.field_75222_d, button, func_231173_s_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
         return true;
      }
      if (func_195361_a(mouseX, mouseY, field_147003_i, field_147009_r, button)) {
         func_184098_a(null, -999, button, ClickType.PICKUP);
         return true;
      }
      return false;
   }

   protected void func_184098_a(Slot slot, int slotId, int button, ClickType type) {
      if (slot != null) {
         slotId = slot.field_75222_d;
      }
      // Sends nothing when the controller or player is null, where Minecraft calls the controller
      // directly.
      if (field_230706_i_.field_71442_b != null && field_230706_i_.field_71439_g != null) {
         field_230706_i_.field_71442_b.func_187098_a(field_147002_h.field_75152_c, slotId, button, type, field_230706_i_.field_71439_g);
      }
   }

   @Override
   public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      if (super.func_231046_a_(keyCode, scanCode, modifiers)) {
         return true;
      }
      // Only the inventory key is handled; Minecraft also acts on the hotbar-swap, pick-block and
      // drop keys over the hovered slot.
      if (field_230706_i_.field_71474_y.field_151445_Q.func_197976_a(keyCode, scanCode)) {
         func_231175_as__();
         return true;
      }
      return false;
   }

   @Override
   public boolean func_231177_au__() {
      return false;
   }

   @Override
   public T func_212873_a_() {
      return field_147002_h;
   }

   public Slot getSlotUnderMouse() {
      return field_147006_u;
   }

   public int getGuiLeft() {
      return field_147003_i;
   }

   public int getGuiTop() {
      return field_147009_r;
   }

   public int getXSize() {
      return field_146999_f;
   }

   public int getYSize() {
      return field_147000_g;
   }
}
