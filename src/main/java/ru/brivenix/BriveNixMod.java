/*
 * Mod entry class that FML constructs for the "holyhelper" id. The constructor runs the signature
 * check and then registers the instance on the mod event bus. Client setup later reaches
 * onClientSetup, which hands over to ClientBootstrap.init().
 */
package ru.brivenix;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import ru.brivenix.hud.ClientBootstrap;

/**
 * The mod's start. FML constructs it; the archive's signature is checked first, and client setup
 * runs ClientBootstrap.init().
 */
@Mod("holyhelper")
public final class BriveNixMod {
    public BriveNixMod() {
        // Runs before the mod-bus registration, so onClientSetup is wired up only after this call
        // returns.
        SignatureVerifier.verifySignature();
        // This is the mod's own lifecycle bus, not the Forge game bus; FMLClientSetupEvent is
        // posted here.
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
    }

    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        ClientBootstrap.init();
    }
}
