// Stand-in for JCEF's CefBeforeDownloadCallback: lets a handler start a download (the stand-in browser never downloads).
package org.cef.callback;

/**
 * No methods in this stub; JCEF's callback has Continue(downloadPath, showDialog).
 */
public interface CefBeforeDownloadCallback {
}
