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
     * Stored choices are indexes into these arrays. Reordering or removing entries changes which
     * style an already-saved index selects.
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

    public enum EffectType {
        BREAK_FRAGMENTS("Разлетающиеся блоки"), HIT_ECHO("Эхо удара"),
        TOTEM_ANIMATIONS("Анимации тотема"), MOB_DEATH("Смерть мобов"),
        FOOTSTEPS("Подсветка шагов"), LANDING_EFFECTS("Эффекты приземления"),
        PLAYER_AURA("Аура игрока"), CUSTOM_THUNDER("Кастомные грозы"),
        ORE_GLOW("Подсветка руд"), INERTIAL_ZOOM("Приближение с инерцией"),
        WORLD_COMPASS("Компас мира"), MENU_TRANSITIONS("Переходы между меню"),
        COLOR_GRADING("Цветокоррекция");

        private final String title;
        EffectType(String title) { this.title = title; }
    }

    private final Screen parentScreen;
    private final EffectType category;
    private int contentWidth;
    private int columnWidth;

    public VisualSettingsScreen2(Screen parentScreen, EffectType category) {
        super(new StringTextComponent(category == null ? "Новые визуалы" : category.title));
        this.parentScreen = parentScreen;
        // A null category still gets a page, showing the fragment settings under a generic title.
        // After any rebuild, the title becomes that category's own, because the fallback is what
        // gets stored.
        this.category = category == null ? EffectType.BREAK_FRAGMENTS : category;
    }

    @Override
    protected void func_231160_c_() {
        SettingsStore store = ConfigManager.get().expansion();
        contentWidth = themedContentWidth(440);
        // Halving and doubling again trims an odd remainder so two columns and the 8-pixel gap
        // fill contentWidth exactly. For example, a width of 441 gives columns of 216 and a
        // contentWidth of 440.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        // The right column starts after the left column plus the 8-pixel gap.
        int right = left + columnWidth + 8;
        // The first row never sits above y = 30, whatever the theme's top is.
        int y = Math.max(themedTop() + 38, 30);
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

    private void buildBreakFragments(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Разлетающиеся блоки", "break_fragments");
        addChoice(s, r, y, "Стиль", "fragment_style", FRAGMENT_STYLES);
        // visual_particles and visual_duration are shared by the fragment, hit echo, totem and mob
        // death pages, so changing them on one page changes all four.
        addSlider(s, l, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(s, r, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
    }

    private void buildHitEcho(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Эхо удара", "hit_echo");
        addChoice(s, r, y, "Стиль", "hit_echo_style", HIT_ECHO_STYLES);
        addSlider(s, l, y + 28, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(s, r, y + 28, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
        addSlider(s, l, y + 56, "hit_echo_size", 25, 250, 100, v -> "Размер: " + v + "%");
        addColorRow(s, l, y + 86, "hit_echo", "Цвет");
    }

    private void buildTotemAnimations(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Анимации тотема", "totem_animations");
        addChoice(s, r, y, "Стиль", "totem_style", TOTEM_STYLES);
        addSlider(s, l, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(s, r, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
    }

    private void buildMobDeath(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Смерть мобов", "mob_death");
        addChoice(s, r, y, "Стиль", "death_style", DEATH_STYLES);
        addSlider(s, l, y + 26, "visual_particles", 20, 240, 90, v -> "Частиц: " + v);
        addSlider(s, r, y + 26, "visual_duration", 4, 80, 24, v -> "Время: " + v + " т.");
        addColorRow(s, l, y + 54, "death", "Цвет");
    }

    private void buildFootsteps(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Подсветка шагов", "footsteps");
        addChoice(s, r, y, "Стиль", "footstep_style", FOOTSTEP_STYLES);
        addSlider(s, l, y + 26, "footstep_interval", 1, 12, 4, v -> "Интервал: " + v + " т.");
        addSlider(s, r, y + 26, "footstep_lifetime", 6, 80, 28, v -> "Жизнь следа: " + v + " т.");
        addColorRow(s, l, y + 54, "footstep", "Цвет");
    }

    private void buildLandingEffects(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Высотная посадка", "landing_effects");
        addToggle(s, r, y, "Низкое приземление", "landing_low");
        addToggle(s, l, y + 26, "Среднее приземление", "landing_medium");
        addToggle(s, r, y + 26, "Высокое приземление", "landing_high");
        addSlider(s, l, y + 56, "landing_medium_height", 2, 12, 5, v -> "Средняя высота: " + v);
        addSlider(s, r, y + 56, "landing_high_height", 6, 30, 11, v -> "Большая высота: " + v);
        addSliderAt(s, l, y + 84, contentWidth, "landing_power", 25, 250, 100, v -> "Сила: " + v + "%");
        // The profile index is clamped to 0..2, so names[selected] and keys[selected] stay in
        // range.
        int selected = s.value("selected_landing", 0, 0, 2);
        String[] keys = {"landing_low", "landing_medium", "landing_high"};
        String[] names = {"Низкое", "Среднее", "Высокое"};
        // The handler captures the index from this build. This is correct only because every click
        // rebuilds the page.
        func_230480_a_(new ActionButton(l, y + 112, columnWidth, 20, new StringTextComponent("Профиль: " + names[selected]), b -> {
            s.setValue("selected_landing", (selected + 1) % 3, 0, 2);
            reloadScreen();
        }));
        // The style and color rows belong to the chosen profile. For example, index 1 edits
        // landing_medium_style and the landing_medium color.
        addChoice(s, r, y + 112, "Стиль", keys[selected] + "_style", MOVEMENT_STYLES);
        addColorRow(s, l, y + 140, keys[selected], names[selected]);
    }

    private void buildPlayerAura(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Аура игроков", "player_aura");
        addSlider(s, r, y, "aura_radius", 40, 260, 100, v -> "Радиус: " + v + "%");
        addToggle(s, l, y + 26, "Для себя", "aura_self");
        addToggle(s, r, y + 26, "Для друзей", "aura_friends");
        addToggle(s, l, y + 52, "Для остальных", "aura_others");
        addSlider(s, r, y + 52, "aura_density", 4, 64, 20, v -> "Плотность: " + v);
        addChoice(s, l, y + 78, "Своя", "aura_self_style", AURA_STYLES);
        addChoice(s, r, y + 78, "Друзья", "aura_friends_style", AURA_STYLES);
        addChoice(s, l, y + 104, "Другие", "aura_others_style", AURA_STYLES);
        addSlider(s, r, y + 104, "aura_speed", 1, 10, 5, v -> "Скорость: " + v);

        // This profile index only picks which aura color row is shown. The three style choices
        // above are always present.
        int selected = s.value("selected_aura", 0, 0, 2);
        String[] keys = {"aura_self", "aura_friends", "aura_others"};
        String[] names = {"Своя", "Друзья", "Остальные"};
        func_230480_a_(new ActionButton(l, y + 132, contentWidth, 20, new StringTextComponent("Цвет профиля: " + names[selected]), b -> {
            s.setValue("selected_aura", (selected + 1) % 3, 0, 2);
            reloadScreen();
        }));
        addColorRow(s, l, y + 160, keys[selected], names[selected]);

        // Settings of the "Живой таргет" aura style
        addSliderAt(s, l, y + 188, columnWidth, "beta_target_size", 50, 180, 100, v -> "Живой таргет — масштаб: " + v + "%");
        addSliderAt(s, r, y + 188, columnWidth, "beta_target_speed", 20, 180, 100, v -> "Пластика: " + v + "%");
        addSliderAt(s, l, y + 214, contentWidth, "beta_target_particles", 4, 48, 20, v -> "Орбитальные частицы: " + v);
    }

    private void buildCustomThunder(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Кастомная гроза", "custom_thunder");
        addChoice(s, r, y, "Стиль", "thunder_style", THUNDER_STYLES);
        addSlider(s, l, y + 26, "thunder_frequency", 1, 20, 6, v -> "Частота: " + v);
        addSlider(s, r, y + 26, "thunder_brightness", 10, 255, 180, v -> "Яркость: " + v);
    }

    private void buildOreGlow(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Подсветка руд", "ore_glow");
        // ore_fill is kept as 0 or 1 and flipped by hand instead of through the boolean toggle.
        func_230480_a_(new ActionButton(r, y, columnWidth, 20, new StringTextComponent("Закрашивание: " + (s.value("ore_fill", 0, 0, 1) == 1 ? "ВКЛ" : "ВЫКЛ")), b -> {
            s.setValue("ore_fill", s.value("ore_fill", 0, 0, 1) == 1 ? 0 : 1);
            reloadScreen();
        }));
        addSlider(s, l, y + 28, "ore_radius", 4, 24, 10, v -> "Радиус: " + v);
        addSlider(s, r, y + 28, "ore_fill_alpha", 10, 200, 70, v -> "Альфа заливки: " + v);
        int cw = columnWidth;
        for (int i = 0; i < SettingsStore.ORES.length; i++) {
            int index = i;
            int x = (i % 2 == 0) ? l : r;
            // Ores go two per row, left then right, with rows 24 pixels apart. For example, i = 3
            // sits in the right column at y + 80.
            int by = y + 56 + (i / 2) * 24;
            func_230480_a_(new ActionButton(x, by, cw, 20, new StringTextComponent(SettingsStore.ORE_LABELS[i] + ": " + (s.oreEnabled(i) ? "ВКЛ" : "ВЫКЛ")), b -> {
                s.setOreEnabled(index, !s.oreEnabled(index));
                reloadScreen();
            }));
        }
        // Clamping to the last ore keeps the label and key lookups in range. The click wraps back
        // to 0 after the last ore.
        int color = s.value("selected_ore", 0, 0, SettingsStore.ORES.length - 1);
        func_230480_a_(new ActionButton(l, y + 180, contentWidth, 20, new StringTextComponent("Цвет: " + SettingsStore.ORE_LABELS[color]), b -> {
            s.setValue("selected_ore", (color + 1) % SettingsStore.ORES.length);
            reloadScreen();
        }));
        // The per-ore color key is "ore_" plus the ore's name, which colorFor matches to look up
        // that ore's stored default.
        addColorRow(s, l, y + 208, "ore_" + SettingsStore.ORES[color], "Руда");
    }

    private void buildInertialZoom(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Инерционное приближение", "inertial_zoom");
        addSlider(s, r, y, "zoom_min_fov", 10, 70, 24, v -> "Мин. FOV: " + v);
        addSliderAt(s, l, y + 28, contentWidth, "zoom_speed", 1, 20, 8, v -> "Скорость zoom: " + v);
        // This button has no action. It only shows how zoom is used.
        func_230480_a_(new ActionButton(l, y + 56, contentWidth, 20, new StringTextComponent("Zoom: удерживайте C и крутите колёсико"), b -> {}));
    }

    private void buildWorldCompass(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Компас мира [BETA]", "world_compass");
        addChoice(s, r, y, "Стиль", "compass_style", COMPASS_STYLES);
        addSliderAt(s, l, y + 28, contentWidth, "compass_scale", 50, 180, 100, v -> "Масштаб: " + v + "%");
        // The compass edits the shared interface_accent color rather than a key of its own.
        addColorRow(s, l, y + 58, "interface_accent", "Акцент");
    }

    private void buildMenuTransitions(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Переходы меню [BETA]", "menu_transitions");
        addChoice(s, r, y, "Стиль", "transition_style", TRANSITION_STYLES);
        addSlider(s, l, y + 26, "transition_duration", 4, 40, 12, v -> "Время: " + v + " т.");
        addSlider(s, r, y + 26, "transition_strength", 10, 255, 160, v -> "Сила: " + v);
    }

    private void buildColorGrading(SettingsStore s, int l, int r, int y) {
        addToggle(s, l, y, "Цветокоррекция", "color_grading");
        addChoice(s, r, y, "Пресет", "color_preset", COLOR_PRESETS);
        addSlider(s, l, y + 26, "color_intensity", 0, 100, 35, v -> "Интенсивность: " + v + "%");
        addSlider(s, r, y + 26, "color_contrast", 50, 180, 110, v -> "Контраст: " + v + "%");
    }

    private void addToggle(SettingsStore s, int x, int y, String title, String key) {
        func_230480_a_(new ActionButton(x, y, columnWidth, 20, new StringTextComponent(title + ": " + (s.enabled(key) ? "ВКЛ" : "ВЫКЛ")), b -> { s.toggle(key); reloadScreen(); }));
    }

    private void addChoice(SettingsStore s, int x, int y, String title, String key, String[] values) {
        int v = s.choice(key, 0, values.length);
        // cycleChoice gets the array length so the wrap matches the number of styles listed.
        func_230480_a_(new ActionButton(x, y, columnWidth, 20, new StringTextComponent(title + ": " + values[v]), b -> { s.cycleChoice(key, values.length); reloadScreen(); }));
    }

    private void addSlider(SettingsStore s, int x, int y, String key, int min, int max, int def, IntFunction<String> text) {
        addSliderAt(s, x, y, columnWidth, key, min, max, def, text);
    }

    private void addSliderAt(SettingsStore s, int x, int y, int width, String key, int min, int max, int def, IntFunction<String> text) {
        // Sliders write and save directly without rebuilding the page. Their own label already
        // shows the new value.
        func_230480_a_(new IntSlider(x, y, width, 20, min, max, s.value(key, def, min, max), text, v -> {
            s.setValue(key, v, min, max); ConfigManager.save();
        }));
    }

    private void addColorRow(SettingsStore s, int x, int y, String key, String title) {
        // The color is re-read on every change, so each channel slider merges into the latest
        // stored color rather than the value at build time. Otherwise moving G after R would undo
        // R.
        IntSupplier get = () -> s.color(key, colorFor(key));
        IntConsumer set = v -> s.setColor(key, v);
        // Three sliders with two 8-pixel gaps share contentWidth, with each at least 28 wide. For
        // example, at 440 each is 141, the step is 149 and the row spans 439.
        int w = Math.max(28, (contentWidth - 16) / 3);
        int step = w + 8;
        func_230480_a_(createColorSlider(x, y, w, title + " R", get.getAsInt() >> 16 & 255, 16, get, set));
        func_230480_a_(createColorSlider(x + step, y, w, title + " G", get.getAsInt() >> 8 & 255, 8, get, set));
        func_230480_a_(createColorSlider(x + step * 2, y, w, title + " B", get.getAsInt() & 255, 0, get, set));
    }

    private IntSlider createColorSlider(int x, int y, int w, String title, int value, int shift, IntSupplier get, IntConsumer set) {
        // This clears only this channel's byte and ORs in the new value. For example, with shift
        // 8, 0x55D9FF and v = 0x10 give 0x5510FF.
        return new IntSlider(x, y, w, 20, 0, 255, value, v -> title + ": " + v, v -> { set.accept(get.getAsInt() & ~(255 << shift) | (v << shift)); ConfigManager.save(); });
    }

    /**
     * Substring tests run in this order before the ore lookup, so a key matching several words
     * gets the first match's default. Keys matching none, such as hit_echo, death, footstep and
     * interface_accent, get 0xB45CFF.
     */
    private int colorFor(String key) {
        if (key.contains("friends")) return 0x55FF77;
        if (key.contains("others")) return 0xFF5C74;
        if (key.contains("low")) return 0x55D9FF;
        if (key.contains("medium")) return 0xFFD45C;
        if (key.contains("high")) return 0xFF5C74;
        if (key.contains("self")) return 0x55D9FF;
        // Ore colors default to the store's per-ore color instead of a fixed constant.
        if (key.startsWith("ore_")) for (int i = 0; i < SettingsStore.ORES.length; i++) if (key.equals("ore_" + SettingsStore.ORES[i])) return ConfigManager.get().expansion().oreColor(i);
        return 0xB45CFF;
    }

    private void reloadScreen() {
        // The save comes before the rebuild, so the new page and disk agree.
        ConfigManager.save();
        // A fresh instance re-reads every label from the store, and keeps the same parent and
        // category.
        field_230706_i_.func_147108_a(new VisualSettingsScreen2(parentScreen, category));
    }

    @Override
    public void func_230430_a_(MatrixStack m, int mouseX, int mouseY, float pt) {
        // The background is drawn first so the title and widgets appear over it.
        func_230446_a_(m);
        // The title is centered horizontally, 13 pixels below the themed top.
        func_238472_a_(m, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(m, mouseX, mouseY, pt);
    }

    /**
     * Closing saves and returns to the screen this page was opened from.
     */
    @Override public void func_231175_as__() { ConfigManager.save(); field_230706_i_.func_147108_a(parentScreen); }
}
