package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.brivenix.screen.AccountScreen;
import ru.brivenix.screen.SnakeScreen;

import stubs.host.Host;
import stubs.site.AccountSite;

// The site account as a player uses it: the address, login and password typed into AccountScreen,
// against the site's stand-in on loopback; then a finished Snake game's score.
class HolyHelperAccountTest {
   private static Host host;
   private static AccountSite site;

   @BeforeAll
   static void startSite() throws Exception {
      host = Host.shared();
      site = new AccountSite();
      site.start(0);
      site.addAccount("Steve", "steve@example.org", "secret");
      // A session left by an earlier run would skip the login form.
      if (HolyHelperAccount.INSTANCE.isLoggedIn()) {
         HolyHelperAccount.INSTANCE.logout((success, message) -> { });
         settle();
      }
   }

   @AfterAll
   static void stopSite() {
      host.minecraft().func_147108_a(null);
      site.stop();
   }

   @Test
   void logInCheckTheSessionAndLogOut() throws Exception {
      open();
      fill(0, "");
      fill(42, "Steve");
      fill(84, "secret");
      run("key ENTER");
      // Refused on the spot: no request was started.
      assertFalse(HolyHelperAccount.INSTANCE.isBusy());
      run("tick");
      assertTrue(text().contains("Неверный адрес сайта"), text());

      fill(0, "127.0.0.1:" + port());
      fill(84, "secret");
      run("key ENTER");
      assertFalse(HolyHelperAccount.INSTANCE.isBusy());
      run("tick");
      assertTrue(text().contains("Неверный адрес сайта"), text());
      assertEquals(0, site.sessionCount());

      fill(0, site.url());
      fill(84, "wrong");
      run("key ENTER");
      settle();
      assertTrue(text().contains(AccountSite.WRONG_PASSWORD), text());
      String widgets = run("screen");
      assertTrue(widgets.contains(site.url()) && widgets.contains("Steve"), widgets);
      assertFalse(HolyHelperAccount.INSTANCE.isLoggedIn());

      fill(84, "secret");
      run("key ENTER");
      settle();
      assertTrue(HolyHelperAccount.INSTANCE.isLoggedIn());
      assertTrue(text().contains("Выполнен вход: Steve"), text());
      // The session is kept for the next start, without the password.
      String stored = Files.readString(FMLPaths.CONFIGDIR.get().resolve("holyhelper-site.json"));
      assertTrue(stored.contains(site.url()) && stored.contains("Steve") && !stored.contains("secret"), stored);

      click(77, 136);
      settle();
      assertTrue(text().contains("Сессия действительна: Steve"), text());

      click(166 + 77, 136);
      settle();
      assertFalse(HolyHelperAccount.INSTANCE.isLoggedIn());
      assertEquals(0, site.sessionCount());
      assertTrue(run("screen").contains("Войти в аккаунт"));
      assertTrue(run("screen").contains(site.url()), "the address is kept for next time");

      // An address longer than a field's first 32 characters comes back whole.
      String longAddress = site.url() + "/holyhelper/site/api";
      fill(0, longAddress);
      fill(42, "Steve");
      fill(84, "secret");
      run("key ENTER");
      settle();
      open();
      widgets = run("screen");
      assertTrue(widgets.contains(longAddress), widgets);
   }

   @Test
   void aFinishedGameSendsItsScoreOnlyWhenLoggedIn() throws Exception {
      open();
      fill(0, site.url());
      fill(42, "steve@example.org");
      fill(84, "secret");
      run("key ENTER");
      settle();
      assertTrue(HolyHelperAccount.INSTANCE.isLoggedIn());

      int before = site.scores().size();
      playSnakeToTheEnd();
      List<AccountSite.Score> scores = site.scores();
      assertEquals(before + 1, scores.size());
      assertEquals("Steve", scores.get(scores.size() - 1).username());
      assertEquals("snake", scores.get(scores.size() - 1).game());

      HolyHelperAccount.INSTANCE.logout((success, message) -> { });
      settle();
      playSnakeToTheEnd();
      assertEquals(before + 1, site.scores().size());
   }

   private static void playSnakeToTheEnd() throws Exception {
      SnakeScreen snake = new SnakeScreen(null);
      host.minecraft().func_147108_a(snake);
      // The snake runs into a wall on its own; the score goes out at the end of the game.
      int sent = site.scores().size();
      for (int i = 0; i < 600 && site.scores().size() == sent; i++) {
         run("tick");
         if (i > 300) Thread.sleep(5);
      }
      settle();
   }

   private static void open() {
      host.minecraft().func_147108_a(new AccountScreen(null));
      run("tick");
   }

   // Clicks the field at this offset below the form's top, selects all and types the text.
   private static void fill(int offset, String value) {
      click(10, offset + 10);
      run("key LEFT_CONTROL down");
      run("key A");
      run("key LEFT_CONTROL up");
      if (value.isEmpty()) {
         run("key BACKSPACE");
      } else {
         run("type " + value);
      }
   }

   private static void click(int dx, int dy) {
      Screen screen = host.minecraft().field_71462_r;
      int left = screen.field_230708_k_ / 2 - 160;
      int top = Math.max(54, screen.field_230709_l_ / 2 - 92);
      run("click " + (left + dx) + " " + (top + dy));
   }

   // Ticks until the request is answered; the answer reaches the screen on the client thread.
   private static void settle() throws InterruptedException {
      for (int i = 0; i < 500 && HolyHelperAccount.INSTANCE.isBusy(); i++) {
         host.run("tick");
         Thread.sleep(10);
      }
      assertFalse(HolyHelperAccount.INSTANCE.isBusy(), "the site did not answer");
      host.run("tick");
   }

   private static int port() {
      return Integer.parseInt(site.url().substring(site.url().lastIndexOf(':') + 1));
   }

   private static String text() {
      return run("text");
   }

   private static String run(String command) {
      return HostPlayer.run(command);
   }
}
