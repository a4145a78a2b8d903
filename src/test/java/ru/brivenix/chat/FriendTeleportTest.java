/*
 * Drives the host client to check that a teleport request is answered with /tpaccept only when
 * auto-accept is on, the requester is a friend and that friend is in the tab list. Each request
 * injects the chat line, runs one tick and reads the commands the client sent.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.brivenix.hud.HostPlayer.run;
import static ru.brivenix.hud.HostPlayer.sent;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.brivenix.hud.HostPlayer;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

// Automatic /tpaccept (ClientHooks) for a friend who is online, and no one else.
class FriendTeleportTest {
    @BeforeAll
    static void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        // Resets the tab list to the local player alone, so later tests don't see Steve and Alex
        // online.
        run("tab Player");
        HostPlayer.home();
    }

    private static List<String> request(String name) {
        run("receive " + name + " просит телепортироваться к Вам.", "tick");
        return sent();
    }

    @Test
    void acceptsOnlyAnOnlineFriendsRequestOncePerCooldown() {
        ClientSettings settings = ConfigManager.get();
        settings.addFriend("Steve");
        settings.addFriend("Bob");
        // Steve and Alex are online; Bob is a friend but absent, and Alex is online but no friend.
        run("tab Player Steve Alex");
        assertEquals(List.of(), request("Steve"), "auto-accept is off");

        settings.setFriendAutoTpAcceptEnabled(true);
        assertEquals(List.of("/tpaccept"), request("Steve"));
        assertEquals(List.of(), request("Alex"), "not a friend");
        assertEquals(List.of(), request("Bob"), "not online");
        // The passed name puts a quoted chat prefix at the start of the line, so the requester no
        // longer opens it.
        assertEquals(List.of(), request("<Alex> Steve"), "a player quoting the request");
        // Steve was accepted a moment ago, so the cooldown holds this request back.
        assertEquals(List.of(), request("Steve"), "again within 5 seconds");
    }
}
