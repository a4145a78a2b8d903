// Stand-in for JCEF's CefRequest: only the navigation transition types.
package org.cef.network;

public abstract class CefRequest {
   public enum TransitionType {
      TT_LINK,
      TT_EXPLICIT
   }
}
