// Stand-in for Forge's client SoundEvent: the base of the sound events.
package net.minecraftforge.client.event.sound;

import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's SoundEvent, this carries no sound engine and has no getManager().
 */
public class SoundEvent extends Event {
}
