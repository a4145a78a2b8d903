/*
 * Tracks when the server's next event starts, separately for each world. onClientTick resets the
 * state on a world change and sends the query once the player has been in the world 100 ticks.
 * processServerResponse turns answer lines into eventAt and running. state and displayText turn
 * these into the panel's countdown. The asked flag stops ticks from sending again until an answer
 * clears it or the world changes. The player's time offset applies only through startMillis.
 */
package ru.brivenix.hud;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

/**
 * Countdown to the server's next event for HudRenderer's "EVENT TIMER" panel. While the hud_event
 * feature is on it asks the server once per world, and again a while after the event has started;
 * ClientHooks hands every chat line to processServerResponse.
 *
 * Lines read (colour codes and case ignored): "ивент" followed by "через" and a time, as "12:34",
 * "1:02:03" or "5 мин. 30 сек." ("ч", "мин", "сек" by their first letter), is the time left; "ивент"
 * followed by "начался", "идёт" or "идет" means the event is on.
 */
public final class EventTimer {
    public static final EventTimer INSTANCE = new EventTimer();

    /** Asks the server for its next event. */
    private static final String QUERY_COMMAND = "/event";
    /** Lets the join finish before the first question. */
    private static final int QUERY_DELAY_TICKS = 100;
    /** The event is shown as running this long before the next one is asked for. */
    private static final long RUNNING_MILLIS = 5L * 60L * 1000L;
    /** At or below this the countdown turns red. */
    private static final long SOON_MILLIS = 60L * 1000L;

    /**
     * The match is not anchored, so the "ивент" can appear anywhere in the line. Group 1 takes
     * everything after the first "через" and its spaces, and that text goes to parseSeconds.
     */
    private static final Pattern COUNTDOWN = Pattern.compile("ивент.*?через\\s+(.+)");
    /**
     * Anchored at the start. "1:02:03" fills the hours group. For "12:34" the optional hours group
     * backtracks, so 12 is minutes and 34 is seconds.
     */
    private static final Pattern CLOCK = Pattern.compile("^(?:(\\d{1,2}):)?(\\d{1,2}):(\\d{2})");
    /**
     * \G makes each unit start where the last one ended, so only a run of units counts. Commas,
     * dots, spaces and an "и" between units are skipped.
     */
    private static final Pattern UNIT = Pattern.compile("\\G[\\s,.]*(?:и\\s+)?(\\d+)\\s*([чмс])[а-я]*\\.?");
    private static final Pattern RUNNING = Pattern.compile("ивент.*?(?:начался|идёт|идет)");

    /**
     * Compared by reference on each tick to notice a new world.
     */
    private ClientWorld world;
    private int ticksInWorld;
    private boolean asked;
    /** Event start, by the local clock before the offset; 0 while nothing is known. */
    private long eventAt;
    /** True when the server said the event is on, so the offset no longer applies. */
    private boolean running;

    private EventTimer() {
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // A new world (a join, a server switch or a dimension change) forgets the old answer and
        // asks again.
        if (mc.field_71441_e != world) {
            world = mc.field_71441_e;
            ticksInWorld = 0;
            asked = false;
            eventAt = 0L;
            running = false;
        }
        // ticksInWorld counts only while both field_71439_g and func_147114_u() are non-null.
        if (mc.field_71439_g == null || mc.func_147114_u() == null) return;
        ticksInWorld++;
        if (asked || ticksInWorld < QUERY_DELAY_TICKS || !FeatureRegistry.isEnabled("hud_event", ConfigManager.get())) {
            return;
        }
        // Asks once when nothing is known, and once more when the last event has been on for a
        // while. A question with no answer is not repeated in this world.
        if (eventAt == 0L || System.currentTimeMillis() - startMillis() > RUNNING_MILLIS) {
            asked = true;
            mc.field_71439_g.func_71165_d(QUERY_COMMAND);
        }
    }

    /**
     * Takes in a chat line when it tells the next event's time or that the event is on, and then
     * returns true. Any other line is left alone.
     */
    public boolean processServerResponse(String line) {
        if (line == null) return false;
        // The patterns are written in lower case without case flags, so the text is lower-cased
        // here. Locale.ROOT also lower-cases Cyrillic.
        String plain = line.replaceAll("§[0-9a-fklmnor]", "").toLowerCase(Locale.ROOT);
        Matcher countdown = COUNTDOWN.matcher(plain);
        if (countdown.find()) {
            long seconds = parseSeconds(countdown.group(1));
            // An unreadable time falls through to the running check instead of clearing the known
            // time.
            if (seconds >= 0L) {
                // Stored by the local clock at the moment the answer arrives.
                eventAt = System.currentTimeMillis() + seconds * 1000L;
                running = false;
                // Clearing asked lets onClientTick ask again once this event has been running long
                // enough.
                asked = false;
                return true;
            }
        }
        if (RUNNING.matcher(plain).find()) {
            // A running event is pinned to now, and running makes startMillis skip the offset.
            eventAt = System.currentTimeMillis();
            running = true;
            asked = false;
            return true;
        }
        return false;
    }

    /**
     * 0 nothing known, 1 counting down, 2 one minute or less left, 3 the event is on. An event on
     * for longer than RUNNING_MILLIS counts as nothing known until the next answer.
     */
    public int state() {
        if (eventAt == 0L) return 0;
        // With left at -200000 the state is 3, and at -400000 it is 0. With 45000 left it is 2,
        // and with 120000 left it is 1.
        long left = startMillis() - System.currentTimeMillis();
        if (left < -RUNNING_MILLIS) return 0;
        if (left <= 0L) return 3;
        return left <= SOON_MILLIS ? 2 : 1;
    }

    public String displayText() {
        switch (state()) {
            case 0:
                return "Нет данных";
            case 3:
                return "Ивент идёт";
            default:
                return "Через " + formatTime(startMillis() - System.currentTimeMillis());
        }
    }

    /** The start with the player's offset (ms, −30000…30000) added; the offset moves a countdown only. */
    private long startMillis() {
        if (running) return eventAt;
        ClientSettings settings = ConfigManager.get();
        return eventAt + settings.eventTimerTimeOffset();
    }

    /** "12:34", "1:02:03" or "5 мин. 30 сек." as seconds; -1 when the text starts with neither. */
    static long parseSeconds(String text) {
        Matcher clock = CLOCK.matcher(text);
        if (clock.find()) {
            // "1:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            long hours = clock.group(1) == null ? 0L : Long.parseLong(clock.group(1));
            return hours * 3600L + Long.parseLong(clock.group(2)) * 60L + Long.parseLong(clock.group(3));
        }
        Matcher unit = UNIT.matcher(text);
        long seconds = 0L;
        boolean any = false;
        while (unit.find()) {
            long value = Long.parseLong(unit.group(1));
            // Only the first letter of the unit is kept, so "с" and any other letter the pattern
            // allows land in the default branch as seconds.
            switch (unit.group(2)) {
                case "ч":
                    seconds += value * 3600L;
                    break;
                case "м":
                    seconds += value * 60L;
                    break;
                default:
                    seconds += value;
                    break;
            }
            any = true;
        }
        return any ? seconds : -1L;
    }

    /** Rounds up, so the panel shows "0:01" until the very end: 61000 ms gives "1:01". */
    private static String formatTime(long millis) {
        // Ceiling division: 60001 ms and 61000 ms both give 61 s. 3723000 ms gives "1:02:03".
        long total = (millis + 999L) / 1000L;
        long hours = total / 3600L;
        long minutes = total / 60L % 60L;
        long seconds = total % 60L;
        if (hours > 0L) return String.format("%d:%02d:%02d", hours, minutes, seconds);
        return String.format("%d:%02d", minutes, seconds);
    }
}
