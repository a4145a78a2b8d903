/*
 * Shows two toggle buttons for flags in the expansion SettingsStore, addressed by string keys.
 * Each press flips its flag, saves, and replaces the screen with a new HudScreen so the labels
 * show the new state. The layout comes from ThemedScreen helpers: a content width from
 * themedContentWidth(400), split into two columns with an 8 gap.
 */
package ru.brivenix.screen;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class HudScreen extends ThemedScreen {
    private final Screen parentScreen;

    public HudScreen(Screen parentScreen) {
        super(new StringTextComponent("HUD персонажа"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        SettingsStore expansion = ConfigManager.get().expansion();
        int panelWidth = themedContentWidth(400);
        // For example, a panel 400 wide gives buttons 196 wide, with the right column starting 204
        // from the left.
        int buttonWidth = (panelWidth - 8) / 2;
        int leftX = centeredContentLeft(panelWidth);
        int rightX = leftX + buttonWidth + 8;
        // Keeps the buttons at least 48 below themedTop() and never above 38.
        int top = Math.max(themedTop() + 48, 38);

        this.func_230480_a_(this.createToggleButton(leftX, top, buttonWidth, "Рендер игрока", expansion, "heaven_player_render"));
        this.func_230480_a_(this.createToggleButton(rightX, top, buttonWidth, "Счётчик пузырьков XP", expansion, "heaven_block_counter"));
    }

    private ActionButton createToggleButton(int x, int y, int width, String label, SettingsStore settings, String key) {
        // The label reads settings.enabled(key) only at build time. The press handler rebuilds the
        // screen so the label is refreshed.
        return new ActionButton(x, y, width, 20,
                new StringTextComponent(label + ": " + (settings.enabled(key) ? "ВКЛ" : "ВЫКЛ")),
                button -> {
            settings.toggle(key);
            ConfigManager.save();
            this.field_230706_i_.func_147108_a(new HudScreen(this.parentScreen));
        });
    }

    @Override
    public void func_230430_a_(com.mojang.blaze3d.matrix.MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }
}
