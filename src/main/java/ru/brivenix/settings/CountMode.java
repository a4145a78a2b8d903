/*
 * Two counting modes; opposite switches between them.
 */
package ru.brivenix.settings;

public enum CountMode {
   TOTAL,
   PER_UNIT;

   public CountMode opposite() {
      return this == TOTAL ? CountMode.PER_UNIT : CountMode.TOTAL;
   }
}
