/*
 * Tilts the held-item view during a swing through a fixed-axis OpenGL rotation whose angle shrinks
 * as the swing progresses. The angle and speed percentages from holyhelperConfigure scale the tilt
 * and how quickly it fades.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;

import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class HandAnimModule extends Module {
    private float angleScale = 1.0f;
    private float speedScale = 1.0f;

    public HandAnimModule() {
        super("SAnim", 0, ModuleCategory.RENDER, "Change Hand Animation ");

    }

    public void holyhelperConfigure(int angleArg, int speedArg) {
        // Both are percentages with floors, so the tilt never fully disappears and the fade never
        // runs slower than a quarter speed.
        this.angleScale = Math.max(0.1f, angleArg / 100.0f);
        this.speedScale = Math.max(0.25f, speedArg / 100.0f);
    }

    @SubscribeEvent

    public void onRender(final RenderHandEvent e) {
        if (e.getSwingProgress() > 0.0f) {
            // Swing 0.5 at 100% angle and speed gives (1 − 0.5)·45 = 22.5 degrees. At 200% speed
            // the product reaches 1 halfway through, so the tilt is already 0 by then.
            final float tilt = (1.0f - Math.min(1.0f, e.getSwingProgress() * this.speedScale)) * 45.0f * this.angleScale;
            GL11.glRotatef(tilt, 0.0f, 2.0f, 5.0f);
        }

    }

}
