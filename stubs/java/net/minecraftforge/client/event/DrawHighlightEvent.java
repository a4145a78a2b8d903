// Stand-in for Forge's DrawHighlightEvent: posted before the outline of what the crosshair points at; cancelling hides it.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class DrawHighlightEvent extends Event {
   /**
    * Carries no hit result or render state here, unlike Forge's, which exposes them to listeners.
    */
   @Cancelable
   public static class HighlightBlock extends DrawHighlightEvent {
   }
}
