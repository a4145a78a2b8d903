/*
 * Cloud styles, each with a Russian display label; next cycles through them in declaration order.
 */
package ru.brivenix.settings;

public enum CloudType {
   MIXED("Смешанные"),
   PUFFY("Пушистые"),
   CUMULUS("Кучевые"),
   STRATUS("Слоистые"),
   CIRRUS("Перистые"),
   STORM("Грозовые"),
   ROLLS("Валы"),
   PIXEL("Пиксельные"),
   FLAT("Плоские");

   private final String label;

   CloudType(String label) {
      this.label = label;
   }

   public String label() {
      return label;
   }

   public CloudType next() {
      CloudType[] values = values();
      // For example, FLAT has ordinal 8, and (8 + 1) % 9 = 0 gives MIXED.
      return values[(ordinal() + 1) % values.length];
   }
}
