// Stand-in for JCEF's CefLoadHandler: told when a frame starts, ends or fails loading.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefLoadHandler {
   /**
    * Only two codes here; JCEF's ErrorCode lists many more.
    */
   enum ErrorCode {
      ERR_NONE,
      ERR_INVALID_URL
   }

   void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType);

   void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode);

   void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl);
}
