/*
 * Adds a toggle card for tnt_timer to a panel passed in as a plain Object. It finds the panel's
 * declared card method through reflection and calls it with a getter that reads the setting and a
 * toggle that flips and saves it.
 */
package ru.brivenix.hud;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class TntTimerCard {
  private TntTimerCard() {
  }

  public static void add(Object panel) {
    if (panel == null) return;
    try {
      // getDeclaredMethod searches only the panel's own class, not its superclasses. If the method
      // is missing or the call fails, no card is added and nothing is reported.
      Method card = panel.getClass().getDeclaredMethod("card", String.class, String.class, String.class, BooleanSupplier.class, boolean.class, boolean.class, Runnable.class);
      card.setAccessible(true);
      ClientSettings settings = ConfigManager.get();
      BooleanSupplier activeGetter = () -> settings.expansion().enabled("tnt_timer");
      Runnable toggle = () -> {
        settings.expansion().toggle("tnt_timer");
        // Saves after every flip, so the change survives a restart.
        ConfigManager.save();
      };
      card.invoke(panel, "tnt_timer", "TNT Timer", "Показывает точный обратный отсчёт для активного TNT.", activeGetter, false, false, toggle);
    } catch (ReflectiveOperationException ignored) {
    }
  }
}
