/*
 * Locks down the shared Chromium client of the embedded browser and wires its events to
 * BrowserOverlay. A client-tick listener retries, at most once a second, to pull the CEF client
 * out of the MCEF proxy by reflection and install handlers on it; applyTo installs the same
 * handlers on the client of a given browser. The handlers block downloads, turn popups into
 * overlay requests, and forward main-frame title, address, load and editable-focus events to
 * BrowserOverlay. After each main-frame load a cached script is injected that swaps page fonts for
 * a bundled font and reports focus changes back through console messages.
 */
package ru.brivenix.screen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Base64;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.montoyo.mcef.BaseProxy;
import net.montoyo.mcef.MCEF;
import net.montoyo.mcef.api.IBrowser;

import org.cef.CefClient;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefDownloadItemCallback;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefLifeSpanHandlerAdapter;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.network.CefRequest;

import ru.brivenix.hud.FontInstaller;

public final class BrowserPolicy {
    /**
     * The single instance whose tick method receives client ticks; installed and nextAttempt live
     * on it.
     */
    public static final BrowserPolicy INSTANCE = new BrowserPolicy();
    /**
     * Set only after the handlers are on the proxy's client; once true, tick stops trying.
     */
    private boolean installed;
    /**
     * Wall-clock millisecond time before which tick makes no new attempt; starting at 0 lets the
     * first END tick try at once.
     */
    private long nextAttempt;
    /**
     * Cached injection script: null until first built, empty when the font could not be read.
     */
    private static String fontInjection;

    private BrowserPolicy() {}

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        // FontInstaller gets every tick, in both phases, before the phase check below.
        FontInstaller.INSTANCE.tick(event);
        if (event.phase != TickEvent.Phase.END) return;
        // Reset on every END tick, even after installation, so the MCEF example flag stays off.
        MCEF.ENABLE_EXAMPLE = false;
        if (installed) return;
        long now = System.currentTimeMillis();
        if (now < nextAttempt) return;
        // Scheduled before the attempt, so a null proxy or client, or a failure, is retried one
        // second later.
        nextAttempt = now + 1000L;
        try {
            BaseProxy proxy = MCEF.PROXY;
            if (proxy == null) return;
            // The proxy keeps its CEF client in a private field.
            Field field = proxy.getClass().getDeclaredField("cefClient");
            field.setAccessible(true);
            CefClient client = (CefClient) field.get(proxy);
            if (client == null) return;
            // installed is set only after install returns, so an exception while adding handlers
            // leaves it false and the attempt repeats.
            install(client);
            installed = true;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError exception) {
            // Covers a missing field, a value that is not a CefClient and absent MCEF or CEF
            // classes; only the message is logged and installed stays false.
            System.err.println("[HolyHelper] Chromium policy setup failed: " + exception.getMessage());
        }
    }

    /**
     * Browsers that are not CefBrowser instances are left unchanged.
     */
    static void applyTo(IBrowser browser) {
        if (browser instanceof CefBrowser) {
            install(((CefBrowser) browser).getClient());
        }
    }

    private static void install(CefClient client) {
        // Each handler kind is removed before its replacement is added, so the new handler takes
        // the place of whatever the client had.
        client.removeDownloadHandler();
        client.addDownloadHandler(new CefDownloadHandler() {
            @Override
            public void onBeforeDownload(CefBrowser browser, CefDownloadItem item, String suggestedName, CefBeforeDownloadCallback callback) {
                // The callback is never continued, so no download starts.
            }

            @Override
            public void onDownloadUpdated(CefBrowser browser, CefDownloadItem item, CefDownloadItemCallback callback) {
                // Cancels any download that is already running, backing up the empty
                // onBeforeDownload.
                callback.cancel();
            }
        });

        client.removeLifeSpanHandler();
        client.addLifeSpanHandler(new CefLifeSpanHandlerAdapter() {
            @Override
            public boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName) {
                // Returning true cancels Chromium's own popup window; the target URL goes to the
                // overlay instead.
                BrowserOverlay.INSTANCE.openPopup(targetUrl);
                return true;
            }

            @Override
            public boolean doClose(CefBrowser browser) {
                // Returning false lets Chromium carry on closing the browser.
                return false;
            }
        });

        client.removeDisplayHandler();
        client.addDisplayHandler(new CefDisplayHandlerAdapter() {
            @Override
            public void onTitleChange(CefBrowser browser, String title) {
                BrowserOverlay.INSTANCE.browserTitleChanged(browser, title);
            }

            @Override
            public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {
                // Only main-frame address changes are forwarded; iframe navigations and a null
                // frame are ignored.
                if (frame != null && frame.isMain()) {
                    BrowserOverlay.INSTANCE.browserAddressChanged(browser, url);
                }
            }

            @Override
            public boolean onConsoleMessage(CefBrowser browser, CefSettings.LogSeverity level, String message, String source, int line) {
                if (message != null && message.startsWith("__HH_EDITABLE__:")) {
                    // Marker lines come from the injected focus watcher as '__HH_EDITABLE__:1' or
                    // ':0'; any ending other than ':1' counts as not editable.
                    BrowserOverlay.INSTANCE.browserEditableChanged(browser, message.endsWith(":1"));
                }
                // Returning false leaves the message to normal console output.
                return false;
            }
        });

        client.removeLoadHandler();
        client.addLoadHandler(new CefLoadHandlerAdapter() {
            @Override
            public void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType) {
                if (frame != null && frame.isMain()) {
                    BrowserOverlay.INSTANCE.browserLoadStarted(browser, frame.getURL());
                }
            }

            @Override
            public void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode) {
                if (frame != null && frame.isMain()) {
                    // The font script runs before the overlay hears about the finished load.
                    applyFont(frame);
                    BrowserOverlay.INSTANCE.browserLoadFinished(browser, httpStatusCode, frame.getURL());
                }
            }

            @Override
            public void onLoadError(CefBrowser browser, CefFrame frame, CefLoadHandler.ErrorCode errorCode, String errorText, String failedUrl) {
                if (frame != null && frame.isMain()) {
                    // The reason is the enum name plus ': ' and the text when there is any; code
                    // ERR_ABORTED with text 'x' gives 'ERR_ABORTED: x', with empty or null text
                    // just 'ERR_ABORTED'.
                    String reason = errorCode.name() + (errorText == null || errorText.isEmpty() ? "" : ": " + errorText);
                    BrowserOverlay.INSTANCE.browserLoadFailed(browser, failedUrl, reason);
                }
            }
        });
    }

    private static void applyFont(CefFrame frame) {
        String script = fontInjection();
        // An empty script means the font could not be loaded, so neither the font nor the focus
        // watcher is injected.
        if (script.isEmpty()) return;
        try {
            frame.executeJavaScript(script, frame.getURL(), 0);
        } catch (RuntimeException ignored) {
            // Script injection failures are ignored.
        }
    }

    // Builds the script once: embeds the font as base64 and reports focus on editable elements via the console.
    private static synchronized String fontInjection() {
        // The result, empty included, is cached for the life of the process, so a missing font is
        // not looked up again.
        if (fontInjection != null) return fontInjection;
        try (InputStream input = BrowserPolicy.class.getResourceAsStream(
                "/assets/holyhelper/font/sfprosemibold.ttf")) {
            if (input == null) {
                fontInjection = "";
                return fontInjection;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int count;
            // read returns -1 at end of stream; the loop copies the whole file in 8192-byte
            // chunks.
            while ((count = input.read(chunk)) >= 0) {
                buffer.write(chunk, 0, count);
            }
            String encoded = Base64.getEncoder().encodeToString(buffer.toByteArray());
            // The style element's id keeps repeat runs in one document from adding a second style,
            // and the window flag keeps the focus listeners from being added twice. Elements i and
            // those whose class contains 'icon' or 'fa-' are skipped so icon fonts still render.
            // focusout and mousedown defer the check with setTimeout 0 so activeElement has
            // settled, and e() runs once at install to report the current state.
            fontInjection = "(function(){try{var i='holyhelper-sf-pro';"
                    + "if(document.getElementById(i))return;"
                    + "var s=document.createElement('style');s.id=i;"
                    + "s.textContent=\"@font-face{font-family:'HolyHelper SF Pro';src:url(data:font/ttf;base64,"
                    + encoded + ") format('truetype');font-weight:100 900;}"
                    + "*:not(i):not([class*='icon']):not([class*='fa-'])"
                    + "{font-family:'HolyHelper SF Pro',sans-serif!important;}\";"
                    + "(document.head||document.documentElement).appendChild(s);"
                    + "if(!window.__holyhelperInputWatch){window.__holyhelperInputWatch=1;"
                    + "var e=function(){var a=document.activeElement;"
                    + "var t=!!a&&(a.matches&&a.matches('input,textarea,select,[contenteditable=true],[role=textbox]'));"
                    + "console.info('__HH_EDITABLE__:'+(t?'1':'0'));};"
                    + "document.addEventListener('focusin',e,true);document.addEventListener('focusout',function(){setTimeout(e,0)},true);"
                    + "document.addEventListener('mousedown',function(){setTimeout(e,0)},true);e();}"
                    + "}catch(e){}})();";
        } catch (IOException | RuntimeException exception) {
            // A read or encode failure also caches an empty script, turning injection off for the
            // rest of the session.
            fontInjection = "";
        }
        return fontInjection;
    }
}
