/*
 * Shows Chromium browser windows as flat panels placed in the world in front of the camera, and
 * sends mouse, scroll, keyboard and character input to them by casting the view ray against each
 * panel. Browser callbacks and popup requests are queued and then drained on the client tick. The
 * tick also creates pending browsers, closes everything when the world changes, and updates hover
 * and input capture; the render event then pumps off-screen updates and draws each window within
 * range. Each 1920x1080 surface has a 72-pixel header for tabs, settings and close, with the page
 * area below it. History is capped at 500 entries and rewritten to a tab-separated Base64 file
 * whenever it changes, and while a page field is being edited the overlay takes over input and
 * releases Minecraft key bindings.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.montoyo.mcef.api.API;
import net.montoyo.mcef.api.IBrowser;
import net.montoyo.mcef.api.MCEFApi;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefBrowserOsr;
import org.cef.network.CefCookieManager;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import ru.brivenix.hud.ClientBootstrap;

public final class BrowserOverlay {
   /**
    * Single shared instance. Windows and tabs reach back through it for press state, modifier bits
    * and the history list, so no second instance is created.
    */
   public static final BrowserOverlay INSTANCE = new BrowserOverlay();
   /**
    * These constants name numbers that the code below writes as literals: 1848 is SURFACE_WIDTH
    * minus CLOSE_WIDTH, 1776 is that minus SETTINGS_WIDTH, and 1496 is 1776 minus TAB_WIDTH.
    * Changing a constant alone changes nothing.
    */
   private static final int SURFACE_WIDTH = 1920;
   private static final int SURFACE_HEIGHT = 1080;
   private static final int HEADER_HEIGHT = 72;
   private static final int TAB_WIDTH = 280;
   private static final int CLOSE_WIDTH = 72;
   private static final int SETTINGS_WIDTH = 72;
   /**
    * Panel size in blocks. 5.6/1920 and 3.15/1080 both give about 0.0029167 blocks per pixel,
    * which is the scale draw uses, so hit mapping and rendering agree.
    */
   private static final double WORLD_WIDTH = 5.6D;
   private static final double WORLD_HEIGHT = 3.15D;
   private static final double SPAWN_DISTANCE = 3.4D;
   /**
    * The 15-block limit is applied as a literal to ray hits, to render visibility and to the zoom
    * clamp.
    */
   private static final double MAX_DISTANCE = 15.0D;
   private static final int HISTORY_LIMIT = 500;
   private static final int HISTORY_PAGE_SIZE = 10;
   /**
    * Kept in insertion order; the last element is the fallback target for popups when no window is
    * under the crosshair.
    */
   private final List<BrowserOverlay.BrowserWindow> windows = new ArrayList();
   /**
    * Concurrent queues let callbacks and popup requests be handed over from any caller; the client
    * tick drains both.
    */
   private final ConcurrentLinkedQueue<String> popupUrls = new ConcurrentLinkedQueue();
   private final ConcurrentLinkedQueue<BrowserOverlay.BrowserEvent> browserEvents = new ConcurrentLinkedQueue();
   private final List<BrowserOverlay.HistoryEntry> history = new ArrayList();
   /**
    * Press state recorded on a button press and consumed on the matching release, so the release
    * can be sent to the same window and button.
    */
   private BrowserOverlay.BrowserWindow pressedWindow;
   private int pressedButton = -1;
   private boolean pressedInContent;
   /**
    * Last page-space coordinates of a content press or drag. They are used when the release
    * happens off the window.
    */
   private int lastPressedX;
   private int lastPressedY;
   /**
    * Window being dragged from the header and the tab being dragged. At most one of the two is set
    * by a single press.
    */
   private BrowserOverlay.BrowserWindow movingWindow;
   private BrowserOverlay.Tab draggingTab;
   /**
    * Grab point in surface pixels and the ray distance at grab time. updateMove keeps that pixel
    * under the crosshair at that distance.
    */
   private double moveGrabX;
   private double moveGrabY;
   private double moveDistance;
   private long moveFrameNanos;
   private ClientWorld currentWorld;
   /**
    * When inputCaptured is true, capturedHit is the hit that took input, and keyboard and
    * character input keep going to it even if the crosshair moves.
    */
   private BrowserOverlay.Hit capturedHit;
   private boolean inputCaptured;
   /**
    * Reflected KeyBinding fields of the game settings, found on first use and reused after.
    */
   private List<Field> keyBindingFields;

   private BrowserOverlay() {
		// History is read from disk when INSTANCE is built, so it is available before any window
		// opens.
		this.capturedHit = Hit.EMPTY;
      this.loadHistory();
   }

   /**
    * Blank or null URLs are dropped. Others wait until the next END tick to become a tab.
    */
   public void openPopup(String url) {
      if (url != null && !url.trim().isEmpty()) {
         this.popupUrls.offer(url);
      }

   }

   /**
    * Each callback below only turns its arguments into a BrowserEvent whose type code matches the
    * BrowserEvent constants (0 start, 1 end, 2 error, 3 address, 4 editable, 5 title), with null
    * text replaced by "".
    */
   void browserLoadStarted(CefBrowser browser, String url) {
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 0, 0, url == null ? "" : url));
   }

   void browserLoadFinished(CefBrowser browser, int httpStatus, String url) {
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 1, httpStatus, url == null ? "" : url));
   }

   void browserLoadFailed(CefBrowser browser, String url, String errorText) {
      // Joins URL and error text with a dash when there is a URL; otherwise only the error text is
      // kept.
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 2, 0, url != null && !url.trim().isEmpty() ? url + " — " + errorText : errorText));
   }

   void browserAddressChanged(CefBrowser browser, String url) {
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 3, 0, url == null ? "" : url));
   }

   void browserTitleChanged(CefBrowser browser, String title) {
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 5, 0, title == null ? "" : title));
   }

   void browserEditableChanged(CefBrowser browser, boolean editable) {
      // The editable flag travels in the numeric value as 1 or 0, with empty text.
      this.browserEvents.offer(new BrowserOverlay.BrowserEvent(browser, 4, editable ? 1 : 0, ""));
   }

   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public void tick(TickEvent.ClientTickEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      this.updateInputCapture(mc);
      if (event.phase != TickEvent.Phase.END) {
         return;
      } else if (!TextInputHandler.INSTANCE.capturesInput()) {
         while(ClientBootstrap.OPEN_BROWSER.func_151468_f()) {
            this.createWindow(null);
         }
      }

      // Any change of world, including leaving to none, shuts down every browser and forgets all
      // windows before the new world is recorded.
      if (mc.field_71441_e != this.currentWorld) {
         this.closeAll();
         this.currentWorld = mc.field_71441_e;
      }

      BrowserOverlay.BrowserEvent browserEvent;
      String url;
      // Browser events are applied before popups, so a popup tab joins windows that already show
      // the latest tab state.
      while((browserEvent = this.browserEvents.poll()) != null) {
         this.applyBrowserEvent(browserEvent);
      }

      while((url = this.popupUrls.poll()) != null) {
         // A popup goes to the window under the crosshair, else to the most recently added window,
         // else into a new window.
         BrowserOverlay.BrowserWindow target = this.hoveredWindow();
         if (target == null && !this.windows.isEmpty()) {
            target = this.windows.get(this.windows.size() - 1);
         }

         if (target != null) {
            target.addTab(url);
         } else {
            this.createWindow(url);
         }
      }

      Iterator windowIterator = this.windows.iterator();

      while(windowIterator.hasNext()) {
         BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)windowIterator.next();
         // Called every tick, but each window throttles itself to one browser creation attempt per
         // second.
         window.createBrowsers();
      }

      // Checked again because this tick's events and popups may have changed tabs or editable
      // state. When input is not captured, every window gets an EMPTY hit and loses hover here;
      // the mouse and scroll handlers set hover again while pointing.
      this.updateInputCapture(mc);
      BrowserOverlay.Hit hit = this.inputCaptured ? this.capturedHit : BrowserOverlay.Hit.EMPTY;
      Iterator hoverIterator = this.windows.iterator();

      while(hoverIterator.hasNext()) {
         BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)hoverIterator.next();
         window.setHovered(hit.hit && hit.window == window, hit);
      }

   }

   @SubscribeEvent
   public void renderWorld(RenderWorldLastEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71441_e != null && !this.windows.isEmpty()) {
         ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
         // Iterates over a copy, so the live list can change while windows are drawn.
         Iterator windowIterator = (new ArrayList(this.windows)).iterator();

         while(windowIterator.hasNext()) {
            BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)windowIterator.next();
            // A window being dragged follows the camera every frame, but only while no screen is
            // open.
            if (this.movingWindow == window && mc.field_71462_r == null) {
               this.updateMove(camera);
            }

            // Straight-line distance from the camera to the panel center. Windows farther than 15
            // blocks are neither pumped nor drawn, so their texture stops updating.
            boolean visible = Math.sqrt(camera.func_216785_c().func_72436_e(window.center)) <= 15.0D;
            if (visible) {
               window.pumpOsr();
               window.draw(event.getMatrixStack(), camera);
            }
         }

      }
   }

   /**
    * Finds the first tab whose browser equals the event's browser, applies the event and returns.
    * Events for browsers that are no longer in any tab are dropped.
    */
   private void applyBrowserEvent(BrowserOverlay.BrowserEvent event) {
      Iterator windowIterator = this.windows.iterator();

      while(windowIterator.hasNext()) {
         BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)windowIterator.next();
         Iterator tabIterator = window.tabs.iterator();

         while(tabIterator.hasNext()) {
            BrowserOverlay.Tab tab = (BrowserOverlay.Tab)tabIterator.next();
            if (tab.browser != null && tab.browser.equals(event.browser)) {
               if (event.type == 0) {
                  tab.loaded = false;
                  tab.status = "Загрузка " + compactUrl(event.text);
               } else if (event.type == 1) {
                  tab.loaded = true;
                  // A positive HTTP status is shown as its code; zero gives the plain loaded text.
                  tab.status = event.value > 0 ? "Загружено, HTTP " + event.value : "Страница загружена";
                  tab.currentUrl = event.text;
                  // A finished load records the URL with the tab's current title. It also reruns
                  // the theme script, because the new document does not have the injected style.
                  this.rememberHistory(event.text, tab.pageTitle);
                  window.applyTheme(event.browser);
               } else if (event.type == 2) {
                  tab.loaded = false;
                  tab.status = "Ошибка загрузки: " + shortDetail(event.text);
               } else if (event.type == 3) {
                  tab.currentUrl = event.text;
               } else if (event.type == 4) {
                  tab.editable = event.value != 0;
                  // When the page reports that no editable element has focus, keyboard capture
                  // ends right away and Minecraft gets its keys back.
                  if (!tab.editable) {
                     this.releaseInputCapture(Minecraft.func_71410_x());
                  }
               } else if (event.type == 5) {
                  tab.pageTitle = event.text;
                  // The title is stored on the tab and copied to the history entry for the tab's
                  // current URL.
                  this.updateHistoryTitle(tab.currentUrl, event.text);
               }

               return;
            }
         }
      }

   }

   private void rememberHistory(String url, String title) {
      String value = url == null ? "" : url.trim();
      // Blank, data: and file: URLs are not recorded, so the start page never shows up in history.
      if (!value.isEmpty() && !value.startsWith("data:") && !value.startsWith("file:")) {
         // Move-to-front without duplicates. For example, visiting A, then B, then A leaves [A, B]
         // with A's new timestamp.
         this.history.removeIf((entry) -> {
            return entry.url.equals(value);
         });
         this.history.add(0, new BrowserOverlay.HistoryEntry(value, cleanHistoryTitle(title), System.currentTimeMillis()));

         // Trims the oldest entries from the end so at most 500 stay.
         while(this.history.size() > 500) {
            this.history.remove(this.history.size() - 1);
         }

         this.saveHistory();
      }
   }

   private void loadHistory() {
      Path path = historyFile();
      // A missing file leaves history empty. Lines are read in file order, which saveHistory
      // writes newest first.
      if (Files.isRegularFile(path, new LinkOption[0])) {
         try {
            Iterator lineIterator = Files.readAllLines(path, StandardCharsets.UTF_8).iterator();

            while(true) {
               while(true) {
                  if (!lineIterator.hasNext()) {
                     return;
                  }

                  String line = (String)lineIterator.next();
                  // The -1 limit keeps trailing empty fields, so a line whose title is empty still
                  // splits into three parts.
                  String[] parts = line.split("\\t", -1);
                  // Lines with fewer than two fields or a timestamp that does not parse are
                  // skipped. Empty URLs are not added, and reading stops at 500 entries.
                  if (parts.length >= 2) {
                     long timestamp;
                     try {
                        timestamp = Long.parseLong(parts[0]);
                     } catch (NumberFormatException ignored) {
                        continue;
                     }

                     String url = decodeHistory(parts[1]);
                     String title = parts.length > 2 ? decodeHistory(parts[2]) : "";
                     if (!url.isEmpty()) {
                        this.history.add(new BrowserOverlay.HistoryEntry(url, title, timestamp));
                     }

                     if (this.history.size() >= 500) {
                        return;
                     }
                  }
               }
            }
         } catch (IOException | IllegalArgumentException error) {
            // Invalid Base64 raises IllegalArgumentException, which throws away everything loaded
            // so far, not only the bad line.
            this.history.clear();
         }
      }
   }

   /**
    * Changes only the first entry with that URL, and only when the cleaned title is non-empty and
    * differs, so unchanged titles cause no disk write.
    */
   private void updateHistoryTitle(String url, String title) {
      String cleanTitle = cleanHistoryTitle(title);
      if (url != null && !url.isEmpty() && !cleanTitle.isEmpty()) {
         for(int index = 0; index < this.history.size(); ++index) {
            BrowserOverlay.HistoryEntry entry = this.history.get(index);
            if (entry.url.equals(url) && !entry.title.equals(cleanTitle)) {
               this.history.set(index, new BrowserOverlay.HistoryEntry(entry.url, cleanTitle, entry.timestamp));
               this.saveHistory();
               return;
            }
         }

      }
   }

   /**
    * Rewrites the whole file as timestamp, URL and title separated by tabs. Write errors are
    * swallowed, so history then lives only in memory until the next successful save.
    */
   private void saveHistory() {
      Path path = historyFile();
      ArrayList lines = new ArrayList();
      Iterator entryIterator = this.history.iterator();

      while(entryIterator.hasNext()) {
         BrowserOverlay.HistoryEntry entry = (BrowserOverlay.HistoryEntry)entryIterator.next();
         lines.add(entry.timestamp + "\t" + encodeHistory(entry.url) + "\t" + encodeHistory(entry.title));
      }

      try {
         Files.createDirectories(path.getParent());
         Files.write(path, lines, StandardCharsets.UTF_8, new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE});
      } catch (IOException ignored) {
      }

   }

   private static Path historyFile() {
      return FMLPaths.GAMEDIR.get().resolve("holyhelper").resolve("browser-history.tsv");
   }

   /**
    * Base64 keeps tabs and line breaks inside a URL or title from breaking the one-line-per-entry
    * format; null is stored as empty.
    */
   private static String encodeHistory(String value) {
      return Base64.getEncoder().encodeToString((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
   }

   /**
    * Throws IllegalArgumentException on malformed input, which loadHistory handles.
    */
   private static String decodeHistory(String value) {
      return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
   }

   private static String cleanHistoryTitle(String title) {
      // Control whitespace becomes spaces and the result is capped at 120 characters. A
      // 130-character title keeps its first 117 characters plus "...".
      String clean = (title == null ? "" : title).replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim();
      return clean.length() > 120 ? clean.substring(0, 117) + "..." : clean;
   }

   @SubscribeEvent(
      priority = EventPriority.HIGHEST,
      receiveCanceled = true
   )
   public void mouse(InputEvent.MouseInputEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      if (!this.windows.isEmpty() && !TextInputHandler.INSTANCE.capturesInput()) {
         // An open screen is closed while the browser holds input, so the click reaches the panel
         // and not the screen.
         if (mc.field_71462_r != null && this.inputCaptured) {
            mc.func_147108_a(null);
         }

         // Action 0 is a release. The recorded press state is copied and cleared first, so it is
         // reset whichever branch runs.
         if (event.getAction() == 0) {
            BrowserOverlay.BrowserWindow pressed = this.pressedWindow;
            int button = this.pressedButton;
            boolean inside = this.pressedInContent;
            this.pressedInContent = false;
            this.pressedWindow = null;
            this.pressedButton = -1;
            BrowserOverlay.Hit release;
            // Releasing the button ends a window drag; the window stays where updateMove last
            // placed it.
            if (this.movingWindow != null) {
               this.movingWindow = null;
               cancel(event);
            } else if (this.draggingTab != null) {
               BrowserOverlay.Tab tab = this.draggingTab;
               this.draggingTab = null;
               release = this.hit();
               // A dragged tab is torn off into its own window when it is released outside every
               // window, on another window, or below the header of its own window. A release on
               // its own header only keeps the selection made on press.
               if (release.window == null || release.window != pressed || release.y >= 72) {
                  this.detach(pressed, tab);
               }

               cancel(event);
            } else if (pressed != null && inside && pressed.getBrowser() != null) {
               // The button-up goes to the window that got the button-down. It uses the release
               // point when the ray still hits that window, otherwise the last pressed or dragged
               // point.
               release = this.hit(pressed);
               int x = release.hit ? release.x : this.lastPressedX;
               int y = release.hit ? release.y - 72 : this.lastPressedY;
               pressed.getBrowser().injectMouseMove(x, y, modifiers(), false);
               // The button recorded at press time wins over the release event's button; awtButton
               // maps it for injection.
               pressed.getBrowser().injectMouseButton(x, y, modifiers(), awtButton(button >= 0 ? button : event.getButton()), false, 1);
               cancel(event);
            }
         } else if (event.getAction() == 1) {
            BrowserOverlay.Hit hit = this.hit();
            // Action 1 is a press. A press that hits no window drops capture and is left to
            // Minecraft uncanceled.
            if (!hit.hit) {
               this.releaseInputCapture(mc);
               return;
            }

            BrowserOverlay.BrowserWindow window = hit.window;
            // Capture follows whether the active tab of the clicked window has an editable element
            // focused.
            if (window.isEditableFocused()) {
               this.acquireInputCapture(mc, hit);
            } else {
               this.releaseInputCapture(mc);
            }

            this.pressedWindow = window;
            this.pressedButton = event.getButton();
            this.pressedInContent = false;
            // Left-button header clicks, traced: x=1900 closes the window, x=1800 toggles
            // settings. With one tab, x=300 gives index 1 and falls in the '+' box 288..335, so a
            // tab is added; x=600 gives index 2, which is past the tab count, so the window starts
            // moving.
            if (event.getButton() == 0 && hit.y < 72) {
               if (hit.x >= 1848) {
                  this.closeWindow(window);
               } else if (hit.x >= 1776) {
                  window.settingsOpen = !window.settingsOpen;
               } else {
                  int index = hit.x / 280;
                  // The '+' is drawn at min(tabs x 280, 1496), over the last tab once six or more are open.
                  int plusX = Math.min(window.tabs.size() * 280, 1496);
                  if (hit.x >= plusX + 8 && hit.x < plusX + 56) {
                     window.addTab(startPageUrl());
                  } else if (index < window.tabs.size()) {
                     window.selectTab(index);
                     this.draggingTab = window.tabs.get(index);
                  } else if (index == window.tabs.size()) {
                     window.addTab(startPageUrl());
                  } else {
                     // The grab pixel and current distance are stored, so updateMove keeps the
                     // grabbed point under the crosshair.
                     this.movingWindow = window;
                     this.moveGrabX = hit.x;
                     this.moveGrabY = hit.y;
                     this.moveDistance = hit.distance;
                     this.moveFrameNanos = System.nanoTime();
                  }
               }

               cancel(event);
            } else if (window.settingsOpen && hit.y >= 72) {
               this.clickBrowserSettings(window, hit.x, hit.y);
               cancel(event);
            } else {
               IBrowser browser = window.getBrowser();
               // Page clicks are moved up by 72 into page coordinates. modifiersWithButtons
               // already includes the button stored just above. Header clicks with other buttons
               // are canceled without being sent to the page.
               if (browser != null && hit.y >= 72) {
                  this.pressedInContent = true;
                  this.lastPressedX = hit.x;
                  this.lastPressedY = hit.y - 72;
                  window.setHovered(true, hit);
                  browser.injectMouseMove(hit.x, hit.y - 72, this.modifiersWithButtons(), false);
                  browser.injectMouseButton(hit.x, hit.y - 72, this.modifiersWithButtons(), awtButton(event.getButton()), true, 1);
               }

               cancel(event);
            }
         }
      }
   }

   @SubscribeEvent(
      priority = EventPriority.HIGHEST,
      receiveCanceled = true
   )
   public void scroll(InputEvent.MouseScrollEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      if (TextInputHandler.INSTANCE.capturesInput()) {
         return;
      } else if (this.movingWindow != null && mc.field_71462_r == null && event.getScrollDelta() != 0.0D) {
         // Each scroll unit moves the window 0.35 blocks, clamped to 0.75..15, and the position
         // updates at once instead of waiting for the next frame.
         this.moveDistance = zoomDistance(this.moveDistance, event.getScrollDelta());
         this.updateMove(mc.field_71460_t.func_215316_n());
         event.setCanceled(true);
      } else {
         // A screen is closed only while input is captured; any other open screen keeps the
         // scroll.
         if (mc.field_71462_r != null && this.inputCaptured) {
            mc.func_147108_a(null);
         } else if (mc.field_71462_r != null) {
            return;
         }

         BrowserOverlay.Hit hit = this.hit();
         if (!hit.hit) {
            this.releaseInputCapture(mc);
			} else {
            if (hit.window.isEditableFocused()) {
               this.acquireInputCapture(mc, hit);
            } else {
               this.releaseInputCapture(mc);
            }

				// Scrolls over an open settings panel are swallowed, since it has no scrolling.
				if (hit.window.settingsOpen) {
               event.setCanceled(true);
				} else {
					IBrowser browser = hit.window.getBrowser();
					if (browser != null && hit.y >= 72) {
                  hit.window.setHovered(true, hit);
						browser.injectMouseMove(hit.x, hit.y - 72, this.modifiersWithButtons(), false);
                  double delta = event.getScrollDelta();
                  // The wheel amount is scaled by 100 and rounded. A non-zero fraction too small
                  // to round, such as 0.004, still sends 1 or -1, so no scroll step is lost.
                  int wheelDelta = (int)Math.round(delta * 100.0D);
                  if (wheelDelta == 0 && delta != 0.0D) {
                     wheelDelta = delta > 0.0D ? 1 : -1;
                  }
                  browser.injectMouseWheel(hit.x, hit.y - 72, this.modifiersWithButtons(), 1, wheelDelta);
               }

               // Scrolls over the header are also canceled, even though nothing is sent to the
               // page.
               event.setCanceled(true);
            }
         }
		}
	}

   @SubscribeEvent(
      priority = EventPriority.HIGHEST,
      receiveCanceled = true
   )
   public void keyboard(InputEvent.KeyInputEvent event) {
      Minecraft mc = Minecraft.func_71410_x();
      if (TextInputHandler.INSTANCE.capturesInput()) {
         return;
      } else if (mc.field_71462_r != null && this.inputCaptured) {
         mc.func_147108_a(null);
      } else if (mc.field_71462_r != null) {
         return;
      }

      // While captured, keys keep going to the captured window even if the crosshair has moved off
      // it.
      BrowserOverlay.Hit hit = this.inputCaptured ? this.capturedHit : this.hit();
   if (hit.hit && hit.window.isEditableFocused()) {
			// Escape on press or repeat blurs the focused page element by script, clears the tab's
			// editable flag and returns keys to Minecraft.
			if (event.getAction() != 0 && event.getKey() == GLFW.GLFW_KEY_ESCAPE) {
				IBrowser browser = hit.window.getBrowser();
				if (browser instanceof CefBrowser) {
					CefBrowser cef = (CefBrowser)browser;
					cef.executeJavaScript("if(document.activeElement)document.activeElement.blur();", cef.getURL(), 0);
				}

            hit.window.setEditable(false);
            this.releaseInputCapture(mc);
            cancel(event);
            return;
         } else {
            // Any other key renews capture and suppresses bindings again before it is forwarded.
            this.acquireInputCapture(mc, hit);
            IBrowser browser = hit.window.getBrowser();
				if (browser == null) {
               cancel(event);
               return;
            } else {
               int action = event.getAction();
               int cefKeyCode = browserKeyCode(event.getKey());
               char character = browserKeyCharacter(event.getKey(), this.modifiersWithButtons());
					// Printable keys that give no character of their own are swallowed here. Their
					// text reaches the page through charTyped, and sending them here too would
					// type it twice.
					if (printableKey(event.getKey()) && character == '\uffff') {
                  cancel(event);
                  return;
               } else {
                  // Release events send key-up; press and repeat send key-down. Enter also sends a
                  // typed newline so forms submit.
                  if (action == 0) {
                     browser.injectKeyReleasedByKeyCode(cefKeyCode, character, this.modifiersWithButtons());
                  } else {
                     browser.injectKeyPressedByKeyCode(cefKeyCode, character, this.modifiersWithButtons());
                     if (event.getKey() == GLFW.GLFW_KEY_ENTER || event.getKey() == GLFW.GLFW_KEY_KP_ENTER) {
                        browser.injectKeyTyped('\n', 10, this.modifiersWithButtons());
                     }
							}

                  cancel(event);
               }
            }
         }
		} else {
         // Without an editable focus the key is not canceled, so Minecraft handles it normally.
         this.releaseInputCapture(mc);
		}
	}

   /**
    * Returns true when the character went to a page. It needs no open screen, a positive code
    * point, and an aim at the page area of a window with editable focus.
    */
   public boolean charTyped(int codePoint, int modifiers) {
      Minecraft mc = Minecraft.func_71410_x();
      if (TextInputHandler.INSTANCE.capturesInput()) {
         return false;
      } else if (mc.field_71462_r == null && codePoint > 0) {
         BrowserOverlay.Hit hit = this.inputCaptured ? this.capturedHit : this.hit();
         if (hit.hit && hit.y >= 72 && hit.window.isEditableFocused()) {
            this.acquireInputCapture(mc, hit);
            IBrowser browser = hit.window.getBrowser();
            if (browser == null) {
               return true;
            } else {
               hit.window.setHovered(true, hit);
               // Code points outside the basic plane become a surrogate pair, and each half is
               // sent as its own typed character.
               char[] chars = Character.toChars(codePoint);

               for(char character : chars) {
                  browser.injectKeyTyped(character, character, this.modifiersWithButtons());
               }

               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

	/**
	 * True when this overlay or TextInputHandler currently holds keyboard input.
	 */
	public boolean capturesInput() {
		if (Minecraft.func_71410_x().field_71462_r != null) {
			return this.inputCaptured || TextInputHandler.INSTANCE.capturesInput();
		}
		return this.inputCaptured || TextInputHandler.INSTANCE.capturesInput();
	}

   private void updateInputCapture(Minecraft mc) {
		// With no windows, no world or no player, capture is always released.
		if (!this.windows.isEmpty() && mc.field_71441_e != null && mc.field_71439_g != null) {
         if (mc.field_71462_r != null && this.inputCaptured) {
            mc.func_147108_a(null);
         }

         // After closing a screen during capture, any screen still open ends the capture.
         if (mc.field_71462_r != null) {
            this.releaseInputCapture(mc);
            return;
         }

         // An existing capture is kept while its window is still listed and its active tab stays
         // editable; otherwise the crosshair decides again.
         if (this.inputCaptured && this.capturedHit.hit && this.windows.contains(this.capturedHit.window) && this.capturedHit.window.isEditableFocused()) {
            this.suppressMinecraftInput(mc);
		} else {
         BrowserOverlay.Hit hit = this.hit();
         if (hit.hit && hit.window.isEditableFocused()) {
            this.acquireInputCapture(mc, hit);
         } else {
            this.releaseInputCapture(mc);
         }

			}
			return;
		}
      this.releaseInputCapture(mc);
	}

   /**
    * Can be called repeatedly; each call stores the new hit and suppresses Minecraft input again.
    */
   private void acquireInputCapture(Minecraft mc, BrowserOverlay.Hit hit) {
      this.inputCaptured = true;
      this.capturedHit = hit;
      if (hit.hit && hit.window != null) {
         hit.window.setHovered(true, hit);
      }

      this.suppressMinecraftInput(mc);
   }

   /**
    * Movement input is synced back only when capture actually ends, so repeated releases have no
    * side effects.
    */
   private void releaseInputCapture(Minecraft mc) {
      if (!this.inputCaptured) {
         this.capturedHit = BrowserOverlay.Hit.EMPTY;
		} else {
         this.inputCaptured = false;
         this.capturedHit = BrowserOverlay.Hit.EMPTY;
         FeatureMenu.syncMovementInput(mc);
		}
	}

   private void suppressMinecraftInput(Minecraft mc) {
      // Movement is cleared, this mod's own bindings are released, and then every KeyBinding held
      // by the game settings is released.
      FeatureMenu.clearMovementInput(mc);
      releaseBinding(ClientBootstrap.OPEN_MENU);
      releaseBinding(ClientBootstrap.OPEN_BROWSER);
      releaseBinding(ClientBootstrap.OPEN_TELEGRAM);
      GameSettings options = mc.field_71474_y;
      if (options != null) {
         // Collect every key binding field of the settings once, then release them all on each call.
         if (this.keyBindingFields == null) {
            this.keyBindingFields = new ArrayList();
            Field[] fields = options.getClass().getDeclaredFields();
            int fieldCount = fields.length;

            for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
               Field field = fields[fieldIndex];
               // Both single bindings and binding arrays are collected; fields that can't be
               // opened are skipped.
               if (field.getType() == KeyBinding.class || field.getType() == KeyBinding[].class) {
                  try {
                     field.setAccessible(true);
                     this.keyBindingFields.add(field);
                  } catch (RuntimeException ignored) {
                  }
               }
            }
         }

         Iterator fieldIterator = this.keyBindingFields.iterator();

         while(true) {
            while(fieldIterator.hasNext()) {
               Field field = (Field)fieldIterator.next();

               try {
                  // Bindings that can't be read, and null array slots, are ignored, so one bad
                  // field doesn't stop the rest.
                  Object value = field.get(options);
                  if (value instanceof KeyBinding) {
                     releaseBinding((KeyBinding)value);
                  } else if (value instanceof KeyBinding[]) {
                     KeyBinding[] bindings = (KeyBinding[])value;
                     int bindingCount = bindings.length;

                     for(int bindingIndex = 0; bindingIndex < bindingCount; ++bindingIndex) {
                        KeyBinding binding = bindings[bindingIndex];
                        releaseBinding(binding);
                     }
                  }
               } catch (IllegalAccessException | RuntimeException ignored) {
               }
            }

				return;
			}
      }
	}

   /**
    * Null is ignored. The binding is set to not pressed, then queued clicks are consumed, at most
    * 64, so a pending press can't fire after capture.
    */
   private static void releaseBinding(KeyBinding binding) {
      if (binding != null) {
		binding.func_225593_a_(false);
		int cleared = 0;
         while(cleared++ < 64 && binding.func_151468_f()) {
		}
		}
	}

   private void createWindow(String url) {
      Minecraft mc = Minecraft.func_71410_x();
      // Needs a world, a player and no open screen, otherwise nothing is created.
      if (mc.field_71441_e != null && mc.field_71439_g != null && mc.field_71462_r == null) {
         ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
          Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
         Vector3d center = safeCenter(mc, camera.func_216785_c(), forward);
         if (center == null) {
            return;
         }

          Vector3d up = new Vector3d(camera.func_227997_m_()).func_72432_b();
          // Right is forward × up and the normal points back toward the camera, so the panel faces
          // the player and hit tests accept only its front.
          Vector3d right = forward.func_72431_c(up).func_72432_b();
         BrowserOverlay.BrowserWindow window = new BrowserOverlay.BrowserWindow(center, right, up, forward.func_186678_a(-1.0D), camera.func_227995_f_().func_227068_g_());
         // A null URL opens the start page; the browser itself is created later on the tick.
         window.addTab(url == null ? startPageUrl() : url);
         this.windows.add(window);
         this.currentWorld = mc.field_71441_e;
      }
   }

   // Places the window in front of the eye, pulling it closer when a block is in the way.
   private Vector3d safeCenter(Minecraft mc, Vector3d eye, Vector3d forward) {
       Vector3d candidate = eye.func_178787_e(forward.func_186678_a(3.4D));
       RayTraceResult blockHit = mc.field_71441_e.func_217299_a(new RayTraceContext(eye, candidate, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, mc.field_71439_g));
      if (blockHit.func_216346_c() != RayTraceResult.Type.BLOCK) {
         return candidate;
		} else {
         // The window is pulled 0.18 blocks in front of a blocking block. A block at 2.0 blocks
         // gives 1.82; a block at 0.6 gives 0.42, which is below 0.55, so null is returned and no
         // window is placed.
         double distance = Math.min(3.4D, Math.sqrt(eye.func_72436_e(blockHit.func_216347_e())) - 0.18D);
         return Double.isFinite(distance) && !(distance < 0.55D) ? eye.func_178787_e(forward.func_186678_a(distance)) : null;
		}
	}

   private void detach(BrowserOverlay.BrowserWindow source, BrowserOverlay.Tab tab) {
      if (source != null) {
         // Page focus is cleared before the tab leaves, so no browser keeps keyboard focus.
         source.blurBrowsers();
			if (source.tabs.remove(tab)) {
            source.focused = false;
				// A window that loses its last tab is removed; otherwise activeIndex is clamped to
				// the shortened list.
				if (source.tabs.isEmpty()) {
               this.windows.remove(source);
					} else {
               source.activeIndex = Math.min(source.activeIndex, source.tabs.size() - 1);
					}

         Minecraft mc = Minecraft.func_71410_x();
         ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
          Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
         Vector3d center = safeCenter(mc, camera.func_216785_c(), forward);
         // When there is no room for a new window, the tab is appended back at the end of its
         // source, not at its old position, and the source is listed again if it had been removed.
         if (center == null) {
            source.tabs.add(tab);
            if (!this.windows.contains(source)) {
               this.windows.add(source);
            }
					} else {
          Vector3d up = new Vector3d(camera.func_227997_m_()).func_72432_b();
         // The new window is built like createWindow, but it takes the existing tab and its
         // browser as they are.
         BrowserOverlay.BrowserWindow window = new BrowserOverlay.BrowserWindow(center, forward.func_72431_c(up).func_72432_b(), up, forward.func_186678_a(-1.0D), camera.func_227995_f_().func_227068_g_());
         window.tabs.add(tab);
				window.activeIndex = 0;
         this.windows.add(window);
			}
		}
		}
	}

   private void updateMove(ActiveRenderInfo camera) {
       Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
       Vector3d up = new Vector3d(camera.func_227997_m_()).func_72432_b();
       Vector3d right = forward.func_72431_c(up).func_72432_b();
      // A dragged window turns with the camera, so it always faces the player while moving.
      this.movingWindow.right = right;
      this.movingWindow.up = up;
      this.movingWindow.normal = forward.func_186678_a(-1.0D);
      this.movingWindow.orientation = camera.func_227995_f_().func_227068_g_();
       Vector3d pointerCenter = camera.func_216785_c().func_178787_e(forward.func_186678_a(this.moveDistance));
      // Offsets of the grab pixel from the panel center in blocks. Grabbing pixel (960,540) gives
      // 0,0, so the center sits on the crosshair; pixel (1440,36) gives 1.4 right and about 1.47
      // up, and the center moves by the opposite amount.
      double offsetRight = (this.moveGrabX / 1920.0D - 0.5D) * 5.6D;
      double offsetUp = (0.5D - this.moveGrabY / 1080.0D) * 3.15D;
      Vector3d target = pointerCenter.func_178788_d(this.movingWindow.right.func_186678_a(offsetRight)).func_178788_d(this.movingWindow.up.func_186678_a(offsetUp));
      // The window eases toward the target instead of jumping. The frame time is stored for the
      // next step.
      this.movingWindow.center = smoothPosition(this.movingWindow.center, target, this.moveFrameNanos);
      this.moveFrameNanos = System.nanoTime();
   }

   // Frame-rate independent exponential smoothing towards the target.
   private static Vector3d smoothPosition(Vector3d previous, Vector3d target, long lastFrame) {
      long now = System.nanoTime();
      // Elapsed time is capped at 0.1 s, and a missing previous time counts as one frame at 60 per
      // second. At 1/60 s, alpha is 1 - e^-0.3, about 0.26 of the gap per frame.
      double delta = lastFrame <= 0L ? 0.016666666666666666D : Math.min(0.1D, Math.max(0.0D, (now - lastFrame) / 1.0E9D));
      double alpha = 1.0D - Math.exp(-18.0D * delta);
      return previous.func_186678_a(1.0D - alpha).func_178787_e(target.func_186678_a(alpha));
   }

   private static double zoomDistance(double current, double wheel) {
      // One scroll unit adds 0.35 blocks, for example 3.4 becomes 3.75; results are clamped to
      // 0.75..15.
      return Math.max(0.75D, Math.min(15.0D, current + wheel * 0.35D));
   }

   private BrowserOverlay.BrowserWindow hoveredWindow() {
      return this.hit().window;
   }

   /**
    * Returns the nearest hit window. The strict comparison keeps the earlier window on equal
    * distances, and EMPTY's infinite distance lets any real hit win.
    */
   private BrowserOverlay.Hit hit() {
      BrowserOverlay.Hit best = BrowserOverlay.Hit.EMPTY;
      Iterator windowIterator = this.windows.iterator();

      while(windowIterator.hasNext()) {
         BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)windowIterator.next();
         BrowserOverlay.Hit hit = this.hit(window);
         if (hit.hit && hit.distance < best.distance) {
            best = hit;
         }
      }

      return best;
   }

   // Intersects the view ray with the window plane and maps the point to surface pixels.
   private BrowserOverlay.Hit hit(BrowserOverlay.BrowserWindow window) {
      Minecraft mc = Minecraft.func_71410_x();
      if (mc.field_71439_g == null) {
         return BrowserOverlay.Hit.EMPTY;
      } else if (mc.field_71441_e == null) {
         return BrowserOverlay.Hit.EMPTY;
      } else {
         ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
         Vector3d eye = camera.func_216785_c();
         Vector3d direction = (new Vector3d(camera.func_227996_l_())).func_72432_b();
         // The view ray must point into the panel's front face. A negative dot product with the
         // normal is required, so parallel rays and rays from behind miss.
         double denominator = direction.func_72430_b(window.normal);
         if (denominator >= -1.0E-5D) {
            return BrowserOverlay.Hit.EMPTY;
         } else {
            // Distance along the ray to the panel plane. Planes behind the eye or beyond 15 blocks
            // are rejected.
            double distance = window.center.func_178788_d(eye).func_72430_b(window.normal) / denominator;
            if (!(distance <= 0.0D) && !(distance > 15.0D)) {
               Vector3d hitPoint = eye.func_178787_e(direction.func_186678_a(distance));
               // A solid block between the eye and the panel point blocks the hit, so panels
               // behind walls can't be clicked.
               RayTraceResult clip = mc.field_71441_e.func_217299_a(new RayTraceContext(eye, hitPoint, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, mc.field_71439_g));
               if (clip.func_216346_c() == RayTraceResult.Type.BLOCK) {
                  return BrowserOverlay.Hit.EMPTY;
               } else {
                  Vector3d delta = hitPoint.func_178788_d(window.center);
                  // Projects onto right and up and maps to pixels, with the center at (960,540). A
                  // point 1.4 blocks right maps to x=1440; the right and bottom edges themselves
                  // fall outside.
                  double localX = (delta.func_72430_b(window.right) / 5.6D + 0.5D) * 1920.0D;
                  double localY = (0.5D - delta.func_72430_b(window.up) / 3.15D) * 1080.0D;
                  if (!(localX < 0.0D) && !(localX >= 1920.0D) && !(localY < 0.0D) && !(localY >= 1080.0D)) {
                     return new BrowserOverlay.Hit(window, (int)localX, (int)localY, distance);
                  }
                  return BrowserOverlay.Hit.EMPTY;
               }
            } else {
               return BrowserOverlay.Hit.EMPTY;
            }
         }
      }
   }

   private void closeWindow(BrowserOverlay.BrowserWindow window) {
      this.windows.remove(window);
      // The window is removed from the list before its browsers shut down; a capture held on it is
      // dropped.
      window.close();
      if (this.capturedHit.window == window) {
         this.releaseInputCapture(Minecraft.func_71410_x());
      }

   }

   private void closeAll() {
      // Every browser is shut down, and all press, drag and capture state is reset, so nothing
      // points at removed windows.
      Iterator windowIterator = this.windows.iterator();

      while(windowIterator.hasNext()) {
         BrowserOverlay.BrowserWindow window = (BrowserOverlay.BrowserWindow)windowIterator.next();
         window.close();
	}

	this.windows.clear();
	this.pressedWindow = null;
	this.movingWindow = null;
	this.draggingTab = null;
	this.pressedButton = -1;
	this.pressedInContent = false;
	this.releaseInputCapture(Minecraft.func_71410_x());
	}

	private void clickBrowserSettings(BrowserOverlay.BrowserWindow window, int x, int y) {
	// Clicks left of the panel start at x=1330 close it. The y ranges below match the buttons
	// drawn by drawSettings and must be changed together with it.
	if (x < 1330) {
		window.settingsOpen = false;
	} else if (y >= 112 && y < 166) {
		// Cycles through the themes and reapplies the new one to every tab of this window only.
		window.themeIndex = (window.themeIndex + 1) % Theme.THEMES.length;
		window.reapplyTheme();
	} else if (y >= 178 && y < 232) {
		try {
			CefCookieManager manager = CefCookieManager.getGlobalManager();
			// A missing manager counts as failure. The status is shown on the active tab only.
			boolean deleted = manager != null && manager.deleteCookies("", "");
			BrowserOverlay.Tab activeTab = window.getActiveTab();
			if (activeTab != null) {
				activeTab.status = deleted ? "Файлы cookie очищаются" : "Не удалось очистить cookie";
			}
		} catch (RuntimeException | LinkageError error) {
			BrowserOverlay.Tab activeTab = window.getActiveTab();
			if (activeTab != null) {
				activeTab.status = "Ошибка очистки cookie";
			}
		}
	} else if (y >= 244 && y < 292) {
		this.history.clear();
		window.historyPage = 0;
		this.saveHistory();
	} else if (y >= 920 && y < 974) {
		// Page count rounds up and is at least 1: 0 entries give 1 page and 23 entries give 3.
		int pageCount = Math.max(1, (this.history.size() + 10 - 1) / 10);
		if (x < 1625) {
			window.historyPage = Math.max(0, window.historyPage - 1);
		} else {
			window.historyPage = Math.min(pageCount - 1, window.historyPage + 1);
		}
	} else {
		// History rows are 58 pixels apart starting at y=330. For example, y=400 is row 1, and on
		// page 2 that is entry 21. Gaps above the rows give negative rows and are ignored.
		int row = Math.floorDiv(y - 330, 58);
		int index = window.historyPage * 10 + row;
		if (row < 0 || row >= 10 || index < 0 || index >= this.history.size()) {
			return;
		}

		IBrowser browser = window.getBrowser();
		if (browser != null) {
			// The entry loads in the active tab and the panel closes; with no browser yet, nothing
			// changes.
			browser.loadURL(this.history.get(index).url);
			window.settingsOpen = false;
		}
	}
	}

   /**
    * Minecraft's secondary button becomes 3 and its middle button stays 2; every other button
    * becomes 1.
    */
   private static int awtButton(int minecraftButton) {
      if (minecraftButton == 1) {
         return 3;
      } else {
         return minecraftButton == 2 ? 2 : 1;
      }
   }

   private static int modifiers() {
      // Reads live key state from the game window, not from the event, so these bits are the ones
      // held at call time.
      long window = Minecraft.func_71410_x().func_228018_at_().func_198092_i();
      int value = 0;
      if (down(window, 340) || down(window, 344)) {
         value |= 64;
      }

      if (down(window, 341) || down(window, 345)) {
         value |= 128;
      }

      if (down(window, 342) || down(window, 346)) {
         value |= 512;
      }

      return value;
   }

   /**
    * Adds a held-button bit for the button recorded by the last press, so drags report the button
    * that is down.
    */
   private int modifiersWithButtons() {
      int value = modifiers();
      if (this.pressedButton == 0) {
         value |= 1024;
      } else if (this.pressedButton == 1) {
         value |= 4096;
      } else if (this.pressedButton == 2) {
         value |= 2048;
      }

      return value;
   }

   private static boolean down(long window, int key) {
      return GLFW.glfwGetKey(window, key) != 0;
   }

   /**
    * GLFW key codes are passed through unchanged.
    */
   private static int browserKeyCode(int key) {
      return key;
   }

   // Returns CHAR_UNDEFINED for keys that should not produce a character of their own.
   private static char browserKeyCharacter(int key, int modifiers) {
      if (key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_KP_ENTER) {
         if (key == GLFW.GLFW_KEY_TAB) {
            return '\t';
         } else if (key == GLFW.GLFW_KEY_BACKSPACE) {
            return '\b';
         } else {
            // Only when the Ctrl or Alt bit from modifiers() is set (640 is 128|512) does a key in
            // the SPACE..GRAVE_ACCENT range give its own code as the character.
            return (modifiers & 640) != 0 && key >= GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_GRAVE_ACCENT ? (char)key : '\uffff';
         }
		} else {
			return '\n';
		}
	}

   /**
    * Keys in this range count as printable; their text normally comes from charTyped.
    */
   private static boolean printableKey(int key) {
      return key >= GLFW.GLFW_KEY_SPACE && key <= GLFW.GLFW_KEY_WORLD_2;
	}

   private static String safeUrl(String value) {
      String url = value == null ? "" : value.trim();
      // An empty address opens the search engine's home page.
      if (url.isEmpty()) {
         return "https://www.google.com";
   } else {
         String lower = url.toLowerCase();
         if (!lower.startsWith("https://") && !lower.startsWith("http://")) {
            if (lower.startsWith("data:text/html;base64,")) {
               return url;
            } else {
               return !url.contains("://") ? "https://" + url : "about:blank";
            }
		} else {
			return url;
         }
      }
	}

   private static String startPageUrl() {
      String html = "<!doctype html><html><head><meta charset='utf-8'><style>html,body{height:100%;margin:0}"
         + "body{display:flex;align-items:center;justify-content:center;background:radial-gradient(circle at 50% 30%,#263d53,#0c1118 68%);color:#fff;"
         + "font-family:'HolyHelper SF Pro','Segoe UI',sans-serif}.box{width:min(760px,80%);text-align:center}"
         + "h1{font-size:64px;margin:0 0 10px;letter-spacing:5px}p{color:#91a9bc;font-size:20px}"
         + ".support{display:flex;align-items:center;justify-content:center;gap:12px;margin-top:22px}"
         + ".support a{color:#66d4ff;font-size:18px;text-decoration:none}"
         + ".copy{padding:9px 16px!important;font-size:16px!important}"
         + ".copied{min-height:22px;font-size:15px;color:#78d99b}"
         + "form{display:flex;margin-top:36px;background:#192532;border:1px solid #334b60;border-radius:18px;padding:8px}"
         + "input{flex:1;font:22px inherit;color:#fff;background:transparent;border:0;outline:0;padding:14px}"
         + "button{font:20px inherit;color:#fff;background:#2aabee;border:0;border-radius:13px;padding:0 28px}"
         + "</style></head><body><div class='box'><h1>HOLY</h1><p>Браузер HolyHelper</p>"
         + "<form action='https://www.google.com/search'><input name='q' autofocus placeholder='Поиск или адрес'>"
         + "<button>Открыть</button></form>"
         + "<div class='support'><a href='https://support.example/page'>support.example/page</a>"
         + "<button class='copy' type='button' onclick=\"var v='support.example/page',s=document.getElementById('copied');"
         + "function ok(){s.textContent='Ссылка скопирована'};"
         + "if(navigator.clipboard){navigator.clipboard.writeText(v).then(ok).catch(function(){fallback()})}else{fallback()}"
         + "function fallback(){var t=document.createElement('textarea');t.value=v;document.body.appendChild(t);"
         + "t.select();document.execCommand('copy');t.remove();ok()}\">Копировать</button></div>"
         + "<div id='copied' class='copied'></div></div></body></html>";
      // The page is Base64-encoded into a data URL, which safeUrl lets through and rememberHistory
      // leaves out.
      return "data:text/html;base64," + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
   }

   private static String quoteJavaScript(String value) {
      // Backslashes are escaped first so the later escapes are not doubled; line terminators are
      // escaped because a JavaScript string literal cannot contain them raw.
      String escaped = value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
      return "'" + escaped + "'";
   }

	static void shutdownBrowser(IBrowser browser) {
		if (browser == null) {
			return;
		}

		try {
			if (browser instanceof CefBrowser) {
				CefBrowser cef = (CefBrowser)browser;
				// Media playback is stopped by script before the browser stops loading and is
				// hidden. Each step's failure is ignored.
				cef.executeJavaScript("try{document.querySelectorAll('audio,video').forEach(function(m){try{m.pause();m.removeAttribute('autoplay');m.removeAttribute('src');m.load();}catch(e){}});if(navigator.mediaSession)navigator.mediaSession.playbackState='none';}catch(e){}", cef.getURL(), 0);
				cef.stopLoad();
				cef.setFocus(false);
				cef.setWindowVisibility(false);
			}
		} catch (RuntimeException | LinkageError ignored) {
		}

		// Close is tried even when the steps before it failed.
		try {
			browser.close();
		} catch (RuntimeException | LinkageError ignored) {
		}
	}

	private static String compactUrl(String value) {
		String url = value == null ? "" : value.trim();
		if (url.isEmpty()) {
			return "страницы...";
		} else {
			// Caps long URLs at 72 characters, with 69 kept plus "..."; empty input gives a
			// generic page word.
			return url.length() > 72 ? url.substring(0, 69) + "..." : url;
		}
	}

	private static String shortDetail(String value) {
		// Null, blank or whitespace-only details become the unknown-error text; the result is one
		// line of at most 120 characters.
		String detail = value == null ? "неизвестная ошибка" : value;
		detail = detail.replace('\n', ' ').replace('\r', ' ').trim();
		if (detail.isEmpty()) {
			detail = "неизвестная ошибка";
		}

		return detail.length() > 120 ? detail.substring(0, 117) + "..." : detail;
	}

   // Marks any event as canceled through reflection.
   private static void cancel(Object event) {
      try {
         // Events with no setCanceled(boolean) method are left as they are without error.
         event.getClass().getMethod("setCanceled", Boolean.TYPE).invoke(event, true);
      } catch (ReflectiveOperationException ignored) {
      }

      }

	/**
	 * One palette. The int colors are used for the drawn header, panels and text, and the hex
	 * strings go into the CSS injected into pages.
	 */
	private static final class Theme {
		private final String name;
		private final String colorScheme;
		private final int shadowColor;
		private final int activeTabColor;
		private final int tabColor;
		private final int textColor;
		private final int panelColor;
			private final int secondaryTextColor;
			private final int buttonColor;
			private final int historyItemColor;
			private final int pageBackgroundColor;
			private final int overlayColor;
		private final String backgroundHex;
		private final String surfaceHex;
		private final String textHex;
		private final String mutedHex;
		private final String linkHex;
		private final String borderHex;
		/**
		 * The order of this array is the order in which the settings button cycles themes.
		 */
		private static final BrowserOverlay.Theme[] THEMES = new BrowserOverlay.Theme[]{new BrowserOverlay.Theme("тёмная", "dark", -300936163, -298829495, -870571216, -1511688, -99542749, -7297865, -14339004, -870569674, -233498334, -869846718, "#10141d", "#18222e", "#e8eef8", "#96a8b9", "#69bff2", "#34465a"), new BrowserOverlay.Theme("светлая", "light", -286198793, -1972242, -2958879, -14998224, -85069323, -11377291, -2694936, -857938709, -218761222, -3615778, "#f3f6f8", "#e5ebf0", "#1b2530", "#526575", "#236fa1", "#c3cfd8"), new BrowserOverlay.Theme("бежевая", "light", -286728760, -594468, -2109257, -12766165, -84612131, -8754341, -1780549, -857023031, -218763809, -3426411, "#f5ecdc", "#eadcc4", "#3f352b", "#75695b", "#8a5b38", "#c8b495"), new BrowserOverlay.Theme("лавандовая", "light", -286859022, -922374, -2568216, -13423549, -84742152, -9674626, -2173204, -857218831, -218762502, -3885605, "#f4f0fa", "#e7dff2", "#332c43", "#6c607e", "#7655a6", "#c8bcda"), new BrowserOverlay.Theme("лесная", "dark", -300473057, -299088840, -870238933, -1510676, -99343844, -6638683, -14073803, -870304469, -233429473, -868985273, "#14221c", "#20352b", "#e8f2ec", "#9ab3a5", "#72c69b", "#3c5b4c"), new BrowserOverlay.Theme("океанская", "light", -287576854, -1247243, -3481636, -14665155, -85264909, -10979462, -2955549, -857870870, -219219722, -5254964, "#edf7f5", "#d9ece9", "#203a3d", "#58777a", "#267b86", "#b6d3d0")};

		private Theme(String name, String colorScheme, int shadowColor, int activeTabColor, int tabColor, int textColor, int panelColor, int secondaryTextColor, int buttonColor, int historyItemColor, int pageBackgroundColor, int overlayColor, String backgroundHex, String surfaceHex, String textHex, String mutedHex, String linkHex, String borderHex) {
			this.name = name;
			this.colorScheme = colorScheme;
			this.shadowColor = shadowColor;
			this.activeTabColor = activeTabColor;
			this.tabColor = tabColor;
			this.textColor = textColor;
			this.panelColor = panelColor;
			this.secondaryTextColor = secondaryTextColor;
			this.buttonColor = buttonColor;
			this.historyItemColor = historyItemColor;
			this.pageBackgroundColor = pageBackgroundColor;
			this.overlayColor = overlayColor;
			this.backgroundHex = backgroundHex;
			this.surfaceHex = surfaceHex;
			this.textHex = textHex;
			this.mutedHex = mutedHex;
			this.linkHex = linkHex;
			this.borderHex = borderHex;
		}

		private String buildThemeScript() {
			// The CSS overrides background, surface, text, link, muted-text and border colors for
			// fixed page selectors with !important.
			String css = "html,body{background:" + this.backgroundHex + "!important;color:" + this.textHex + "!important;}"
				+ "body,main,header,nav,form,#main,#search,#appbar,.sfbg,.CvDJxb,.GKS7s,.f6F9Be,.Lu57id,.FalWJb,"
				+ "ytd-app,#content,#page-manager,ytd-browse,ytd-watch-flexy,ytd-masthead,#guide-content,tp-yt-app-drawer{"
				+ "background-color:" + this.backgroundHex + "!important;color:" + this.textHex + "!important;}"
				+ ".MjjYud,.g,.Ww4FFb,.A8SBwf,.tF2Cxc,[role=dialog],input,textarea,select{"
				+ "background-color:" + this.surfaceHex + "!important;color:" + this.textHex + "!important;border-color:" + this.borderHex + "!important;}"
				+ "a,a:visited,.LC20lb{color:" + this.linkHex + "!important;}"
				+ ".VwiC3b,.MUxGbd,.aCOpRe,.IsZvec,.hgKElc,.yXK7lf{color:" + this.mutedHex + "!important;}"
				+ "input::placeholder,textarea::placeholder{color:" + this.mutedHex + "!important;}"
				+ "#video-title,yt-formatted-string,#title,#channel-name{color:" + this.textHex + "!important;}";
				// Writes into a style element with a fixed id, so applying again replaces the
				// rules instead of stacking them. Script errors are caught inside the page.
				return "(function(){try{var d=document.documentElement;d.style.colorScheme='" + this.colorScheme
					+ "';d.dataset.holyhelperTheme='" + this.name
					+ "';var i='holyhelper-page-theme';var s=document.getElementById(i);"
					+ "if(!s){s=document.createElement('style');s.id=i;(document.head||d).appendChild(s);}"
					+ "s.textContent=" + BrowserOverlay.quoteJavaScript(css) + ";}catch(e){}})();";
				}
	}

	/**
	 * An immutable record carried from browser callbacks to the tick. value holds the HTTP status
	 * for a load end and 1 or 0 for an editable change.
	 */
	private static final class BrowserEvent {
		private static final int LOAD_START = 0;
		private static final int LOAD_END = 1;
		private static final int LOAD_ERROR = 2;
		private static final int ADDRESS_CHANGED = 3;
		private static final int EDITABLE_CHANGED = 4;
		private static final int TITLE_CHANGED = 5;
		private final CefBrowser browser;
		private final int type;
		private final int value;
		private final String text;

		private BrowserEvent(CefBrowser browser, int type, int value, String text) {
			this.browser = browser;
			this.type = type;
			this.value = value;
			this.text = text;
	}
	}

	/**
	 * The panel plane is given by center plus the unit right, up and normal vectors used in hit
	 * tests; orientation is the rotation used when drawing.
	 */
	private static final class BrowserWindow {
		private Vector3d center;
		private Vector3d right;
		private Vector3d up;
		private Vector3d normal;
		private Quaternion orientation;
		private final List<BrowserOverlay.Tab> tabs = new ArrayList();
		private int activeIndex;
		/**
		 * Next allowed browser creation time and next off-screen update time, each shared by all
		 * tabs of this window.
		 */
		private long nextCreateMillis;
		private long nextRenderNanos;
		/**
		 * The last focus state sent to the active browser, so setFocus is called only when it
		 * changes.
		 */
		private boolean focused;
		private boolean settingsOpen;
		private int historyPage;
		private int themeIndex;

		private BrowserWindow(Vector3d center, Vector3d right, Vector3d up, Vector3d normal, Quaternion orientation) {
			this.center = center;
			this.right = right;
			this.up = up;
			this.normal = normal;
			this.orientation = orientation;
	}

		private void addTab(String url) {
			// The new tab becomes active at once. Its browser appears on a later tick through
			// createBrowsers.
			this.blurBrowsers();
			this.tabs.add(new BrowserOverlay.Tab(url));
			this.activeIndex = this.tabs.size() - 1;
			this.focused = false;
	}

		private void selectTab(int index) {
			this.blurBrowsers();
			// The index is clamped to the tab list. The theme is reapplied to all tabs, not only
			// the selected one.
			this.activeIndex = Math.max(0, Math.min(index, this.tabs.size() - 1));
			this.focused = false;
			this.reapplyTheme();
	}

		private void blurBrowsers() {
			for(BrowserOverlay.Tab tab : this.tabs) {
				if (tab.browser instanceof CefBrowser) {
					((CefBrowser)tab.browser).setFocus(false);
			}
		}

	}

		// Creates missing browsers, at most one attempt per second.
		private void createBrowsers() {
			for(BrowserOverlay.Tab tab : this.tabs) {
				if (tab.browser == null) {
					long now = System.currentTimeMillis();
					// The first tab without a browser pushes the time forward by one second, so
					// later tabs in the same pass wait. A failed attempt leaves the browser null
					// and is retried after the delay.
					if (now >= this.nextCreateMillis) {
						this.nextCreateMillis = now + 1000L;

				try {
					API api = MCEFApi.getAPI();
					if (api == null) {
						tab.status = "Chromium API инициализируется...";
						continue;
					}

					if (api.isVirtual()) {
						tab.status = "Chromium runtime недоступен; проверьте latest.log";
						continue;
					}

						IBrowser browser = api.createBrowser(tab.startUrl, false);
					if (browser == null) {
							tab.status = "Chromium не создал OSR-браузер";
							continue;
						}

						// The browser is sized to the page area, 1920 by 1008, since the header
						// takes 72 rows.
						browser.resize(1920, 1080 - 72);
						tab.browser = browser;
						// The policy is applied before any page loads.
						BrowserPolicy.applyTo(browser);
						if (browser instanceof CefBrowser) {
							CefBrowser cef = (CefBrowser)browser;
							cef.setWindowVisibility(true);
							cef.setFocus(false);
					}

						browser.loadURL(tab.startUrl);
						tab.loaded = false;
						tab.status = "Загрузка страницы...";
				} catch (RuntimeException | LinkageError error) {
						// The error is shown on the tab in short form, and the full stack trace
						// goes to standard error.
						tab.status = "Ошибка Chromium: " + describeError(error);
						System.err.println("[HolyHelper] Unable to create Chromium window");
						error.printStackTrace();
					}
							}
						}
		}

	}

		private IBrowser getBrowser() {
			// activeIndex is clamped on every read, so a stale index still picks a real tab; an
			// empty list gives null.
			return this.tabs.isEmpty() ? null : this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1))).browser;
	}

		private BrowserOverlay.Tab getActiveTab() {
			return this.tabs.isEmpty() ? null : this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1)));
		}

		private boolean isEditableFocused() {
			return !this.tabs.isEmpty() && this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1))).editable;
		}

		private void setEditable(boolean editable) {
			if (!this.tabs.isEmpty()) {
				this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1))).editable = editable;
			}
		}

		private void reapplyTheme() {
			for(BrowserOverlay.Tab tab : this.tabs) {
				if (tab.browser instanceof CefBrowser) {
					this.applyTheme((CefBrowser)tab.browser);
				}
			}
		}

		private void applyTheme(CefBrowser browser) {
			browser.executeJavaScript(this.getTheme().buildThemeScript(), browser.getURL(), 0);
		}

		private BrowserOverlay.Theme getTheme() {
			// Clamped so that an out-of-range index still picks a real theme.
			return BrowserOverlay.Theme.THEMES[Math.max(0, Math.min(this.themeIndex, BrowserOverlay.Theme.THEMES.length - 1))];
	}

		// Updates off-screen browsers at most about 30 times per second.
		private void pumpOsr() {
			long now = System.nanoTime();
			if (now >= this.nextRenderNanos) {
				// 33,333,333 ns is about 1/30 s. Every tab of the window is updated, not only the
				// active one.
				this.nextRenderNanos = now + 33333333L;

				for(BrowserOverlay.Tab tab : this.tabs) {
					if (tab.browser instanceof CefBrowserOsr) {
						((CefBrowserOsr)tab.browser).mcefUpdate();
			}
		}

				}
			}

		private void setHovered(boolean hovered, BrowserOverlay.Hit hit) {
			IBrowser browser = this.getBrowser();
			if (browser == null) {
				this.focused = false;
			} else {
				// Focus is sent only on a change. Hovering also forwards the pointer in page
				// coordinates, which are negative over the header.
				if (browser instanceof CefBrowser && this.focused != hovered) {
					((CefBrowser)browser).setFocus(hovered);
				}

				this.focused = hovered;
				if (hovered) {
					// During a content press, the pointer position is stored, so a release off the
					// window reuses it.
					if (BrowserOverlay.INSTANCE.pressedWindow == this && BrowserOverlay.INSTANCE.pressedInContent) {
						BrowserOverlay.INSTANCE.lastPressedX = hit.x;
						BrowserOverlay.INSTANCE.lastPressedY = hit.y - 72;
				}

					browser.injectMouseMove(hit.x, hit.y - 72, BrowserOverlay.INSTANCE.modifiersWithButtons(), false);
			}

		}

		}

		private void draw(MatrixStack poses, ActiveRenderInfo camera) {
			Minecraft mc = Minecraft.func_71410_x();
			BrowserOverlay.Theme theme = this.getTheme();
			// The blend, depth, cull and depth-mask states are saved, so the finally block can put
			// them back exactly.
			boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
			boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
			boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
			boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
			float scale = 0.0029166667F;
			// The panel is drawn 0.002 blocks in front of its plane and placed relative to the
			// camera.
			Vector3d drawPosition = this.center.func_178787_e(this.normal.func_186678_a(0.002D)).func_178788_d(camera.func_216785_c());
			poses.func_227860_a_();
			try {
				poses.func_227861_a_(drawPosition.field_72450_a, drawPosition.field_72448_b, drawPosition.field_72449_c);
				poses.func_227863_a_(this.orientation);
				// Negative x and y scales flip to screen-style axes. Together with the shift by
				// -960,-540, surface pixel (0,0) lands at the panel's top-left corner.
				poses.func_227862_a_(-scale, -scale, scale);
				poses.func_227861_a_(-960.0D, -540.0D, 0.0D);
				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();
				RenderSystem.enableDepthTest();
				// Depth is tested but not written while the panel is drawn.
				RenderSystem.depthMask(false);
				RenderSystem.disableCull();
				AbstractGui.func_238467_a_(poses, 0, 0, 1920, 72, theme.shadowColor);

				for(int index = 0; index < this.tabs.size(); ++index) {
					int tabX = index * 280;
					// Tabs starting at or past x=1776 are not drawn and widths are clipped at
					// 1772, so at most seven tabs show: the seventh starts at 1680.
					if (tabX >= 1776) {
						break;
					}

					AbstractGui.func_238467_a_(poses, tabX + 2, 4, Math.min(tabX + 280 - 4, 1772), 68, index == this.activeIndex ? theme.activeTabColor : theme.tabColor);
					String title = this.tabs.get(index).currentUrl;
					// Tabs are labelled by current URL; empty or data: URLs show as a new tab, and
					// labels over 34 characters are cut to 31 plus "...".
					if (title.isEmpty() || title.startsWith("data:")) {
						title = "Новая вкладка";
					}

					if (title.length() > 34) {
						title = title.substring(0, 31) + "...";
					}

					mc.field_71466_p.func_238421_b_(poses, title, tabX + 14, 29.0F, theme.textColor);
				}

				int plusX = Math.min(this.tabs.size() * 280, 1496);
				AbstractGui.func_238467_a_(poses, plusX + 8, 12, plusX + 56, 60, theme.overlayColor);
				mc.field_71466_p.func_238421_b_(poses, "+", plusX + 28, 30.0F, theme.textColor);
				AbstractGui.func_238467_a_(poses, 1776, 0, 1848, 72, this.settingsOpen ? -299193362 : theme.overlayColor);
				mc.field_71466_p.func_238421_b_(poses, "Настр.", 1787.0F, 29.0F, -1);
				AbstractGui.func_238467_a_(poses, 1848, 0, 1920, 72, -576048316);
				mc.field_71466_p.func_238421_b_(poses, "x", 1880.0F, 29.0F, -1);
				IBrowser browser = this.tabs.isEmpty() ? null : this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1))).browser;
				BrowserOverlay.Tab activeTab = this.tabs.isEmpty() ? null : this.tabs.get(Math.max(0, Math.min(this.activeIndex, this.tabs.size() - 1)));
				// With no browser or no texture yet, the page area shows the tab's status text
				// centred.
				if (browser == null || browser.getTextureID() <= 0) {
					AbstractGui.func_238467_a_(poses, 0, 72, 1920, 1080, theme.pageBackgroundColor);
					String label = activeTab == null ? "Нет вкладок" : activeTab.status;
					int width = mc.field_71466_p.func_78256_a(label);
					mc.field_71466_p.func_238405_a_(poses, label, (float)((1920 - width) * 0.5D), 576.0F, theme.textColor);
				} else {
					RenderSystem.enableTexture();
					RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
					browser.draw(poses, 0.0D, 1080.0D, 1920.0D, 72.0D);
					// A banner with the status covers the top of the page until loading finishes.
					if (!activeTab.loaded) {
						AbstractGui.func_238467_a_(poses, 28, 96, 1892, 150, theme.panelColor);
						mc.field_71466_p.func_238405_a_(poses, activeTab.status, 48.0F, 117.0F, theme.textColor);
					}

				}

				if (this.settingsOpen) {
					this.drawSettings(poses, mc);
				}
			} finally {
				// The pose is popped and GL state restored even when drawing throws.
				poses.func_227865_b_();
				RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
				RenderSystem.depthMask(depthMask);
				restore(GL11.GL_BLEND, blend);
				restore(GL11.GL_DEPTH_TEST, depth);
				restore(GL11.GL_CULL_FACE, cull);
			}

	}

		private void drawSettings(MatrixStack poses, Minecraft mc) {
			BrowserOverlay.Theme theme = this.getTheme();
			int left = 1330;
			AbstractGui.func_238467_a_(poses, left, 72, 1920, 1080, theme.panelColor);
			int textColor = theme.textColor;
			int mutedTextColor = theme.secondaryTextColor;
			mc.field_71466_p.func_238405_a_(poses, "Настройки браузера", left + 28, 88.0F, textColor);
			AbstractGui.func_238467_a_(poses, left + 24, 112, 1896, 166, theme.buttonColor);
			mc.field_71466_p.func_238421_b_(poses, "Тема: " + theme.name + " (нажмите для смены)", left + 46, 133.0F, textColor);
			AbstractGui.func_238467_a_(poses, left + 24, 178, 1896, 232, theme.buttonColor);
			mc.field_71466_p.func_238421_b_(poses, "Очистить файлы cookie", left + 46, 199.0F, textColor);
			AbstractGui.func_238467_a_(poses, left + 24, 244, 1896, 292, theme.buttonColor);
			mc.field_71466_p.func_238421_b_(poses, "Очистить журнал", left + 46, 262.0F, textColor);
			mc.field_71466_p.func_238421_b_(poses, "Журнал", left + 28, 306.0F, mutedTextColor);
			List<BrowserOverlay.HistoryEntry> history = BrowserOverlay.INSTANCE.history;
			int first = this.historyPage * 10;
			// Shows up to 10 entries from the current page; a page past the end shows none.
			int visible = Math.min(10, Math.max(0, history.size() - first));

			for(int index = 0; index < visible; ++index) {
				BrowserOverlay.HistoryEntry entry = history.get(first + index);
				int y = 330 + index * 58;
				AbstractGui.func_238467_a_(poses, left + 24, y, 1896, y + 50, theme.historyItemColor);
				String title = entry.title.isEmpty() ? BrowserOverlay.compactUrl(entry.url) : entry.title;
				if (title.length() > 62) {
					title = title.substring(0, 59) + "...";
				}

				mc.field_71466_p.func_238421_b_(poses, title, left + 42, y + 11, textColor);
				mc.field_71466_p.func_238421_b_(poses, BrowserOverlay.compactUrl(entry.url), left + 42, y + 29, mutedTextColor);
			}

			if (history.isEmpty()) {
				mc.field_71466_p.func_238421_b_(poses, "История пока пуста", left + 42, 342.0F, mutedTextColor);
			}

			// Uses the same page-count formula as clickBrowserSettings, so the indicator matches
			// the paging buttons.
			int pageCount = Math.max(1, (history.size() + 10 - 1) / 10);
			AbstractGui.func_238467_a_(poses, left + 24, 920, 1615, 974, theme.buttonColor);
			AbstractGui.func_238467_a_(poses, 1635, 920, 1896, 974, theme.buttonColor);
			mc.field_71466_p.func_238421_b_(poses, "< Назад", left + 48, 941.0F, textColor);
			mc.field_71466_p.func_238421_b_(poses, "Далее >   " + (this.historyPage + 1) + "/" + pageCount, 1670.0F, 941.0F, textColor);
	}

		private static String describeError(Throwable error) {
			String message = error.getMessage();
			if (message == null || message.trim().isEmpty()) {
				message = error.getClass().getSimpleName();
			}

			String clean = message.replace('\n', ' ').replace('\r', ' ').trim();
			// Messages are kept to one line and 90 characters; a blank message falls back to the
			// exception's class name.
			return clean.length() > 90 ? clean.substring(0, 87) + "..." : clean;
	}

		private void close() {
			for(BrowserOverlay.Tab tab : this.tabs) {
				BrowserOverlay.shutdownBrowser(tab.browser);
				// Browsers are shut down and cleared before the tab list is emptied, so no tab
				// keeps a closed browser.
				tab.browser = null;
			}

			this.tabs.clear();
			this.focused = false;
	}

		private static void restore(int capability, boolean value) {
			// Sets a GL capability back to the state recorded before drawing.
			if (value) {
				GL11.glEnable(capability);
		} else {
				GL11.glDisable(capability);
		}

	}
	}

	/**
	 * x and y are surface pixels including the header, so page coordinates subtract 72. EMPTY has
	 * no window and infinite distance.
	 */
	private static final class Hit {
		private static final BrowserOverlay.Hit EMPTY = new BrowserOverlay.Hit(null, -1, -1, Double.POSITIVE_INFINITY);
		private final BrowserOverlay.BrowserWindow window;
		private final int x;
		private final int y;
		private final double distance;
		private final boolean hit;

		private Hit(BrowserOverlay.BrowserWindow window, int x, int y, double distance) {
			this.window = window;
			this.x = x;
			this.y = y;
			this.distance = distance;
			// Only a hit with a window counts as a hit.
			this.hit = window != null;
	}
	}

	/**
	 * Immutable; title changes replace the entry in the list instead of editing it.
	 */
	private static final class HistoryEntry {
		private final String url;
		private final String title;
		private final long timestamp;

		private HistoryEntry(String url, String title, long timestamp) {
			this.url = url;
			this.title = title;
			this.timestamp = timestamp;
	}
	}

	private static final class Tab {
		private final String startUrl;
		private IBrowser browser;
		/**
		 * Volatile fields are rewritten from tick-side events and read while drawing.
		 */
		private volatile String status;
		private volatile boolean loaded;
		private volatile boolean editable;
		private volatile String pageTitle;
		private volatile String currentUrl;

		private Tab(String url) {
			this.status = "Подготовка Chromium...";
			this.pageTitle = "";
			this.currentUrl = "";
			// The requested URL passes through safeUrl once, and the result is what the browser
			// first loads.
			this.startUrl = BrowserOverlay.safeUrl(url);
	}
	}
}
