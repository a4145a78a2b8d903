// Stand-in for JCEF's CefDisplayHandlerAdapter: a CefDisplayHandler whose methods do the default.
package org.cef.handler;

import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

/**
 * JCEF's adapter also gives empty defaults for onTooltip and onStatusMessage; this one has
 * neither.
 */
public abstract class CefDisplayHandlerAdapter implements CefDisplayHandler {
   @Override
   public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {
   }

   @Override
   public void onTitleChange(CefBrowser browser, String title) {
   }

   @Override
   public boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line) {
      return false;
   }
}
