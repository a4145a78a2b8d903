/*
 * Draws a button in one of two styles, chosen on each frame by MenuPainter.isLiquidGlassActive():
 * a glass panel that grows when hovered, or a flat half-rounded rectangle with a thin strip on its
 * left edge. The accented flag is set by a chained call after construction and swaps in the theme
 * color for the border or strip. Buttons 110 or more wide draw an icon and left-aligned text,
 * while narrower ones center the label. Labels are shortened with MenuPainter.ellipsize so they
 * fit the width.
 */
package ru.brivenix.screen;

import net.minecraft.client.gui.widget.button.Button;

class ActionButton extends Button {
    private boolean accented;

    ActionButton(int x, int y, int width, int height, net.minecraft.util.text.ITextComponent component, Button.IPressable pressable) {
        super(x, y, width, height, component, pressable);
    }

    /**
     * Returns this so it can be chained onto the constructor. The flag is read on every render, so
     * changing it later takes effect on the next frame.
     */
    ActionButton accented(boolean accented) {
        this.accented = accented;
        return this;
    }

    @Override
    public void func_230431_b_(com.mojang.blaze3d.matrix.MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.func_71410_x();
        // The hit test is half-open: a pointer exactly on the right or bottom edge does not count
        // as hovered.
        boolean hovered = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.field_230688_j_
                && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.field_230689_k_;
        if (MenuPainter.isLiquidGlassActive()) {
            // Hover growth is 2% of the width, with a minimum of 2 on each side. For example,
            // width 200 gives round(4.0)=4, and width 60 gives round(1.2)=1, so 2 is used instead.
            int expand = hovered ? Math.max(2, Math.round(this.field_230688_j_ * 0.02F)) : 0;
            int verticalExpand = hovered ? 1 : 0;
            int borderColor = this.accented ? MenuPainter.themeColor() : hovered ? 0xFFFFFFFF : 0xB8D9E7FF;
            // The corner radius is half the height plus the vertical growth, with a minimum of 7.
            // For example, height 20 when hovered gives 10+1=11.
            MenuPainter.drawPanel(stack, this.field_230690_l_ - expand, this.field_230691_m_ - verticalExpand,
                    this.field_230690_l_ + this.field_230688_j_ + expand, this.field_230691_m_ + this.field_230689_k_ + verticalExpand,
                    Math.max(7, this.field_230689_k_ / 2 + verticalExpand), hovered, borderColor);
        }
        // Accented takes priority over hovered. When field_230693_o_ is false, the dim fill
        // replaces both. This value is used only by the flat branch.
        int background = this.accented ? 0xF2462E62 : hovered ? 0xF2353A4B : 0xF22A2E3C;
        if (!this.field_230693_o_) {
            background = 0xD221232C;
        }
        if (!MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawHalfRoundedRect(stack, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.field_230688_j_, this.field_230691_m_ + this.field_230689_k_, background);

            net.minecraft.client.gui.AbstractGui.func_238467_a_(stack, this.field_230690_l_, this.field_230691_m_ + 3,
                    this.field_230690_l_ + 2, this.field_230691_m_ + this.field_230689_k_ - 3,
                    this.accented || hovered ? MenuPainter.themeColor() : 0xFF484C5C);
        }

        // The text budget reserves 34 on wide buttons for the icon and padding, and 12 otherwise.
        // For example, width 150 leaves 116 for the label.
        String label = MenuPainter.ellipsize(minecraft.field_71466_p, this.func_230458_i_().getString(),
                this.field_230688_j_ - (this.field_230688_j_ >= 110 ? 34 : 12));
        int textColor = this.field_230693_o_ ? 0xFFF4F1FF : 0xFF7E8290;
        // Wide buttons get an icon on the left, except key-binding buttons
        boolean useSquareIcon = this.field_230688_j_ >= 110 && !this.func_230458_i_().getString().toLowerCase().contains("клавиш")
                && !this.func_230458_i_().getString().toLowerCase().contains("key");
        if (useSquareIcon) {
            MenuPainter.drawIconForLabel(stack, this.func_230458_i_().getString(), this.field_230690_l_ + 14,
                    this.field_230691_m_ + this.field_230689_k_ / 2,
                    this.field_230693_o_ ? MenuPainter.themeColor() : 0xFF7E8290);
        }
        // The text y centers an 8-high line, so height 20 puts it at y+6. Wide buttons start the
        // text at x+27, clear of the icon centered at x+14.
        minecraft.field_71466_p.func_238405_a_(stack, label,
                useSquareIcon
                        ? this.field_230690_l_ + 27.0F
                        : this.field_230690_l_ + (this.field_230688_j_ - minecraft.field_71466_p.func_78256_a(label)) / 2.0F,
                this.field_230691_m_ + (this.field_230689_k_ - 8) / 2.0F, textColor);
    }
}
