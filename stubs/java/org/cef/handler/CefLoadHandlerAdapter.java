// Stand-in for JCEF's CefLoadHandlerAdapter: a CefLoadHandler whose methods do nothing.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

/**
 * JCEF's adapter also has an empty onLoadingStateChange; this one does not.
 */
public abstract class CefLoadHandlerAdapter implements CefLoadHandler {
   @Override
   public void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType) {
   }

   @Override
   public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
   }

   @Override
   public void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl) {
   }
}
