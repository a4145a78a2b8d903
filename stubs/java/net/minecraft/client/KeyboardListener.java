// Stand-in for Minecraft's KeyboardListener: the window's key and character callbacks as the game handles them (screen
// first with Forge's GUI key events, then key bindings, Escape, F1 and F3+B), and the clipboard (GLFW's when there is a window).
package net.minecraft.client;

import net.minecraft.client.gui.screen.IngameMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardListener {
   private final Minecraft field_197972_a;
   private String clipboard = "";

   public KeyboardListener(Minecraft minecraft) {
      this.field_197972_a = minecraft;
   }

   private long window() {
      return field_197972_a.func_228018_at_() == null ? 0L : field_197972_a.func_228018_at_().func_198092_i();
   }

   /** setupCallbacks: the window's key and character callbacks lead here (the game runs them on its main thread). */
   public void func_197968_a(long window) {
      GLFW.glfwSetKeyCallback(window, this::func_197961_a);
      GLFW.glfwSetCharModsCallback(window, this::func_197963_a);
   }

   /** onKeyEvent: the open screen takes the key first; if it does not, key bindings (when no screen or it passes events). */
   public void func_197961_a(long window, int key, int scanCode, int action, int modifiers) {
      if (window != window()) {
         return;
      }
      Minecraft mc = field_197972_a;
      Screen screen = mc.field_71462_r;
      if (screen != null) {
         boolean handled;
         if (action == GLFW.GLFW_RELEASE) {
            // Releases reach the screen directly, without the KeyboardKeyReleasedEvent Pre and
            // Post that the Forge client posts around them.
            handled = screen.func_223281_a_(key, scanCode, modifiers);
         } else {
            handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Pre(screen, key, scanCode, modifiers))
                  || screen.func_231046_a_(key, scanCode, modifiers)
                  || MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Post(screen, key, scanCode, modifiers));
         }
         if (handled) {
            return;
         }
      }
      if (mc.field_71462_r == null || mc.field_71462_r.field_230711_n_) {
         InputMappings.Input input = InputMappings.func_197954_a(key, scanCode);
         if (action == GLFW.GLFW_RELEASE) {
            KeyBinding.func_197981_a(input, false);
         } else {
            if (mc.field_71462_r == null) {
               if (key == GLFW.GLFW_KEY_ESCAPE && mc.field_71441_e != null) {
                  mc.func_147108_a(new IngameMenuScreen(true));
               }
               if (key == GLFW.GLFW_KEY_F1) {
                  mc.field_71474_y.field_74319_N = !mc.field_71474_y.field_74319_N;
               }
            }
            // F3 held: B switches the hitbox display, and the key goes to no binding.
            boolean f3 = mc.field_71462_r == null && key == GLFW.GLFW_KEY_B && InputMappings.func_216506_a(window, GLFW.GLFW_KEY_F3);
            if (f3) {
               mc.func_175598_ae().func_178629_b(!mc.func_175598_ae().func_178634_b());
            }
            KeyBinding.func_197981_a(input, !f3);
            if (!f3) {
               KeyBinding.func_197980_a(input);
            }
         }
      }
      MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(key, action));
   }

   /** onCharEvent: characters go to the open screen; with none open the game drops them. */
   public void func_197963_a(long window, int codePoint, int modifiers) {
      Screen screen = field_197972_a.field_71462_r;
      if (window != window() || screen == null) {
         return;
      }
      for (char c : Character.toChars(codePoint)) {
         // Characters reach the screen directly, without the KeyboardCharTypedEvent Pre and Post
         // that the Forge client posts around them.
         screen.func_231042_a_(c, modifiers);
      }
   }

   public String func_197965_a() {
      // With no window this returns the text last set by func_197960_a, whereas the game always
      // reads its window's GLFW clipboard.
      if (window() != 0L) {
         String text = GLFW.glfwGetClipboardString(window());
         return text == null ? "" : text;
      }
      return clipboard;
   }

   public void func_197960_a(String text) {
      clipboard = text;
      if (window() != 0L) {
         GLFW.glfwSetClipboardString(window(), text);
      }
   }
}
