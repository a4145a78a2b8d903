/*
 * Stretches each rendered player model in a repeating pulse. A START-phase client tick handler
 * moves the shared scale values between fixed limits, and the player render handlers hand them to
 * the event's matrix stack, with Pre making the scaling calls before the player is drawn and Post
 * making one matching matrix call afterwards.
 */
package com.teltavel.client.module.effect;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BadTripModule extends Module {

    /**
     * These are static, so every instance of the module and every rendered player share one
     * animation state.
     */
    private static float scaleX = 1f;
    private static float scaleY = 1f;
    private static float scaleZ = 0.75f;
    /**
     * Direction flag: true while X widens and Y shrinks, false on the way back.
     */
    private static boolean growing = true;

    public BadTripModule() {
        super("BadTrip", 0, ModuleCategory.RENDER, "beta function");
    }

    // Oscillates the player scale back and forth every client tick
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase steps, so the animation moves once per tick rather than twice. From
        // 1 and 1, X rises 0.12 and Y falls 0.04 per tick, so X passes 1.75 first, after 7 ticks
        // at about 1.84 with Y near 0.72. Going back, Y reaches 1 after about 7 more ticks, which
        // flips the direction with X near 1 again, so one cycle lasts about 14 ticks.
        if (event.phase == TickEvent.Phase.START) {
            float growthSpeed = 0.06f;
            float shrinkSpeed = 0.04f;
            if (growing) {
                scaleX += growthSpeed * 2;
                scaleY -= shrinkSpeed;
                if (scaleX >= 1.75f) {
                    growing = false;
                }
                if (scaleY <= 0.5f) {
                    growing = false;
                }
            } else {
                scaleX -= growthSpeed * 2;
                scaleY += shrinkSpeed;
                if (scaleX <= 0.5f) {
                    growing = true;
                }
                if (scaleY>=1f) {
                    growing = true;
                }
            }
        }
    }

    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_();
        // Z is never changed, so depth stays at 0.75 while only X and Y pulse.
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ);
        matrixStack.func_227861_a_(0.0,0.0,0.0);
    }

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227865_b_();
    }
}
