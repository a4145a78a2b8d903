// Stand-in for MCEF's BaseProxy: the API without Chromium (virtual: creates no browsers).
package net.montoyo.mcef;

import net.montoyo.mcef.api.API;
import net.montoyo.mcef.api.IBrowser;

public class BaseProxy implements API {
   @Override
   public IBrowser createBrowser(String url, boolean transparent) {
      return null;
   }

   @Override
   public boolean isVirtual() {
      return true;
   }
}
