// Stand-in for Minecraft's Session: the signed-in user's name, id, token and type.
package net.minecraft.util;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class Session {
   private final String field_74286_b;
   private final String field_148257_b;
   private final String field_148258_c;
   private final Session.Type field_152429_d;

   public Session(String username, String playerId, String token, String type) {
      this.field_74286_b = username;
      this.field_148257_b = playerId;
      this.field_148258_c = token;
      this.field_152429_d = Session.Type.func_152421_a(type);
   }

   public String func_111285_a() {
      return field_74286_b;
   }

   public String func_148255_b() {
      return field_148257_b;
   }

   public String func_148254_d() {
      return field_148258_c;
   }

   public Session.Type func_152428_f() {
      return field_152429_d;
   }

   public GameProfile func_148256_e() {
      UUID id;
      // Catches any runtime error, so a null player id gives a null profile id; the game catches
      // only IllegalArgumentException and throws.
      try {
         id = UUID.fromString(field_148257_b.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
      } catch (RuntimeException e) {
         id = null;
      }
      return new GameProfile(id, field_74286_b);
   }

   public enum Type {
      LEGACY("legacy"), MOJANG("mojang");

      private final String name;

      Type(String name) {
         this.name = name;
      }

      public static Session.Type func_152421_a(String name) {
         for (Session.Type type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
               return type;
            }
         }
         return null;
      }
   }
}
