// Stand-in for MCEF's ClientProxy: keeps the shared CEF client in the private field cefClient (the mod reflects on it)
// and creates the stand-in off-screen browsers.
package net.montoyo.mcef.client;

import net.montoyo.mcef.BaseProxy;
import net.montoyo.mcef.api.IBrowser;
import org.cef.CefClient;
import org.cef.browser.CefBrowserOsr;

public class ClientProxy extends BaseProxy {
   private CefClient cefClient = new CefClient();

   @Override
   public IBrowser createBrowser(String url, boolean transparent) {
      return (CefBrowserOsr) cefClient.createBrowser(url, true, transparent);
   }

   @Override
   public boolean isVirtual() {
      return false;
   }
}
