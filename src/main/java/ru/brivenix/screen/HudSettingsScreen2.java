/*
 * Builds a page for the shared look of the HUD widgets, editing the ClientSettings from
 * ConfigManager.get() directly. The page has a background on/off button, a 0–240 alpha slider, an
 * accent colour row and a text colour row, plus a button that opens HudEditorScreen. The
 * background button saves and rebuilds this screen. The sliders save on each change.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class HudSettingsScreen2 extends ThemedScreen {

    private final Screen parentScreen;
    /**
     * Set in func_231160_c_ before addColorRow runs, because addColorRow sizes its sliders from
     * it.
     */
    private int contentWidth;

    public HudSettingsScreen2(Screen parentScreen) {
        super(new StringTextComponent("Оформление HUD"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(352);
        int buttonWidth = (contentWidth - 8) / 2;
        // Rounds the width down so that two buttons and the 8-pixel gap fill it exactly. For
        // example, 353 gives buttonWidth 172 and contentWidth 352.
        contentWidth = buttonWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int rightLeft = left + buttonWidth + 8;
        // The first row never starts above y = 38.
        int y = Math.max(themedTop() + 42, 38);

        this.func_230480_a_(new ActionButton(left, y, buttonWidth, 20,
                new StringTextComponent("Фон виджетов: " + (settings.hudPanelsEnabled() ? "ВКЛ" : "ВЫКЛ")),
                b -> {
                    // The button label is fixed at creation, so the screen is rebuilt after the
                    // flip to show the new state.
                    settings.setHudPanelsEnabled(!settings.hudPanelsEnabled());
                    saveAndReload();
                }
        ));

        // The slider starts from the stored alpha and writes each change straight back before
        // saving.
        this.func_230480_a_(new IntSlider(rightLeft, y, buttonWidth, 20, 0, 240, settings.hudPanelAlpha(),
                alpha -> "Прозрачность: " + alpha,
                alpha -> {
                    settings.setHudPanelAlpha(alpha);
                    ConfigManager.save();
                }
        ));

        // Method references are passed instead of a value so that each channel slider can read the
        // live colour when it changes.
        addColorRow(left, y + 38, "Акцент", settings::hudAccentColor, settings::setHudAccentColor);
        addColorRow(left, y + 82, "Текст", settings::hudTextColor, settings::setHudTextColor);

        this.func_230480_a_(new ActionButton(left, y + 120, contentWidth, 20,
                new StringTextComponent("Открыть редактор расположения"),
                b -> this.field_230706_i_.func_147108_a(new HudEditorScreen(this))
        ));
    }

    private void addColorRow(int left, int y, String title, IntSupplier getter, IntConsumer setter) {
        int color = getter.getAsInt();
        // Three sliders with two 8-pixel gaps, never narrower than 28. With contentWidth 352 each
        // is 112 wide, step is 120, and the row ends at left + 352.
        int width = Math.max(28, (contentWidth - 16) / 3);
        int step = width + 8;
        this.func_230480_a_(createChannelSlider(left, y, width, title + " R", (color >> 16) & 255, 16, getter, setter));
        this.func_230480_a_(createChannelSlider(left + step, y, width, title + " G", (color >> 8) & 255, 8, getter, setter));
        this.func_230480_a_(createChannelSlider(left + step * 2, y, width, title + " B", color & 255, 0, getter, setter));
    }

    private IntSlider createChannelSlider(int x, int y, int width, String title, int initial, int shift,
                                          IntSupplier getter, IntConsumer setter) {
        return new IntSlider(x, y, width, 20, 0, 255, initial,
                value -> title + ": " + value,
                value -> {
                    // Reads the current colour through the getter, clears the byte at shift, ORs
                    // in the new value, then stores and saves it. For example, setting G to 255 on
                    // 0x123456 gives 0x12FF56.
                    int color = getter.getAsInt();
                    color = color & ~(255 << shift) | (value << shift);
                    setter.accept(color);
                    ConfigManager.save();
                }
        );
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrix);
        func_238472_a_(matrix, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        func_238471_a_(matrix, this.field_230712_o_,
                "Общие цвета применяются ко всем дополнительным HUD-виджетам",
                this.field_230708_k_ / 2, themedTop() + 29, 0xFFA9A5B5);
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Nothing is saved here, since every control already saves when it changes.
        this.field_230706_i_.func_147108_a(parentScreen);
    }

    private void saveAndReload() {
        // Saves first, so that the rebuilt screen reads the updated hudPanelsEnabled flag for its
        // label.
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(new HudSettingsScreen2(parentScreen));
    }
}
