package ru.brivenix.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;
import java.time.ZoneId;
import org.junit.jupiter.api.Test;

class ChatMessageTest {
    @Test
    void formatsAHistoryLineInLocalTime() {
        long time = LocalDateTime.of(2024, 3, 5, 17, 8, 9).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals("[05.03.2024 17:08:09] > /ah sell 5k", new ChatMessage(time, "> ", "/ah sell 5k").formatted());
        assertEquals("[05.03.2024 17:08:09] ", new ChatMessage(time, null, null).formatted());
    }
}
