/*
 * One screen class serves five visual feature pages, and the VisualStyle passed in picks which
 * builder fills the page with toggles, cycle buttons and sliders bound to ClientSettings. Button
 * handlers change a setting, then save and open a new instance with the same parent and style,
 * because label text is built once per widget. Slider changes go through createSlider, which saves
 * without rebuilding. Colour pages add three channel sliders, and each one rewrites a single byte
 * of a packed RGB int. Closing returns to the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class VisualSettingsScreen extends ThemedScreen {
    /**
     * Each constant carries the page title, which the constructor passes to the superclass.
     */
    public enum VisualStyle {
        DAMAGE_TINT("Damage Tint"),
        SWING("Swing Animation"),
        BLOCK_OVERLAY("Block Overlay"),
        BREAK_PROGRESS("Break Progress"),
        CHINA_HAT("Китайская шляпа");

        private final String label;

        VisualStyle(String label) {
            this.label = label;
        }
    }

    private final Screen parentScreen;
    private final VisualStyle style;
    /**
     * Both are set at the start of widget building, before any builder runs, because the builders
     * and addColorSliders read them for full-width rows and colour slider sizing.
     */
    private int contentWidth;
    private int columnWidth;

    public VisualSettingsScreen(Screen parentScreen, VisualStyle style) {
        // A null style gets a generic title but falls back to DAMAGE_TINT for the page, so the
        // switch below never sees null, which would throw.
        super(new StringTextComponent(style == null ? "Визуальные настройки" : style.label));
        this.parentScreen = parentScreen;
        this.style = style == null ? VisualStyle.DAMAGE_TINT : style;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(352);
        // Splits the width into two columns with an 8-pixel gap and then recomputes the total so
        // it fits exactly; 351 gives columns of 171 and a total of 350.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int leftX = centeredContentLeft(contentWidth);
        int rightX = leftX + columnWidth + 8;
        // Starts 38 pixels below the themed top but never above 30.
        int top = Math.max(themedTop() + 38, 30);
        switch (style) {
            case SWING:
                buildSwingWidgets(settings, leftX, rightX, top);
                break;
            case BLOCK_OVERLAY:
                buildBlockOverlayWidgets(settings, leftX, rightX, top);
                break;
            case BREAK_PROGRESS:
                buildBreakProgressWidgets(settings, leftX, rightX, top);
                break;
            case CHINA_HAT:
                buildChinaHatWidgets(settings, leftX, rightX, top);
                break;
            case DAMAGE_TINT:
            default:
                buildDamageTintWidgets(settings, leftX, rightX, top);
                break;
        }
    }

    /**
     * The layout uses rows 28 pixels apart. The toggle and mode button come first, then alpha (0
     * to 220) and duration (2 to 40 ticks). A full-width pulse speed row (1 to 10) follows, and
     * the colour sliders sit 30 pixels below it.
     */
    private void buildDamageTintWidgets(ClientSettings settings, int leftX, int rightX, int top) {
        func_230480_a_(createToggle(leftX, top, columnWidth, "Damage Tint", settings.damageTintEnabled(),
            () -> {
                settings.setDamageTintEnabled(!settings.damageTintEnabled());
                saveAndReopen();
            }));
        // The mode button cycles to the next mode and rebuilds so the "Вид" label shows it.
        func_230480_a_(new ActionButton(rightX, top, columnWidth, 20,
            new StringTextComponent("Вид: " + settings.damageTintMode().label()),
            button -> {
                settings.setDamageTintMode(settings.damageTintMode().next());
                saveAndReopen();
            }));
        func_230480_a_(createSlider(leftX, top + 28, columnWidth, 0, 220, settings.damageTintAlpha(),
            value -> "Прозрачность: " + value, settings::setDamageTintAlpha));
        func_230480_a_(createSlider(rightX, top + 28, columnWidth, 2, 40, settings.damageTintDurationTicks(),
            value -> "Длительность: " + value + " т.", settings::setDamageTintDurationTicks));
        func_230480_a_(createSlider(leftX, top + 56, contentWidth, 1, 10, settings.damageTintPulseSpeed(),
            value -> "Скорость пульсации: " + value, settings::setDamageTintPulseSpeed));
        addColorSliders(leftX, top + 86, settings::damageTintColor, settings::setDamageTintColor);
    }

    /**
     * Holds two toggles, a full-width mode button, then strength (10 to 250%) and speed (25 to
     * 250%).
     */
    private void buildSwingWidgets(ClientSettings settings, int leftX, int rightX, int top) {
        func_230480_a_(createToggle(leftX, top, columnWidth, "Swing Animation", settings.swingAnimationEnabled(),
            () -> {
                settings.setSwingAnimationEnabled(!settings.swingAnimationEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top, columnWidth, "Вторая рука", settings.swingAnimationOffhand(),
            () -> {
                settings.setSwingAnimationOffhand(!settings.swingAnimationOffhand());
                saveAndReopen();
            }));
        func_230480_a_(new ActionButton(leftX, top + 28, contentWidth, 20,
            new StringTextComponent("Анимация: " + settings.swingAnimationMode().label()),
            button -> {
                settings.setSwingAnimationMode(settings.swingAnimationMode().next());
                saveAndReopen();
            }));
        func_230480_a_(createSlider(leftX, top + 56, columnWidth, 10, 250, settings.swingAnimationStrength(),
            value -> "Сила: " + value + "%", settings::setSwingAnimationStrength));
        func_230480_a_(createSlider(rightX, top + 56, columnWidth, 25, 250, settings.swingAnimationSpeed(),
            value -> "Скорость: " + value + "%", settings::setSwingAnimationSpeed));
    }

    /**
     * Holds four toggles in two rows, then line width, fill alpha, expansion and rainbow speed
     * sliders, with the colour sliders placed 30 pixels below the last row.
     */
    private void buildBlockOverlayWidgets(ClientSettings settings, int leftX, int rightX, int top) {
        func_230480_a_(createToggle(leftX, top, columnWidth, "Block Overlay", settings.blockOverlayEnabled(),
            () -> {
                settings.setBlockOverlayEnabled(!settings.blockOverlayEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top, columnWidth, "Rainbow", settings.blockOverlayRainbow(),
            () -> {
                settings.setBlockOverlayRainbow(!settings.blockOverlayRainbow());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(leftX, top + 28, columnWidth, "Заливка", settings.blockOverlayFillEnabled(),
            () -> {
                settings.setBlockOverlayFillEnabled(!settings.blockOverlayFillEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top + 28, columnWidth, "Скрыть ванильную рамку", settings.blockOverlayHideVanilla(),
            () -> {
                settings.setBlockOverlayHideVanilla(!settings.blockOverlayHideVanilla());
                saveAndReopen();
            }));
        func_230480_a_(createSlider(leftX, top + 56, columnWidth, 1, 10, settings.blockOverlayLineWidth(),
            value -> "Толщина: " + value, settings::setBlockOverlayLineWidth));
        func_230480_a_(createSlider(rightX, top + 56, columnWidth, 0, 180, settings.blockOverlayFillAlpha(),
            value -> "Альфа заливки: " + value, settings::setBlockOverlayFillAlpha));
        func_230480_a_(createSlider(leftX, top + 84, columnWidth, 0, 20, settings.blockOverlayExpand(),
            value -> "Расширение: " + value, settings::setBlockOverlayExpand));
        func_230480_a_(createSlider(rightX, top + 84, columnWidth, 1, 10, settings.blockOverlayRainbowSpeed(),
            value -> "Rainbow: " + value, settings::setBlockOverlayRainbowSpeed));
        addColorSliders(leftX, top + 114, settings::blockOverlayColor, settings::setBlockOverlayColor);
    }

    /**
     * Holds toggles for the feature and percent display, a full-width mode button, rainbow
     * controls, a scale slider (50 to 250%), paired face offsets and the colour sliders.
     */
    private void buildBreakProgressWidgets(ClientSettings settings, int leftX, int rightX, int top) {
        func_230480_a_(createToggle(leftX, top, columnWidth, "Break Progress", settings.breakProgressEnabled(),
            () -> {
                settings.setBreakProgressEnabled(!settings.breakProgressEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top, columnWidth, "Проценты", settings.breakProgressShowPercent(),
            () -> {
                settings.setBreakProgressShowPercent(!settings.breakProgressShowPercent());
                saveAndReopen();
            }));
        func_230480_a_(new ActionButton(leftX, top + 28, contentWidth, 20,
            new StringTextComponent("Вид: " + settings.breakProgressMode().label()),
            button -> {
                settings.setBreakProgressMode(settings.breakProgressMode().next());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(leftX, top + 56, columnWidth, "Rainbow", settings.breakProgressRainbow(),
            () -> {
                settings.setBreakProgressRainbow(!settings.breakProgressRainbow());
                saveAndReopen();
            }));
        func_230480_a_(createSlider(rightX, top + 56, columnWidth, 1, 10, settings.breakProgressRainbowSpeed(),
            value -> "Rainbow: " + value, settings::setBreakProgressRainbowSpeed));
        func_230480_a_(createSlider(leftX, top + 84, contentWidth, 50, 250, settings.breakProgressScale(),
            value -> "Размер на блоке: " + value + "%", settings::setBreakProgressScale));
        // setBreakProgressPosition takes both coordinates, so the X slider reads the current Y
        // when it fires. This keeps whatever the Y slider last set, and the Y slider mirrors it
        // below.
        func_230480_a_(createSlider(leftX, top + 112, columnWidth, -80, 80, settings.breakProgressX(),
            value -> "Смещение по грани X: " + value,
            value -> settings.setBreakProgressPosition(value, settings.breakProgressY())));
        func_230480_a_(createSlider(rightX, top + 112, columnWidth, -80, 80, settings.breakProgressY(),
            value -> "Смещение по грани Y: " + value,
            value -> settings.setBreakProgressPosition(settings.breakProgressX(), value)));
        addColorSliders(leftX, top + 142, settings::breakProgressColor, settings::setBreakProgressColor);
    }

    /**
     * The style index lives in the generic expansion store under the key "china_hat_style" rather
     * than in a typed setting.
     */
    private void buildChinaHatWidgets(ClientSettings settings, int leftX, int rightX, int top) {
        SettingsStore store = settings.expansion();
        String[] names = {"Тип 1", "Тип 2", "Тип 3"};
        // The result indexes names below, so it must stay within 0 to 2, and the count passed here
        // and to cycleChoice has to match the array length.
        int style = store.choice("china_hat_style", 0, names.length);
        func_230480_a_(createToggle(leftX, top, columnWidth, "Китайская шляпа", settings.chinaHatEnabled(),
            () -> {
                settings.setChinaHatEnabled(!settings.chinaHatEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top, columnWidth, "Rainbow", settings.chinaHatRainbow(),
            () -> {
                settings.setChinaHatRainbow(!settings.chinaHatRainbow());
                saveAndReopen();
            }));
        func_230480_a_(new ActionButton(leftX, top + 28, contentWidth, 20,
            new StringTextComponent("Стиль: " + names[style]),
            button -> {
                // Advances the stored index, presumably wrapping at names.length, then saves and
                // rebuilds so the "Стиль" label shows the new entry.
                store.cycleChoice("china_hat_style", names.length);
                saveAndReopen();
            }));
        func_230480_a_(createToggle(leftX, top + 56, columnWidth, "Контур", settings.chinaHatOutline(),
            () -> {
                settings.setChinaHatOutline(!settings.chinaHatOutline());
                saveAndReopen();
            }));
        func_230480_a_(createSlider(rightX, top + 56, columnWidth, 0, 220, settings.chinaHatAlpha(),
            value -> "Прозрачность: " + value, settings::setChinaHatAlpha));
        func_230480_a_(createSlider(leftX, top + 84, columnWidth, 35, 140, settings.chinaHatRadius(),
            value -> "Радиус: " + value + "%", settings::setChinaHatRadius));
        func_230480_a_(createSlider(rightX, top + 84, columnWidth, 8, 80, settings.chinaHatHeight(),
            value -> "Высота: " + value + "%", settings::setChinaHatHeight));
        // The segment count ranges from 12 to 96. Radius and height are percentages, and the alpha
        // slider shares the 0 to 220 range of Damage Tint.
        func_230480_a_(createSlider(leftX, top + 112, columnWidth, 12, 96, settings.chinaHatSegments(),
            value -> "Сегменты: " + value, settings::setChinaHatSegments));
        func_230480_a_(createSlider(rightX, top + 112, columnWidth, 1, 10, settings.chinaHatRainbowSpeed(),
            value -> "Rainbow: " + value, settings::setChinaHatRainbowSpeed));
        addColorSliders(leftX, top + 142, settings::chinaHatColor, settings::setChinaHatColor);
    }

    /**
     * Lays out three equal sliders with two 8-pixel gaps across contentWidth, each at least 28
     * wide. With contentWidth 350 the width is (350-16)/3 = 111 and the step is 119, so the
     * sliders start at leftX, +119 and +238. The initial values come from bits 16–23, 8–15 and
     * 0–7; 0x3366CC gives R 51, G 102 and B 204.
     */
    private void addColorSliders(int leftX, int top, IntSupplier color, IntConsumer setter) {
        int currentColor = color.getAsInt();
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;
        func_230480_a_(createColorChannelSlider(leftX, top, sliderWidth, "R", (currentColor >> 16) & 255, 16, color, setter));
        func_230480_a_(createColorChannelSlider(leftX + step, top, sliderWidth, "G", (currentColor >> 8) & 255, 8, color, setter));
        func_230480_a_(createColorChannelSlider(leftX + step * 2, top, sliderWidth, "B", currentColor & 255, 0, color, setter));
    }

    /**
     * The shift value selects which byte of the colour this slider owns: 16 for R, 8 for G and 0
     * for B.
     */
    private IntSlider createColorChannelSlider(
        int x,
        int y,
        int width,
        String label,
        int value,
        int shift,
        IntSupplier color,
        IntConsumer setter
    ) {
        return createSlider(
            x,
            y,
            width,
            0,
            255,
            value,
            channel -> label + ": " + channel,
            newValue -> {
                // Replace only this channel's byte, keeping the other channels of the current color
                int oldColor = color.getAsInt();
                // The colour is read again when the slider fires, not taken from the value
                // captured at build time, so edits made by the other two sliders survive. With
                // shift 8, old 0x3366CC and new 16, the mask is 0xFF00 and the result is 0x3300CC
                // | 0x1000 = 0x3310CC; bits above the RGB bytes are kept as well.
                int mask = 255 << shift;
                setter.accept((oldColor & ~mask) | (newValue << shift));
            }
        );
    }

    /**
     * Wraps the setter so every slider change is saved at once. Sliders are not rebuilt, since
     * their message function formats each value itself.
     */
    private IntSlider createSlider(
        int x,
        int y,
        int width,
        int min,
        int max,
        int value,
        IntFunction<String> message,
        IntConsumer setter
    ) {
        return new IntSlider(x, y, width, 20, min, max, value, message, newValue -> {
            setter.accept(newValue);
            ConfigManager.save();
        });
    }

    /**
     * The ВКЛ/ВЫКЛ suffix reflects the value passed in at build time, so each toggle callback ends
     * in saveAndReopen to refresh it.
     */
    private ActionButton createToggle(int x, int y, int width, String title, boolean value, Runnable toggle) {
        return new ActionButton(
            x,
            y,
            width,
            20,
            new StringTextComponent(title + ": " + (value ? "ВКЛ" : "ВЫКЛ")),
            button -> toggle.run()
        );
    }

    /**
     * Passes the current style so the same page reopens instead of the DAMAGE_TINT default.
     */
    private void saveAndReopen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new VisualSettingsScreen(parentScreen, style));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // Only the Block Overlay and Break Progress pages show a hint line near the bottom; the
        // other pages show only the title.
        if (style == VisualStyle.BLOCK_OVERLAY) {
            func_238471_a_(
                matrixStack,
                field_230712_o_,
                "Рамка строится только по блоку под обычным прицелом",
                field_230708_k_ / 2,
                themedBottom() - 14,
                0xFFA9A5B5
            );
        } else if (style == VisualStyle.BREAK_PROGRESS) {
            func_238471_a_(
                matrixStack,
                field_230712_o_,
                "Индикатор закреплён на грани разрушаемого блока",
                field_230708_k_ / 2,
                themedBottom() - 14,
                0xFFA9A5B5
            );
        }
        // Called last so the widgets are drawn over the title and hint.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Back or escape returns to the screen that opened this page.
        field_230706_i_.func_147108_a(parentScreen);
    }
}
