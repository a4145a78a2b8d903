/*
 * Builds one of four tabbed settings pages over the SettingsStore returned by
 * ConfigManager.get().expansion(), picking the widget set from the SettingsTab given at
 * construction. Toggle and cycle buttons change a key, save, and replace the screen with a new
 * instance for the same parent and tab, so their labels show the new value. Sliders instead go
 * through createSlider, which saves after each change without rebuilding the screen. The colour
 * editor splits one packed RGB int into three channel sliders, each rewriting only its own byte.
 * Rendering adds the title and a hint line for the current tab.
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

public final class VisualSettingsTabScreen extends ThemedScreen {
    /**
     * Each array's length is passed as the bound to choice and cycleChoice, and the returned
     * choice indexes the array, so the names and the number of options must stay in step.
     */
    private static final String[] TIME_OF_DAY_NAMES = { "День", "Закат", "Ночь", "Полночь" };
    private static final String[] SWAY_MODE_NAMES = {
            "Маятник",
            "По часовой",
            "Против часовой"
    };
    private static final String[] TARGET_STYLE_NAMES = { "Тип 1", "Тип 2", "Тип 3", "Тип 4" };
    private static final String[] DISTORTION_MODE_NAMES = { "Тип 1", "Тип 2", "Тип 3", "Тип 4", "Тип 5" };

    private final Screen parentScreen;
    private final SettingsTab tab;
    /**
     * Kept as fields because colorEditor and the tab builders read them; func_231160_c_ sets both
     * before calling any builder.
     */
    private int contentWidth;
    private int columnWidth;

    public VisualSettingsTabScreen(Screen parentScreen, SettingsTab tab) {
        // With a null tab the title is this generic text rather than ENVIRONMENT's label, even
        // though ENVIRONMENT's controls are the ones shown.
        super(new StringTextComponent(tab == null
                ? "Визуальные настройки"
                : tab.label));
        this.parentScreen = parentScreen;
        // Replacing null here keeps the switch statements on tab from throwing a
        // NullPointerException.
        this.tab = tab == null ? SettingsTab.ENVIRONMENT : tab;
    }

    @Override
    protected void func_231160_c_() {
        SettingsStore settings = ConfigManager.get().expansion();
        contentWidth = themedContentWidth(400);
        columnWidth = (contentWidth - 8) / 2;
        // Recomputed from the column width so both columns plus the 8 px gap fill it exactly: 401
        // gives columns of 196 and a content width of 400.
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int rightX = left + columnWidth + 8;
        // Controls start at y = 32 or lower on the screen, whichever of the two bounds is further
        // down.
        int top = Math.max(themedTop() + 42, 32);

        switch (tab) {
            case TARGET:
                targetControls(settings, left, rightX, top);
                break;
            case CHAT:
                chatControls(settings, left, top);
                break;
            case DISTORTION:
                distortionControls(settings, left, rightX, top);
                break;
            // ENVIRONMENT, and the null tab mapped to it, land here.
            default:
                environmentControls(settings, left, rightX, top);
                break;
        }
    }

    /**
     * Puts two half-width toggles on one row and a full-width time-of-day cycle button 30 px below
     * them.
     */
    private void environmentControls(SettingsStore settings, int x, int rightX, int y) {
        this.func_230480_a_(toggleButton(
                x,
                y,
                columnWidth,
                "Скрыть дождь и снег",
                settings.enabled("general_no_rain"),
                () -> {
                    settings.toggle("general_no_rain");
                    saveAndReopen();
                }));

        this.func_230480_a_(toggleButton(
                rightX,
                y,
                columnWidth,
                "Свое время суток",
                settings.enabled("general_time_override"),
                () -> {
                    settings.toggle("general_time_override");
                    saveAndReopen();
                }));

        // Read before the button is built so its label shows the current option; cycling and
        // reopening refreshes it.
        int choice = settings.choice("general_time_mode", 0, TIME_OF_DAY_NAMES.length);
        this.func_230480_a_(new ActionButton(
                x,
                y + 30,
                contentWidth,
                20,
                new StringTextComponent("Время: " + TIME_OF_DAY_NAMES[choice]),
                button -> {
                    settings.cycleChoice("general_time_mode", TIME_OF_DAY_NAMES.length);
                    saveAndReopen();
                }));

    }

    /**
     * Lays out a toggle and a style button on one row, size and alpha sliders at y+28, a
     * full-width speed slider at y+56 and the colour row at y+86, which leaves 10 px below the
     * speed slider.
     */
    private void targetControls(SettingsStore settings, int x, int rightX, int y) {
        this.func_230480_a_(toggleButton(
                x,
                y,
                columnWidth,
                "Индикатор цели",
                settings.enabled("general_target_indicator"),
                () -> {
                    settings.toggle("general_target_indicator");
                    saveAndReopen();
                }));

        int choice = settings.choice("general_target_style", 0, TARGET_STYLE_NAMES.length);
        this.func_230480_a_(new ActionButton(
                rightX,
                y,
                columnWidth,
                20,
                new StringTextComponent("Стиль: " + TARGET_STYLE_NAMES[choice]),
                button -> {
                    settings.cycleChoice("general_target_style", TARGET_STYLE_NAMES.length);
                    saveAndReopen();
                }));

        // Sliders do not reopen the screen; the createSlider wrapper saves after each setValue.
        // The read passes a default of 100 and the range 25..250, matching the slider's own range.
        this.func_230480_a_(createSlider(
                x,
                y + 28,
                columnWidth,
                25,
                250,
                settings.value("general_target_size", 100, 25, 250),
                value -> "Размер: " + value + "%",
                value -> settings.setValue("general_target_size", value)));

        this.func_230480_a_(createSlider(
                rightX,
                y + 28,
                columnWidth,
                0,
                255,
                settings.value("general_target_alpha", 190, 0, 255),
                value -> "Прозрачность: " + value,
                value -> settings.setValue("general_target_alpha", value)));

        this.func_230480_a_(createSlider(
                x,
                y + 56,
                contentWidth,
                25,
                250,
                settings.value("general_target_speed", 100, 25, 250),
                value -> "Скорость: " + value + "%",
                value -> settings.setValue("general_target_speed", value)));

        // defaultColor is used whenever the store has no colour under this key.
        colorEditor(x, y + 86, settings, "general_target_color", 1814241);
    }

    private void chatControls(SettingsStore settings, int x, int y) {
        this.func_230480_a_(toggleButton(
                x,
                y,
                contentWidth,
                "Объединять одинаковые сообщения",
                settings.enabled("general_better_chat"),
                () -> {
                    settings.toggle("general_better_chat");
                    saveAndReopen();
                }));
    }

    private void distortionControls(SettingsStore settings, int x, int rightX, int y) {
        // Builds a full-width toggle with a full-width mode cycle button 30 px below it; the
        // choice is read first so the mode label is correct when the button is built.
        int choice = settings.choice("general_distortion_mode", 0, DISTORTION_MODE_NAMES.length);
        this.func_230480_a_(toggleButton(
                x,
                y,
                contentWidth,
                "Анимированное искажение моделей",
                settings.enabled("general_player_distortion"),
                () -> {
                    settings.toggle("general_player_distortion");
                    saveAndReopen();
                }));

        this.func_230480_a_(new ActionButton(
                x,
                y + 30,
                contentWidth,
                20,
                new StringTextComponent("Режим: " + DISTORTION_MODE_NAMES[choice]),
                button -> {
                    settings.cycleChoice("general_distortion_mode", DISTORTION_MODE_NAMES.length);
                    saveAndReopen();
                }));
    }

    /**
     * With contentWidth 400 each channel is (400 - 16) / 3 = 128 wide and step is 136, so the
     * sliders start at x, x+136 and x+272, and the last ends at x+400. Below a content width of
     * 100 the width stays at 28.
     */
    private void colorEditor(int x, int y, SettingsStore settings, String key, int defaultColor) {
        // These lambdas are called whenever a slider changes, not once here, so each change starts
        // from the colour that is stored at that moment.
        IntSupplier read = () -> settings.color(key, defaultColor);
        IntConsumer write = value -> settings.setColor(key, value);
        // The initial channel values come from this single read, e.g. 0x336699 splits into R = 51,
        // G = 102 and B = 153.
        int color = read.getAsInt();
        int channelWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = channelWidth + 8;
        this.func_230480_a_(channelSlider(x, y, channelWidth, "R", (color >> 16) & 255, 16, read, write));
        this.func_230480_a_(channelSlider(x + step, y, channelWidth, "G", (color >> 8) & 255, 8, read, write));
        this.func_230480_a_(channelSlider(x + step * 2, y, channelWidth, "B", color & 255, 0, read, write));
    }

    private IntSlider channelSlider(
            int x,
            int y,
            int width,
            String label,
            int value,
            int shift,
            IntSupplier read,
            IntConsumer write) {
        return createSlider(
                x,
                y,
                width,
                0,
                255,
                value,
                channel -> label + ": " + channel,
                channel -> {
                    // Replace only this channel's byte in the packed RGB color
                    int current = read.getAsInt();
                    // Example with current = 0x336699, shift = 8 and channel = 200 (0xC8): the
                    // mask clears 0x66 to give 0x330099, and the OR gives 0x33C899. Reading
                    // current here, not the value captured at build time, keeps edits made by the
                    // other two sliders. The slider range 0..255 keeps channel inside one byte.
                    write.accept((current & ~(255 << shift)) | (channel << shift));
                });
    }

    private IntSlider createSlider(
            int x,
            int y,
            int width,
            int min,
            int max,
            int value,
            IntFunction<String> label,
            IntConsumer apply) {
        // Every slider on this screen is built here, so each change is saved as soon as apply has
        // run.
        return new IntSlider(x, y, width, 20, min, max, value, label, applied -> {
            apply.accept(applied);
            ConfigManager.save();
        });
    }

    /**
     * The label is fixed from enabled when the button is built, which is why every toggle action
     * ends in saveAndReopen.
     */
    private ActionButton toggleButton(int x, int y, int width, String label, boolean enabled, Runnable action) {
        return new ActionButton(
                x,
                y,
                width,
                20,
                new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    private void saveAndReopen() {
        ConfigManager.save();
        // The replacement gets the same parent and tab, so the same page reappears and
        // func_231175_as__ still returns to the original parent.
        this.field_230706_i_.func_147108_a(new VisualSettingsTabScreen(parentScreen, tab));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        this.func_230446_a_(matrices);
        this.func_238472_a_(matrices, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, themedTop() + 13, -724481);
        String hint;
        // The hint depends only on the tab; the default branch covers ENVIRONMENT.
        switch (tab) {
            case TARGET:
                hint = "Индикатор появляется только на видимой цели под прицелом";
                break;
            case CHAT:
                hint = "Последовательные повторы заменяются одной строкой [xN]";
                break;
            case DISTORTION:
                hint = "Эффект меняет только клиентский рендер моделей";
                break;
            default:
                hint = "Настройки не изменяют погоду и время на сервере";
                break;
        }
        this.func_238471_a_(matrices, this.field_230712_o_, hint, this.field_230708_k_ / 2, themedBottom() - 14, -5659211);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        // Saves once more before going back, so the store is written even when nothing on this
        // page changed.
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(parentScreen);
    }

    /**
     * Each label doubles as the screen title when this tab is passed to the constructor.
     */
    public enum SettingsTab {
        ENVIRONMENT("Погода и время"),
        TARGET("Индикатор цели"),
        CHAT("Повторы чата"),
        DISTORTION("Искажение моделей");

        private final String label;

        SettingsTab(String label) {
            this.label = label;
        }
    }
}
