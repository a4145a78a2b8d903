// Stand-in for JCEF's CefDownloadItem: a download in progress (the stand-in browser never downloads).
package org.cef.callback;

/**
 * No methods in this stub; JCEF's download item reports its URL, sizes and progress.
 */
public interface CefDownloadItem {
}
