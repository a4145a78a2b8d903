// Stand-in for Minecraft's Widget: a rectangle with a message, hover, focus and click handling as vanilla has it.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import org.lwjgl.opengl.GL11;

public abstract class Widget extends AbstractGui implements IRenderable, IGuiEventListener {
   public static final ResourceLocation field_230687_i_ = new ResourceLocation("textures/gui/widgets.png");
   public static final int UNSET_FG_COLOR = -1;
   protected int field_230688_j_;
   protected int field_230689_k_;
   public int field_230690_l_;
   public int field_230691_m_;
   private ITextComponent message;
   protected boolean field_230692_n_;
   public boolean field_230693_o_ = true;
   public boolean field_230694_p_ = true;
   protected float field_230695_q_ = 1.0F;
   private boolean field_230696_r_;
   protected int packedFGColor = UNSET_FG_COLOR;

   public Widget(int x, int y, int width, int height, ITextComponent title) {
      this.field_230690_l_ = x;
      this.field_230691_m_ = y;
      this.field_230688_j_ = width;
      this.field_230689_k_ = height;
      this.message = title;
   }

   public int func_238483_d_() {
      return field_230689_k_;
   }

   protected int func_230989_a_(boolean hovered) {
      if (!field_230693_o_) {
         return 0;
      }
      return hovered ? 2 : 1;
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      // Hovering queues no narration here, unlike vanilla, which schedules one when the hover
      // state changes.
      if (field_230694_p_) {
         field_230692_n_ = mouseX >= field_230690_l_ && mouseY >= field_230691_m_
               && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
         func_230431_b_(ms, mouseX, mouseY, partialTicks);
      }
   }

   public void func_230431_b_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      Minecraft minecraft = Minecraft.func_71410_x();
      // Binding is skipped when the texture manager is null; vanilla binds without this check.
      if (minecraft.func_110434_K() != null) {
         minecraft.func_110434_K().func_110577_a(field_230687_i_);
      }
      if (glReady()) {
         GL11.glColor4f(1.0F, 1.0F, 1.0F, field_230695_q_);
      }
      int row = func_230989_a_(func_230449_g_());
      func_238474_b_(ms, field_230690_l_, field_230691_m_, 0, 46 + row * 20, field_230688_j_ / 2, field_230689_k_);
      func_238474_b_(ms, field_230690_l_ + field_230688_j_ / 2, field_230691_m_, 200 - field_230688_j_ / 2, 46 + row * 20, field_230688_j_ / 2, field_230689_k_);
      func_230441_a_(ms, minecraft, mouseX, mouseY);
      FontRenderer font = minecraft.field_71466_p;
      // Text is skipped when the font renderer is null; vanilla draws it without this check.
      if (font != null) {
         func_238472_a_(ms, font, func_230458_i_(), field_230690_l_ + field_230688_j_ / 2, field_230691_m_ + (field_230689_k_ - 8) / 2,
               getFGColor() | (int) Math.ceil(field_230695_q_ * 255.0F) << 24);
      }
   }

   protected void func_230441_a_(MatrixStack ms, Minecraft minecraft, int mouseX, int mouseY) {
   }

   public void func_230443_a_(MatrixStack ms, int mouseX, int mouseY) {
   }

   public void func_230982_a_(double mouseX, double mouseY) {
   }

   public void func_231000_a__(double mouseX, double mouseY) {
   }

   protected void func_230983_a_(double mouseX, double mouseY, double dragX, double dragY) {
   }

   @Override
   public boolean func_231044_a_(double mouseX, double mouseY, int button) {
      if (field_230693_o_ && field_230694_p_ && func_230987_a_(button) && func_230992_c_(mouseX, mouseY)) {
         func_230988_a_(Minecraft.func_71410_x().func_147118_V());
         func_230982_a_(mouseX, mouseY);
         return true;
      }
      return false;
   }

   @Override
   public boolean func_231048_c_(double mouseX, double mouseY, int button) {
      if (func_230987_a_(button)) {
         func_231000_a__(mouseX, mouseY);
         return true;
      }
      return false;
   }

   protected boolean func_230987_a_(int button) {
      return button == 0;
   }

   @Override
   public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
      if (func_230987_a_(button)) {
         func_230983_a_(mouseX, mouseY, dragX, dragY);
         return true;
      }
      return false;
   }

   protected boolean func_230992_c_(double mouseX, double mouseY) {
      return field_230693_o_ && field_230694_p_ && mouseX >= field_230690_l_ && mouseY >= field_230691_m_
            && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
   }

   public boolean func_230449_g_() {
      return field_230692_n_ || field_230696_r_;
   }

   @Override
   public boolean func_231049_c__(boolean forward) {
      if (field_230693_o_ && field_230694_p_) {
         field_230696_r_ = !field_230696_r_;
         func_230995_c_(field_230696_r_);
         return field_230696_r_;
      }
      return false;
   }

   protected void func_230995_c_(boolean focused) {
   }

   @Override
   public boolean func_231047_b_(double mouseX, double mouseY) {
      return field_230693_o_ && field_230694_p_ && mouseX >= field_230690_l_ && mouseY >= field_230691_m_
            && mouseX < field_230690_l_ + field_230688_j_ && mouseY < field_230691_m_ + field_230689_k_;
   }

   public void func_230988_a_(SoundHandler handler) {
      // A null handler plays no sound; vanilla calls the handler without checking.
      if (handler != null) {
         handler.func_147682_a(SimpleSound.func_184371_a(SoundEvents.field_187909_gi, 1.0F));
      }
   }

   public int func_230998_h_() {
      return field_230688_j_;
   }

   public void func_230991_b_(int width) {
      field_230688_j_ = width;
   }

   public void setHeight(int height) {
      field_230689_k_ = height;
   }

   public void func_230986_a_(float alpha) {
      field_230695_q_ = alpha;
   }

   public void func_238482_a_(ITextComponent message) {
      this.message = message;
   }

   public ITextComponent func_230458_i_() {
      return message;
   }

   public boolean func_230999_j_() {
      return field_230696_r_;
   }

   protected void func_230996_d_(boolean focused) {
      field_230696_r_ = focused;
   }

   public int getFGColor() {
      if (packedFGColor != UNSET_FG_COLOR) {
         return packedFGColor;
      }
      return field_230693_o_ ? 0xFFFFFF : 0xA0A0A0;
   }

   public void setFGColor(int color) {
      packedFGColor = color;
   }

   public void clearFGColor() {
      packedFGColor = UNSET_FG_COLOR;
   }
}
