/*
 * Notification sound choices, each with a display label; next returns the following constant and
 * wraps from BUTTON back to PLING.
 */
package ru.brivenix.settings;

public enum NotificationType {
   PLING("Pling"),
   EXPERIENCE("Опыт"),
   PICKUP("Подбор предмета"),
   LEVEL_UP("Новый уровень"),
   ANVIL("Наковальня"),
   BUTTON("Кнопка");

   private final String label;

   NotificationType(String label) {
      this.label = label;
   }

   public String label() {
      return label;
   }

   public NotificationType next() {
      NotificationType[] values = values();
      return values[(ordinal() + 1) % values.length];
   }
}
