// Stand-in for Forge's event bus (net.minecraftforge.eventbus): binds the non-static @SubscribeEvent methods of a
// registered object by parameter type and calls them by priority, in registration order within a priority.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
   private final List<Listener> listeners = new ArrayList<>();

   private record Listener(Object target, Method method, SubscribeEvent info) {
   }

   /**
    * Forge's bus binds only the public instance methods of an object, and binds static methods
    * when given a Class. This binds non-static methods of any access, walking up the superclasses,
    * and a Class passed in binds nothing.
    */
   @Override
   public synchronized void register(Object target) {
      for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
         for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || Modifier.isStatic(m.getModifiers())) {
               continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
               throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            }
            m.setAccessible(true);
            listeners.add(new Listener(target, m, info));
         }
      }
   }

   @Override
   public synchronized void unregister(Object target) {
      listeners.removeIf(l -> l.target == target);
   }

   @Override
   public boolean post(Event event) {
      List<Listener> snapshot;
      synchronized (this) {
         snapshot = new ArrayList<>(listeners);
      }
      for (var priority : net.minecraftforge.eventbus.api.EventPriority.values()) {
         for (Listener l : snapshot) {
            if (l.info.priority() != priority || !l.method.getParameterTypes()[0].isInstance(event)) {
               continue;
            }
            if (event.isCanceled() && !l.info.receiveCanceled()) {
               continue;
            }
            try {
               l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
               if (e.getCause() instanceof RuntimeException re) {
                  throw re;
               }
               if (e.getCause() instanceof Error err) {
                  throw err;
               }
               throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
               throw new RuntimeException(e);
            }
         }
      }
      return event.isCancelable() && event.isCanceled();
   }
}
