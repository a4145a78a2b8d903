/*
 * Builds one settings page for a single visual-effect category and writes every change to the
 * shared SettingsStore. func_231160_c_ sets up a two-column grid and then dispatches on the
 * category to one build method. Each build method places toggle, choice, slider and RGB widgets
 * through a few helpers, and each widget is bound to a store key. Toggles, choices and profile
 * buttons save the config and then replace the screen with a fresh instance, because their labels
 * are fixed when the page is built. Sliders save on every change without a rebuild. Leaving the
 * page saves once more and returns to the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Settings page for one category of the expansion's visual effects.
 * Every change is saved and the page is rebuilt to show the new values.
 */
public final class VisualSettingsScreen2 extends ThemedScreen {
    /**
     * Style lists for addChoice. The store keeps only the chosen index, so reordering or inserting
     * entries changes which style a saved index means.
     */
    public static final String[] FRAGMENT_STYLES = {"Осколки", "Кубики", "Пиксели", "Спираль", "Воксели", "Пыль-кольцо", "Гравитация", "Импульс"};
    public static final String[] HIT_ECHO_STYLES = {"Кольцо", "Двойное кольцо", "Волны", "Неоновый след", "Сердца", "Снежинки", "Светлячки", "Звёзды", "Пузырь", "Частицы", "Пузырь 2"};
    public static final String[] TOTEM_STYLES = {"Ваниль+", "Золотой взрыв", "Спираль", "Крылья", "Руны", "Сердце", "Солнечный диск", "Тотем-призрак", "Кубический шторм", "Портал", "Ореол", "Волны", "Мозаика", "Северное сияние", "Хронокольцо"};
    public static final String[] DEATH_STYLES = {"Растворение", "Пепел", "Душа вверх", "Пиксельный взрыв", "Вихрь", "Созвездие"};
    public static final String[] MOVEMENT_STYLES = {"Контур", "ESP-волна блоков", "Сетка", "Соты", "Импульсные плитки", "Сканер", "test 1", "test 2"};
    public static final String[] FOOTSTEP_STYLES = {"ESP-блок", "ESP-блок+", "Руны", "Круги"};
    public static final String[] AURA_STYLES = {"Кольцо", "Спираль", "Орбиты", "Пламя", "Частицы", "Крылья", "Призма", "Импульс", "Живой таргет"};
    public static final String[] THUNDER_STYLES = {"Ваниль+", "Разветвлённая", "Фиолетовая", "Красная", "Беззвучная вспышка", "Цепная", "Горизонтальная", "Шаровая", "Руническая", "Штормовой фронт"};
    public static final String[] COMPASS_STYLES = {"Лента", "Минимал", "Рунический", "Неон", "Координатный", "Круг"};
    public static final String[] TRANSITION_STYLES = {"Затухание", "Сдвиг", "Масштаб", "Размытие", "Шторки", "Круг", "Пиксели", "Глитч", "Соты", "Волна", "Карточка", "Портал"};
    public static final String[] COLOR_PRESETS = {"Ручной", "Кино", "Тёплый", "Холодный", "Нуар", "Неон", "Закат", "Изумруд", "Аметист", "Выцветший"};

    /**
     * Categories this page can show; each constant's title becomes the screen title.
     */
    public enum EffectType {
        BREAK_FRAGMENTS("Разлетающиеся блоки"), HIT_ECHO("Эхо удара"),
        TOTEM_ANIMATIONS("Анимации тотема"), MOB_DEATH("Смерть мобов"),
        FOOTSTEPS("Подсветка шагов"), LANDING_EFFECTS("Эффекты приземления"),
        PLAYER_AURA("Аура игрока"), CUSTOM_THUNDER("Кастомные грозы"),
        ORE_GLOW("Подсветка руд"), INERTIAL_ZOOM("Приближение с инерцией"),
        WORLD_COMPASS("Компас мира"), MENU_TRANSITIONS("Переходы между меню"),
        COLOR_GRADING("Цветокоррекция");

        /**
         * Private, but the enclosing screen reads it directly in its constructor.
         */
        private final String title;
        EffectType(String title) { this.title = title; }
    }

    /**
     * Screen handed back on close; each rebuild passes it on, so closing always returns to the
     * screen that first opened the page.
     */
    private final Screen parentScreen;
    /**
     * Never null after construction, so the switch in func_231160_c_ always has a value to
     * dispatch on.
     */
    private final EffectType category;
    /**
     * Set in func_231160_c_ before any build method runs; full-width sliders, buttons and colour
     * rows read it, so it must not be used earlier.
     */
    private int contentWidth;
    private int columnWidth;

    /**
     * A null category still shows the BREAK_FRAGMENTS widgets but gets the generic title; a
     * rebuild passes the stored non-null category, so the title then becomes "Разлетающиеся
     * блоки".
     */
    public VisualSettingsScreen2(Screen parentScreen, EffectType category) {
        super(new StringTextComponent(category == null ? "Новые визуалы" : category.title));
        this.parentScreen = parentScreen;
        this.category = category == null ? EffectType.BREAK_FRAGMENTS : category;
    }

    /**
     * Lays out the page: content width, two equal columns and the top row, then hands these to the
     * build method for the category.
     */
    @Override
    protected void func_231160_c_() {
        // One store instance is shared by all widgets built here, so their callbacks write to the
        // same settings.
        SettingsStore store = ConfigManager.get().expansion();
        contentWidth = themedContentWidth(440);
        // Two columns with an 8-pixel gap; the width is then rebuilt from the column size so that
        // odd widths lose their spare pixel, e.g. 441 gives columns of 216 and a content width of
        // 440.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int right = left + columnWidth + 8;
        // The first row sits 38 pixels below the themed top, but never above y = 30.
        int y = Math.max(themedTop() + 38, 30);
        // BREAK_FRAGMENTS has no case of its own and is built by the default branch.
        switch (category) {
            case HIT_ECHO -> buildHitEcho(store, left, right, y);
            case TOTEM_ANIMATIONS -> buildTotemAnimations(store, left, right, y);
            case MOB_DEATH -> buildMobDeath(store, left, right, y);
            case FOOTSTEPS -> buildFootsteps(store, left, right, y);
            case LANDING_EFFECTS -> buildLandingEffects(store, left, right, y);
            case PLAYER_AURA -> buildPlayerAura(store, left, right, y);
            case CUSTOM_THUNDER -> buildCustomThunder(store, left, right, y);
            case ORE_GLOW -> buildOreGlow(store, left, right, y);
            case INERTIAL_ZOOM -> buildInertialZoom(store, left, right, y);
            case WORLD_COMPASS -> buildWorldCompass(store, left, right, y);
            case MENU_TRANSITIONS -> buildMenuTransitions(store, left, right, y);
            case COLOR_GRADING -> buildColorGrading(store, left, right, y);
            default -> buildBreakFragments(store, left, right, y);
        }
    }

    /**
     * Rows are 26 pixels apart; visual_particles and visual_duration are also used on other pages,
     * so changing them here changes them there too.
     */
    private void buildBreakFragments(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Разлетающиеся блоки", "break_fragments");
        addChoice(store, right, y, "Стиль", "fragment_style", FRAGMENT_STYLES);
        addSlider(store, left, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(store, right, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
    }

    /**
     * Uses a 28-pixel row step. The colour row below the size slider spans three sliders across
     * the full content width.
     */
    private void buildHitEcho(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Эхо удара", "hit_echo");
        addChoice(store, right, y, "Стиль", "hit_echo_style", HIT_ECHO_STYLES);
        addSlider(store, left, y + 28, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(store, right, y + 28, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
        addSlider(store, left, y + 56, "hit_echo_size", 25, 250, 100, v -> "Размер: " + v + "%");
        addColorRow(store, left, y + 86, "hit_echo", "Цвет");
    }

    private void buildTotemAnimations(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Анимации тотема", "totem_animations");
        addChoice(store, right, y, "Стиль", "totem_style", TOTEM_STYLES);
        addSlider(store, left, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(store, right, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
    }

    private void buildMobDeath(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Смерть мобов", "mob_death");
        addChoice(store, right, y, "Стиль", "death_style", DEATH_STYLES);
        addSlider(store, left, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(store, right, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
        addColorRow(store, left, y + 54, "death", "Цвет");
    }

    private void buildFootsteps(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Подсветка шагов", "footsteps");
        addChoice(store, right, y, "Стиль", "footstep_style", FOOTSTEP_STYLES);
        addSlider(store, left, y + 26, "footstep_interval", 1, 12, 4, v -> "Интервал: " + v + " т.");
        addSlider(store, right, y + 26, "footstep_lifetime", 6, 80, 28, v -> "Жизнь следа: " + v + " т.");
        addColorRow(store, left, y + 54, "footstep", "Цвет");
    }

    private void buildLandingEffects(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Высотная посадка", "landing_effects");
        addToggle(store, right, y, "Низкое приземление", "landing_low");
        addToggle(store, left, y + 26, "Среднее приземление", "landing_medium");
        addToggle(store, right, y + 26, "Высокое приземление", "landing_high");
        addSlider(store, left, y + 56, "landing_medium_height", 2, 12, 5, v -> "Средняя высота: " + v);
        addSlider(store, right, y + 56, "landing_high_height", 6, 30, 11, v -> "Большая высота: " + v);
        addSliderAt(store, left, y + 84, contentWidth, "landing_power", 25, 250, 100, v -> "Сила: " + v + "%");
        // Index 0 to 2 of the landing profile whose style and colour are edited below; it picks
        // from the keys and names arrays.
        int selected = store.value("selected_landing", 0, 0, 2);
        String[] keys = {"landing_low", "landing_medium", "landing_high"};
        String[] names = {"Низкое", "Среднее", "Высокое"};
        // Cycles the profile 0 → 1 → 2 → 0. The lambda captures the index from build time, which
        // still matches the store because every press rebuilds the page.
        func_230480_a_(new ActionButton(left, y + 112, columnWidth, 20, new StringTextComponent("Профиль: " + names[selected]), b -> {
            store.setValue("selected_landing", (selected + 1) % 3, 0, 2);
            reloadScreen();
        }));
        // The style key comes from the profile, e.g. profile 1 gives "landing_medium_style", so
        // each landing profile keeps its own style.
        addChoice(store, right, y + 112, "Стиль", keys[selected] + "_style", MOVEMENT_STYLES);
        addColorRow(store, left, y + 140, keys[selected], names[selected]);
    }

    /**
     * Three audience toggles, each with its own style choice, share the radius, density and speed
     * sliders. Only the colour row switches with the selected profile.
     */
    private void buildPlayerAura(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Аура игроков", "player_aura");
        addSlider(store, right, y, "aura_radius", 40, 260, 100, v -> "Радиус: " + v + "%");
        addToggle(store, left, y + 26, "Для себя", "aura_self");
        addToggle(store, right, y + 26, "Для друзей", "aura_friends");
        addToggle(store, left, y + 52, "Для остальных", "aura_others");
        addSlider(store, right, y + 52, "aura_density", 4, 64, 20, v -> "Плотность: " + v);
        addChoice(store, left, y + 78, "Своя", "aura_self_style", AURA_STYLES);
        addChoice(store, right, y + 78, "Друзья", "aura_friends_style", AURA_STYLES);
        addChoice(store, left, y + 104, "Другие", "aura_others_style", AURA_STYLES);
        addSlider(store, right, y + 104, "aura_speed", 1, 10, 5, v -> "Скорость: " + v);

        int selected = store.value("selected_aura", 0, 0, 2);
        String[] keys = {"aura_self", "aura_friends", "aura_others"};
        String[] names = {"Своя", "Друзья", "Остальные"};
        // Full-width button that cycles which audience's colour the row below edits, the same way
        // as the landing profile button.
        func_230480_a_(new ActionButton(left, y + 132, contentWidth, 20, new StringTextComponent("Цвет профиля: " + names[selected]), b -> {
            store.setValue("selected_aura", (selected + 1) % 3, 0, 2);
            reloadScreen();
        }));
        addColorRow(store, left, y + 160, keys[selected], names[selected]);

        // Settings of the "Живой таргет" aura style
        addSliderAt(store, left, y + 188, columnWidth, "beta_target_size", 50, 180, 100, v -> "Живой таргет — масштаб: " + v + "%");
        // Sits in the right column on the same row as the scale slider. The orbital-particles
        // slider below spans both columns.
        addSliderAt(store, right, y + 188, columnWidth, "beta_target_speed", 20, 180, 100, v -> "Пластика: " + v + "%");
        addSliderAt(store, left, y + 214, contentWidth, "beta_target_particles", 4, 48, 20, v -> "Орбитальные частицы: " + v);
    }

    private void buildCustomThunder(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Кастомная гроза", "custom_thunder");
        addChoice(store, right, y, "Стиль", "thunder_style", THUNDER_STYLES);
        addSlider(store, left, y + 26, "thunder_frequency", 1, 20, 6, v -> "Частота: " + v);
        addSlider(store, right, y + 26, "thunder_brightness", 10, 255, 180, v -> "Яркость: " + v);
    }

    private void buildOreGlow(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Подсветка руд", "ore_glow");
        // Toggles ore_fill between 0 and 1 by reading the current value and writing the other one;
        // the label shows ВКЛ only when the value is 1.
        func_230480_a_(new ActionButton(right, y, columnWidth, 20, new StringTextComponent("Закрашивание: " + (store.value("ore_fill", 0, 0, 1) == 1 ? "ВКЛ" : "ВЫКЛ")), b -> {
            store.setValue("ore_fill", store.value("ore_fill", 0, 0, 1) == 1 ? 0 : 1);
            reloadScreen();
        }));
        addSlider(store, left, y + 28, "ore_radius", 4, 24, 10, v -> "Радиус: " + v);
        addSlider(store, right, y + 28, "ore_fill_alpha", 10, 200, 70, v -> "Альфа заливки: " + v);
        // One toggle per ore, laid out two per row: even indexes go left and odd indexes go right,
        // e.g. i = 3 lands in the right column at y + 80.
        for (int i = 0; i < SettingsStore.ORES.length; i++) {
            int index = i;
            int x = (i % 2 == 0) ? left : right;
            int rowY = y + 56 + (i / 2) * 24;
            func_230480_a_(new ActionButton(x, rowY, columnWidth, 20, new StringTextComponent(SettingsStore.ORE_LABELS[i] + ": " + (store.oreEnabled(i) ? "ВКЛ" : "ВЫКЛ")), b -> {
                store.setOreEnabled(index, !store.oreEnabled(index));
                reloadScreen();
            }));
        }
        // Index of the ore whose colour the row below edits. The next button advances it modulo
        // ORES.length, so the last ore wraps back to 0.
        int selectedOre = store.value("selected_ore", 0, 0, SettingsStore.ORES.length - 1);
        func_230480_a_(new ActionButton(left, y + 180, contentWidth, 20, new StringTextComponent("Цвет: " + SettingsStore.ORE_LABELS[selectedOre]), b -> {
            store.setValue("selected_ore", (selectedOre + 1) % SettingsStore.ORES.length);
            reloadScreen();
        }));
        // The colour key is "ore_" plus the ore name; colorFor then gives that ore's own colour
        // from oreColor as the default.
        addColorRow(store, left, y + 208, "ore_" + SettingsStore.ORES[selectedOre], "Руда");
    }

    private void buildInertialZoom(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Инерционное приближение", "inertial_zoom");
        addSlider(store, right, y, "zoom_min_fov", 10, 70, 24, v -> "Мин. FOV: " + v);
        addSliderAt(store, left, y + 28, contentWidth, "zoom_speed", 1, 20, 8, v -> "Скорость zoom: " + v);
        // The press handler is empty, so this button only displays the zoom control hint.
        func_230480_a_(new ActionButton(left, y + 56, contentWidth, 20, new StringTextComponent("Zoom: удерживайте C и крутите колёсико"), b -> {}));
    }

    private void buildWorldCompass(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Компас мира [BETA]", "world_compass");
        addChoice(store, right, y, "Стиль", "compass_style", COMPASS_STYLES);
        addSliderAt(store, left, y + 28, contentWidth, "compass_scale", 50, 180, 100, v -> "Масштаб: " + v + "%");
        // Edits interface_accent; colorFor matches none of its substrings, so its default is
        // 0xB45CFF.
        addColorRow(store, left, y + 58, "interface_accent", "Акцент");
    }

    private void buildMenuTransitions(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Переходы меню [BETA]", "menu_transitions");
        addChoice(store, right, y, "Стиль", "transition_style", TRANSITION_STYLES);
        addSlider(store, left, y + 26, "transition_duration", 4, 40, 12, v -> "Время: " + v + " т.");
        addSlider(store, right, y + 26, "transition_strength", 10, 255, 160, v -> "Сила: " + v);
    }

    private void buildColorGrading(SettingsStore store, int left, int right, int y) {
        addToggle(store, left, y, "Цветокоррекция", "color_grading");
        addChoice(store, right, y, "Пресет", "color_preset", COLOR_PRESETS);
        addSlider(store, left, y + 26, "color_intensity", 0, 100, 35, v -> "Интенсивность: " + v + "%");
        addSlider(store, right, y + 26, "color_contrast", 50, 180, 110, v -> "Контраст: " + v + "%");
    }

    /**
     * Adds a column-wide on/off button. A press flips the key and rebuilds the page so the label
     * shows the new state.
     */
    private void addToggle(SettingsStore store, int x, int y, String title, String key) {
        func_230480_a_(new ActionButton(x, y, columnWidth, 20, new StringTextComponent(title + ": " + (store.enabled(key) ? "ВКЛ" : "ВЫКЛ")), b -> { store.toggle(key); reloadScreen(); }));
    }

    private void addChoice(SettingsStore store, int x, int y, String title, String key, String[] values) {
        // values[selected] expects choice to return an index below values.length. cycleChoice gets
        // the same length, so it advances within the list.
        int selected = store.choice(key, 0, values.length);
        func_230480_a_(new ActionButton(x, y, columnWidth, 20, new StringTextComponent(title + ": " + values[selected]), b -> { store.cycleChoice(key, values.length); reloadScreen(); }));
    }

    private void addSlider(SettingsStore store, int x, int y, String key, int min, int max, int defaultValue, IntFunction<String> text) {
        addSliderAt(store, x, y, columnWidth, key, min, max, defaultValue, text);
    }

    /**
     * Adds a slider of any width. Its start value comes from the store using the default and
     * range, and each change writes back within min..max and saves at once, without rebuilding the
     * page.
     */
    private void addSliderAt(SettingsStore store, int x, int y, int width, String key, int min, int max, int defaultValue, IntFunction<String> text) {
        func_230480_a_(new IntSlider(x, y, width, 20, min, max, store.value(key, defaultValue, min, max), text, v -> {
            store.setValue(key, v, min, max); ConfigManager.save();
        }));
    }

    private void addColorRow(SettingsStore store, int x, int y, String key, String title) {
        // Reads the stored colour on every call instead of keeping a copy, so after one channel
        // changes, the other two sliders build on the updated value.
        IntSupplier get = () -> store.color(key, colorFor(key));
        IntConsumer set = v -> store.setColor(key, v);
        // Three sliders with two 8-pixel gaps fill the content width, e.g. 440 gives 141-pixel
        // sliders stepped 149 apart, ending one pixel short; the width never goes below 28.
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;
        // Each slider starts from one byte of the 0xRRGGBB value: shift 16 is red, 8 is green and
        // 0 is blue.
        func_230480_a_(createColorSlider(x, y, sliderWidth, title + " R", get.getAsInt() >> 16 & 255, 16, get, set));
        func_230480_a_(createColorSlider(x + step, y, sliderWidth, title + " G", get.getAsInt() >> 8 & 255, 8, get, set));
        func_230480_a_(createColorSlider(x + step * 2, y, sliderWidth, title + " B", get.getAsInt() & 255, 0, get, set));
    }

    private IntSlider createColorSlider(int x, int y, int width, String title, int value, int shift, IntSupplier get, IntConsumer set) {
        // Clears the slider's byte and puts the new value in it; & binds before |. E.g. 0x55D9FF
        // with green 0x10: 0x55D9FF & ~0xFF00 = 0x5500FF, then | 0x1000 gives 0x5510FF.
        return new IntSlider(x, y, width, 20, 0, 255, value, v -> title + ": " + v, v -> { set.accept(get.getAsInt() & ~(255 << shift) | (v << shift)); ConfigManager.save(); });
    }

    /**
     * Default colour for a key, chosen by the first substring that matches, so the order of checks
     * decides keys that contain several of them. E.g. "aura_friends" gives 0x55FF77, "landing_low"
     * gives 0x55D9FF, and "hit_echo" matches nothing and gives 0xB45CFF.
     */
    private int colorFor(String key) {
        if (key.contains("friends")) return 0x55FF77;
        if (key.contains("others")) return 0xFF5C74;
        if (key.contains("low")) return 0x55D9FF;
        if (key.contains("medium")) return 0xFFD45C;
        if (key.contains("high")) return 0xFF5C74;
        if (key.contains("self")) return 0x55D9FF;
        // Only an exact "ore_" + ORES[i] key takes that ore's colour; any other "ore_" key falls
        // through to the final default.
        if (key.startsWith("ore_")) for (int i = 0; i < SettingsStore.ORES.length; i++) if (key.equals("ore_" + SettingsStore.ORES[i])) return ConfigManager.get().expansion().oreColor(i);
        return 0xB45CFF;
    }

    /**
     * Saves first, then shows a brand-new page with the same parent and category, so every label
     * built from store values is read again.
     */
    private void reloadScreen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new VisualSettingsScreen2(parentScreen, category));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Calls func_230446_a_ before anything else so that the title and widgets drawn after it
        // appear on top.
        func_230446_a_(matrixStack);
        // Draws the title centred at half of field_230708_k_, 13 pixels below the themed top. The
        // colour includes a full 0xFF alpha byte.
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // The super call comes last so the widgets added during layout are drawn over the
        // background and title.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Saves once more before handing parentScreen to func_147108_a, so changes are on disk even
     * when no widget triggered a save.
     */
    @Override public void func_231175_as__() { ConfigManager.save(); field_230706_i_.func_147108_a(parentScreen); }
}
