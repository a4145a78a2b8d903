/*
 * Builds a two-column beta settings page for one chosen Feature, reading and writing values in the
 * SettingsStore returned by ConfigManager.get().expansion(). func_231160_c_ computes the column
 * layout into fields, then calls the toggle, choice, slider and addColorRow helpers, which read
 * those fields, so the layout must be set first. Toggle and choice clicks flip the stored value,
 * save, and replace this screen with a fresh copy so their fixed labels show the new state. Slider
 * changes save right away without a rebuild. func_231175_as__ saves once more and returns to the
 * parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntFunction;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class FeatureSettingsScreen extends ThemedScreen {

    /**
     * Each constant selects which group of widgets func_231160_c_ lays out; its title becomes the
     * screen heading.
     */
    public enum Feature {
        AMBIENCE("Атмосфера"),
        CUSTOM_FOG("Кастомный туман"),
        KILL_EFFECTS("Эффекты убийства"),
        PREDICTION("Предсказание траектории"),
        REMOVALS("Скрытие эффектов"),
        SWING_ANIMATION("Анимация взмаха"),
        TNT_TIMER("TNT Timer"),
        VIEW_MODEL("Положение рук"),
        WAYPOINTS("Точка мира"),
        WORLD_PARTICLES("Частицы мира");

        /**
         * Shown text only; it is never used as a store key.
         */
        final String title;
        Feature(String title) { this.title = title; }
    }

    /**
     * The stored choice is an index into one of these arrays, and the array length is the number
     * of states cycleChoice steps through.
     */
    private static final String[] PREDICTION_STYLES = {"Линия", "Свечение"};
    private static final String[] SWING_STYLES = {"Поворот", "Удар", "Смахивание", "Выставка", "Укол", "Спираль"};

    private final Screen parentScreen;
    private final Feature feature;
    /**
     * Set in func_231160_c_ before any helper runs; every helper sizes its widgets with
     * columnWidth.
     */
    private int left;
    private int rightColumn;
    private int columnWidth;

    public FeatureSettingsScreen(Screen parentScreen, Feature feature) {
        // The heading is the feature title with " · BETA" appended, fixed when the screen is
        // built.
        super(new StringTextComponent(feature.title + " · BETA"));
        this.parentScreen = parentScreen;
        this.feature = feature;
    }

    @Override
    protected void func_231160_c_() {
        // Two equal columns with a 10-pixel gap. If themedContentWidth(520) gives 520, columnWidth
        // is 255, the block is 520 wide, and rightColumn sits 265 pixels right of left.
        columnWidth = (themedContentWidth(520) - 10) / 2;
        left = centeredContentLeft(columnWidth * 2 + 10);
        rightColumn = left + columnWidth + 10;
        // The first row never starts above y = 34, however small themedTop() is.
        int y = Math.max(themedTop() + 42, 34);
        // One store is shared by every widget on the page, so all keys below live in the expansion
        // settings.
        SettingsStore store = ConfigManager.get().expansion();

        // Rows are 28 pixels apart, and colour rows leave a few extra pixels below the row above
        // them. The sliders' default values are what the store is asked to fall back to for each key.
        switch (feature) {
            case AMBIENCE -> {
                toggle(store, left, y, "Атмосфера", "beta_ambience");
                toggle(store, rightColumn, y, "Фиксированное время", "beta_ambience_time_enabled");
                slider(store, left, y + 28, "beta_ambience_time", 0, 24000, 12000, value -> "Время: " + value);
                toggle(store, rightColumn, y + 28, "Яркий мир", "beta_ambience_bright");
                toggle(store, left, y + 56, "Небо Края", "beta_ambience_end_sky");
            }
            case CUSTOM_FOG -> {
                toggle(store, left, y, "Кастомный туман", "beta_custom_fog");
                slider(store, rightColumn, y, "beta_custom_fog_start", 1, 100, 10, value -> "Начало: " + value + "%");
                slider(store, left, y + 28, "beta_custom_fog_end", 1, 200, 50, value -> "Конец: " + value + "%");
                slider(store, rightColumn, y + 28, "beta_custom_fog_strength", 1, 100, 80,
                        value -> "Сила цвета: " + value + "%");
                addColorRow(store, left, y + 60, "beta_custom_fog_color", 0x7B5CFF);
            }
            case KILL_EFFECTS -> {
                toggle(store, left, y, "Эффекты убийства", "beta_kill_effects");
                slider(store, rightColumn, y, "beta_kill_effect_duration", 300, 3000, 1100,
                        value -> "Жизнь: " + value + " мс");
                slider(store, left, y + 28, "beta_kill_effect_density", 8, 96, 36,
                        value -> "Частиц: " + value);
                slider(store, rightColumn, y + 28, "beta_kill_effect_height", 2, 30, 12,
                        value -> "Высота: " + value + " блоков");
                addColorRow(store, left, y + 60, "beta_kill_effect_color", 0xB45CFF);
            }
            case PREDICTION -> {
                toggle(store, left, y, "Предсказание траектории", "beta_prediction");
                choice(store, rightColumn, y, "Рендер", "beta_prediction_style", PREDICTION_STYLES);
                toggle(store, left, y + 28, "Жемчуг в руке", "beta_prediction_hand");
                toggle(store, rightColumn, y + 28, "Информация HUD", "beta_prediction_hud");
                slider(store, left, y + 56, "beta_prediction_steps", 20, 240, 100,
                        value -> "Точность: " + value);
                addColorRow(store, left, y + 88, "beta_prediction_color", 0x55D9FF);
            }
            case REMOVALS -> {
                toggle(store, left, y, "Скрытие эффектов", "beta_removals");
                toggle(store, rightColumn, y, "Тряска урона", "beta_removals_hurtcam");
                toggle(store, left, y + 28, "Scoreboard", "beta_removals_scoreboard");
                toggle(store, rightColumn, y + 28, "Boss Bar", "beta_removals_bossbar");
                toggle(store, left, y + 56, "Портал", "beta_removals_portal");
                toggle(store, rightColumn, y + 56, "Огонь", "beta_removals_fire");
                toggle(store, left, y + 84, "Застревание в блоке", "beta_removals_block");
                toggle(store, rightColumn, y + 84, "Вода", "beta_removals_water");
                toggle(store, left, y + 112, "Тыква", "beta_removals_pumpkin");
                toggle(store, rightColumn, y + 112, "Погода", "beta_removals_weather");
                toggle(store, left, y + 140, "Изменение FOV", "beta_removals_fov");
                toggle(store, rightColumn, y + 140, "Тошнота", "beta_removals_nausea");
                toggle(store, left, y + 168, "Слепота", "beta_removals_blindness");
                toggle(store, rightColumn, y + 168, "Частицы ломания", "beta_removals_break_particles");
                toggle(store, left, y + 196, "Звук маяка", "beta_removals_beacon_sound");
                toggle(store, rightColumn, y + 196, "Звуки фантомов", "beta_removals_phantom_sound");
                toggle(store, left, y + 224, "Звуки погоды", "beta_removals_weather_sound");
            }
            case SWING_ANIMATION -> {
                toggle(store, left, y, "Анимация взмаха", "beta_swing_animation");
                choice(store, rightColumn, y, "Стиль", "beta_swing_style", SWING_STYLES);
                slider(store, left, y + 28, "beta_swing_strength", 10, 200, 100, value -> "Сила: " + value + "%");
                slider(store, rightColumn, y + 28, "beta_swing_speed", 25, 300, 100, value -> "Скорость: " + value + "%");
                toggle(store, left, y + 56, "Только при ударе", "beta_swing_only_attack");
            }
            case TNT_TIMER -> {
                toggle(store, left, y, "TNT Timer", "beta_tnt_timer");
                slider(store, rightColumn, y, "beta_tnt_timer_scale", 50, 200, 100,
                        value -> "Масштаб: " + value + "%");
                toggle(store, left, y + 28, "Текст в мире", "beta_tnt_timer_world");
                toggle(store, rightColumn, y + 28, "Полоса времени", "beta_tnt_timer_bar");
                addColorRow(store, left, y + 60, "beta_tnt_timer_color", 0xFF4B55);
            }
            case VIEW_MODEL -> {
                toggle(store, left, y, "Положение рук", "beta_view_model");
                slider(store, rightColumn, y, "beta_view_main_x", -200, 200, 0, value -> "Основная X: " + value);
                slider(store, left, y + 28, "beta_view_main_y", -200, 200, 0, value -> "Основная Y: " + value);
                slider(store, rightColumn, y + 28, "beta_view_main_z", -200, 200, 0, value -> "Основная Z: " + value);
                slider(store, left, y + 56, "beta_view_main_rx", -180, 180, 0, value -> "Основная RX: " + value);
                slider(store, rightColumn, y + 56, "beta_view_main_ry", -180, 180, 0, value -> "Основная RY: " + value);
                slider(store, left, y + 84, "beta_view_main_rz", -180, 180, 0, value -> "Основная RZ: " + value);
                slider(store, rightColumn, y + 84, "beta_view_off_x", -200, 200, 0, value -> "Вторая X: " + value);
                slider(store, left, y + 112, "beta_view_off_y", -200, 200, 0, value -> "Вторая Y: " + value);
                slider(store, rightColumn, y + 112, "beta_view_off_z", -200, 200, 0, value -> "Вторая Z: " + value);
                slider(store, left, y + 140, "beta_view_off_rx", -180, 180, 0, value -> "Вторая RX: " + value);
                slider(store, rightColumn, y + 140, "beta_view_off_ry", -180, 180, 0, value -> "Вторая RY: " + value);
                slider(store, left, y + 168, "beta_view_off_rz", -180, 180, 0, value -> "Вторая RZ: " + value);
            }
            case WAYPOINTS -> {
                toggle(store, left, y, "Точка мира", "beta_waypoints");
                slider(store, rightColumn, y, "beta_waypoint_x", -30000, 30000, 0, value -> "X: " + value);
                slider(store, left, y + 28, "beta_waypoint_y", -64, 320, 64, value -> "Y: " + value);
                slider(store, rightColumn, y + 28, "beta_waypoint_z", -30000, 30000, 0, value -> "Z: " + value);
                toggle(store, left, y + 56, "Луч вверх", "beta_waypoint_beam");
                toggle(store, rightColumn, y + 56, "Расстояние", "beta_waypoint_distance");
                addColorRow(store, left, y + 88, "beta_waypoint_color", 0x55D9FF);
            }
            case WORLD_PARTICLES -> {
                toggle(store, left, y, "Частицы мира", "beta_world_particles");
                slider(store, rightColumn, y, "beta_world_particles_count", 8, 160, 70, value -> "Количество: " + value);
                slider(store, left, y + 28, "beta_world_particles_radius", 4, 32, 18, value -> "Радиус: " + value);
                slider(store, rightColumn, y + 28, "beta_world_particles_speed", 10, 200, 70,
                        value -> "Скорость: " + value + "%");
                slider(store, left, y + 56, "beta_world_particles_size", 5, 60, 18, value -> "Размер: " + value);
                addColorRow(store, left, y + 88, "beta_world_particles_color", 0xB45CFF);
            }
        }
    }

    /**
     * The label reads the flag once, at creation, so it stays stale until the click handler
     * rebuilds the screen.
     */
    private void toggle(SettingsStore store, int x, int y, String title, String key) {
        this.func_230480_a_(new ActionButton(x, y, columnWidth, 20,
                new StringTextComponent(title + ": " + (store.enabled(key) ? "ВКЛ" : "ВЫКЛ")),
                button -> {
                    // The flip happens before saveAndReload so that the saved config and the
                    // rebuilt label both see the new value.
                    store.toggle(key);
                    saveAndReload();
                }
        ));
    }

    private void choice(SettingsStore store, int x, int y, String title, String key, String[] values) {
        // The stored index is read with 0 as the fallback and the array length as the bound, then
        // used directly to pick the label.
        int value = store.choice(key, 0, values.length);
        this.func_230480_a_(new ActionButton(x, y, columnWidth, 20,
                new StringTextComponent(title + ": " + values[value]),
                button -> {
                    store.cycleChoice(key, values.length);
                    saveAndReload();
                }));
    }

    /**
     * Unlike toggle and choice, the slider draws its own label from the current value through the
     * label function, so a change only saves and does not rebuild the screen.
     */
    private void slider(SettingsStore store, int x, int y, String key, int min, int max, int defaultValue,
                        IntFunction<String> label) {
        this.func_230480_a_(new IntSlider(x, y, columnWidth, 20, min, max, store.value(key, defaultValue, min, max),
                label,
                value -> {
                    // The same min and max are passed back to the store, so it receives the range
                    // the slider was built with.
                    store.setValue(key, value, min, max);
                    ConfigManager.save();
                }));
    }

    private void addColorRow(SettingsStore store, int x, int y, String key, int defaultColor) {
        // Three sliders with two 6-pixel gaps span both columns plus their 10-pixel gap. With
        // columnWidth 255 each is (520 - 12) / 3 = 169 wide, at offsets 0, 175 and 350, so the
        // last one ends at 519.
        int sliderWidth = (columnWidth * 2 + 10 - 12) / 3;
        for (int index = 0; index < 3; index++) {
            // index 0, 1 and 2 give shifts 16, 8 and 0, the red, green and blue bytes of a
            // 0xRRGGBB value.
            int shift = (2 - index) * 8;
            // For the fog default 0x7B5CFF the sliders start at R 123, G 92 and B 255.
            int initial = (store.color(key, defaultColor) >> shift) & 0xFF;
            String label = index == 0 ? "R" : index == 1 ? "G" : "B";
            this.func_230480_a_(new IntSlider(x + index * (sliderWidth + 6), y, sliderWidth, 20,
                    0, 255, initial,
                    value -> label + ": " + value,
                    value -> {
                        // The colour is read again on every change rather than captured once, so
                        // edits already made on the other two channel sliders are kept.
                        int color = store.color(key, defaultColor);
                        // & binds tighter than |, so the byte is cleared first and then replaced.
                        // Setting G to 16 on 0x7B5CFF clears it to 0x7B00FF, then ORs in 0x1000 to
                        // give 0x7B10FF.
                        color = color & ~(255 << shift) | (value << shift);
                        store.setColor(key, color);
                        ConfigManager.save();
                    }));
        }
    }

    /**
     * A new instance re-runs the layout and re-reads every label from the store; the same parent
     * is passed on, so leaving the rebuilt screen still goes back to the original caller.
     */
    private void saveAndReload() {
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(new FeatureSettingsScreen(parentScreen, feature));
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        // The calls run in a fixed order: func_230446_a_, then the centered heading 14 pixels
        // below themedTop(), then the superclass pass for the widgets.
        this.func_230446_a_(matrix);
        func_238472_a_(matrix, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, themedTop() + 14, 0xFFF4F1FF);
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Slider changes are already saved as they happen; this final save covers any other
        // changes before control returns to parentScreen.
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(parentScreen);
    }
}
