/*
 * Watches incoming chat for event announcements while event_notifier is on. It stores the first
 * command found in such a line, with the time it arrived, and shows a notification naming the join
 * key. joinHoveredServer sends that stored command within five minutes. Only the latest
 * announcement is kept; each new one replaces command and announcedAt.
 */
package ru.brivenix.hud;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Event announcements, while the event_notifier feature is on. A chat line naming an "ивент" and a
 * command ("/" and a Latin word, with any Latin arguments; not the "/" inside an address) is shown as a notification, with the
 * server when the line names one as "Анархия #N". The join key then sends that command.
 */
public final class EventNotifier {
    public static final EventNotifier INSTANCE = new EventNotifier();

    /** How long after its announcement the join key still sends the command. */
    private static final long JOIN_WINDOW_MILLIS = 5L * 60L * 1000L;

    private static final Pattern EVENT_WORD = Pattern.compile("ивент", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    /**
     * The lookbehind rejects a slash right after a letter, digit, dot, slash, colon, underscore or
     * dash, as in a link path. For "ивент: пиши /warp event #3 сейчас", the match is "/warp event
     * #3", because the Cyrillic word stops the argument run.
     */
    private static final Pattern COMMAND = Pattern.compile("(?<![A-Za-z0-9_./:-])/[A-Za-z][A-Za-z0-9_]*(?:[ \\t]+[A-Za-z0-9_#-]+)*");
    private static final Pattern SERVER = Pattern.compile("анархия\\s*#\\s*\\d+", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * Null until the first announcement; joinHoveredServer does nothing before then.
     */
    private String command;
    private long announcedAt;

    private EventNotifier() {
    }

    /**
     * Also receives lines other handlers hid (the event timer's answers, the chat cleaner), so a
     * hidden announcement is still noticed.
     */
    @SubscribeEvent(receiveCanceled = true)
    public void onChatReceived(ClientChatReceivedEvent event) {
        if (!ConfigManager.get().expansion().enabled(SettingsStore.EVENT_NOTIFIER)) return;
        UUID sender = event.getSenderUUID();
        // Only lines with no sender, or with the UUID built from two zeros, go on; any other
        // sender ends here.
        if (sender != null && !sender.equals(new UUID(0L, 0L))) return;
        // Colour codes are stripped first so they cannot split the words or the command.
        String plain = event.getMessage().getString().replaceAll("§[0-9a-fklmnor]", "");
        if (!EVENT_WORD.matcher(plain).find()) return;
        Matcher found = COMMAND.matcher(plain);
        if (!found.find()) return;
        // Only the first command in the line is taken, without the trailing spaces the argument
        // pattern can leave.
        command = found.group().trim();
        announcedAt = System.currentTimeMillis();
        Matcher server = SERVER.matcher(plain);
        String title = server.find() ? "Ивент: " + server.group() : "Ивент";
        // The join key's display text from ClientBootstrap.JOIN_EVENT goes in front of the command
        // in the notification body.
        String key = ClientBootstrap.JOIN_EVENT.func_238171_j_().getString();
        NotificationOverlay.INSTANCE.show(title, key + " — " + command);
    }

    /** Sends the latest announcement's command; does nothing without a recent announcement. */
    public void joinHoveredServer() {
        if (!ConfigManager.get().expansion().enabled(SettingsStore.EVENT_NOTIFIER)) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Requires a stored command and a non-null field_71439_g, and at most JOIN_WINDOW_MILLIS
        // since announcedAt.
        if (command == null || mc.field_71439_g == null
                || System.currentTimeMillis() - announcedAt > JOIN_WINDOW_MILLIS) {
            return;
        }
        mc.field_71439_g.func_71165_d(command);
    }
}
