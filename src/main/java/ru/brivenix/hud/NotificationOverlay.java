/*
 * Queues toast notifications and draws them stacked in the bottom-right corner of the screen. show
 * appends the newest entry and evicts the oldest so that at most four are kept. render prunes
 * entries past their lifetime and draws the rest, each sliding in and out over 220 ms with eased
 * motion and a progress bar that shrinks over the display time. All public methods synchronize on
 * the instance, so show and render never touch the queue at the same time.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class NotificationOverlay {
    public static final NotificationOverlay INSTANCE = new NotificationOverlay();

    /**
     * Card size in GUI pixels; each card takes HEIGHT + 6 = 54 pixels of vertical space.
     */
    private static final int WIDTH = 216;
    private static final int HEIGHT = 48;
    private static final int MAX_VISIBLE = 4;
    private static final long FADE_MILLIS = 220L;

    private final Deque<Notification> queue = new ArrayDeque<>();

    private NotificationOverlay() {
    }

    /**
     * When notifications are disabled, messages are dropped, not saved for later. Duration comes
     * from the configured seconds, so 5 gives 5000 ms. A null title becomes "HolyHelper" and a
     * null text becomes "".
     */
    public synchronized void show(String title, String text) {
        ClientSettings settings = ConfigManager.get();
        if (!settings.notificationsEnabled()) {
            return;
        }
        // Evicts from the head, the oldest entry, until there is room for the new one.
        while (queue.size() >= MAX_VISIBLE) {
            queue.removeFirst();
        }
        long duration = settings.notificationDurationSeconds() * 1000L;
        queue.addLast(new Notification(title == null ? "HolyHelper" : title, text == null ? "" : text,
                System.currentTimeMillis(), duration));
    }

    public synchronized void clear() {
        queue.clear();
    }

    public synchronized void render(MatrixStack matrix, Minecraft minecraft) {
        // Turning notifications off also discards everything still waiting.
        if (!ConfigManager.get().notificationsEnabled()) {
            queue.clear();
            return;
        }
        if (queue.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        Iterator<Notification> iterator = queue.iterator();
        while (iterator.hasNext()) {
            Notification notification = iterator.next();
            // An entry is removed only after its duration plus the fade-out; with 5000 ms, that is
            // 5220 ms after creation.
            if (now - notification.createdAt > notification.durationMillis + FADE_MILLIS) {
                iterator.remove();
            }
        }
        if (queue.isEmpty()) {
            return;
        }

        int screenWidth = minecraft.func_228018_at_().func_198107_o();
        int screenHeight = minecraft.func_228018_at_().func_198087_p();
        int index = 0;
        for (Notification notification : queue) {
            long age = now - notification.createdAt;
            // enter rises from 0 to 1 over the first 220 ms. exit stays at 1 until the duration
            // ends, then falls to 0 over 220 ms. The smaller of the two, eased, slides the card in
            // from the right edge; for example, at age 110 ms enter is 0.5, the eased value is
            // 0.875, and the card shows 194 of its 222 pixels.
            float enter = Math.min(1.0F, age / (float) FADE_MILLIS);
            long remaining = notification.durationMillis - age;
            float exit = remaining >= 0L ? 1.0F : Math.max(0.0F, 1.0F + remaining / (float) FADE_MILLIS);
            float visibility = easeOutCubic(Math.min(enter, exit));
            int x = screenWidth - Math.round((WIDTH + 6) * visibility);
            // The head of the queue, the oldest entry, sits lowest at screenHeight - 62, and each
            // later entry is 54 pixels higher.
            int y = screenHeight - 8 - (index + 1) * (HEIGHT + 6);
            drawNotification(matrix, minecraft, notification, x, y, now);
            index++;
        }
    }

    private void drawNotification(MatrixStack matrix, Minecraft minecraft, Notification notification,
                                  int x, int y, long now) {
        // The configured accent color is forced fully opaque.
        int accent = 0xFF000000 | ConfigManager.get().notificationAccentColor();
        // Layers: an offset shadow, the body, a 4-pixel accent strip on the left, a 1-pixel top
        // edge, then the title and the body text.
        AbstractGui.func_238467_a_(matrix, x + 3, y + 4, x + WIDTH + 3, y + HEIGHT + 4, 0x65000000);
        AbstractGui.func_238467_a_(matrix, x, y, x + WIDTH, y + HEIGHT, 0xF021242D);
        AbstractGui.func_238467_a_(matrix, x, y, x + 4, y + HEIGHT, accent);
        AbstractGui.func_238467_a_(matrix, x + 4, y, x + WIDTH, y + 1, 0xFF3D414E);
        minecraft.field_71466_p.func_238405_a_(matrix, trimToWidth(minecraft, notification.title, WIDTH - 20),
                x + 11, y + 8, 0xFFF4F1FF);
        minecraft.field_71466_p.func_238405_a_(matrix, trimToWidth(minecraft, notification.text, WIDTH - 20),
                x + 11, y + 25, 0xFFB9B5C2);

        // The bar starts at full width and reaches 0 when the duration ends; clamping keeps it at
        // 0 during fade-out.
        float progress = (float) (now - notification.createdAt) / notification.durationMillis;
        int barWidth = Math.round((WIDTH - 4) * (1.0F - Math.max(0.0F, Math.min(1.0F, progress))));
        AbstractGui.func_238467_a_(matrix, x + 4, y + HEIGHT - 2, x + 4 + barWidth, y + HEIGHT, accent);
    }

    /**
     * Drops characters from the end until the text plus "..." fits. If even "..." is too wide,
     * only "..." is returned.
     */
    private static String trimToWidth(Minecraft minecraft, String value, int width) {
        if (minecraft.field_71466_p.func_78256_a(value) <= width) {
            return value;
        }
        String suffix = "...";
        int end = value.length();
        while (end > 0 && minecraft.field_71466_p.func_78256_a(value.substring(0, end) + suffix) > width) {
            end--;
        }
        return value.substring(0, Math.max(0, end)) + suffix;
    }

    /**
     * Computes 1 - (1 - t)³ on t clamped to 0..1, which moves fast at first and slows at the end;
     * 0.5 maps to 0.875.
     */
    private static float easeOutCubic(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        return 1.0F - (1.0F - clamped) * (1.0F - clamped) * (1.0F - clamped);
    }

    private static final class Notification {
        private final String title;
        private final String text;
        private final long createdAt;
        private final long durationMillis;

        private Notification(String title, String text, long createdAt, long durationMillis) {
            this.title = title;
            this.text = text;
            this.createdAt = createdAt;
            this.durationMillis = durationMillis;
        }
    }
}
