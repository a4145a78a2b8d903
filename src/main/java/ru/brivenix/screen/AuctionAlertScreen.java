/*
 * Builds the auction alert settings page: two on/off buttons, a sound picker, volume and cooldown
 * sliders and a preview button, all bound to the shared ClientSettings from ConfigManager.get().
 * Button handlers change a setting, save through ConfigManager.save() and open a fresh instance on
 * the same parent, because each button's label text is built once when the button is created.
 * Sliders only save and do not rebuild. Closing goes back to the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.hud.HudOverlay;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class AuctionAlertScreen extends ThemedScreen {
    /**
     * Kept so every rebuilt instance and the close action lead back to the same screen.
     */
    private final Screen parentScreen;

    public AuctionAlertScreen(Screen parentScreen) {
        super(new StringTextComponent("Уведомление аукциона"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        // Two columns share the themed width with an 8-pixel gap, and contentWidth is recomputed
        // so both columns plus the gap fit exactly; if themedContentWidth returns 351, the column
        // is 171 and the content 350, dropping the odd pixel.
        int columnWidth = (themedContentWidth(352) - 8) / 2;
        int contentWidth = columnWidth * 2 + 8;
        int leftX = centeredContentLeft(contentWidth);
        int rightX = leftX + columnWidth + 8;
        // Places the block 86 pixels above the vertical centre but never higher than 42; a height
        // of 240 gives 34, which is raised to 42.
        int top = Math.max(42, field_230709_l_ / 2 - 86);
        func_230480_a_(createToggle(leftX, top, columnWidth, "Звук аукциона", settings.auctionAlertEnabled(),
            () -> {
                settings.setAuctionAlertEnabled(!settings.auctionAlertEnabled());
                saveAndReopen();
            }));
        func_230480_a_(createToggle(rightX, top, columnWidth, "Toast", settings.auctionAlertNotification(),
            () -> {
                settings.setAuctionAlertNotification(!settings.auctionAlertNotification());
                saveAndReopen();
            }));
        // Same pattern as saveAndReopen, except that the newly chosen sound is previewed before
        // the rebuild so the user hears the choice at once.
        func_230480_a_(new ActionButton(leftX, top + 28, contentWidth, 20,
            new StringTextComponent("Звук: " + settings.auctionAlertSound().label()),
            button -> {
                settings.setAuctionAlertSound(settings.auctionAlertSound().next());
                ConfigManager.save();
                HudOverlay.INSTANCE.previewAuctionSound();
                field_230706_i_.func_147108_a(new AuctionAlertScreen(parentScreen));
            }));
        // Volume runs from 0 to 100 and the cooldown from 5 to 200 ticks; each change is saved
        // immediately and the screen is not rebuilt.
        func_230480_a_(new IntSlider(leftX, top + 56, columnWidth, 20, 0, 100, settings.auctionAlertVolume(),
            value -> "Громкость: " + value + "%", value -> {
                settings.setAuctionAlertVolume(value);
                ConfigManager.save();
            }));
        func_230480_a_(new IntSlider(rightX, top + 56, columnWidth, 20, 5, 200, settings.auctionAlertCooldownTicks(),
            value -> "КД: " + value + " т.", value -> {
                settings.setAuctionAlertCooldownTicks(value);
                ConfigManager.save();
            }));
        func_230480_a_(new ActionButton(leftX, top + 84, contentWidth, 20,
            new StringTextComponent("Проверить звук и уведомление"),
            button -> HudOverlay.INSTANCE.previewAuctionSound()));
    }

    /**
     * The ВКЛ/ВЫКЛ suffix comes from the value passed in at build time, so the toggle callback
     * must rebuild the screen for the label to change.
     */
    private ActionButton createToggle(int x, int y, int width, String title, boolean value, Runnable toggle) {
        return new ActionButton(
            x,
            y,
            width,
            20,
            new StringTextComponent(title + ": " + (value ? "ВКЛ" : "ВЫКЛ")),
            button -> toggle.run()
        );
    }

    /**
     * Saves first so the change is persisted, then opens a new instance whose widgets read the
     * updated settings.
     */
    private void saveAndReopen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new AuctionAlertScreen(parentScreen));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        func_238471_a_(
            matrixStack,
            field_230712_o_,
            "Срабатывает только на новые подходящие лоты в открытом аукционе",
            field_230708_k_ / 2,
            themedBottom() - 14,
            0xFFA9A5B5
        );
        // Drawn after the title and hint so the widgets sit on top of them.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }
}
