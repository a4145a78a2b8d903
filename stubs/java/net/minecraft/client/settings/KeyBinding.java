// Stand-in for Minecraft's KeyBinding: a named binding with its key, pressed state, press count and the static key maps.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class KeyBinding implements Comparable<KeyBinding> {
   private static final Map<String, KeyBinding> field_74516_a = new HashMap<>();
   private static final Map<InputMappings.Input, List<KeyBinding>> field_74514_b = new HashMap<>();
   private final String field_74515_c;
   private final InputMappings.Input field_151472_e;
   private final String field_151471_f;
   private InputMappings.Input field_74512_d;
   private boolean field_74513_e;
   private int field_151474_i;

   public KeyBinding(String description, int keyCode, String category) {
      this(description, InputMappings.Type.KEYSYM, keyCode, category);
   }

   public KeyBinding(String description, InputMappings.Type type, int code, String category) {
      this.field_74515_c = description;
      this.field_74512_d = type.func_197944_a(code);
      this.field_151472_e = this.field_74512_d;
      this.field_151471_f = category;
      synchronized (KeyBinding.class) {
         field_74516_a.put(description, this);
         field_74514_b.computeIfAbsent(field_74512_d, k -> new ArrayList<>()).add(this);
      }
   }

   /** A key went down: every binding on it counts one more press. */
   public static synchronized void func_197980_a(InputMappings.Input key) {
      // Every binding on the key counts the press here; the game's own map holds one binding per
      // key, so only that one would count.
      for (KeyBinding binding : field_74514_b.getOrDefault(key, List.of())) {
         ++binding.field_151474_i;
      }
   }

   public static synchronized void func_197981_a(InputMappings.Input key, boolean held) {
      for (KeyBinding binding : field_74514_b.getOrDefault(key, List.of())) {
         binding.func_225593_a_(held);
      }
   }

   public static synchronized void func_74506_a() {
      for (KeyBinding binding : field_74516_a.values()) {
         binding.func_228050_j_();
      }
   }

   public static synchronized void func_74508_b() {
      field_74514_b.clear();
      for (KeyBinding binding : field_74516_a.values()) {
         field_74514_b.computeIfAbsent(binding.field_74512_d, k -> new ArrayList<>()).add(binding);
      }
   }

   /** Stand-in helper: the binding registered under a description, or null. */
   public static synchronized KeyBinding byDescription(String description) {
      return field_74516_a.get(description);
   }

   public boolean func_151470_d() {
      return field_74513_e;
   }

   public String func_151466_e() {
      return field_151471_f;
   }

   public boolean func_151468_f() {
      if (field_151474_i == 0) {
         return false;
      }
      --field_151474_i;
      return true;
   }

   private void func_228050_j_() {
      field_151474_i = 0;
      func_225593_a_(false);
   }

   public ITextComponent func_238171_j_() {
      return new StringTextComponent(I18n.func_135052_a(field_74512_d.func_197935_d()));
   }

   public String func_151464_g() {
      return field_74515_c;
   }

   public InputMappings.Input func_197977_i() {
      return field_151472_e;
   }

   public void func_197979_b(InputMappings.Input key) {
      field_74512_d = key;
   }

   public InputMappings.Input getKey() {
      return field_74512_d;
   }

   public boolean func_197976_a(int keyCode, int scanCode) {
      return keyCode == -1 ? field_74512_d.func_197938_b() == InputMappings.Type.SCANCODE && field_74512_d.func_197937_c() == scanCode
            : field_74512_d.func_197938_b() == InputMappings.Type.KEYSYM && field_74512_d.func_197937_c() == keyCode;
   }

   public void func_225593_a_(boolean pressed) {
      field_74513_e = pressed;
   }

   @Override
   public int compareTo(KeyBinding other) {
      // This stub uses plain string order; the game sorts categories by its own fixed category
      // order and compares translated descriptions within one category.
      int byCategory = field_151471_f.compareTo(other.field_151471_f);
      return byCategory != 0 ? byCategory : field_74515_c.compareTo(other.field_74515_c);
   }
}
