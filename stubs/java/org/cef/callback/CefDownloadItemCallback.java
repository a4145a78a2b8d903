// Stand-in for JCEF's CefDownloadItemCallback: lets a handler cancel a running download.
package org.cef.callback;

public interface CefDownloadItemCallback {
   void cancel();
}
