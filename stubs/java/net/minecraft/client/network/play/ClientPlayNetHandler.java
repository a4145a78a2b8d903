// Stand-in for Minecraft's ClientPlayNetHandler: the tab list by player id, and the chat lines/commands sent to the server.
package net.minecraft.client.network.play;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClientPlayNetHandler {
   private final GameProfile field_175107_d;
   /**
    * Insertion-ordered, so func_175106_d lists entries in the order they were added; vanilla uses
    * a plain hash map with no set order.
    */
   private final Map<UUID, NetworkPlayerInfo> field_147310_i = new LinkedHashMap<>();
   private final List<String> sent = new ArrayList<>();

   public ClientPlayNetHandler(GameProfile profile) {
      this.field_175107_d = profile;
   }

   public GameProfile func_175105_e() {
      return field_175107_d;
   }

   public Collection<NetworkPlayerInfo> func_175106_d() {
      return field_147310_i.values();
   }

   public NetworkPlayerInfo func_175102_a(UUID id) {
      return field_147310_i.get(id);
   }

   public NetworkPlayerInfo func_175104_a(String name) {
      for (NetworkPlayerInfo info : field_147310_i.values()) {
         if (info.func_178845_a().getName().equals(name)) {
            return info;
         }
      }
      return null;
   }

   /** Stand-in: the host puts or removes tab-list entries. */
   public void putPlayer(NetworkPlayerInfo info) {
      field_147310_i.put(info.func_178845_a().getId(), info);
   }

   public void clearPlayers() {
      field_147310_i.clear();
   }

   /** Stand-in for the chat packet: a line or command the client sends. */
   public synchronized void sendChat(String message) {
      sent.add(message);
   }

   /** Stand-in: what was sent since the last call. */
   public synchronized List<String> takeSent() {
      List<String> copy = new ArrayList<>(sent);
      sent.clear();
      return copy;
   }
}
