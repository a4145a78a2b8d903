/*
 * Shows one feature group's settings as a paged two-column form backed by the expansion settings
 * store. The layout step adds an on/off toggle for the group, up to twelve setting widgets for the
 * current page, then previous and next buttons. Each widget writes to the store and saves at once.
 * Toggles, choices and page changes then open a new instance of this screen at the target page,
 * and that instance rebuilds every label from the stored values. This screen draws and ticks the
 * text fields itself through a separate list.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.hud.Feature;
import ru.brivenix.hud.Setting;
import ru.brivenix.hud.SettingsRegistry;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class SettingsScreen extends ThemedScreen {

    private static final int PAGE_SIZE = 12;
    private final Screen parent;
    private final Feature group;
    private final int initialPage;
    private int page;
    private int pageCount;
    private int left;
    private int rightX;
    private int columnWidth;
    private final List<TextFieldWidget> widgets = new ArrayList<>();

    public SettingsScreen(Screen parent, Feature group) { this(parent, group, 0); }

    private SettingsScreen(Screen parent, Feature group, int page) {
        // A null group shows the title Beta2 but lists the settings of ASPECT_RATIO.
        super(new StringTextComponent((group == null ? "Beta2" : group.label()) + " · BETA2"));
        this.parent = parent;
        this.group = group == null ? Feature.ASPECT_RATIO : group;
        this.initialPage = Math.max(0, page);
    }

    @Override
    protected void func_231160_c_() {
        // Clearing first means a repeated layout pass does not keep text fields from an earlier
        // pass.
        widgets.clear();
        columnWidth = (themedContentWidth(560) - 10) / 2;
        left = centeredContentLeft(columnWidth * 2 + 10);
        rightX = left + columnWidth + 10;
        int y = Math.max(themedTop() + 40, 32);
        SettingsStore store = ConfigManager.get().expansion();
        func_230480_a_(new ActionButton(left, y, columnWidth * 2 + 10, 20, new StringTextComponent(group.label() + ": " + (store.enabled(group.key()) ? "ВКЛ" : "ВЫКЛ")), b -> { store.setEnabled(group.key(), !store.enabled(group.key())); ConfigManager.save(); goToPage(page); }));
        List<Setting> definitions = SettingsRegistry.settings(group);
        // This is ceiling division with a floor of one page: 25 settings give 3 pages, and none
        // gives 1. The requested page is then clamped to the last page, so an out-of-range page
        // shows the final one.
        pageCount = Math.max(1, (definitions.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.min(initialPage, pageCount - 1);
        int firstIndex = page * PAGE_SIZE;
        int lastIndex = Math.min(definitions.size(), firstIndex + PAGE_SIZE);
        for (int index = firstIndex; index < lastIndex; index++) {
            int visualIndex = index - firstIndex;
            // Settings fill rows left to right, two per row and 28 pixels apart, so a full page of
            // 12 uses six rows.
            int col = visualIndex % 2;
            int row = visualIndex / 2;
            int x = col == 0 ? left : rightX;
            int rowY = y + 28 + row * 28;
            addSettingWidget(store, definitions.get(index), x, rowY);
        }
        // Navigation sits below a full page (6 rows of 28px), regardless of how many settings are shown
        int navigationY = Math.min(themedBottom() - 30, y + 28 + 168 + 4);
        func_230480_a_(new ActionButton(left, navigationY, columnWidth, 20, new StringTextComponent(page > 0 ? "← Предыдущая" : "←"), b -> {
            if (page > 0) goToPage(page - 1);
        }));
        func_230480_a_(new ActionButton(rightX, navigationY, columnWidth, 20, new StringTextComponent(((page + 1) + " / " + pageCount) + (page + 1 < pageCount ? "   Следующая →" : "")), b -> {
            if (page + 1 < pageCount) goToPage(page + 1);
        }));
    }

    private void addSettingWidget(SettingsStore store, Setting setting, int x, int rowY) {
        switch (setting.kind) {
            case BOOLEAN -> {
                // The stored state defaults to on whenever the fallback is non-zero. The click
                // reads the state again instead of using this captured value.
                boolean value = store.state(setting.key, setting.fallback != 0);
                func_230480_a_(new ActionButton(x, rowY, columnWidth, 20, new StringTextComponent(shorten(setting.label, 30) + ": " + (value ? "ВКЛ" : "ВЫКЛ")), b -> { store.setEnabled(setting.key, !store.state(setting.key, setting.fallback != 0)); ConfigManager.save(); goToPage(page); }));
            }
            case CHOICE -> {
                // An empty option list shows a dash.
                int value = store.choice(setting.key, setting.fallback, setting.options.length); String label = setting.options.length == 0 ? "—" : setting.options[value];
                // The click still passes a count of at least one to cycleChoice, even when there
                // are no options.
                func_230480_a_(new ActionButton(x, rowY, columnWidth, 20, new StringTextComponent(shorten(setting.label, 23) + ": " + shorten(label, 15)), b -> { store.cycleChoice(setting.key, Math.max(1, setting.options.length)); ConfigManager.save(); goToPage(page); }));
            }
            case SLIDER -> {
                int value = store.value(setting.key, setting.fallback, setting.min, setting.max);
                // Slider changes save without rebuilding the page, so dragging keeps the same
                // widget.
                func_230480_a_(new IntSlider(x, rowY, columnWidth, 20, setting.min, setting.max, value, v -> formatSliderValue(setting, v), v -> { store.setValue(setting.key, v, setting.min, setting.max); ConfigManager.save(); }));
            }
            case COLOR -> {
                int gap = 4; int sliderWidth = (columnWidth - gap * 2) / 3;
                for (int i = 0; i < 3; i++) {
                    // Channel i reads the byte at shift 16, 8 or 0. For the colour 0x3366CC the G
                    // slider starts at 0x66 = 102.
                    int shift = (2 - i) * 8;
                    int channel = (store.color(setting.key, setting.fallback) >> shift) & 255;
                    String channelName = i == 0 ? "R" : i == 1 ? "G" : "B";
                    final int channelIndex = i;
                    // Each change reads the stored colour again and replaces only its own byte, so
                    // edits from the other two sliders are kept. Only the first slider carries the
                    // setting label.
                    func_230480_a_(new IntSlider(x + i * (sliderWidth + gap), rowY, sliderWidth, 20, 0, 255, channel, v -> (channelIndex == 0 ? shorten(setting.label, 10) + " " : "") + channelName + ":" + v, v -> { int color = store.color(setting.key, setting.fallback); store.setColor(setting.key, (color & ~(255 << shift)) | (v << shift)); ConfigManager.save(); }));
                }
            }
            case TEXT -> {
                String defaultValue = setting.options.length == 0 ? "" : setting.options[0];
                TextFieldWidget field = new TextFieldWidget(field_230712_o_, x, rowY, columnWidth, 20, new StringTextComponent(setting.label));
                // The length limit is at least 1, and the field starts from the stored text or
                // else the first option.
                field.func_146203_f(Math.max(1, setting.maxLength)); field.func_146180_a(store.text(setting.key, defaultValue)); field.func_195612_c(setting.label); field.func_146185_a(!MenuPainter.isLiquidGlassActive());
                field.func_212954_a(v -> { store.setText(setting.key, v, setting.maxLength); ConfigManager.save(); });
                // The field goes into the child list directly rather than through the button
                // method, which is why the draw and tick methods walk widgets themselves.
                widgets.add(field); field_230705_e_.add(field);
            }
        }
    }

    private static String formatSliderValue(Setting setting, int value) {
        // Locale.ROOT fixes a dot as the decimal separator, so the regexes match. With divisor
        // 100, a value of 150 gives 1.50 and then 1.5; a value of 200 gives 2.00, then 2., then 2.
        String valueText = setting.divisor <= 1 ? Integer.toString(value) : String.format(Locale.ROOT, "%.2f", value / (double) setting.divisor).replaceAll("0+$", "").replaceAll("\\.$", "");
        return shorten(setting.label, 24) + ": " + valueText;
    }

    private static String shorten(String value, int maxLength) {
        if (value == null) return "";
        // A string that is too long keeps maxLength − 1 characters plus an ellipsis, so the result
        // is exactly maxLength characters. A limit of 1 still keeps one character.
        return value.length() <= maxLength ? value : value.substring(0, Math.max(1, maxLength - 1)) + "…";
    }

    /**
     * A refresh or page change replaces this screen with a new one that has the same parent and
     * group.
     */
    private void goToPage(int page) { field_230706_i_.func_147108_a(new SettingsScreen(parent, group, page)); }
    @Override public void func_231023_e_() { for (TextFieldWidget widget : widgets) widget.func_146178_a(); }
    @Override public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) { func_230446_a_(matrices); func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF); for (TextFieldWidget widget : widgets) widget.func_230430_a_(matrices, mouseX, mouseY, delta); super.func_230430_a_(matrices, mouseX, mouseY, delta); }
    /**
     * Closing saves once more and then returns to the parent screen.
     */
    @Override public void func_231175_as__() { ConfigManager.save(); field_230706_i_.func_147108_a(parent); }
}
