// Stand-in for Minecraft's KeyboardListener: the clipboard (GLFW's when there is a window, else kept in memory).
package net.minecraft.client;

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

   public String func_197965_a() {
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
