/*
 * Immutable record of one chat line with its epoch-millisecond time and a direction prefix, able
 * to render itself as a timestamped string.
 */
package ru.brivenix.chat;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public final class ChatMessage {
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    private final long timestampMillis;
    private final String direction;
    private final String message;

    public ChatMessage(long timestampMillis, String direction, String message) {
        this.timestampMillis = timestampMillis;
        // Null direction and message become empty strings, so formatted() never prints "null".
        this.direction = direction == null ? "" : direction;
        this.message = message == null ? "" : message;
    }

    public long timestamp() {
        return timestampMillis;
    }

    public String direction() {
        return direction;
    }

    public String message() {
        return message;
    }

    public String formatted() {
        // The system default time zone is used, so the same message can show a different clock
        // time on another machine; direction is joined to message with no separator, so any
        // spacing must be part of direction.
        String time = TIMESTAMP_FORMAT.format(Instant.ofEpochMilli(timestampMillis).atZone(ZoneId.systemDefault()));
        return "[" + time + "] " + direction + message;
    }
}
