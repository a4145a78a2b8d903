/*
 * Builds a settings menu for friend markers: two on/off toggles, a radius slider from 20 to 140
 * and a button that opens HealthColorScreen. Each toggle flips a ClientSettings flag, saves
 * through ConfigManager and swaps in a fresh copy of this screen so the label shows the new state.
 * The slider saves on change without rebuilding. The screen passed in is handed to every rebuilt
 * copy and shown again on close.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class FriendMarkersScreen extends ThemedScreen {
    private final Screen previousScreen;

    public FriendMarkersScreen(Screen previousScreen) {
        super(new StringTextComponent("Метки друзей"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int x = field_230708_k_ / 2 - 150;
        // Keeps the control column below the title and subtitle drawn at y 14 and 27; with a
        // height of 160, height / 2 - 60 is 20, so the column is clamped down to 44.
        int y = Math.max(44, field_230709_l_ / 2 - 60);
        func_230480_a_(createToggleButton(x, y, "Стрелки до друзей (до 20 блоков)", settings.friendMarkersEnabled(),
                () -> { settings.setFriendMarkersEnabled(!settings.friendMarkersEnabled()); saveAndReload(); }));
        // Slider changes only save; the screen is not rebuilt, unlike the toggles.
        func_230480_a_(new IntSlider(x, y + 28, 300, 20, 20, 140, settings.friendMarkerRadius(), value ->
                "Отдаление от центра: " + value, value -> { settings.setFriendMarkerRadius(value); ConfigManager.save(); }));
        func_230480_a_(createToggleButton(x, y + 56, "Цвет стрелки по HP", settings.friendMarkerHealthColorEnabled(),
                () -> { settings.setFriendMarkerHealthColorEnabled(!settings.friendMarkerHealthColorEnabled()); saveAndReload(); }));
        func_230480_a_(new ActionButton(x, y + 84, 300, 20, new StringTextComponent("Пороги и цвета HP"),
                button -> field_230706_i_.func_147108_a(new HealthColorScreen(this))));
    }

    /**
     * The label text is fixed here from the value passed in, so pressing the button does not
     * change it; toggles rely on saveAndReload to rebuild with fresh labels.
     */
    private Button createToggleButton(int x, int y, String label, boolean enabled, Runnable onPress) {
        return new ActionButton(x, y, 300, 20, new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> onPress.run());
    }

    // Saves the settings and reopens the screen so toggle labels are rebuilt
    private void saveAndReload() {
        ConfigManager.save();
        // The new copy gets the same previousScreen, so closing still returns to the screen that
        // first opened this menu.
        field_230706_i_.func_147108_a(new FriendMarkersScreen(previousScreen));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 0xFFFFFF);
        func_238471_a_(matrixStack, field_230712_o_, "Невидимые игроки не отображаются", field_230708_k_ / 2, 27, 0xA0A0A0);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() { field_230706_i_.func_147108_a(previousScreen); }

    @Override
    public boolean func_231177_au__() { return false; }
}
