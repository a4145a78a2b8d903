// Stand-in for Minecraft's InputMappings: key/mouse inputs by code and name, and the "is this key held" query.
package net.minecraft.client.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;

public class InputMappings {
   public static final InputMappings.Input field_197958_a = InputMappings.Type.KEYSYM.func_197944_a(-1);
   /** Keys the host reports as held (it has no real keyboard); read by func_216506_a alongside GLFW's own state. */
   private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

   public static void setHeld(int keyCode, boolean held) {
      if (held) {
         HELD.add(keyCode);
      } else {
         HELD.remove(keyCode);
      }
   }

   public static InputMappings.Input func_197954_a(int keyCode, int scanCode) {
      return keyCode == -1 ? InputMappings.Type.SCANCODE.func_197944_a(scanCode) : InputMappings.Type.KEYSYM.func_197944_a(keyCode);
   }

   public static InputMappings.Input func_197955_a(String name) {
      InputMappings.Input known = InputMappings.Input.field_197961_a.get(name);
      if (known != null) {
         return known;
      }
      for (InputMappings.Type type : InputMappings.Type.values()) {
         if (name.startsWith(type.field_197950_e)) {
            // A number that fails to parse makes this stub try the next type and end in the
            // IllegalArgumentException, while the game lets the NumberFormatException escape.
            try {
               return type.func_197944_a(Integer.parseInt(name.substring(type.field_197950_e.length() + 1)));
            } catch (NumberFormatException ignored) {
            }
         }
      }
      throw new IllegalArgumentException("Unknown key name: " + name);
   }

   public static boolean func_216506_a(long window, int key) {
      if (HELD.contains(key)) {
         return true;
      }
      return window != 0L && GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
   }

   public static final class Input {
      private static final Map<String, InputMappings.Input> field_197961_a = new HashMap<>();
      private final String field_197962_b;
      private final InputMappings.Type field_197963_c;
      private final int field_197964_d;

      private Input(String name, InputMappings.Type type, int code) {
         this.field_197962_b = name;
         this.field_197963_c = type;
         this.field_197964_d = code;
         field_197961_a.put(name, this);
      }

      public InputMappings.Type func_197938_b() {
         return field_197963_c;
      }

      public int func_197937_c() {
         return field_197964_d;
      }

      public String func_197935_d() {
         return field_197962_b;
      }

      public ITextComponent func_237520_d_() {
         return new StringTextComponent(I18n.func_135052_a(field_197962_b));
      }

      @Override
      public String toString() {
         return field_197962_b;
      }
   }

   public enum Type {
      KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

      private final Map<Integer, InputMappings.Input> field_197949_d = new HashMap<>();
      private final String field_197950_e;

      Type(String prefix) {
         this.field_197950_e = prefix;
      }

      public synchronized InputMappings.Input func_197944_a(int code) {
         InputMappings.Input input = field_197949_d.get(code);
         if (input == null) {
            String name = nameOf(code);
            input = field_197949_d.get(code);
            if (input == null) {
               input = new InputMappings.Input(name, this, code);
               field_197949_d.put(code, input);
            }
         }
         return input;
      }

      private String nameOf(int code) {
         if (this == KEYSYM) {
            String glfw = glfwName(code);
            if (glfw != null) {
               return field_197950_e + "." + glfw;
            }
         }
         // Mouse buttons are named by their plain number in this stub; the game names buttons 0 to
         // 2 left, right and middle.
         return field_197950_e + "." + code;
      }
   }

   private static Map<Integer, String> glfwNames;

   /** "key.keyboard.<name>" suffix for a GLFW key code, from GLFW's GLFW_KEY_* constants (e.g. right.shift). */
   private static synchronized String glfwName(int code) {
      if (glfwNames == null) {
         glfwNames = new HashMap<>();
         for (Field f : GLFW.class.getFields()) {
            if (f.getName().startsWith("GLFW_KEY_") && f.getType() == int.class) {
               try {
                  // Names follow GLFW's constant names, so keypad keys come out as kp.0 and the
                  // super keys as left.super, where the game's names are keypad.0 and left.win.
                  String name = f.getName().substring(9).toLowerCase(Locale.ROOT).replace('_', '.');
                  glfwNames.putIfAbsent(f.getInt(null), name);
               } catch (IllegalAccessException ignored) {
               }
            }
         }
         glfwNames.put(-1, "unknown");
      }
      return glfwNames.get(code);
   }
}
