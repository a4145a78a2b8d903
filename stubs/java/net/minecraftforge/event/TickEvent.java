// Stand-in for Forge's TickEvent: the tick events the host posts at the start and end of each tick or frame.
package net.minecraftforge.event;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
   public enum Phase {
      START, END
   }

   public final Phase phase;

   public TickEvent(Phase phase) {
      this.phase = phase;
   }

   public static class ClientTickEvent extends TickEvent {
      public ClientTickEvent(Phase phase) {
         super(phase);
      }
   }

   /**
    * Carries no renderTickTime, unlike Forge's, which holds the frame's partial tick.
    */
   public static class RenderTickEvent extends TickEvent {
      public RenderTickEvent(Phase phase) {
         super(phase);
      }
   }

   public static class PlayerTickEvent extends TickEvent {
      public final PlayerEntity player;

      public PlayerTickEvent(Phase phase, PlayerEntity player) {
         super(phase);
         this.player = player;
      }
   }
}
