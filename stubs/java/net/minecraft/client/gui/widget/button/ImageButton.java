// Stand-in for Minecraft's ImageButton: a button drawn from a region of a texture.
package net.minecraft.client.gui.widget.button;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class ImageButton extends Button {
   private final ResourceLocation field_191750_o;
   private final int field_191747_p;
   private final int field_191748_q;
   private final int field_191749_r;
   private final int field_212935_e;
   private final int field_212936_f;

   public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffText, ResourceLocation texture, Button.IPressable onPress) {
      this(x, y, width, height, xTexStart, yTexStart, yDiffText, texture, 256, 256, onPress);
   }

   public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffText, ResourceLocation texture,
                      int textureWidth, int textureHeight, Button.IPressable onPress) {
      super(x, y, width, height, StringTextComponent.field_240750_d_, onPress);
      this.field_191750_o = texture;
      this.field_191747_p = xTexStart;
      this.field_191748_q = yTexStart;
      this.field_191749_r = yDiffText;
      this.field_212935_e = textureWidth;
      this.field_212936_f = textureHeight;
   }

   @Override
   public void func_230431_b_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      Minecraft minecraft = Minecraft.func_71410_x();
      // Binding is skipped when the texture manager is null; vanilla binds without this check.
      if (minecraft.func_110434_K() != null) {
         minecraft.func_110434_K().func_110577_a(field_191750_o);
      }
      int v = field_191748_q + (func_230449_g_() ? field_191749_r : 0);
      func_238463_a_(ms, field_230690_l_, field_230691_m_, (float) field_191747_p, (float) v, field_230688_j_, field_230689_k_, field_212935_e, field_212936_f);
      if (func_230449_g_()) {
         func_230443_a_(ms, mouseX, mouseY);
      }
   }
}
