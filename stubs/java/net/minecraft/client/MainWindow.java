// Stand-in for Minecraft's MainWindow: a real GLFW window with an OpenGL compatibility context, its sizes and GUI scale.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public final class MainWindow implements AutoCloseable {
   private final long field_198119_f;
   private int field_198131_r;
   private int field_198132_s;
   private int field_198133_t;
   private int field_198134_u;
   private double field_198135_v = 1.0D;
   private int field_198136_w;
   private int field_198137_x;

   /** Opens a GLFW window of the given size with an OpenGL 2.1 compatibility context and makes it current. */
   public MainWindow(int width, int height, String title) {
      GLFWErrorCallback.createPrint(System.err).set();
      if (!GLFW.glfwInit()) {
         throw new IllegalStateException("GLFW could not start (is there a display?)");
      }
      GLFW.glfwDefaultWindowHints();
      GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_OPENGL_API);
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 2);
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
      this.field_198119_f = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
      if (field_198119_f == 0L) {
         throw new IllegalStateException("GLFW could not open a window");
      }
      GLFW.glfwMakeContextCurrent(field_198119_f);
      GL.createCapabilities();
      GLFW.glfwSwapInterval(0);
      int[] w = new int[1], h = new int[1];
      GLFW.glfwGetFramebufferSize(field_198119_f, w, h);
      setSizes(width, height, w[0], h[0]);
   }

   /** Wraps a window the host opened itself (handle 0: no window, sizes only). */
   public MainWindow(long handle, int width, int height) {
      this.field_198119_f = handle;
      setSizes(width, height, width, height);
   }

   private void setSizes(int width, int height, int fbWidth, int fbHeight) {
      field_198131_r = width;
      field_198132_s = height;
      field_198133_t = fbWidth;
      field_198134_u = fbHeight;
      // The scale is chosen as if guiScale were 0 and forced unicode were off, whereas the game
      // passes its own guiScale and forced-unicode options.
      func_198098_h(func_216521_a(0, false));
   }

   /** Stand-in: the host reports a new window size. */
   public void resized(int width, int height, int fbWidth, int fbHeight) {
      double scale = field_198135_v;
      field_198131_r = width;
      field_198132_s = height;
      field_198133_t = fbWidth;
      field_198134_u = fbHeight;
      func_198098_h(scale);
   }

   /** The largest scale (at most guiScale, 0 = any) that keeps at least 320x240 GUI pixels. */
   public int func_216521_a(int guiScale, boolean forceUnicode) {
      int scale = 1;
      while (scale != guiScale && scale < field_198133_t && scale < field_198134_u
            && field_198133_t / (scale + 1) >= 320 && field_198134_u / (scale + 1) >= 240) {
         ++scale;
      }
      if (forceUnicode && scale % 2 != 0) {
         ++scale;
      }
      return scale;
   }

   public void func_198098_h(double scale) {
      field_198135_v = scale;
      int w = (int) ((double) field_198133_t / scale);
      field_198136_w = (double) field_198133_t / scale > (double) w ? w + 1 : w;
      int h = (int) ((double) field_198134_u / scale);
      field_198137_x = (double) field_198134_u / scale > (double) h ? h + 1 : h;
   }

   public void func_230148_b_(String title) {
      if (field_198119_f != 0L) {
         GLFW.glfwSetWindowTitle(field_198119_f, title);
      }
   }

   public long func_198092_i() {
      return field_198119_f;
   }

   public int func_198109_k() {
      return field_198133_t;
   }

   public int func_198091_l() {
      return field_198134_u;
   }

   public int func_198105_m() {
      return field_198131_r;
   }

   public int func_198083_n() {
      return field_198132_s;
   }

   public int func_198107_o() {
      return field_198136_w;
   }

   public int func_198087_p() {
      return field_198137_x;
   }

   public double func_198100_s() {
      return field_198135_v;
   }

   /** Shows the frame drawn (swaps buffers) and handles window events. */
   public void func_198086_a(boolean limitFramerate) {
      if (field_198119_f != 0L) {
         GLFW.glfwSwapBuffers(field_198119_f);
         GLFW.glfwPollEvents();
      }
   }

   @Override
   public void close() {
      if (field_198119_f != 0L) {
         // Only the window is destroyed here, whereas the game's close also frees the window's
         // GLFW callbacks.
         GLFW.glfwDestroyWindow(field_198119_f);
      }
   }
}
