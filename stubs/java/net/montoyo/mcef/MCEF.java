// Stand-in for the MCEF mod's main class: the static settings the code writes and the proxy that serves the API.
package net.montoyo.mcef;

import net.montoyo.mcef.client.ClientProxy;

public class MCEF {
   public static boolean ENABLE_EXAMPLE = true;
   public static int FPS_TAKE_ON = Config.FPS_TAKE_ON.get();
   public static BaseProxy PROXY = new ClientProxy();
}
