/*
 * Checks TeleportRequestParser.requester, which pulls the requesting player's name out of a server
 * teleport message. The name must open a line, be followed by the exact request wording and be a
 * valid nickname. Anything else gives an empty Optional.
 */
package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;
import org.junit.jupiter.api.Test;

class TeleportRequestParserTest {
    @Test
    void requesterMustBeAValidNickStartingALine() {
        // The request can sit on any line of a multi-line message, and leading spaces before the
        // name are allowed.
        assertEquals(Optional.of("Alex"), TeleportRequestParser.requester(
                "[Телепорт]\n  Alex просит телепортироваться к Вам.\nПринять: /tpaccept"));
        // a player repeating the text in chat, or asking to pull you (tpahere), is not a request
        assertEquals(Optional.empty(), TeleportRequestParser.requester("<Mallory> Alex просит телепортироваться к Вам."));
        assertEquals(Optional.empty(), TeleportRequestParser.requester("Alex просит телепортировать Вас к себе."));
        // A seventeen-letter name is not accepted as a nickname.
        assertEquals(Optional.empty(), TeleportRequestParser.requester("ABCDEFGHIJKLMNOPQ просит телепортироваться к Вам."));
        // A name in Cyrillic letters is not accepted.
        assertEquals(Optional.empty(), TeleportRequestParser.requester("Игрок просит телепортироваться к Вам."));
        assertEquals(Optional.empty(), TeleportRequestParser.requester(null));
    }
}
