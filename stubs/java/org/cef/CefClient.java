// Stand-in for JCEF's CefClient: holds one handler of each kind (add keeps an existing one, as JCEF does) and passes
// the browsers' callbacks on to them.
package org.cef;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefBrowserOsr;
import org.cef.browser.CefFrame;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefLifeSpanHandler;
import org.cef.handler.CefLoadHandler;
import org.cef.network.CefRequest;

public class CefClient implements CefDisplayHandler, CefLifeSpanHandler, CefLoadHandler {
   private CefDisplayHandler displayHandler;
   private CefDownloadHandler downloadHandler;
   private CefLifeSpanHandler lifeSpanHandler;
   private CefLoadHandler loadHandler;

   public CefBrowser createBrowser(String url, boolean isOffscreenRendered, boolean isTransparent) {
      // Both flags are ignored, so every browser is an off-screen CefBrowserOsr here; JCEF builds
      // a windowed browser when isOffscreenRendered is false.
      return new CefBrowserOsr(this, url);
   }

   public CefClient addDisplayHandler(CefDisplayHandler handler) {
      if (displayHandler == null) {
         displayHandler = handler;
      }
      return this;
   }

   public void removeDisplayHandler() {
      displayHandler = null;
   }

   public CefClient addDownloadHandler(CefDownloadHandler handler) {
      if (downloadHandler == null) {
         downloadHandler = handler;
      }
      return this;
   }

   public void removeDownloadHandler() {
      downloadHandler = null;
   }

   public CefClient addLifeSpanHandler(CefLifeSpanHandler handler) {
      if (lifeSpanHandler == null) {
         lifeSpanHandler = handler;
      }
      return this;
   }

   public void removeLifeSpanHandler() {
      lifeSpanHandler = null;
   }

   public CefClient addLoadHandler(CefLoadHandler handler) {
      if (loadHandler == null) {
         loadHandler = handler;
      }
      return this;
   }

   public void removeLoadHandler() {
      loadHandler = null;
   }

   @Override
   public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {
      if (displayHandler != null) {
         displayHandler.onAddressChange(browser, frame, url);
      }
   }

   @Override
   public void onTitleChange(CefBrowser browser, String title) {
      if (displayHandler != null) {
         displayHandler.onTitleChange(browser, title);
      }
   }

   @Override
   public boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line) {
      return displayHandler != null && displayHandler.onConsoleMessage(browser, level, message, source, line);
   }

   @Override
   public boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName) {
      return lifeSpanHandler != null && lifeSpanHandler.onBeforePopup(browser, frame, targetUrl, targetFrameName);
   }

   @Override
   public boolean doClose(CefBrowser browser) {
      return lifeSpanHandler != null && lifeSpanHandler.doClose(browser);
   }

   @Override
   public void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType) {
      if (loadHandler != null) {
         loadHandler.onLoadStart(browser, frame, transitionType);
      }
   }

   @Override
   public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
      if (loadHandler != null) {
         loadHandler.onLoadEnd(browser, frame, httpStatusCode);
      }
   }

   @Override
   public void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl) {
      if (loadHandler != null) {
         loadHandler.onLoadError(browser, frame, errorCode, errorText, failedUrl);
      }
   }
}
