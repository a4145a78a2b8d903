/*
 * Checks the event timer panel through the shared host. Each test starts from reset settings with
 * the panel on, answers hidden and no time offset, in a joined world with no screen. Chat lines
 * fed in with receive are parsed into a countdown or a running state. The panel's colour and text
 * are then read from the next frame's drawn text. Hidden answers are cancelled out of chat, while
 * unrelated lines pass through and leave the panel as it was.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

import stubs.host.Host;

// The "EVENT TIMER" panel as a player sees it: the question sent after joining, the server's answer
// lines in chat, the panel's text and colour in the next frame.
class EventTimerTest {
   private static Host host;

   @BeforeAll
   static void start() {
      host = Host.shared();
   }

   // The panel off again, so no later test's world gets the question.
   @AfterAll
   static void panelOff() {
      ConfigManager.reset();
   }

   @BeforeEach
   void panelOn() {
      ConfigManager.reset();
      ClientSettings settings = ConfigManager.get();
      settings.setHudModuleEnabled(HudElement.EVENT, true);
      settings.setEventTimerHideResponses(true);
      settings.setEventTimerTimeOffset(0);
      host.minecraft().func_147108_a(null);
      if (host.minecraft().field_71441_e == null) run("join");
      run("tick");
   }

   @Test
   void asksOnceAfterJoining() {
      // Rejoining restarts the delay before the question: no /event after 90 ticks, exactly one by
      // 110 ticks, and none in the 200 ticks after that.
      run("leave");
      run("join");
      run("tick 90");
      assertFalse(run("sent").contains("/event"));
      run("tick 20");
      assertEquals("/event", run("sent").strip());
      run("tick 200");
      assertFalse(run("sent").contains("/event"), "an unanswered question is not repeated");
   }

   @Test
   void answersSetThePanelAndAreHidden() {
      assertTrue(run("receive §6Следующий ивент через §e12:34").contains("chat line cancelled"));
      // Only the leading digits are compared, so a countdown that has moved on by a second still
      // matches.
      assertTrue(panel().contains("#FF65E6A5 Через 12:3"), panel());

      // An offset of 30000 turns 12:34 into 13:04, so the offset acts as 30 seconds added to the
      // countdown.
      ConfigManager.get().setEventTimerTimeOffset(30000);
      assertTrue(panel().contains("#FF65E6A5 Через 13:0"), panel());
      ConfigManager.get().setEventTimerTimeOffset(0);

      run("receive Ивент начнётся через 45 сек.");
      // At 45 seconds the countdown colour changes from #FF65E6A5 to #FFFF5555.
      assertTrue(panel().contains("#FFFF5555 Через 0:4"), panel());

      run("receive Ивент начался!");
      assertTrue(panel().contains("#FFFF3F55 Ивент идёт"), panel());
      String chat = run("chat");
      assertFalse(chat.contains("Следующий ивент") || chat.contains("через 45") || chat.contains("Ивент начался"),
            "the answers stay out of chat: " + chat);

      // An ordinary line is neither cancelled nor able to reset the running state.
      assertFalse(run("receive Привет всем").contains("cancelled"));
      assertTrue(run("chat").contains("Привет всем"));
      assertTrue(panel().contains("Ивент идёт"), panel());
   }

   @Test
   void answersStayInChatWhenNotHidden() {
      ConfigManager.get().setEventTimerHideResponses(false);
      // With hiding off the answer is not cancelled and stays in chat, yet it still sets the
      // panel, and the hours-and-minutes form is parsed too.
      assertFalse(run("receive Ивент через 1 ч. 5 мин.").contains("cancelled"));
      assertTrue(run("chat").contains("Ивент через 1 ч. 5 мин."));
      assertTrue(panel().contains("#FF65E6A5 Через 1:0"), panel());
   }

   /**
    * Ticks once so the panel is redrawn with the latest state, then returns that frame's drawn
    * text.
    */
   private static String panel() {
      run("tick");
      return run("text");
   }

   /**
    * Goes through HostPlayer.run, so any error the host prints fails the test.
    */
   private static String run(String command) {
      return HostPlayer.run(command);
   }
}
