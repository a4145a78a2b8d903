// Stand-in for FML's FMLClientSetupEvent: posted once on the mod bus after the game client is created.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/**
 * Gives no Minecraft supplier, unlike FML's getMinecraftSupplier().
 */
public class FMLClientSetupEvent extends Event {
}
