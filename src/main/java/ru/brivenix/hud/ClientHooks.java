/*
 * Client-side event hooks for a game mod, each reading the current settings from ConfigManager on
 * every call. The client tick handles fullbright gamma, the menu and join keys, particle clearing
 * and chat key binds. The render tick and the hand, overlay, nameplate and world-render events
 * change the view. These cover anti-shake, held-item placement, friend highlights, markers,
 * warnings and hitbox boxes. Outgoing chat passes through command correction and a flood guard,
 * and incoming chat through hiding, friend auto-accept and highlighting. Some changes are paired
 * across two events and kept in fields between them: gamma, view bobbing, the vanilla bounding-box
 * flag and tab-list names.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.MovementInput;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

import org.lwjgl.opengl.GL11;

import ru.brivenix.screen.BlurHelper;
import ru.brivenix.screen.BrowserOverlay;
import ru.brivenix.screen.FeatureMenu;
import ru.brivenix.screen.MenuAnimator;
import ru.brivenix.screen.WorldMenu;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HorizontalSide;
import ru.brivenix.settings.LabelSettings;
import ru.brivenix.settings.MacroEntry;
import ru.brivenix.settings.AnimationDirection;
import ru.brivenix.settings.ColorMode;
import ru.brivenix.chat.ChatFilter;
import ru.brivenix.chat.ChatRateLimiter;
import ru.brivenix.chat.ColorGradient;
import ru.brivenix.chat.Clamps;
import ru.brivenix.chat.CommandAliases;
import ru.brivenix.chat.CommandCorrector;
import ru.brivenix.chat.CommandNormalizer;
import ru.brivenix.chat.Geometry;
import ru.brivenix.chat.TeleportRequestParser;
import ru.brivenix.chat.TextUtils;

/**
 * Singleton with a private constructor; all state lives in instance fields, and every handler
 * reads and writes them from the game's event callbacks.
 */
public final class ClientHooks {
    public static final ClientHooks INSTANCE = new ClientHooks();

    /**
     * Friend colour, used for the check mark in the friends list.
     */
    private static final int friendColor = 0x55FF55;
    /**
     * Minimum gap between two automatic teleport accepts for the same friend, in wall-clock
     * milliseconds.
     */
    private static final long friendTpCooldownMs = 5_000L;
    /**
     * Ticks that must pass after one chat bind fires before any bind can fire again; at 20 ticks a
     * second this is half a second.
     */
    private static final int bindCooldownTicks = 10;
    private static final int ticksPerSecond = 20;
    /**
     * Size of the window of recent chat entries that countRecentRepeats scans.
     */
    private static final int recentMessageLimit = 12;

    /**
     * True while this class has overwritten the gamma option; savedGamma then holds the value to
     * put back when fullbright is turned off.
     */
    private boolean gammaOwned;
    private double savedGamma;
    /**
     * Set at the start of a render frame once view bobbing and the hurt counters have been zeroed,
     * so the end of the frame knows to restore the three saved values.
     */
    private boolean antiShakeActive;
    private boolean savedViewBobbing;
    private int savedHurtTime;
    private int savedHurtResistance;
    /**
     * True while this class has switched the render manager's bounding-box display off, so
     * restoreHandRenderer switches it back on only once.
     */
    private boolean handRendererDisabled;
    /**
     * Whether HitboxRenderer takes over drawing boxes this frame; set at frame start and read by
     * onWorldRender.
     */
    private boolean vanillaHandReplaced;
    /** The stack the main hand's pass pushed an entry on, popped again when the off hand's pass begins. */
    private MatrixStack mainHandStack;
    /**
     * Only the most recent auto-accepted friend is tracked, so the cooldown applies to repeats
     * from one name; a different name resets it.
     */
    private String lastFriendName = "";
    private long lastAutoTpTime;
    /**
     * Identity map from tab-list entries to the display names they had before friend highlighting,
     * so each entry gets its own value back even when entries compare equal.
     */
    private final Map<NetworkPlayerInfo, ITextComponent> originalDisplayNames = new IdentityHashMap<>();
    /**
     * Bind keys seen held on the previous tick; a bind fires only on the tick its key goes from
     * not held to held.
     */
    private final Set<Integer> heldBindKeys = new HashSet<>();
    /**
     * Trimmed messages this client sent, plus an empty entry for every received chat line, oldest
     * first and capped at recentMessageLimit.
     */
    private final Deque<String> recentChatMessages = new ArrayDeque<>();
    private final ChatRateLimiter floodTracker = new ChatRateLimiter();
    /**
     * Ticks left before another chat bind may fire; counted down at the end of each client tick.
     */
    private int bindCooldown;
    /**
     * Ticks left to show the flood banner; cancelWithAlert sets it to 40, which is two seconds.
     */
    private int alertTicks;
    private String alertText = "";
    private long lastCommandCooldownTime;
    /**
     * Reflected fields of the particle manager, looked up once by resolveParticleFields; a null
     * field is skipped when clearing.
     */
    private Field particlesField;
    private Field particleQueueField;
    private Field particleEmitterField;
    private boolean particleFieldsResolved;
    private ClientHooks() {}

    /**
     * Runs on both tick phases. At START it only keeps movement keys in sync while the feature
     * menu is open, and returns early. At END it does the per-tick work.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Returning here skips the START phase entirely, so none of the per-tick work below runs
        // twice.
        if (event.phase == TickEvent.Phase.START && minecraft.field_71462_r instanceof FeatureMenu) {
            FeatureMenu.syncMovementInput(minecraft);
            return;
        }
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        // Fullbright: the first enabled tick saves a baseline from the current gamma and later
        // ticks keep overwriting gamma. Disabling puts the saved value back once. With neither, a
        // gamma that Clamps judges stale is reset to 1.0.
        if (settings.fullBrightEnabled()) {
            if (!gammaOwned) {
                savedGamma = Clamps.safeBaseline(minecraft.field_71474_y.field_74333_Y);
                gammaOwned = true;
            }
            minecraft.field_71474_y.field_74333_Y = settings.fullBrightGamma();
        } else if (gammaOwned) {
            minecraft.field_71474_y.field_74333_Y = savedGamma;
            gammaOwned = false;
        } else if (Clamps.isStaleOverride(minecraft.field_71474_y.field_74333_Y)) {
            minecraft.field_71474_y.field_74333_Y = 1.0D;
        }
        // Drains every queued press of the menu key. Each press goes to the first matching case:
        // close an open feature menu, close the world menu, reopen a menu that is animating
        // closed, or cancel an animation. Otherwise, in a world with no screen open, it opens the
        // 3D or flat menu depending on the expansion setting.
        while (ClientBootstrap.OPEN_MENU.func_151468_f()) {
            if (minecraft.field_71462_r instanceof FeatureMenu) {
                ((FeatureMenu) minecraft.field_71462_r).requestClose();
            } else if (WorldMenu.INSTANCE.active()) {
                WorldMenu.INSTANCE.requestClose();
            } else if (MenuAnimator.INSTANCE.closing()) {
                MenuAnimator.INSTANCE.openMenu();
            } else if (MenuAnimator.INSTANCE.active()) {
                MenuAnimator.INSTANCE.cancel();
            } else if (minecraft.field_71441_e != null && minecraft.field_71462_r == null) {
                if (settings.expansion().enabled("menu_3d_mode")) {
                    WorldMenu.INSTANCE.openMenu();
                } else {
                    minecraft.func_147108_a(new FeatureMenu());
                }
            }
        }
        // Presses of the join key are drained even when no action is taken, so they do not pile up
        // and fire later when a screen closes.
        while (ClientBootstrap.JOIN_EVENT.func_151468_f()) {
            if (minecraft.field_71462_r == null && minecraft.field_71439_g != null) {
                EventNotifier.INSTANCE.joinHoveredServer();
            }
        }
        // Particles are also cleared at each render-tick start, so new particles are removed both
        // per tick and per frame.
        if (settings.noParticlesEnabled()) {
            clearParticles(minecraft);
        }
        // Binds run before the cooldown is decremented, so a cooldown of 10 set here blocks the
        // next 9 ticks' bind checks.
        updateChatBinds(minecraft, settings);
        if (bindCooldown > 0) {
            bindCooldown--;
        }
        if (alertTicks > 0) {
            alertTicks--;
        }
    }

    /**
     * Lowest priority with receiveCanceled lets this run after every other listener and even on
     * canceled events, so its movement values are the final ones while the feature menu is open.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onMovementInput(InputUpdateEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Only the local player's input is rewritten, and only while the feature menu is the
        // current screen.
        if (!(minecraft.field_71462_r instanceof FeatureMenu) || minecraft.field_71439_g == null || event.getPlayer() != minecraft.field_71439_g) {
            return;
        }
        FeatureMenu.syncMovementInput(minecraft);
        MovementInput input = event.getMovementInput();
        boolean forward = minecraft.field_71474_y.field_74351_w.func_151470_d();
        boolean back = minecraft.field_71474_y.field_74368_y.func_151470_d();
        boolean left = minecraft.field_71474_y.field_74370_x.func_151470_d();
        boolean right = minecraft.field_71474_y.field_74366_z.func_151470_d();
        input.field_187255_c = forward;
        input.field_187256_d = back;
        input.field_187257_e = left;
        input.field_187258_f = right;
        input.field_78901_c = minecraft.field_71474_y.field_74314_A.func_151470_d();
        input.field_228350_h_ = minecraft.field_71474_y.field_228046_af_.func_151470_d();
        // Impulses follow from the raw keys: both or neither of forward and back gives 0, forward
        // alone 1, back alone -1; strafing works the same with left positive.
        input.field_192832_b = forward == back ? 0.0f : (forward ? 1.0f : -1.0f);
        input.field_78902_a = left == right ? 0.0f : (left ? 1.0f : -1.0f);
    }

    /**
     * START saves and zeroes the shake-related values before the frame draws; END restores them.
     * The pairing depends on antiShakeActive being set only after all three values were saved.
     */
    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (event.phase == TickEvent.Phase.START) {
            ClientSettings settings = ConfigManager.get();
            if (settings.noParticlesEnabled()) {
                clearParticles(minecraft);
            }
            updateHandRenderer(minecraft, settings);
            if (!settings.antiShakeEnabled() || minecraft.field_71439_g == null) {
                return;
            }
            // View bobbing and the two hurt-animation fields are saved first, so the END phase can
            // put back exactly what the game had.
            savedViewBobbing = minecraft.field_71474_y.field_74336_f;
            savedHurtTime = minecraft.field_71439_g.field_70737_aN;
            savedHurtResistance = minecraft.field_71439_g.field_70738_aO;
            minecraft.field_71474_y.field_74336_f = false;
            minecraft.field_71439_g.field_70737_aN = 0;
            minecraft.field_71439_g.field_70738_aO = 0;
            antiShakeActive = true;
        } else {
            // Restores only when START actually changed the values. If the player left the world
            // in between, only view bobbing is restored.
            if (antiShakeActive) {
                minecraft.field_71474_y.field_74336_f = savedViewBobbing;
                if (minecraft.field_71439_g != null) {
                    minecraft.field_71439_g.field_70737_aN = savedHurtTime;
                    minecraft.field_71439_g.field_70738_aO = savedHurtResistance;
                }
                antiShakeActive = false;
            }
            // Ends the frame by turning the vanilla box flag back on and clearing the replacement
            // flag, so the next frame decides afresh.
            clearHandRenderer(minecraft);
        }
    }

    /**
     * Restores first so the flag read next is the game's own setting, not one this class switched
     * off last frame. If HitboxRenderer replaces vanilla boxes, the vanilla display is switched
     * off for this frame and the change is remembered.
     */
    private void updateHandRenderer(Minecraft minecraft, ClientSettings settings) {
        restoreHandRenderer(minecraft);
        vanillaHandReplaced = HitboxRenderer.shouldReplaceVanilla(settings, minecraft.func_175598_ae().func_178634_b());
        if (vanillaHandReplaced) {
            minecraft.func_175598_ae().func_178629_b(false);
            handRendererDisabled = true;
        }
    }

    /**
     * Like restoreHandRenderer, but also forgets that vanilla boxes were replaced.
     */
    private void clearHandRenderer(Minecraft minecraft) {
        restoreHandRenderer(minecraft);
        vanillaHandReplaced = false;
    }

    /**
     * Does nothing unless this class turned the display off, so a flag the user set is never
     * switched on by it.
     */
    private void restoreHandRenderer(Minecraft minecraft) {
        if (!handRendererDisabled) {
            return;
        }
        minecraft.func_175598_ae().func_178629_b(true);
        handRendererDisabled = false;
    }

    /**
     * Every screen change turns blur off; onScreenInit then turns it back on for the new screen
     * when BlurHelper chooses to.
     */
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        BlurHelper.disable();
    }

    @SubscribeEvent
    public void onScreenInit(GuiScreenEvent.InitGuiEvent.Post event) {
        BlurHelper.applyFor(event.getGui());
    }

    @SubscribeEvent
    public void onBlockOverlay(RenderBlockOverlayEvent event) {}

    /**
     * When hand view is enabled, each hand is scaled and moved by its own settings. These are
     * stored as percentages, so 100 scale and 0 offsets leave the hand unchanged.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderHand(RenderHandEvent event) {
        // The game posts both hands' events on one stack. This is the first hand listener (HIGHEST,
        // registered first), so the main hand's transforms, its own and every later listener's,
        // go into their own entry, which is dropped before the off hand's are applied.
        MatrixStack stack = event.getMatrixStack();
        if (event.getHand() == Hand.MAIN_HAND) {
            stack.func_227860_a_();
            mainHandStack = stack;
        } else if (mainHandStack == stack) {
            stack.func_227865_b_();
            mainHandStack = null;
        }
        ClientSettings settings = ConfigManager.get();
        if (!settings.handViewEnabled()) {
            return;
        }
        boolean mainHand = event.getHand() == Hand.MAIN_HAND;
        // Scaling pulls the item toward the origin, so the translation adds (1 - scale) times the
        // hand's resting offset to keep it near its usual spot. At 50% scale the main hand moves
        // 0.5 × 0.56 = 0.28 right, and the off hand 0.28 left. At equip progress 0 the vertical
        // shift is 0.5 × -0.52 = -0.26.
        float scale = (mainHand ? settings.mainHandScale() : settings.offHandScale()) / 100.0F;
        double transformX = (mainHand ? settings.mainHandX() : settings.offHandX()) / 100.0D;
        double transformY = (mainHand ? settings.mainHandY() : settings.offHandY()) / 100.0D;
        double transformZ = (mainHand ? settings.mainHandZ() : settings.offHandZ()) / 100.0D;
        double side = mainHand ? 1.0D : -1.0D;
        double equipOffset = -0.52D - event.getEquipProgress() * 0.6D;
        event.getMatrixStack().func_227861_a_(
                transformX + (1.0D - scale) * 0.56D * side,
                transformY + (1.0D - scale) * equipOffset,
                transformZ + (1.0D - scale) * -0.72D
        );
        event.getMatrixStack().func_227862_a_(scale, scale, scale);
    }

    /**
     * Before the tab list draws, friend entries get highlighted names; onOverlay puts the
     * originals back after the list has drawn, so the highlight never lasts beyond the list.
     */
    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        Minecraft minecraft = Minecraft.func_71410_x();
        if (!settings.friendNameHighlightEnabled() || minecraft.func_147114_u() == null) {
            return;
        }
        // Restores any names left from an earlier pass before saving again, so a saved "original"
        // is never an already highlighted name.
        restoreDisplayNames();
        Collection<NetworkPlayerInfo> players = minecraft.func_147114_u().func_175106_d();
        for (NetworkPlayerInfo info : players) {
            String playerName = info.func_178845_a().getName();
            if (!settings.isFriend(playerName)) {
                continue;
            }
            // The original is saved even when it is null, so restoring puts the entry back to
            // having no custom name. Entries without a custom name get a coloured plain name
            // instead of a highlighted component.
            originalDisplayNames.put(info, info.func_178854_k());
            ITextComponent displayName = info.func_178854_k();
            info.func_178859_a(displayName == null
                    ? ChatHighlights.friendName(playerName, settings.friendNameColor())
                    : ChatHighlights.highlight(displayName, settings));
        }
    }

    /**
     * PLAYER_LIST only undoes the tab-list highlight. ALL draws the rest of the HUD unless the
     * player is absent or the HUD is hidden.
     */
    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
            restoreDisplayNames();
            return;
        }
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null || minecraft.field_71474_y.field_74319_N) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        drawHpWarning(event.getMatrixStack(), settings, minecraft);
        if (settings.markersEnabled()) {
            drawMarkers(event.getMatrixStack(), settings, minecraft);
        }
        if (settings.friendMarkersEnabled()) {
            drawFriendMarkers(event.getMatrixStack(), settings, minecraft);
        }
        if (alertTicks > 0) {
            drawFloodBanner(event.getMatrixStack(), minecraft);
        }
        // The friends list draws here only with no screen or the feature menu open; for any other
        // screen onScreenDraw draws it above that screen instead.
        if ((minecraft.field_71462_r == null || minecraft.field_71462_r instanceof FeatureMenu)
                && settings.friendsHudEnabled()) {
            drawFriendsHud(event.getMatrixStack(), minecraft.func_228018_at_().func_198107_o(), settings, minecraft);
        }
    }

    /**
     * Draws the friends list on top of any screen other than the feature menu, using the screen's
     * own width for right alignment.
     */
    @SubscribeEvent
    public void onScreenDraw(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (event.getGui() instanceof FeatureMenu) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        if (minecraft.field_71439_g == null || !settings.friendsHudEnabled() || minecraft.field_71474_y.field_74319_N) {
            return;
        }
        drawFriendsHud(event.getMatrixStack(), event.getGui().field_230708_k_, settings, minecraft);
    }

    /**
     * Highest priority, so hidden lines are canceled before other listeners see them. Event-timer
     * responses are checked first, and hidden only when the timer used them and the hide option is
     * on.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onChatReceived(ClientChatReceivedEvent event) {
        ClientSettings settings = ConfigManager.get();
        String text = event.getMessage().getString();
        if (FeatureRegistry.isEnabled("hud_event", settings)
                && EventTimer.INSTANCE.processServerResponse(text)
                && settings.eventTimerHideResponses()) {
            event.setCanceled(true);
            return;
        }
        if (ChatFilter.shouldHide(text, settings)) {
            event.setCanceled(true);
            return;
        }
        // Every received line that is not hidden adds an empty entry to the recent window.
        // Incoming chat thus pushes older sent messages out, and the visible-repeat guard counts
        // only what is still near the bottom of chat.
        recordEmptyMessage();
        if (settings.friendAutoTpAcceptEnabled()) {
            // When a line parses as a teleport request, the requester's name goes to the
            // auto-accept check.
            TeleportRequestParser.requester(text).ifPresent(name -> tryFriendAutoTp(name, settings));
        }
        if (settings.friendNameHighlightEnabled()) {
            event.setMessage(ChatHighlights.highlight(event.getMessage(), settings));
        }
    }

    /**
     * Lowest priority, so corrections and the guard see the message after other listeners have
     * changed it. Correction, then Russian aliases, then normalisation run in that order, and
     * normalisation runs when either of the first two is enabled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onClientChat(ClientChatEvent event) {
        ClientSettings settings = ConfigManager.get();
        String message = event.getMessage();
        if (settings.commandCorrectionEnabled()) {
            message = CommandCorrector.correct(message);
        }
        if (settings.russianCommandsEnabled()) {
            message = CommandAliases.translate(message);
        }
        if (settings.commandCorrectionEnabled() || settings.russianCommandsEnabled()) {
            message = CommandNormalizer.normalize(message);
        }
        event.setMessage(message);
        // With the guard off, the timed tracker is emptied so old sends do not count once it is
        // turned back on.
        if (!settings.chatGuardEnabled()) {
            floodTracker.clear();
            return;
        }
        // Milliseconds from the monotonic clock, so the cooldown and the timed flood window are
        // not affected by system clock changes.
        long now = System.nanoTime() / 1_000_000L;
        if (TextUtils.protectedCooldownCommand(message)) {
            // The cooldown is set in ticks at 50 ms each; 40 ticks gives 2000 ms. The time of the
            // last protected command is updated on every protected command that passes, even with
            // the cooldown option off, and such commands skip the remaining checks.
            long cmdCooldown = settings.chatGuardCommandCooldownTicks() * 50L;
            if (settings.chatGuardCommandCooldownEnabled() && now - lastCommandCooldownTime < cmdCooldown) {
                cancelWithAlert(event, "КД КОМАНДЫ");
                return;
            }
            lastCommandCooldownTime = now;
            return;
        }
        // Other commands bypass all message checks and are left to the normal send.
        if (TextUtils.isCommand(message)) {
            return;
        }
        // Mostly-caps messages are lowercased rather than blocked, and the later checks see the
        // lowercased text.
        if (settings.chatGuardCapsEnabled() && TextUtils.shouldLowercaseCaps(message, settings.chatGuardCapsPercent())) {
            message = TextUtils.lowercase(message);
            event.setMessage(message);
        }
        if (settings.chatGuardRepeatedSymbolsEnabled() && TextUtils.hasRepeatedRun(message, settings.chatGuardRepeatedSymbolsLimit())) {
            cancelWithAlert(event, "ПОВТОР СИМВОЛОВ");
            return;
        }
        // Timed flood: the tracker decides from copies sent within the configured seconds. The
        // message is recorded only after every check passes, so blocked attempts do not count
        // toward the limit.
        if (settings.chatGuardTimedFloodEnabled() && floodTracker.shouldBlock(
                message,
                now,
                settings.chatGuardTimedCopies(),
                settings.chatGuardTimedSeconds()
        )) {
            cancelWithAlert(event, "ЛИМИТ ПО ВРЕМЕНИ");
            return;
        }
        if (!settings.chatGuardTimedFloodEnabled()) {
            floodTracker.clear();
        }
        // Blocks when the trimmed message already appears at least the configured number of times
        // among the recent entries.
        if (settings.chatGuardVisibleFloodEnabled() && countRecentRepeats(message) >= settings.chatGuardVisibleCopies()) {
            cancelWithAlert(event, "ПОВТОР В ЧАТЕ");
            return;
        }
        if (settings.chatGuardTimedFloodEnabled()) {
            floodTracker.record(message, now);
        }
        recordMessage(message);
        // Messages that pass all checks are sent here by the player itself, and the event is
        // canceled.
        sendMessageDirectly(event, message);
    }

    /**
     * Friend nameplates above players get the same highlight as chat; other entities are left
     * untouched.
     */
    @SubscribeEvent
    public void onNameplate(RenderNameplateEvent event) {
        ClientSettings settings = ConfigManager.get();
        if (!(event.getEntity() instanceof PlayerEntity) || !settings.friendNameHighlightEnabled()) {
            return;
        }
        if (settings.isFriend(((PlayerEntity) event.getEntity()).func_195047_I_())) {
            event.setContent(ChatHighlights.highlight(event.getContent(), settings));
        }
    }

    /**
     * Friends' formatted display names are highlighted wherever the game asks for them.
     */
    @SubscribeEvent
    public void onNameFormat(PlayerEvent.NameFormat event) {
        ClientSettings settings = ConfigManager.get();
        if (!settings.friendNameHighlightEnabled() || !settings.isFriend(event.getPlayer().func_195047_I_())) {
            return;
        }
        event.setDisplayname(ChatHighlights.highlight(event.getDisplayname(), settings));
    }

    /**
     * Checks right away that the player exists, the name is a friend and the friend is in the tab
     * list. Then applies the per-name 5 second cooldown: a repeat request from the same friend
     * within 5000 ms is ignored.
     */
    private void tryFriendAutoTp(String friendName, ClientSettings settings) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null || !settings.isFriend(friendName) || !isFriendOnline(friendName, minecraft)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (friendName.equalsIgnoreCase(lastFriendName) && now - lastAutoTpTime < friendTpCooldownMs) {
            return;
        }
        lastFriendName = friendName;
        lastAutoTpTime = now;
        // The accept is queued on the client thread, and the settings and online checks are
        // repeated there in case they changed before it runs.
        minecraft.execute(() -> {
            if (minecraft.field_71439_g != null
                    && ConfigManager.get().friendAutoTpAcceptEnabled()
                    && ConfigManager.get().isFriend(friendName)
                    && isFriendOnline(friendName, minecraft)) {
                minecraft.field_71439_g.func_71165_d("/tpaccept");
            }
        });
    }

    /**
     * Case-insensitive match against the names in the tab list; with no connection no one counts
     * as online.
     */
    private boolean isFriendOnline(String friendName, Minecraft minecraft) {
        if (minecraft.func_147114_u() == null) {
            return false;
        }
        Collection<NetworkPlayerInfo> onlinePlayers = minecraft.func_147114_u().func_175106_d();
        for (NetworkPlayerInfo player : onlinePlayers) {
            if (player.func_178845_a().getName().equalsIgnoreCase(friendName)) {
                return true;
            }
        }
        return false;
    }

    private void restoreDisplayNames() {
        for (Map.Entry<NetworkPlayerInfo, ITextComponent> entry : originalDisplayNames.entrySet()) {
            entry.getKey().func_178859_a(entry.getValue());
        }
        originalDisplayNames.clear();
    }

    /**
     * Lists online friends in the top-right corner in the order of the friends setting. A
     * lowercase lookup map gives case-insensitive matching while showing each name as the server
     * spells it.
     */
    private void drawFriendsHud(MatrixStack matrices, int screenWidth, ClientSettings settings, Minecraft minecraft) {
        if (minecraft.func_147114_u() == null || settings.friends().isEmpty()) {
            return;
        }
        Map<String, String> onlineNames = new HashMap<>();
        Collection<NetworkPlayerInfo> onlinePlayers = minecraft.func_147114_u().func_175106_d();
        for (NetworkPlayerInfo player : onlinePlayers) {
            String name = player.func_178845_a().getName();
            onlineNames.put(name.toLowerCase(Locale.ROOT), name);
        }
        // Lines start 6 pixels from the top and are 11 pixels apart; each line is right-aligned 6
        // pixels from the given width.
        int y = 6;
        for (String friendName : settings.friends()) {
            String onlineName = onlineNames.get(friendName.toLowerCase(Locale.ROOT));
            if (onlineName == null) {
                continue;
            }
            IFormattableTextComponent line = new StringTextComponent("✔ ").func_230530_a_(
                    Style.field_240709_b_.func_240718_a_(Color.func_240743_a_(friendColor)).func_240713_a_(true)
            );
            line.func_230529_a_(ChatHighlights.friendName(onlineName, settings.friendNameColor()));
            minecraft.field_71466_p.func_243246_a(
                    matrices,
                    line,
                    screenWidth - minecraft.field_71466_p.func_238414_a_(line) - 6,
                    y,
                    0xFFFFFF
            );
            y += 11;
        }
    }

    /**
     * Warns when the main-hand item or, if that does not trigger, any armor piece is at or below
     * its threshold. The text is drawn 1.7 times larger, centered, at 62% of the screen height.
     */
    private void drawHpWarning(MatrixStack matrices, ClientSettings settings, Minecraft minecraft) {
        boolean warn = false;
        if (settings.toolsHpHelperEnabled() && isLowDurability(minecraft.field_71439_g.func_184614_ca(), settings.toolsHpThreshold())) {
            warn = true;
        }
        if (!warn && settings.armorHpHelperEnabled()) {
            for (ItemStack armor : minecraft.field_71439_g.func_184193_aE()) {
                if (isLowDurability(armor, settings.armorHpThreshold())) {
                    warn = true;
                    break;
                }
            }
        }
        if (!warn) {
            return;
        }
        String text = "МАЛО ПРОЧНОСТИ";
        FontRenderer font = minecraft.field_71466_p;
        matrices.func_227860_a_();
        matrices.func_227862_a_(1.7F, 1.7F, 1.0F);
        // Positions are divided by the 1.7 scale because they are applied inside the scaled
        // matrix. A 480-pixel-wide screen is 282.4 units across, so an 80-unit text starts at
        // 101.2, which is about 172 on screen.
        float x = (minecraft.func_228018_at_().func_198107_o() / 1.7F - font.func_78256_a(text)) / 2.0F;
        float y = minecraft.func_228018_at_().func_198087_p() / 1.7F * 0.62F;
        font.func_238405_a_(matrices, text, x, y, 0xFF3333);
        matrices.func_227865_b_();
    }

    /**
     * Remaining durability is maximum damage minus current damage. With maximum 250 and damage
     * 240, 10 remains, which warns at a threshold of 10. Empty or undamageable stacks never warn.
     */
    private boolean isLowDurability(ItemStack stack, int threshold) {
        return stack != null && !stack.func_190926_b() && stack.func_77984_f()
                && stack.func_77958_k() - stack.func_77952_i() <= threshold;
    }

    /**
     * Each enabled marker becomes an arrow on a circle around the screen center, pointing toward
     * its block center relative to the player's yaw, with name and rounded distance drawn 21
     * pixels above.
     */
    private void drawMarkers(MatrixStack matrices, ClientSettings settings, Minecraft minecraft) {
        int rainbowOffset = 0;
        for (LabelSettings marker : settings.markers()) {
            if (!marker.enabled()) {
                // Disabled markers still advance the offset, so each marker's rainbow phase
                // depends on its list position: the marker at index 2 is shifted by 480.
                rainbowOffset++;
                continue;
            }
            double dx = marker.x() + 0.5D - minecraft.field_71439_g.func_226277_ct_();
            double dy = marker.y() + 0.5D - minecraft.field_71439_g.func_226278_cu_();
            double dz = marker.z() + 0.5D - minecraft.field_71439_g.func_226281_cx_();
            double angle = Geometry.relativeAngle(dx, dz, minecraft.field_71439_g.field_70177_z);
            int centerX = minecraft.func_228018_at_().func_198107_o() / 2;
            int centerY = minecraft.func_228018_at_().func_198087_p() / 2;
            float x = Geometry.screenX(centerX, marker.radius(), angle);
            float y = Geometry.screenY(centerY, marker.radius(), angle);
            // Rainbow markers take a colour from Rainbow with a phase offset of 240 per position;
            // otherwise the fixed marker colour is used. OR-ing 0xFF000000 into it when drawing
            // the text gives full alpha.
            int color = marker.rainbow()
                    ? Rainbow.rainbow(marker.rainbowSpeed(), rainbowOffset * 240)
                    : marker.color();
            double distance = Geometry.distance(dx, dy, dz);
            drawMarker(matrices, x, y, (float) Math.toDegrees(angle), color);
            String text = marker.name() + " • " + Math.round(distance) + " блоков";
            minecraft.field_71466_p.func_238405_a_(
                    matrices,
                    text,
                    x - minecraft.field_71466_p.func_78256_a(text) / 2.0F,
                    y - 21.0F,
                    0xFF000000 | color
            );
            rainbowOffset++;
        }
    }

    /**
     * Rotates about the arrow's position by the given degrees, then draws a black triangle pair at
     * 1.25 size and alpha 180 behind the coloured one, which gives a dark border.
     */
    private void drawMarker(MatrixStack matrices, float x, float y, float angle, int color) {
        matrices.func_227860_a_();
        matrices.func_227861_a_(x, y, 0.0D);
        matrices.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(angle));
        drawTriangle(matrices.func_227866_c_().func_227870_a_(), 0x000000, 180, 1.25F);
        drawTriangle(matrices.func_227866_c_().func_227870_a_(), color, 255, 1.0F);
        matrices.func_227865_b_();
    }

    /**
     * Draws two triangles that share the tip at (0, -10) and the inner notch at (0, 3.5), forming
     * an arrowhead with a notch at the back. All points are multiplied by scale.
     */
    private void drawTriangle(Matrix4f matrix, int rgb, int alpha, float scale) {
        int red = (rgb >> 16) & 255;
        int green = (rgb >> 8) & 255;
        int blue = rgb & 255;
        // Texturing is turned off for untextured position-colour vertices, and blending on so the
        // outline's alpha applies; both are set back after drawing.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        putVertex(buffer, matrix, 0.0F, -10.0F * scale, red, green, blue, alpha);
        putVertex(buffer, matrix, -7.0F * scale, 7.0F * scale, red, green, blue, alpha);
        putVertex(buffer, matrix, 0.0F, 3.5F * scale, red, green, blue, alpha);
        putVertex(buffer, matrix, 0.0F, -10.0F * scale, red, green, blue, alpha);
        putVertex(buffer, matrix, 0.0F, 3.5F * scale, red, green, blue, alpha);
        putVertex(buffer, matrix, 7.0F * scale, 7.0F * scale, red, green, blue, alpha);
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Writes one vertex transformed by the pose matrix, at depth 0, with the given colour.
     */
    private void putVertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, int red, int green, int blue, int alpha) {
        buffer.func_227888_a_(matrix, x, y, 0.0F).func_225586_a_(red, green, blue, alpha).func_181675_d();
    }

    /**
     * Like drawMarkers, but for friends within 20 blocks. It skips the local player, invisible
     * players, players hidden from the local player, and crouching players.
     */
    private void drawFriendMarkers(MatrixStack matrices, ClientSettings settings, Minecraft minecraft) {
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }
        int centerX = minecraft.func_228018_at_().func_198107_o() / 2;
        int centerY = minecraft.func_228018_at_().func_198087_p() / 2;
        List<? extends PlayerEntity> players = minecraft.field_71441_e.func_217369_A();
        for (PlayerEntity player : players) {
            if (player == minecraft.field_71439_g || player.func_82150_aj()
                    || player.func_98034_c(minecraft.field_71439_g)
                    || player.func_225608_bj_()
                    || !settings.isFriend(player.func_195047_I_())) {
                continue;
            }
            double dx = player.func_226277_ct_() - minecraft.field_71439_g.func_226277_ct_();
            double dy = player.func_226278_cu_() - minecraft.field_71439_g.func_226278_cu_();
            double dz = player.func_226281_cx_() - minecraft.field_71439_g.func_226281_cx_();
            if (Geometry.distance(dx, dy, dz) > 20.0D) {
                continue;
            }
            double angle = Geometry.relativeAngle(dx, dz, minecraft.field_71439_g.field_70177_z);
            float x = Geometry.screenX(centerX, settings.friendMarkerRadius(), angle);
            float y = Geometry.screenY(centerY, settings.friendMarkerRadius(), angle);
            // Health includes absorption. With health colouring on, ColorGradient maps it between
            // the configured low and high points and colours; otherwise the friend name colour is
            // used.
            float health = player.func_110143_aJ() + player.func_110139_bj();
            int color = settings.friendMarkerHealthColorEnabled()
                    ? ColorGradient.color(
                    health,
                    settings.healthGradientLow(),
                    settings.healthGradientHigh(),
                    settings.healthGradientLowColor(),
                    settings.healthGradientHighColor()
            )
                    : settings.friendNameColor();
            drawMarker(matrices, x, y, (float) Math.toDegrees(angle), color);
            String nameText = player.func_195047_I_() + " • " + Math.round(health) + " HP";
            minecraft.field_71466_p.func_238405_a_(
                    matrices,
                    nameText,
                    x - minecraft.field_71466_p.func_78256_a(nameText) / 2.0F,
                    y - 21.0F,
                    0xFF000000 | color
            );
        }
    }

    /**
     * Draws the flood banner 2.2 times larger, centered, at 61% of the height. Below it, the
     * reason text is drawn unscaled, 24 pixels lower.
     */
    private void drawFloodBanner(MatrixStack matrices, Minecraft minecraft) {
        String text = "ФЛУД";
        matrices.func_227860_a_();
        matrices.func_227862_a_(2.2F, 2.2F, 1.0F);
        // Width and height are in scaled units, so (x - text width) / 2 centers the text inside
        // the scaled matrix.
        float x = minecraft.func_228018_at_().func_198107_o() / 2.2F;
        float y = minecraft.func_228018_at_().func_198087_p() / 2.2F;
        minecraft.field_71466_p.func_238405_a_(
                matrices,
                text,
                (x - minecraft.field_71466_p.func_78256_a(text)) / 2.0F,
                y * 0.61F,
                0xFF3030
        );
        matrices.func_227865_b_();
        // The reason uses unscaled screen coordinates because it is drawn after the matrix is
        // popped.
        if (!alertText.isEmpty()) {
            minecraft.field_71466_p.func_238405_a_(
                    matrices,
                    alertText,
                    (minecraft.func_228018_at_().func_198107_o() - minecraft.field_71466_p.func_78256_a(alertText)) / 2.0F,
                    minecraft.func_228018_at_().func_198087_p() * 0.61F + 24.0F,
                    0xFFFF6060
            );
        }
    }

    /**
     * Draws the client name line and then the active feature labels on the chosen side. Each
     * line's colour comes from resolveColor with a progress value that runs from 0 at the first
     * label to 1 at the last.
     */
    private void drawHudLabels(MatrixStack matrices, ClientSettings settings, Minecraft minecraft) {
        int width = minecraft.func_228018_at_().func_198107_o();
        // On the right side the first line starts at 54 instead of 6.
        int y = settings.hudSide() == HorizontalSide.RIGHT ? 54 : 6;
        if (settings.hudNameEnabled() && !settings.hudNameText().isEmpty()) {
            float scale = settings.hudNameScale() / 100.0F;
            int color = resolveColor(
                    settings.hudNameColorMode(),
                    settings.hudNameColor(),
                    settings.hudNameSecondColor(),
                    settings.hudNameFlowMode(),
                    settings.hudNameRainbowSpeed(),
                    0.0F
            );
            drawHudLine(matrices, minecraft, settings.hudNameText(), y, scale, color, settings.hudSide(), width);
            // Line spacing grows with scale but never falls below 10 for the name or 9 for labels;
            // at 150% the name takes round(16.5) = 17.
            y += Math.max(10, Math.round(11.0F * scale));
        }
        if (!settings.hudFeaturesEnabled()) {
            return;
        }
        List<String> visibleLabels = getHudLabels(settings);
        float scale = settings.hudFeaturesScale() / 100.0F;
        for (int i = 0; i < visibleLabels.size(); i++) {
            // Progress is i / (n - 1); a single label gets 0.5 to avoid dividing by zero, and with
            // 5 labels the third gets 0.5.
            float progress = visibleLabels.size() <= 1 ? 0.5F : i / (float) (visibleLabels.size() - 1);
            int color = resolveColor(
                    settings.hudFeaturesColorMode(),
                    settings.hudFeaturesColor(),
                    settings.hudFeaturesSecondColor(),
                    settings.hudFeaturesFlowMode(),
                    settings.hudFeaturesRainbowSpeed(),
                    progress
            );
            drawHudLine(matrices, minecraft, visibleLabels.get(i), y, scale, color, settings.hudSide(), width);
            y += Math.max(9, Math.round(10.0F * scale));
        }
    }

    /**
     * Right-aligned text subtracts the scaled text width from the right margin; the text is drawn
     * at the origin of a translated and scaled matrix.
     */
    private void drawHudLine(MatrixStack matrices, Minecraft minecraft, String text, int y, float scale, int color, HorizontalSide side, int width) {
        float x = side == HorizontalSide.LEFT
                ? 6.0F
                : width - 6.0F - minecraft.field_71466_p.func_78256_a(text) * scale;
        matrices.func_227860_a_();
        matrices.func_227861_a_(x, y, 0.0D);
        matrices.func_227862_a_(scale, scale, 1.0F);
        minecraft.field_71466_p.func_238405_a_(matrices, text, 0.0F, 0.0F, 0xFF000000 | color);
        matrices.func_227865_b_();
    }

    /**
     * SOLID returns the first colour. Otherwise the direction turns the list progress into a value
     * from 0 to 1: FROM_CENTER gives 1 at both ends and 0 in the middle, and TO_CENTER the
     * reverse.
     */
    private int resolveColor(ColorMode mode, int first, int second, AnimationDirection direction, int speed, float progress) {
        if (mode == ColorMode.SOLID) {
            return first;
        }
        float directionalProgress;
        switch (direction) {
            case TOP_TO_BOTTOM:
                directionalProgress = 1.0F - progress;
                break;
            case FROM_CENTER:
                directionalProgress = Math.abs(progress - 0.5F) * 2.0F;
                break;
            case TO_CENTER:
                directionalProgress = 1.0F - Math.abs(progress - 0.5F) * 2.0F;
                break;
            case BOTTOM_TO_TOP:
                directionalProgress = progress;
                break;
            default:
                directionalProgress = 0.5F;
                break;
        }
        // TWO_COLOR blends the two colours at that value; every other mode falls through to the
        // animated hue.
        if (mode == ColorMode.TWO_COLOR) {
            return ColorGradient.interpolate(first, second, directionalProgress);
        }
        // Speed is clamped to 1–10 and each step shortens the hue cycle by 500 ms: speed 4 gives
        // 6200 - 2000 = 4200 ms, speed 10 gives 1200 ms.
        long cycle = Math.max(700L, 6_200L - Math.max(1, Math.min(speed, 10)) * 500L);
        float hue = (System.currentTimeMillis() % cycle) / (float) cycle - directionalProgress * 0.38F;
        // The hue is shifted back by up to 0.38 of a cycle per label and wrapped into [0, 1) with
        // floor. The alpha byte that HSBtoRGB sets is masked off so callers can add their own.
        return java.awt.Color.HSBtoRGB(hue - (float) Math.floor(hue), 0.92F, 1.0F) & 0x00FFFFFF;
    }

    private List<String> getHudLabels(ClientSettings settings) {
        return FeatureRegistry.activeLabels(settings);
    }

    /**
     * Skips binds while a screen is open, the player is absent or the browser overlay takes input,
     * and forgets held keys so a key still down afterwards does not count as new.
     */
    private void updateChatBinds(Minecraft minecraft, ClientSettings settings) {
        if (minecraft.field_71462_r != null || minecraft.field_71439_g == null || BrowserOverlay.INSTANCE.capturesInput()) {
            heldBindKeys.clear();
            return;
        }
        Set<Integer> currentlyPressed = new HashSet<>();
        long window = minecraft.func_228018_at_().func_198092_i();
        for (MacroEntry bind : settings.chatBinds()) {
            int keyCode = bind.keyCode();
            // Binds with no key, blank text or a key that is not down are ignored and do not count
            // as held.
            if (keyCode < 0 || bind.text().trim().isEmpty() || !InputMappings.func_216506_a(window, keyCode)) {
                continue;
            }
            currentlyPressed.add(keyCode);
            // A key still held from the last tick does not fire again, and neither does any key
            // during the cooldown; both cases still record the key as held.
            if (heldBindKeys.contains(keyCode) || bindCooldown > 0) {
                continue;
            }
            bindCooldown = bindCooldownTicks;
            if (bind.sendImmediately()) {
                minecraft.field_71439_g.func_71165_d(bind.text());
            } else {
                minecraft.func_147108_a(new ChatScreen(bind.text()));
            }
            // At most one bind fires per tick; a bind either sends its text or opens chat with it
            // ready to edit.
            break;
        }
        // The held set is replaced, not merged, so a released key can fire again the next time it
        // is pressed.
        heldBindKeys.clear();
        heldBindKeys.addAll(currentlyPressed);
    }

    /**
     * Empties the particle manager's particle, queue and emitter containers by reflection. A
     * missing manager or field is skipped.
     */
    private void clearParticles(Minecraft minecraft) {
        ParticleManager particles = minecraft.field_71452_i;
        if (particles == null) {
            return;
        }
        resolveParticleFields();
        clearContainers(particles, particlesField);
        clearContainers(particles, particleQueueField);
        clearContainers(particles, particleEmitterField);
    }

    /**
     * The lookup runs once; if it throws, all three fields stay null and later clears do nothing,
     * without retrying.
     */
    private void resolveParticleFields() {
        if (particleFieldsResolved) {
            return;
        }
        particleFieldsResolved = true;
        try {
            particlesField = ObfuscationReflectionHelper.findField(ParticleManager.class, "field_78876_b");
            particleQueueField = ObfuscationReflectionHelper.findField(ParticleManager.class, "field_187241_h");
            particleEmitterField = ObfuscationReflectionHelper.findField(ParticleManager.class, "field_178933_d");
        } catch (RuntimeException ignored) {
            particlesField = null;
            particleQueueField = null;
            particleEmitterField = null;
        }
    }

    /**
     * Clears the field's value if it is a Map or a Collection and ignores any other type; an
     * access error is ignored.
     */
    private void clearContainers(Object target, Field field) {
        if (field == null) {
            return;
        }
        try {
            Object value = field.get(target);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            }
        } catch (IllegalAccessException ignored) {}
    }

    /**
     * Null or blank messages are not recorded; others are stored trimmed so countRecentRepeats
     * matches regardless of surrounding spaces.
     */
    private void recordMessage(String message) {
        if (message == null || message.trim().isEmpty()) {
            return;
        }
        recentChatMessages.addLast(message.trim());
        trimRecentMessages();
    }

    /**
     * Adds a placeholder for a received line, so it takes a slot in the window.
     */
    private void recordEmptyMessage() {
        recentChatMessages.addLast("");
        trimRecentMessages();
    }

    /**
     * Drops the oldest entries until at most 12 remain.
     */
    private void trimRecentMessages() {
        while (recentChatMessages.size() > recentMessageLimit) {
            recentChatMessages.removeFirst();
        }
    }

    /**
     * Counts exact, case-sensitive matches of the trimmed message among the recent entries.
     */
    private int countRecentRepeats(String message) {
        int count = 0;
        String trimmed = message.trim();
        for (String recent : recentChatMessages) {
            if (recent.equals(trimmed)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Cancels the send and shows the banner for 40 ticks with the given reason; null becomes an
     * empty reason, which draws only the banner.
     */
    private void cancelWithAlert(ClientChatEvent event, String text) {
        event.setCanceled(true);
        alertTicks = 40;
        alertText = text == null ? "" : text;
    }

    /**
     * Without a player the message is only written back to the event for the normal send;
     * otherwise the event is canceled and the player sends the text.
     */
    private void sendMessageDirectly(ClientChatEvent event, String message) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null) {
            event.setMessage(message);
            return;
        }
        event.setCanceled(true);
        minecraft.field_71439_g.func_71165_d(message);
    }

    /**
     * Draws replacement hitboxes when updateHandRenderer chose to replace them, after putting back
     * the vanilla flag that was switched off for this frame.
     */
    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        ClientSettings settings = ConfigManager.get();
        Minecraft minecraft = Minecraft.func_71410_x();
        restoreHandRenderer(minecraft);
        if (!vanillaHandReplaced || minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }
        float partialTicks = event.getPartialTicks();
        Vector3d cameraPosition = minecraft.field_71460_t.func_215316_n().func_216785_c();
        MatrixStack matrices = event.getMatrixStack();
        matrices.func_227860_a_();
        // Shifts the matrix by the negative camera position so boxes can be drawn in world
        // coordinates.
        matrices.func_227861_a_(-cameraPosition.field_72450_a, -cameraPosition.field_72448_b, -cameraPosition.field_72449_c);
        List<PlayerEntity> hitboxes = new ArrayList<>();
        for (PlayerEntity player : minecraft.field_71441_e.func_217369_A()) {
            boolean isFriend = settings.isFriend(player.func_195047_I_());
            if (player == minecraft.field_71439_g || player.func_82150_aj()
                    || player.func_98034_c(minecraft.field_71439_g)
                    || !HitboxRenderer.enabled(settings, isFriend)) {
                continue;
            }
            hitboxes.add(player);
            AxisAlignedBB box = HitboxRenderer.interpolatedBox(player, partialTicks);
            int color = hitboxColor(settings, player, isFriend);
            // Fills are drawn for every box before any outline, and the fill is grown by 0.003 so
            // it sits just outside the player box.
            HitboxRenderer.renderFill(matrices, box.func_186662_g(0.003D), settings, isFriend, color);
        }
        // The outline pass uses the same players, grown by 0.006 so the outline sits outside the
        // fill.
        for (PlayerEntity player : hitboxes) {
            boolean isFriend = settings.isFriend(player.func_195047_I_());
            int playerColor = hitboxColor(settings, player, isFriend);
            // A health colour below zero means none was chosen, so the configured outline colour
            // is used.
            int outlineColor = playerColor >= 0 ? playerColor : HitboxRenderer.outlineColor(settings, isFriend);
            HitboxRenderer.renderOutline(
                    matrices,
                    HitboxRenderer.interpolatedBox(player, partialTicks).func_186662_g(0.006D),
                    outlineColor,
                    HitboxRenderer.lineWidth(settings, isFriend)
            );
        }
        matrices.func_227865_b_();
    }

    /**
     * Friends with friend hitboxes on use the friend health-colour option; everyone else uses the
     * general one. Without health colouring it returns -1, otherwise the health-plus-absorption
     * gradient colour.
     */
    private int hitboxColor(ClientSettings settings, PlayerEntity player, boolean isFriend) {
        boolean useHealth = isFriend && settings.friendHitboxEnabled()
                ? settings.friendHitboxHealthColorEnabled()
                : settings.hitboxHealthColorEnabled();
        if (!useHealth) {
            return -1;
        }
        return ColorGradient.color(
                player.func_110143_aJ() + player.func_110139_bj(),
                settings.healthGradientLow(),
                settings.healthGradientHigh(),
                settings.healthGradientLowColor(),
                settings.healthGradientHighColor()
        );
    }
}
