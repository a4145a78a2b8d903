// Stand-in for MCEF's API: creates browsers.
package net.montoyo.mcef.api;

public interface API {
   IBrowser createBrowser(String url, boolean transparent);

   boolean isVirtual();
}
