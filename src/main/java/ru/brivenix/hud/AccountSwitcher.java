/*
 * Lets the player swap the game's login session from the multiplayer menu. A button added to each
 * multiplayer screen opens an account screen. use builds a new session from a stored identity, and
 * restoreLauncher puts back the session captured when this singleton was created. Both go through
 * apply, which refuses while a world or connection exists, writes the session into the game's
 * field found by reflection and reports whether the write took effect.
 */
package ru.brivenix.hud;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.MultiplayerScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.Session;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.brivenix.screen.AccountScreen2;
import ru.brivenix.settings.PlayerIdentity;

public final class AccountSwitcher {

    public static final AccountSwitcher INSTANCE = new AccountSwitcher();
    private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
    /**
     * Captured once, when INSTANCE is built, so it holds whatever session the game had at class
     * initialisation; restoreLauncher relies on this reference.
     */
    private final Session launcherSession = Minecraft.func_71410_x().func_110432_I();
    /**
     * Cached after the first successful lookup in sessionField.
     */
    private Field sessionField;

    private AccountSwitcher() {
    }

    @SubscribeEvent
    public void onMultiplayerInit(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!(event.getGui() instanceof MultiplayerScreen)) {
            return;
        }
        final Screen parent = event.getGui();
        int width = 112;
        // Right-aligns the 112-wide button 6 pixels from the screen edge and never lets it start
        // closer than 4 to the left; a width of 427 gives x = 309.
        int x = Math.max(4, parent.field_230708_k_ - width - 6);
        event.addWidget(new Button(x, 6, width, 20,
                new StringTextComponent("Сменить аккаунт"),
                button -> Minecraft.func_71410_x().func_147108_a(new AccountScreen2(parent))));
    }

    public String currentName() {
        Session session = Minecraft.func_71410_x().func_110432_I();
        return session == null ? "неизвестно" : session.func_111285_a();
    }

    public String launcherName() {
        return launcherSession == null ? "неизвестно" : launcherSession.func_111285_a();
    }

    public boolean use(PlayerIdentity identity) {
        // A null or invalid identity returns false without touching the session.
        if (identity == null || !identity.valid()) {
            return false;
        }
        // Only the nickname and UUID are set; the access token is a placeholder.
        return apply(new Session(identity.name(), identity.uuid(), "0", "legacy"));
    }

    public boolean restoreLauncher() {
        // Returns false without calling apply when no session was captured.
        return launcherSession != null && apply(launcherSession);
    }

    private boolean apply(Session session) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Switching is allowed only from menus: a loaded world or an active network handler makes
        // it return false.
        if (minecraft.field_71441_e != null || minecraft.func_147114_u() != null) {
            return false;
        }
        try {
            sessionField().set(minecraft, session);
            minecraft.func_230150_b_();
            // Success means the getter now returns the exact instance written, compared by
            // reference.
            return minecraft.func_110432_I() == session;
        } catch (ReflectiveOperationException exception) {
            LOGGER.error("Could not switch Minecraft session", exception);
            return false;
        }
    }

    private Field sessionField() throws NoSuchFieldException {
        if (sessionField != null) {
            return sessionField;
        }
        // Takes the first declared field of type Session, opens its access once and caches it.
        for (Field field : Minecraft.class.getDeclaredFields()) {
            if (field.getType() == Session.class) {
                field.setAccessible(true);
                sessionField = field;
                return field;
            }
        }
        // apply catches this as a ReflectiveOperationException, logs it and returns false.
        throw new NoSuchFieldException("Minecraft Session field");
    }
}
