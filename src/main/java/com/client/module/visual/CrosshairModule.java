/*
 * Replaces the vanilla crosshair with a drawn one. A high-priority Pre handler cancels the vanilla
 * crosshair element, and a low-priority Post handler draws four bars and an optional centre dot
 * after the whole overlay. Both go through canRender, so the vanilla crosshair is hidden only when
 * the custom one will be drawn. holyhelperConfigure sets the look, and dynamicOffset carries the
 * smoothed spread from one frame to the next.
 */
package com.client.module.visual;

import com.client.core.config.setting.BooleanSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.MathUtil;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.settings.PointOfView;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CrosshairModule extends Module {
    public final BooleanSetting staticCrosshair = new BooleanSetting("Statu4eskuu", false);
    public final BooleanSetting dynamicColor = new BooleanSetting("Dunam Color", true);
    /**
     * Spread factor eased toward its target each frame; it must persist between frames for the
     * lerp to smooth it.
     */
    private float dynamicOffset;
    private final Minecraft minecraft = Minecraft.func_71410_x();
    private int color = Color.WHITE.getRGB();
    private boolean rainbow = false;
    private int rainbowSpeed = 5;
    private int size = 6;
    private int gap = 3;
    private int thickness = 1;
    private boolean centerDot = true;
    private boolean outline = true;
    private boolean dynamic = false;

    public CrosshairModule() {
        super("Crosshair", ModuleCategory.Visual, 0);
        addSetting(staticCrosshair);
        addSetting(dynamicColor);
    }

    public void holyhelperConfigure(int color, boolean rainbow, int rainbowSpeed, int size,
                                    int gap, int thickness, boolean centerDot, boolean outline,
                                    boolean dynamic) {
        // Forces full opacity, so a 24-bit input color still draws.
        this.color = 0xFF000000 | (color & 0x00FFFFFF);
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, rainbowSpeed);
        // Lower bounds keep the bars visible: size at least 2, thickness at least 1, and gap never
        // negative.
        this.size = Math.max(2, size);
        this.gap = Math.max(0, gap);
        this.thickness = Math.max(1, thickness);
        this.centerDot = centerDot;
        this.outline = outline;
        this.dynamic = dynamic;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onRenderGameOverlay(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
            return;
        }

        if (!canRender()) {
            return;
        }

        // Cancelling only the crosshair element leaves the rest of the HUD drawing normally.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public void onRenderOverlayPost(RenderGameOverlayEvent.Post event) {
        // Drawing after the ALL pass places the crosshair on top of the other overlay elements.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        if (!canRender()) {
            return;
        }

        renderCrosshair(event.getMatrixStack());
    }

    private void renderCrosshair(MatrixStack matrixStack) {
        int screenWidth = minecraft.func_228018_at_().func_198107_o();
        int screenHeight = minecraft.func_228018_at_().func_198087_p();
        float centerX = screenWidth / 2.0F;
        float centerY = screenHeight / 2.0F;

        if (this.dynamic) {
            // Moves 20% of the remaining distance each frame toward 1 minus the player value; with
            // dynamic off, the offset snaps straight back to 0.
            dynamicOffset = MathUtil.lerp(dynamicOffset, 1.0F - minecraft.field_71439_g.func_184825_o(0.0F), 0.2F);
        } else {
            dynamicOffset = 0.0F;
        }
        float barLength = this.size;
        float barWidth = this.thickness;
        // Distance from the centre to each bar's inner edge: gap 3, size 6 and offset 1 give
        // 3+4.2=7.2.
        float delta = this.gap + this.size * 0.7F * dynamicOffset;
        // Uses the same hue cycle as ChinaHat, a period of max(160, 2200-speed*180) ms, with alpha
        // forced to opaque.
        int currentColor = this.rainbow
                ? 0xFF000000 | (Color.HSBtoRGB((float) (System.currentTimeMillis() % Math.max(160, 2200 - this.rainbowSpeed * 180)) / Math.max(160, 2200 - this.rainbowSpeed * 180),
                0.82F, 1.0F) & 0x00FFFFFF)
                : this.color;

        // The vertical bars are barWidth wide and barLength tall, and the horizontal bars swap
        // those two dimensions; every bar's centre sits delta plus half its length from the screen
        // centre.
        drawBar(matrixStack, centerX, centerY - delta - barLength / 2, barWidth, barLength, currentColor, false);
        drawBar(matrixStack, centerX, centerY + delta + barLength / 2, barWidth, barLength, currentColor, false);
        drawBar(matrixStack, centerX - delta - barLength / 2, centerY, barLength, barWidth, currentColor, true);
        drawBar(matrixStack, centerX + delta + barLength / 2, centerY, barLength, barWidth, currentColor, true);
        if (this.centerDot) {
            // The dot extends thickness on each side of the centre, so thickness 1 draws a 2x2
            // square.
            int dot = Math.max(1, this.thickness);
            AbstractGui.func_238467_a_(matrixStack, (int) centerX - dot, (int) centerY - dot, (int) centerX + dot, (int) centerY + dot, currentColor);
        }
    }

    private boolean canRender() {
        // Requires the module enabled, a player and a world, first-person view, field_74319_N
        // false, and no screen open.
        return isEnable()
                && minecraft.field_71439_g != null
                && minecraft.field_71441_e != null
                && minecraft.field_71474_y.func_243230_g() == PointOfView.FIRST_PERSON
                && !minecraft.field_71474_y.field_74319_N
                && minecraft.field_71462_r == null;
    }

    private void drawBar(MatrixStack matrixStack, float x, float y, float width, float height, int color, boolean horizontal) {
        // x and y are the bar's centre; they are converted to the top-left corner for the fill
        // calls.
        float left = x - width / 2.0F;
        float top = y - height / 2.0F;

        if (this.outline) {
            // The outline is a black rectangle one pixel larger on every side, drawn first so the
            // colored fill covers its middle.
            AbstractGui.func_238467_a_(matrixStack, (int) (left - 1.0F), (int) (top - 1.0F), (int) (left + width + 1.0F), (int) (top + height + 1.0F), Color.BLACK.getRGB());
        }

        // Fractional coordinates are truncated to int, so on odd screen sizes the bars snap to
        // whole pixels.
        AbstractGui.func_238467_a_(matrixStack, (int) left, (int) top, (int) (left + width), (int) (top + height), color);
    }
}
