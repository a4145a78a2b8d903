/*
 * Watches chat for golden-spawner announcements and records each one with its server, coordinates
 * and time. It also draws a lock countdown and the latest finds on the HUD. The client tick keeps
 * tracking on only while a player and a connection exist and the hw_helper expansion is enabled;
 * each switch-on reloads saved entries from a text file. Each tick also refreshes the online count
 * and the lock deadline. The chat handler adds new entries to the in-memory list and appends them
 * to that file, and the overlay handler draws from the list and the deadline, all only while
 * active is set.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;

public final class GoldenSpawnerTracker {
    public static final GoldenSpawnerTracker INSTANCE = new GoldenSpawnerTracker();

    private static final int SPAWNER_TIMEOUT_TICKS = 600;
    private static final int BASE_LOCK_SECONDS = 180;
    private static final int LOCK_SCALE_PLAYERS = 30;

    /**
     * Matches the listed Russian and English phrasings anywhere in the message, ignoring case.
     */
    private static final Pattern GOLD_SPAWNER_PATTERN = Pattern.compile(
            "(?:золотой спавнер|золотого спавнера|gold(?:en)? spawner)",
            Pattern.CASE_INSENSITIVE
    );
    /**
     * A bare triple such as "100, 64, -20" or "100/64/-20"; separators are a comma or slash with
     * optional spaces.
     */
    private static final Pattern COORDS_PATTERN = Pattern.compile(
            "[-]?\\d+\\s*[,\\/]\\s*[-]?\\d+\\s*[,\\/]\\s*[-]?\\d+"
    );
    /**
     * A labeled form such as "X=100 Y:64 z -20"; each label may be followed by =, : or spaces, and
     * any text may sit between the three parts.
     */
    private static final Pattern LABELED_COORDS_PATTERN = Pattern.compile(
            "x[=:\\s]*([-]?\\d+).*?y[=:\\s]*([-]?\\d+).*?z[=:\\s]*([-]?\\d+)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Oldest first, in file order and then in order of arrival from chat; the overlay shows the
     * tail.
     */
    private final List<SpawnerEntry> spawners = new ArrayList<>();
    /**
     * Gates rendering and chat parsing; a change from false to true triggers a reload from disk.
     */
    private boolean active;
    /**
     * Null when the directory or file could not be prepared, which turns saving off.
     */
    private Path saveFile;
    /**
     * Epoch milliseconds when the lock ends; 0 means not computed yet.
     */
    private long lockUntil;
    private int onlineCount;

    private GoldenSpawnerTracker() {
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Leaving the world or losing the connection clears active, so coming back later reloads
        // the saved list.
        if (mc.field_71439_g == null || mc.func_147114_u() == null) {
            this.active = false;
            return;
        }
        boolean enabled = ConfigManager.get().expansion().enabled("hw_helper");
        if (!enabled) {
            this.active = false;
            return;
        }
        if (!this.active) {
            this.active = true;
            this.loadSpawners(mc);
        }
        // The size of this collection is used as the online count shown on the HUD.
        int count = mc.func_147114_u().func_175106_d().size();
        // Recomputing restarts the countdown from now, so every change in the count resets the
        // deadline. While the count stays steady, the deadline is kept.
        if (count != this.onlineCount || this.lockUntil == 0L) {
            this.onlineCount = count;
            this.lockUntil = this.computeLockDeadline(count);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71474_y.field_74319_N) return;
        if (!this.active) return;
        MatrixStack ms = event.getMatrixStack();
        this.drawLockTimer(ms, mc);
        this.drawRecentSpawners(ms, mc);
    }

    /**
     * HIGHEST priority makes this run before lower-priority handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onChatReceived(ClientChatReceivedEvent event) {
        if (!this.active) return;
        // Removes § formatting codes so the patterns see plain text.
        String plain = event.getMessage().getString().replaceAll("§[0-9a-fklmnor]", "");
        Matcher m = GOLD_SPAWNER_PATTERN.matcher(plain);
        if (m.find()) {
            String coords = this.extractCoords(plain);
            Minecraft mc = Minecraft.func_71410_x();
            // Stays empty when there is no current server data.
            String server = "";
            if (mc.func_147104_D() != null) {
                server = mc.func_147104_D().field_78845_b;
            }
            // Coordinates fall back to a placeholder when none are found; the time is local
            // wall-clock time in day.month.year hour:minute:second form.
            SpawnerEntry entry = new SpawnerEntry(
                    server,
                    (coords.isEmpty() ? "не определены" : coords),
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")),
                    plain
            );
            this.spawners.add(entry);
            this.saveSpawner(entry);
            // The confirmation is shown only to the local player and is skipped if the player is
            // gone.
            if (mc.field_71439_g != null) {
                mc.field_71439_g.func_146105_b(new StringTextComponent(
                        "\u00a76[HWHelper] \u00a7eЗафиксирован золотой спавнер! \u00a7fКоординаты: \u00a7b" + entry.coords
                ), false);
            }
        }
    }

    // Lock time shrinks as more players are online, down to 5% of the variable part
    private long computeLockDeadline(int players) {
        // Examples: 0 players gives load 1 and 180 + 420 = 600 s; 15 players gives load 0.5 and
        // 390 s; 30 or more hit the 0.05 floor, giving 180 + 21 = 201 s.
        float load = Math.max(0.05f, 1.0f - (float) players / LOCK_SCALE_PLAYERS);
        int durationSeconds = (int) (BASE_LOCK_SECONDS + 420.0f * load);
        return System.currentTimeMillis() + (long) durationSeconds * 1000L;
    }

    private String extractCoords(String text) {
        // The labeled form is tried first and rejoined as "x, y, z", so "X=100 Y=64 Z=-20" yields
        // "100, 64, -20".
        Matcher labeled = LABELED_COORDS_PATTERN.matcher(text);
        if (labeled.find()) {
            return labeled.group(1) + ", " + labeled.group(2) + ", " + labeled.group(3);
        }
        Matcher compact = COORDS_PATTERN.matcher(text);
        if (compact.find()) {
            // The bare form keeps its own separators with whitespace removed, so "100 / 64 / -20"
            // becomes "100/64/-20". An empty result means neither form matched.
            return compact.group().replaceAll("\\s+", "");
        }
        return "";
    }

    private void drawLockTimer(MatrixStack ms, Minecraft mc) {
        int screenW = mc.func_228018_at_().func_198107_o();
        mc.func_228018_at_().func_198087_p();
        // The timer text is right-aligned 6 px from the right edge and 30 px from the top.
        int x = screenW - 6;
        int y = 30;
        // Remaining time is clamped at zero, so an expired lock shows 0s rather than a negative
        // value.
        long remainMs = Math.max(0L, this.lockUntil - System.currentTimeMillis());
        long totalSec = remainMs / 1000L;
        long totalMinutes = totalSec / 60L;
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        long secs = totalSec % 60L;
        String timer;
        // Only the largest non-zero units are shown: 390000 ms is 390 s, or 6 minutes 30 seconds,
        // so it is formatted with minutes and seconds only.
        if (hours > 0L) {
            timer = String.format("\u0417\u0430\u043c\u043e\u043a: %dh %dm %ds", hours, minutes, secs);
        } else if (minutes > 0L) {
            timer = String.format("\u0417\u0430\u043c\u043e\u043a: %dm %ds", minutes, secs);
        } else {
            timer = String.format("\u0417\u0430\u043c\u043e\u043a: %ds", secs);
        }
        int tw = mc.field_71466_p.func_78256_a(timer);
        int tx = x - tw;
        // A semi-transparent backdrop padded 4 px around the timer text.
        AbstractGui.func_238467_a_(ms, tx - 4, y - 2, x + 4, y + 11, 0x80000000);
        mc.field_71466_p.func_238405_a_(ms, timer, tx, y, 0xFFE0B0);

        String online = "Онлайн: " + this.onlineCount;
        mc.field_71466_p.func_78256_a(online);
        AbstractGui.func_238467_a_(ms, tx - 4, y + 11, x + 4, y + 24, 0x60000000);
        // The online line starts at the timer's left edge so the two line up, and sits 12 px
        // lower.
        mc.field_71466_p.func_238405_a_(ms, online, tx, y + 12, 0xAAAAAA);
    }

    private void drawRecentSpawners(MatrixStack ms, Minecraft mc) {
        if (this.spawners.isEmpty()) return;
        mc.func_228018_at_().func_198107_o();
        int screenH = mc.func_228018_at_().func_198087_p();
        int x = 6;
        int y = screenH - 6;
        // Up to the three newest entries are drawn from the bottom-left upwards, 11 px per line,
        // with the newest lowest.
        int count = Math.min(3, this.spawners.size());
        for (int i = 0; i < count; ++i) {
            SpawnerEntry entry = this.spawners.get(this.spawners.size() - 1 - i);
            String text = entry.time + " | " + entry.coords;
            y -= 11;
            mc.field_71466_p.func_238405_a_(ms, text, x, y, 0xFFD700);
        }
    }

    private void loadSpawners(Minecraft mc) {
        // Clearing first stops a reload from duplicating entries already held in memory.
        this.spawners.clear();
        try {
            Path dir = Paths.get(mc.field_71412_D.getAbsolutePath(), "holyhelper");
            Files.createDirectories(dir);
            this.saveFile = dir.resolve("golden_spawners.txt");
            if (Files.exists(this.saveFile)) {
                List<String> lines = Files.readAllLines(this.saveFile);
                for (String line : lines) {
                    if (line.trim().isEmpty()) continue;
                    // Lines have the form server|coords|time|raw. The limit of 4 keeps any |
                    // inside the raw message in the last part, and lines with fewer than three
                    // parts are skipped.
                    String[] parts = line.split("\\|", 4);
                    if (parts.length >= 3) {
                        this.spawners.add(new SpawnerEntry(
                                parts[0].trim(),
                                parts[1].trim(),
                                parts[2].trim(),
                                parts.length > 3 ? parts[3].trim() : ""
                        ));
                    }
                }
            }
        } catch (IOException e) {
            // Any failure to create the directory or read the file disables saving until the next
            // activation; entries already parsed stay in the list.
            this.saveFile = null;
        }
    }

    private void saveSpawner(SpawnerEntry entry) {
        if (this.saveFile == null) return;
        // The file opens in append mode, so each find adds one line; write errors are ignored, and
        // the entry then exists only in memory.
        try (PrintWriter writer = new PrintWriter(new FileWriter(this.saveFile.toFile(), true))) {
            writer.println(entry.server + "|" + entry.coords + "|" + entry.time + "|" + entry.rawMessage);
        } catch (IOException ignored) {
        }
    }

    /**
     * One recorded find, held as the strings that are written to and read from the save file.
     */
    public static final class SpawnerEntry {
        public final String server;
        public final String coords;
        public final String time;
        public final String rawMessage;

        SpawnerEntry(String server, String coords, String time, String rawMessage) {
            this.server = server;
            this.coords = coords;
            this.time = time;
            this.rawMessage = rawMessage;
        }
    }
}
