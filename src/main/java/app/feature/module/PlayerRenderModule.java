/*
 * Draws the local player's model on the HUD after the overlay is rendered, at a position and size
 * that ConfigManager gives for HudElement.PLAYER, through InventoryScreen's entity-drawing call.
 */
package app.feature.module;

import app.feature.FeatureManager;
import app.feature.Module;

import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

public class PlayerRenderModule extends Module {

    public PlayerRenderModule() {
        super("PlayerRender", 0, "Красивый рендер игрока (с инва)", Category.Interface, "o");
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post event) {
        // Only the ALL element type passes, so one post-overlay pass draws the model once, not
        // once for each overlay element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        if (FeatureManager.mc.field_71439_g != null) {
            int hudX = ConfigManager.get().hudModuleX(HudElement.PLAYER);
            int hudY = ConfigManager.get().hudModuleY(HudElement.PLAYER);
            // The configured scale is a percentage of 50: at 100 the widget scale is 50, and at 30
            // it would be 15, so it is raised to 20.
            int widgetScale = Math.max(20, Math.round(50.0f * ConfigManager.get().hudModuleScale(HudElement.PLAYER) / 100.0f));
            // The draw point is offset from the HUD corner by at least 24 across and 52 down; at
            // scale 50 that is hudX+25 and hudY+52.
            int x = hudX + Math.max(24, widgetScale / 2);
            int y = hudY + Math.max(52, widgetScale);
            InventoryScreen.func_228187_a_(
                    x,
                    y,
                    widgetScale,
                    55F, 55F,
                    FeatureManager.mc.field_71439_g
            );
        }
    }
}
