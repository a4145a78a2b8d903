/*
 * Keeps client settings and small game state in string-keyed maps: on/off flags, integers, RGB
 * colors, choice indexes, short texts, game scores, long progress counters, per-fish catch counts
 * and a list of unlocked rewards. Every accessor passes its key through normalizeKey, so keys are
 * trimmed and lower-cased, and an invalid key reads as absent and is silently not written.
 * normalize() repairs the fields when they may be null or hold out-of-range entries, re-clamping
 * every stored value into fixed ranges. Lookups fall back to caller-supplied defaults, except
 * enabled(), which also has built-in defaults.
 */
package ru.brivenix.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SettingsStore {
    /**
     * Each key constant is already lower case and matches the key pattern, so normalizeKey returns
     * it unchanged.
     */
    public static final String BREAK_FRAGMENTS = "break_fragments";
    public static final String HIT_ECHO = "hit_echo";
    public static final String TOTEM_ANIMATIONS = "totem_animations";
    public static final String PLAYER_AURA = "player_aura";
    public static final String FOOTSTEPS = "footsteps";
    public static final String LANDING_EFFECTS = "landing_effects";
    public static final String ORE_GLOW = "ore_glow";
    public static final String CUSTOM_THUNDER = "custom_thunder";
    public static final String MOB_DEATH = "mob_death";
    public static final String INERTIAL_ZOOM = "inertial_zoom";
    public static final String WORLD_COMPASS = "world_compass";
    public static final String MENU_TRANSITIONS = "menu_transitions";
    public static final String COLOR_GRADING = "color_grading";
    public static final String SERVER_QUEUE_GAMES = "server_queue_games";
    public static final String GENERAL_NO_RAIN = "general_no_rain";
    public static final String GENERAL_TIME_OVERRIDE = "general_time_override";
    public static final String GENERAL_TARGET_INDICATOR = "general_target_indicator";
    public static final String GENERAL_BETTER_CHAT = "general_better_chat";
    public static final String GENERAL_PLAYER_DISTORTION = "general_player_distortion";
    public static final String REBALANCE_AMBIENT = "rebalance_ambient";
    public static final String DEATH_COORDS = "death_coords";
    public static final String HIDE_PLAYER_LIST = "hide_player_list";
    public static final String HEAVEN_PLAYER_RENDER = "heaven_player_render";
    public static final String HEAVEN_SATURATION = "heaven_saturation";
    public static final String HEAVEN_BLOCK_COUNTER = "heaven_block_counter";
    public static final String HEAVEN_PEARL_TRACER = "heaven_pearl_tracer";
    public static final String ITEM_PHYSICS = "item_physics";
    public static final String AUTO_SPRINT = "auto_sprint";
    public static final String BIG_HEADS = "big_heads";
    public static final String LIQUID_GLASS_MENU = "liquid_glass_menu";
    public static final String THEME_CLOCK_STYLE = "theme_clock_style";
    public static final String THEME_CLOCK_SCALE = "theme_clock_scale";
    public static final String THEME_WINDOW_GLASS = "theme_window_glass";
    public static final String GLASS_TINT = "glass_tint";
    public static final String GLASS_DISTORTION = "glass_distortion";
    public static final String GLASS_COLOR = "glass_color";
    public static final String GLASS_COLOR_STRENGTH = "glass_color_strength";
    public static final String NEAT_HEALTH_BARS = "neat_health_bars";
    public static final String VISIBLE_CHAT = "visible_chat";
    public static final String BETA_TARGET_VISUALS = "beta_target_visuals";
    public static final String BETA_JUMP_VISUALS = "beta_jump_visuals";
    public static final String BETA_JUMP_WAVE = "beta_jump_wave";
    public static final String BETA_MENU_ANIMATIONS = "beta_menu_animations";
    public static final String BETA_CUSTOM_CROSSHAIR = "beta_custom_crosshair";
    public static final String BETA_ENVIRONMENT = "beta_environment";
    public static final String BETA_TRAILS = "beta_trails";
    public static final String BETA_CHINA_HAT = "beta_china_hat";
    public static final String BETA_HIT_EFFECTS = "beta_hit_effects";
    public static final String BETA_GRADIENT_FOG = "beta_gradient_fog";
    public static final String BETA_AMBIENCE = "beta_ambience";
    public static final String BETA_ANTI_INVISIBLE = "beta_anti_invisible";
    public static final String BETA_ARROWS = "beta_arrows";
    public static final String BETA_CUSTOM_FOG = "beta_custom_fog";
    public static final String BETA_FRIEND_MARKERS = "beta_friend_markers";
    public static final String BETA_INTERFACE = "beta_interface";
    public static final String BETA_KILL_EFFECTS = "beta_kill_effects";
    public static final String BETA_MENU_STYLE = "beta_menu_style";
    public static final String BETA_NAMETAGS = "beta_nametags";
    public static final String BETA_OBJECT_INFO = "beta_object_info";
    public static final String BETA_PREDICTION = "beta_prediction";
    public static final String BETA_REMOVALS = "beta_removals";
    public static final String BETA_SOUND_ESP = "beta_sound_esp";
    public static final String BETA_STORAGE_ESP = "beta_storage_esp";
    public static final String BETA_SWING_ANIMATION = "beta_swing_animation";
    public static final String BETA_TNT_TIMER = "beta_tnt_timer";
    public static final String BETA_TARGET_ESP = "beta_target_esp";
    public static final String BETA_TRAP_ESP = "beta_trap_esp";
    public static final String BETA_VIEW_MODEL = "beta_view_model";
    public static final String BETA_WAYPOINTS = "beta_waypoints";
    public static final String BETA_WORLD_PARTICLES = "beta_world_particles";
    public static final String BETA_XRAY = "beta_xray";
    public static final String EVENT_NOTIFIER = "event_notifier";
    public static final String HW_HELPER = "hw_helper";
    public static final String MENU_3D_MODE = "menu_3d_mode";
    public static final String AURA_SELF = "aura_self";
    public static final String AURA_FRIENDS = "aura_friends";
    public static final String AURA_OTHERS = "aura_others";
    public static final String LANDING_LOW = "landing_low";
    public static final String LANDING_MEDIUM = "landing_medium";
    public static final String LANDING_HIGH = "landing_high";

    /**
     * ORES and ORE_LABELS are parallel arrays indexed the same way. The ore helpers build a key as
     * "ore_" plus the ORES entry, so index 5 gives ore_diamond.
     */
    public static final String[] ORES = {"coal", "iron", "gold", "redstone", "lapis", "diamond", "emerald", "nether_gold", "nether_quartz", "ancient_debris"};
    public static final String[] ORE_LABELS = {"Уголь", "Железо", "Золото", "Редстоун", "Лазурит", "Алмаз", "Изумруд", "Адское золото", "Кварц", "Древние обломки"};
    /**
     * Default RGB color for each ore at the same index as ORES. oreColor uses it when no color is
     * stored for that ore.
     */
    private static final int[] ORE_COLORS = {3815994, 14211288, 16766538, 15084331, 3234794, 4581094, 3528299, 15185217, 15195603, 9327167};

    /**
     * The fields are not final because normalize() replaces them. LinkedHashMap keeps insertion
     * order, and the rebuilt maps preserve it.
     */
    private Map<String, Boolean> enabled = new LinkedHashMap<>();
    private Map<String, Integer> values = new LinkedHashMap<>();
    private Map<String, Integer> colors = new LinkedHashMap<>();
    private Map<String, Integer> choices = new LinkedHashMap<>();
    private Map<String, String> strings = new LinkedHashMap<>();
    private Map<String, Integer> gameScores = new LinkedHashMap<>();
    private Map<String, Long> gameProgress = new LinkedHashMap<>();
    private Map<String, Integer> fishingCollection = new LinkedHashMap<>();
    /**
     * Reward keys are kept without duplicates; unlockReward and normalize() both check contains
     * before adding.
     */
    private List<String> unlockedArcadeRewards = new ArrayList<>();

    /**
     * Null containers become empty. Each map is then rebuilt with normalized keys, with null
     * values dropped and numbers clamped. Two raw keys that normalize to the same key collapse
     * into one, and the later entry in iteration order wins.
     */
    public void normalize() {
        if (enabled == null) enabled = new LinkedHashMap<>();
        if (values == null) values = new LinkedHashMap<>();
        if (colors == null) colors = new LinkedHashMap<>();
        if (choices == null) choices = new LinkedHashMap<>();
        if (strings == null) strings = new LinkedHashMap<>();
        if (gameScores == null) gameScores = new LinkedHashMap<>();
        if (gameProgress == null) gameProgress = new LinkedHashMap<>();
        if (fishingCollection == null) fishingCollection = new LinkedHashMap<>();
        if (unlockedArcadeRewards == null) unlockedArcadeRewards = new ArrayList<>();
        enabled = sanitizeBooleans(enabled);
        values = clampIntegers(values, -1_000_000, 1_000_000);
        colors = clampIntegers(colors, 0, 0xffffff);
        choices = clampIntegers(choices, 0, 128);
        // Texts are cut to 64 characters here, while setText allows up to 256. A longer text set
        // later is therefore shortened on the next normalize().
        strings = limitStrings(strings, 64);
        gameScores = clampIntegers(gameScores, 0, 999_999_999);
        gameProgress = clampLongs(gameProgress, 0L, Long.MAX_VALUE / 4L);
        fishingCollection = clampIntegers(fishingCollection, 0, 999_999);
        // Drops invalid keys and any duplicates that appear after normalization; for example,
        // "Gold " and "gold" become one entry.
        List<String> rewards = new ArrayList<>();
        for (String value : unlockedArcadeRewards) {
            String key = normalizeKey(value);
            if (key != null && !rewards.contains(key)) rewards.add(key);
        }
        unlockedArcadeRewards = rewards;
    }

    /**
     * A stored value always wins. With nothing stored, the key is on only if it is in the
     * default-on list below or is an ore key. An invalid key normalizes to null and reads as off.
     */
    public boolean enabled(String key) {
        String normalized = normalizeKey(key);
        Boolean value = enabled.get(normalized);
        if (Boolean.TRUE.equals(value)) return true;
        if (value != null) return false;
        // Keys that default to on when no explicit value is stored
        if (AURA_SELF.equals(normalized) || AURA_FRIENDS.equals(normalized) || AURA_OTHERS.equals(normalized)
                || LANDING_LOW.equals(normalized) || LANDING_MEDIUM.equals(normalized) || LANDING_HIGH.equals(normalized)
                || "tnt_timer".equals(normalized) || THEME_WINDOW_GLASS.equals(normalized) || "beta_ambience_bright".equals(normalized)
                || "beta_arrows_players".equals(normalized) || "beta_arrows_invisibles".equals(normalized)
                || "beta_arrows_naked".equals(normalized) || "beta_arrows_friends".equals(normalized)
                || "beta_friend_markers_walls".equals(normalized) || "beta_interface_coords".equals(normalized)
                || "beta_interface_fps".equals(normalized) || "beta_object_info_piston".equals(normalized)
                || "beta_object_info_anvil".equals(normalized) || "beta_prediction_hand".equals(normalized)
                || "beta_prediction_walls".equals(normalized) || "beta_prediction_pearls".equals(normalized)
                || "beta_prediction_tridents".equals(normalized) || "beta_prediction_snowballs".equals(normalized)
                || "beta_prediction_arrows".equals(normalized) || "beta_prediction_potions".equals(normalized)
                || "beta_removals_hurtcam".equals(normalized) || "beta_removals_portal".equals(normalized)
                || "beta_removals_fire".equals(normalized) || "beta_removals_block".equals(normalized)
                || "beta_removals_nausea".equals(normalized) || "beta_removals_fov".equals(normalized)
                || "beta_sound_esp_trident".equals(normalized) || "beta_storage_chests".equals(normalized)
                || "beta_storage_ender".equals(normalized) || "beta_storage_barrels".equals(normalized)
                || "beta_storage_minecarts".equals(normalized) || "beta_storage_shulkers".equals(normalized)
                || "beta_storage_fill".equals(normalized) || "beta_storage_outline".equals(normalized)
                || "beta_storage_diagonals".equals(normalized) || "beta_tnt_timer_world".equals(normalized)
                || "beta_tnt_timer_bar".equals(normalized) || "beta_waypoint_beam".equals(normalized)
                || "beta_waypoint_distance".equals(normalized)) return true;
        // Every ore_<name> key for the names in ORES defaults to on, for example ore_coal.
        if (normalized != null) for (String ore : ORES) if (normalized.equals("ore_" + ore)) return true;
        return false;
    }

    /**
     * Unlike enabled(), ignores the built-in defaults and returns the caller's fallback whenever
     * nothing is stored.
     */
    public boolean state(String key, boolean fallback) {
        String normalized = normalizeKey(key);
        Boolean value = enabled.get(normalized);
        return value == null ? fallback : value;
    }

    /**
     * Invalid keys are silently ignored.
     */
    public void setEnabled(String key, boolean value) {
        String normalized = normalizeKey(key);
        if (normalized != null) enabled.put(normalized, value);
    }

    /**
     * Reads through enabled(), so built-in defaults count: a default-on key with nothing stored
     * becomes false after one toggle. Returns the new state.
     */
    public boolean toggle(String key) {
        boolean value = !enabled(key);
        setEnabled(key, value);
        return value;
    }

    /**
     * No clamping happens here; an unknown or invalid key returns fallback as given.
     */
    public int value(String key, int fallback) {
        Integer value = values.get(normalizeKey(key));
        return value == null ? fallback : value;
    }

    /**
     * Clamps whatever is read, including the fallback. For example, a stored 250 with min 0 and
     * max 100 reads as 100, while 250 stays stored.
     */
    public int value(String key, int fallback, int min, int max) {
        return clamp(value(key, fallback), min, max);
    }

    /**
     * Stores the value without a range; normalize() later clamps it to plus or minus 1,000,000.
     */
    public void setValue(String key, int value) {
        String normalized = normalizeKey(key);
        if (normalized != null) values.put(normalized, value);
    }

    public void setValue(String key, int value, int min, int max) {
        setValue(key, clamp(value, min, max));
    }

    /**
     * Masks to the low 24 bits, so alpha or other high bits in a fallback are dropped; for
     * example, 0xFF112233 reads as 0x112233.
     */
    public int color(String key, int fallback) {
        Integer value = colors.get(normalizeKey(key));
        return (value == null ? fallback : value) & 0xffffff;
    }

    public void setColor(String key, int value) {
        String normalized = normalizeKey(key);
        if (normalized != null) colors.put(normalized, value & 0xffffff);
    }

    /**
     * Keeps the index within 0..count-1, and a count of 0 or less always gives 0. For example, a
     * stored 7 with count 5 reads as 4.
     */
    public int choice(String key, int fallback, int count) {
        return clamp(choice(key, fallback), 0, Math.max(0, count - 1));
    }

    /**
     * Negative stored values read as 0, but the fallback is returned unchanged even if it is
     * negative.
     */
    public int choice(String key, int fallback) {
        Integer value = choices.get(normalizeKey(key));
        return value == null ? fallback : Math.max(0, value);
    }

    /**
     * Clamps the index into 0..count-1 before storing; for example, index 9 with count 3 stores 2.
     */
    public void setChoice(String key, int index, int count) {
        String normalized = normalizeKey(key);
        if (normalized != null) choices.put(normalized, clamp(index, 0, Math.max(0, count - 1)));
    }

    /**
     * Advances by one and wraps, so with count 3 the sequence is 0, 1, 2, 0. An out-of-range
     * stored index is clamped first, so a stored 7 with count 3 becomes 2 and then wraps to 0. A
     * count of 0 or less gives a modulus of 1 and always 0.
     */
    public int cycleChoice(String key, int count) {
        int index = (choice(key, 0, count) + 1) % Math.max(1, count);
        setChoice(key, index, count);
        return index;
    }

    /**
     * Returns the fallback only when no entry exists for the key; otherwise it returns the stored
     * text, even if that text is blank.
     */
    public String text(String key, String fallback) {
        String value = strings.get(normalizeKey(key));
        return value == null ? fallback : value;
    }

    /**
     * Null becomes empty text, and carriage returns and newlines are removed. The length limit is
     * clamped to 1..256 before truncating, so a maxLength of 0 keeps only the first character.
     */
    public void setText(String key, String value, int maxLength) {
        String normalized = normalizeKey(key);
        if (normalized == null) return;
        String text = value == null ? "" : value.replace("\r", "").replace("\n", "");
        int max = Math.max(1, Math.min(256, maxLength));
        if (text.length() > max) text = text.substring(0, max);
        strings.put(normalized, text);
    }

    /**
     * Out-of-range indexes clamp to the first or last ore instead of throwing, so -1 reads coal
     * and 99 reads ancient_debris. Falls back to that ore's default color.
     */
    public int oreColor(int index) {
        int valid = clamp(index, 0, ORES.length - 1);
        return color("ore_" + ORES[valid], ORE_COLORS[valid]);
    }

    public void setOreColor(int index, int value) {
        int valid = clamp(index, 0, ORES.length - 1);
        setColor("ore_" + ORES[valid], value);
    }

    /**
     * Ore keys default to on in enabled(), so an ore with nothing stored reports true.
     */
    public boolean oreEnabled(int index) {
        int valid = clamp(index, 0, ORES.length - 1);
        return enabled("ore_" + ORES[valid]);
    }

    public void setOreEnabled(int index, boolean value) {
        int valid = clamp(index, 0, ORES.length - 1);
        setEnabled("ore_" + ORES[valid], value);
    }

    /**
     * Missing and negative scores read as 0.
     */
    public int gameScore(String key) {
        Integer score = gameScores.get(normalizeKey(key));
        return score == null ? 0 : Math.max(0, score);
    }

    /**
     * Records only a strictly higher score than the current best and returns whether it did.
     * Scores of 0 or below never count, because the best is at least 0.
     */
    public boolean submitGameScore(String key, int score) {
        String normalized = normalizeKey(key);
        if (normalized == null || score <= gameScore(normalized)) return false;
        gameScores.put(normalized, clamp(score, 0, 999_999_999));
        return true;
    }

    /**
     * Read-only view backed by the live map, so later submissions show through it. A view taken
     * before normalize() keeps showing the replaced map.
     */
    public Map<String, Integer> gameScores() {
        return Collections.unmodifiableMap(gameScores);
    }

    /**
     * Negative stored values and negative fallbacks both read as 0.
     */
    public long progress(String key, long fallback) {
        Long value = gameProgress.get(normalizeKey(key));
        return value == null ? Math.max(0L, fallback) : Math.max(0L, value);
    }

    /**
     * Negative values are stored as 0; there is no upper limit until normalize().
     */
    public void setProgress(String key, long value) {
        String normalized = normalizeKey(key);
        if (normalized != null) gameProgress.put(normalized, Math.max(0L, value));
    }

    /**
     * Adds amount and saturates at cap, with a negative cap treated as 0; a negative amount
     * subtracts and floors at 0. For example, current 10, amount 5 and cap 12: 10 is not at most
     * 12 - 5 = 7, so the result is 12. Returns the new stored value.
     */
    public long addProgress(String key, long amount, long cap) {
        long current = progress(key, 0L);
        long safeCap = Math.max(0L, cap);
        // Saturate at the cap instead of overflowing the sum
        long next = amount <= 0L || current <= safeCap - amount ? Math.max(0L, Math.min(safeCap, current + amount)) : safeCap;
        setProgress(key, next);
        return next;
    }

    /**
     * The constants are in milliseconds. One batch is earned per full 30 seconds since the
     * last-seen time, multiplied by level and workers (each at least 1). For example, 95,000 ms
     * elapsed with level 2 and 3 workers gives 3 × 2 × 3 = 18. On the first call no last-seen time
     * is stored, so it defaults to now and nothing is earned. The timestamp is always updated, so
     * leftover partial periods are dropped. Returns the amount earned, even if the cap cut what
     * was added.
     */
    public long settlePixelFarm(long now) {
        long safeNow = Math.max(0L, now);
        long last = progress("pixel_farm_last_seen", safeNow);
        // Offline time is credited for at most two hours
        long elapsed = Math.max(0L, Math.min(2L * 60L * 60L * 1000L, safeNow - last));
        long level = Math.max(1L, progress("pixel_farm_level", 1L));
        long workers = Math.max(1L, progress("pixel_farm_workers", 1L));
        long earned = (elapsed / 30_000L) * level * workers;
        if (earned > 0L) addProgress("pixel_farm_crops", earned, 999_999_999L);
        setProgress("pixel_farm_last_seen", safeNow);
        return earned;
    }

    /**
     * Missing and negative counts read as 0.
     */
    public int fishCaught(String key) {
        Integer count = fishingCollection.get(normalizeKey(key));
        return count == null ? 0 : Math.max(0, count);
    }

    /**
     * Increments by one, capped at 999,999; invalid keys are ignored.
     */
    public void catchFish(String key) {
        String normalized = normalizeKey(key);
        if (normalized != null) fishingCollection.put(normalized, Math.min(999_999, fishCaught(normalized) + 1));
    }

    public Map<String, Integer> fishingCollection() {
        return Collections.unmodifiableMap(fishingCollection);
    }

    /**
     * Adds the reward once; repeated unlocks and invalid keys do nothing.
     */
    public void unlockReward(String key) {
        String normalized = normalizeKey(key);
        if (normalized != null && !unlockedArcadeRewards.contains(normalized)) unlockedArcadeRewards.add(normalized);
    }

    /**
     * An invalid key normalizes to null, is never contained, and so reads as locked.
     */
    public boolean rewardUnlocked(String key) {
        return unlockedArcadeRewards.contains(normalizeKey(key));
    }

    public List<String> unlockedRewards() {
        return Collections.unmodifiableList(unlockedArcadeRewards);
    }

    /**
     * Rebuilds the map with normalized keys, dropping entries whose key is invalid or whose value
     * is null.
     */
    private static Map<String, Boolean> sanitizeBooleans(Map<String, Boolean> source) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> entry : source.entrySet()) {
            String key = normalizeKey(entry.getKey());
            if (key != null && entry.getValue() != null) result.put(key, entry.getValue());
        }
        return result;
    }

    private static Map<String, Integer> clampIntegers(Map<String, Integer> source, int min, int max) {
        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : source.entrySet()) {
            String key = normalizeKey(entry.getKey());
            if (key != null && entry.getValue() != null) result.put(key, clamp(entry.getValue(), min, max));
        }
        return result;
    }

    /**
     * The limit is clamped to 1..256, as in setText.
     */
    private static Map<String, String> limitStrings(Map<String, String> source, int maxLength) {
        Map<String, String> result = new LinkedHashMap<>();
        int max = Math.max(1, Math.min(256, maxLength));
        for (Map.Entry<String, String> entry : source.entrySet()) {
            String key = normalizeKey(entry.getKey());
            if (key == null || entry.getValue() == null) continue;
            String value = entry.getValue().replace("\r", "").replace("\n", "");
            if (value.length() > max) value = value.substring(0, max);
            result.put(key, value);
        }
        return result;
    }

    /**
     * Long counterpart of clampIntegers, with the same rules for keys and null values.
     */
    private static Map<String, Long> clampLongs(Map<String, Long> source, long min, long max) {
        Map<String, Long> result = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : source.entrySet()) {
            String key = normalizeKey(entry.getKey());
            if (key != null && entry.getValue() != null) result.put(key, Math.max(min, Math.min(max, entry.getValue())));
        }
        return result;
    }

    /**
     * Trims and lower-cases with the root locale so the result does not depend on the system
     * language. It then accepts only 1 to 64 characters from a-z, 0-9, underscore, dot and hyphen;
     * anything else, including an empty or too-long key, yields null, which callers treat as
     * absent. For example, " Aura_Self " becomes aura_self, while "aura self" yields null.
     */
    private static String normalizeKey(String key) {
        if (key == null) return null;
        String result = key.trim().toLowerCase(Locale.ROOT);
        return result.matches("[a-z0-9_.-]{1,64}") ? result : null;
    }

    /**
     * Assumes min <= max; otherwise the result is always min.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
