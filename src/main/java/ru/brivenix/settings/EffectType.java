/*
 * Screen effect kinds with Russian labels; next steps through them in declaration order, wrapping
 * around.
 */
package ru.brivenix.settings;

public enum EffectType {
   FLASH("Вспышка"),
   VIGNETTE("Виньетка"),
   PULSE("Пульсация"),
   CROSS("Крест"),
   BARS("Полосы");

   private final String label;

   EffectType(String label) {
      this.label = label;
   }

   public String label() {
      return label;
   }

   public EffectType next() {
      EffectType[] values = values();
      return values[(ordinal() + 1) % values.length];
   }
}
