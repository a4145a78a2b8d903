/*
 * Unpacks a bundled Windows runtime of node.exe, host.js and tdjson.dll from the JAR into the
 * user's home directory, starts host.js under Node as a child process, and exchanges tab-separated
 * lines with it over stdin and stdout. Every field after the leading type word is Base64 of UTF-8
 * text. Public methods write commands, while daemon threads turn stdout lines into events that
 * callers drain with poll, keep a short stderr tail, report the exit and kill a child that never
 * sends BOOT. A generation counter, raised by a Windows start and by stop, tags each background
 * thread so that work from an older launch drops its output and never touches process or writer.
 */
package ru.brivenix.screen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Comparator;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class TdLibLauncher {
    private static final String RUNTIME_ZIP_PATH = "/assets/holyhelper/telegram/win-x64.zip";
    /**
     * Part of the cache directory name, so changing it makes the next start extract into a fresh
     * directory instead of reusing the old one.
     */
    private static final String RUNTIME_VERSION = "17";

    /**
     * Filled by the launcher, pump, watcher and watchdog threads and drained by poll without
     * taking the instance lock.
     */
    private final ConcurrentLinkedQueue<Event> events = new ConcurrentLinkedQueue<Event>();
    private Process process;
    private BufferedWriter writer;
    private long generation;
    /**
     * Set to -1 until a BOOT line arrives, so the watchdog treats no launch as booted yet.
     */
    private long bootedGeneration = -1L;

    /**
     * Returns at once; extraction and process start run on a daemon thread because unpacking the
     * archive can take a while. The queue is cleared so the caller sees only events of this
     * launch.
     */
    synchronized void start(int apiId, String apiHash) {
        closeProcess();
        events.clear();
        if (!System.getProperty("os.name", "").toLowerCase().contains("win")) {
            events.offer(new Event("ERROR", "", "Этап 1 Telegram собран для Windows x64", ""));
            return;
        }
        // The lambda captures this number, and every thread it spawns compares it with generation
        // before acting.
        final long gen = ++generation;
        events.offer(new Event("STATUS", "", "Подготовка Telegram runtime...", ""));
        Thread thread = new Thread(() -> launch(gen, apiId, apiHash), "HolyHelper-TDLib-launcher");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Each command method passes the current generation, and sendCommand drops the line when no
     * writer has been published yet, for example while launch is still extracting.
     */
    synchronized void answer(String callbackId, String payload) {
        sendCommand(generation, "ANSWER", callbackId, payload);
    }

    synchronized void open(String chatId) {
        sendCommand(generation, "OPEN", chatId);
    }

    synchronized void sync(String chatId) {
        sendCommand(generation, "SYNC", chatId);
    }

    synchronized void loadOlder(String chatId, String cursor) {
        sendCommand(generation, "OLDER", chatId, cursor);
    }

    synchronized void send(String chatId, String text, String options) {
        sendCommand(generation, "SEND", chatId, text, options);
    }

    /**
     * Width and height travel as decimal strings because every field on the wire is Base64 text.
     */
    synchronized void sendPhoto(String chatId, String filePath, String options, int width, int height, String replyToId) {
        sendCommand(generation, "PHOTO", chatId, filePath, options, Integer.toString(width),
            Integer.toString(height), replyToId);
    }

    synchronized void forward(String fromChatId, String toChatId, String messageIds) {
        sendCommand(generation, "FORWARD", fromChatId, toChatId, messageIds);
    }

    synchronized void download(String chatId, String messageId) {
        sendCommand(generation, "DOWNLOAD", chatId, messageId);
    }

    /**
     * writer becomes non-null only after launch publishes the child, and closeProcess or watchExit
     * clear it again.
     */
    synchronized boolean isRunning() {
        return process != null && process.isAlive() && writer != null;
    }

    /**
     * Returns null when no event is waiting.
     */
    Event poll() {
        return events.poll();
    }

    /**
     * Raising generation before closing makes the threads of the old child see themselves as
     * stale, so the exit caused by destroy is not reported as an error.
     */
    synchronized void stop() {
        generation++;
        closeProcess();
    }

    /**
     * Callers hold the lock. The CLOSE line asks the host to quit before destroy; write errors are
     * ignored because the pipe may already be broken.
     */
    private void closeProcess() {
        if (writer != null) {
            try {
                writer.write("CLOSE");
                writer.newLine();
                writer.flush();
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /**
     * Runs on the launcher thread. Generation is checked after extraction and again under the lock
     * before publishing, so a stop or restart during startup destroys the new child instead of
     * leaving it running unseen.
     */
    private void launch(long gen, int apiId, String apiHash) {
        Process child = null;
        try {
            Path runtimeDir = prepareRuntime();
            if (!isCurrent(gen)) {
                return;
            }
            Path node = nodeBinary(runtimeDir);
            // The data directory sits beside the runtime directory, so the wipe in prepareRuntime,
            // which only walks runtimeDir, never removes it.
            Path dataDir = runtimeDir.getParent().resolve("data");
            Files.createDirectories(dataDir);
            ProcessBuilder builder = new ProcessBuilder(node.toString(),
                runtimeDir.resolve("host.js").toString());
            builder.directory(runtimeDir.toFile());
            // stderr stays separate so its lines are kept as diagnostics rather than parsed as
            // events.
            builder.redirectErrorStream(false);
            child = builder.start();
            final BufferedWriter childWriter = new BufferedWriter(new OutputStreamWriter(
                child.getOutputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                if (gen != generation) {
                    child.destroy();
                    return;
                }
                process = child;
                writer = childWriter;
            }
            // Written by the stderr pump and read by watchExit on another thread, hence a
            // concurrent deque.
            ConcurrentLinkedDeque<String> stderrTail = new ConcurrentLinkedDeque<String>();
            pumpStream(child.getInputStream(), false, gen, stderrTail);
            pumpStream(child.getErrorStream(), true, gen, stderrTail);
            watchExit(child, gen, stderrTail);
            watchBoot(child, gen);
            events.offer(new Event("STATUS", "", "Запуск TDLib...", ""));
            // CONFIG is the first command and carries the API id, the hash and the absolute data
            // directory path.
            sendCommand(gen, "CONFIG", Integer.toString(apiId), apiHash,
                dataDir.toAbsolutePath().toString());
        } catch (IOException | RuntimeException e) {
            // The child is destroyed on any failure, but the error is shown only if no newer start
            // or stop has happened.
            if (child != null) {
                child.destroy();
            }
            if (isCurrent(gen)) {
                events.offer(new Event("ERROR", "",
                    "Не удалось запустить TDLib: " + describeError(e), ""));
            }
        }
    }

    /**
     * One thread per stream; it ends at end of stream or, once stale, on the next line it reads.
     */
    private void pumpStream(InputStream stream, boolean stderr, long gen,
                            ConcurrentLinkedDeque<String> stderrTail) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!isCurrent(gen)) {
                        return;
                    }
                    if (stderr) {
                        if (!line.trim().isEmpty()) {
                            stderrTail.offerLast(line);
                            // Only the last eight non-blank stderr lines are kept; a ninth pushes
                            // out the oldest.
                            while (stderrTail.size() > 8) {
                                stderrTail.pollFirst();
                            }
                        }
                    } else {
                        handleLine(line, gen);
                    }
                }
            } catch (IOException e) {
                if (isCurrent(gen)) {
                    events.offer(new Event("ERROR", "",
                        "Связь с TDLib прервана: " + describeError(e), ""));
                }
            }
        }, stderr ? "HolyHelper-TDLib-stderr" : "HolyHelper-TDLib-events");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Any exit of a current child, even with code 0, is posted as an error. The last stderr line
     * becomes the detail, otherwise a hint about the C++ runtime is appended. process and writer
     * are cleared only if they still belong to this child, so a newer launch is left untouched.
     */
    private void watchExit(Process child, long gen, ConcurrentLinkedDeque<String> stderrTail) {
        Thread thread = new Thread(() -> {
            try {
                int code = child.waitFor();
                if (!isCurrent(gen)) {
                    return;
                }
                String detail = stderrTail.peekLast();
                String message = "TDLib завершился, код " + code;
                if (detail != null && !detail.trim().isEmpty()) {
                    message += ": " + detail.trim();
                } else {
                    message += ". Проверьте Visual C++ Runtime x64";
                }
                events.offer(new Event("ERROR", "", truncate(message, 220), ""));
                synchronized (this) {
                    if (gen == generation && process == child) {
                        process = null;
                        writer = null;
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "HolyHelper-TDLib-watcher");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Fifteen seconds after the child starts, a current child that has sent no BOOT line is
     * destroyed; watchExit then reports the exit as well.
     */
    private void watchBoot(Process child, long gen) {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(15000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            synchronized (this) {
                if (gen != generation || bootedGeneration == gen || process != child) {
                    return;
                }
            }
            events.offer(new Event("ERROR", "",
                "Node runtime не ответил за 15 секунд", ""));
            child.destroy();
        }, "HolyHelper-TDLib-boot-watchdog");
        thread.setDaemon(true);
        thread.start();
    }

    private void handleLine(String line, long gen) {
        // A limit of -1 keeps trailing empty fields, so "OPEN\t" yields two parts and one empty
        // argument.
        String[] parts = line.split("\\t", -1);
        if (parts.length == 0) {
            return;
        }
        // BOOT only marks this generation as booted for the watchdog; the line is still queued as
        // an ordinary event below.
        if ("BOOT".equals(parts[0])) {
            synchronized (this) {
                if (gen == generation) {
                    bootedGeneration = gen;
                }
            }
        }
        String[] args = new String[Math.max(0, parts.length - 1)];
        for (int i = 1; i < parts.length; i++) {
            // The type word stays as written and only the following fields are decoded.
            args[i - 1] = decodeBase64(parts[i]);
        }
        events.offer(new Event(parts[0], args));
    }

    /**
     * Synchronized so that lines from different callers never interleave on the child's stdin.
     */
    private synchronized void sendCommand(long gen, String type, String... values) {
        if (writer == null || gen != generation) {
            return;
        }
        try {
            writer.write(type);
            for (String value : values) {
                writer.write('\t');
                writer.write(encodeBase64(value));
            }
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            events.offer(new Event("ERROR", "",
                "Команда TDLib не отправлена: " + describeError(e), ""));
        }
    }

    /**
     * A complete earlier extraction is reused; otherwise the directory is wiped and the archive
     * unpacked again. The marker is written last, so an interrupted extraction is redone on the
     * next start.
     */
    private static Path prepareRuntime() throws IOException {
        Path runtimeDir = Paths.get(System.getProperty("user.home", "."),
            ".holyhelper", "telegram-runtime-" + RUNTIME_VERSION);
        Path marker = runtimeDir.resolve(".complete");
        if (Files.isRegularFile(marker) && Files.isRegularFile(nodeBinary(runtimeDir))
            && Files.isRegularFile(runtimeDir.resolve("host.js"))
            && Files.isRegularFile(runtimeDir.resolve("tdjson.dll"))) {
            return runtimeDir;
        }
        if (Files.exists(runtimeDir)) {
            try (Stream<Path> stale = Files.walk(runtimeDir)) {
                // Reverse order deletes children before their parents. Deletion errors are
                // ignored, and any leftover files are overwritten by REPLACE_EXISTING.
                stale.sorted(Comparator.reverseOrder()).forEach(item -> {
                    try {
                        Files.deleteIfExists(item);
                    } catch (IOException ignored) {
                    }
                });
            }
        }
        Files.createDirectories(runtimeDir);
        try (InputStream raw = TdLibLauncher.class.getResourceAsStream(RUNTIME_ZIP_PATH)) {
            if (raw == null) {
                throw new IOException("в JAR отсутствует нативный Telegram runtime");
            }
            try (ZipInputStream zip = new ZipInputStream(raw)) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Normalizing and then checking the prefix rejects entries such as "../x" that
                    // would land outside the runtime directory.
                    Path output = runtimeDir.resolve(entry.getName()).normalize();
                    if (!output.startsWith(runtimeDir)) {
                        throw new IOException("некорректный путь runtime");
                    }
                    if (entry.isDirectory()) {
                        Files.createDirectories(output);
                    } else {
                        Files.createDirectories(output.getParent());
                        // Copies only the bytes of the current entry, since the zip stream ends
                        // each entry before the next getNextEntry.
                        Files.copy(zip, output, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        if (!Files.isRegularFile(nodeBinary(runtimeDir))) {
            throw new IOException("в runtime отсутствует node.exe");
        }
        if (!Files.isRegularFile(runtimeDir.resolve("tdjson.dll"))) {
            throw new IOException("в runtime отсутствует tdjson.dll");
        }
        Files.write(marker, new byte[] {1});
        return runtimeDir;
    }

    /**
     * Prefers node.exe at the root and otherwise returns bin/node.exe even when that file is
     * missing, so callers check that the result exists.
     */
    private static Path nodeBinary(Path runtimeDir) {
        Path direct = runtimeDir.resolve("node.exe");
        return Files.isRegularFile(direct) ? direct : runtimeDir.resolve("bin").resolve("node.exe");
    }

    private synchronized boolean isCurrent(long gen) {
        return gen == generation;
    }

    private static String encodeBase64(String value) {
        return Base64.getEncoder().encodeToString((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Malformed Base64 becomes an empty string, so one bad field does not end the pump thread.
     */
    private static String decodeBase64(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Newlines become spaces and long text is cut, so a 150-character message becomes its first 97
     * characters plus "...", exactly 100.
     */
    private static String describeError(Throwable error) {
        String message = error.getMessage();
        if (message == null || message.trim().isEmpty()) {
            message = error.getClass().getSimpleName();
        }
        String clean = message.replace('\n', ' ').replace('\r', ' ').trim();
        return clean.length() > 100 ? clean.substring(0, 97) + "..." : clean;
    }

    /**
     * With maxLength 220, a 300-character message keeps 217 characters plus "...".
     */
    private static String truncate(String value, int maxLength) {
        String clean = value == null ? "" : value.replace('\n', ' ').replace('\r', ' ').trim();
        return clean.length() > maxLength
            ? clean.substring(0, maxLength - 3) + "..." : clean;
    }

    /**
     * Locally built events put their message at index 1, as in Event("ERROR", "", text, ""), so it
     * is read through secondArg.
     */
    static final class Event {
        final String type;
        final String firstArg;
        final String secondArg;
        final String thirdArg;
        final String[] args;

        Event(String type, String... args) {
            this.type = type;
            // A null array becomes empty, and argAt returns "" for any index outside the array, so
            // the three shortcut fields are never null for short events.
            this.args = args == null ? new String[0] : args;
            firstArg = argAt(0);
            secondArg = argAt(1);
            thirdArg = argAt(2);
        }

        String argAt(int index) {
            return index >= 0 && index < args.length ? args[index] : "";
        }
    }
}
