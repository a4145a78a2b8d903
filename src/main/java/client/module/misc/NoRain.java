/*
 * After each world render, while the module is toggled, passes 0.0F to func_72894_k on
 * FeatureManager.mc.field_71441_e.
 */
package client.module.misc;

import app.feature.FeatureManager;
import app.feature.Module;

import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class NoRain extends Module {
    public NoRain() {
        super("NoRain", 0, "Сегодня без дождика",Module.Category.Other, "v");
    }
    float rainAlpha;
    @SubscribeEvent
    public void RenderWorldLastEvent(RenderWorldLastEvent event) {
        // Both fields must be non-null before field_71441_e is touched.
        if (FeatureManager.mc.field_71441_e == null || FeatureManager.mc.field_71439_g == null) {
            return;
        }
        if (this.isToggled()) {
            FeatureManager.mc.field_71441_e.func_72894_k(0.0F);
        }
    }
}
