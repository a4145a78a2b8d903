// Stand-in for MCEF's MCEFApi: hands out MCEF's proxy as the API.
package net.montoyo.mcef.api;

import net.montoyo.mcef.MCEF;

public class MCEFApi {
   public static API getAPI() {
      return MCEF.PROXY;
   }
}
