// Stand-in for Forge's RenderBlockOverlayEvent: posted before the fire/block/water screen overlay; cancelling hides it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderBlockOverlayEvent extends Event {
   public enum OverlayType {
      FIRE, BLOCK, WATER
   }

   private final OverlayType overlayType;

   public RenderBlockOverlayEvent(OverlayType type) {
      this.overlayType = type;
   }

   public OverlayType getOverlayType() {
      return overlayType;
   }
}
