/*
 * Draws an X-shaped crosshair on the HUD while the module is on. onOverlayPre cancels the vanilla
 * crosshair element. On the ALL element, onOverlayPost draws a black outline pass, then the
 * coloured pass of the four diagonal arms, then the optional centre square. holyhelperConfigure
 * sets the style fields, which the render path reads every frame. spread is the only value carried
 * from one frame to the next.
 */
package app.feature.module;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.awt.Color;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.settings.PointOfView;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Crosshair style 19: a diagonal cross (an X) of four arms around the centre, in place of the
 * vanilla crosshair.
 */
public class CrosshairThreeModule extends Module {
    private int color = 0xFFFFFFFF;
    private boolean rainbow;
    private int rainbowSpeed = 5;
    private int size = 6;
    private int gap = 3;
    private int thickness = 1;
    private boolean centerDot = true;
    private boolean outline = true;
    private boolean dynamic;
    /**
     * Smoothed between frames. It is forced to 0 while dynamic is off; otherwise it moves 20% of
     * the remaining distance toward its target each frame.
     */
    private float spread;

    public CrosshairThreeModule() {
        super("CrosshairX", 0, "Прицел крестиком", Category.Interface, "o");
    }

    /**
     * The colour is made opaque; speed, size and thickness are at least 1 and gap at least 0.
     */
    public void holyhelperConfigure(int color, boolean rainbow, int rainbowSpeed, int size, int gap, int thickness, boolean centerDot, boolean outline, boolean dynamic) {
        this.color = 0xFF000000 | (color & 0xFFFFFF);
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, rainbowSpeed);
        this.size = Math.max(1, size);
        this.gap = Math.max(0, gap);
        this.thickness = Math.max(1, thickness);
        this.centerDot = centerDot;
        this.outline = outline;
        this.dynamic = dynamic;
    }

    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        // HudOverlay hides the vanilla crosshair only for styles below 17, so this style does it.
        if (event.getType() == RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onOverlayPost(RenderGameOverlayEvent.Post event) {
        // Returning here draws nothing this frame, while onOverlayPre still cancels the vanilla
        // crosshair, so in these cases no crosshair shows at all.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || FeatureManager.mc.field_71439_g == null
                || FeatureManager.mc.field_71474_y.func_243230_g() != PointOfView.FIRST_PERSON || FeatureManager.mc.field_71474_y.field_74319_N
                || FeatureManager.mc.field_71462_r != null) {
            return;
        }
        MatrixStack stack = event.getMatrixStack();
        int centerX = FeatureManager.mc.func_228018_at_().func_198107_o() / 2;
        int centerY = FeatureManager.mc.func_228018_at_().func_198087_p() / 2;
        // While the attack recharges the arms move out by up to 70% of their length.
        spread = dynamic ? spread + (1.0F - FeatureManager.mc.field_71439_g.func_184825_o(0.0F) - spread) * 0.2F : 0.0F;
        // Easing example: with a target of 1 from rest, spread is 0.2 after one frame and 0.36
        // after two. With size 6 and spread 1, offset is 3 + round(4.2) = 7, so the innermost
        // square starts 7 pixels out on each diagonal.
        int offset = gap + Math.round(size * 0.7F * spread);
        // The hue completes one cycle every max(160, 2200 - rainbowSpeed × 180) ms. Speed 5 gives
        // 1300 ms, and speeds of 12 and up hit the 160 ms floor. Saturation and brightness are
        // fixed, and the alpha byte is forced to FF.
        int current = rainbow
                ? 0xFF000000 | (Color.HSBtoRGB((float) (System.currentTimeMillis() % Math.max(160, 2200 - rainbowSpeed * 180)) / Math.max(160, 2200 - rainbowSpeed * 180), 0.82F, 1.0F) & 0xFFFFFF)
                : color;

        // The black pass goes first with border 1, so the coloured pass drawn over it leaves a
        // one-pixel black rim around every square.
        if (outline) {
            drawArms(stack, centerX, centerY, offset, 1, 0xFF000000);
        }
        drawArms(stack, centerX, centerY, offset, 0, current);
        if (centerDot) {
            // The same one-pixel rim is drawn for the dot, before the dot itself. The dot is 2 ×
            // thickness pixels wide.
            if (outline) {
                AbstractGui.func_238467_a_(stack, centerX - thickness - 1, centerY - thickness - 1, centerX + thickness + 1, centerY + thickness + 1, 0xFF000000);
            }
            AbstractGui.func_238467_a_(stack, centerX - thickness, centerY - thickness, centerX + thickness, centerY + thickness, current);
        }
    }

    // Each arm is a diagonal run of thickness-wide squares, grown by border on every side.
    private void drawArms(MatrixStack stack, int centerX, int centerY, int offset, int border, int argb) {
        // Square i sits offset + i pixels out along each of the four diagonals, so the arm length
        // equals size.
        for (int i = 0; i < size; i++) {
            int step = offset + i;
            for (int sx = -1; sx <= 1; sx += 2) {
                for (int sy = -1; sy <= 1; sy += 2) {
                    // On the negative side the square is moved back by thickness, which keeps both
                    // sides the same distance from the centre. Example: centre 100, step 3,
                    // thickness 1 covers 103..104 on the right and 96..97 on the left, both 3
                    // pixels from 100.
                    int x = centerX + sx * step - (sx < 0 ? thickness : 0);
                    int y = centerY + sy * step - (sy < 0 ? thickness : 0);
                    AbstractGui.func_238467_a_(stack, x - border, y - border, x + thickness + border, y + thickness + border, argb);
                }
            }
        }
    }
}
