/*
 * Plays the in-game browser panel through host commands in a fresh world. Caps Lock opens the
 * panel, and the player is moved so that the crosshair lands on a chosen pixel of the 1920x1080
 * panel surface. The tests then check what the mod draws, the input and scripts each browser
 * recorded, and the files it writes. Every test starts from a reset config and a rejoined world,
 * because changing worlds closes every window. restore puts the world state back as it was before
 * the class ran.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLPaths;
import net.montoyo.mcef.MCEF;

import org.cef.CefClient;
import org.cef.browser.CefBrowserOsr;
import org.cef.callback.CefDownloadItemCallback;
import org.cef.handler.CefDownloadHandler;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharModsCallback;

import ru.brivenix.settings.ConfigManager;
import stubs.host.Host;

// The in-game browser, played from the mod's start: Caps Lock in a world, the crosshair on the
// 1920x1080 panel (72-pixel header), clicks, wheel and keys. The stand-in browser records the input and scripts it gets.
class BrowserOverlayTest {
   /**
    * Every new tab shows this label, so counting its draws counts the tabs.
    */
   private static final String NEW_TAB = "Новая вкладка";
   private static Host host;
   /**
    * Records whether a world was loaded before this class ran, so restore can rejoin it.
    */
   private static boolean wasInWorld;

   @BeforeAll
   static void start() {
      host = Host.shared();
      wasInWorld = host.minecraft().field_71441_e != null;
   }

   /** A fresh world (changing worlds closes every window), the player at the join point looking ahead. */
   @BeforeEach
   void freshWorld() {
      // Config, open screen and world are all reset, so settings and panels from an earlier test
      // cannot carry over.
      ConfigManager.reset();
      host.minecraft().func_147108_a(null);
      if (host.minecraft().field_71441_e != null) run("leave");
      run("tick", "join", "tick 2");
   }

   @AfterAll
   static void restore() {
      ConfigManager.reset();
      host.minecraft().func_147108_a(null);
      run("leave", "tick");
      if (wasInWorld) run("join", "tick");
   }

   private static String run(String... commands) {
      // Runs the commands in order through the player-side host and returns their output.
      return ru.brivenix.hud.HostPlayer.run(commands);
   }


   /** Caps Lock, then ticks until the first tab's page has loaded. */
   private static CefBrowserOsr openPanel() {
      // Two ticks let the first tab's start page finish loading before it is inspected.
      run("key CAPS_LOCK", "tick 2");
      assertEquals(1, CefBrowserOsr.openBrowsers().size());
      return CefBrowserOsr.openBrowsers().get(0);
   }

   /** Moves the player (looking straight ahead, as at the join point) so the crosshair hits surface pixel (x, y). */
   private static void aim(int x, int y) {
      // The panel spans 5.6 by 3.15 blocks and is centred on the join point. For pixel (0, 0): dx
      // = -(0.00026 - 0.5) * 5.6 ≈ 2.8 and dy ≈ 0.5 * 3.15 ≈ 1.57. Surface x grows against world
      // x, hence the minus sign.
      double dx = -((x + 0.5) / 1920.0 - 0.5) * 5.6, dy = (0.5 - (y + 0.5) / 1080.0) * 3.15;
      // Locale.ROOT keeps a decimal point rather than a comma, so the move command always parses.
      // The angles stay 0, so the look remains straight ahead.
      run(String.format(Locale.ROOT, "move %.5f %.5f 0.5 0 0", 0.5 + dx, 64.0 + dy), "tick");
   }

   private static void clickAt(int x, int y) {
      aim(x, y);
      // With no screen open, the click coordinates are ignored and the crosshair decides what is
      // hit.
      run("click 0 0", "tick");
   }

   /**
    * Returns the draws whose text matches exactly, so the size of the list counts labels, tabs or
    * buttons.
    */
   private static List<FontRenderer.Drawn> drawn(String text) {
      List<FontRenderer.Drawn> found = new ArrayList<>();
      for (FontRenderer.Drawn d : FontRenderer.drawn()) {
         if (d.text.equals(text)) found.add(d);
      }
      return found;
   }

   private static boolean shown(String prefix) {
      return FontRenderer.drawn().stream().anyMatch(d -> d.text.startsWith(prefix));
   }

   private static String last(List<String> lines) {
      // An empty list gives "", so a contains() check fails cleanly instead of throwing.
      return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
   }

   /** Ticks (with the real second the panel waits between browser creations) until n browsers are open. */
   private static void awaitBrowsers(int n) throws InterruptedException {
      // Waits at most 40 rounds of 100 ms, about four seconds, before the count is asserted.
      for (int i = 0; i < 40 && CefBrowserOsr.openBrowsers().size() < n; i++) {
         Thread.sleep(100);
         run("tick");
      }
      assertEquals(n, CefBrowserOsr.openBrowsers().size());
   }

   /** Characters as the window delivers them with no screen open (the host's `type` needs a screen). */
   private static void typeInWorld(String text) {
      long window = host.minecraft().func_228018_at_().func_198092_i();
      // Setting the callback to null hands back the installed one; each code point is then passed
      // to it directly with no modifiers.
      GLFWCharModsCallback chars = GLFW.glfwSetCharModsCallback(window, null);
      try {
         text.codePoints().forEach(c -> chars.invoke(window, c, 0));
      } finally {
         // Reinstalled in finally, so the game keeps receiving characters even if one call throws.
         GLFW.glfwSetCharModsCallback(window, chars);
      }
   }

   @Test
   void capsLockInAWorldOpensAPanelInFrontOnTheStartPage() {
      // Caps Lock outside a world opens nothing; the panel is only created after joining.
      run("leave", "key CAPS_LOCK", "tick 2");
      assertTrue(CefBrowserOsr.openBrowsers().isEmpty(), "no panel outside a world");
      run("join", "tick");
      CefBrowserOsr page = openPanel();
      // The start page is a base64 data URL; the prefix is cut off before decoding.
      String html = new String(Base64.getDecoder().decode(page.getURL().substring("data:text/html;base64,".length())),
            StandardCharsets.UTF_8);
      assertTrue(html.contains("<h1>HOLY</h1>") && html.contains("action='https://www.google.com/search'"), html);
      assertEquals(1, drawn(NEW_TAB).size());
      for (String label : List.of("+", "Настр.", "x")) assertEquals(1, drawn(label).size(), label);
      // The status fills the page area, centred on the crosshair; the header is above it.
      FontRenderer.Drawn status = drawn("Страница загружена").get(0);
      // The page status sits within 0.3 of the crosshair on both axes, while the close "x" of the
      // header is drawn more than 1.3 above it.
      assertTrue(Math.abs(status.x) < 0.3 && Math.abs(status.y) < 0.3, status.toString());
      assertTrue(drawn("x").get(0).y > 1.3, drawn("x").toString());
      // The page got the font and the field-focus watcher.
      assertTrue(page.executedScripts().stream().anyMatch(s -> s.contains("__holyhelperInputWatch")), "watcher script");
      assertTrue(page.executedScripts().stream().anyMatch(s -> s.contains("holyhelper-page-theme")), "theme script");
   }

   @Test
   void typingASearchInTheStartPageFieldOpensIt() throws Exception {
      CefBrowserOsr page = openPanel();
      aim(960, 400);
      // The page reports a focused editable field through this console line; two ticks let the mod
      // pick it up.
      page.pageConsole("__HH_EDITABLE__:1");
      run("tick 2");
      typeInWorld("cat");
      run("key ENTER", "tick");
      // Aiming sends mouse moves, so these are filtered out before the key lines are checked.
      List<String> input = page.injectedInput().stream().filter(l -> !l.startsWith("move")).toList();
      // The typed characters arrive as code points 99, 97 and 116, one line per character in
      // order, with no modifiers.
      assertTrue(String.join("\n", input).contains("typed 99 key=99 mods=0\ntyped 97 key=97 mods=0\ntyped 116 key=116 mods=0"), input.toString());
      // Enter arrives both as key 257 carrying character 10 and as a typed character 10.
      assertTrue(input.contains("pressed 257 char=10 mods=0") && input.contains("typed 10 key=10 mods=0"), input.toString());
      // The page submits its form: the tab shows the address, and it is kept in the history.
      page.loadURL("https://www.google.com/search?q=cat");
      run("tick");
      assertTrue(shown("https://www.google.com/search"), "the tab shows the address");
      assertTrue(shown("Страница загружена"));
      Path file = FMLPaths.GAMEDIR.get().resolve("holyhelper").resolve("browser-history.tsv");
      // The split uses limit -1 so that empty trailing columns are kept; column 1 holds the base64
      // of the address.
      String[] first = Files.readAllLines(file, StandardCharsets.UTF_8).get(0).split("\t", -1);
      assertEquals("https://www.google.com/search?q=cat", new String(Base64.getDecoder().decode(first[1]), StandardCharsets.UTF_8));
   }

   @Test
   void keysReachThePageOnlyWhileAPageFieldHasFocus() {
      CefBrowserOsr page = openPanel();
      aim(960, 400);
      // With no field focused, Backspace and E stay with the game, so E opens the inventory and
      // nothing is pressed on the page.
      run("key BACKSPACE", "key E", "tick");
      assertTrue(host.minecraft().field_71462_r instanceof InventoryScreen, "E opens the inventory without a focused field");
      assertTrue(page.injectedInput().stream().noneMatch(l -> l.startsWith("pressed")), page.injectedInput().toString());
      host.minecraft().func_147108_a(null);
      page.pageConsole("__HH_EDITABLE__:1");
      // Once a field is focused, Backspace is injected into the page as key 259 with character 8,
      // and E no longer opens a screen.
      run("tick 2", "key BACKSPACE", "key E", "tick");
      assertNull(host.minecraft().field_71462_r, "E stays with the page field");
      assertTrue(page.injectedInput().contains("pressed 259 char=8 mods=0"), page.injectedInput().toString());
      // Escape blurs the field and gives the keys back (the pause menu it opened is closed again).
      run("key ESCAPE", "tick");
      assertNull(host.minecraft().field_71462_r);
      assertTrue(last(page.executedScripts()).contains("document.activeElement.blur()"));
      // The input count is taken after Escape, so the next keys must add nothing to the page.
      int before = page.injectedInput().size();
      run("key BACKSPACE", "key E", "tick");
      assertTrue(host.minecraft().field_71462_r instanceof InventoryScreen);
      assertEquals(before, page.injectedInput().size());
   }

   @Test
   void mouseClicksAndScrollsReachThePageWhereTheCrosshairHits() {
      CefBrowserOsr page = openPanel();
      aim(400, 300);
      // Pixel (400, 300) becomes page point (400, 228) because of the 72-pixel header. Each press
      // carries a held-button flag in mods. A scroll of 1 is sent as a wheel delta of 100, and
      // -0.004 (-0.4 after scaling) becomes -1, so a tiny scroll still moves the page.
      run("click 0 0", "click 0 0 right", "scroll 0 0 1", "scroll 0 0 -0.004", "tick");
      List<String> input = page.injectedInput();
      for (String line : List.of("button 1 press 400 228 mods=1024 clicks=1", "button 1 release 400 228 mods=0 clicks=1",
            "button 3 press 400 228 mods=4096 clicks=1", "wheel 100 400 228 mods=0 amount=1", "wheel -1 400 228 mods=0 amount=1")) {
         assertTrue(input.contains(line), line + " in " + input);
      }
      // The wheel went to the page, so the hotbar stays on slot 0.
      assertEquals(0, host.minecraft().field_71439_g.field_71071_by.field_70461_c, "a scroll on the panel leaves the hotbar");
      // The header and the world beside the panel are not the page.
      int before = input.size();
      // y 30 lies in the header, and the move that follows takes the player 10 blocks to the side
      // of the panel.
      aim(1000, 30);
      run("click 0 0");
      run("move 10 64 0.5 0 0", "tick", "click 0 0", "scroll 0 0 1", "tick");
      assertTrue(page.injectedInput().stream().skip(before).noneMatch(l -> l.startsWith("button") || l.startsWith("wheel")),
            page.injectedInput().toString());
      // Off the panel, one notch up from slot 0 wraps the hotbar to slot 8.
      assertEquals(8, host.minecraft().field_71439_g.field_71071_by.field_70461_c, "off the panel the wheel turns the hotbar");
   }

   @Test
   void tabsAreAddedSwitchedAndClosedAndPopupsBecomeTabs() throws Exception {
      CefBrowserOsr first = openPanel();
      // At y 36, the middle of the header, x 300 is the '+' button while there is a single tab.
      clickAt(300, 36);
      assertEquals(2, drawn(NEW_TAB).size());
      assertTrue(shown("Подготовка Chromium..."), "the new tab is active, its page not made yet");
      clickAt(100, 36);
      assertTrue(shown("Страница загружена"), "the first tab is active again");
      // Browsers are created with a real second between them, so this waits instead of counting
      // them at once.
      awaitBrowsers(2);
      aim(960, 600);
      // pagePopup returning true means the mod took the popup; it opens as a third tab rather than
      // as a Chromium window.
      assertTrue(first.pagePopup("https://example.org/"), "the popup is not opened by Chromium itself");
      run("tick");
      assertEquals(3, drawn(NEW_TAB).size());
      awaitBrowsers(3);
      run("tick");
      assertEquals("https://example.org/", CefBrowserOsr.openBrowsers().get(2).getURL());
      assertEquals(1, drawn("https://example.org/").size());
      // x 1880 in the header is the close "x", which shuts the panel and every browser its tabs
      // own.
      clickAt(1880, 36);
      assertTrue(CefBrowserOsr.openBrowsers().isEmpty(), "closing the panel closes its tabs' browsers");
      assertTrue(drawn("Настр.").isEmpty());
   }

   // From six tabs on, '+' is drawn at x 1496..1552; a click there adds a tab.
   @Test
   void plusIsClickedWhereItIsDrawnWithSixOrMoreTabs() {
      openPanel();
      for (int tabs = 1; tabs < 7; tabs++) {
         FontRenderer.Drawn plus = drawn("+").get(0);
         // Clicks at the x where '+' was actually drawn, for 1 to 6 tabs, so the hit area and the
         // drawing must stay in step.
         clickAt((int) plus.rawX, 36);
         assertEquals(tabs + 1, drawn(NEW_TAB).size(), "after clicking '+' drawn at " + plus.rawX);
      }
   }

   /** Frames a fiftieth of a second apart, so the smoothed panel has settled where it goes. */
   private static void settle() throws InterruptedException {
      // 25 frames 20 ms apart give the smoothing about half a second to settle.
      for (int i = 0; i < 25; i++) {
         Thread.sleep(20);
         run("tick");
      }
   }

   @Test
   void thePanelMovesByItsHeaderAndZoomsWithTheWheel() throws InterruptedException {
      openPanel();
      aim(1200, 36);
      float x = drawn("x").get(0).x;
      // Held on the empty header, the panel follows the look; the grabbed point stays under the crosshair.
      MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent(0, GLFW.GLFW_PRESS));
      // The player steps aside and turns 30 degrees, yet the header stays at the same x relative
      // to the crosshair.
      run("move -3 64 0.5 30 0");
      settle();
      assertEquals(x, drawn("x").get(0).x, 0.1, "follows while held");
      // Wheel out: at 15 blocks, beyond the draw distance, the panel is gone; back in, it returns.
      run("scroll 0 0 40");
      settle();
      assertTrue(drawn("x").isEmpty(), "zoomed beyond 15 blocks");
      run("scroll 0 0 -40");
      settle();
      assertEquals(x, drawn("x").get(0).x, 0.1);
      MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent(0, GLFW.GLFW_RELEASE));
      run("move -3 64 0.5 90 0", "tick 5");
      // After release, turning to 90 degrees shifts the panel by more than one unit on screen.
      assertTrue(Math.abs(drawn("x").get(0).x - x) > 1.0, "stays put once let go: " + drawn("x"));
   }

   @Test
   void settingsChangeTheThemeClearCookiesAndListTheHistory() {
      CefBrowserOsr page = openPanel();
      // x 1800 in the header opens the settings, and (1500, 260) opens the empty history.
      clickAt(1800, 36);
      clickAt(1500, 260);
      assertTrue(shown("История пока пуста"));
      page.loadURL("https://a.example/");
      page.loadURL("https://b.example/");
      run("tick");
      // History rows are drawn at x 1372, newest first. Each entry gives two strings there, and
      // both are its address in this case.
      List<String> rows = FontRenderer.drawn().stream().filter(d -> d.rawX == 1372).map(d -> d.text).toList();
      assertEquals(List.of("https://b.example/", "https://b.example/", "https://a.example/", "https://a.example/"), rows);

      assertTrue(shown("Тема: тёмная"));
      // y 140 switches the theme, and the page is sent a script that sets the light colour scheme.
      clickAt(1500, 140);
      assertTrue(shown("Тема: светлая"));
      assertTrue(last(page.executedScripts()).contains("d.style.colorScheme='light'"), last(page.executedScripts()));
      clickAt(1500, 200);
      assertTrue(shown("Файлы cookie очищаются"));

      // The "Журнал" heading above the first row opens nothing.
      clickAt(1500, 310);
      assertEquals("https://b.example/", page.getURL());
      assertTrue(shown("Настройки браузера"));
      // 330 + 58 + 20 = 408 lands one 58-pixel row below the first, on the older a.example entry.
      clickAt(1500, 330 + 58 + 20);
      assertEquals("https://a.example/", page.getURL());
      assertFalse(shown("Настройки браузера"), "a row reopens its page and closes the settings");
   }

   // The status names the failed address, then the error.
   @Test
   void aLoadErrorShowsTheAddressThenTheError() {
      CefBrowserOsr page = openPanel();
      page.loadURL("no-such-page");
      run("tick");
      assertTrue(shown("Ошибка загрузки: no-such-page — ERR_INVALID_URL: invalid URL"), FontRenderer.drawn().toString());
   }

   @Test
   void leavingTheWorldClosesTheBrowserWindows() {
      openPanel();
      // A second Caps Lock with a panel already open adds a second browser.
      run("key CAPS_LOCK", "tick");
      assertEquals(2, CefBrowserOsr.openBrowsers().size());
      run("leave", "tick");
      assertTrue(CefBrowserOsr.openBrowsers().isEmpty());
      // Rejoining does not bring the panel back.
      run("join", "tick 2");
      assertTrue(drawn("Настр.").isEmpty());
   }

   // The host has no page-side download yet: the handler the mod put on MCEF's shared client is called as CEF would.
   @Test
   void aDownloadIsRefused() throws Exception {
      openPanel();
      // Reflection reads MCEF's private client and the download handler installed on it.
      Field clientField = MCEF.PROXY.getClass().getDeclaredField("cefClient");
      clientField.setAccessible(true);
      Field handlerField = CefClient.class.getDeclaredField("downloadHandler");
      handlerField.setAccessible(true);
      CefDownloadHandler handler = (CefDownloadHandler) handlerField.get(clientField.get(MCEF.PROXY));
      assertNotNull(handler);
      AtomicInteger cancelled = new AtomicInteger();
      // Every call the handler makes on this callback increments the counter.
      CefDownloadItemCallback callback = cancelled::incrementAndGet;
      handler.onBeforeDownload(CefBrowserOsr.openBrowsers().get(0), null, "file.zip", null);
      handler.onDownloadUpdated(CefBrowserOsr.openBrowsers().get(0), null, callback);
      // Exactly one call means the download was cancelled once and not allowed to continue.
      assertEquals(1, cancelled.get());
   }
}
