/*
 * Base for the menu-styled screens: it paints the background, a centred frame or a top strip, a
 * close button at the frame's top-right, and a fade-in overlay, and it gives subclasses the frame
 * geometry. The style depends on whether Minecraft.func_71410_x().field_71441_e is null. When it
 * is non-null the frame is drawn; when it is null the screen gets the strip and the fade. The
 * click handler tests the same close rectangle that rendering draws.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.ITextComponent;

abstract class ThemedScreen extends Screen {
    /**
     * The fade is timed from construction, so any newly created screen, such as an AccountScreen
     * replacing itself, fades in again.
     */
    private static final long fadeDurationMs = 500L;
    private final long openedAtMillis = System.currentTimeMillis();

    ThemedScreen(ITextComponent component) {
        super(component);
    }

    protected int themedLeft() {
        // The frame is at most 510 wide, with at least an 8-pixel margin. Width 854 gives 427 -
        // 255 = 172; width 400 gives 200 - min(255, 192) = 8.
        return Math.max(8, field_230708_k_ / 2 - Math.min(255, (field_230708_k_ - 16) / 2));
    }

    protected int themedRight() {
        return field_230708_k_ - themedLeft();
    }

    protected int themedTop() {
        // Same rule vertically: at most 290 high, margin at least 8.
        return Math.max(8, field_230709_l_ / 2 - Math.min(145, (field_230709_l_ - 16) / 2));
    }

    protected int themedBottom() {
        return field_230709_l_ - themedTop();
    }

    protected int themedContentWidth(int preferred) {
        // The preferred width is capped at the frame's inner width minus 36, but never below 96,
        // even if the frame is narrower.
        return Math.max(96, Math.min(preferred, themedRight() - themedLeft() - 36));
    }

    protected int centeredContentLeft(int contentWidth) {
        return (field_230708_k_ - contentWidth) / 2;
    }

    @Override
    public void func_230446_a_(MatrixStack matrixStack) {
        LiquidGlassRenderer.beginFrame();
        MenuPainter.drawBackground(matrixStack, field_230708_k_, field_230709_l_);
        if (Minecraft.func_71410_x().field_71441_e != null) {
            MenuPainter.drawButtonFrame(matrixStack, themedLeft(), themedTop(), themedRight(), themedBottom());
        } else {
            AbstractGui.func_238467_a_(matrixStack, 0, 0, field_230708_k_, 1, MenuPainter.themeColor());
            AbstractGui.func_238467_a_(matrixStack, 0, 0, field_230708_k_, 32, 0x3511141D);
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if (MenuPainter.isLiquidGlassActive()) {
            // With liquid glass active, each text field has func_146185_a(false) applied. A
            // rounded panel 1 pixel larger on every side is drawn behind it, with a radius of half
            // the field height but at least 8. This happens before super so the widgets are drawn
            // over the panel.
            for (Object child : this.field_230705_e_) {
                if (child instanceof TextFieldWidget) {
                    TextFieldWidget field = (TextFieldWidget) child;
                    field.func_146185_a(false);
                    MenuPainter.drawPanel(matrixStack, field.field_230690_l_ - 1,
                        field.field_230691_m_ - 1,
                        field.field_230690_l_ + field.func_230998_h_() + 1,
                        field.field_230691_m_ + field.func_238483_d_() + 1,
                        Math.max(8, field.func_238483_d_() / 2),
                        field.func_230999_j_(), MenuPainter.themeColor());
                }
            }
        }
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        int right = themedRight();
        int top = themedTop();
        // The close button is an 18×18 square 8 pixels inside the frame's right edge and 7 below
        // its top.
        boolean closeHovered = mouseX >= right - 26 && mouseX < right - 8
            && mouseY >= top + 7 && mouseY < top + 25;
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawPanel(matrixStack, right - 26, top + 7, right - 8, top + 25, 9,
                closeHovered, closeHovered ? 0xffe66c7b : 0xccffffff);
        } else {
            MenuPainter.drawHalfRoundedRect(matrixStack, right - 26, top + 7, right - 8, top + 25,
                closeHovered ? 0xffe14b63 : 0xff3a3d4b);
        }
        field_230712_o_.func_238405_a_(matrixStack, "×", right - 21, top + 11, 0xfff4f1ff);

        if (Minecraft.func_71410_x().field_71441_e == null) {
            float progress = Math.min(1f, (System.currentTimeMillis() - openedAtMillis) / (float) fadeDurationMs);
            if (progress < 1f) {
                // Smoothstep fade: alpha = 180·(1 - (3p² - 2p³)). At p = 0.5 that is 90; it
                // reaches 0 at 500 ms, after which no overlay is drawn.
                int alpha = Math.max(0, Math.min(180, (int) (180f * (1f - progress * progress * (3f - 2f * progress)))));
                AbstractGui.func_238467_a_(matrixStack, 0, 0, field_230708_k_, field_230709_l_, (alpha << 24) | 0x00080a10);
            }
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        int right = themedRight();
        int top = themedTop();
        // The close square is checked before super, so a click there closes the screen even if a
        // widget lies underneath.
        if (mouseX >= right - 26 && mouseX < right - 8
            && mouseY >= top + 7 && mouseY < top + 25) {
            func_231175_as__();
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    public boolean func_231177_au__() { return false; }
}
