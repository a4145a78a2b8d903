/*
 * Edits hitbox drawing settings in one of two modes that share one layout: ordinary players or
 * friends. The friendsMode flag is fixed at construction and routes every read and write through
 * paired get/set helpers to either the normal or the friend fields of ClientSettings, so the
 * widget code is written once. Sliders save as they move. Toggles and the flow-mode button save
 * and then replace the screen with a fresh instance in the same mode, because button labels are
 * fixed when widgets are built. The left column holds the outline toggle, color, rainbow and line
 * width. The right column holds fill, flow, health color and navigation.
 */
package ru.brivenix.screen;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.AnimationDirection;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class HitboxScreen extends ThemedScreen {
    private final Screen parentScreen;
    /**
     * Chooses which set of settings is edited. It also changes the title, the first toggle's label
     * and the mode-switch button's label.
     */
    private final boolean friendsMode;

    public HitboxScreen(Screen parentScreen) {
        this(parentScreen, false);
    }

    /**
     * Factory for friends mode. The public constructor gives normal mode, and the two-argument
     * constructor is private.
     */
    public static HitboxScreen friends(Screen parentScreen) {
        return new HitboxScreen(parentScreen, true);
    }

    private HitboxScreen(Screen parentScreen, boolean friendsMode) {
        super(new StringTextComponent(friendsMode ? "Хитбоксы друзей" : "Обычные хитбоксы игроков"));
        this.parentScreen = parentScreen;
        this.friendsMode = friendsMode;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int leftX = this.field_230708_k_ / 2 - 154;
        int rightX = this.field_230708_k_ / 2 + 4;
        // Top is clamped to at least 38. The columns span 164 below it, since the last row is at
        // top+144 and is 20 high.
        int top = Math.max(38, this.field_230709_l_ / 2 - 86);
        // Read once here only to seed the slider positions. The callbacks re-read the stored color
        // so that channel edits build on each other.
        int color = this.getHitboxColor(settings);

        this.func_230480_a_(this.createToggle(leftX, top, this.isHitboxEnabled(settings),
                this.friendsMode ? "Отдельно для друзей" : "Кастомный хитбокс",
                () -> {
                    // Inverts the currently stored value, not the captured one. It then rebuilds
                    // the screen so the ВКЛ/ВЫКЛ label matches.
                    this.setHitboxEnabled(settings, !this.isHitboxEnabled(settings));
                    this.refreshScreen();
                }));
        // Masking keeps the other two channels. For example, 0x204080 with G=0xFF gives (0x204080
        // & 0xFF00FF) | 0xFF00 = 0x20FF80. The masks also clear any bits above the low 24.
        this.func_230480_a_(this.createChannelSlider(leftX, top + 24, "R", color >> 16 & 0xFF, value -> {
            this.setHitboxColor(settings, this.getHitboxColor(settings) & 0xFFFF | value << 16);
            ConfigManager.save();
        }));
        this.func_230480_a_(this.createChannelSlider(leftX, top + 48, "G", color >> 8 & 0xFF, value -> {
            this.setHitboxColor(settings, this.getHitboxColor(settings) & 0xFF00FF | value << 8);
            ConfigManager.save();
        }));
        this.func_230480_a_(this.createChannelSlider(leftX, top + 72, "B", color & 0xFF, value -> {
            this.setHitboxColor(settings, this.getHitboxColor(settings) & 0xFFFF00 | value);
            ConfigManager.save();
        }));
        this.func_230480_a_(this.createToggle(leftX, top + 96, this.isHitboxRainbow(settings), "Rainbow",
                () -> {
                    this.setHitboxRainbow(settings, !this.isHitboxRainbow(settings));
                    this.refreshScreen();
                }));
        // Rainbow speed and line width are both bounded to 1..10 only by the slider ranges.
        this.func_230480_a_(new IntSlider(leftX, top + 120, 150, 20, 1, 10, this.getHitboxRainbowSpeed(settings),
                value -> "Скорость: " + value,
                value -> {
                    this.setHitboxRainbowSpeed(settings, value);
                    ConfigManager.save();
                }));
        this.func_230480_a_(new IntSlider(leftX, top + 144, 150, 20, 1, 10, this.getHitboxLineWidth(settings),
                value -> "Толщина граней: " + value,
                value -> {
                    this.setHitboxLineWidth(settings, value);
                    ConfigManager.save();
                }));

        this.func_230480_a_(this.createToggle(rightX, top, this.isHitboxFillEnabled(settings), "Закрашивание",
                () -> {
                    this.setHitboxFillEnabled(settings, !this.isHitboxFillEnabled(settings));
                    this.refreshScreen();
                }));
        // Alpha is stored as 0..255 but shown as 0..100%. Stored 128 shows round(50.2)=50, and 50
        // saves round(127.5)=128. The stored value changes only when the slider moves, and then
        // through this mapping, so 127 would come back as 128.
        this.func_230480_a_(new IntSlider(rightX, top + 24, 150, 20, 0, 100,
                Math.round(this.getHitboxFillAlpha(settings) * 100.0F / 255.0F),
                value -> "Плотность заливки: " + value + "%",
                value -> {
                    this.setHitboxFillAlpha(settings, Math.round(value * 255.0F / 100.0F));
                    ConfigManager.save();
                }));
        // Cycles through AnimationDirection values with next(). The label() text is fixed when the
        // button is built, which is why the screen is rebuilt.
        this.func_230480_a_(new ActionButton(rightX, top + 48, 150, 20,
                new StringTextComponent("Переливание: " + this.getHitboxFlowMode(settings).label()),
                button -> {
                    this.setHitboxFlowMode(settings, this.getHitboxFlowMode(settings).next());
                    this.refreshScreen();
                }));
        this.func_230480_a_(this.createToggle(rightX, top + 72, this.isHitboxHealthColorEnabled(settings), "HP-цвет",
                () -> {
                    this.setHitboxHealthColorEnabled(settings, !this.isHitboxHealthColorEnabled(settings));
                    this.refreshScreen();
                }));
        // HealthColorScreen edits the healthGradient fields, which have no friend variant, so both
        // modes open the same thresholds and colors. This screen is its parent, so closing it
        // comes back here.
        this.func_230480_a_(new ActionButton(rightX, top + 96, 150, 20,
                new StringTextComponent("Пороги и цвета HP"),
                button -> this.field_230706_i_.func_147108_a(new HealthColorScreen(this))));
        // The other mode is opened with the original parent rather than this screen. Switching
        // modes therefore replaces this screen instead of stacking on it, and closing returns to
        // the original caller.
        this.func_230480_a_(new ActionButton(rightX, top + 120, 150, 20,
                new StringTextComponent(this.friendsMode ? "Обычные игроки" : "Настроить друзей"),
                button -> this.field_230706_i_.func_147108_a(new HitboxScreen(this.parentScreen, !this.friendsMode))));
        // Runs the same close path as func_231175_as__, returning to the parent.
        this.func_230480_a_(new ActionButton(rightX, top + 144, 150, 20,
                new StringTextComponent("Готово"),
                button -> this.func_231175_as__()));
    }

    /**
     * The label shows the enabled value passed in. Callers pass the current setting and rebuild
     * after the action so the label stays accurate.
     */
    private Button createToggle(int x, int y, boolean enabled, String label, Runnable action) {
        return new ActionButton(x, y, 150, 20,
                new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    /**
     * Passes the consumer through unchanged, so unlike the HealthColorScreen version it does not
     * save. Each caller saves inside its own consumer.
     */
    private IntSlider createChannelSlider(int x, int y, String label, int value, IntConsumer consumer) {
        return new IntSlider(x, y, 150, 20, 0, 255, value,
                current -> label + ": " + current,
                consumer);
    }

    @Override
    public void func_230430_a_(com.mojang.blaze3d.matrix.MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, 14, 0xFFFFFF);
        // A 20x6 color preview centered under the title. Full alpha is ORed in because the channel
        // sliders store only RGB bits.
        net.minecraft.client.gui.AbstractGui.func_238467_a_(stack, this.field_230708_k_ / 2 - 10, 27,
                this.field_230708_k_ / 2 + 10, 33, 0xFF000000 | this.getHitboxColor(ConfigManager.get()));
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    /**
     * Each get/set pair from here on dispatches on friendsMode to the friend field or the normal
     * field of the same setting.
     */
    private boolean isHitboxEnabled(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxEnabled() : settings.customHitboxEnabled();
    }

    private void setHitboxEnabled(ClientSettings settings, boolean enabled) {
        if (this.friendsMode) {
            settings.setFriendHitboxEnabled(enabled);
        } else {
            settings.setCustomHitboxEnabled(enabled);
        }
    }

    private int getHitboxColor(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxColor() : settings.hitboxColor();
    }

    private void setHitboxColor(ClientSettings settings, int color) {
        if (this.friendsMode) {
            settings.setFriendHitboxColor(color);
        } else {
            settings.setHitboxColor(color);
        }
    }

    private boolean isHitboxRainbow(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxRainbow() : settings.hitboxRainbow();
    }

    private void setHitboxRainbow(ClientSettings settings, boolean rainbow) {
        if (this.friendsMode) {
            settings.setFriendHitboxRainbow(rainbow);
        } else {
            settings.setHitboxRainbow(rainbow);
        }
    }

    private int getHitboxRainbowSpeed(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxRainbowSpeed() : settings.hitboxRainbowSpeed();
    }

    private void setHitboxRainbowSpeed(ClientSettings settings, int speed) {
        if (this.friendsMode) {
            settings.setFriendHitboxRainbowSpeed(speed);
        } else {
            settings.setHitboxRainbowSpeed(speed);
        }
    }

    private int getHitboxLineWidth(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxLineWidth() : settings.hitboxLineWidth();
    }

    private void setHitboxLineWidth(ClientSettings settings, int width) {
        if (this.friendsMode) {
            settings.setFriendHitboxLineWidth(width);
        } else {
            settings.setHitboxLineWidth(width);
        }
    }

    private boolean isHitboxFillEnabled(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxFillEnabled() : settings.hitboxFillEnabled();
    }

    private void setHitboxFillEnabled(ClientSettings settings, boolean enabled) {
        if (this.friendsMode) {
            settings.setFriendHitboxFillEnabled(enabled);
        } else {
            settings.setHitboxFillEnabled(enabled);
        }
    }

    private int getHitboxFillAlpha(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxFillAlpha() : settings.hitboxFillAlpha();
    }

    private void setHitboxFillAlpha(ClientSettings settings, int alpha) {
        if (this.friendsMode) {
            settings.setFriendHitboxFillAlpha(alpha);
        } else {
            settings.setHitboxFillAlpha(alpha);
        }
    }

    private AnimationDirection getHitboxFlowMode(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxFlowMode() : settings.hitboxFlowMode();
    }

    private void setHitboxFlowMode(ClientSettings settings, AnimationDirection direction) {
        if (this.friendsMode) {
            settings.setFriendHitboxFlowMode(direction);
        } else {
            settings.setHitboxFlowMode(direction);
        }
    }

    private boolean isHitboxHealthColorEnabled(ClientSettings settings) {
        return this.friendsMode ? settings.friendHitboxHealthColorEnabled() : settings.hitboxHealthColorEnabled();
    }

    private void setHitboxHealthColorEnabled(ClientSettings settings, boolean enabled) {
        if (this.friendsMode) {
            settings.setFriendHitboxHealthColorEnabled(enabled);
        } else {
            settings.setHitboxHealthColorEnabled(enabled);
        }
    }

    /**
     * Saves, then installs a new instance with the same parent and mode. Its func_231160_c_
     * re-reads the settings to rebuild labels and slider positions.
     */
    private void refreshScreen() {
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(new HitboxScreen(this.parentScreen, this.friendsMode));
    }

    @Override
    public void func_231175_as__() {
        // In both modes this is the screen that first opened the editor, since the mode switch
        // passes the parent along.
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
