/*
 * Draws client-side world and screen effects driven by the expansion settings, all held by one
 * shared instance that Forge events feed. The end-of-tick handler updates movement, block
 * breaking, deaths, the trail, the environment motes, thunder and the ore scan, and it appends
 * timed Bursts that hold only a start time and a seed. The world-render handler then redraws every
 * live burst, along with the auras, hat, trail, motes, ore boxes and item boxes, inside one
 * overlay render state. Screen handlers draw the compass, thunder flash, menu transition and
 * colour grading, and the FOV, scroll and fog handlers reshape the view. Every vertex goes through
 * the shared matrix and buffer fields, so a batch must be opened after the right matrix is set and
 * closed before the next one opens.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.Registry;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

import ru.brivenix.screen.VisualSettingsScreen2;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * The effects of VisualSettingsScreen2's categories, of BetaSettingsScreen's jump, jump wave,
 * environment, trail, hat and hit pages, item ESP and the fog distances. As in VisualEffects, one
 * instance holds every timed effect and the handlers change its lists directly. Every style is a
 * plain drawing of lines and flat fills; timed effects are Bursts whose particles are worked out
 * from a seed each frame, so only the start time is stored.
 */
public final class VisualEffects2 {
    /**
     * The only instance. The constructor is private, so every handler and every list of effect
     * state belongs to this one object.
     */
    public static final VisualEffects2 INSTANCE = new VisualEffects2();

    /**
     * Burst kinds, stored in Burst.kind and dispatched on in drawBurst. Each kind reads its own
     * style index with its own meaning.
     */
    private static final int FRAGMENTS = 0, ECHO = 1, TOTEM = 2, DEATH = 3, STEP = 4, LANDING = 5, JUMP = 6, WAVE = 7, HIT = 8, BOLT = 9;
    /** Particle motions of the shared burst drawing. */
    private static final int SPHERE = 0, FOUNTAIN = 1, SPIRAL = 2, FALL = 3, RISE = 4, VORTEX = 5, ASH = 6;
    /** Particle shapes. */
    private static final int CROSS = 0, CUBE = 1, FLAT = 2, SHARD = 3, DIAMOND = 4;
    /** Line shapes shared by the totem, aura, jump, hat and hit styles. */
    private static final int RING = 0, RINGS = 1, HELIX = 2, WINGS = 3, HEART = 4, SUN = 5, GHOST = 6, PORTAL = 7, HALO = 8,
            WAVES = 9, AURORA = 10, CLOCK = 11, ORBITS = 12, FLAME = 13, PRISM = 14, STARBURST = 15, BUBBLE = 16, CROWN = 17, DIAMONDS = 18;

    /** The colorFor fallback of VisualSettingsScreen2, for keys that match none of its words. */
    private static final int ACCENT = 0xB45CFF;
    /**
     * Indexed by aura group in drawAuras: 0 is the local player, 1 a friend and 2 anyone else. The
     * key is also the prefix of the group's "_style" setting.
     */
    private static final String[] AURA_KEYS = {"aura_self", "aura_friends", "aura_others"};
    /**
     * Default colours per aura group, used when the group's colour setting is unset.
     */
    private static final int[] AURA_COLORS = {0x55D9FF, 0x55FF77, 0xFF5C74};
    /**
     * Indexed by landing profile, 0 to 2, as trackMovement picks it from the height fallen. Each
     * key also prefixes the profile's "_style" choice.
     */
    private static final String[] LANDING_KEYS = {"landing_low", "landing_medium", "landing_high"};
    /**
     * Default colours for the three landing profiles, in the same order as LANDING_KEYS.
     */
    private static final int[] LANDING_COLORS = {0x55D9FF, 0xFFD45C, 0xFF5C74};
    /** The totem page has no colour row, so each style keeps its own. */
    private static final int[] TOTEM_COLORS = {0x7CFF6B, 0xFFD45C, 0x55FF77, 0xFFF1B0, 0xB45CFF, 0xFF5C8A, 0xFFB547, 0xBFFFE0,
            0x55D9FF, 0x9B5CFF, 0xFFF6C8, 0x5CE1FF, 0xFFD45C, 0x66FFB8, 0x8CB8FF};
    /**
     * Indexed by thunder_style when a bolt burst is added. The burst colour comes only from here.
     */
    private static final int[] THUNDER_COLORS = {0xDDE8FF, 0xDDE8FF, 0xB45CFF, 0xFF4455, 0xFFFFFF, 0x9FD8FF, 0xDDE8FF, 0x9FE8FF, 0xB45CFF, 0xC8D8FF};
    /** Tints of COLOR_PRESETS. Index 0, "Ручной", tints nothing and leaves only the contrast. */
    private static final int[] GRADING_COLORS = {0, 0x2E8FA8, 0xFF9A3C, 0x4A8CFF, 0x808080, 0xFF2FD0, 0xFF6A3A, 0x2ECC71, 0x9B59B6, 0xD8CFC0};
    /**
     * Drawn in place of N, E, S and W on compass strip style 2, indexed by bearing / 90.
     */
    private static final String[] RUNES = {"ᚾ", "ᛖ", "ᛊ", "ᚹ"};
    /**
     * The GLFW code of the C key. onFov polls it directly every frame instead of going through a
     * key binding.
     */
    private static final int KEY_C = 67;

    /**
     * Used for burst seeds, mote spawning and the thunder roll. Per-frame particle layouts use
     * their own Random seeded from the burst, so drawing never consumes this one.
     */
    private final Random random = new Random();
    /**
     * Live timed effects in insertion order. onTick removes them by age and addBurst caps them at
     * 256, dropping the oldest first.
     */
    private final List<Burst> bursts = new ArrayList<Burst>();
    /**
     * Environment particles. updateEnvironment moves, ages, spawns and removes them once a tick,
     * and drawEnvironment only reads them.
     */
    private final List<Mote> motes = new ArrayList<Mote>();
    /**
     * Trail samples, oldest at the front, so expiry pops from the front and new points are added
     * at the back.
     */
    private final Deque<TrailPoint> trail = new ArrayDeque<TrailPoint>();
    /**
     * Parallel to oreIndexes: entry i of each describes the same block. Both are rebuilt together
     * by scanOres.
     */
    private final List<BlockPos> orePositions = new ArrayList<BlockPos>();
    /**
     * The index into SettingsStore.ORES of the block at the same position in orePositions.
     */
    private final List<Integer> oreIndexes = new ArrayList<Integer>();
    /**
     * Ids of living entities that have already produced a death burst. An id stays here until its
     * entity leaves the world, so each death bursts once.
     */
    private final Set<Integer> deadIds = new HashSet<Integer>();

    /**
     * Counts END ticks only. It drives the footstep interval, the once-a-second ore scan and the
     * phases of motes, auras and the hat.
     */
    private long tickCounter;
    /**
     * True at start and after a reset, so a takeoff is seen only on a true-to-false change and not
     * on the first tick in the world.
     */
    private boolean wasOnGround = true;
    /**
     * Consecutive ticks in the air, zeroed on the ground. Landings after fewer than two are
     * ignored.
     */
    private int airTicks;
    /**
     * Highest Y since takeoff. It is set at takeoff and raised each airborne tick, and the landing
     * profile is measured from it.
     */
    private double airPeakY;
    /**
     * The non-air block under the crosshair while attack was held last tick. If it is air on the
     * next tick, it counts as broken.
     */
    private BlockPos miningPos;
    /**
     * Start time of the thunder flash in milliseconds. drawFlash fades the flash over 400 ms from
     * this moment.
     */
    private long flashTime;
    /**
     * Peak alpha of the thunder flash, 0 to 255.
     */
    private int flashAlpha;
    /** Below 0 while no zoom is shown. */
    private double zoomFov = -1.0;
    /**
     * Target FOV while the zoom key is held. It starts halfway to the minimum on each press, moves
     * by scroll, and is clamped to [minFov, base] on each FOV event.
     */
    private double zoomLevel;
    /**
     * Whether the key was down on the previous FOV event, so a new press can be told apart from
     * holding it.
     */
    private boolean zoomHeld;
    /**
     * When the current menu transition started, in milliseconds. At 0, the age is always past any
     * duration, so nothing is drawn.
     */
    private long transitionStart;
    /**
     * Class of the last opened screen, or null for none. A transition starts only when this
     * changes.
     */
    private Class<?> lastScreenClass;

    /** The matrix and buffer of the shape being built; see begin and end. */
    private Matrix4f matrix;
    /**
     * Set by every begin and then written to by v. Only one batch can be open at a time.
     */
    private BufferBuilder buffer;

    private VisualEffects2() {
    }

    /** END phase only, so tickCounter advances once per client tick. Leaving the world drops every effect. */
    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        // START would count each tick twice, doubling the footstep rate and the ore-scan cadence.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        Minecraft mc = Minecraft.func_71410_x();
        // Outside a world every tracker would touch a null world or player, and stale bursts would
        // replay on the next join, so all state is cleared.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            resetState();
            return;
        }
        SettingsStore module = store();
        long now = System.currentTimeMillis();
        // The trackers run after tickCounter has advanced. Their new bursts have age 0, so the
        // pruning below never removes them on the tick they are added.
        trackMovement(mc.field_71439_g, module, now);
        trackBlockBreak(mc, module);
        trackDeaths(mc, module);
        updateTrail(mc.field_71439_g, module, now);
        updateEnvironment(mc.field_71439_g, module);
        updateThunder(mc, module, now);
        scanOres(mc, module);
        // Expired bursts go after the trackers have run. drawBurst also clamps t to 1, which
        // covers frames that fall between ticks.
        bursts.removeIf(burst -> now - burst.start > burst.life);
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Only the local player's own hits on living targets count; other players' attacks and
        // hits on items or other non-living entities are ignored.
        if (event.getPlayer() != mc.field_71439_g || !(event.getTarget() instanceof LivingEntity)) return;
        Entity target = event.getTarget();
        // The effect centres at half the target's height above its feet.
        Vector3d pos = target.func_213303_ch().func_72441_c(0.0, target.func_213302_cg() * 0.5, 0.0);
        SettingsStore module = store();
        // Hit echo styles 4..10 are the bundled modules ModuleTickHandler switches on.
        int echoStyle = module.choice("hit_echo_style", 0, VisualSettingsScreen2.HIT_ECHO_STYLES.length);
        // Styles 4 and up draw nothing here.
        if (module.enabled(SettingsStore.HIT_ECHO) && echoStyle < 4) {
            // The size scales by the target's width, with a floor of 0.6. At hit_echo_size 100 a
            // 0.6-wide target gives 1.0 × 0.6 = 0.6, and a 1.4-wide target gives 1.4.
            addBurst(ECHO, echoStyle, pos, visualDuration(module), module.color("hit_echo", ACCENT),
                    module.value("hit_echo_size", 100, 25, 250) / 100.0F * Math.max(0.6F, target.func_213311_cf()), visualParticles(module));
        }
        if (module.enabled(SettingsStore.BETA_HIT_EFFECTS)) {
            // Beta hit effects are independent of the hit echo, so both can fire on the same hit.
            addBurst(HIT, module.choice("beta_hit_style", 0, 4), pos, module.value("beta_hit_duration", 650, 180, 1500),
                    module.color("beta_hit_color", 0xFF5C74), module.value("beta_hit_size", 100, 30, 220) / 100.0F,
                    module.value("beta_hit_particles", 18, 4, 48));
        }
    }

    /** The totem sound has no entity, so, as in VisualEffects, the animation plays where the sound was played. */
    @SubscribeEvent
    public void onSound(PlaySoundEvent event) {
        String name = event.getName();
        Minecraft mc = Minecraft.func_71410_x();
        SettingsStore module = store();
        // The match is any sound name containing "totem" in lower case, so any sound whose name
        // has that word triggers the animation.
        if (name == null || !name.toLowerCase().contains("totem") || mc.field_71439_g == null || !module.enabled(SettingsStore.TOTEM_ANIMATIONS)) return;
        int style = module.choice("totem_style", 0, VisualSettingsScreen2.TOTEM_STYLES.length);
        // The colour comes from TOTEM_COLORS by style, and the position from the sound's own
        // coordinates.
        addBurst(TOTEM, style, new Vector3d(event.getSound().func_147649_g(), event.getSound().func_147654_h(), event.getSound().func_147651_i()), visualDuration(module), TOTEM_COLORS[style], 1.0F, visualParticles(module));
    }

    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a world or player there is nothing to draw relative to, and the auras and hat
        // would read null.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;
        SettingsStore module = store();
        MatrixStack stack = event.getMatrixStack();
        float pt = event.getPartialTicks();
        // The camera's world position. Everything below is given in world coordinates.
        Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
        stack.func_227860_a_();
        // Translating by the negative camera position lets every shape pass absolute world
        // positions to v.
        stack.func_227861_a_(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);
        // This matrix is captured once per frame after the translation. drawLabel and the screen
        // begin replace it, so any code that draws after them must take it again.
        matrix = stack.func_227866_c_().func_227870_a_();
        // The try/finally guarantees the render state is restored and the pushed matrix popped
        // even if a draw throws. Otherwise depth writes stay off and the stack is left unbalanced.
        beginOverlayRender();
        try {
            long now = System.currentTimeMillis();
            // Bursts draw first, in insertion order. Each one opens and closes its own batches.
            for (Burst burst : bursts) {
                drawBurst(burst, now, module);
            }
            if (module.enabled(SettingsStore.PLAYER_AURA)) {
                drawAuras(mc, module, pt);
            }
            // The hat is skipped in first person, where it would sit over the camera.
            if (module.enabled(SettingsStore.BETA_CHINA_HAT) && !mc.field_71474_y.func_243230_g().func_243192_a()) {
                drawHat(mc.field_71439_g, module, pt);
            }
            if (module.enabled(SettingsStore.BETA_TRAILS)) {
                drawTrail(mc.field_71439_g, module, now);
            }
            if (module.enabled(SettingsStore.BETA_ENVIRONMENT)) {
                drawEnvironment(module);
            }
            if (module.enabled(SettingsStore.ORE_GLOW)) {
                drawOres(module);
            }
            // Item ESP reads its switches from ClientSettings directly, not from the expansion
            // store like the others.
            if (ConfigManager.get().itemEspEnabled()) {
                drawItemEsp(stack, mc, ConfigManager.get(), pt);
            }
        } finally {
            endOverlayRender();
            stack.func_227865_b_();
        }
    }

    /** Pre ALL comes before the HUD, so the grading tints the world and leaves the HUD as it is. */
    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        // The check uses ALL, the whole-overlay event, and nothing else, so grading is applied
        // once per frame.
        if (event.getType() == RenderGameOverlayEvent.ElementType.ALL && store().enabled(SettingsStore.COLOR_GRADING)) {
            drawColorGrading(event.getMatrixStack(), Minecraft.func_71410_x(), store());
        }
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL post event draws, so the compass and flash are drawn once a frame on top of
        // the HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        SettingsStore module = store();
        MatrixStack stack = event.getMatrixStack();
        if (mc.field_71439_g != null && !mc.field_71474_y.field_74319_N && module.enabled(SettingsStore.WORLD_COMPASS)) {
            drawCompass(stack, mc, module);
        }
        drawFlash(stack, mc);
        // With no screen open, the transition is drawn over the HUD here. While a screen is open,
        // onScreenDraw draws it over the screen instead.
        if (mc.field_71462_r == null) {
            drawTransition(stack, mc, module);
        }
    }

    // A transition starts only when the screen's class changes: the settings pages reopen themselves on
    // every click and would otherwise flash each time.
    @SubscribeEvent
    public void onGuiOpen(GuiOpenEvent event) {
        // A null class means the screen is closing. Closing from a screen back to the game
        // therefore also counts as a change.
        Class<?> next = event.getGui() == null ? null : event.getGui().getClass();
        if (next != lastScreenClass && store().enabled(SettingsStore.MENU_TRANSITIONS)) {
            transitionStart = System.currentTimeMillis();
        }
        // The class is recorded even while transitions are off, so turning them on does not fire
        // at once for a screen already shown.
        lastScreenClass = next;
    }

    @SubscribeEvent
    public void onScreenDraw(GuiScreenEvent.DrawScreenEvent.Post event) {
        // drawTransition returns at once when transitions are off or the last one has ended.
        drawTransition(event.getMatrixStack(), Minecraft.func_71410_x(), store());
    }

    // LOW priority, so the removals' FOV reset and other changes come first and the zoom is applied to
    // what they left.
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onFov(EntityViewRenderEvent.FOVModifier event) {
        Minecraft mc = Minecraft.func_71410_x();
        SettingsStore module = store();
        if (!module.enabled(SettingsStore.INERTIAL_ZOOM)) {
            // Turning zoom off clears the animation, so turning it back on starts fresh from the
            // normal FOV.
            zoomFov = -1.0;
            zoomHeld = false;
            return;
        }
        double base = event.getFOV();
        // If the incoming FOV is already below the minimum setting, minFov equals base and the
        // zoom has no range.
        double minFov = Math.min(base, module.value("zoom_min_fov", 24, 10, 70));
        // The key is polled raw, so it zooms whatever it is bound to elsewhere. It never counts
        // while a screen is open.
        boolean held = mc.field_71462_r == null && InputMappings.func_216506_a(mc.func_228018_at_().func_198092_i(), KEY_C);
        if (held && !zoomHeld) {
            // Each press starts halfway between the normal and the minimum field of view.
            zoomLevel = (base + minFov) / 2.0;
        }
        zoomHeld = held;
        // Scrolling can push zoomLevel anywhere; this clamp keeps it in range. With base 70 and
        // minimum 24, the first press gives 47, and ten notches in would clamp to 24.
        zoomLevel = MathHelper.func_151237_a(zoomLevel, minFov, base);
        double target = held ? zoomLevel : base;
        // A negative zoomFov means idle. The animation always starts from the current normal FOV.
        if (zoomFov < 0.0) {
            zoomFov = base;
        }
        // Speed 1..20 closes 2%..40% of the gap per frame, which is the inertia.
        zoomFov += (target - zoomFov) * module.value("zoom_speed", 8, 1, 20) * 0.02;
        // Once released and within 0.05 of normal, the zoom goes idle and leaves the event's FOV
        // untouched.
        if (!held && Math.abs(zoomFov - base) < 0.05) {
            zoomFov = -1.0;
            return;
        }
        event.setFOV(zoomFov);
    }

    /** While C is held the wheel moves the zoom by 4 degrees a notch instead of the hotbar. */
    @SubscribeEvent
    public void onScroll(InputEvent.MouseScrollEvent event) {
        if (zoomHeld && store().enabled(SettingsStore.INERTIAL_ZOOM)) {
            // A positive delta lowers zoomLevel, which narrows the FOV and zooms in. The clamp
            // waits for the next FOV event.
            zoomLevel -= event.getScrollDelta() * 4.0;
            // Cancelling keeps the hotbar from moving while zooming.
            event.setCanceled(true);
        }
    }

    // The fog distances of the sky page, as percents of the render distance, scaled down by the
    // visibility. They apply while that page's fog switch ("Цвет тумана") is on. Forge posts this event
    // only for the plain linear fog, so water, lava and a cancelled FogDensity keep theirs.
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onRenderFog(EntityViewRenderEvent.RenderFogEvent event) {
        if (!ConfigManager.get().fogColorEnabled()) return;
        SettingsStore module = store();
        float far = event.getFarPlaneDistance();
        float visibility = module.value("fog_visibility", 100, 0, 100) / 100.0F;
        // With a far plane of 192, fog_start 15 and visibility 100, start is 28.8 and end is 192.
        // At visibility 50 they halve to 14.4 and 96.
        float start = far * module.value("fog_start", 15, 0, 100) / 100.0F * visibility;
        float end = far * module.value("fog_end", 100, 10, 300) / 100.0F * visibility;
        // min and max keep start at or below end. End is kept at least 1 past start, so visibility
        // 0 gives fog from 0 to 1.
        RenderSystem.fogStart(Math.min(start, end));
        RenderSystem.fogEnd(Math.max(end, start + 1.0F));
    }

    // ===== Mechanics =====

    // Takeoff starts the jump impulse and the jump wave. Landing after two or more airborne ticks picks
    // the landing profile by the height fallen from the highest point.
    private void trackMovement(ClientPlayerEntity player, SettingsStore module, long now) {
        // Ground state from last tick is in wasOnGround. Comparing the two finds the takeoff and
        // landing edges.
        boolean onGround = player.func_233570_aj_();
        Vector3d pos = player.func_213303_ch();
        if (wasOnGround && !onGround) {
            airPeakY = pos.field_72448_b;
            // Only an upward motion above 0.02 counts as a jump. Walking off an edge starts the
            // air time and peak tracking, but without the jump effects.
            if (player.func_213322_ci().field_72448_b > 0.02) {
                if (module.enabled(SettingsStore.BETA_JUMP_VISUALS)) {
                    addBurst(JUMP, module.choice("beta_jump_style", 0, 4), pos, module.value("beta_jump_duration", 900, 300, 1800),
                            module.color("beta_jump_color", 0xFF315B), module.value("beta_jump_size", 110, 40, 240) / 100.0F, 0);
                }
                if (module.enabled(SettingsStore.BETA_JUMP_WAVE)) {
                    addBurst(WAVE, module.choice("beta_jump_wave_style", 0, 4), pos, module.value("beta_jump_wave_duration", 1400, 200, 5000),
                            module.color("beta_jump_wave_color", 0x62D8FF), 1.0F, 0);
                }
            }
        }
        if (!onGround) {
            // Falling first from a ledge keeps the takeoff Y as the peak. A jump raises it to the
            // top of the arc.
            airPeakY = Math.max(airPeakY, pos.field_72448_b);
        }
        // Requiring two airborne ticks ignores one-tick ground flicker, such as on stairs.
        if (!wasOnGround && onGround && airTicks >= 2 && module.enabled(SettingsStore.LANDING_EFFECTS)) {
            double fallen = airPeakY - pos.field_72448_b;
            // With the defaults 11 and 5, a fall of 7 blocks gives profile 1 and a fall of 12
            // gives profile 2. The high threshold is tested first.
            int profile = fallen >= module.value("landing_high_height", 11, 6, 30) ? 2 : fallen >= module.value("landing_medium_height", 5, 2, 12) ? 1 : 0;
            String key = LANDING_KEYS[profile];
            // Each profile has its own switch, so a landing can fall into a profile that is turned
            // off and draw nothing.
            if (module.enabled(key)) {
                // Higher profiles spread wider; the power slider scales all three.
                float size = module.value("landing_power", 100, 25, 250) / 100.0F * (1.0F + profile * 0.6F);
                // The landing point is lifted 0.02 so flat fills do not fight the ground. Life is
                // 900, 1200 or 1500 ms by profile.
                addBurst(LANDING, module.choice(key + "_style", 0, VisualSettingsScreen2.MOVEMENT_STYLES.length), pos.func_72441_c(0.0, 0.02, 0.0),
                        900L + profile * 300L, module.color(key, LANDING_COLORS[profile]), size, 0);
            }
        }
        Vector3d motion = player.func_213322_ci();
        // The squared horizontal speed must exceed 1e-4, that is 0.01 blocks a tick. Vertical
        // motion is ignored.
        boolean moving = motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c > 1.0E-4;
        // A step is added on every tick that tickCounter is a multiple of the interval: interval 4
        // gives five steps a second while walking.
        if (module.enabled(SettingsStore.FOOTSTEPS) && onGround && moving && tickCounter % module.value("footstep_interval", 4, 1, 12) == 0) {
            addBurst(STEP, module.choice("footstep_style", 0, VisualSettingsScreen2.FOOTSTEP_STYLES.length), pos,
                    module.value("footstep_lifetime", 28, 6, 80) * 50L, module.color("footstep", ACCENT), 1.0F, 0);
        }
        // These updates come last, so every check above sees the previous tick's values.
        airTicks = onGround ? 0 : airTicks + 1;
        wasOnGround = onGround;
    }

    /** A block the player was hitting last tick that is air now was broken. */
    private void trackBlockBreak(Minecraft mc, SettingsStore module) {
        // The check uses last tick's miningPos before it is replaced. A block that turned to air
        // since then was broken, whether by the player or by anything else.
        if (miningPos != null && mc.field_71441_e.func_180495_p(miningPos).func_196958_f() && module.enabled(SettingsStore.BREAK_FRAGMENTS)) {
            addBurst(FRAGMENTS, module.choice("fragment_style", 0, VisualSettingsScreen2.FRAGMENT_STYLES.length),
                    new Vector3d(miningPos.func_177958_n() + 0.5, miningPos.func_177956_o() + 0.5, miningPos.func_177952_p() + 0.5),
                    visualDuration(module), ACCENT, 1.0F, visualParticles(module));
        }
        // Cleared every tick, so a block counts only if attack was held on it on the tick just
        // before.
        miningPos = null;
        // Requires the crosshair to rest on a block while the attack key is down.
        if (mc.field_71476_x instanceof BlockRayTraceResult && mc.field_71474_y.field_74312_F.func_151470_d()) {
            BlockPos pos = ((BlockRayTraceResult) mc.field_71476_x).func_216350_a();
            // Air under the crosshair is never stored, so the check above cannot fire on a block
            // that was already empty.
            if (!mc.field_71441_e.func_180495_p(pos).func_196958_f()) {
                miningPos = pos;
            }
        }
    }

    /** Client-side, a mob is dying once its health reaches 0; each id bursts once. */
    private void trackDeaths(Minecraft mc, SettingsStore module) {
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            // A death needs health at or below zero on a living entity other than the local
            // player.
            if (entity instanceof LivingEntity && entity != mc.field_71439_g && ((LivingEntity) entity).func_110143_aJ() <= 0.0F
                    && deadIds.add(entity.func_145782_y()) && module.enabled(SettingsStore.MOB_DEATH)) {
                addBurst(DEATH, module.choice("death_style", 0, VisualSettingsScreen2.DEATH_STYLES.length),
                        entity.func_213303_ch().func_72441_c(0.0, entity.func_213302_cg() * 0.5, 0.0), visualDuration(module),
                        module.color("death", ACCENT), Math.max(0.6F, entity.func_213302_cg() * 0.6F), visualParticles(module));
            }
        }
        // Ids leave the set only when the world no longer has that entity. This bounds the set and
        // lets a reused id burst again.
        deadIds.removeIf(id -> mc.field_71441_e.func_73045_a(id) == null);
    }

    private void updateTrail(ClientPlayerEntity player, SettingsStore module, long now) {
        if (!module.enabled(SettingsStore.BETA_TRAILS)) {
            // Clearing on disable means an old trail does not reappear when trails are turned back
            // on.
            trail.clear();
            return;
        }
        Vector3d pos = player.func_213303_ch();
        // A point every 0.05 blocks of movement; standing still adds none.
        if (trail.isEmpty() || trail.getLast().position.func_72436_e(pos) > 0.0025) {
            trail.addLast(new TrailPoint(pos, now));
        }
        long life = module.value("beta_trail_duration", 850, 200, 2200);
        // Points are in time order, so expiry stops at the first one still young enough.
        while (!trail.isEmpty() && now - trail.getFirst().time > life) {
            trail.removeFirst();
        }
    }

    // Petals fall, hearts rise and fireflies wander, all within the radius around the player. The mixed
    // style gives each mote one of the three kinds.
    private void updateEnvironment(ClientPlayerEntity player, SettingsStore module) {
        if (!module.enabled(SettingsStore.BETA_ENVIRONMENT)) {
            // Motes are dropped while off, and fresh ones are spawned when the environment is
            // turned on again.
            motes.clear();
            return;
        }
        int style = module.choice("beta_environment_style", 0, 4);
        int density = module.value("beta_environment_density", 24, 4, 64);
        double radius = module.value("beta_environment_radius", 9, 3, 18);
        double speed = module.value("beta_environment_speed", 80, 20, 180) / 100.0;
        Vector3d center = player.func_213303_ch();
        // The predicate also ages each mote by one tick. It removes motes past their life, motes
        // of another kind after a style change, and motes more than one block beyond the radius as
        // the player moves.
        motes.removeIf(mote -> ++mote.age > mote.life || (style != 3 && mote.kind != style)
                || Math.hypot(mote.position.field_72450_a - center.field_72450_a, mote.position.field_72449_c - center.field_72449_c) > radius + 1.0);
        // If density was lowered, the newest motes are trimmed from the end.
        while (motes.size() > density) {
            motes.remove(motes.size() - 1);
        }
        while (motes.size() < density) {
            // Style 3 is the mixed one. Any other style is also the mote kind.
            int kind = style == 3 ? random.nextInt(3) : style;
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The square root spreads spawns evenly over the disc's area instead of crowding the
            // centre.
            double dist = Math.sqrt(random.nextDouble()) * radius;
            // Petals spawn 3 to 5 blocks up to fall, hearts 0 to 1 up to rise, and fireflies 0.4
            // to 2.9 up to wander.
            double y = kind == 0 ? 3.0 + random.nextDouble() * 2.0 : kind == 1 ? random.nextDouble() : 0.4 + random.nextDouble() * 2.5;
            // Life is 80 to 159 ticks. The seed offsets each mote's sway phase so they do not move
            // in step.
            motes.add(new Mote(center.func_72441_c(Math.cos(angle) * dist, y, Math.sin(angle) * dist), kind, 80 + random.nextInt(80), random.nextInt(1000)));
        }
        for (Mote mote : motes) {
            double phase = (tickCounter + mote.seed) * 0.1;
            // Per tick at speed 1, petals drop 0.03 and hearts rise 0.02. Fireflies bob by up to
            // 0.01.
            double dy = mote.kind == 0 ? -0.03 : mote.kind == 1 ? 0.02 : Math.sin(phase * 0.7) * 0.01;
            double sway = mote.kind == 2 ? 0.02 : 0.012;
            mote.position = mote.position.func_72441_c(Math.sin(phase) * sway * speed, dy * speed, Math.cos(phase * 1.3) * sway * speed);
        }
    }

    // During a thunderstorm a bolt strikes 16..48 blocks away; frequency 6 gives about one every five
    // seconds. Style 4 is the flash alone.
    private void updateThunder(Minecraft mc, SettingsStore module, long now) {
        // The chance is frequency × 2 in 1200 per tick while thunder strength is above zero.
        // Frequency 1 gives 2 in 1200, about one bolt a minute.
        if (!module.enabled(SettingsStore.CUSTOM_THUNDER) || mc.field_71441_e.func_72819_i(1.0F) <= 0.0F
                || random.nextInt(1200) >= module.value("thunder_frequency", 6, 1, 20) * 2) {
            return;
        }
        int style = module.choice("thunder_style", 0, VisualSettingsScreen2.THUNDER_STYLES.length);
        int brightness = module.value("thunder_brightness", 180, 10, 255);
        flashTime = now;
        // The flash-only style gets the full brightness. A bolt's flash is a third of it, since
        // the bolt itself is also drawn.
        flashAlpha = style == 4 ? brightness : brightness / 3;
        if (style != 4) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist = 16.0 + random.nextDouble() * 32.0;
            addBurst(BOLT, style, mc.field_71439_g.func_213303_ch().func_72441_c(Math.cos(angle) * dist, 0.0, Math.sin(angle) * dist),
                    style == 5 ? 900L : 600L, THUNDER_COLORS[style], brightness / 255.0F, 0);
        }
    }

    /** Once a second, the enabled ores within the radius are collected by their registry name, at most 512 of them. */
    private void scanOres(Minecraft mc, SettingsStore module) {
        if (!module.enabled(SettingsStore.ORE_GLOW)) {
            orePositions.clear();
            oreIndexes.clear();
            return;
        }
        // This runs on ticks 1, 21, 41 and so on. Since onTick advances the counter first, the
        // first tick after start scans at once.
        if (tickCounter % 20 != 1) return;
        orePositions.clear();
        oreIndexes.clear();
        // The scan is a full cube: the default radius of 10 reads 21³ = 9261 block states per
        // scan.
        int radius = module.value("ore_radius", 10, 4, 24);
        BlockPos center = mc.field_71439_g.func_233580_cy_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                // The 512 cap stops only the innermost loop. The outer loops keep running but add
                // nothing more.
                for (int dz = -radius; dz <= radius && orePositions.size() < 512; dz++) {
                    BlockPos pos = center.func_177982_a(dx, dy, dz);
                    BlockState state = mc.field_71441_e.func_180495_p(pos);
                    // Air is skipped before the registry lookup.
                    int ore = state.func_196958_f() ? -1 : oreIndex(state);
                    // Both the ore match and that ore's own switch are required.
                    if (ore >= 0 && module.oreEnabled(ore)) {
                        orePositions.add(pos);
                        oreIndexes.add(ore);
                    }
                }
            }
        }
    }

    // ===== World drawing =====

    private void drawBurst(Burst b, long now, SettingsStore module) {
        // t is progress from 0 to 1. The clamp covers frames drawn after the life has ended but
        // before the next tick prunes the burst.
        float t = MathHelper.func_76131_a((now - b.start) / (float) b.life, 0.0F, 1.0F);
        // Alpha fades linearly from 220 to 0 over the life.
        int alpha = Math.round(220.0F * (1.0F - t));
        // The phase advances π radians a second from the burst's start, so shapes turn half a
        // circle per second.
        double ph = (now - b.start) / 1000.0 * Math.PI;
        switch (b.kind) {
            case FRAGMENTS: {
                // Indexed by fragment style: motion and shape are looked up in parallel, and style
                // 4 also fills its cubes.
                int[] motion = {SPHERE, FOUNTAIN, FOUNTAIN, SPIRAL, FOUNTAIN, SPHERE, FALL, SPHERE};
                int[] shape = {SHARD, CUBE, FLAT, CROSS, CUBE, CROSS, CROSS, CROSS};
                // Count is divided by 6 with a floor of 4: visual_particles 90 gives 15 fragments.
                particles(b, t, alpha, Math.max(4, b.count / 6), motion[b.style], shape[b.style], 1.2, 0.08, b.style == 4, false);
                if (b.style == 5 || b.style == 7) {
                    lines(2.0F);
                    // Styles 5 and 7 add a ring or starburst just below the block centre that
                    // grows from 0.3 to 2.1.
                    shape(b.style == 5 ? RING : STARBURST, b.pos.func_72441_c(0.0, -0.45, 0.0), 0.3 + t * 1.8, 0.0, ph, 12, b.color, alpha);
                    end();
                }
                break;
            }
            case ECHO: {
                lines(2.0F);
                // The radius grows from 0.4 to 1.3 times the size.
                double r = b.size * (0.4 + t * 0.9);
                if (b.style == 3) {
                    // Style 3 draws flames that rise a block over the life, with one flame per 9
                    // particles, at least 4.
                    shape(FLAME, b.pos.func_72441_c(0.0, -0.5 + t, 0.0), b.size * 0.6, 0.6, ph, Math.max(4, b.count / 9), b.color, alpha);
                } else {
                    // Style 2 draws waves of fixed radius that pass t as their progress. Styles 0
                    // and 1 draw a growing ring.
                    shape(b.style == 2 ? WAVES : RING, b.pos, b.style == 2 ? b.size * 1.3 : r, t, ph, 48, b.color, alpha);
                    if (b.style == 1) {
                        // Style 1 adds a smaller ring a quarter block up that turns the opposite
                        // way.
                        shape(RING, b.pos.func_72441_c(0.0, 0.25, 0.0), r * 0.7, 0.0, -ph, 48, b.color, alpha);
                    }
                }
                end();
                break;
            }
            case TOTEM:
                drawTotem(b, t, alpha, ph);
                break;
            case DEATH: {
                // Death styles index these arrays. Style 2 also draws a ghost.
                int[] motion = {RISE, ASH, RISE, SPHERE, VORTEX, SPHERE};
                int[] shape = {FLAT, CROSS, CROSS, CUBE, CROSS, DIAMOND};
                if (b.style == 2) {
                    lines(2.0F);
                    // The ghost rises two blocks over the life.
                    shape(GHOST, b.pos.func_72441_c(0.0, t * 2.0, 0.0), b.size * 0.5, 0.0, ph, 0, b.color, alpha);
                    end();
                }
                // Style 5 joins its diamonds into a chain.
                particles(b, t, alpha, Math.max(4, b.count / 6), motion[b.style], shape[b.style], b.size * 1.4, 0.07, false, b.style == 5);
                break;
            }
            case STEP:
                drawFootstep(b, alpha);
                break;
            case LANDING:
                drawLanding(b, t, alpha);
                break;
            case JUMP: {
                lines(2.5F);
                double r = b.size * (0.5 + t * 0.8);
                // Jump styles 0 to 3 map to rings, flames, helix and wings. The h argument grows
                // from 0.4 to 1.8 over the life.
                int[] shapes = {RINGS, FLAME, HELIX, WINGS};
                // Wings sit a block up and turn slowly. The other styles lie just above the
                // takeoff point.
                shape(shapes[b.style], b.pos.func_72441_c(0.0, b.style == 3 ? 1.0 : 0.05, 0.0), r, 0.4 + t * 1.4, b.style == 3 ? ph * 0.3 : ph, 24, b.color, alpha);
                end();
                break;
            }
            case WAVE:
                // The wave does its own timing from the settings instead of using t and alpha.
                drawJumpWave(b, now, module);
                break;
            case HIT: {
                double r = b.size * (0.3 + t * 0.7);
                // STARBURST seeds its Random from the count, so the rays keep one direction set
                // for the whole burst.
                if (b.style == 0 || b.style == 3) {
                    lines(2.0F);
                    shape(STARBURST, b.pos, r, 0.0, ph, b.count, b.color, alpha);
                    end();
                }
                if (b.style == 1) {
                    lines(2.0F);
                    shape(BUBBLE, b.pos, r, 0.0, ph, 32, b.color, alpha);
                    end();
                }
                // Styles 2 and 3 scatter diamonds. Style 3 draws both the starburst and the
                // diamonds.
                if (b.style >= 2) {
                    particles(b, t, alpha, b.count, SPHERE, DIAMOND, b.size * 1.2, 0.06, false, false);
                }
                break;
            }
            case BOLT:
                drawBolt(b, t, ph);
                break;
            default:
                break;
        }
    }

    private void drawTotem(Burst b, float t, int alpha, double ph) {
        // Shapes centre a block above the sound position.
        Vector3d c = b.pos.func_72441_c(0.0, 1.0, 0.0);
        double r = 0.4 + t * 1.2;
        // One particle for each 6 of visual_particles, at least 4. Line shapes take at least 6 as
        // their count.
        int n = Math.max(4, b.count / 6);
        switch (b.style) {
            case 0:
                particles(b, t, alpha, n, FOUNTAIN, CROSS, 1.6, 0.08, false, false);
                return;
            case 1:
                particles(b, t, alpha, n, SPHERE, DIAMOND, 2.0, 0.08, false, false);
                return;
            case 2:
                particles(b, t, alpha, n, SPIRAL, CROSS, 1.4, 0.06, false, false);
                return;
            case 8:
                particles(b, t, alpha, n, VORTEX, CUBE, 1.6, 0.08, false, false);
                return;
            case 12:
                particles(b, t, alpha, n, SPHERE, FLAT, 1.8, 0.1, true, false);
                return;
            default:
                break;
        }
        // Indexed by totem style. The zero entries belong to the particle styles, which return
        // above and never reach this array.
        int[] shapes = {0, 0, 0, WINGS, DIAMONDS, HEART, SUN, GHOST, 0, PORTAL, HALO, WAVES, 0, AURORA, CLOCK};
        // Style 7, the ghost, rises 1.5 blocks over the life. Style 10, the halo, floats 1.2
        // higher, and style 11, the waves, lies at the sound position.
        Vector3d at = b.style == 7 ? c.func_72441_c(0.0, t * 1.5, 0.0) : b.style == 10 ? c.func_72441_c(0.0, 1.2, 0.0) : b.style == 11 ? b.pos : c;
        lines(2.0F);
        // The halo keeps a fixed 0.45 radius and the waves 1.6. The rest grow from 0.4 to 1.6.
        shape(shapes[b.style], at, b.style == 10 ? 0.45 : b.style == 11 ? 1.6 : r, t, ph, Math.max(6, n), b.color, alpha);
        end();
    }

    /** The first two styles outline (and fill) the top of the block stepped on; the others lie at the feet. */
    private void drawFootstep(Burst b, int alpha) {
        Vector3d p = b.pos.func_72441_c(0.0, 0.02, 0.0);
        if (b.style <= 1) {
            double x = Math.floor(b.pos.field_72450_a);
            // The top face of the block below the feet is lifted 0.005 so it does not fight that
            // face: feet at y 64.0 give floor(63.95) + 1.005 = 64.005.
            double y = Math.floor(b.pos.field_72448_b - 0.05) + 1.005;
            double z = Math.floor(b.pos.field_72449_c);
            // The box has zero height, so boxFill draws only its bottom quad and boxLines draws
            // the square outline.
            AxisAlignedBB top = new AxisAlignedBB(x, y, z, x + 1.0, y, z + 1.0);
            if (b.style == 1) {
                fills();
                // The fill is a third as bright as the outline.
                boxFill(top, b.color, alpha / 3);
                end();
            }
            lines(2.0F);
            boxLines(top, b.color, alpha);
            end();
            return;
        }
        lines(2.0F);
        if (b.style == 2) {
            // A rune: a square on its corner with its two diagonals.
            shape(RING, p, 0.28, 0.0, 0.0, 4, b.color, alpha);
            seg(p.func_72441_c(-0.28, 0.0, 0.0), p.func_72441_c(0.28, 0.0, 0.0), b.color, alpha);
            seg(p.func_72441_c(0.0, 0.0, -0.28), p.func_72441_c(0.0, 0.0, 0.28), b.color, alpha);
        } else {
            shape(RING, p, 0.25, 0.0, 0.0, 24, b.color, alpha);
        }
        end();
    }

    /** The eight movement styles of the landing profiles, spreading from the landing point. */
    private void drawLanding(Burst b, float t, int alpha) {
        // The radius spreads from 0.4 to 2.6 times the size over the life.
        double r = b.size * (0.4 + t * 2.2);
        Vector3d c = b.pos;
        switch (b.style) {
            case 1:
            case 4: {
                // Block tops of the band just inside the spreading ring.
                if (b.style == 4) fills(); else lines(2.0F);
                // Every block offset within the rounded-up radius is tested. Only those whose
                // distance falls within the 1.2-wide band behind the ring's front are drawn.
                int reach = (int) Math.ceil(r);
                for (int dx = -reach; dx <= reach; dx++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        double d = Math.hypot(dx, dz);
                        if (d > r || d < r - 1.2) continue;
                        double x = Math.floor(c.field_72450_a) + dx;
                        double z = Math.floor(c.field_72449_c) + dz;
                        // The block tops are drawn at the landing height, not snapped to the block
                        // grid vertically.
                        AxisAlignedBB top = new AxisAlignedBB(x, c.field_72448_b, z, x + 1.0, c.field_72448_b, z + 1.0);
                        if (b.style == 4) boxFill(top, b.color, alpha / 2); else boxLines(top, b.color, alpha);
                    }
                }
                end();
                break;
            }
            case 2: {
                // A grid of block lines clipped to the circle.
                lines(1.5F);
                for (int i = (int) -Math.ceil(r); i <= Math.ceil(r); i++) {
                    // Each grid line is a chord of the circle. With r = 2.5 and i = 2, half is
                    // sqrt(6.25 − 4) = 1.5.
                    double half = Math.sqrt(Math.max(0.0, r * r - i * i));
                    seg(c.func_72441_c(i, 0.0, -half), c.func_72441_c(i, 0.0, half), b.color, alpha);
                    seg(c.func_72441_c(-half, 0.0, i), c.func_72441_c(half, 0.0, i), b.color, alpha);
                }
                end();
                break;
            }
            case 3: {
                // Hexagons of radius 0.5 in offset rows.
                lines(1.5F);
                for (int row = -6; row <= 6; row++) {
                    for (int col = -6; col <= 6; col++) {
                        // 0.87 is the width of a hexagon of radius 0.5, about √3 × 0.5. Odd rows
                        // shift by half that, and rows sit 0.75 apart.
                        Vector3d cell = c.func_72441_c(col * 0.87 + (row % 2) * 0.435, 0.0, row * 0.75);
                        double d = Math.hypot(cell.field_72450_a - c.field_72450_a, cell.field_72449_c - c.field_72449_c);
                        // Only cells whose centres lie in a 1.5-wide band behind the front are
                        // drawn. The π/6 phase stands the hexagons on a point.
                        if (d <= r && d >= r - 1.5) shape(RING, cell, 0.5, 0.0, Math.PI / 6.0, 6, b.color, alpha);
                    }
                }
                end();
                break;
            }
            case 5: {
                // The scanner rises as a column of rings.
                lines(2.0F);
                for (int i = 0; i < 4; i++) {
                    // Four rings 0.2 apart rise 2.5 blocks over the life. Each lower ring is a
                    // quarter dimmer than the one above.
                    shape(RING, c.func_72441_c(0.0, t * 2.5 - i * 0.2, 0.0), b.size * 1.2, 0.0, 0.0, 48, b.color, alpha * (4 - i) / 4);
                }
                end();
                break;
            }
            case 7:
                fills();
                // A filled disc from the centre at half alpha out to a sixth at the edge.
                band(c, 0.0, r, b.color, alpha / 2, alpha / 6, 48);
                end();
                break;
            default:
                lines(2.0F);
                // Styles 0 and 6 fall here, and style 6 adds an inner ring at 65%.
                shape(RING, c, r, 0.0, 0.0, 64, b.color, alpha);
                if (b.style == 6) shape(RING, c, r * 0.65, 0.0, 0.0, 64, b.color, alpha);
                end();
                break;
        }
    }

    // The wave spreads at 12 blocks a second at speed 100% up to its range, fading over its duration.
    // Hardness is how much weaker the inner edge of a fill is than its front.
    private void drawJumpWave(Burst b, long now, SettingsStore module) {
        double seconds = (now - b.start) / 1000.0;
        // At speed 70 the front is 12 × 0.7 = 8.4 blocks out after one second, and it stops
        // growing at the radius setting of 18.
        double r = Math.min(module.value("beta_jump_wave_radius", 18, 1, 100), seconds * 12.0 * module.value("beta_jump_wave_speed", 70, 1, 200) / 100.0);
        double width = module.value("beta_jump_wave_width", 2, 1, 8);
        // Between the end of the life and the next tick's pruning this can go negative. v clamps
        // it to 0.
        int alpha = Math.round(module.value("beta_jump_wave_alpha", 150, 10, 255) * (1.0F - (now - b.start) / (float) b.life));
        // The inner edge keeps 1 − hardness of the front alpha. Alpha 150 at hardness 50 gives 75.
        int inner = Math.round(alpha * (1.0F - module.value("beta_jump_wave_fill_hardness", 65, 1, 100) / 100.0F));
        // The height setting is in hundredths of a block, plus 0.02 above the ground: 3 gives
        // 0.05.
        Vector3d c = b.pos.func_72441_c(0.0, module.value("beta_jump_wave_height", 3, 0, 30) / 100.0 + 0.02, 0.0);
        // Larger rings get more segments, six per block of radius, from 24 up to 120.
        int segments = 24 + (int) Math.min(96, r * 6.0);
        if (b.style == 0) {
            lines(2.0F);
            shape(RING, c, r, 0.0, 0.0, segments, b.color, alpha);
            shape(RING, c, Math.max(0.0, r - width), 0.0, 0.0, segments, b.color, alpha);
            end();
            return;
        }
        fills();
        // Style 2 fills the whole disc. Styles 1 and 3 fill only a band of the width setting
        // behind the front.
        band(c, b.style == 2 ? 0.0 : Math.max(0.0, r - width), r, b.color, inner, alpha, segments);
        if (b.style == 3) {
            // Style 3 adds a second band at 60% of the radius.
            band(c, Math.max(0.0, r * 0.6 - width), r * 0.6, b.color, inner, alpha, segments);
        }
        end();
    }

    // A jagged bolt from 40 blocks up to the ground, from the burst's seed. The chain shows its strokes
    // one after another; the front is a row of five.
    private void drawBolt(Burst b, float t, double ph) {
        // The size field holds brightness / 255, so the bolt's peak alpha follows the brightness
        // setting.
        int alpha = Math.round(255.0F * b.size * (1.0F - t));
        lines(b.style == 3 ? 3.0F : 2.5F);
        // A fresh Random from the burst seed gives the same jagged path on every frame.
        Random rand = new Random(b.seed);
        if (b.style == 7) {
            shape(BUBBLE, b.pos.func_72441_c(0.0, 1.5 + t, 0.0), 0.6, 0.0, ph, 24, b.color, alpha);
        } else if (b.style == 6) {
            // Style 6 runs sideways 40 blocks at 30 up, centred over the strike point.
            zigzag(rand, b.pos.func_72441_c(-20.0, 30.0, 0.0), new Vector3d(40.0, 0.0, 0.0), 16, b.color, alpha);
        } else {
            // Style 9 draws five strokes. Style 5 adds a stroke as t passes 0.25 and 0.5, up to
            // three; the others draw one.
            int strokes = b.style == 9 ? 5 : b.style == 5 ? Math.min(3, 1 + (int) (t * 4.0F)) : 1;
            for (int i = 0; i < strokes; i++) {
                // Style 9 strokes sit 6 blocks apart from −12 to +12. The others step 4 blocks
                // along x.
                Vector3d ground = b.pos.func_72441_c(b.style == 9 ? (i - 2) * 6.0 : i * 4.0, 0.0, 0.0);
                List<Vector3d> path = zigzag(rand, ground.func_72441_c(0.0, 40.0, 0.0), new Vector3d(0.0, -40.0, 0.0), 12, b.color, alpha);
                if (b.style == 1) {
                    // Style 1 forks two short branches from path points 3 and 6, at half alpha.
                    // They come from the same Random, so they stay fixed between frames too.
                    for (int k = 3; k < 9; k += 3) {
                        zigzag(rand, path.get(k), new Vector3d(rand.nextDouble() * 10.0 - 5.0, -8.0, rand.nextDouble() * 10.0 - 5.0), 4, b.color, alpha / 2);
                    }
                }
            }
            if (b.style == 8) {
                shape(DIAMONDS, b.pos.func_72441_c(0.0, 0.1, 0.0), 2.5, 0.0, ph, 8, b.color, alpha);
                shape(RING, b.pos.func_72441_c(0.0, 0.1, 0.0), 2.5, 0.0, 0.0, 48, b.color, alpha);
            }
        }
        end();
    }

    private List<Vector3d> zigzag(Random rand, Vector3d from, Vector3d span, int steps, int color, int alpha) {
        List<Vector3d> path = new ArrayList<Vector3d>();
        Vector3d last = from;
        path.add(last);
        for (int i = 1; i <= steps; i++) {
            // The final point gets no jitter, so the zigzag ends exactly at from + span.
            double jitter = i == steps ? 0.0 : 1.6;
            Vector3d next = from.func_178787_e(span.func_186678_a(i / (double) steps)).func_72441_c(
                    (rand.nextDouble() - 0.5) * jitter * 2.0, span.field_72448_b == 0.0 ? (rand.nextDouble() - 0.5) * jitter * 2.0 : 0.0, (rand.nextDouble() - 0.5) * jitter * 2.0);
            seg(last, next, color, alpha);
            path.add(next);
            last = next;
        }
        return path;
    }

    // Self, friends and the rest each have a switch, a style and a colour; radius, density and speed
    // are shared. "Живой таргет" uses its own size, speed and particle count.
    private void drawAuras(Minecraft mc, SettingsStore module, float pt) {
        double radius = module.value("aura_radius", 100, 40, 260) / 100.0;
        int density = module.value("aura_density", 20, 4, 64);
        // Time in ticks, with the partial tick added for smooth motion between ticks.
        double time = tickCounter + pt;
        double speed = module.value("aura_speed", 5, 1, 10) * 0.02;
        ClientSettings settings = ConfigManager.get();
        lines(2.0F);
        for (PlayerEntity player : mc.field_71441_e.func_217369_A()) {
            // Friendship is checked by the player's displayed name against ClientSettings.
            int group = player == mc.field_71439_g ? 0 : settings.isFriend(player.func_200200_C_().getString()) ? 1 : 2;
            if (!module.enabled(AURA_KEYS[group])) continue;
            int style = module.choice(AURA_KEYS[group] + "_style", 0, VisualSettingsScreen2.AURA_STYLES.length);
            int color = module.color(AURA_KEYS[group], AURA_COLORS[group]);
            Vector3d feet = VisualEffects.interpolated(player, pt);
            double h = player.func_213302_cg();
            // The radius scales with the player's width plus 0.3: at aura_radius 100 a 0.6-wide
            // player gets 0.9.
            double r = radius * (player.func_213311_cf() + 0.3);
            // At speed 5 the phase turns 0.1π per tick, one full circle a second.
            double ph = time * speed * Math.PI;
            switch (style) {
                case 0: shape(RING, feet.func_72441_c(0.0, h * 0.5, 0.0), r, 0.0, ph, density * 2, color, 200); break;
                case 1: shape(HELIX, feet, r, h, ph, density, color, 200); break;
                case 2: shape(ORBITS, feet.func_72441_c(0.0, h * 0.5, 0.0), r, 0.0, ph, density * 2, color, 180); break;
                case 3: shape(FLAME, feet, r, h * 0.5, ph * 3.0, density, color, 180); break;
                case 4: {
                    Random rand = new Random(player.func_145782_y());
                    for (int i = 0; i < density; i++) {
                        double a = rand.nextDouble() * Math.PI * 2.0 + ph * 0.5;
                        // Each cross climbs at one of three speeds and wraps back to the feet with
                        // the modulo, so the column keeps moving upward.
                        double y = (rand.nextDouble() * h + time * 0.02 * (1 + i % 3)) % h;
                        mark(CROSS, feet.func_72441_c(Math.cos(a) * r, y, Math.sin(a) * r), 0.05, null, color, 200);
                    }
                    break;
                }
                // The wings turn with the player's yaw, so they stay on the player's back.
                case 5: shape(WINGS, feet.func_72441_c(0.0, h * 0.7, 0.0), r * 1.3, 0.0, Math.toRadians(-player.field_70177_z), density, color, 180); break;
                case 6: shape(PRISM, feet, r, h, ph, 3, color, 200); break;
                case 7: {
                    // k repeats from 0 to 1. The ring widens from 0.3 to 1.5 times the radius and
                    // fades out before restarting.
                    double k = (time * speed * 0.5) % 1.0;
                    shape(RING, feet.func_72441_c(0.0, 0.05, 0.0), r * (0.3 + k * 1.2), 0.0, 0.0, density * 2, color, (int) (220 * (1.0 - k)));
                    break;
                }
                // Styles 8 and up, the live target, bob between 0.15 and 0.85 of the height.
                default: {
                    double size = module.value("beta_target_size", 100, 50, 180) / 100.0;
                    double live = time * 0.05 * module.value("beta_target_speed", 100, 20, 180) / 100.0 * Math.PI;
                    Vector3d mid = feet.func_72441_c(0.0, h * (0.5 + 0.35 * Math.sin(live)), 0.0);
                    shape(RING, mid, r * size, 0.0, live, 48, color, 200);
                    shape(DIAMONDS, mid, r * size * 1.15, Math.sin(live * 2.0) * 0.15, live * 1.5, module.value("beta_target_particles", 20, 4, 48), color, 220);
                    break;
                }
            }
        }
        end();
    }

    // The hat sits on the local player's head, drawn in third person only; radius and height are percents of a 0.8 and 1.0 block
    // base, alpha is its glow.
    private void drawHat(ClientPlayerEntity player, SettingsStore module, float pt) {
        int style = module.choice("beta_hat_style", 0, 4);
        // At 75% the radius is 0.8 × 0.75 = 0.6 blocks.
        double radius = 0.8 * module.value("beta_hat_radius", 75, 35, 140) / 100.0;
        double height = module.value("beta_hat_height", 28, 8, 80) / 100.0;
        int alpha = module.value("beta_hat_alpha", 150, 20, 255);
        int color = module.color("beta_hat_color", 0xB45CFF);
        // The hat sits 0.08 above the top of the player's box.
        Vector3d top = VisualEffects.interpolated(player, pt).func_72441_c(0.0, player.func_213302_cg() + 0.08, 0.0);
        double ph = (tickCounter + pt) * 0.05;
        if (style == 0) {
            fills();
            Vector3d apex = top.func_72441_c(0.0, height, 0.0);
            for (int i = 0; i < 32; i++) {
                // The cone is 32 triangles. The apex gets the full alpha and the rim a third of
                // it, so the colour fades toward the brim.
                tri(apex, circlePoint(top, radius, i * Math.PI / 16.0 + ph), circlePoint(top, radius, (i + 1) * Math.PI / 16.0 + ph), color, alpha, alpha / 3);
            }
            end();
        }
        // Style 0 also gets the default rim ring below, drawn over its cone.
        lines(2.0F);
        switch (style) {
            case 1: shape(HALO, top.func_72441_c(0.0, height, 0.0), radius * 0.7, 0.0, ph, 48, color, alpha); break;
            case 2: shape(DIAMONDS, top.func_72441_c(0.0, height * 0.5, 0.0), radius, Math.sin(ph * 3.0) * 0.1, ph * 2.0, 5, color, alpha); break;
            case 3: shape(CROWN, top, radius * 0.6, height, ph, 8, color, alpha); break;
            default: shape(RING, top, radius, 0.0, ph, 48, color, alpha); break;
        }
        end();
    }

    // Lente and rainbow are ribbons from the ground to the height; the double line is a line at the
    // feet and one at the height; sparks are crosses that drift up as they age.
    private void drawTrail(ClientPlayerEntity player, SettingsStore module, long now) {
        // At least two points are needed to make one segment.
        if (trail.size() < 2) return;
        int style = module.choice("beta_trail_style", 0, 4);
        int color = module.color("beta_trail_color", 0x8B5CFF);
        double height = player.func_213302_cg() * module.value("beta_trail_height", 100, 10, 220) / 100.0;
        long life = module.value("beta_trail_duration", 850, 200, 2200);
        // The deque is copied into a list so neighbours can be read by index.
        List<TrailPoint> points = new ArrayList<TrailPoint>(trail);
        // The ribbon styles fill triangles, and the others use a line batch with the width
        // setting.
        if (style == 0 || style == 3) fills(); else lines(module.value("beta_trail_width", 4, 1, 10));
        for (int i = 1; i < points.size(); i++) {
            TrailPoint a = points.get(i - 1);
            TrailPoint b = points.get(i);
            // Each segment fades by the age of its newer point, so the tail is dimmest.
            int alpha = Math.round(200.0F * MathHelper.func_76131_a(1.0F - (now - b.time) / (float) life, 0.0F, 1.0F));
            // The rainbow style shifts the hue further for each segment.
            int c = style == 3 ? VisualEffects.shiftHue(color, i * 12) : color;
            if (style == 0 || style == 3) {
                quad(a.position, b.position, b.position.func_72441_c(0.0, height, 0.0), a.position.func_72441_c(0.0, height, 0.0), c, alpha);
            } else if (style == 1) {
                seg(a.position.func_72441_c(0.0, 0.05, 0.0), b.position.func_72441_c(0.0, 0.05, 0.0), c, alpha);
                seg(a.position.func_72441_c(0.0, height, 0.0), b.position.func_72441_c(0.0, height, 0.0), c, alpha);
            } else if (i % 2 == 0) {
                double rise = (now - b.time) / 1000.0 * 0.6;
                mark(CROSS, b.position.func_72441_c(0.0, height * 0.5 + rise, 0.0), 0.06, null, c, alpha);
            }
        }
        end();
    }

    private void drawEnvironment(SettingsStore module) {
        int color = module.color("beta_environment_color", 0xFF6688);
        int style = module.choice("beta_environment_style", 0, 4);
        fills();
        for (Mote mote : motes) {
            if (mote.kind == 0) {
                // Petals spin at 0.15 radians a tick, offset by their seed.
                double a = (tickCounter + mote.seed) * 0.15;
                Vector3d p = mote.position;
                // u and v are the petal's half-diagonals. u is 0.09 long with a slight tilt, and v
                // is 0.05 flat.
                Vector3d u = new Vector3d(Math.cos(a) * 0.09, 0.03, Math.sin(a) * 0.09);
                Vector3d v = new Vector3d(-Math.sin(a) * 0.05, 0.0, Math.cos(a) * 0.05);
                quad(p.func_178788_d(u), p.func_178787_e(v), p.func_178787_e(u), p.func_178788_d(v), color, fadeMote(mote, 200));
            }
        }
        end();
        lines(2.0F);
        for (Mote mote : motes) {
            if (mote.kind == 1) {
                shape(HEART, mote.position, 0.12, 0.0, (tickCounter + mote.seed) * 0.05, 12, style == 3 ? VisualEffects.shiftHue(color, 120) : color, fadeMote(mote, 220));
            } else if (mote.kind == 2) {
                // Fireflies blink between alphas 20 and 220 before the fade is applied.
                int blink = (int) (120 + 100 * Math.sin((tickCounter + mote.seed) * 0.3));
                mark(CROSS, mote.position, 0.05, null, style == 3 ? VisualEffects.shiftHue(color, 240) : color, fadeMote(mote, blink));
            }
        }
        end();
    }

    private void drawOres(SettingsStore module) {
        // ore_fill is a 0/1 switch kept as a value setting.
        boolean fill = module.value("ore_fill", 0, 0, 1) == 1;
        int fillAlpha = module.value("ore_fill_alpha", 70, 10, 200);
        // Ores glow through the blocks around them, so depth testing is off for them alone.
        RenderSystem.disableDepthTest();
        if (fill) {
            fills();
            for (int i = 0; i < orePositions.size(); i++) {
                // Growing each box by 0.002 keeps its faces off the block's own faces.
                boxFill(new AxisAlignedBB(orePositions.get(i)).func_186662_g(0.002), module.oreColor(oreIndexes.get(i)), fillAlpha);
            }
            end();
        }
        lines(1.8F);
        for (int i = 0; i < orePositions.size(); i++) {
            boxLines(new AxisAlignedBB(orePositions.get(i)).func_186662_g(0.002), module.oreColor(oreIndexes.get(i)), 220);
        }
        end();
        // Depth testing is restored for the items and labels drawn after the ores.
        RenderSystem.enableDepthTest();
    }

    // Dropped items the filter allows, within the range: a box sized by the item scale, and the stack's
    // name and count above it.
    private void drawItemEsp(MatrixStack stack, Minecraft mc, ClientSettings settings, float pt) {
        double range = settings.itemEspMaxDistance();
        // At scale 100 half is 0.125, so the box is 0.25 wide and 0.25 tall from the item's
        // position.
        double half = 0.125 * settings.itemEspScale() / 100.0;
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (!(entity instanceof ItemEntity) || entity.func_70032_d(mc.field_71439_g) > range) continue;
            ItemStack item = ((ItemEntity) entity).func_92059_d();
            // The filter takes the item's full registry id as a string.
            if (item.func_190926_b() || !settings.itemEspApplies(Registry.field_212630_s.func_177774_c(item.func_77973_b()).toString())) continue;
            // Rainbow turns once every 10 s at speed 1 and once a second at speed 10.
            int color = settings.itemEspRainbow()
                    ? Color.HSBtoRGB((float) ((System.currentTimeMillis() / 10000.0 * settings.itemEspRainbowSpeed() + entity.func_145782_y() * 0.07) % 1.0), 0.8F, 1.0F) & 0xFFFFFF
                    : settings.itemEspColor();
            Vector3d pos = VisualEffects.interpolated(entity, pt);
            AxisAlignedBB box = new AxisAlignedBB(pos.field_72450_a - half, pos.field_72448_b, pos.field_72449_c - half,
                    pos.field_72450_a + half, pos.field_72448_b + half * 2.0, pos.field_72449_c + half);
            if (settings.itemEspHighlightEnabled()) {
                if (settings.itemEspFillAlpha() > 0) {
                    fills();
                    boxFill(box, color, settings.itemEspFillAlpha());
                    end();
                }
                lines(settings.itemEspLineWidth());
                boxLines(box, color, 230);
                end();
            }
            if (settings.itemEspShowName()) {
                // The count is appended only for stacks of more than one.
                String name = item.func_200301_q().getString() + (item.func_190916_E() > 1 ? " x" + item.func_190916_E() : "");
                drawLabel(stack, mc, name, pos.func_72441_c(0.0, half * 2.0 + 0.3, 0.0), color);
                // drawLabel re-enables texturing for its text, so the overlay state is set again
                // before the next item's boxes.
                beginOverlayRender();
            }
        }
    }

    /** A billboard label as ClientEffects draws it; the world matrix is taken again afterwards. */
    private void drawLabel(MatrixStack stack, Minecraft mc, String text, Vector3d pos, int color) {
        RenderSystem.enableTexture();
        // The label uses the client's shared buffer source and flushes it right after drawing.
        IRenderTypeBuffer.Impl source = mc.func_228019_au_().func_228487_b_();
        stack.func_227860_a_();
        stack.func_227861_a_(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
        // Rotating by the render manager's camera orientation turns the label to face the viewer.
        stack.func_227863_a_(mc.func_175598_ae().func_229098_b_());
        // The negative x and y scale flips text, which is drawn y-down, upright in the world at
        // 0.025 blocks a pixel.
        stack.func_227862_a_(-0.025F, -0.025F, 0.025F);
        mc.field_71466_p.func_228079_a_(text, -mc.field_71466_p.func_78256_a(text) / 2.0F, 0.0F, 0xFF000000 | color, false,
                stack.func_227866_c_().func_227870_a_(), source, false, 0x50000000, 15728880);
        // The text must be flushed here, before the matrix is popped.
        source.func_228461_a_();
        stack.func_227865_b_();
        // After the pop the top is the world matrix again, which later batches need.
        matrix = stack.func_227866_c_().func_227870_a_();
    }

    /** Particles of a burst, each placed from the seed by its motion. Constellations join each point to the next. */
    private void particles(Burst b, float t, int alpha, int n, int motion, int shape, double spread, double size, boolean filled, boolean joined) {
        // Reseeding each call gives every particle the same direction and factor on every frame.
        // Only t moves them.
        Random rand = new Random(b.seed);
        Vector3d[] points = new Vector3d[n];
        Vector3d[] dirs = new Vector3d[n];
        for (int i = 0; i < n; i++) {
            double a = rand.nextDouble() * Math.PI * 2.0;
            // A uniform angle and a uniform height give directions spread evenly over the sphere.
            double up = rand.nextDouble() * 2.0 - 1.0;
            double flat = Math.sqrt(1.0 - up * up);
            Vector3d dir = new Vector3d(Math.cos(a) * flat, up, Math.sin(a) * flat);
            // A per-particle reach of 0.6 to 1.0 keeps the spread from forming a single shell.
            double k = 0.6 + rand.nextDouble() * 0.4;
            Vector3d p;
            switch (motion) {
                case FOUNTAIN:
                    // This traces a parabola: (0.6 + |up|) × spread × t × k − 1.6 × spread × t².
                    // With spread 1.2, k 1 and up 0, t = 0.5 gives 0.36 − 0.48 = −0.12, already
                    // falling.
                    p = b.pos.func_72441_c(dir.field_72450_a * spread * t * k, (0.6 + Math.abs(up)) * spread * t * k - 1.6 * spread * t * t, dir.field_72449_c * spread * t * k);
                    break;
                case SPIRAL: {
                    double angle = i * Math.PI * 2.0 / n + t * 8.0;
                    // Spiral particles sit evenly around a circle of half the spread and climb one
                    // spread over the life while turning 8 radians.
                    p = b.pos.func_72441_c(Math.cos(angle) * spread * 0.5, (i / (double) n + t) * spread, Math.sin(angle) * spread * 0.5);
                    break;
                }
                case FALL:
                    // Falling particles start up to half a block above spread and drop
                    // quadratically, never below half a block down.
                    p = b.pos.func_72441_c(dir.field_72450_a * spread * 0.5, Math.max(-0.5, spread - t * t * spread * 2.0 + rand.nextDouble() * 0.5), dir.field_72449_c * spread * 0.5);
                    break;
                case RISE:
                    p = b.pos.func_72441_c(dir.field_72450_a * 0.4, up * 0.5 + t * spread * k, dir.field_72449_c * 0.4);
                    break;
                case VORTEX: {
                    double angle = a + t * 10.0;
                    // The vortex radius shrinks to zero as t goes to 1 while the particles climb.
                    double rad = spread * (1.0 - t) * 0.8 * k;
                    p = b.pos.func_72441_c(Math.cos(angle) * rad, t * spread * 1.5 * k - 0.5, Math.sin(angle) * rad);
                    break;
                }
                case ASH:
                    p = b.pos.func_72441_c(dir.field_72450_a * spread * t, 0.5 * up - t * 1.2, dir.field_72449_c * spread * t);
                    break;
                default:
                    // The default sphere moves outward along each direction by the eased progress.
                    p = b.pos.func_178787_e(dir.func_186678_a(spread * VisualEffects.easeOut(t) * k));
                    break;
            }
            points[i] = p;
            dirs[i] = dir;
        }
        if (filled) {
            fills();
            for (Vector3d p : points) {
                // Filled cubes go in their own triangle batch first, at half alpha, before the
                // line marks.
                boxFill(new AxisAlignedBB(p.func_72441_c(-size, -size, -size), p.func_72441_c(size, size, size)), b.color, alpha / 2);
            }
            end();
        }
        lines(2.0F);
        for (int i = 0; i < n; i++) {
            mark(shape, points[i], size, dirs[i], b.color, alpha);
            // Joined particles link each point to the one before, at a third of the alpha.
            if (joined && i > 0) seg(points[i - 1], points[i], b.color, alpha / 3);
        }
        end();
    }

    /** One particle in the open line batch. */
    private void mark(int shape, Vector3d p, double s, Vector3d dir, int color, int alpha) {
        // Every case adds line pairs, so mark must be called inside an open line batch.
        switch (shape) {
            case CUBE:
                boxLines(new AxisAlignedBB(p.func_72441_c(-s, -s, -s), p.func_72441_c(s, s, s)), color, alpha);
                break;
            case FLAT:
                shape(RING, p, s, 0.0, Math.PI / 4.0, 4, color, alpha);
                break;
            case SHARD:
                // A shard is a stick of 2.5 times the size along the particle's direction, or
                // straight up when there is none.
                seg(p, p.func_178787_e((dir == null ? new Vector3d(0.0, 1.0, 0.0) : dir).func_186678_a(s * 2.5)), color, alpha);
                break;
            case DIAMOND:
                octahedron(p, s, color, alpha);
                break;
            default:
                // The default is a three-axis cross of half-length s.
                seg(p.func_72441_c(-s, 0.0, 0.0), p.func_72441_c(s, 0.0, 0.0), color, alpha);
                seg(p.func_72441_c(0.0, -s, 0.0), p.func_72441_c(0.0, s, 0.0), color, alpha);
                seg(p.func_72441_c(0.0, 0.0, -s), p.func_72441_c(0.0, 0.0, s), color, alpha);
                break;
        }
    }

    // The line shapes, added to the open line batch. c is the centre (the base for upright shapes), r
    // the radius, h a height or, for waves, the progress, ph the phase in radians and n a count of
    // segments or items.
    private void shape(int kind, Vector3d c, double r, double h, double ph, int n, int color, int alpha) {
        switch (kind) {
            case RINGS:
                // Three rings at heights 0, h/2 and h, each 20% smaller than the one below. They
                // turn in alternate directions.
                for (int i = 0; i < 3; i++) shape(RING, c.func_72441_c(0.0, h * i / 2.0, 0.0), r * (1.0 - i * 0.2), 0.0, ph * (i % 2 == 0 ? 1 : -1), 48, color, alpha);
                break;
            case HELIX: {
                Vector3d last = null;
                // The helix has at least 12 steps and winds twice (4π) from the base to h.
                int steps = Math.max(12, n * 3);
                for (int i = 0; i <= steps; i++) {
                    double k = i / (double) steps;
                    Vector3d p = circlePoint(c.func_72441_c(0.0, k * h, 0.0), r, ph + k * Math.PI * 4.0);
                    if (last != null) seg(last, p, color, alpha);
                    last = p;
                }
                break;
            }
            case WINGS:
                // Two fans behind the centre, turned by ph around the vertical axis.
                for (int side = -1; side <= 1; side += 2) {
                    for (int i = 0; i <= 6; i++) {
                        // Seven feathers per side, at 10 to 94 degrees from the horizontal, each
                        // 8% shorter than the one before.
                        double a = Math.toRadians(10 + i * 14);
                        double len = r * (1.0 - i * 0.08);
                        Vector3d tip = turn(new Vector3d(side * Math.cos(a) * len, Math.sin(a) * len * 0.9 - len * 0.25, -0.25), ph);
                        seg(c.func_178787_e(turn(new Vector3d(0.0, 0.0, -0.2), ph)), c.func_178787_e(tip), color, alpha);
                    }
                }
                break;
            case HEART: {
                Vector3d last = null;
                for (int i = 0; i <= 24; i++) {
                    double a = i * Math.PI * 2.0 / 24;
                    // This is the parametric heart curve scaled by 1/16, so r is roughly its
                    // half-width.
                    double x = 16 * Math.pow(Math.sin(a), 3) / 16.0;
                    double y = (13 * Math.cos(a) - 5 * Math.cos(2 * a) - 2 * Math.cos(3 * a) - Math.cos(4 * a)) / 16.0;
                    Vector3d p = c.func_178787_e(turn(new Vector3d(x * r, y * r, 0.0), ph));
                    if (last != null) seg(last, p, color, alpha);
                    last = p;
                }
                break;
            }
            case SUN:
                shape(RING, c, r * 0.5, 0.0, ph, 32, color, alpha);
                for (int i = 0; i < n; i++) {
                    double a = ph + i * Math.PI * 2.0 / n;
                    // Rays run from 0.6 to 1.0 of the radius outside a half-radius ring.
                    seg(circlePoint(c, r * 0.6, a), circlePoint(c, r, a), color, alpha);
                }
                break;
            case GHOST: {
                // A totem-like outline with two eyes, upright and facing the camera axis x.
                double w = r * 0.6;
                // The body is a 1.2r by 2r rectangle in the x-y plane, standing on c.
                Vector3d[] body = {c.func_72441_c(-w, 0.0, 0.0), c.func_72441_c(w, 0.0, 0.0), c.func_72441_c(w, r * 2.0, 0.0), c.func_72441_c(-w, r * 2.0, 0.0)};
                for (int i = 0; i < 4; i++) seg(body[i], body[(i + 1) % 4], color, alpha);
                mark(CROSS, c.func_72441_c(-w * 0.4, r * 1.4, 0.0), r * 0.12, null, color, alpha);
                mark(CROSS, c.func_72441_c(w * 0.4, r * 1.4, 0.0), r * 0.12, null, color, alpha);
                break;
            }
            case PORTAL:
                for (int i = 0; i < 3; i++) {
                    Vector3d u = turn(new Vector3d(1.0, 0.0, 0.0), ph + i * 0.4);
                    // Three vertical ellipses, 1.6 tall per unit radius, fanned 0.4 radians apart
                    // and shrinking by a quarter each.
                    circle(c, u, new Vector3d(0.0, 1.6, 0.0), r * (1.0 - i * 0.25), 40, ph, color, alpha);
                }
                break;
            case HALO:
                shape(RING, c, r, 0.0, ph, n, color, alpha);
                shape(RING, c.func_72441_c(0.0, 0.04, 0.0), r * 0.85, 0.0, -ph, n, color, alpha / 2);
                break;
            case WAVES:
                // Three rings a third apart growing to r; h is the progress of the first.
                for (int i = 0; i < 3; i++) {
                    // At progress 0.5, k is 0.5, 0.17 and −0.17, so only two rings show. Later
                    // rings appear as progress passes 1/3 and 2/3.
                    double k = h - i / 3.0;
                    if (k > 0.0) shape(RING, c.func_72441_c(0.0, 0.05, 0.0), r * (0.2 + k * 0.8), 0.0, 0.0, n, color, (int) (alpha * (1.0 - k * 0.6)));
                }
                break;
            case AURORA:
                // A curtain of upright lines along an arc whose heights ripple.
                for (int i = 0; i < n * 2; i++) {
                    // n × 2 strokes along an arc from −0.4π to 0.4π at 1.5 times the radius, each
                    // slightly shifted in hue.
                    double a = Math.PI * 0.8 * i / (n * 2) - Math.PI * 0.4;
                    Vector3d base = circlePoint(c, r * 1.5, a + Math.PI / 2.0);
                    seg(base, base.func_72441_c(0.0, 0.6 + 0.4 * Math.sin(ph * 2.0 + i * 0.5), 0.0), VisualEffects.shiftHue(color, i * 6), alpha);
                }
                break;
            case CLOCK:
                shape(RING, c, r, 0.0, 0.0, 48, color, alpha);
                for (int i = 0; i < 12; i++) seg(circlePoint(c, r * 0.85, i * Math.PI / 6.0), circlePoint(c, r, i * Math.PI / 6.0), color, alpha);
                // The long hand turns eight times as fast as the short one.
                seg(c, circlePoint(c, r * 0.8, ph * 4.0), color, alpha);
                seg(c, circlePoint(c, r * 0.5, ph * 0.5), color, alpha);
                break;
            case ORBITS:
                // Three rings tilted 35 degrees, a third of a turn apart, each with a bead on it.
                for (int i = 0; i < 3; i++) {
                    Vector3d u = turn(new Vector3d(1.0, 0.0, 0.0), Math.PI * 2.0 / 3.0 * i);
                    Vector3d w = turn(new Vector3d(0.0, Math.sin(0.6), Math.cos(0.6)), Math.PI * 2.0 / 3.0 * i);
                    circle(c, u, w, r, Math.max(12, n / 2), 0.0, color, alpha);
                    double a = ph * 2.0 + i;
                    mark(CROSS, c.func_178787_e(u.func_186678_a(Math.cos(a) * r)).func_178787_e(w.func_186678_a(Math.sin(a) * r)), 0.07, null, color, 255);
                }
                break;
            case FLAME:
                // Upright flickering strokes around the circle.
                for (int i = 0; i < n; i++) {
                    double a = i * Math.PI * 2.0 / n + ph * 0.2;
                    // Each flame's length flickers between 0.6 and 1.0 of h, offset by its index.
                    double len = h * (0.6 + 0.4 * Math.abs(Math.sin(ph + i * 1.7)));
                    Vector3d base = circlePoint(c, r, a);
                    seg(base, base.func_72441_c(0.0, len, 0.0), i % 2 == 0 ? color : VisualEffects.shiftHue(color, 20), alpha);
                }
                break;
            case PRISM: {
                Vector3d top = c.func_72441_c(0.0, h, 0.0);
                for (int i = 0; i < n; i++) {
                    double a = ph + i * Math.PI * 2.0 / n;
                    // n sides: the bottom edge, the top edge and one upright per corner. With n =
                    // 3 this is a triangular prism.
                    double b = ph + (i + 1) * Math.PI * 2.0 / n;
                    seg(circlePoint(c, r, a), circlePoint(c, r, b), color, alpha);
                    seg(circlePoint(top, r, a), circlePoint(top, r, b), color, alpha);
                    seg(circlePoint(c, r, a), circlePoint(top, r, a), color, alpha);
                }
                break;
            }
            case STARBURST: {
                // Seeding from n keeps the ray directions fixed for a given count.
                Random rand = new Random(n * 31L);
                for (int i = 0; i < Math.max(6, n); i++) {
                    double a = rand.nextDouble() * Math.PI * 2.0;
                    double up = rand.nextDouble() * 2.0 - 1.0;
                    double flat = Math.sqrt(1.0 - up * up);
                    Vector3d dir = new Vector3d(Math.cos(a) * flat, up, Math.sin(a) * flat);
                    seg(c.func_178787_e(dir.func_186678_a(r * 0.3)), c.func_178787_e(dir.func_186678_a(r)), color, alpha);
                }
                break;
            }
            case BUBBLE:
                // Three great circles in the xz, xy and zy planes.
                circle(c, new Vector3d(1.0, 0.0, 0.0), new Vector3d(0.0, 0.0, 1.0), r, n, ph, color, alpha);
                circle(c, new Vector3d(1.0, 0.0, 0.0), new Vector3d(0.0, 1.0, 0.0), r, n, ph, color, alpha);
                circle(c, new Vector3d(0.0, 0.0, 1.0), new Vector3d(0.0, 1.0, 0.0), r, n, ph, color, alpha);
                break;
            case CROWN:
                shape(RING, c, r, 0.0, ph, 32, color, alpha);
                for (int i = 0; i < n; i++) {
                    double a = ph + i * Math.PI * 2.0 / n;
                    double mid = ph + (i + 0.5) * Math.PI * 2.0 / n;
                    // Each spike rises to h at the midpoint between two ring points.
                    Vector3d spike = circlePoint(c.func_72441_c(0.0, h, 0.0), r, mid);
                    seg(circlePoint(c, r, a), spike, color, alpha);
                    seg(spike, circlePoint(c, r, ph + (i + 1) * Math.PI * 2.0 / n), color, alpha);
                }
                break;
            case DIAMONDS:
                // n small octahedra on a ring of radius r, bobbing by h.
                for (int i = 0; i < n; i++) {
                    double a = ph + i * Math.PI * 2.0 / n;
                    // Each octahedron bobs by h × sin(2a), so neighbours move out of step.
                    octahedron(circlePoint(c.func_72441_c(0.0, h * Math.sin(a * 2.0), 0.0), r, a), 0.07, color, alpha);
                }
                break;
            default:
                // RING is a horizontal circle of n segments. Small n gives polygons: 4 gives the
                // square used by FLAT and the footstep rune.
                circle(c, new Vector3d(1.0, 0.0, 0.0), new Vector3d(0.0, 0.0, 1.0), r, n, ph, color, alpha);
                break;
        }
    }

    // ===== Screen drawing =====

    // A strip or dial at the top centre, scaled by compass_scale. Bearings count from north, so a yaw
    // of 0 (facing south) reads 180.
    private void drawCompass(MatrixStack stack, Minecraft mc, SettingsStore module) {
        int style = module.choice("compass_style", 0, VisualSettingsScreen2.COMPASS_STYLES.length);
        int accent = 0xFF000000 | module.color("interface_accent", ACCENT);
        float scale = module.value("compass_scale", 100, 50, 180) / 100.0F;
        FontRenderer font = mc.field_71466_p;
        // The double modulo keeps the bearing in [0, 360) for negative yaw. Yaw −270 gives (−90 %
        // 360 + 360) % 360 = 270, and yaw 90 gives 270, west.
        float bearing = ((mc.field_71439_g.field_70177_z + 180.0F) % 360.0F + 360.0F) % 360.0F;
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        // The nearest of the eight 45-degree names. % 8 maps 360 back to N.
        String heading = names[Math.round(bearing / 45.0F) % 8];
        stack.func_227860_a_();
        // Centred on the screen width, 6 pixels down. The scale applies to everything drawn after.
        stack.func_227861_a_(mc.func_228018_at_().func_198107_o() / 2.0, 6.0, 0.0);
        stack.func_227862_a_(scale, scale, 1.0F);
        if (style == 1 || style == 4) {
            String text = heading + " " + Math.round(bearing) + "°";
            if (style == 4) {
                text += "  " + (int) Math.floor(mc.field_71439_g.func_226277_ct_()) + " " + (int) Math.floor(mc.field_71439_g.func_226278_cu_()) + " " + (int) Math.floor(mc.field_71439_g.func_226281_cx_());
                // A dark backing sized to the text plus 4 pixels each side.
                AbstractGui.func_238467_a_(stack, -font.func_78256_a(text) / 2 - 4, -2, font.func_78256_a(text) / 2 + 4, 11, 0x90000000);
            }
            font.func_238405_a_(stack, text, -font.func_78256_a(text) / 2.0F, 0.0F, accent);
        } else if (style == 5) {
            // A dial whose needle points north.
            begin(2, stack);
            for (int i = 0; i < 32; i++) v2(Math.cos(i * Math.PI / 16.0) * 18.0, 20.0 + Math.sin(i * Math.PI / 16.0) * 18.0, accent, 255);
            endScreen();
            // North sits at −bearing from screen up, and the −π/2 turns screen-right angles so 0
            // points up.
            double north = Math.toRadians(-bearing) - Math.PI / 2.0;
            begin(1, stack);
            v2(0.0, 20.0, accent, 255);
            // The needle fades from the accent at the centre to red at the tip.
            v2(Math.cos(north) * 15.0, 20.0 + Math.sin(north) * 15.0, 0xFF5555, 255);
            endScreen();
            font.func_238405_a_(stack, "N", (float) (Math.cos(north) * 24.0) - 3.0F, (float) (20.0 + Math.sin(north) * 24.0) - 4.0F, accent);
            font.func_238405_a_(stack, heading, -font.func_78256_a(heading) / 2.0F, 42.0F, accent);
        } else {
            // The strip shows 90 degrees each side, a tick every 15 and a name every 45.
            AbstractGui.func_238467_a_(stack, -92, -2, 92, 14, style == 3 ? 0x40000000 | (accent & 0xFFFFFF) : 0x80000000);
            if (style == 3) {
                AbstractGui.func_238467_a_(stack, -92, -3, 92, -2, accent);
                AbstractGui.func_238467_a_(stack, -92, 14, 92, 15, accent);
            }
            // The loop starts at the first multiple of 15 at or above bearing − 90: bearing 100
            // runs from 15 to 190.
            for (int deg = (int) Math.ceil((bearing - 90.0F) / 15.0F) * 15; deg <= bearing + 90.0F; deg += 15) {
                // One pixel per degree from the centre line.
                int x = Math.round(deg - bearing);
                // The modulo handles both degree values past 360 and negative ones.
                int wrapped = ((deg % 360) + 360) % 360;
                if (wrapped % 45 == 0) {
                    // Style 2 swaps the four cardinal names for runes. Cardinal points use the
                    // accent and the rest grey.
                    String name = style == 2 && wrapped % 90 == 0 ? RUNES[wrapped / 90] : names[wrapped / 45];
                    font.func_238405_a_(stack, name, x - font.func_78256_a(name) / 2.0F, 2.0F, wrapped % 90 == 0 ? accent : 0xFFCCCCCC);
                } else {
                    AbstractGui.func_238467_a_(stack, x, 8, x + 1, 12, 0xFFAAAAAA);
                }
            }
            // The centre marker line.
            AbstractGui.func_238467_a_(stack, 0, -4, 1, 15, accent);
        }
        stack.func_227865_b_();
    }

    // The menu transition runs for transition_duration ticks after a new screen opens; strength is its
    // darkest alpha.
    private void drawTransition(MatrixStack stack, Minecraft mc, SettingsStore module) {
        // The duration setting is in ticks: 12 gives 600 ms.
        long duration = module.value("transition_duration", 12, 4, 40) * 50L;
        long age = System.currentTimeMillis() - transitionStart;
        if (!module.enabled(SettingsStore.MENU_TRANSITIONS) || age > duration) return;
        int w = mc.func_228018_at_().func_198107_o();
        int h = mc.func_228018_at_().func_198087_p();
        float p = age / (float) duration;
        int strength = module.value("transition_strength", 160, 10, 255);
        // The alpha fades from strength to 0 in the top byte, over black.
        int fade = Math.round(strength * (1.0F - p)) << 24;
        int solid = strength << 24;
        // Half the screen width shrinking to 0. Both curtains and the card use it.
        int half = Math.round(w / 2.0F * (1.0F - p));
        int style = module.choice("transition_style", 0, VisualSettingsScreen2.TRANSITION_STYLES.length);
        RenderSystem.disableDepthTest();
        switch (style) {
            case 1: // the cover slides off to the right
                AbstractGui.func_238467_a_(stack, Math.round(w * p), 0, w, h, solid);
                break;
            case 2: { // the dark frame shrinks outwards from a growing centre
                // The hole grows from the centre to the full screen, so the frame thins outward.
                int ix = Math.round(w * p / 2.0F), iy = Math.round(h * p / 2.0F);
                AbstractGui.func_238467_a_(stack, 0, 0, w, h / 2 - iy, fade);
                AbstractGui.func_238467_a_(stack, 0, h / 2 + iy, w, h, fade);
                AbstractGui.func_238467_a_(stack, 0, h / 2 - iy, w / 2 - ix, h / 2 + iy, fade);
                AbstractGui.func_238467_a_(stack, w / 2 + ix, h / 2 - iy, w, h / 2 + iy, fade);
                break;
            }
            case 3: // a pale haze in place of a blur
                AbstractGui.func_238467_a_(stack, 0, 0, w, h, fade | 0xDDDDEE);
                break;
            case 4: // curtains part from the middle
                AbstractGui.func_238467_a_(stack, 0, 0, half, h, solid);
                AbstractGui.func_238467_a_(stack, w - half, 0, w, h, solid);
                break;
            case 5:
            case 11: { // an iris opening, or for the portal rings closing in over a fade
                double max = Math.hypot(w, h) / 2.0;
                if (style == 11) AbstractGui.func_238467_a_(stack, 0, 0, w, h, fade);
                begin(style == 5 ? 4 : 1, stack);
                for (int ring = 0; ring < (style == 5 ? 1 : 5); ring++) {
                    // The iris's inner edge grows from 0 to the screen's half-diagonal. The
                    // portal's five rings are spaced a fifth apart and cycle inward as p grows.
                    double in = style == 5 ? max * p : max * (1.0 - ((ring / 5.0 + p) % 1.0));
                    for (int i = 0; i < 48; i++) {
                        double a = i * Math.PI / 24.0, b = (i + 1) * Math.PI / 24.0;
                        Vector3d ia = new Vector3d(w / 2.0 + Math.cos(a) * in, h / 2.0 + Math.sin(a) * in, 0.0);
                        Vector3d ib = new Vector3d(w / 2.0 + Math.cos(b) * in, h / 2.0 + Math.sin(b) * in, 0.0);
                        if (style == 11) {
                            seg(ia, ib, ACCENT, fade >>> 24);
                        } else {
                            Vector3d oa = new Vector3d(w / 2.0 + Math.cos(a) * max, h / 2.0 + Math.sin(a) * max, 0.0);
                            Vector3d ob = new Vector3d(w / 2.0 + Math.cos(b) * max, h / 2.0 + Math.sin(b) * max, 0.0);
                            // Each iris segment is a black quad between the inner and outer
                            // circles at full strength.
                            quad(ia, oa, ob, ib, 0, strength);
                        }
                    }
                }
                endScreen();
                break;
            }
            case 6:
            case 8: { // pixels vanish in a fixed random order; the combs shrink in offset rows
                // A fixed seed gives every frame the same sequence of rolls, so a cell that has
                // vanished stays gone as p grows.
                Random rand = new Random(7L);
                for (int y = 0; y < h; y += 24) {
                    // Comb rows alternate a 12-pixel offset.
                    for (int x = style == 8 && (y / 24) % 2 == 1 ? -12 : 0; x < w; x += 24) {
                        int inset = style == 8 ? Math.round(12.0F * p) : 0;
                        // A pixel is drawn while its roll is at or above p. Combs always draw and
                        // shrink by up to 12 pixels a side.
                        if (style == 8 || rand.nextFloat() >= p) AbstractGui.func_238467_a_(stack, x + inset, y + inset, x + 24 - inset, y + 24 - inset, solid);
                    }
                }
                break;
            }
            case 7: { // glitch bars shifted sideways over a fading veil
                // The seed changes every 50 ms, so the bars jump about twenty times a second.
                Random rand = new Random(age / 50L);
                for (int i = 0; i < 10; i++) {
                    int y = rand.nextInt(Math.max(1, h)), shift = rand.nextInt(40) - 20;
                    AbstractGui.func_238467_a_(stack, shift, y, w + shift, y + 2 + rand.nextInt(10), fade | (i % 2 == 0 ? 0xFF2F6B : 0x2FE6FF));
                }
                // Shifting right by one halves the fade alpha. The mask drops the low bits carried
                // in, leaving a black veil.
                AbstractGui.func_238467_a_(stack, 0, 0, w, h, fade >>> 1 & 0xFF000000);
                break;
            }
            case 9: // columns drop away from left to right
                for (int i = 0; i < 16; i++) {
                    // Each column starts 1/32 later than the one to its left, and all have dropped
                    // by p = 1.
                    float k = MathHelper.func_76131_a(p * 1.5F - i / 32.0F, 0.0F, 1.0F);
                    AbstractGui.func_238467_a_(stack, i * w / 16, Math.round(h * k), (i + 1) * w / 16, h, solid);
                }
                break;
            case 10: // a card narrowing as it turns away
                AbstractGui.func_238467_a_(stack, w / 2 - half, 0, w / 2 + half, h, solid);
                AbstractGui.func_238467_a_(stack, w / 2 - half, 0, w / 2 - half + 1, h, 0xFF000000 | ACCENT);
                AbstractGui.func_238467_a_(stack, w / 2 + half - 1, 0, w / 2 + half, h, 0xFF000000 | ACCENT);
                break;
            default:
                AbstractGui.func_238467_a_(stack, 0, 0, w, h, fade);
                break;
        }
        RenderSystem.enableDepthTest();
    }

    // The preset's tint at its intensity, then the contrast about mid grey in two blended passes: a
    // multiply by k, then subtracting (k - 1) / 2, or adding (1 - k) / 2 below 100%.
    private void drawColorGrading(MatrixStack stack, Minecraft mc, SettingsStore module) {
        int w = mc.func_228018_at_().func_198107_o();
        int h = mc.func_228018_at_().func_198087_p();
        int preset = module.choice("color_preset", 0, VisualSettingsScreen2.COLOR_PRESETS.length);
        float intensity = module.value("color_intensity", 35, 0, 100) / 100.0F;
        float k = module.value("color_contrast", 110, 50, 180) / 100.0F;
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        // The tint is drawn only for a real preset. Intensity 100 gives alpha 150, not full cover.
        if (preset > 0 && intensity > 0.0F) {
            RenderSystem.defaultBlendFunc();
            screenQuad(stack, w, h, GRADING_COLORS[preset], Math.round(intensity * 150.0F));
        }
        if (Math.abs(k - 1.0F) > 0.005F) {
            // Blending dst × src + dst × (src or 0). With k above 1 the source gain is k/2, so the
            // result is dst × k: k = 1.4 draws gain 179 and roughly 1.4 × dst. Below 1 the result
            // is dst × k.
            RenderSystem.blendFunc(GL11.GL_DST_COLOR, k > 1.0F ? GL11.GL_SRC_COLOR : GL11.GL_ZERO);
            int gain = Math.round((k > 1.0F ? k / 2.0F : k) * 255.0F);
            screenQuad(stack, w, h, gain << 16 | gain << 8 | gain, 255);
            // For k = 1.4 the offset is 0.2 × 255 = 51. Subtracting it gives k × dst − (k − 1)/2 =
            // k × (dst − 0.5) + 0.5, which stretches the colours about mid grey.
            int offset = Math.round(Math.abs(k - 1.0F) / 2.0F * 255.0F);
            RenderSystem.blendFunc(GL11.GL_ONE, GL11.GL_ONE);
            // Reverse subtract gives dst − src. Below 100% the add equation instead lifts by (1 −
            // k)/2.
            if (k > 1.0F) GL14.glBlendEquation(GL14.GL_FUNC_REVERSE_SUBTRACT);
            screenQuad(stack, w, h, offset << 16 | offset << 8 | offset, 255);
            // The default equation must come back before other drawing, or later blending would
            // keep subtracting.
            GL14.glBlendEquation(GL14.GL_FUNC_ADD);
        }
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
    }

    private void drawFlash(MatrixStack stack, Minecraft mc) {
        long age = System.currentTimeMillis() - flashTime;
        if (age < 400L && flashAlpha > 0) {
            // Linear fade over 400 ms from the stored peak.
            int alpha = Math.round(flashAlpha * (1.0F - age / 400.0F));
            AbstractGui.func_238467_a_(stack, 0, 0, mc.func_228018_at_().func_198107_o(), mc.func_228018_at_().func_198087_p(), alpha << 24 | 0xEEF2FF);
        }
    }

    private void screenQuad(MatrixStack stack, int w, int h, int color, int alpha) {
        // Mode 7 is quads. The corners run in one winding around the screen.
        begin(7, stack);
        v2(0, h, color, alpha);
        v2(w, h, color, alpha);
        v2(w, 0, color, alpha);
        v2(0, 0, color, alpha);
        endScreen();
    }

    // ===== Helpers =====

    private void addBurst(int kind, int style, Vector3d pos, long life, int color, float size, int count) {
        // A life of at least 1 ms keeps drawBurst's division by life from hitting zero.
        bursts.add(new Burst(kind, style, pos, System.currentTimeMillis(), Math.max(1L, life), color, size, count, random.nextInt()));
        // Old bursts go first once there are too many.
        while (bursts.size() > 256) {
            // Oldest first, since bursts are appended in time order.
            bursts.remove(0);
        }
    }

    private void resetState() {
        bursts.clear();
        motes.clear();
        trail.clear();
        orePositions.clear();
        oreIndexes.clear();
        deadIds.clear();
        miningPos = null;
        // Resetting to on-ground avoids a false takeoff on the first tick in a new world.
        wasOnGround = true;
        airTicks = 0;
        zoomFov = -1.0;
        zoomHeld = false;
    }

    private static SettingsStore store() {
        return ConfigManager.get().expansion();
    }

    /** visual_duration is shared by the fragment, hit echo, totem and mob death pages, in ticks. */
    private static long visualDuration(SettingsStore module) {
        // 24 ticks give 1200 ms.
        return module.value("visual_duration", 24, 4, 80) * 50L;
    }

    private static int visualParticles(SettingsStore module) {
        return module.value("visual_particles", 90, 20, 240);
    }

    // ORES names match the block's registry path with or without "_ore": coal gives coal_ore,
    // ancient_debris itself.
    private static int oreIndex(BlockState state) {
        // Only the path part of the block's registry name is compared, so any namespace matches.
        String path = Registry.field_212618_g.func_177774_c(state.func_177230_c()).func_110623_a();
        for (int i = 0; i < SettingsStore.ORES.length; i++) {
            if (path.equals(SettingsStore.ORES[i] + "_ore") || path.equals(SettingsStore.ORES[i])) return i;
        }
        return -1;
    }

    private static int fadeMote(Mote mote, int alpha) {
        // Motes fade in over 10 ticks and out over their last 20.
        float k = Math.min(1.0F, Math.min(mote.age / 10.0F, (mote.life - mote.age) / 20.0F));
        return Math.max(0, Math.round(alpha * k));
    }

    private static Vector3d circlePoint(Vector3d c, double r, double angle) {
        // A point on a horizontal circle around c. Angle 0 points along +x.
        return c.func_72441_c(Math.cos(angle) * r, 0.0, Math.sin(angle) * r);
    }

    /** Turns v by angle radians around the vertical axis. */
    private static Vector3d turn(Vector3d v, double angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // The standard rotation in the xz plane. Y is untouched.
        return new Vector3d(v.field_72450_a * cos - v.field_72449_c * sin, v.field_72448_b, v.field_72450_a * sin + v.field_72449_c * cos);
    }

    // As in VisualEffects: depth test on, depth writes off, no texture; culling is off so flat fills
    // show from both sides.
    private static void beginOverlayRender() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        // Depth writes off lets the translucent effects overlap each other without hiding one
        // another, while depth testing still hides them behind blocks.
        RenderSystem.depthMask(false);
    }

    private static void endOverlayRender() {
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        // Line width and colour are reset because batches change them and the game's own drawing
        // follows.
        RenderSystem.lineWidth(1.0F);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Opens a GL_LINES batch (mode 1) with the given width. */
    private void lines(float width) {
        RenderSystem.lineWidth(width);
        begin(1);
    }

    /** Opens a GL_TRIANGLES batch (mode 4). */
    private void fills() {
        begin(4);
    }

    private void begin(int mode) {
        buffer = Tessellator.func_178181_a().func_178180_c();
        // Every batch uses position plus colour, matching what v writes for each vertex.
        buffer.func_181668_a(mode, DefaultVertexFormats.field_181706_f);
    }

    /** A screen batch: the GUI matrix instead of the world one, drawn without texture. */
    private void begin(int mode, MatrixStack stack) {
        // The world matrix is replaced. onWorldRender takes its own each frame, so screen drawing
        // never disturbs world drawing.
        matrix = stack.func_227866_c_().func_227870_a_();
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        begin(mode);
    }

    private void end() {
        // Draws and clears the batch opened by begin.
        Tessellator.func_178181_a().func_78381_a();
    }

    /** Ends a screen batch and gives the GUI its texture back. */
    private void endScreen() {
        end();
        RenderSystem.enableTexture();
    }

    private void v(Vector3d p, int color, int alpha) {
        // Alpha is clamped to 0..255 here, so callers can pass faded values that run negative.
        buffer.func_227888_a_(matrix, (float) p.field_72450_a, (float) p.field_72448_b, (float) p.field_72449_c)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, MathHelper.func_76125_a(alpha, 0, 255))
                .func_181675_d();
    }

    private void v2(double x, double y, int color, int alpha) {
        v(new Vector3d(x, y, 0.0), color, alpha);
    }

    private void seg(Vector3d a, Vector3d b, int color, int alpha) {
        v(a, color, alpha);
        v(b, color, alpha);
    }

    /** A circle of n segments in the plane of u and v (unit or scaled axes), as line pairs. */
    private void circle(Vector3d c, Vector3d u, Vector3d w, double r, int n, double ph, int color, int alpha) {
        for (int i = 0; i < n; i++) {
            // Consecutive angles give line pairs, so the circle closes without a line-loop mode.
            double a = ph + i * Math.PI * 2.0 / n;
            double b = ph + (i + 1) * Math.PI * 2.0 / n;
            seg(c.func_178787_e(u.func_186678_a(Math.cos(a) * r)).func_178787_e(w.func_186678_a(Math.sin(a) * r)),
                    c.func_178787_e(u.func_186678_a(Math.cos(b) * r)).func_178787_e(w.func_186678_a(Math.sin(b) * r)), color, alpha);
        }
    }

    private void octahedron(Vector3d p, double s, int color, int alpha) {
        Vector3d[] corners = {p.func_72441_c(s, 0.0, 0.0), p.func_72441_c(0.0, 0.0, s), p.func_72441_c(-s, 0.0, 0.0), p.func_72441_c(0.0, 0.0, -s)};
        for (int k = 0; k < 4; k++) {
            // The vertical tips are 1.4 times farther out than the side corners, giving the
            // diamond its tall shape.
            seg(p.func_72441_c(0.0, s * 1.4, 0.0), corners[k], color, alpha);
            seg(p.func_72441_c(0.0, -s * 1.4, 0.0), corners[k], color, alpha);
            seg(corners[k], corners[(k + 1) % 4], color, alpha);
        }
    }

    private void tri(Vector3d a, Vector3d b, Vector3d c, int color, int alphaA, int alphaRest) {
        v(a, color, alphaA);
        v(b, color, alphaRest);
        v(c, color, alphaRest);
    }

    private void quad(Vector3d a, Vector3d b, Vector3d c, Vector3d d, int color, int alpha) {
        tri(a, b, c, color, alpha, alpha);
        tri(a, c, d, color, alpha, alpha);
    }

    /** A flat horizontal band from r1 to r2, its alpha going from a1 inside to a2 outside. */
    private void band(Vector3d c, double r1, double r2, int color, int a1, int a2, int n) {
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2.0 / n;
            double b = (i + 1) * Math.PI * 2.0 / n;
            Vector3d ia = circlePoint(c, r1, a), ib = circlePoint(c, r1, b), oa = circlePoint(c, r2, a), ob = circlePoint(c, r2, b);
            // Two triangles per segment. The inner vertices take a1 and the outer ones a2, so the
            // alpha fades across the band.
            v(ia, color, a1); v(oa, color, a2); v(ob, color, a2);
            v(ia, color, a1); v(ob, color, a2); v(ib, color, a1);
        }
    }

    private void boxLines(AxisAlignedBB box, int color, int alpha) {
        double[] xs = {box.field_72340_a, box.field_72336_d};
        double[] ys = {box.field_72338_b, box.field_72337_e};
        double[] zs = {box.field_72339_c, box.field_72334_f};
        // The two-by-two loop gives four edges along each axis, 12 in all.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                seg(new Vector3d(xs[0], ys[i], zs[j]), new Vector3d(xs[1], ys[i], zs[j]), color, alpha);
                seg(new Vector3d(xs[i], ys[0], zs[j]), new Vector3d(xs[i], ys[1], zs[j]), color, alpha);
                seg(new Vector3d(xs[i], ys[j], zs[0]), new Vector3d(xs[i], ys[j], zs[1]), color, alpha);
            }
        }
    }

    private void boxFill(AxisAlignedBB box, int color, int alpha) {
        double x1 = box.field_72340_a, y1 = box.field_72338_b, z1 = box.field_72339_c;
        double x2 = box.field_72336_d, y2 = box.field_72337_e, z2 = box.field_72334_f;
        quad(new Vector3d(x1, y1, z1), new Vector3d(x2, y1, z1), new Vector3d(x2, y1, z2), new Vector3d(x1, y1, z2), color, alpha);
        // A box with no height gets only its bottom face, which is how the flat block tops draw a
        // single quad.
        if (y2 > y1) {
            quad(new Vector3d(x1, y2, z1), new Vector3d(x2, y2, z1), new Vector3d(x2, y2, z2), new Vector3d(x1, y2, z2), color, alpha);
            quad(new Vector3d(x1, y1, z1), new Vector3d(x2, y1, z1), new Vector3d(x2, y2, z1), new Vector3d(x1, y2, z1), color, alpha);
            quad(new Vector3d(x1, y1, z2), new Vector3d(x2, y1, z2), new Vector3d(x2, y2, z2), new Vector3d(x1, y2, z2), color, alpha);
            quad(new Vector3d(x1, y1, z1), new Vector3d(x1, y1, z2), new Vector3d(x1, y2, z2), new Vector3d(x1, y2, z1), color, alpha);
            quad(new Vector3d(x2, y1, z1), new Vector3d(x2, y1, z2), new Vector3d(x2, y2, z2), new Vector3d(x2, y2, z1), color, alpha);
        }
    }

    // kind is FRAGMENTS..BOLT; start and life in milliseconds; size and count are what the kind's
    // settings give (a radius factor, a particle count).
    private static final class Burst {
        /**
         * Immutable. All motion is worked out from start, seed and the current time when drawn.
         */
        final int kind, style, color, count, seed;
        final Vector3d pos;
        final long start, life;
        final float size;

        Burst(int kind, int style, Vector3d pos, long start, long life, int color, float size, int count, int seed) {
            this.kind = kind;
            this.style = style;
            this.pos = pos;
            this.start = start;
            this.life = life;
            this.color = color;
            this.size = size;
            this.count = count;
            this.seed = seed;
        }
    }

    /** An environment particle: kind 0 petal, 1 heart, 2 firefly; age and life in ticks. */
    private static final class Mote {
        /**
         * Replaced every tick by updateEnvironment, so it is the only mutable field apart from
         * age.
         */
        Vector3d position;
        final int kind, life, seed;
        /**
         * Incremented by updateEnvironment's removal check each tick. fadeMote reads it against
         * life.
         */
        int age;

        Mote(Vector3d position, int kind, int life, int seed) {
            this.position = position;
            this.kind = kind;
            this.life = life;
            this.seed = seed;
        }
    }

    /** time is in milliseconds. */
    private static final class TrailPoint {
        /**
         * The player's position when the sample was taken.
         */
        final Vector3d position;
        final long time;

        TrailPoint(Vector3d position, long time) {
            this.position = position;
            this.time = time;
        }
    }
}
