/*
 * Draws a list-row card with a title, a status label, and either a submenu arrow or an on/off
 * indicator, plus an optional favorite star in the top-right corner. The active and favorite
 * states are read from suppliers on every draw, so the row follows outside changes without being
 * rebuilt. A left click inside the star's 16-by-16 box runs the favorite action and is consumed;
 * any other click goes to the normal button handling. Drawing branches on
 * MenuPainter.isLiquidGlassActive(), which picks between a glowing panel with an icon and a
 * two-layer rounded-rectangle style.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

final class FriendRowButton extends Button {
    private final String title;
    private final String tooltip;
    /**
     * Polled on each draw; a null supplier counts as inactive.
     */
    private final BooleanSupplier activeSupplier;
    /**
     * When true, the row shows the submenu label and an arrow in place of the on/off indicator,
     * and its status ignores activeSupplier.
     */
    private final boolean hasSubmenu;
    private final boolean highlighted;
    private final BooleanSupplier favoriteSupplier;
    /**
     * Null turns off both the star drawing and the star click area, and leaves more room for the
     * title.
     */
    private final Runnable favoriteClickAction;

    void tick(float partialTicks, int mouseX) {
    }

    FriendRowButton(int x, int y, int width, int height, String title, String tooltip, BooleanSupplier activeSupplier,
            boolean hasSubmenu, boolean highlighted, IPressable pressable) {
        // Passes null for both favorite arguments, giving a row with no star.
        this(x, y, width, height, title, tooltip, activeSupplier, hasSubmenu, highlighted, null, null, pressable);
    }

    FriendRowButton(int x, int y, int width, int height, String title, String tooltip, BooleanSupplier activeSupplier,
            boolean hasSubmenu, boolean highlighted, BooleanSupplier favoriteSupplier, Runnable favoriteClickAction,
            IPressable pressable) {
        super(x, y, width, height, new StringTextComponent(title), pressable);
        this.title = title;
        this.tooltip = tooltip;
        this.activeSupplier = activeSupplier;
        this.hasSubmenu = hasSubmenu;
        this.highlighted = highlighted;
        this.favoriteSupplier = favoriteSupplier;
        this.favoriteClickAction = favoriteClickAction;
    }

    String name() {
        return title;
    }

    String description() {
        return tooltip;
    }

    boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Bounds are half-open: a point exactly on the right or bottom edge is outside, e.g. x = left
     * + width fails.
     */
    boolean contains(int x, int y) {
        return x >= field_230690_l_ && x < field_230690_l_ + field_230688_j_
                && y >= field_230691_m_ && y < field_230691_m_ + field_230689_k_;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0 && favoriteClickAction != null) {
            // star toggle area in the top-right corner
            int starLeft = field_230690_l_ + field_230688_j_ - 19;
            int starRight = field_230690_l_ + field_230688_j_ - 3;
            if (mouseX >= starLeft && mouseX < starRight && mouseY >= field_230691_m_ + 3
                    && mouseY < field_230691_m_ + 19) {
                // Returning true here skips the base handling, so toggling the star never also
                // fires the row's press action.
                favoriteClickAction.run();
                return true;
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public void func_230431_b_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Hover is taken from contains() on the mouse position passed in for this frame.
        boolean hovered = contains(mouseX, mouseY);
        boolean active = activeSupplier != null && activeSupplier.getAsBoolean();
        int fillColor = hovered ? 0xF2353A4B : 0xF22A2E3C;
        // Border color priority: active comes first, then hovered, then the idle color.
        int borderColor = active ? 0xFF65E6A5 : hovered ? MenuPainter.themeColor() : 0xFF454A59;
        if (MenuPainter.isLiquidGlassActive()) {
            int glowColor = hovered ? MenuPainter.themeColor() : 0xFFE9F2FF;
            // A hovered panel grows sideways by 1.5% of the width on each side, but by at least 2
            // pixels; e.g. width 200 gives round(3.0) = 3, and width 100 gives max(2, 2) = 2.
            int growX = hovered ? Math.max(2, Math.round(field_230688_j_ * 0.015F)) : 0;
            int growY = hovered ? 1 : 0;
            MenuPainter.drawPanel(stack, field_230690_l_ - growX, field_230691_m_ - growY,
                    field_230690_l_ + field_230688_j_ + growX, field_230691_m_ + field_230689_k_ + growY,
                    15 + growY, hovered, glowColor);
        } else {
            // The border-colored rectangle is drawn first and the fill is drawn over it inset by 2
            // pixels, which leaves a 2-pixel outline.
            MenuPainter.drawRoundedRect(stack, field_230690_l_, field_230691_m_,
                    field_230690_l_ + field_230688_j_, field_230691_m_ + field_230689_k_, 10, borderColor);
            MenuPainter.drawRoundedRect(stack, field_230690_l_ + 2, field_230691_m_ + 2,
                    field_230690_l_ + field_230688_j_ - 2, field_230691_m_ + field_230689_k_ - 2, 8, fillColor);
        }

        // In the glass style the text starts 34 pixels in, to leave room for the icon centred at x
        // + 19.
        int textX = MenuPainter.isLiquidGlassActive() ? field_230690_l_ + 34 : field_230690_l_ + 10;
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawIconForLabel(stack, title, field_230690_l_ + 19, field_230691_m_ + 14,
                    hovered ? 0xFFFFFFFF : 0xFFD5F7FF);
        }
        // The title budget subtracts 22 pixels, or 36 when a star is present, plus 24 more for the
        // glass icon; e.g. width 200 with a star and glass leaves 200 - 36 - 24 = 140 pixels
        // before ellipsizing.
        String visibleTitle = MenuPainter.ellipsize(minecraft.field_71466_p, title, field_230688_j_ - (favoriteClickAction == null ? 22 : 36)
                - (MenuPainter.isLiquidGlassActive() ? 24 : 0));
        minecraft.field_71466_p.func_238405_a_(stack, visibleTitle, textX, field_230691_m_ + 9, 0xFFF4F1FF);
        if (favoriteClickAction != null) {
            // With no favorite supplier the hollow star is drawn, even though an action exists.
            boolean favorite = favoriteSupplier != null && favoriteSupplier.getAsBoolean();
            int starX = field_230690_l_ + field_230688_j_ - 16;
            minecraft.field_71466_p.func_238405_a_(stack, favorite ? "\u2605" : "\u2606", starX, field_230691_m_ + 7,
                    favorite ? 0xFFFFD55A : 0xFFA9A5B5);
        }

        // Picks one of three fixed labels; the submenu label takes priority over the active and
        // inactive labels.
        String status = hasSubmenu ? "\u041d\u0410\u0421\u0422\u0420\u041e\u0419\u041a\u0418"
                : active ? "\u0412\u041a\u041b\u042e\u0427\u0415\u041d\u041e" : "\u0412\u042b\u041a\u041b\u042e\u0427\u0415\u041d\u041e";
        // In the glass style the status text uses one color whatever the active state is.
        minecraft.field_71466_p.func_238405_a_(stack, status, field_230690_l_ + 10, field_230691_m_ + field_230689_k_ - 15,
                hasSubmenu ? 0xFFA9A5B5 : (MenuPainter.isLiquidGlassActive() ? 0xFFF4F1FF
                        : active ? 0xFF65E6A5 : 0xFF7E8290));

        if (hasSubmenu) {
            minecraft.field_71466_p.func_238405_a_(stack, ">", field_230690_l_ + field_230688_j_ - 14,
                    field_230691_m_ + field_230689_k_ / 2.0F - 4.0F, hovered ? 0xFFB45CFF : 0xFFA9A5B5);
        } else {
            // This color feeds only the half-rounded indicator; the glass branch picks its own
            // fills, with a partly transparent one when inactive.
            int color = active ? 0xFF65E6A5 : 0xFF7E8290;
            if (MenuPainter.isLiquidGlassActive()) {
                AbstractGui.func_238467_a_(stack, field_230690_l_ + field_230688_j_ - 17, field_230691_m_ + field_230689_k_ - 15,
                        field_230690_l_ + field_230688_j_ - 10, field_230691_m_ + field_230689_k_ - 8,
                        active ? 0xFF65E6A5 : 0x667E8290);
            } else {
                MenuPainter.drawHalfRoundedRect(stack, field_230690_l_ + field_230688_j_ - 18,
                        field_230691_m_ + field_230689_k_ - 15, field_230690_l_ + field_230688_j_ - 9,
                        field_230691_m_ + field_230689_k_ - 8, color);
            }
        }

    }
}
