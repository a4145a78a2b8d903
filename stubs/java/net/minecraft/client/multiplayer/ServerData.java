// Stand-in for Minecraft's ServerData: a server entry's name and address.
package net.minecraft.client.multiplayer;

public class ServerData {
   public String field_78847_a;
   public String field_78845_b;

   /**
    * The lan flag is ignored; vanilla keeps it.
    */
   public ServerData(String name, String address, boolean lan) {
      this.field_78847_a = name;
      this.field_78845_b = address;
   }
}
