/*
 * Runs against the shared host client after ClientBootstrap.init() has set the mod up, and checks
 * what that setup leaves behind: the key bindings in their category, the replaced loading logo
 * texture and the event handlers on the Forge bus. The last test registers a Probe that records
 * every posted event and plays a short scripted session. It then reads the bus's private listener
 * list by reflection. Each handler must be registered and must listen to at least one event type
 * that was posted.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.renderer.texture.Texture;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

import ru.brivenix.screen.BrowserOverlay;
import ru.brivenix.screen.BrowserPolicy;
import ru.brivenix.screen.GuiOpenHandler;
import ru.brivenix.screen.InventoryThemeEvents;
import ru.brivenix.screen.MenuAnimator;
import ru.brivenix.screen.ScreenThemer;
import ru.brivenix.screen.TextInputHandler;
import ru.brivenix.screen.WorldMenu;

import stubs.host.Host;

// The mod starts in the host (client setup runs ClientBootstrap.init()).
class ClientBootstrapTest {
   /**
    * One host instance is shared across tests, so any state a test changes, such as joining a
    * world, has to be undone.
    */
   private final Host host = Host.shared();

   /**
    * Runs a host command and fails the test when the output mentions an error, naming the command.
    */
   private String run(String command) {
      String out = host.run(command);
      assertFalse(out.contains("error"), command + ": " + out);
      return out;
   }

   @Test
   void theFourKeysAreInTheControlsUnderTheirCategory() {
      Map<String, String> keys = new TreeMap<>();
      // Walks the game's KeyBinding objects and keeps those in the mod's category, keyed by their
      // translated name.
      for (KeyBinding key : host.minecraft().field_71474_y.field_74324_K) {
         if (key.func_151466_e().equals("key.categories.holyhelper")) {
            // Equal codes in a value show that the key has not been rebound.
            keys.put(I18n.func_135052_a(key.func_151464_g()), key.func_197977_i().func_197937_c() + " " + key.getKey().func_197937_c());
         }
      }
      // Default and bound key: right shift, caps lock, grave accent, J.
      assertEquals(Map.of("Open menu", "344 344", "Open browser", "280 280", "Open Telegram", "96 96", "Join event", "74 74"), keys);
      assertEquals("HolyHelper", I18n.func_135052_a("key.categories.holyhelper"));
   }

   @Test
   void theLoadingLogoIsTheModsImage() {
      Texture logo = host.minecraft().func_110434_K().func_229267_b_(new ResourceLocation("textures/gui/title/mojangstudios.png"));
      // Binding the texture makes the GL queries below read this texture.
      logo.func_229148_d_();
      // holyhelper_loading.png is 512 x 512 (a missing image would be the 16 x 16 checkerboard).
      assertEquals(512, GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH));
      // LoadingLogo.loadTexture's metadata: blurred, as the vanilla logo.
      assertEquals(GL11.GL_LINEAR, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER));
      // Unbinds the texture so later GL calls don't act on it.
      GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
   }

   // Notes the class of every event posted.
   private static final class Probe {
      /**
       * Holds event classes rather than instances, so each type is kept once.
       */
      final Set<Class<?>> posted = new HashSet<>();

      /**
       * HIGHEST priority with receiveCanceled lets the probe see events even when a handler
       * cancels them.
       */
      @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
      public void any(Event event) {
         posted.add(event.getClass());
      }
   }

   // The event types each registered object listens to on the Forge bus.
   private static Map<Object, Set<Class<?>>> listening() throws ReflectiveOperationException {
      // The bus keeps its listeners in a private field; each entry is a record whose first
      // component is the registered object and whose second is the handler Method.
      Field field = MinecraftForge.EVENT_BUS.getClass().getDeclaredField("listeners");
      field.setAccessible(true);
      // IdentityHashMap keys on the object itself, so each handler gets its own entry even if it
      // overrides equals.
      Map<Object, Set<Class<?>>> result = new java.util.IdentityHashMap<>();
      for (Object listener : (List<?>) field.get(MinecraftForge.EVENT_BUS)) {
         RecordComponent[] parts = listener.getClass().getRecordComponents();
         Method target = parts[0].getAccessor(), method = parts[1].getAccessor();
         target.setAccessible(true);
         method.setAccessible(true);
         Method handler = (Method) method.invoke(listener);
         // The handler's first parameter type is the event class it listens to.
         result.computeIfAbsent(target.invoke(listener), k -> new HashSet<>()).add(handler.getParameterTypes()[0]);
      }
      return result;
   }

   @Test
   void everyHandlerIsRegisteredAndReachedInPlay() throws ReflectiveOperationException {
      // Every handler the mod should register, each reached through its INSTANCE singleton.
      List<Object> handlers = List.of(ScreenHandler.INSTANCE, ClientHooks.INSTANCE, ItemScroller.INSTANCE, ChatHistory.INSTANCE,
            ModuleTickHandler.INSTANCE, HudOverlay.INSTANCE, ScreenEffects.INSTANCE, MinimapOverlay.INSTANCE, PlayerModelRenderer.INSTANCE,
            ItemPhysicsHook.INSTANCE, PatEffects.INSTANCE, CrosshairStyles.INSTANCE, InventoryThemeEvents.INSTANCE, GuiOpenHandler.INSTANCE,
            ScreenThemer.INSTANCE, MenuAnimator.INSTANCE, WorldMenu.INSTANCE, BrowserOverlay.INSTANCE, TextInputHandler.INSTANCE,
            BrowserPolicy.INSTANCE, EventTimer.INSTANCE, TntTimerHud.INSTANCE, OverlayHook.INSTANCE, AccountSwitcher.INSTANCE,
            NameTagOverlay.INSTANCE, VisualEffects2.INSTANCE, VisualEffects.INSTANCE, ClientEffects.INSTANCE, EventNotifier.INSTANCE,
            GoldenSpawnerTracker.INSTANCE);
      Probe probe = new Probe();
      MinecraftForge.EVENT_BUS.register(probe);
      // When field_71441_e is null, the test joins a world first and leaves it in the finally
      // block; otherwise it uses the world already present.
      boolean joined = host.minecraft().field_71441_e == null;
      try {
         if (joined) run("join");
         // A little play: another player in view, a chat line, the inventory opened and clicked, a screen closed.
         run("spawn player 91 0.5 64 3.5");
         run("look 91");
         run("tick 2");
         run("receive hello");
         run("open inventory");
         run("click 100 100");
         run("tick");
         run("key ESCAPE");
         run("open multiplayer");
         run("key ESCAPE");
      } finally {
         // Cleanup runs even if a command fails, so the shared host is left on the title screen
         // without the probe or the extra player.
         MinecraftForge.EVENT_BUS.unregister(probe);
         host.minecraft().field_71441_e.func_73028_b(91);
         if (joined) host.run("leave");
         host.run("open title");
      }
      Map<Object, Set<Class<?>>> listening = listening();
      for (Object handler : handlers) {
         Set<Class<?>> types = listening.get(handler);
         String name = handler.getClass().getSimpleName();
         assertTrue(types != null, name + " is not registered");
         // A handler passes if any type it listens to is the class, or a superclass, of some
         // posted event, since a handler may listen to a parent event.
         assertTrue(types.stream().anyMatch(type -> probe.posted.stream().anyMatch(type::isAssignableFrom)),
               name + " hears none of " + types);
      }
   }
}
