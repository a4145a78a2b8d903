// Stand-in for Minecraft's NetworkPlayerInfo: one tab-list entry (profile, ping, display name).
package net.minecraft.client.network.play;

import com.mojang.authlib.GameProfile;
import net.minecraft.util.text.ITextComponent;

public class NetworkPlayerInfo {
   private final GameProfile field_178867_a;
   private int field_178873_i;
   private ITextComponent field_178872_h;

   /**
    * The game's constructor takes a player-list packet entry; this one takes only the profile.
    */
   public NetworkPlayerInfo(GameProfile profile) {
      this.field_178867_a = profile;
   }

   public GameProfile func_178845_a() {
      return field_178867_a;
   }

   public int func_178853_c() {
      return field_178873_i;
   }

   public void func_178838_a(int ping) {
      field_178873_i = ping;
   }

   public ITextComponent func_178854_k() {
      return field_178872_h;
   }

   public void func_178859_a(ITextComponent displayName) {
      field_178872_h = displayName;
   }
}
