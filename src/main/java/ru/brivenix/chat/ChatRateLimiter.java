/*
 * Detects repeated chat messages by keeping a queue of recent trimmed messages with their
 * timestamps. shouldBlock drops entries that have left the time window and counts identical texts,
 * and record appends to the queue. shouldBlockAndRecord combines the two, so only messages that
 * are let through get stored. All of these share the one history deque, and clear empties it.
 */
package ru.brivenix.chat;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ChatRateLimiter {
    /**
     * The oldest entry is at the front. evictExpired only inspects the front, so timestamps must
     * be recorded in non-decreasing order for expired entries to be removed.
     */
    private final Deque<Message> history = new ArrayDeque<Message>();

    public boolean shouldBlockAndRecord(String message,
                                        long timeMs,
                                        int maxIdenticalMessages,
                                        int windowSeconds) {
        // A blocked message is not recorded, so repeated blocked attempts do not keep the window
        // alive. For example, with max 2 and a 10 s window, "hi" at 0 ms and at 1000 ms both pass,
        // a third "hi" at 5000 ms is blocked, and at 10000 ms the first entry expires and "hi"
        // passes again.
        if (shouldBlock(message, timeMs, maxIdenticalMessages, windowSeconds)) {
            return true;
        }
        record(message, timeMs);
        return false;
    }

    public boolean shouldBlock(String message,
                               long timeMs,
                               int maxIdenticalMessages,
                               int windowSeconds) {
        String normalized = normalize(message);
        // Null and blank messages are never blocked, and record never stores them either.
        if (normalized.isEmpty()) {
            return false;
        }
        evictExpired(timeMs, windowSeconds);

        int identicalCount = 0;
        for (Message entry : history) {
            if (entry.text.equals(normalized)) {
                identicalCount++;
            }
        }
        // A max of zero or less is treated as 1, so a single earlier identical message within the
        // window is enough to block.
        return identicalCount >= Math.max(1, maxIdenticalMessages);
    }

    public void record(String message, long timeMs) {
        String normalized = normalize(message);
        if (!normalized.isEmpty()) {
            history.addLast(new Message(normalized, timeMs));
        }
    }

    public void clear() {
        history.clear();
    }

    private void evictExpired(long timeMs, int windowSeconds) {
        // Because of the <= below, an entry exactly windowSeconds old counts as expired. A window
        // of zero or less becomes one second.
        long cutoffMs = timeMs - Math.max(1, windowSeconds) * 1_000L;
        while (!history.isEmpty() && history.peekFirst().time <= cutoffMs) {
            history.removeFirst();
        }
    }

    private static String normalize(String message) {
        return message == null ? "" : message.trim();
    }

    private static final class Message {
        private final String text;
        private final long time;

        private Message(String text, long time) {
            this.text = text;
            this.time = time;
        }
    }
}
