/*
 * Builds the settings page for replacement 3D player models, working on ClientSettings. It has
 * toggles, a model cycler, a scope cycler, a reload button for the OBJ list, numeric sliders and
 * two RGB colour rows. The layout sizes are stored in fields while the widgets are built, and
 * addColorRow reads them from there. Buttons go through refresh, which saves and then reopens a
 * new copy so that their fixed labels update. Sliders save on each move without rebuilding the
 * page.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import ru.brivenix.hud.ModelRegistry;
import ru.brivenix.hud.NotificationOverlay;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

public final class PlayerModelsScreen extends ThemedScreen {
    private final Screen parent;
    /**
     * Content width and column width, both set during layout before addColorRow reads width; each
     * rebuild creates a new instance, so the values never carry over.
     */
    private int width;
    private int half;

    public PlayerModelsScreen(Screen parent) {
        super(new StringTextComponent("3D-модели игроков"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        width = themedContentWidth(440);
        half = (width - 8) / 2;
        // Rounds width to two equal halves plus an 8-pixel gap: 441 gives half 216 and width 440.
        width = half * 2 + 8;
        int left = centeredContentLeft(width);
        int right = left + half + 8;
        int top = Math.max(themedTop() + 38, 28);

        // Each toggle action only changes the setting, then relies on refresh to save it and
        // redraw the label.
        func_230480_a_(createToggle(left, top, half, "Замена моделей",
                settings.playerModelsEnabled(), () -> {
                    settings.setPlayerModelsEnabled(!settings.playerModelsEnabled()); refresh();
                }));
        func_230480_a_(createToggle(right, top, half, "Ники над моделью",
                settings.playerModelShowNames(), () -> {
                    settings.setPlayerModelShowNames(!settings.playerModelShowNames()); refresh();
                }));
        func_230480_a_(new ActionButton(left, top + 28, width, 20,
                new StringTextComponent("Модель: " + ModelRegistry.label(settings.playerModelId())),
                button -> { settings.setPlayerModelId(ModelRegistry.next(settings.playerModelId(), 1)); refresh(); }));
        func_230480_a_(new ActionButton(left, top + 56, half, 20,
                new StringTextComponent("Кого менять: " + settings.playerModelScope().label()), button -> {
                    settings.setPlayerModelScope(settings.playerModelScope().next()); refresh();
                }));
        func_230480_a_(new ActionButton(right, top + 56, half, 20,
                new StringTextComponent("Перечитать OBJ"), button -> {
                    // After reloading the OBJ list, a toast shows how many ids were found, and the
                    // page is rebuilt so the model label reflects the new list.
                    ModelRegistry.reload();
                    NotificationOverlay.INSTANCE.show("3D-модели", "Список OBJ обновлён: "
                            + ModelRegistry.ids().size());
                    refresh();
                }));

        // Scale runs from 25 to 300 percent and opacity from 40 to 255; the method-reference
        // setters are wrapped by createSlider so that each move is saved.
        func_230480_a_(createSlider(left, top + 84, half, 25, 300, settings.playerModelScale(),
                value -> "Масштаб: " + value + "%", settings::setPlayerModelScale));
        func_230480_a_(createSlider(right, top + 84, half, 40, 255, settings.playerModelOpacity(),
                value -> "Прозрачность: " + value, settings::setPlayerModelOpacity));
        func_230480_a_(createToggle(left, top + 112, half, "Rainbow", settings.playerModelRainbow(),
                () -> { settings.setPlayerModelRainbow(!settings.playerModelRainbow()); refresh(); }));
        func_230480_a_(createToggle(right, top + 112, half, "Вращение", settings.playerModelSpin(),
                () -> { settings.setPlayerModelSpin(!settings.playerModelSpin()); refresh(); }));
        func_230480_a_(createToggle(left, top + 140, half, "Плавание", settings.playerModelBob(),
                () -> { settings.setPlayerModelBob(!settings.playerModelBob()); refresh(); }));
        func_230480_a_(createSlider(right, top + 140, half, 1, 10, settings.playerModelRainbowSpeed(),
                value -> "Rainbow: " + value, settings::setPlayerModelRainbowSpeed));

        // The two colour rows sit 28 pixels apart and pass getter and setter references, so every
        // channel slider works on the colour as currently stored.
        addColorRow(left, top + 170, "Цвет 1", settings::playerModelColor, settings::setPlayerModelColor);
        addColorRow(left, top + 198, "Цвет 2", settings::playerModelSecondColor, settings::setPlayerModelSecondColor);
    }

    private void addColorRow(int left, int y, String label, IntSupplier get, IntConsumer set) {
        int color = get.getAsInt();
        // Uses the width field, not the width parameter of the slider helpers, so layout must
        // already have set it.
        int sliderWidth = Math.max(28, (width - 16) / 3);
        int step = sliderWidth + 8;
        func_230480_a_(createColorSlider(left, y, sliderWidth, label + " R", color >> 16 & 255, 16, get, set));
        func_230480_a_(createColorSlider(left + step, y, sliderWidth, label + " G", color >> 8 & 255, 8, get, set));
        func_230480_a_(createColorSlider(left + step * 2, y, sliderWidth, label + " B", color & 255, 0, get, set));
    }

    /**
     * Example: B (shift 0) set to 0x40 on 0x8187FF clears the low byte to 0x818700 and ORs in
     * 0x40, giving 0x818740.
     */
    private IntSlider createColorSlider(int x, int y, int width, String label, int value, int shift,
                                        IntSupplier get, IntConsumer set) {
        // Replace only the 8-bit channel at the given shift of the packed RGB colour
        return createSlider(x, y, width, 0, 255, value, current -> label + ": " + current,
                current -> set.accept(get.getAsInt() & ~(255 << shift) | current << shift));
    }

    private IntSlider createSlider(int x, int y, int width, int min, int max, int value,
                                   IntFunction<String> label, IntConsumer set) {
        // Saves after every slider move, since sliders never call refresh.
        return new IntSlider(x, y, width, 20, min, max, value, label, newValue -> {
            set.accept(newValue); ConfigManager.save();
        });
    }

    /**
     * The ON/OFF text is a snapshot of value taken when the button is built, so action has to
     * refresh the page for the text to change.
     */
    private ActionButton createToggle(int x, int y, int width, String label, boolean value, Runnable action) {
        return new ActionButton(x, y, width, 20,
                new StringTextComponent(label + ": " + (value ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    private void refresh() {
        // Saving happens here, so toggle and cycler actions do not save for themselves before the
        // page is rebuilt.
        ConfigManager.save();
        field_230706_i_.func_147108_a(new PlayerModelsScreen(parent));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // A hint line drawn 14 pixels above the themed bottom, after the title and before the
        // widgets.
        func_238471_a_(matrices, field_230712_o_,
                "OBJ: собственные vertex/MTL цвета, без дополнительного tint, до 100 000 треугольников",
                field_230708_k_ / 2, themedBottom() - 14, 0xFFA9A5B5);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parent);
    }
}
