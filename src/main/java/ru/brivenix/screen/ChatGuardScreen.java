/*
 * Settings screen for the chat guard, with toggles and sliders that read and write the
 * ClientSettings returned by ConfigManager.get(). A toggle flips its flag and then refresh saves
 * and replaces this screen with a new one, because toggle labels are fixed when built. Sliders
 * write their value and save on each change without rebuilding the screen. Leaving returns to the
 * parent screen passed in at construction.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class ChatGuardScreen extends ThemedScreen {
    /**
     * Screen to go back to; handed on to each rebuilt copy so leaving still returns there.
     */
    private final Screen parentScreen;

    public ChatGuardScreen(Screen parentScreen) {
        super(new StringTextComponent("Защита чата"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        // Two centred columns 172 wide: the left runs from 176 left of centre to 4 left of it, the
        // right starts 4 right of centre, leaving an 8-pixel gap.
        int left = field_230708_k_ / 2 - 176;
        int right = field_230708_k_ / 2 + 4;
        // The block starts 96 above the vertical centre but never above y 30.
        int top = Math.max(30, field_230709_l_ / 2 - 96);

        // The master toggle is 352 wide, spanning both columns; the rows below sit 28 apart with a
        // toggle on the left and its slider on the right.
        func_230480_a_(toggleButton(left, top, 352, "Защита чата", settings.chatGuardEnabled(),
                () -> { settings.setChatGuardEnabled(!settings.chatGuardEnabled()); refresh(); }));
        func_230480_a_(toggleButton(left, top + 28, 172, "Исправление CAPS", settings.chatGuardCapsEnabled(),
                () -> { settings.setChatGuardCapsEnabled(!settings.chatGuardCapsEnabled()); refresh(); }));
        func_230480_a_(new IntSlider(right, top + 28, 172, 20, 10, 100, settings.chatGuardCapsPercent(),
                value -> "Порог CAPS: " + value + "%", value -> { settings.setChatGuardCapsPercent(value); ConfigManager.save(); }));

        func_230480_a_(toggleButton(left, top + 56, 172, "Повтор символов", settings.chatGuardRepeatedSymbolsEnabled(),
                () -> { settings.setChatGuardRepeatedSymbolsEnabled(!settings.chatGuardRepeatedSymbolsEnabled()); refresh(); }));
        func_230480_a_(new IntSlider(right, top + 56, 172, 20, 3, 20, settings.chatGuardRepeatedSymbolsLimit(),
                value -> "Подряд: " + value, value -> { settings.setChatGuardRepeatedSymbolsLimit(value); ConfigManager.save(); }));

        func_230480_a_(toggleButton(left, top + 84, 172, "Флуд в активном чате", settings.chatGuardVisibleFloodEnabled(),
                () -> { settings.setChatGuardVisibleFloodEnabled(!settings.chatGuardVisibleFloodEnabled()); refresh(); }));
        // The label shows value + 1, so a stored 2 reads 'До блокировки: 3'.
        func_230480_a_(new IntSlider(right, top + 84, 172, 20, 1, 5, settings.chatGuardVisibleCopies(),
                value -> "До блокировки: " + (value + 1), value -> { settings.setChatGuardVisibleCopies(value); ConfigManager.save(); }));

        func_230480_a_(toggleButton(left, top + 112, 172, "Лимит по времени", settings.chatGuardTimedFloodEnabled(),
                () -> { settings.setChatGuardTimedFloodEnabled(!settings.chatGuardTimedFloodEnabled()); refresh(); }));
        // This row splits the right column into two 82-wide sliders with an 8-pixel gap, the
        // second at right + 90.
        func_230480_a_(new IntSlider(right, top + 112, 82, 20, 1, 10, settings.chatGuardTimedCopies(),
                value -> "Разрешено: " + value, value -> { settings.setChatGuardTimedCopies(value); ConfigManager.save(); }));
        func_230480_a_(new IntSlider(right + 90, top + 112, 82, 20, 1, 300, settings.chatGuardTimedSeconds(),
                value -> value + " сек.", value -> { settings.setChatGuardTimedSeconds(value); ConfigManager.save(); }));

        func_230480_a_(toggleButton(left, top + 140, 172, "КД /pay /tpa /pvp", settings.chatGuardCommandCooldownEnabled(),
                () -> { settings.setChatGuardCommandCooldownEnabled(!settings.chatGuardCommandCooldownEnabled()); refresh(); }));
        func_230480_a_(new IntSlider(right, top + 140, 172, 20, 1, 100, settings.chatGuardCommandCooldownTicks(),
                value -> "КД: " + value + " тиков", value -> { settings.setChatGuardCommandCooldownTicks(value); ConfigManager.save(); }));
    }

    private Button toggleButton(int x, int y, int width, String label, boolean enabled, Runnable action) {
        // The ВКЛ/ВЫКЛ state in the label is fixed here and does not change on click; refresh
        // rebuilds the screen to show the new state.
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    // Saves the settings and reopens the screen so the toggle labels update.
    private void refresh() {
        ConfigManager.save();
        // A new instance re-reads the settings, so every label reflects the saved values.
        field_230706_i_.func_147108_a(new ChatGuardScreen(parentScreen));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 10, 0xFFFFFF);
        // The hint line sits 12 pixels above the bottom edge; super draws the widgets after both
        // texts.
        func_238471_a_(matrices, field_230712_o_, "CAPS: 2+ слов или слово длиннее 10 букв; команды не затрагиваются",
                field_230708_k_ / 2, field_230709_l_ - 12, 0xA0A0A0);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        // Shows the parent screen again.
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
