// Stand-in for JCEF's CefBrowser: the browser calls the code makes.
package org.cef.browser;

import org.cef.CefClient;

public interface CefBrowser {
   CefClient getClient();

   String getURL();

   void loadURL(String url);

   void executeJavaScript(String code, String url, int line);

   void stopLoad();

   void setFocus(boolean enable);

   void setWindowVisibility(boolean visible);
}
