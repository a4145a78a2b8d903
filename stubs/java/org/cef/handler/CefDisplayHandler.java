// Stand-in for JCEF's CefDisplayHandler: told about a page's address, title and console messages.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefDisplayHandler {
   void onAddressChange(CefBrowser browser, CefFrame frame, String url);

   void onTitleChange(CefBrowser browser, String title);

   boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line);
}
