/*
 * Lets the user move HUD elements by dragging placeholder boxes over the menu background. Each
 * frame, position, scale and enabled state are read from ConfigManager.get(). Pressing on a box's
 * top strip records the element and the grab offset, dragging writes clamped positions into the
 * settings, and ConfigManager.save() runs on release, on reset and when leaving. Box size comes
 * from fixed per-element base sizes times the element's scale percentage. Drawing, hit testing and
 * dragging repeat the same size and clamp math, so the strip that is drawn is exactly the strip
 * that reacts.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

/** Редактор положения элементов HUD: перетаскивание за верхнюю полосу. */
public final class HudEditorScreen extends Screen {
    private final Screen parentScreen;
    /**
     * Non-null only between a left-button press on a strip and its release. While set, it also
     * keeps that strip highlighted.
     */
    private HudElement draggedModule;
    /**
     * Cursor position inside the box at the moment of the press, so the box keeps its grip point
     * instead of jumping its corner to the cursor.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    public HudEditorScreen(Screen parentScreen) {
        super(new StringTextComponent("Редактор HUD"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        // Two 100-wide buttons sit centred with an 8-pixel gap, 26 pixels above the bottom, inside
        // the 32-pixel band that clampY keeps free. Reset restores every element and saves at
        // once.
        func_230480_a_(new ActionButton(field_230708_k_ / 2 - 104,
            field_230709_l_ - 26, 100, 20, new StringTextComponent("Сбросить всё"), button -> {
            ClientSettings settings = ConfigManager.get();
            for (HudElement element : HudElement.values())
                settings.resetHudModulePosition(element);
            ConfigManager.save();
        }));
        func_230480_a_(new ActionButton(field_230708_k_ / 2 + 4,
            field_230709_l_ - 26, 100, 20, new StringTextComponent("Готово"),
            button -> func_231175_as__()));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        LiquidGlassRenderer.beginFrame();
        MenuPainter.drawBackground(matrixStack, field_230708_k_, field_230709_l_);
        // A 22-pixel header bar; clampY keeps boxes from starting above y 24.
        AbstractGui.func_238467_a_(matrixStack, 0, 0, field_230708_k_, 22, 0xe9181a24);
        func_238471_a_(matrixStack, field_230712_o_,
            "Редактор HUD — тяните виджет только за цветную верхнюю полосу",
            field_230708_k_ / 2, 7, 0xfff4f1ff);
        ClientSettings settings = ConfigManager.get();
        // Boxes are drawn in enum order, so later elements cover earlier ones. The press handler
        // scans in reverse so the top-most box wins.
        for (HudElement element : HudElement.values())
            drawModule(matrixStack, element, settings, mouseX, mouseY);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void drawModule(MatrixStack matrixStack, HudElement element, ClientSettings settings,
        int mouseX, int mouseY) {
        // Example: ARMOR at 150% is 168×72 with a 15-pixel strip. At 50% it is 56 wide, 24 high
        // (the minimum), and its strip is round(5) = 5, raised to 8.
        float scale = settings.hudModuleScale(element) / 100f;
        int width = Math.max(54, Math.round(moduleWidth(element) * scale));
        int height = Math.max(24, Math.round(moduleHeight(element) * scale));
        // Clamping here only affects display; stored settings change only through a drag.
        int x = clampX(settings.hudModuleX(element), width);
        int y = clampY(settings.hudModuleY(element), height);
        int handleHeight = Math.max(8, Math.round(10 * scale));
        // Hover covers only the top strip, matching the area the press handler accepts.
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + handleHeight;
        MenuPainter.drawHalfRoundedRect(matrixStack, x, y, x + width, y + height,
            settings.hudModuleEnabled(element) ? 0xd8232631 : 0xa8181a20);
        AbstractGui.func_238467_a_(matrixStack, x + 2, y + 1, x + width - 2, y + handleHeight,
            hovered || draggedModule == element ? 0xffb45cff : 0xff7c3fc0);
    String label = element.label() + (settings.hudModuleEnabled(element) ? "" : " [ВЫКЛ]");
    field_230712_o_.func_238405_a_(matrixStack,
        MenuPainter.ellipsize(field_230712_o_, label, width - 8), x + 4, y + handleHeight + 5,
        settings.hudModuleEnabled(element) ? 0xfff4f1ff : 0xff7e8290);
    // Shows the clamped on-screen position, which can differ from the stored values until the
    // element is dragged.
    String coordinates = x + ", " + y + " • " + settings.hudModuleScale(element) + "%";
    field_230712_o_.func_238405_a_(matrixStack,
        MenuPainter.ellipsize(field_230712_o_, coordinates, width - 8), x + 4, y + height - 11, 0xffa9a5b5);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            ClientSettings settings = ConfigManager.get();
            HudElement[] elements = HudElement.values();
            // Reverse order, so the box drawn last (visually on top) is hit first.
            for (int i = elements.length - 1; i >= 0; i--) {
                HudElement element = elements[i];
                float scale = settings.hudModuleScale(element) / 100f;
                int width = Math.max(54, Math.round(moduleWidth(element) * scale));
                int height = Math.max(24, Math.round(moduleHeight(element) * scale));
                int x = clampX(settings.hudModuleX(element), width);
                int y = clampY(settings.hudModuleY(element), height);
                int handleHeight = Math.max(8, Math.round(10 * scale));
                if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + handleHeight) {
                    draggedModule = element;
                    // The double mouse coordinates are truncated to whole pixels for the offset.
                    dragOffsetX = (int) mouseX - x;
                    dragOffsetY = (int) mouseY - y;
                    return true;
                }
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggedModule != null && button == 0) {
            ClientSettings settings = ConfigManager.get();
            float scale = settings.hudModuleScale(draggedModule) / 100f;
            int width = Math.max(54, Math.round(moduleWidth(draggedModule) * scale));
            int height = Math.max(24, Math.round(moduleHeight(draggedModule) * scale));
            // Only the in-memory settings are updated on each move; the stored position is always
            // clamped for the current scale and screen size.
            settings.setHudModulePosition(draggedModule,
                clampX((int) mouseX - dragOffsetX, width),
                clampY((int) mouseY - dragOffsetY, height));
            return true;
        }
        return super.func_231045_a_(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        if (draggedModule != null && button == 0) {
            draggedModule = null;
            // Saving once at release avoids writing the config on every drag event.
            ConfigManager.save();
            return true;
        }
        return super.func_231048_c_(mouseX, mouseY, button);
    }

    @Override
    public void func_231175_as__() {
        // Saves on leaving as well, so a position changed without a release is still written.
        ConfigManager.save();
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() { return false; }

    private int clampX(int x, int width) {
        // Example: on a 320-wide screen a 168-wide box may start at x 0 to 152. A box wider than
        // the screen is pinned to 0.
        return Math.max(0, Math.min(x, Math.max(0, field_230708_k_ - width)));
    }

    private int clampY(int y, int height) {
        int top = 24;
        // The area runs from y 24, below the header, to 32 pixels above the bottom for the
        // buttons. Example: height 240 with a 72-high box allows 24..136. A box too tall for that
        // is pinned to 24.
        int bottom = Math.max(top, field_230709_l_ - 32 - height);
        return Math.max(top, Math.min(y, bottom));
    }

    private static int moduleWidth(HudElement element) {
        switch (element) {
            case NAVIGATION: return 150;
            case MAIN: return 196;
            case ARMOR: return 112;
            case PLAYER: return 72;
            case TARGET: return 172;
            case SESSION: return 160;
            case INVENTORY: return 176;
            case POTIONS: return 150;
            // Any element not listed gets 82×34 (see moduleHeight).
            default: return 82;
        }
    }

    private static int moduleHeight(HudElement element) {
        switch (element) {
            case NAVIGATION: return 42;
            case MAIN: return 24;
            case ARMOR: return 48;
            case PLAYER: return 82;
            case TARGET: return 72;
            case SESSION: return 58;
            case INVENTORY: return 66;
            case POTIONS: return 58;
            default: return 34;
        }
    }
}
