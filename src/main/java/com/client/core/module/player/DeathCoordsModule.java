/*
 * Posts the local player's death position to chat once per death. Each client tick end, the health
 * check either re-arms the reported flag or, on the first dead tick, prints the position and sets
 * the flag. The flag then blocks further messages until the player is alive again or the player
 * object is gone.
 */
package com.client.core.module.player;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Writes to the chat where the local player died, once per death.
 */
public class DeathCoordsModule extends Module {
    private boolean reported;

    public DeathCoordsModule() {
        super("DeathCoords", ModuleCategory.Player, 0);
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ClientPlayerEntity player = mc.field_71439_g;
        if (player == null || player.func_110143_aJ() > 0.0F) {
            // Alive again (or respawned as a new player), so the next death is reported.
            reported = false;
            return;
        }
        // Every dead tick after the first returns here, so a death that lasts many ticks prints a
        // single line.
        if (reported) return;
        reported = true;
        // Math.floor before the cast rounds negative coordinates down to the block: -3.4 gives -4,
        // where a bare (int) cast would give -3.
        mc.field_71456_v.func_146158_b().func_146227_a(new StringTextComponent(TextFormatting.RED + "Вы умерли на координатах: "
                + TextFormatting.WHITE + (int) Math.floor(player.func_226277_ct_()) + " " + (int) Math.floor(player.func_226278_cu_()) + " " + (int) Math.floor(player.func_226281_cx_())));
    }
}
