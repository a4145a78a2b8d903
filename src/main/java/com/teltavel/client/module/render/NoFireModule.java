/*
 * Hides the fire overlay drawn over the view while the player burns. While the module is on, it
 * cancels that overlay's render event each time it fires.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;

import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class NoFireModule extends Module {

    public NoFireModule() {
        super("NoFire", 0, ModuleCategory.RENDER, "Dont show fire on screen");
    }

    @SubscribeEvent
    public void onBlockOverlay(RenderBlockOverlayEvent event) {
        // Only the burning overlay is hidden; the block and water overlays stay.
        if (event.getOverlayType() == RenderBlockOverlayEvent.OverlayType.FIRE) {
            // Cancelling stops only this overlay render, so it has to happen on every event. That
            // is why it stays tied to the handler rather than being set once.
            event.setCanceled(true);
        }
    }
}
