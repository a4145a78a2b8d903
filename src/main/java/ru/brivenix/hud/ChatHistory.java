/*
 * Keeps a rolling in-memory log of chat lines the player receives and sends, and can write what
 * remains to a text file. Forge handlers pass each line to add, which stamps it with the
 * wall-clock time and appends it at the tail. Every add, read and save first drops expired entries
 * from the head, and a tick handler prunes the log even while chat is idle. Public instance
 * methods are synchronized, so event threads and callers share the deque under the instance lock.
 */
package ru.brivenix.hud;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.minecraft.util.text.ChatType;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import ru.brivenix.chat.ChatMessage;

public final class ChatHistory {
    public static final ChatHistory INSTANCE = new ChatHistory();
    // 25 minutes
    public static final long RETENTION_MILLIS = 1500000L;

    private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    private static final Path directory = FMLPaths.GAMEDIR.get().resolve("holyhelper").resolve("chat-history");

    private final Deque<ChatMessage> entries = new ArrayDeque<>();
    private int tickCounter;

    private ChatHistory() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void onIncoming(ClientChatReceivedEvent event) {
        // Action-bar (GAME_INFO) messages are skipped. Receiving cancelled events at HIGHEST
        // priority means a message is logged even if another listener hides it.
        if (event.getType() == ChatType.GAME_INFO || event.getMessage() == null) return;
        add("Чат: ", event.getMessage().getString());
    }

    /**
     * LOWEST priority lets this see the text after other listeners have rewritten it, and
     * receiveCanceled records messages that were cancelled before sending.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onOutgoing(ClientChatEvent event) {
        String message = event.getMessage();
        if (message == null || message.trim().isEmpty()) return;
        add("Я: ", message);
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Only END-phase ticks count, so prune runs on every 100th client tick.
        if (++tickCounter < 100) return;
        tickCounter = 0;
        prune();
    }

    public synchronized void add(String prefix, String text) {
        if (text == null || text.trim().isEmpty()) return;
        long now = System.currentTimeMillis();
        entries.addLast(new ChatMessage(now, prefix, text.trim()));
        removeExpired(now);
    }

    public synchronized List<ChatMessage> entries() {
        removeExpired(System.currentTimeMillis());
        // The copy lets callers iterate while chat keeps arriving.
        return Collections.unmodifiableList(new ArrayList<>(entries));
    }

    public synchronized void clear() {
        entries.clear();
    }

    public synchronized void prune() {
        removeExpired(System.currentTimeMillis());
    }

    public synchronized Path save() throws IOException {
        removeExpired(System.currentTimeMillis());
        Files.createDirectories(directory);
        // The name has one-second resolution, and Files.write with no options truncates an
        // existing file, so two saves in the same second leave only the second.
        Path file = directory.resolve("chat-" + timeFormat.format(Instant.now().atZone(ZoneId.systemDefault())) + ".txt");
        List<String> lines = new ArrayList<>();
        lines.add("HolyHelper — история чата за последние 25 минут");
        lines.add("");
        for (ChatMessage message : entries) lines.add(message.formatted());
        Files.write(file, lines, StandardCharsets.UTF_8);
        return file;
    }

    public static Path directory() {
        return directory;
    }

    private void removeExpired(long now) {
        long threshold = now - RETENTION_MILLIS;
        // Example: now = 2,000,000 gives a threshold of 500,000; an entry at 499,999 is dropped
        // and one at 500,000 kept. The loop stops at the first entry inside the window.
        while (!entries.isEmpty() && entries.peekFirst().timestamp() < threshold) {
            entries.removeFirst();
        }
    }
}
