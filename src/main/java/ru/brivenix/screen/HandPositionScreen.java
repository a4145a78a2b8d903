/*
 * Builds a settings screen with one full-width on/off toggle above two columns of four integer
 * sliders. The left column is bound to the main-hand scale and X/Y/Z values in ClientSettings, and
 * the right column to the off-hand ones. Every slider change goes straight to the matching setter
 * and then calls ConfigManager.save. The toggle flips handViewEnabled, saves, and passes a new
 * instance with the same parent to field_230706_i_.func_147108_a. func_231160_c_ and
 * func_230430_a_ each compute the same column geometry, so the two captions stay centred over the
 * sliders only while both formulas match.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class HandPositionScreen extends ThemedScreen {
    /**
     * Passed on to every rebuilt instance and handed back in func_231175_as__, so toggling any
     * number of times still returns to the caller that first opened this screen.
     */
    private final Screen parentScreen;

    public HandPositionScreen(Screen parentScreen) {
        super(new StringTextComponent("Положение рук"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int gap = 8;
        // Integer division keeps both columns equal: with a content width of 401, column = (401 -
        // 8) / 2 = 196 and width = 196 * 2 + 8 = 400, so the odd pixel is dropped.
        int column = (themedContentWidth(400) - gap) / 2;
        int width = column * 2 + gap;
        int left = centeredContentLeft(width);
        int rightX = left + column + gap;
        // Sliders start at y >= 54 so that the toggle at slidersTop - 28 and the hand captions at
        // slidersTop - 11 stay on screen.
        int slidersTop = Math.max(themedTop() + 62, 54);

        // This runs on every initialisation, including each one that follows a toggle, since the
        // toggle builds a fresh instance.
        settings.expansion().setChoice("hand_view_style", 0, 1);

        this.func_230480_a_(new ActionButton(
                left,
                slidersTop - 28,
                width,
                20,
                new StringTextComponent("Настройка рук: " + (settings.handViewEnabled() ? "ВКЛ" : "ВЫКЛ")),
                button -> {
                    settings.setHandViewEnabled(!settings.handViewEnabled());
                    ConfigManager.save();
                    // A new instance is needed because the button text was built once from
                    // handViewEnabled when the widget was created; keeping this one would leave
                    // the old ВКЛ/ВЫКЛ label on screen.
                    this.field_230706_i_.func_147108_a(new HandPositionScreen(parentScreen));
                }));

        handSliders(left, slidersTop, column, true, settings);
        handSliders(rightX, slidersTop, column, false, settings);
    }

    /**
     * Stacks four 20-high sliders 28 px apart (y, y+28, y+56, y+84), leaving 8 px between them:
     * scale 25..250 percent, then X, Y and Z offsets in -200..200.
     */
    private void handSliders(int x, int y, int width, boolean mainHand, ClientSettings settings) {
        this.func_230480_a_(createSlider(
                x,
                y,
                width,
                25,
                250,
                mainHand ? settings.mainHandScale() : settings.offHandScale(),
                value -> "Размер: " + value + "%",
                value -> {
                    // mainHand is captured by each lambda, so one method serves both columns and
                    // the choice between main-hand and off-hand setters is made when the slider
                    // changes.
                    if (mainHand) {
                        settings.setMainHandScale(value);
                    } else {
                        settings.setOffHandScale(value);
                    }
                    // Saving happens on every value change, not once when the screen closes.
                    ConfigManager.save();
                }));
        this.func_230480_a_(createSlider(
                x,
                y + 28,
                width,
                -200,
                200,
                mainHand ? settings.mainHandX() : settings.offHandX(),
                value -> "X: " + value,
                value -> {
                    if (mainHand) {
                        settings.setMainHandX(value);
                    } else {
                        settings.setOffHandX(value);
                    }
                    ConfigManager.save();
                }));
        this.func_230480_a_(createSlider(
                x,
                y + 56,
                width,
                -200,
                200,
                mainHand ? settings.mainHandY() : settings.offHandY(),
                value -> "Y: " + value,
                value -> {
                    if (mainHand) {
                        settings.setMainHandY(value);
                    } else {
                        settings.setOffHandY(value);
                    }
                    ConfigManager.save();
                }));
        this.func_230480_a_(createSlider(
                x,
                y + 84,
                width,
                -200,
                200,
                mainHand ? settings.mainHandZ() : settings.offHandZ(),
                value -> "Z: " + value,
                value -> {
                    if (mainHand) {
                        settings.setMainHandZ(value);
                    } else {
                        settings.setOffHandZ(value);
                    }
                    ConfigManager.save();
                }));
    }

    /**
     * Fixes the slider height at 20; unlike its counterpart in VisualSettingsTabScreen it does not
     * save, so every apply lambda above calls ConfigManager.save itself.
     */
    private IntSlider createSlider(
            int x,
            int y,
            int width,
            int min,
            int max,
            int value,
            IntFunction<String> label,
            IntConsumer apply) {
        return new IntSlider(x, y, width, 20, min, max, value, label, apply);
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        this.func_230446_a_(matrices);
        this.func_238472_a_(matrices, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, themedTop() + 13, -724481);
        int gap = 8;
        int column = (themedContentWidth(400) - gap) / 2;
        int left = centeredContentLeft(column * 2 + gap);
        // Must match the formula in func_231160_c_, or the captions drift away from the sliders
        // they label.
        int slidersTop = Math.max(themedTop() + 62, 54);
        // Centred over the left column 11 px above the first slider, e.g. left = 100 and column =
        // 196 gives x = 198.
        this.func_238471_a_(matrices, this.field_230712_o_, "Основная рука", left + column / 2, slidersTop - 11, -5659211);
        // The right column starts at left + column + gap, so with the same numbers its caption
        // centre is 100 + 196 + 8 + 98 = 402.
        this.func_238471_a_(matrices, this.field_230712_o_, "Вторая рука", left + column + gap + column / 2, slidersTop - 11, -5659211);
        // Called after the background, title and captions have been drawn, so anything the base
        // render draws goes on top of them.
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        // No save is needed here because every change has already been saved as it happened.
        this.field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
