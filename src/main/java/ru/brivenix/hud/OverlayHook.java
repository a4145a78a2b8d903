/*
 * Cancels the pre-render event for the PLAYER_LIST overlay element while hide_player_list is on,
 * so that element is not drawn. Every other element passes through untouched.
 */
package ru.brivenix.hud;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;

public final class OverlayHook {
  public static final OverlayHook INSTANCE = new OverlayHook();

  private OverlayHook() {
  }

  @SubscribeEvent
  public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
    if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST
        && ConfigManager.get().expansion().enabled("hide_player_list")) {
      event.setCanceled(true);
    }
  }
}
