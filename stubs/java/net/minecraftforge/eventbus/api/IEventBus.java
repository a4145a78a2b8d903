// Stand-in for Forge's event bus API (net.minecraftforge.eventbus.api): the bus the mod registers on.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
   void register(Object target);

   void unregister(Object target);

   boolean post(Event event);
}
