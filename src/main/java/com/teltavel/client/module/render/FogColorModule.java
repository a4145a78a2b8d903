/*
 * Tints the world's fog from a mode setting blended with a configurable custom color. The mode
 * picks a base color whose channels are each 0 or 1, and every fog color event then mixes each
 * channel with the matching byte of fogColor, weighted by fogDensity.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;
import com.teltavel.client.config.setting.ModeSetting;

import java.util.Objects;

import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FogColorModule extends Module {
    /**
     * Static, so every instance shares the same mode value that the fog handler reads.
     */
    public static ModeSetting mode = new ModeSetting("Mode", "Blue", "Green","Purple","Red");

    private int fogColor = 0x9cc7e8;
    private float fogDensity = 0.75f;

    public FogColorModule() {
        super("FogColor", 0, ModuleCategory.RENDER, "its change fog in world");
        addSetting(mode);
    }
     public void holyhelperConfigure(int colorArg, int strengthArg) {
        this.fogColor = colorArg & 0xFFFFFF;
        // Strength is a percentage clamped to 0–1: 0 leaves the pure mode color and 100 or more
        // gives only the custom color.
        this.fogDensity = Math.max(0.0f, Math.min(1.0f, strengthArg / 100.0f));
    }

    @SubscribeEvent
    public void onUpdate(EntityViewRenderEvent.FogColors fogColors) {
        float r = 0;
        float g = 0;
        float b = 0;
        // A mode matching none of the four names leaves the base at black, so only the custom
        // color weighted by density remains.
        if (Objects.equals(mode.mode, "Blue")) {
            b = 1;
        }
        if (Objects.equals(mode.mode, "Green")) {
            g = 1;
        }
        if (Objects.equals(mode.mode, "Purple")){
            b = 1;
            r = 1;
        }
        if (Objects.equals(mode.mode, "Red")){
            r = 1;
        }

        // The shifts pull out the red, green and blue bytes. In Blue mode with the default
        // 0x9cc7e8 and density 0.75, red is 0·0.25 + (156/255)·0.75 ≈ 0.46 and blue is 1·0.25 +
        // (232/255)·0.75 ≈ 0.93.
        fogColors.setRed(blendChannel(r, (this.fogColor >> 16) & 0xFF));
        fogColors.setGreen(blendChannel(g, (this.fogColor >> 8) & 0xFF));
        fogColors.setBlue(blendChannel(b, this.fogColor & 0xFF));

    }

    private float blendChannel(float originalValue, int customValue) {
        // A linear mix: density 0 returns the base channel and density 1 returns the custom
        // channel scaled to 0–1.
        return originalValue * (1.0f - this.fogDensity) + (customValue / 255.0f) * this.fogDensity;
    }

}
