/*
 * Each tick event, while FeatureManager.mc.field_71439_g and field_71441_e are both set, zeroes
 * field_70738_aO and field_70739_aP and clears field_70133_I on field_71439_g.
 */
package client.module.misc;

import app.feature.FeatureManager;
import app.feature.Module;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class NoHurtCam extends Module {

    public NoHurtCam() {
        super("NoHurtCam", 0, "Уберает тряску при ударе",Module.Category.Other, "v");
    }

    @SubscribeEvent
    public void norender(TickEvent event) {
        if(FeatureManager.mc.field_71439_g != null && FeatureManager.mc.field_71441_e != null) {
            FeatureManager.mc.field_71439_g.field_70738_aO = 0;
            FeatureManager.mc.field_71439_g.field_70133_I = false;
            FeatureManager.mc.field_71439_g.field_70739_aP = 0.0F;
        }
    }
}
