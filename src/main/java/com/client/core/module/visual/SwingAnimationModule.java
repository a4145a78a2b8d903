/*
 * Changes the main-hand item pose while first-person hands render, choosing one of six transforms
 * by the Mode setting. The swing progress, sped up by speedPercent, drives a 0-to-1-to-0 wave;
 * strength scales that wave and the item size. Style1 to Style5 apply a fixed translate and
 * rotation, then add the wave. Style6 ignores the swing and spins the item from the wall clock.
 * holyhelperConfigure and holyhelperSetAnimationMode change the values the handler reads on the
 * next frame.
 */
package com.client.core.module.visual;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.setting.impl.ModeSetting;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Six held-item poses for the main hand (swing animations "Тип 9" to "Тип 14"). Style1 to Style5
 * hold the item in a fixed pose and swing it through `wave`; Style6 spins it steadily.
 */
public class SwingAnimationModule extends Module {
    /**
     * The first "Style1" is the default mode, and the rest are the accepted choices.
     */
    private final ModeSetting animationMode = new ModeSetting("Mode", "Style1", "Style1", "Style2", "Style3", "Style4", "Style5", "Style6");
    private float strength = 1.0F;
    private int speedPercent = 100;

    public SwingAnimationModule() {
        super("SwingAnimation", ModuleCategory.Visual, 0);
        addSetting(animationMode);
    }

    /**
     * Both are percents of the default, 100 meaning 1.0.
     */
    public void holyhelperConfigure(int strengthPercent, int speedPercent) {
        // A negative percent becomes 0, which removes both the extra size and the swing motion.
        this.strength = Math.max(0.0F, strengthPercent / 100.0F);
        // Kept at least 1 so the scaled swing at the next lines is never stuck at zero.
        this.speedPercent = Math.max(1, speedPercent);
    }

    public void holyhelperSetAnimationMode(String mode) {
        animationMode.setMode(mode);
    }

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (event.getHand() != Hand.MAIN_HAND) return;
        // The swing is sped up by the speed percent and capped at 1. wave = sin(sqrt(swing)·π)
        // is 0 at rest and at the end of the swing and peaks at swing 0.25.
        float swing = Math.min(1.0F, event.getSwingProgress() * speedPercent / 100.0F);
        // Worked values: swing 0.25 gives sqrt = 0.5 and sin(π/2) = 1, the peak; swing 1 gives
        // sin(π) = 0. Example: speedPercent 200 makes a raw progress of 0.5 reach swing 1 and end
        // the wave early.
        float wave = (float) Math.sin(Math.sqrt(Math.max(0.0F, swing)) * Math.PI);
        // At strength 1 the item is drawn at 1.25 times size; strength 0 leaves it at 1.
        float grow = 1.0F + 0.25F * strength;
        MatrixStack matrix = event.getMatrixStack();
        // Exact string matching: a mode outside the six falls to default and leaves the pose
        // untouched.
        switch (animationMode.getMode()) {
            case "Style1":
                // The steps apply in order on the stack, so each later rotation turns about axes
                // already moved by the earlier ones. Reordering them changes the pose.
                matrix.func_227862_a_(grow, grow, grow);
                matrix.func_227861_a_(0.05, 0.1, -0.15);
                matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(45.0F));
                matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-30.0F));
                // At rest this is -60 degrees. At the wave's peak with strength 1 it reaches -60 -
                // 80 = -140.
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-60.0F - wave * 80.0F * strength));
                break;
            case "Style2":
                matrix.func_227862_a_(grow, grow, grow);
                matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(wave * 10.0F));
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 80.0F * strength));
                break;
            case "Style3":
                matrix.func_227862_a_(grow, grow, grow);
                matrix.func_227861_a_(0.1, 0.0, -0.25);
                matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(60.0F));
                matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-20.0F));
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-70.0F - wave * 80.0F * strength));
                break;
            case "Style4":
                matrix.func_227862_a_(grow, grow, grow);
                matrix.func_227861_a_(0.1, 0.05, -0.25);
                matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(50.0F));
                matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-40.0F));
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-80.0F));
                // This final twist runs from 300 degrees at rest to 220 at the peak with strength
                // 1.
                matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(300.0F - wave * 80.0F * strength));
                break;
            case "Style5":
                // The only style without the grow scale; its sideways shift follows the wave, up
                // to 0.1 at the peak.
                matrix.func_227861_a_(wave * 0.1, 0.0, -0.2);
                matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(wave * 60.0F));
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 100.0F * strength));
                break;
            case "Style6":
                // Degrees grow by speedPercent / 22 per millisecond; computed in double, since a
                // float cannot hold the current time in milliseconds to the unit.
                float spin = (float) (System.currentTimeMillis() * (double) speedPercent / 22.0 % 360.0);
                // At speedPercent 100 a full turn takes 360 × 22 / 100 = 79.2 ms. Neither swing
                // nor strength affects this style.
                matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-spin));
                break;
            default:
                break;
        }
    }
}
