/*
 * Settings screen with four rows, one per blur category in ClientSettings, each holding an on/off
 * button and a strength slider from 1 to 10. A toggle saves and reopens a new instance so its
 * label shows the new state. A slider change saves and calls BlurHelper.reloadFor on the current
 * screen, so the new strength applies without leaving. The done button and closing both return to
 * the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class BlurSettingsScreen extends ThemedScreen {
    private final Screen parentScreen;

    public BlurSettingsScreen(Screen parentScreen) {
        super(new StringTextComponent("Настройки блюра"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int x = field_230708_k_ / 2 - 150;
        // The block starts 82 px above the vertical centre but no higher than 38. For example, a
        // height of 240 gives 38 and a height of 400 gives 118.
        int startY = Math.max(38, field_230709_l_ / 2 - 82);
        int step = 34;

        addToggleSlider(x, startY, "Меню", settings.blurEnabled(), settings.blurStrength(),
                value -> settings.setBlurEnabled(value), value -> settings.setBlurStrength(value));
        addToggleSlider(x, startY + step, "Инвентарь", settings.blurInventoryEnabled(), settings.blurInventoryStrength(),
                value -> settings.setBlurInventoryEnabled(value), value -> settings.setBlurInventoryStrength(value));
        addToggleSlider(x, startY + step * 2, "Сундуки", settings.blurContainerEnabled(), settings.blurContainerStrength(),
                value -> settings.setBlurContainerEnabled(value), value -> settings.setBlurContainerStrength(value));
        addToggleSlider(x, startY + step * 3, "Крафт", settings.blurCraftingEnabled(), settings.blurCraftingStrength(),
                value -> settings.setBlurCraftingEnabled(value), value -> settings.setBlurCraftingStrength(value));

        // Done goes through the same close handler as Escape.
        func_230480_a_(new ActionButton(x, startY + step * 4 + 6, 300, 20, new StringTextComponent("Готово"), button -> func_231175_as__()));
    }

    /**
     * The row is a 116 px toggle, a 6 px gap and a 178 px slider, 300 px in total, which matches x
     * being the centre minus 150.
     */
    private void addToggleSlider(int x, int y, String label, boolean enabled, int strength,
                                 Consumer<Boolean> toggle, IntConsumer setStrength) {
        func_230480_a_(new ActionButton(x, y, 116, 20,
                new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")), button -> {
            // Negates the value captured when the row was built; this is correct only because
            // every toggle rebuilds the screen.
            toggle.accept(!enabled);
            ConfigManager.save();
            field_230706_i_.func_147108_a(new BlurSettingsScreen(parentScreen));
        }));
        // Bounds of 1 and 10 match the range that BlurHelper clamps strengths to.
        func_230480_a_(new IntSlider(x + 122, y, 178, 20, 1, 10, strength, value -> "Жёсткость: " + value, value -> {
            setStrength.accept(value);
            ConfigManager.save();
            // Reapplies blur for whatever screen is open right now, which is normally this one.
            BlurHelper.reloadFor(field_230706_i_.field_71462_r);
        }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTick) {
        func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 0xFFFFFF);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTick);
    }

    @Override public void func_231175_as__() { field_230706_i_.func_147108_a(parentScreen); }
    @Override public boolean func_231177_au__() { return false; }
}
