/*
 * Configures two low-durability warnings, each with an on/off toggle and a threshold slider from 1
 * to 200, plus a Done button, in a 300-pixel column centred on the screen. Toggles flip the flag
 * in the shared settings, save and reopen the screen so their labels refresh; sliders save on
 * every change. The two toggle buttons are kept in fields so that rendering can show a tooltip for
 * whichever one is under the mouse.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

/**
 * Настройки предупреждений о низкой прочности предмета в основной руке и
 * надетой брони. Порог для каждого помощника настраивается отдельно.
 */
public final class DurabilityWarningScreen extends ThemedScreen {
    private final Screen parentScreen;
    private Button toolsButton;
    private Button armorButton;

    public DurabilityWarningScreen(Screen parentScreen) {
        super(new StringTextComponent("Помощники прочности"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        // Centres the fixed 300-pixel column horizontally.
        int left = this.field_230708_k_ / 2 - 150;
        // Starts the block 70 pixels above the vertical centre, but never above y = 52, so it
        // stays below the header lines drawn at 14 and 28.
        int top = Math.max(52, this.field_230709_l_ / 2 - 70);
        toolsButton = func_230480_a_(createToggleButton(left, top, "Tools HP Helper", settings.toolsHpHelperEnabled(),
                () -> { settings.setToolsHpHelperEnabled(!settings.toolsHpHelperEnabled()); saveAndReopen(); }));
        func_230480_a_(new IntSlider(left, top + 24, 300, 20, 1, 200, settings.toolsHpThreshold(),
                value -> "Лимит основной руки: " + value,
                value -> { settings.setToolsHpThreshold(value); ConfigManager.save(); }));

        // A 34-pixel step separates the tool group from the armour group, against 24 between a
        // toggle and its slider.
        armorButton = func_230480_a_(createToggleButton(left, top + 58, "Armor HP Helper", settings.armorHpHelperEnabled(),
                () -> { settings.setArmorHpHelperEnabled(!settings.armorHpHelperEnabled()); saveAndReopen(); }));
        func_230480_a_(new IntSlider(left, top + 82, 300, 20, 1, 200, settings.armorHpThreshold(),
                value -> "Лимит брони: " + value,
                value -> { settings.setArmorHpThreshold(value); ConfigManager.save(); }));

        // Done goes through the same close override as Escape, returning to the parent screen.
        func_230480_a_(new ActionButton(left, top + 116, 300, 20,
                new StringTextComponent("Готово"), button -> func_231175_as__()));
    }

    private Button createToggleButton(int left, int top, String name, boolean enabled, Runnable action) {
        return new ActionButton(left, top, 300, 20,
                new StringTextComponent(name + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    /**
     * Reopening rebuilds the toggles so their ВКЛ/ВЫКЛ text matches the flags just saved.
     */
    private void saveAndReopen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new DurabilityWarningScreen(parentScreen));
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(ms);
        func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 16777215);
        func_238471_a_(ms, field_230712_o_, "Предупреждение появляется при остатке ≤ выбранного значения", field_230708_k_ / 2, 28, 0xB8B8B8);
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
        // Tooltips are drawn after super so they sit above the widgets; the null checks cover
        // rendering before setup has assigned the fields, and else-if keeps it to one tooltip.
        if (toolsButton != null && toolsButton.func_230449_g_()) {
            func_238652_a_(ms, new StringTextComponent("Предупреждает, когда в основной руке осталось мало прочности"), mouseX, mouseY);
        } else if (armorButton != null && armorButton.func_230449_g_()) {
            func_238652_a_(ms, new StringTextComponent("Предупреждает, когда у надетой брони осталось мало прочности"), mouseX, mouseY);
        }
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        // Returning false tells the game not to pause while this screen is open.
        return false;
    }
}
