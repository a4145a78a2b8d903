/*
 * Shape kinds with Russian labels; next cycles in declaration order and wraps from CROSS back to
 * CIRCLE.
 */
package ru.brivenix.settings;

public enum ShapeType {
   CIRCLE("Круг"),
   SQUARE("Квадрат"),
   DIAMOND("Ромб"),
   HEXAGON("Шестиугольник"),
   STAR("Звезда"),
   RING("Кольцо"),
   CROSS("Крест");

   private final String label;

   ShapeType(String label) {
      this.label = label;
   }

   public String label() {
      return label;
   }

   public ShapeType next() {
      ShapeType[] values = values();
      return values[(ordinal() + 1) % values.length];
   }
}
