/*
 * Builds the general HUD page on the shared ClientSettings from ConfigManager.get(): a master HUD
 * toggle, a cycler for the HUD side, a text field for the client name, a scale slider for
 * HudElement.MAIN and a button that opens the drag editor. The slider saves on each change. The
 * toggle and the cycler go through reload, which stores the name text, saves the config and
 * rebuilds the screen so the fixed labels match. The name field is also written back before the
 * drag editor opens and when the page closes, so leaving the page by any of these routes keeps the
 * typed text.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.AnimationDirection;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ColorMode;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

public final class HudSettingsScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final boolean featuresMode;
    /**
     * Null until widget setup runs, which is why saveName, the tick method and render each check
     * it before use.
     */
    private TextFieldWidget nameField;
    private int contentWidth;
    private int columnWidth;
    private int contentLeft;

    public HudSettingsScreen(Screen parentScreen) {
        // The public route always passes false, so callers cannot choose the mode.
        this(parentScreen, false);
    }

    private HudSettingsScreen(Screen parentScreen, boolean featuresMode) {
        super(new StringTextComponent("HUD клиента"));
        this.parentScreen = parentScreen;
        // The passed flag is ignored: this screen always edits the name settings
        this.featuresMode = false;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(352);
        columnWidth = (contentWidth - 8) / 2;
        // The same rounding as the module page keeps two equal columns and an 8 px gap: 351
        // becomes 350.
        contentWidth = columnWidth * 2 + 8;
        contentLeft = centeredContentLeft(contentWidth);
        int left = contentLeft;
        int right = left + columnWidth + 8;
        // Centres the block about 90 px above the middle of the themed area, with y = 15 as the
        // minimum.
        int y = Math.max(15, themedTop() + (themedBottom() - themedTop()) / 2 - 90);

        func_230480_a_(toggleButton(left, y, columnWidth, "HUD", settings.hudEnabled(), () -> {
            settings.setHudEnabled(!settings.hudEnabled());
            reload();
        }));
        // Cycles to the value returned by hudSide().next(), and rebuilds the screen because the
        // Сторона label is fixed text.
        func_230480_a_(new ActionButton(right, y, columnWidth, 20, new StringTextComponent("Сторона: " + settings.hudSide().label()), button -> {
            settings.setHudSide(settings.hudSide().next());
            reload();
        }));
        // The field spans both columns and sits 28 px below the first row.
        nameField = new TextFieldWidget(field_230712_o_, left, y + 28, contentWidth, 20, new StringTextComponent("Название клиента"));
        nameField.func_146203_f(32);
        nameField.func_146180_a(settings.hudNameText());
        // settings::setHudNameText is handed to the field; saveName still copies the field text
        // explicitly before each save.
        nameField.func_212954_a(settings::setHudNameText);
        func_230481_d_(nameField);
        // The scale is stored on the MAIN element through the same per-module setter that the
        // module page uses, within the range 50–250 %.
        func_230480_a_(new IntSlider(left, y + 56, contentWidth, 20, 50, 250, settings.hudModuleScale(HudElement.MAIN),
                value -> "Размер: " + value + "%", value -> {
                    settings.setHudModuleScale(HudElement.MAIN, value);
                    ConfigManager.save();
                }));
        func_230480_a_(new ActionButton(left, y + 84, contentWidth, 20, new StringTextComponent("Перетащить HUD"), button -> {
            // Stores the typed name before switching away, and passes this instance as the
            // editor's parent.
            saveName();
            field_230706_i_.func_147108_a(new HudEditorScreen(this));
        }));
    }

    private void colorSliders(int left, int y, boolean second, ClientSettings settings) {
        int color = second ? getSecondColor(settings) : getColor(settings);
        int width = Math.max(28, (contentWidth - 16) / 3);
        int step = width + 8;
        func_230480_a_(channelSlider(left, y, width, "R", color >> 16 & 0xFF, value -> setColorChannel(settings, second, 16, value)));
        func_230480_a_(channelSlider(left + step, y, width, "G", color >> 8 & 0xFF, value -> setColorChannel(settings, second, 8, value)));
        func_230480_a_(channelSlider(left + step * 2, y, width, "B", color & 0xFF, value -> setColorChannel(settings, second, 0, value)));
    }

    private IntSlider channelSlider(int x, int y, int width, String label, int value, IntConsumer setter) {
        return new IntSlider(x, y, width, 20, 0, 255, value, channel -> label + ": " + channel,
                channel -> {
                    setter.accept(channel);
                    ConfigManager.save();
                });
    }

    private void setColorChannel(ClientSettings settings, boolean second, int shift, int channel) {
        int color = (second ? getSecondColor(settings) : getColor(settings)) & ~(255 << shift) | channel << shift;
        if (featuresMode) {
            if (second) settings.setHudFeaturesSecondColor(color); else settings.setHudFeaturesColor(color);
        } else {
            if (second) settings.setHudNameSecondColor(color); else settings.setHudNameColor(color);
        }
    }

    private boolean isEnabled(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesEnabled() : settings.hudNameEnabled();
    }

    private void setEnabled(ClientSettings settings, boolean value) {
        if (featuresMode) settings.setHudFeaturesEnabled(value); else settings.setHudNameEnabled(value);
    }

    private int getScale(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesScale() : settings.hudNameScale();
    }

    private void setScale(ClientSettings settings, int value) {
        if (featuresMode) settings.setHudFeaturesScale(value); else settings.setHudNameScale(value);
    }

    private ColorMode getColorMode(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesColorMode() : settings.hudNameColorMode();
    }

    private void setColorMode(ClientSettings settings, ColorMode value) {
        if (featuresMode) settings.setHudFeaturesColorMode(value); else settings.setHudNameColorMode(value);
    }

    private AnimationDirection getFlowMode(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesFlowMode() : settings.hudNameFlowMode();
    }

    private void setFlowMode(ClientSettings settings, AnimationDirection value) {
        if (featuresMode) settings.setHudFeaturesFlowMode(value); else settings.setHudNameFlowMode(value);
    }

    private int getRainbowSpeed(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesRainbowSpeed() : settings.hudNameRainbowSpeed();
    }

    private void setRainbowSpeed(ClientSettings settings, int value) {
        if (featuresMode) settings.setHudFeaturesRainbowSpeed(value); else settings.setHudNameRainbowSpeed(value);
    }

    private int getColor(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesColor() : settings.hudNameColor();
    }

    private int getSecondColor(ClientSettings settings) {
        return featuresMode ? settings.hudFeaturesSecondColor() : settings.hudNameSecondColor();
    }

    private Button toggleButton(int x, int y, int width, String label, boolean enabled, Runnable action) {
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    private void saveName() {
        // Before widget setup there is no field to read, but the config is still saved.
        if (nameField != null) {
            ConfigManager.get().setHudNameText(nameField.func_146179_b());
        }
        ConfigManager.save();
    }

    private void reload() {
        saveName();
        // Passes the same parent and flag on, so the rebuilt page keeps its way back to the
        // caller.
        field_230706_i_.func_147108_a(new HudSettingsScreen(parentScreen, featuresMode));
    }

    @Override
    public void func_231023_e_() {
        // Skipped while the field does not exist yet.
        if (nameField != null) nameField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        int y = Math.max(8, themedTop() + (themedBottom() - themedTop()) / 2 - 120);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, y, 0xFFFFFF);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
        // The field is drawn after the inherited render pass, so it appears on top of it.
        if (nameField != null) nameField.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        // Stores the field text before returning to the parent, so closing does not lose a name
        // that was never confirmed.
        saveName();
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
