/*
 * Drives the shared host through its text commands to check the event notifier, with the feature
 * switched on and other settings at their defaults. Pressing J sends nothing while no announcement
 * has been seen. A player's chat line of the same shape is ignored. After a server announcement,
 * the drawn text names the server and the command, and J sends exactly that command. Settings are
 * reset at the start and at the end, so later tests on the same host see defaults.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

import stubs.host.Host;

// An event announcement in chat, its notification, and the join key J.
class EventNotifierTest {
   @Test
   void announcementShowsAndJSendsItsCommand() {
      Host host = Host.shared();
      ConfigManager.reset();
      ConfigManager.get().expansion().setEnabled(SettingsStore.EVENT_NOTIFIER, true);
      host.minecraft().func_147108_a(null);
      if (host.minecraft().field_71441_e == null) run(host, "join");
      // The tick lets handlers see the new settings, and reading sent drains anything queued so
      // far, so later sent reads hold only what this test caused.
      run(host, "tick");
      run(host, "sent");

      run(host, "key J");
      run(host, "tick");
      assertEquals("", run(host, "sent").strip(), "J with no announcement sends nothing");

      // The same line written by a player, not by the server, is no announcement.
      MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(ChatType.CHAT,
            new StringTextComponent("<Bob> Ивент начался! Телепорт: /pay Bob 1000"), UUID.nameUUIDFromBytes("Bob".getBytes())));
      // That line was posted straight on the Forge bus as ChatType.CHAT with a sender UUID, so J
      // must still send nothing.
      run(host, "key J");
      run(host, "tick");
      assertEquals("", run(host, "sent").strip(), "a player's line is not sent");

      run(host, "receive Анархия #3 | Ивент «Сундук» начался! Телепорт: /an3");
      run(host, "tick");
      String text = run(host, "text");
      assertTrue(text.contains("Ивент: Анархия #3") && text.contains("/an3"), text);

      run(host, "key J");
      run(host, "tick");
      assertEquals("/an3", run(host, "sent").strip());
      ConfigManager.reset();
   }

   private static String run(Host host, String command) {
      String out = host.run(command);
      // Output that begins with "error", or has any line beginning with it, fails the test and
      // names the command that printed it.
      assertFalse(out.startsWith("error") || out.contains("\nerror"), command + ": " + out);
      return out;
   }
}
