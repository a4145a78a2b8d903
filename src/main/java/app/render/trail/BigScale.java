/*
 * Stretches each rendered player to 1.5 times width and height while halving depth. Pre saves the
 * matrix state and scales; Post restores it, so the scale stays within that player's render.
 */
package app.render.trail;

import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BigScale extends Module {
    /**
     * Static and non-final, so a change here is shared by every instance; Z alone is 0.5.
     */
    private static float scaleX = 1.5F;
    private static float scaleY = 1.5F;
    private static float scaleZ = 0.5F;
    public BigScale() {
        super("BigLol",0,"Атака ТИТАНОВ",Module.Category.Other,"v");
    }
    @SubscribeEvent
    public void onRenderPlayerPre(final RenderPlayerEvent.Pre event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_();
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ);
        matrixStack.func_227861_a_(0.0, 0 , 0.0);
    }
    @SubscribeEvent
    public void onRenderPlayerPost(final RenderPlayerEvent.Post event) {
        MatrixStack matrixStack = event.getMatrixStack();
        // Must follow each Pre for the same player, or the scale would carry into later rendering.
        matrixStack.func_227865_b_();
    }
}
