/*
 * Draws saturation icons from a GUI texture next to the food bar while the module is on. It runs
 * on the post-overlay event for the FOOD element and reads the player's saturation value. It then
 * draws up to ten icons from right to left, each worth two points.
 */
package app.feature.module;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SaturationModule extends Module {
    public SaturationModule() {
        super("Saturation", 0, "Отображение насыщенния", Category.Interface, "o");
    }

    @SubscribeEvent
    public void Shkebede(RenderGameOverlayEvent.Post event) {
        if (!isToggled()) return;
        // Only the FOOD element's post event passes, so the icons follow the food bar's drawing.
        if (event.getType() != RenderGameOverlayEvent.ElementType.FOOD) return;

        PlayerEntity player = FeatureManager.mc.field_71439_g;
        if (player == null) return;
        player.func_71024_bL().func_75116_a();
        float saturation = player.func_71024_bL().func_75115_e();

        // The icons start 80 pixels right of the window's horizontal centre and 50 pixels above
        // its bottom edge (y − 40, then y − 10 at each draw).
        int x = FeatureManager.mc.func_228018_at_().func_198107_o() / 2 + 80;
        int y = FeatureManager.mc.func_228018_at_().func_198087_p() - 40;

        RenderSystem.enableBlend();
        FeatureManager.mc.func_110434_K().func_110577_a(AbstractGui.field_230665_h_);
        // Full icon per two points of saturation, half icon for an odd remainder
        for (int i = 0; i < 10; i++) {
            // Saturation 5.0 gives full icons at i = 0 and 1 (1 and 3 are below 5) and a half icon
            // at i = 2 (5 == 5). Saturation 4.5 draws only the two full icons, because equality
            // holds only for exact odd values.
            if (i * 2 + 1 < saturation) {
                // Each icon is drawn 8 pixels left of the previous one, so the row grows leftward
                // from x.
                FeatureManager.mc.field_71456_v.func_238474_b_(
                        event.getMatrixStack(),
                        x - i * 8,
                        y - 10,
                        16, 27,
                        9, 9);
            } else if (i * 2 + 1 == saturation) {
                FeatureManager.mc.field_71456_v.func_238474_b_(
                        event.getMatrixStack(),
                        x - i * 8,
                        y - 10,
                        25, 27,
                        9, 9);
            }
        }
        RenderSystem.disableBlend();
    }
}
