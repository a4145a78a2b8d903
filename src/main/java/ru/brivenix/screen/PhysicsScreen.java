/*
 * Edits movement options in the config's expansion store: two half-width toggles, one full-width
 * toggle, and a slider for the head scale. Every change saves the config immediately. Toggle
 * labels are fixed when the buttons are built, so a click rebuilds the screen. The slider saves on
 * each value change.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class PhysicsScreen extends ThemedScreen {

    private final Screen parentScreen;

    public PhysicsScreen(Screen parentScreen) {
        super(new StringTextComponent("Движение и физика"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        SettingsStore expansion = ConfigManager.get().expansion();
        // Two columns share the content width with an 8 px gap. For example, 440 gives two columns
        // of 216.
        int contentWidth = themedContentWidth(440);
        int columnWidth = (contentWidth - 8) / 2;
        int left = centeredContentLeft(contentWidth);
        int right = left + columnWidth + 8;
        int y = Math.max(themedTop() + 48, 42);

        func_230480_a_(createToggle(left, y, columnWidth, "Item Physics", "item_physics"));
        func_230480_a_(createToggle(right, y, columnWidth, "Auto Sprint", "auto_sprint"));
        func_230480_a_(createToggle(left, y + 30, contentWidth, "Большие головы", "big_heads"));

        // The value defaults to 200 when unset. The same 100–500 bounds are passed to both read
        // and write.
        func_230480_a_(new IntSlider(left, y + 60, contentWidth, 22, 100, 500,
                expansion.value("big_heads_scale", 200, 100, 500),
                value -> "Размер головы: " + value + "%",
                value -> {
                    expansion.setValue("big_heads_scale", value, 100, 500);
                    ConfigManager.save();
                }));
    }

    private ActionButton createToggle(int x, int y, int width, String label, String key) {
        SettingsStore expansion = ConfigManager.get().expansion();
        return new ActionButton(x, y, width, 22,
                new StringTextComponent(label + ": " + (expansion.enabled(key) ? "ВКЛ" : "ВЫКЛ")), button -> {
            expansion.toggle(key);
            ConfigManager.save();
            // Opening a fresh PhysicsScreen with the same parent is how the label picks up the new
            // state. Escape still returns to the original opener.
            field_230706_i_.func_147108_a(new PhysicsScreen(parentScreen));
        });
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // Drawn at the same left edge as the buttons.
        field_230712_o_.func_238405_a_(stack, "Auto Sprint использует только ванильный бег строго вперёд.",
                centeredContentLeft(themedContentWidth(440)), themedTop() + 31, 0xFFA9A5B5);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }
}
