// Stand-in for Forge's PlayerEvent: an event about one player.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
   private final PlayerEntity entityPlayer;

   public PlayerEvent(PlayerEntity player) {
      super(player);
      this.entityPlayer = player;
   }

   public PlayerEntity getPlayer() {
      return entityPlayer;
   }

   /**
    * Keeps no separate original name, unlike Forge's NameFormat, which also has getUsername().
    */
   public static class NameFormat extends PlayerEvent {
      private ITextComponent displayname;

      public NameFormat(PlayerEntity player, ITextComponent username) {
         super(player);
         this.displayname = username;
      }

      public ITextComponent getDisplayname() {
         return displayname;
      }

      public void setDisplayname(ITextComponent displayname) {
         this.displayname = displayname;
      }
   }
}
