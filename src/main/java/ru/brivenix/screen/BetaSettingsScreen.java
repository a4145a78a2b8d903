/*
 * Builds a two-column settings screen for one experimental visual feature, chosen by the Mode
 * passed in. The mode's switch creates toggle, choice, slider and RGB colour widgets bound to keys
 * in the expansion SettingsStore. Sliders write and save on every change and keep showing their
 * own value. Toggles and choices save and then replace this screen with a new instance, so every
 * label is rebuilt from the stored state. Leaving the screen saves once more and shows the parent
 * screen again.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntFunction;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class BetaSettingsScreen extends ThemedScreen {
    /**
     * Each choice key stores an index into one of these arrays (the label shown is
     * options[index]), so reordering an array changes what an already saved value shows.
     */
    private static final String[] jumpStyles = new String[]{"Кольца", "Ленты", "Спираль", "Крылья"};
    private static final String[] jumpWaveModes = new String[]{"Контур", "Заливка", "Полная заливка", "Двойная волна"};
    private static final String[] environmentStyles = new String[]{"Лепестки", "Сердца", "Светлячки", "Смешанный"};
    private static final String[] trailStyles = new String[]{"Лента", "Двойная линия", "Искры", "Радуга"};
    private static final String[] hatStyles = new String[]{"Конус", "Ореол", "Призраки", "Корона"};
    private static final String[] hitStyles = new String[]{"Вспышка", "Пузырь", "Звёзды", "Комбо"};
    private final Screen parentScreen;
    /**
     * Picks which block of the switch below builds the widgets; reopen passes it on so the rebuilt
     * screen shows the same feature.
     */
    private final Mode mode;
    /**
     * left, right and columnWidth are set at the start of the widget-building method, before any
     * add helper reads them.
     */
    private int left;
    private int right;
    private int columnWidth;

    public BetaSettingsScreen(Screen parentScreen, Mode mode) {
        super(new StringTextComponent(mode.label + " · BETA"));
        this.parentScreen = parentScreen;
        this.mode = mode;
    }

    @Override
    protected void func_231160_c_() {
        // Two equal columns with a 10 px gap; if themedContentWidth returns 520, each column is
        // (520 - 10) / 2 = 255 and right starts 265 px after left.
        this.columnWidth = (this.themedContentWidth(520) - 10) / 2;
        this.left = this.centeredContentLeft(this.columnWidth * 2 + 10);
        this.right = this.left + this.columnWidth + 10;
        // The first row sits 42 px below the themed top and never higher than y = 34.
        int y = Math.max(this.themedTop() + 42, 34);
        SettingsStore settings = ConfigManager.get().expansion();
        // Rows are 28 px apart; a colour row gets a few extra pixels above it, and each case
        // places widgets alternately in the left and right column.
        switch (this.mode) {
            case JUMP: {
                this.addToggle(settings, this.left, y, "Импульс прыжка", "beta_jump_visuals");
                this.addChoice(settings, this.right, y, "Профиль", "beta_jump_style", jumpStyles);
                // The arguments after the key are min, max and default, and the lambda turns the
                // current slider value into its label.
                this.addSlider(settings, this.left, y + 28, "beta_jump_size", 40, 240, 110, v -> "Радиус: " + v + "%");
                this.addSlider(settings, this.right, y + 28, "beta_jump_duration", 300, 1800, 900, v -> "Жизнь: " + v + " мс");
                this.addColorRow(settings, this.left, y + 60, "beta_jump_color", 16724315);
                break;
            }
            case JUMP_WAVE: {
                this.addToggle(settings, this.left, y, "Jump Wave", "beta_jump_wave");
                this.addChoice(settings, this.right, y, "Режим", "beta_jump_wave_style", jumpWaveModes);
                this.addSlider(settings, this.left, y + 28, "beta_jump_wave_radius", 1, 100, 18, v -> "Дальность: " + v + " блоков");
                this.addSlider(settings, this.right, y + 28, "beta_jump_wave_speed", 1, 200, 70, v -> "Скорость: " + v + "%");
                this.addSlider(settings, this.left, y + 56, "beta_jump_wave_width", 1, 8, 2, v -> "Ширина волны: " + v + " блока");
                this.addSlider(settings, this.right, y + 56, "beta_jump_wave_duration", 200, 5000, 1400, v -> "Затухание: " + v + " мс");
                this.addSlider(settings, this.left, y + 84, "beta_jump_wave_alpha", 10, 255, 150, v -> "Прозрачность: " + v);
                this.addSlider(settings, this.right, y + 84, "beta_jump_wave_height", 0, 30, 3, v -> "Высота: " + v + " см");
                this.addSlider(settings, this.left, y + 112, "beta_jump_wave_fill_hardness", 1, 100, 65, v -> "Жёсткость заливки: " + v + "%");
                this.addColorRow(settings, this.left, y + 144, "beta_jump_wave_color", 6478079);
                break;
            }
            case MENU: {
                this.addToggle(settings, this.left, y, "Живое меню", "beta_menu_animations");
                // Durations are stored in milliseconds and shown in seconds, so 500 is shown as
                // "0.5 с".
                this.addSlider(settings, this.right, y, "beta_menu_open_duration", 100, 5000, 500, v -> "Сборка: " + v / 1000.0f + " с");
                this.addSlider(settings, this.left, y + 28, "beta_menu_close_duration", 100, 5000, 500, v -> "Разваливание: " + v / 1000.0f + " с");
                this.addSlider(settings, this.right, y + 28, "beta_menu_depth", 0, 100, 55, v -> "Глубина: " + v + "%");
                this.addSlider(settings, this.left, y + 56, "beta_menu_distance", 20, 140, 62, v -> "Разлёт: " + v + "%");
                // This button's click handler does nothing.
                this.func_230480_a_(new ActionButton(this.right, y + 56, this.columnWidth, 20, new StringTextComponent("27 нервных осколков"), b -> {}));
                break;
            }
            case CROSSHAIR: {
                this.addToggle(settings, this.left, y, "Кастомный прицел", "beta_custom_crosshair");
                this.addToggle(settings, this.right, y, "Динамика", "beta_crosshair_dynamic");
                this.addSlider(settings, this.left, y + 28, "beta_crosshair_scale", 1, 6, 2, v -> "Размер пикселя: " + v);
                this.addSlider(settings, this.right, y + 28, "beta_crosshair_opacity", 20, 100, 100, v -> "Прозрачность: " + v + "%");
                this.addColorRow(settings, this.left, y + 60, "beta_crosshair_color", 16777215);
                // Spans both columns plus the gap, and hands this screen to the editor as the
                // screen to come back to.
                this.func_230480_a_(new ActionButton(this.left, y + 92, this.columnWidth * 2 + 10, 22, new StringTextComponent("Открыть редактор 15×15"), b -> this.field_230706_i_.func_147108_a(new CrosshairEditorScreen(this))));
                break;
            }
            case ENVIRONMENT: {
                this.addToggle(settings, this.left, y, "Живое окружение", "beta_environment");
                this.addChoice(settings, this.right, y, "Частицы", "beta_environment_style", environmentStyles);
                this.addSlider(settings, this.left, y + 28, "beta_environment_density", 4, 64, 24, v -> "Плотность: " + v);
                this.addSlider(settings, this.right, y + 28, "beta_environment_radius", 3, 18, 9, v -> "Радиус: " + v + " блоков");
                this.addSlider(settings, this.left, y + 56, "beta_environment_speed", 20, 180, 80, v -> "Скорость: " + v + "%");
                this.addColorRow(settings, this.left, y + 88, "beta_environment_color", 16737928);
                break;
            }
            case TRAILS: {
                this.addToggle(settings, this.left, y, "Световой след", "beta_trails");
                this.addChoice(settings, this.right, y, "Форма", "beta_trail_style", trailStyles);
                this.addSlider(settings, this.left, y + 28, "beta_trail_duration", 200, 2200, 850, v -> "Жизнь: " + v + " мс");
                this.addSlider(settings, this.right, y + 28, "beta_trail_width", 1, 10, 4, v -> "Толщина: " + v);
                this.addSlider(settings, this.left, y + 56, "beta_trail_height", 10, 220, 100, v -> "Высота: " + v + "%");
                this.addColorRow(settings, this.left, y + 88, "beta_trail_color", 9133311);
                break;
            }
            case COSMETICS: {
                this.addToggle(settings, this.left, y, "China Hat", "beta_china_hat");
                this.addChoice(settings, this.right, y, "Образ", "beta_hat_style", hatStyles);
                this.addSlider(settings, this.left, y + 28, "beta_hat_radius", 35, 140, 75, v -> "Радиус: " + v + "%");
                this.addSlider(settings, this.right, y + 28, "beta_hat_height", 8, 80, 28, v -> "Высота: " + v + "%");
                this.addSlider(settings, this.left, y + 56, "beta_hat_alpha", 20, 255, 150, v -> "Свечение: " + v);
                this.addColorRow(settings, this.left, y + 88, "beta_hat_color", 11820287);
                break;
            }
            case HIT: {
                this.addToggle(settings, this.left, y, "Эффекты удара", "beta_hit_effects");
                this.addChoice(settings, this.right, y, "Эффект", "beta_hit_style", hitStyles);
                this.addSlider(settings, this.left, y + 28, "beta_hit_duration", 180, 1500, 650, v -> "Жизнь: " + v + " мс");
                this.addSlider(settings, this.right, y + 28, "beta_hit_size", 30, 220, 100, v -> "Размер: " + v + "%");
                this.addSlider(settings, this.left, y + 56, "beta_hit_particles", 4, 48, 18, v -> "Частиц: " + v);
                this.addColorRow(settings, this.left, y + 88, "beta_hit_color", 16735348);
                break;
            }
            // As the last case it needs no break.
            case FOG: {
                this.addToggle(settings, this.left, y, "Градиентный туман", "beta_gradient_fog");
                this.addSlider(settings, this.right, y, "beta_fog_blend", 0, 100, 72, v -> "Смешивание: " + v + "%");
                this.addSlider(settings, this.left, y + 28, "beta_fog_pulse", 0, 100, 24, v -> "Пульсация: " + v + "%");
                this.addColorRow(settings, this.left, y + 60, "beta_fog_color", 8084735);
            }
        }
    }

    /**
     * The label is built once from the stored state, so a click toggles the key and then reopens
     * the screen to redraw the label.
     */
    private void addToggle(SettingsStore settings, int x, int y, String name, String key) {
        this.func_230480_a_(new ActionButton(x, y, this.columnWidth, 20, new StringTextComponent(name + ": " + (settings.enabled(key) ? "ВКЛ" : "ВЫКЛ")), b -> {
            settings.toggle(key);
            this.reopen();
        }));
    }

    private void addChoice(SettingsStore settings, int x, int y, String name, String key, String[] options) {
        // The returned value is used directly as an index into options.
        int value = settings.choice(key, 0, options.length);
        this.func_230480_a_(new ActionButton(x, y, this.columnWidth, 20, new StringTextComponent(name + ": " + options[value]), b -> {
            settings.cycleChoice(key, options.length);
            this.reopen();
        }));
    }

    /**
     * A slider shows its value through the text function, so a change is stored and saved right
     * away without rebuilding the screen.
     */
    private void addSlider(SettingsStore settings, int x, int y, String key, int min, int max, int defaultValue, IntFunction<String> text) {
        this.func_230480_a_(new IntSlider(x, y, this.columnWidth, 20, min, max, settings.value(key, defaultValue, min, max), text, value -> {
            settings.setValue(key, value, min, max);
            ConfigManager.save();
        }));
    }

    // One slider per RGB channel, each rewriting only its own byte of the stored color
    private void addColorRow(SettingsStore settings, int x, int y, String key, int defaultColor) {
        // Three sliders with two 6 px gaps fill the width of both columns; with columnWidth 255,
        // width is (255 * 2 + 10 - 12) / 3 = 169.
        int width = (this.columnWidth * 2 + 10 - 12) / 3;
        for (int i = 0; i < 3; ++i) {
            // i = 0, 1, 2 gives shifts 16, 8 and 0, the red, green and blue bytes.
            final int shift = (2 - i) * 8;
            // >> binds tighter than &, so the colour is shifted first and then masked to one byte
            // (0 to 255).
            int value = settings.color(key, defaultColor) >> shift & 0xFF;
            String prefix = i == 0 ? "R" : (i == 1 ? "G" : "B");
            this.func_230480_a_(new IntSlider(x + i * (width + 6), y, width, 20, 0, 255, value, v -> prefix + ": " + v, v -> {
                // The colour is read again rather than taken from the build step, so a change made
                // with another channel's slider is kept; for example, 0x112233 with green set to
                // 0x44 becomes 0x114433.
                settings.setColor(key, settings.color(key, defaultColor) & ~(255 << shift) | v << shift);
                ConfigManager.save();
            }));
        }
    }

    /**
     * Saves first and then shows a new screen with the same parent and mode, so closing it still
     * goes back to the original parent.
     */
    private void reopen() {
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(new BetaSettingsScreen(this.parentScreen, this.mode));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Background first, then the centred title, then super draws the widgets on top.
        this.func_230446_a_(matrixStack);
        this.func_238472_a_(matrixStack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, this.themedTop() + 14, -724481);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }

    /**
     * Each label is used in the screen title, followed by " · BETA".
     */
    public static enum Mode {
        JUMP("Импульс прыжка"),
        JUMP_WAVE("Jump Wave"),
        MENU("Живое меню"),
        CROSSHAIR("Конструктор прицела"),
        ENVIRONMENT("Живое окружение"),
        TRAILS("Световой след"),
        COSMETICS("China Hat"),
        HIT("Эффекты удара"),
        FOG("Градиентный туман");

        final String label;

        private Mode(String label) {
            this.label = label;
        }
    }
}
