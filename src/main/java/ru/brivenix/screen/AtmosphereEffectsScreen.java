/*
 * Builds a settings panel for one of five decorative screen effects, choosing a control set from
 * the effect type and laying widgets out under the themed title. Toggle buttons flip a flag in the
 * shared ClientSettings object, save, and swap in a fresh instance so the button label shows the
 * new state. Sliders write through a setter and save on every change without reopening. Colour
 * controls split one packed RGB int into three channel sliders, and each slider rewrites only its
 * own byte.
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

/**
 * Параметры выбранного декоративного экранного эффекта.
 */
public final class AtmosphereEffectsScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final EffectType effectType;
    private int contentWidth;
    private int columnWidth;

    public AtmosphereEffectsScreen(Screen parentScreen, EffectType effectType) {
        // A null effect type gets a generic title here, while the field below falls back to
        // FIREFLIES, so a null caller sees the fireflies controls under the generic title.
        super(new StringTextComponent(effectType == null ? "Атмосферные эффекты" : effectType.label));
        this.parentScreen = parentScreen;
        // Never null after construction, which the switch in setup relies on, since switching on a
        // null enum throws.
        this.effectType = effectType == null ? EffectType.FIREFLIES : effectType;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(440);
        // Rounds the width down so that two equal columns plus the 8-pixel gap fit exactly; for
        // example, a themed width of 441 gives 216-pixel columns and a recomputed total of 440.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int rightColumn = left + columnWidth + 8;
        // The first row sits 38 pixels below the themed top, but never higher than y = 28.
        int y = Math.max(themedTop() + 38, 28);

        switch (effectType) {
            case VIGNETTE:
                buildVignetteControls(settings, left, rightColumn, y);
                break;
            case SCANLINES:
                buildScanlineControls(settings, left, rightColumn, y);
                break;
            case GRAIN:
                buildGrainControls(settings, left, rightColumn, y);
                break;
            case LETTERBOX:
                buildLetterboxControls(settings, left, rightColumn, y);
                break;
            // FIREFLIES and any constant without its own case land here.
            default:
                buildFirefliesControls(settings, left, rightColumn, y);
                break;
        }
    }

    /**
     * Only this layout uses both columns: the toggle and the count side by side, the radius under
     * the toggle, and the colour row below them.
     */
    private void buildFirefliesControls(ClientSettings settings, int left, int rightColumn, int y) {
        // The label is fixed from the flag at build time; a click flips the live setting and
        // reopens the screen so the label is rebuilt.
        func_230480_a_(createToggleButton(left, y, columnWidth, "Светлячки", settings.firefliesEnabled(),
                () -> { settings.setFirefliesEnabled(!settings.firefliesEnabled()); saveAndReopen(); }));
        func_230480_a_(createSlider(rightColumn, y, columnWidth, 8, 96, settings.firefliesCount(),
                value -> "Количество: " + value, settings::setFirefliesCount));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 6, 48, settings.firefliesRadius(),
                value -> "Радиус: " + value, settings::setFirefliesRadius));
        addColorControls(left, y + 56, "Свет", settings::firefliesColor, settings::setFirefliesColor);
    }

    /**
     * Single-column layout in which every widget spans the full content width.
     */
    private void buildVignetteControls(ClientSettings settings, int left, int rightColumn, int y) {
        func_230480_a_(createToggleButton(left, y, contentWidth, "Виньетка", settings.screenVignetteEnabled(),
                () -> { settings.setScreenVignetteEnabled(!settings.screenVignetteEnabled()); saveAndReopen(); }));
        // Strength runs from 0 to 180, unlike the 0 to 80 range of the scanline and grain sliders.
        func_230480_a_(createSlider(left, y + 28, contentWidth, 0, 180, settings.screenVignetteAlpha(),
                value -> "Сила: " + value, settings::setScreenVignetteAlpha));
        addColorControls(left, y + 56, "Край", settings::screenVignetteColor, settings::setScreenVignetteColor);
    }

    private void buildScanlineControls(ClientSettings settings, int left, int rightColumn, int y) {
        func_230480_a_(createToggleButton(left, y, contentWidth, "Скан-линии", settings.screenScanlinesEnabled(),
                () -> { settings.setScreenScanlinesEnabled(!settings.screenScanlinesEnabled()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 28, contentWidth, 0, 80, settings.screenScanlinesAlpha(),
                value -> "Интенсивность: " + value, settings::setScreenScanlinesAlpha));
    }

    private void buildGrainControls(ClientSettings settings, int left, int rightColumn, int y) {
        func_230480_a_(createToggleButton(left, y, contentWidth, "Плёночное зерно", settings.screenGrainEnabled(),
                () -> { settings.setScreenGrainEnabled(!settings.screenGrainEnabled()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 28, contentWidth, 0, 80, settings.screenGrainAlpha(),
                value -> "Интенсивность: " + value, settings::setScreenGrainAlpha));
    }

    private void buildLetterboxControls(ClientSettings settings, int left, int rightColumn, int y) {
        func_230480_a_(createToggleButton(left, y, contentWidth, "Кино-полосы", settings.screenLetterboxEnabled(),
                () -> { settings.setScreenLetterboxEnabled(!settings.screenLetterboxEnabled()); saveAndReopen(); }));
        // The lower bound is 4, so the bars can be resized but never shrink to nothing through
        // this slider.
        func_230480_a_(createSlider(left, y + 28, contentWidth, 4, 80, settings.screenLetterboxSize(),
                value -> "Размер: " + value + " px", settings::setScreenLetterboxSize));
    }

    /**
     * The packed colour is read once here to seed the three sliders; later edits re-read it
     * through the getter, so each slider builds on the others' latest changes.
     */
    private void addColorControls(int left, int top, String name, IntSupplier getter, IntConsumer setter) {
        int color = getter.getAsInt();
        // Splits the width minus two 8-pixel gaps into three, with a floor of 28; for example, a
        // content width of 440 gives 141-pixel sliders placed 149 pixels apart.
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;
        // Red is bits 16 to 23 of the packed int, green bits 8 to 15 and blue bits 0 to 7.
        func_230480_a_(createColorChannelSlider(left, top, sliderWidth, name + " R",
                color >> 16 & 0xFF, 16, getter, setter));
        func_230480_a_(createColorChannelSlider(left + step, top, sliderWidth, name + " G",
                color >> 8 & 0xFF, 8, getter, setter));
        func_230480_a_(createColorChannelSlider(left + step * 2, top, sliderWidth, name + " B",
                color & 0xFF, 0, getter, setter));
    }

    private IntSlider createColorChannelSlider(int left, int top, int width, String name,
                                               int currentValue, int shift, IntSupplier getter, IntConsumer setter) {
        return createSlider(left, top, width, 0, 255, currentValue, value -> name + ": " + value, value -> {
            // Clears only this channel's byte in the currently stored colour and then ORs in the
            // new value; for example, 0x112233 with green set to 255 becomes 0x110033 and then
            // 0x11FF33, and bits above 23 are kept.
            int current = getter.getAsInt() & ~(0xFF << shift);
            setter.accept(current | (value << shift));
        });
    }

    private IntSlider createSlider(int left, int top, int width, int min, int max, int value,
                                   IntFunction<String> message, IntConsumer setter) {
        // Every slider movement writes the setting and saves right away; all sliders here are 20
        // pixels high.
        return new IntSlider(left, top, width, 20, min, max, value, message, newValue -> {
            setter.accept(newValue);
            ConfigManager.save();
        });
    }

    /**
     * The label includes the on/off state at build time, which is why each toggle reopens the
     * screen instead of editing the label.
     */
    private ActionButton createToggleButton(int left, int top, int width, String name, boolean enabled, Runnable action) {
        return new ActionButton(left, top, width, 20,
                new StringTextComponent(name + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    /**
     * Saves first, then replaces this screen with a new one for the same parent and effect, so
     * setup runs again with current values.
     */
    private void saveAndReopen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new AtmosphereEffectsScreen(parentScreen, effectType));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(ms);
        // Draws the title centred 13 pixels below the themed top, after the background and before
        // super, so the widgets are painted over both.
        func_238472_a_(ms, field_230712_o_, field_230704_d_,
                field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Closing returns to the screen that opened this one.
        field_230706_i_.func_147108_a(parentScreen);
    }

    /**
     * Each constant carries the label used as the screen title.
     */
    public enum EffectType {
        FIREFLIES("Светлячки"),
        VIGNETTE("Виньетка"),
        SCANLINES("Скан-линии"),
        GRAIN("Плёночное зерно"),
        LETTERBOX("Кино-полосы");

        private final String label;

        EffectType(String label) {
            this.label = label;
        }
    }
}
