/*
 * Progress display styles with Russian labels; next cycles in declaration order, so COMBINED wraps
 * back to BAR.
 */
package ru.brivenix.settings;

public enum ProgressStyle {
   BAR("Полоса"),
   RING("Кольцо"),
   PERCENT("Проценты"),
   SHRINK_BOX("Сжимаемый блок"),
   GROW_BOX("Растущий блок"),
   COMBINED("Комбинированный");

   private final String label;

   ProgressStyle(String label) {
      this.label = label;
   }

   public String label() {
      return label;
   }

   public ProgressStyle next() {
      ProgressStyle[] values = values();
      return values[(ordinal() + 1) % values.length];
   }
}
