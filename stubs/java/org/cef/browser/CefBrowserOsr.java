// Stand-in for MCEF's off-screen CefBrowserOsr: no Chromium here. It keeps its URL, "loads" a URL at once by calling
// the client's address, load-start, title and load-end handlers (no page is fetched, so no HTTP status: 0), records
// the scripts and input it is given, and draws nothing (texture id 0). The page* methods let the host play the page's
// side (console messages, popups).
package org.cef.browser;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.montoyo.mcef.api.IBrowser;
import org.cef.CefClient;
import org.cef.CefSettings;
import org.cef.handler.CefLoadHandler;
import org.cef.network.CefRequest;

public class CefBrowserOsr implements CefBrowser, IBrowser {
   private static final List<CefBrowserOsr> OPEN = new CopyOnWriteArrayList<>();
   private static final Pattern SCHEME = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*:.*", Pattern.DOTALL);
   private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
   private static final int LOG_LIMIT = 200;

   private final CefClient client;
   private final CefFrame mainFrame = new MainFrame();
   private final List<String> scripts = new ArrayList<>();
   private final List<String> input = new ArrayList<>();
   private String url;
   private boolean closed;

   public CefBrowserOsr(CefClient client, String url) {
      this.client = client;
      this.url = url == null ? "" : url;
      OPEN.add(this);
   }

   public static List<CefBrowserOsr> openBrowsers() {
      return List.copyOf(OPEN);
   }

   @Override
   public CefClient getClient() {
      return client;
   }

   @Override
   public synchronized String getURL() {
      return url;
   }

   @Override
   public void loadURL(String newUrl) {
      String target = newUrl == null ? "" : newUrl;
      synchronized (this) {
         if (closed) {
            return;
         }
         url = target;
         scripts.clear();
      }
      client.onAddressChange(this, mainFrame, target);
      client.onLoadStart(this, mainFrame, CefRequest.TransitionType.TT_EXPLICIT);
      if (!SCHEME.matcher(target).matches()) {
         client.onLoadError(this, mainFrame, CefLoadHandler.ErrorCode.ERR_INVALID_URL, "invalid URL", target);
         return;
      }
      client.onTitleChange(this, titleOf(target));
      client.onLoadEnd(this, mainFrame, 0);
   }

   private static String titleOf(String url) {
      if (url.regionMatches(true, 0, "data:text/html", 0, 14)) {
         int comma = url.indexOf(',');
         if (comma > 0) {
            String meta = url.substring(0, comma);
            String data = url.substring(comma + 1);
            try {
               String html = meta.endsWith(";base64")
                     ? new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8)
                     : URLDecoder.decode(data, StandardCharsets.UTF_8);
               Matcher m = TITLE.matcher(html);
               if (m.find() && !m.group(1).trim().isEmpty()) {
                  return m.group(1).trim();
               }
            } catch (IllegalArgumentException ignored) {
               // Undecodable data: the page has no title, so Chromium shows the URL.
            }
         }
      }
      // Any URL other than a data:text/html one keeps the URL itself as its title, because no page
      // is fetched; Chromium reports the fetched page's own title.
      return url;
   }

   @Override
   public void executeJavaScript(String code, String scriptUrl, int line) {
      synchronized (this) {
         if (!closed) {
            scripts.add(code);
         }
      }
   }

   public synchronized List<String> executedScripts() {
      return new ArrayList<>(scripts);
   }

   public synchronized List<String> injectedInput() {
      return new ArrayList<>(input);
   }

   public boolean pageConsole(String message) {
      return client.onConsoleMessage(this, CefSettings.LogSeverity.LOGSEVERITY_INFO, message, getURL(), 0);
   }

   public boolean pagePopup(String targetUrl) {
      return client.onBeforePopup(this, mainFrame, targetUrl, "_blank");
   }

   @Override
   public void stopLoad() {
      // Loads complete at once; nothing is ever in progress.
   }

   @Override
   public void setFocus(boolean enable) {
      // No page to focus.
   }

   @Override
   public void setWindowVisibility(boolean visible) {
      // No page to show or hide.
   }

   public void mcefUpdate() {
      // No Chromium frame to copy into a texture.
   }

   @Override
   public void close() {
      synchronized (this) {
         if (closed) {
            return;
         }
         closed = true;
      }
      OPEN.remove(this);
      client.doClose(this);
   }

   @Override
   public void resize(int width, int height) {
      // No page image to size.
   }

   @Override
   public void draw(MatrixStack stack, double x1, double y1, double x2, double y2) {
      // Draws nothing: there is no page image.
   }

   @Override
   public int getTextureID() {
      return 0;
   }

   @Override
   public void injectMouseMove(int x, int y, int mods, boolean left) {
      record("move " + x + " " + y + " mods=" + mods + (left ? " left" : ""));
   }

   @Override
   public void injectMouseButton(int x, int y, int mods, int btn, boolean pressed, int ccnt) {
      record("button " + btn + (pressed ? " press " : " release ") + x + " " + y + " mods=" + mods + " clicks=" + ccnt);
   }

   @Override
   public void injectMouseWheel(int x, int y, int mods, int amount, int rot) {
      record("wheel " + rot + " " + x + " " + y + " mods=" + mods + " amount=" + amount);
   }

   @Override
   public void injectKeyTyped(char c, int key, int mods) {
      record("typed " + (int) c + " key=" + key + " mods=" + mods);
   }

   @Override
   public void injectKeyPressedByKeyCode(int keyCode, char c, int mods) {
      record("pressed " + keyCode + " char=" + (int) c + " mods=" + mods);
   }

   @Override
   public void injectKeyReleasedByKeyCode(int keyCode, char c, int mods) {
      record("released " + keyCode + " char=" + (int) c + " mods=" + mods);
   }

   /**
    * Every inject* call ends here instead of reaching a page, as MCEF's browser's input does. The
    * log keeps only the newest 200 lines, dropping the oldest, and takes nothing once the browser
    * is closed.
    */
   private synchronized void record(String line) {
      if (closed) {
         return;
      }
      input.add(line);
      if (input.size() > LOG_LIMIT) {
         input.remove(0);
      }
   }

   private final class MainFrame implements CefFrame {
      @Override
      public boolean isMain() {
         return true;
      }

      @Override
      public String getURL() {
         return CefBrowserOsr.this.getURL();
      }

      @Override
      public void executeJavaScript(String code, String scriptUrl, int line) {
         CefBrowserOsr.this.executeJavaScript(code, scriptUrl, line);
      }
   }
}
