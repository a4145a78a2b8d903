package client.module.misc;

import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Makes each rendered player pulse by changing its X and Y scale every client tick and applying
 * the values between the Pre and Post render events. The scale state is static, so all instances
 * share one pulse. Only the tick handler changes the values; rendering just reads them.
 */
public class PulsingScale extends Module {
    private static float scaleX = 1.0F;
    private static float scaleY = 1.0F;
    /**
     * The tick handler never changes Z, so depth stays at 0.75.
     */
    private static float scaleZ = 0.75F;
    private static boolean growing = true;
    public PulsingScale() {
        super("EbanniyHui",0,"Ебанный в рот наху",Module.Category.Other,"v");
    }
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the START phase updates, so the scale moves once per client tick.
        if (event.phase == TickEvent.Phase.START) {
            // Изменение масштаба по осям X и Y
            float scaleStep = 0.06f; // Шаг изменения масштаба
            float scaleShrink = 0.04F;
            if (growing) {
                // From X 1.0 and Y 1.0, seven growing ticks give X about 1.84 and Y about 0.72, so
                // the X bound flips direction first.
                scaleX += scaleStep * 2;
                scaleY -= scaleShrink;
                if (scaleX >= 1.75f || scaleY <= 0.5f) {
                    growing = false;
                }
            } else {
                // Shrinking from there, Y climbs back to about 1 after roughly seven ticks, long
                // before X falls to 0.5.
                scaleX -= scaleStep * 2;
                scaleY += scaleShrink;
                if (scaleX <= 0.5f || scaleY >= 1f) {
                    growing = true;
                }
            }
        }
    }
    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_();
        matrixStack.func_227862_a_(scaleX, scaleY, scaleZ);
        matrixStack.func_227861_a_(0.0, 0 , 0.0);
    }
    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        MatrixStack matrixStack = event.getMatrixStack();
        // Восстановление предыдущего состояния трансформации
        matrixStack.func_227865_b_();
    }
}
