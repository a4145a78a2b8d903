/*
 * Lets the user turn friend-name highlighting on or off and set the friend name color with three
 * 0–255 channel sliders. Every change goes straight into the shared ClientSettings from
 * ConfigManager.get() and is saved at once. The render override reads the stored color again each
 * frame to paint a swatch, so slider moves show without rebuilding the screen. The toggle instead
 * opens a new FriendColorScreen, carrying the same parent, so both the done button and
 * func_231175_as__ still lead back to it.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class FriendColorScreen extends ThemedScreen {
    private final Screen parentScreen;

    public FriendColorScreen(Screen parentScreen) {
        super(new StringTextComponent("Оформление друзей"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int panelWidth = 300;
        int panelLeft = field_230708_k_ / 2 - panelWidth / 2;
        // Clamped to at least 44 so the panel stays below the title drawn at y 14; func_230430_a_
        // repeats this exact formula, so the swatch lines up with the sliders only while both
        // formulas agree.
        int panelTop = Math.max(44, field_230709_l_ / 2 - 70);

        func_230480_a_(new ActionButton(panelLeft, panelTop, panelWidth, 20,
                new StringTextComponent("Жирный цвет ников: " + (settings.friendNameHighlightEnabled() ? "ВКЛ" : "ВЫКЛ")),
                button -> {
                    settings.setFriendNameHighlightEnabled(!settings.friendNameHighlightEnabled());
                    ConfigManager.save();
                    // The toggle's label text is fixed when the button is built, so a fresh screen
                    // is opened to show the new state.
                    field_230706_i_.func_147108_a(new FriendColorScreen(parentScreen));
                }));

        // The color is packed as 0xRRGGBB; e.g. 0x33CC99 starts the sliders at R=51, G=204, B=153.
        int color = settings.friendNameColor();
        func_230480_a_(createColorSlider(panelLeft, panelTop + 28, "R", (color >> 16) & 0xFF, value -> {
            // Each setter re-reads the stored color instead of using the captured one, so edits
            // from the other two sliders survive; the mask clears only this channel, e.g. stored
            // 0x33CC99 with R=255 becomes 0xFFCC99.
            settings.setFriendNameColor((settings.friendNameColor() & 0x00FFFF) | (value << 16));
            ConfigManager.save();
        }));
        func_230480_a_(createColorSlider(panelLeft, panelTop + 52, "G", (color >> 8) & 0xFF, value -> {
            settings.setFriendNameColor((settings.friendNameColor() & 0xFF00FF) | (value << 8));
            ConfigManager.save();
        }));
        func_230480_a_(createColorSlider(panelLeft, panelTop + 76, "B", color & 0xFF, value -> {
            settings.setFriendNameColor((settings.friendNameColor() & 0xFFFF00) | value);
            ConfigManager.save();
        }));

        // Two buttons share the row with a 4-pixel gap: (300-4)/2 = 148 pixels each.
        int halfWidth = (panelWidth - 4) / 2;
        func_230480_a_(new ActionButton(panelLeft, panelTop + 108, halfWidth, 20,
                new StringTextComponent("Хитбоксы друзей"),
                button -> field_230706_i_.func_147108_a(HitboxScreen.friends(parentScreen))));
        func_230480_a_(new ActionButton(panelLeft + halfWidth + 4, panelTop + 108, halfWidth, 20,
                new StringTextComponent("Готово"), button -> func_231175_as__()));
    }

    private IntSlider createColorSlider(int x, int y, String label, int value, IntConsumer setter) {
        // The width of 300 matches panelWidth in func_231160_c_; the label reads e.g. "R: 51".
        return new IntSlider(x, y, 300, 20, 0, 255, value, current -> label + ": " + current, setter);
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 0xFFFFFF);
        int top = Math.max(44, field_230709_l_ / 2 - 70);
        // The swatch is 20 by 66 pixels, placed right of centre and spanning the slider rows; the
        // alpha byte is forced to 0xFF because the stored color holds only RGB.
        AbstractGui.func_238467_a_(stack, field_230708_k_ / 2 + 126, top + 30,
                field_230708_k_ / 2 + 146, top + 96, 0xFF000000 | ConfigManager.get().friendNameColor());
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override public void func_231175_as__() { field_230706_i_.func_147108_a(parentScreen); }
    @Override public boolean func_231177_au__() { return false; }
}
