// Stand-in for Minecraft's IngameGui: owns the chat and the tick counter; its render draws the chat only.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

public class IngameGui extends AbstractGui {
   protected final Minecraft field_73839_d;
   protected final NewChatGui field_73840_e;
   protected int field_73837_f;
   protected ITextComponent field_73838_g;
   protected int field_73845_h;
   protected boolean field_73844_j;

   public IngameGui(Minecraft minecraft) {
      this.field_73839_d = minecraft;
      this.field_73840_e = new NewChatGui(minecraft);
   }

   public void func_238445_a_(MatrixStack ms, float partialTicks) {
      field_73840_e.func_238492_a_(ms, field_73837_f);
   }

   public void func_73831_a() {
      // Only the counter advances; vanilla also counts down the action-bar time, which never runs
      // out in this stub.
      ++field_73837_f;
   }

   // The action-bar message (the game shows it for 60 ticks).
   public void func_238450_a_(ITextComponent message, boolean animateColor) {
      field_73838_g = message;
      field_73845_h = 60;
      field_73844_j = animateColor;
   }

   public NewChatGui func_146158_b() {
      return field_73840_e;
   }

   public int func_73834_c() {
      return field_73837_f;
   }
}
