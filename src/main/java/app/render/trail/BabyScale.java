/*
 * Shrinks each rendered player to half size on every axis by wrapping its render between the
 * player render events. The Pre handler saves the matrix state, shifts, scales and shifts again;
 * the Post handler restores the saved state, so the changes reach only that player's model.
 */
package app.render.trail;

import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BabyScale extends Module {
    /**
     * Used for both the X and Z axes, so width and depth shrink evenly.
     */
    private static final float BABY_WIDTH = 0.5f;
    private static final float BABY_HEIGHT = 0.5f;
    public BabyScale() {
        super("BabyLOL", 0, "И мальчиков - я превращаю в детей", Module.Category.Other, "v");
    }
    @SubscribeEvent
    public void onRenderPlayerPre(final RenderPlayerEvent.Pre event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_(); // Сохранение предыдущего состояния трансформации
        float scaleX = BABY_WIDTH;
        float scaleY = BABY_HEIGHT;
        float scaleZ = BABY_WIDTH;
        // With scaleY 0.5 this shift is 0.5 * (1 - 0.5) = 0.25.
        matrixStack.func_227861_a_(0.0, 0.5 * (1.0f - scaleY), 0.0); // Центрирование относительно нижней части модели
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ); // Применение масштабирования
        // With scaleY 0.5 this is -0.5 * (2 - 1) = -0.5, issued after the scale call.
        matrixStack.func_227861_a_(0.0, -0.5 * ((1.0f / scaleY) - 1.0f), 0.0); // Восстановление позиции модели
    }
    @SubscribeEvent
    public void onRenderPlayerPost(final RenderPlayerEvent.Post event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227865_b_(); // Восстановление предыдущего состояния трансформации
    }
}
