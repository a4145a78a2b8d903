/*
 * Builds the page for toast notification settings, working directly on the main ClientSettings. It
 * offers an on/off toggle, a display-time slider, an RGB accent colour row and a test button. Each
 * change is written to the settings and saved through ConfigManager immediately. Only the toggle
 * rebuilds the screen, because its label is fixed text. The test button just asks
 * NotificationOverlay to show a sample toast.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import ru.brivenix.hud.NotificationOverlay;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

public final class NotificationsScreen extends ThemedScreen {
    private final Screen parent;

    public NotificationsScreen(Screen parent) {
        super(new StringTextComponent("Уведомления HolyHelper"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        // The row width is computed first and the content width is rebuilt from it, so both halves
        // plus the gap fill it exactly: 351 gives rowWidth 171 and contentWidth 350.
        int rowWidth = (themedContentWidth(352) - 8) / 2;
        int contentWidth = rowWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int right = left + rowWidth + 8;
        // Places the block roughly centred in height, but never above y = 40.
        int top = Math.max(40, field_230709_l_ / 2 - 88);

        func_230480_a_(new ActionButton(left, top, rowWidth, 20,
                new StringTextComponent("Уведомления: " + (settings.notificationsEnabled() ? "ВКЛ" : "ВЫКЛ")), button -> {
            // Flips and saves the flag, then opens a fresh copy so the label shows the new state.
            settings.setNotificationsEnabled(!settings.notificationsEnabled());
            ConfigManager.save();
            field_230706_i_.func_147108_a(new NotificationsScreen(parent));
        }));

        // Display time ranges from 2 to 10 seconds and is saved on every slider move.
        func_230480_a_(new IntSlider(right, top, rowWidth, 20, 2, 10, settings.notificationDurationSeconds(),
                value -> "Время: " + value + " сек.", value -> {
                    settings.setNotificationDurationSeconds(value);
                    ConfigManager.save();
                }));

        int accent = settings.notificationAccentColor();
        // Three channel sliders with two 8-pixel gaps, each at least 28 pixels wide.
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;
        func_230480_a_(createColorSlider(left, top + 30, sliderWidth, "R", accent >> 16 & 255, 16, settings));
        func_230480_a_(createColorSlider(left + step, top + 30, sliderWidth, "G", accent >> 8 & 255, 8, settings));
        func_230480_a_(createColorSlider(left + step * 2, top + 30, sliderWidth, "B", accent & 255, 0, settings));

        // Shows a sample toast without changing any setting.
        func_230480_a_(new ActionButton(left, top + 60, contentWidth, 20,
                new StringTextComponent("Показать тестовое уведомление"),
                button -> NotificationOverlay.INSTANCE.show("HolyHelper", "Уведомления работают")));
    }

    /**
     * The current accent is read inside the callback, so edits on the other channels are kept: R
     * (shift 16) set to 0x20 on 0x8187FF gives 0x2087FF.
     */
    private IntSlider createColorSlider(int x, int y, int width, String label, int value, int shift,
                                        ClientSettings settings) {
        return new IntSlider(x, y, width, 20, 0, 255, value,
                current -> label + ": " + current, current -> {
                    // Replace only the 8-bit channel at the given shift of the packed RGB colour
                    int color = settings.notificationAccentColor() & ~(255 << shift) | current << shift;
                    settings.setNotificationAccentColor(color);
                    ConfigManager.save();
                });
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // A hint line drawn 14 pixels above the themed bottom, below the controls.
        func_238471_a_(matrices, field_230712_o_, "Toast появляется справа снизу и не блокирует управление",
                field_230708_k_ / 2, themedBottom() - 14, 0xFFA9A5B5);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parent);
    }
}
