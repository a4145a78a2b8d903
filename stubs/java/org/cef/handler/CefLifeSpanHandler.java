// Stand-in for JCEF's CefLifeSpanHandler: told when a page opens a popup and when a browser closes.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefLifeSpanHandler {
   boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName);

   boolean doClose(CefBrowser browser);
}
