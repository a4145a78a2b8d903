// Stand-in for Minecraft's CompoundNBT: a string-keyed tag of plain values (strings, numbers, nested tags).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundNBT {
   /**
    * Keeps insertion order; the game's compound uses a HashMap with no set order.
    */
   private final Map<String, Object> field_74784_a = new LinkedHashMap<>();

   public Set<String> func_150296_c() {
      return field_74784_a.keySet();
   }

   public boolean func_74764_b(String key) {
      return field_74784_a.containsKey(key);
   }

   public void func_74778_a(String key, String value) {
      field_74784_a.put(key, value);
   }

   public String func_74779_i(String key) {
      Object value = field_74784_a.get(key);
      return value instanceof String ? (String) value : "";
   }

   public void func_74768_a(String key, int value) {
      field_74784_a.put(key, value);
   }

   public int func_74762_e(String key) {
      Object value = field_74784_a.get(key);
      return value instanceof Integer ? (Integer) value : 0;
   }

   public void func_218657_a(String key, CompoundNBT value) {
      field_74784_a.put(key, value);
   }

   public CompoundNBT func_74775_l(String key) {
      Object value = field_74784_a.get(key);
      return value instanceof CompoundNBT ? (CompoundNBT) value : new CompoundNBT();
   }

   public void func_82580_o(String key) {
      field_74784_a.remove(key);
   }

   public CompoundNBT func_74737_b() {
      CompoundNBT copy = new CompoundNBT();
      for (Map.Entry<String, Object> entry : field_74784_a.entrySet()) {
         Object value = entry.getValue();
         copy.field_74784_a.put(entry.getKey(), value instanceof CompoundNBT ? ((CompoundNBT) value).func_74737_b() : value);
      }
      return copy;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof CompoundNBT && field_74784_a.equals(((CompoundNBT) o).field_74784_a);
   }

   @Override
   public int hashCode() {
      return field_74784_a.hashCode();
   }

   @Override
   public String toString() {
      // Prints Java's map form such as {Name=x}; the game prints SNBT text such as {Name:"x"}.
      return field_74784_a.toString();
   }
}
