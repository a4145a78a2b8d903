/*
 * Wires the client side together at startup: it defines four rebindable key bindings and registers
 * them, then subscribes a singleton instance of each listener class to the Forge event bus. init
 * is the single entry point. It swaps the loading logo first, then calls ConfigManager.get(), and
 * only then registers keys and listeners. Each listener receives nothing until its register call
 * runs, so any handler that reads configuration at event time finds it already initialized.
 * Passing an INSTANCE object makes Forge subscribe that object's non-static @SubscribeEvent
 * methods, such as the chat and tick handlers in ChatHistory.
 */
package ru.brivenix.hud;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import org.lwjgl.glfw.GLFW;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.screen.BrowserOverlay;
import ru.brivenix.screen.BrowserPolicy;
import ru.brivenix.screen.GuiOpenHandler;
import ru.brivenix.screen.InventoryThemeEvents;
import ru.brivenix.screen.MenuAnimator;
import ru.brivenix.screen.ScreenThemer;
import ru.brivenix.screen.TextInputHandler;
import ru.brivenix.screen.WorldMenu;

public final class ClientBootstrap {
    /**
     * The keys given are defaults. Players can rebind them in the controls menu, where all
     * four appear under one shared category.
     */
    public static final KeyBinding OPEN_MENU = new KeyBinding("key.holyhelper.open_menu", InputMappings.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT_SHIFT, "key.categories.holyhelper");
    /**
     * KEYSYM means the default is read as a GLFW key code, not a scancode or mouse button. Here
     * the defaults are Caps Lock, the grave-accent key and J.
     */
    public static final KeyBinding OPEN_BROWSER = new KeyBinding("key.holyhelper.open_browser", InputMappings.Type.KEYSYM, GLFW.GLFW_KEY_CAPS_LOCK, "key.categories.holyhelper");
    public static final KeyBinding OPEN_TELEGRAM = new KeyBinding("key.holyhelper.open_telegram", InputMappings.Type.KEYSYM, GLFW.GLFW_KEY_GRAVE_ACCENT, "key.categories.holyhelper");
    public static final KeyBinding JOIN_EVENT = new KeyBinding("key.holyhelper.join_event", InputMappings.Type.KEYSYM, GLFW.GLFW_KEY_J, "key.categories.holyhelper");

    private ClientBootstrap() {
    }

    /**
     * The whole setup runs in this one method; it keeps no flag, so nothing here stops a second
     * call from registering the bindings and listeners again.
     */
    public static void init() {
        LoadingLogo.replaceMojangLogo();
        ConfigManager.get();
        // Registering adds each binding to the game's key settings, so it is listed in the
        // controls menu. An unregistered KeyBinding never reports presses from player input.
        ClientRegistry.registerKeyBinding(OPEN_MENU);
        ClientRegistry.registerKeyBinding(OPEN_BROWSER);
        ClientRegistry.registerKeyBinding(OPEN_TELEGRAM);
        ClientRegistry.registerKeyBinding(JOIN_EVENT);
        // Each line below hands over an already-built singleton. Its annotated instance methods
        // begin receiving events from this point on.
        MinecraftForge.EVENT_BUS.register(ScreenHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ClientHooks.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ItemScroller.INSTANCE);
        // Chat sent or received before this line runs is not recorded in the history.
        MinecraftForge.EVENT_BUS.register(ChatHistory.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ModuleTickHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(HudOverlay.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ScreenEffects.INSTANCE);
        MinecraftForge.EVENT_BUS.register(MinimapOverlay.INSTANCE);
        MinecraftForge.EVENT_BUS.register(PlayerModelRenderer.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ItemPhysicsHook.INSTANCE);
        MinecraftForge.EVENT_BUS.register(PatEffects.INSTANCE);
        MinecraftForge.EVENT_BUS.register(CrosshairStyles.INSTANCE);
        // Listeners from the screen package go on the same bus as the HUD ones.
        MinecraftForge.EVENT_BUS.register(InventoryThemeEvents.INSTANCE);
        MinecraftForge.EVENT_BUS.register(GuiOpenHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ScreenThemer.INSTANCE);
        MinecraftForge.EVENT_BUS.register(MenuAnimator.INSTANCE);
        MinecraftForge.EVENT_BUS.register(WorldMenu.INSTANCE);
        MinecraftForge.EVENT_BUS.register(BrowserOverlay.INSTANCE);
        MinecraftForge.EVENT_BUS.register(TextInputHandler.INSTANCE);
        MinecraftForge.EVENT_BUS.register(BrowserPolicy.INSTANCE);
        MinecraftForge.EVENT_BUS.register(EventTimer.INSTANCE);
        MinecraftForge.EVENT_BUS.register(TntTimerHud.INSTANCE);
        MinecraftForge.EVENT_BUS.register(OverlayHook.INSTANCE);
        MinecraftForge.EVENT_BUS.register(AccountSwitcher.INSTANCE);
        MinecraftForge.EVENT_BUS.register(NameTagOverlay.INSTANCE);
        MinecraftForge.EVENT_BUS.register(VisualEffects2.INSTANCE);
        MinecraftForge.EVENT_BUS.register(VisualEffects.INSTANCE);
        MinecraftForge.EVENT_BUS.register(ClientEffects.INSTANCE);
        MinecraftForge.EVENT_BUS.register(EventNotifier.INSTANCE);
        MinecraftForge.EVENT_BUS.register(GoldenSpawnerTracker.INSTANCE);
    }
}
