/*
 * Edits the two ends of a health color gradient: a threshold and an RGB color for the low end and
 * for the high end. Every slider writes straight into the shared ClientSettings object from
 * ConfigManager.get() and saves the config on each change, so there is no separate apply step. The
 * render pass repeats the layout arithmetic of func_231160_c_ to place captions and color swatches
 * beside the sliders, so the two must change together. Closing returns to the screen passed to the
 * constructor.
 */
package ru.brivenix.screen;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class HealthColorScreen extends ThemedScreen {
    private final Screen parentScreen;

    public HealthColorScreen(Screen parentScreen) {
        super(new StringTextComponent("HP-цвет"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int leftX = this.field_230708_k_ / 2 - 175;
        int rightX = this.field_230708_k_ / 2 + 5;
        int top = Math.max(42, this.field_230709_l_ / 2 - 68);

        // Slider ranges keep the low threshold within 1..79 and the high one within 2..80.
        this.func_230480_a_(new IntSlider(leftX, top, 170, 20, 1, 79, settings.healthGradientLow(),
                value -> "Низкий HP: " + value,
                value -> {
                    settings.setHealthGradientLow(value);
                    ConfigManager.save();
                }));
        this.func_230480_a_(new IntSlider(rightX, top, 170, 20, 2, 80, settings.healthGradientHigh(),
                value -> "Высокий HP: " + value,
                value -> {
                    settings.setHealthGradientHigh(value);
                    ConfigManager.save();
                }));

        // The channel sliders start 34 below the threshold row. This leaves room for the caption
        // and swatch that render draws at top+24.
        this.addHealthColorSliders(leftX, top + 34, true, settings);
        this.addHealthColorSliders(rightX, top + 34, false, settings);
    }

    /**
     * Builds R, G and B sliders 24 apart, each seeded from the stored color. Each callback
     * re-reads the current stored color instead of the local copy, so edits from the other two
     * sliders are kept. The mask keeps the other channels. For example, 0x3366CC with R=0xFF gives
     * (0x3366CC & 0xFFFF) | 0xFF0000 = 0xFF66CC. The masks also clear every bit above the low 24.
     */
    private void addHealthColorSliders(int x, int y, boolean low, ClientSettings settings) {
        int color = low ? settings.healthGradientLowColor() : settings.healthGradientHighColor();
        this.func_230480_a_(this.createChannelSlider(x, y, "R", color >> 16 & 0xFF,
                value -> this.setHealthColor(settings, low, this.getHealthColor(settings, low) & 0xFFFF | value << 16)));
        this.func_230480_a_(this.createChannelSlider(x, y + 24, "G", color >> 8 & 0xFF,
                value -> this.setHealthColor(settings, low, this.getHealthColor(settings, low) & 0xFF00FF | value << 8)));
        this.func_230480_a_(this.createChannelSlider(x, y + 48, "B", color & 0xFF,
                value -> this.setHealthColor(settings, low, this.getHealthColor(settings, low) & 0xFFFF00 | value)));
    }

    /**
     * Wraps the consumer so each channel change is applied first and then saved.
     */
    private IntSlider createChannelSlider(int x, int y, String label, int value, IntConsumer consumer) {
        return new IntSlider(x, y, 170, 20, 0, 255, value,
                current -> label + ": " + current,
                current -> {
                    consumer.accept(current);
                    ConfigManager.save();
                });
    }

    /**
     * The low flag selects which of the two stored gradient colors is read. setHealthColor uses
     * the same flag to choose which one is written.
     */
    private int getHealthColor(ClientSettings settings, boolean low) {
        return low ? settings.healthGradientLowColor() : settings.healthGradientHighColor();
    }

    private void setHealthColor(ClientSettings settings, boolean low, int color) {
        if (low) {
            settings.setHealthGradientLowColor(color);
        } else {
            settings.setHealthGradientHighColor(color);
        }
    }

    @Override
    public void func_230430_a_(com.mojang.blaze3d.matrix.MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, 10, 0xFFFFFF);
        int leftX = this.field_230708_k_ / 2 - 175;
        int rightX = this.field_230708_k_ / 2 + 5;
        int top = Math.max(42, this.field_230709_l_ / 2 - 68);
        this.field_230712_o_.func_238405_a_(stack, "Цвет низкого HP", leftX, top + 24, 0xB8B8B8);
        this.field_230712_o_.func_238405_a_(stack, "Цвет высокого HP", rightX, top + 24, 0xB8B8B8);
        // A full alpha byte is ORed in because colors written by this screen hold only 24 RGB
        // bits; without it the swatch fill would be transparent.
        net.minecraft.client.gui.AbstractGui.func_238467_a_(stack, leftX + 145, top + 26, leftX + 169, top + 31, 0xFF000000 | ConfigManager.get().healthGradientLowColor());
        net.minecraft.client.gui.AbstractGui.func_238467_a_(stack, rightX + 145, top + 26, rightX + 169, top + 31, 0xFF000000 | ConfigManager.get().healthGradientHighColor());
        // Called after the background, title and swatches, so the widgets are drawn on top of
        // them.
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
