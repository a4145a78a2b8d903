/*
 * Integer slider widget that keeps its position in the superclass field field_230683_b_ as a
 * fraction from 0 to 1 and converts it to a value in min..max on demand. The constructor turns the
 * starting value into that fraction, getValue turns it back, and each change passes the value to
 * onChange and rebuilds the label text through labelFunction. Rendering paints a themed background
 * through MenuPainter, a track filled up to the knob, and the centred, ellipsized label.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.util.text.StringTextComponent;

final class IntSlider extends AbstractSlider {
    private final int min;
    private final int max;
    private final IntFunction<String> labelFunction;
    private final IntConsumer onChange;

    IntSlider(int x, int y, int width, int height, int min, int max, int value,
              IntFunction<String> labelFunction, IntConsumer onChange) {
        // The starting value is clamped, then normalised: min 0, max 10, value 7 gives 0.7;
        // Math.max(1, …) keeps the fraction at 0 when min equals max.
        super(x, y, width, height, new StringTextComponent(""), (double) (clamp(value, min, max) - min) / Math.max(1, max - min));
        this.min = min;
        this.max = max;
        this.labelFunction = labelFunction;
        this.onChange = onChange;
        // The superclass receives an empty label, so the real label is built here once the fields
        // are set.
        this.func_230979_b_();
    }

    int getValue() {
        // Rounds back to an integer: 0.7 with min 0 and max 10 gives 7, and 0.64 gives 6.4, which
        // rounds to 6.
        return this.min + (int) Math.round(this.field_230683_b_ * (double) (this.max - this.min));
    }

    @Override
    protected void func_230979_b_() {
        this.func_238482_a_(new StringTextComponent(this.labelFunction.apply(this.getValue())));
    }

    @Override
    protected void func_230972_a_() {
        // onChange receives the value first, and the label is rebuilt after it.
        this.onChange.accept(this.getValue());
        this.func_230979_b_();
    }

    @Override
    public void func_230431_b_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // The bounds test reads field_230690_l_ and field_230691_m_ as the left and top, and
        // field_230688_j_ and field_230689_k_ as the extents, inclusive at the start and exclusive
        // at the end.
        boolean hovered = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.field_230688_j_
                && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
        if (MenuPainter.isLiquidGlassActive()) {
            // When hovered, the panel grows 2% of the width on each side, with at least 2 px: a
            // 200 px slider grows by 4 px and a 100 px one by 2 px.
            int grow = hovered ? Math.max(2, Math.round(this.field_230688_j_ * 0.020F)) : 0;
            MenuPainter.drawPanel(stack, this.field_230690_l_ - grow, this.field_230691_m_ - (hovered ? 1 : 0),
                    this.field_230690_l_ + this.field_230688_j_ + grow,
                    this.field_230691_m_ + this.field_230689_k_ + (hovered ? 1 : 0),
                    Math.max(8, this.field_230689_k_ / 2), hovered,
                    hovered ? MenuPainter.themeColor() : 0xB8D9E7FF);
        } else {
            MenuPainter.drawRoundedRect(stack, this.field_230690_l_ - 1, this.field_230691_m_ - 1,
                    this.field_230690_l_ + this.field_230688_j_ + 1, this.field_230691_m_ + this.field_230689_k_ + 1,
                    9, hovered ? MenuPainter.themeColor() : 0xFF454A59);
            MenuPainter.drawRoundedRect(stack, this.field_230690_l_ + 1, this.field_230691_m_ + 1,
                    this.field_230690_l_ + this.field_230688_j_ - 1, this.field_230691_m_ + this.field_230689_k_ - 1,
                    7, hovered ? 0xF2353A4B : 0xF22A2E3C);
        }
        int trackLeft = this.field_230690_l_ + 11;
        int trackRight = this.field_230690_l_ + this.field_230688_j_ - 11;
        // The track sits 5 px above the bottom edge and is inset 11 px on each side.
        int trackY = this.field_230691_m_ + this.field_230689_k_ - 5;
        MenuPainter.drawRoundedRect(stack, trackLeft, trackY - 1, trackRight, trackY + 2, 2, 0xFF4B4F60);
        // The knob position is the fraction of the track length. Width 100 gives a 78 px track, so
        // 0.5 puts the knob 39 px past trackLeft.
        int knob = trackLeft + (int) Math.round((trackRight - trackLeft) * this.field_230683_b_);
        MenuPainter.drawRoundedRect(stack, trackLeft, trackY - 1, knob, trackY + 2, 2, MenuPainter.themeColor());
        MenuPainter.drawRoundedRect(stack, knob - 3, trackY - 3, knob + 4, trackY + 5, 3, 0xFFF4F1FF);
        // The label is cut to fit 12 px less than the width and centred using its measured width.
        String label = MenuPainter.ellipsize(minecraft.field_71466_p, this.func_230458_i_().getString(), this.field_230688_j_ - 12);
        minecraft.field_71466_p.func_238405_a_(stack, label,
                this.field_230690_l_ + (this.field_230688_j_ - minecraft.field_71466_p.func_78256_a(label)) / 2.0F,
                this.field_230691_m_ + 4, 0xFFF4F1FF);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
