// Stand-in for JCEF's CefCookieManager: the stand-in browser fetches no pages, so there are never cookies to delete.
package org.cef.network;

public final class CefCookieManager {
   private static final CefCookieManager GLOBAL = new CefCookieManager();

   private CefCookieManager() {
   }

   public static CefCookieManager getGlobalManager() {
      return GLOBAL;
   }

   /**
    * Both arguments are ignored and true is always returned; JCEF's returns false for a non-empty
    * invalid URL.
    */
   public boolean deleteCookies(String url, String cookieName) {
      return true;
   }
}
