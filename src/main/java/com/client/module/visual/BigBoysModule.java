/*
 * Stretches every rendered player model with a fixed non-uniform scale. The Pre handler pushes a
 * matrix entry and scales it, and the Post handler pops that entry. The two handlers must
 * therefore always run as a pair for each player drawn.
 */
package com.client.module.visual;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BigBoysModule extends Module {
    // Scale for X, Y, Z axes of the whole player model
    private static float scaleX = 1.5F; // Width
    private static float scaleY = 1.5F; // Height
    private static float scaleZ = 0.5F; // Depth

    public BigBoysModule() {
        super("BigBoys", ModuleCategory.Visual, 0);
    }

    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_();
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ);
        matrixStack.func_227861_a_(0.0, 0.0, 0.0);
    }

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        MatrixStack matrixStack = event.getMatrixStack();
        // Pops the entry pushed in onRenderPlayerPre; without it the scale would stay on the stack
        // and compound for every later player drawn in the same frame.
        matrixStack.func_227865_b_();
    }
}
