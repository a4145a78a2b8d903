// Stand-in for Minecraft's ChatType: where a chat line is shown (chat, system, action bar).
package net.minecraft.util.text;

public enum ChatType {
   CHAT((byte) 0), SYSTEM((byte) 1), GAME_INFO((byte) 2);

   private final byte field_192588_d;

   ChatType(byte id) {
      this.field_192588_d = id;
   }

   public byte func_192583_a() {
      return field_192588_d;
   }

   public static ChatType func_192582_a(byte id) {
      for (ChatType type : values()) {
         if (type.field_192588_d == id) {
            return type;
         }
      }
      return CHAT;
   }
}
