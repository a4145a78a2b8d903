/*
 * Builds a minimap settings page from toggles, value sliders and per-channel colour sliders, each
 * writing into the settings from ConfigManager.get() and then saving. Toggle labels show their
 * state, so a toggle flips its value and calls rebuild to replace the screen with a fresh
 * instance; sliders update in place. Closing returns to the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class MinimapSettingsScreen extends ThemedScreen {

    private final Screen parentScreen;

    private int contentWidth;

    private int columnWidth;

    public MinimapSettingsScreen(Screen parentScreen)
    {
        super(new StringTextComponent("Миникарта"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_()
    {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(440);
        columnWidth = (contentWidth - 8) / 2;
        // Recomputing the width from the columns drops an odd pixel; 441 gives columns of 216 and
        // a width of 440, so full-width rows end flush with the second column.
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int secondColumnX = left + columnWidth + 8;
        // Widget rows are 28 px apart; colour rows start at 114 to leave a small gap after the
        // opacity slider.
        int top = Math.max(themedTop() + 38, 28);
        func_230480_a_(createToggle(left, top, columnWidth, "Миникарта", settings.minimapEnabled(), () -> { settings.setMinimapEnabled(!settings.minimapEnabled()); rebuild(); }));
        func_230480_a_(createToggle(secondColumnX, top, columnWidth, "Сущности", settings.minimapShowEntities(), () -> { settings.setMinimapShowEntities(!settings.minimapShowEntities()); rebuild(); }));
        func_230480_a_(createToggle(left, top + 28, columnWidth, "Вращать по игроку", settings.minimapRotate(), () -> { settings.setMinimapRotate(!settings.minimapRotate()); rebuild(); }));
        func_230480_a_(createToggle(secondColumnX, top + 28, columnWidth, "Координаты", settings.minimapShowCoordinates(), () -> { settings.setMinimapShowCoordinates(!settings.minimapShowCoordinates()); rebuild(); }));
        // Each slider saves the config on every change through createSlider.
        func_230480_a_(createSlider(left, top + 56, columnWidth, 80, 220, settings.minimapSize(), v -> "Размер: " + v + " px", settings::setMinimapSize));
        func_230480_a_(createSlider(secondColumnX, top + 56, columnWidth, 12, 64, settings.minimapRange(), v -> "Радиус: " + v + " блоков", settings::setMinimapRange));
        func_230480_a_(createSlider(left, top + 84, contentWidth, 80, 255, settings.minimapOpacity(), v -> "Прозрачность карты: " + v, settings::setMinimapOpacity));
        addColorRow(left, top + 114, "Мирные", settings::minimapPassiveColor, settings::setMinimapPassiveColor);
        addColorRow(left, top + 142, "Злые", settings::minimapHostileColor, settings::setMinimapHostileColor);
        addColorRow(left, top + 170, "Игроки", settings::minimapPlayerColor, settings::setMinimapPlayerColor);
    }

    private void addColorRow(int x, int y, String label, IntSupplier supplier, IntConsumer consumer)
    {
        int color = supplier.getAsInt();
        // Three sliders span the content width; at 440 each is 141 wide with a step of 149, so the
        // blue slider ends at 439.
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;
        func_230480_a_(createChannelSlider(x, y, sliderWidth, label + " R", color >> 16 & 0xFF, 16, supplier, consumer));
        func_230480_a_(createChannelSlider(x + step, y, sliderWidth, label + " G", color >> 8 & 0xFF, 8, supplier, consumer));
        func_230480_a_(createChannelSlider(x + step * 2, y, sliderWidth, label + " B", color & 0xFF, 0, supplier, consumer));
    }

    // Edits one 8-bit channel of the packed colour, leaving the other bits untouched.
    private IntSlider createChannelSlider(int x, int y, int width, String label, int value, int shift, IntSupplier supplier, IntConsumer consumer)
    {
        // Reads the colour again on each change, so edits made with the other two sliders are
        // kept; 0xFF336699 with green set to 0xAA becomes 0xFF33AA99.
        return createSlider(x, y, width, 0, 255, value, v -> label + ": " + v,
                channel -> consumer.accept((supplier.getAsInt() & ~(255 << shift)) | (channel << shift)));
    }

    private IntSlider createSlider(int x, int y, int width, int min, int max, int value,
                                  IntFunction<String> function, IntConsumer consumer)
    {
        // The new value is passed to the caller's consumer before ConfigManager.save runs.
        return new IntSlider(x, y, width, 20, min, max, value, function, v -> { consumer.accept(v); ConfigManager.save(); });
    }

    private ActionButton createToggle(int x, int y, int width, String label, boolean value, Runnable action)
    {
        // The on/off text is fixed when the button is created and changes only when rebuild
        // replaces the screen.
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (value ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    private void rebuild()
    {
        ConfigManager.save();
        // The new instance keeps the same parent, so closing it still goes back to the original
        // caller.
        field_230706_i_.func_147108_a(new MinimapSettingsScreen(parentScreen));
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks)
    {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        func_238471_a_(stack, field_230712_o_, "TAB — головы игроков. Инвиз и присевшие игроки всегда скрыты.", field_230708_k_ / 2, themedBottom() - 14, 0xFFA9A5B5);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__()
    {
        field_230706_i_.func_147108_a(parentScreen);
    }
}
