// Stand-in for Minecraft's Screen: title, size, buttons and children, input routing and background/tooltip drawing as vanilla.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.ITextProperties;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public abstract class Screen extends FocusableGui implements IRenderable {
   protected final ITextComponent field_230704_d_;
   protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
   protected Minecraft field_230706_i_;
   public int field_230708_k_;
   public int field_230709_l_;
   protected final List<Widget> field_230710_m_ = new ArrayList<>();
   public boolean field_230711_n_;
   protected FontRenderer field_230712_o_;

   protected Screen(ITextComponent title) {
      this.field_230704_d_ = title;
   }

   public ITextComponent func_231171_q_() {
      return field_230704_d_;
   }

   @Override
   public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
      for (Widget button : new ArrayList<>(field_230710_m_)) {
         button.func_230430_a_(ms, mouseX, mouseY, partialTicks);
      }
   }

   @Override
   public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
      if (keyCode == GLFW.GLFW_KEY_ESCAPE && func_231178_ax__()) {
         func_231175_as__();
         return true;
      } else if (keyCode == GLFW.GLFW_KEY_TAB) {
         boolean forward = !func_231173_s_();
         if (!func_231049_c__(forward)) {
            func_231049_c__(forward);
         }
         return false;
      }
      return super.func_231046_a_(keyCode, scanCode, modifiers);
   }

   public boolean func_231178_ax__() {
      return true;
   }

   public void func_231175_as__() {
      field_230706_i_.func_147108_a(null);
   }

   protected <T extends Widget> T func_230480_a_(T button) {
      field_230710_m_.add(button);
      return func_230481_d_(button);
   }

   protected <T extends IGuiEventListener> T func_230481_d_(T listener) {
      field_230705_e_.add(listener);
      return listener;
   }

   public void func_238652_a_(MatrixStack ms, ITextComponent text, int mouseX, int mouseY) {
      func_238654_b_(ms, Collections.singletonList(text.func_241878_f()), mouseX, mouseY);
   }

   public void func_243308_b(MatrixStack ms, List<ITextComponent> lines, int mouseX, int mouseY) {
      List<IReorderingProcessor> processors = new ArrayList<>();
      for (ITextComponent line : lines) {
         processors.add(line.func_241878_f());
      }
      func_238654_b_(ms, processors, mouseX, mouseY);
   }

   /** Draws a tooltip box with the lines next to the mouse, kept inside the screen. */
   public void func_238654_b_(MatrixStack ms, List<? extends IReorderingProcessor> lines, int mouseX, int mouseY) {
      if (lines.isEmpty() || field_230712_o_ == null) {
         return;
      }
      int width = 0;
      for (IReorderingProcessor line : lines) {
         width = Math.max(width, field_230712_o_.func_243245_a(line));
      }
      int x = mouseX + 12;
      int y = mouseY - 12;
      int height = lines.size() > 1 ? 8 + 2 + (lines.size() - 1) * 10 : 8;
      if (x + width > field_230708_k_) {
         x -= 28 + width;
      }
      if (y + height + 6 > field_230709_l_) {
         y = field_230709_l_ - height - 6;
      }
      ms.func_227860_a_();
      ms.func_227861_a_(0.0D, 0.0D, 400.0D);
      // Three flat fills stand in for vanilla's gradient-shaded tooltip frame.
      func_238467_a_(ms, x - 3, y - 4, x + width + 3, y + height + 4, 0xF0100010);
      func_238467_a_(ms, x - 3, y - 3, x + width + 3, y + height + 3, 0x505000FF);
      func_238467_a_(ms, x - 2, y - 2, x + width + 2, y + height + 2, 0xF0100010);
      for (int i = 0; i < lines.size(); i++) {
         field_230712_o_.func_238407_a_(ms, lines.get(i), (float) x, (float) y, -1);
         y += i == 0 ? 12 : 10;
      }
      ms.func_227865_b_();
   }

   public void func_231161_c_(String text) {
      func_231159_b_(text, true);
   }

   /** Sends a chat line as Forge does: ClientChatEvent may change or cancel it; then history and the player. */
   public void func_231159_b_(String text, boolean addToChat) {
      net.minecraftforge.client.event.ClientChatEvent event = new net.minecraftforge.client.event.ClientChatEvent(text);
      text = net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) ? "" : event.getMessage();
      if (text == null || text.isEmpty()) {
         return;
      }
      if (addToChat) {
         field_230706_i_.field_71456_v.func_146158_b().func_146239_a(text);
      }
      if (field_230706_i_.field_71439_g != null) {
         field_230706_i_.field_71439_g.func_71165_d(text);
      }
   }

   public void func_231158_b_(Minecraft minecraft, int width, int height) {
      this.field_230706_i_ = minecraft;
      this.field_230712_o_ = minecraft.field_71466_p;
      this.field_230708_k_ = width;
      this.field_230709_l_ = height;
      java.util.function.Consumer<Widget> remove = widget -> {
         field_230710_m_.remove(widget);
         field_230705_e_.remove(widget);
      };
      if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Pre(this, field_230710_m_, this::func_230480_a_, remove))) {
         field_230710_m_.clear();
         field_230705_e_.clear();
         func_231035_a_(null);
         func_231160_c_();
      }
      MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_230710_m_, this::func_230480_a_, remove));
   }

   @Override
   public List<? extends IGuiEventListener> func_231039_at__() {
      return field_230705_e_;
   }

   protected void func_231160_c_() {
   }

   public void func_231023_e_() {
   }

   public void func_231164_f_() {
   }

   public void func_230446_a_(MatrixStack ms) {
      func_238651_a_(ms, 0);
   }

   public void func_238651_a_(MatrixStack ms, int vOffset) {
      if (field_230706_i_ != null && field_230706_i_.field_71441_e != null) {
         func_238468_a_(ms, 0, 0, field_230708_k_, field_230709_l_, -1072689136, -804253680);
         MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.BackgroundDrawnEvent(this, ms));
      } else {
         func_231165_f_(vOffset);
      }
   }

   /** Vanilla tiles a dirt texture; the stand-in fills the screen with its dark tint. */
   public void func_231165_f_(int vOffset) {
      MatrixStack ms = new MatrixStack();
      func_238467_a_(ms, 0, 0, field_230708_k_, field_230709_l_, 0xFF404040);
      MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.BackgroundDrawnEvent(this, ms));
   }

   public boolean func_231177_au__() {
      return true;
   }

   public static boolean func_231172_r_() {
      // Control is checked on every system; on macOS vanilla checks the Command keys instead, so
      // this and the cut, copy, paste and select-all tests below differ there.
      return InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_LEFT_CONTROL)
            || InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_RIGHT_CONTROL);
   }

   public static boolean func_231173_s_() {
      return InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_LEFT_SHIFT)
            || InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_RIGHT_SHIFT);
   }

   public static boolean func_231174_t_() {
      return InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_LEFT_ALT)
            || InputMappings.func_216506_a(windowHandle(), GLFW.GLFW_KEY_RIGHT_ALT);
   }

   public static boolean func_231166_g_(int keyCode) {
      return keyCode == GLFW.GLFW_KEY_X && func_231172_r_() && !func_231173_s_() && !func_231174_t_();
   }

   public static boolean func_231168_h_(int keyCode) {
      return keyCode == GLFW.GLFW_KEY_V && func_231172_r_() && !func_231173_s_() && !func_231174_t_();
   }

   public static boolean func_231169_i_(int keyCode) {
      return keyCode == GLFW.GLFW_KEY_C && func_231172_r_() && !func_231173_s_() && !func_231174_t_();
   }

   public static boolean func_231170_j_(int keyCode) {
      return keyCode == GLFW.GLFW_KEY_A && func_231172_r_() && !func_231173_s_() && !func_231174_t_();
   }

   private static long windowHandle() {
      Minecraft mc = Minecraft.func_71410_x();
      return mc == null || mc.func_228018_at_() == null ? 0L : mc.func_228018_at_().func_198092_i();
   }

   public void func_231152_a_(Minecraft minecraft, int width, int height) {
      func_231158_b_(minecraft, width, height);
   }

   @Override
   public boolean func_231047_b_(double mouseX, double mouseY) {
      return true;
   }

   public void func_230476_a_(List<Path> files) {
   }

   public Minecraft getMinecraft() {
      return field_230706_i_;
   }
}
