/*
 * Applies client-side visual and sound tweaks from the "expansion" settings, read fresh from
 * ConfigManager in every handler. On the END phase of each client tick it overrides or restores
 * gamma and world time, hides the sidebar objective, applies removals (including stripping
 * breaking particles through reflection), moves the ambient cubes and trims expired death bursts.
 * Event handlers add death bursts, drop matching sounds, recolor or thin fog, fix FOV, cancel
 * overlays and transform hand rendering. The world-render pass shifts by the camera position and
 * then draws bursts, the waypoint, the cubes, pearl trajectories and TNT timers. Tick and render
 * share the burst and cube lists, and the overlay shows the predictionDistance left by the latest
 * world render.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.TNTEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.registry.Registry;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Client-side cosmetic effects: ambience, decorative particles, pearl prediction, waypoint,
 * swing animation, kill effects, TNT timers and HUD/world removals.
 */
public final class ClientEffects {
    /**
     * Single shared instance; the constructor is private, so every handler and all the mutable
     * state below belong to this one object.
     */
    public static final ClientEffects INSTANCE = new ClientEffects();

    /**
     * Fixed seed, so the sequence of cube spawn offsets starts the same way on each launch; all
     * cube spawning draws from this one generator.
     */
    private static final Random RANDOM = new Random(1213156441L);

    /**
     * Filled by onDeath, drawn by renderKillEffects, removed by trimTimedLists once older than the
     * kill-effect duration, and cleared whenever there is no world or player.
     */
    private final List<DeathBurst> deathBursts = new ArrayList<DeathBurst>();
    /**
     * Advanced once per client tick in updateWorldParticles and drawn each frame, interpolated
     * between each cube's previousPosition and position.
     */
    private final List<Cube> ambientCubes = new ArrayList<Cube>();

    /**
     * True while updateAmbience holds gamma at 16.0; oldGamma then keeps the value to write back,
     * and it is captured only on the first overriding tick so that later ticks don't save 16.0 as
     * the old value.
     */
    private boolean gammaOwned;
    private double oldGamma = 1.0D;

    /**
     * Cached accessor for the TNT fuse; null until a candidate is found, and reset to null when
     * reading it fails so the search runs again.
     */
    private Method fuseMethod;
    /**
     * Sum of step lengths along the held-pearl trajectory from the latest world render; a value of
     * 0 hides the HUD line in onOverlay.
     */
    private double predictionDistance;

    /**
     * Filled once by resolveParticleCollectionFields; particleFieldsResolved stops any later scan,
     * even when the first one found nothing.
     */
    private final List<Field> particleCollectionFields = new ArrayList<Field>();
    private boolean particleFieldsResolved;
    /**
     * Scoreboard whose sidebar slot this class emptied, and the objective taken from it;
     * restoreSidebar puts that objective back.
     */
    private Scoreboard sidebarScoreboard;
    private ScoreObjective hiddenSidebarObjective;

    private ClientEffects() {
    }

    @SubscribeEvent
    public void onTick(final TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases; filtering to END makes every update below
        // run once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        final Minecraft minecraft = Minecraft.func_71410_x();
        final SettingsStore settings = ConfigManager.get().expansion();
        // With no world or player, all transient state is dropped and the gamma and sidebar
        // changes are undone, so nothing carries over into the next world.
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            this.clearWorldState(minecraft);
            return;
        }

        this.updateAmbience(minecraft, settings);
        this.updateRemovals(minecraft, settings);
        this.updateWorldParticles(minecraft, settings);
        this.trimTimedLists(settings);
    }

    private void clearWorldState(final Minecraft minecraft) {
        this.deathBursts.clear();
        this.ambientCubes.clear();
        this.predictionDistance = 0.0D;
        this.restoreSidebar();
        if (this.gammaOwned) {
            // Writes back the gamma saved when the override began; without the gammaOwned check
            // the user's setting would be overwritten by a stale value.
            minecraft.field_71474_y.field_74333_Y = this.oldGamma;
            this.gammaOwned = false;
        }
    }

    private void updateAmbience(final Minecraft minecraft, final SettingsStore settings) {
        final boolean enabled = settings.enabled("beta_ambience");
        // Example: user gamma 1.0 and both options on; the first tick saves 1.0 and sets 16.0,
        // later ticks only set 16.0 again, and turning either option off writes 1.0 back once.
        if (enabled && settings.enabled("beta_ambience_bright")) {
            if (!this.gammaOwned) {
                this.oldGamma = minecraft.field_71474_y.field_74333_Y;
                this.gammaOwned = true;
            }
            minecraft.field_71474_y.field_74333_Y = 16.0D;
        } else if (this.gammaOwned) {
            minecraft.field_71474_y.field_74333_Y = this.oldGamma;
            this.gammaOwned = false;
        }

        // The time value is written on every tick while on, so any time the world advances between
        // ticks is replaced by the configured value, read with default 12000 and bounds 0 and
        // 24000.
        if (enabled && settings.enabled("beta_ambience_time_enabled")) {
            minecraft.field_71441_e.func_72877_b(settings.value("beta_ambience_time", 12000, 0, 24000));
        }
    }

    private void updateRemovals(final Minecraft minecraft, final SettingsStore settings) {
        final boolean masterRemovals = settings.enabled("beta_removals");
        // Computed before the master check so updateSidebar still runs when removals are off and
        // can put a hidden objective back.
        final boolean scoreboard = masterRemovals
                && settings.enabled("beta_removals_scoreboard");
        this.updateSidebar(minecraft, scoreboard);
        if (!masterRemovals) {
            return;
        }
        // Writes 0 into the field every tick the option is on, so any value it receives between
        // ticks is cleared by the next END phase.
        if (settings.enabled("beta_removals_hurtcam")) {
            minecraft.field_71439_g.field_70737_aN = 0;
        }
        // Both world setters receive 0.0F on every tick, holding their values at zero while
        // weather removal stays on.
        if (settings.enabled("beta_removals_weather")) {
            minecraft.field_71441_e.func_72894_k(0.0F);
            minecraft.field_71441_e.func_147442_i(0.0F);
        }
        if (settings.enabled("beta_removals_break_particles")) {
            this.removeBreakingParticles(minecraft);
        }
    }

    /**
     * Hides the sidebar objective while the option is on and restores it as soon as the option
     * is turned off or the world's scoreboard changes.
     */
    private void updateSidebar(final Minecraft minecraft, final boolean hideScoreboard) {
        // A missing world or a cleared option puts back any hidden objective and stops tracking.
        if (minecraft.field_71441_e == null || !hideScoreboard) {
            this.restoreSidebar();
            return;
        }

        final Scoreboard scoreboard = minecraft.field_71441_e.func_96441_U();
        // A different scoreboard object means the world changed; the old objective is returned to
        // the old scoreboard before the new one is tracked.
        if (this.sidebarScoreboard != null && this.sidebarScoreboard != scoreboard) {
            this.restoreSidebar();
        }

        // Example: tick 1 finds objective A in slot 1, remembers it and empties the slot; later
        // ticks find null and change nothing; if B appears in slot 1, B replaces A as the
        // remembered objective and B is what restoreSidebar puts back.
        final ScoreObjective objective = scoreboard.func_96539_a(1);
        if (objective != null) {
            this.hiddenSidebarObjective = objective;
            this.sidebarScoreboard = scoreboard;
            scoreboard.func_96530_a(1, null);
        } else if (this.sidebarScoreboard == null) {
            this.sidebarScoreboard = scoreboard;
        }
    }

    private void restoreSidebar() {
        // Restores only when slot 1 is still empty, so an objective set there in the meantime is
        // not overwritten; tracking is cleared either way.
        if (this.sidebarScoreboard != null && this.hiddenSidebarObjective != null
                && this.sidebarScoreboard.func_96539_a(1) == null) {
            this.sidebarScoreboard.func_96530_a(1, this.hiddenSidebarObjective);
        }
        this.sidebarScoreboard = null;
        this.hiddenSidebarObjective = null;
    }

    private void removeBreakingParticles(final Minecraft minecraft) {
        final ParticleManager manager = minecraft.field_71452_i;
        if (manager == null) {
            return;
        }

        // Field lookup is cached, so after the first call this only reads the stored fields.
        this.resolveParticleCollectionFields();
        for (final Field field : this.particleCollectionFields) {
            try {
                // Each field's value is read from the live manager and searched; a failure on one
                // field skips only that field.
                this.removeDiggingParticles(field.get(manager));
            } catch (final IllegalAccessException | RuntimeException ignored) {
                // Unreadable field: leave its particles untouched.
            }
        }
    }

    /**
     * Caches ParticleManager's map, queue and collection fields, found by type rather than by name.
     */
    private void resolveParticleCollectionFields() {
        if (this.particleFieldsResolved) {
            return;
        }
        // Set before scanning so the scan is never repeated, even if setAccessible fails on every
        // field.
        this.particleFieldsResolved = true;
        for (final Field field : ParticleManager.class.getDeclaredFields()) {
            final Class<?> type = field.getType();
            // Matches any declared field whose type is a map or a collection, whatever its name;
            // their values are searched recursively in removeDiggingParticles.
            if (Map.class.isAssignableFrom(type) || Queue.class.isAssignableFrom(type)
                    || Collection.class.isAssignableFrom(type)) {
                try {
                    field.setAccessible(true);
                    this.particleCollectionFields.add(field);
                } catch (final RuntimeException ignored) {
                    // Continue with the remaining fields.
                }
            }
        }
    }

    private void removeDiggingParticles(final Object value) {
        // Maps are not filtered themselves: each of their values is searched, so a map of queues
        // has every queue cleaned.
        if (value instanceof Map) {
            for (final Object nested : ((Map<?, ?>) value).values()) {
                this.removeDiggingParticles(nested);
            }
            return;
        }
        if (!(value instanceof Collection)) {
            return;
        }

        final Iterator<?> iterator = ((Collection<?>) value).iterator();
        while (iterator.hasNext()) {
            final Object particle = iterator.next();
            // Matches by the runtime class's simple name "DiggingParticle" only; particles of
            // other classes, and values that are neither maps nor collections, are left alone.
            if (particle != null && "DiggingParticle".equals(particle.getClass().getSimpleName())) {
                try {
                    // Removal goes through the iterator, so the collection is not modified behind
                    // an active loop.
                    iterator.remove();
                } catch (final UnsupportedOperationException ignored) {
                    // Immutable container: leave it as it is.
                    return;
                }
            }
        }
    }

    private void updateWorldParticles(final Minecraft minecraft, final SettingsStore settings) {
        // Cube ages use wall-clock milliseconds, not ticks, so lifetimes don't depend on tick
        // rate.
        final long now = System.currentTimeMillis();
        if (!settings.enabled("beta_world_particles")) {
            // Clearing on disable makes re-enabling start a fresh set around the player's current
            // position.
            this.ambientCubes.clear();
            return;
        }

        final int targetCount = settings.value("beta_world_particles_count", 70, 8, 160);
        final int radius = settings.value("beta_world_particles_radius", 18, 4, 32);
        // The speed percent becomes a multiplier, default 70 giving 0.7; it scales how far a cube
        // moves each tick but not the stored velocity.
        final double speed = settings.value("beta_world_particles_speed", 70, 10, 200) / 100.0D;

        final Iterator<Cube> iterator = this.ambientCubes.iterator();
        while (iterator.hasNext()) {
            final Cube cube = iterator.next();
            // Expired cubes are removed before moving, so only live cubes get a new
            // previousPosition.
            if (now - cube.spawnTime > cube.lifetime) {
                iterator.remove();
                continue;
            }
            // previousPosition keeps the last tick's spot so rendering can interpolate between the
            // two by partialTicks.
            cube.previousPosition = cube.position;
            cube.position = cube.position.func_178787_e(cube.velocity.func_186678_a(speed));
            // Velocity is damped by 0.992 and gains 0.0004 upward per tick; example: a horizontal
            // 0.01 becomes 0.00992 and a vertical 0 becomes 0.0004 after one tick.
            cube.velocity = cube.velocity.func_186678_a(0.992D).func_72441_c(0.0D, 0.0004D, 0.0D);
        }

        // Only adds cubes; lowering the target count leaves extra cubes alive until their
        // lifetimes run out.
        while (this.ambientCubes.size() < targetCount) {
            final double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            // Square root of a uniform value spreads spawns evenly over the disc's area rather
            // than bunching near the center; example with radius 18: a draw of 0.25 gives sqrt
            // 0.5, so 9 blocks out.
            final double distance = Math.sqrt(RANDOM.nextDouble()) * radius;
            // Horizontal offset on the disc around the position from func_213303_ch, with a
            // vertical offset from -1 to just under 5 blocks.
            final Vector3d spawn = minecraft.field_71439_g.func_213303_ch().func_72441_c(
                    Math.cos(angle) * distance,
                    RANDOM.nextDouble() * 6.0D - 1.0D,
                    Math.sin(angle) * distance);
            // Initial velocity per axis: x and z in [-0.0125, 0.0125), y in [-0.004, 0.012), so
            // most cubes drift slowly upward.
            final Vector3d velocity = new Vector3d(
                    RANDOM.nextDouble() * 0.025D - 0.0125D,
                    RANDOM.nextDouble() * 0.016D - 0.004D,
                    RANDOM.nextDouble() * 0.025D - 0.0125D);
            // Lifetime from 1800 to 5399 ms, spread so cubes don't all expire and respawn
            // together.
            this.ambientCubes.add(new Cube(spawn, velocity, now, 1800L + RANDOM.nextInt(3600)));
        }
    }

    private void trimTimedLists(final SettingsStore settings) {
        final long now = System.currentTimeMillis();
        // Uses the same key, default and bounds as renderKillEffects, so a burst reaches alpha 0
        // when its progress hits 1, right when it becomes eligible for removal here.
        final long lifetime = settings.value("beta_kill_effect_duration", 1100, 300, 3000);
        this.deathBursts.removeIf(burst -> now - burst.spawnTime > lifetime);
    }

    @SubscribeEvent
    public void onDeath(final LivingDeathEvent event) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        // Skips the death of the entity held in field_71439_g, skips when there is no client
        // world, and skips when kill effects are off.
        if (minecraft.field_71441_e == null || event.getEntityLiving() == minecraft.field_71439_g
                || !ConfigManager.get().expansion().enabled("beta_kill_effects")) {
            return;
        }

        final LivingEntity victim = event.getEntityLiving();
        // Only deaths whose entity belongs to the world object currently loaded in the client are
        // recorded; entities from any other world instance are ignored.
        if (victim.field_70170_p != minecraft.field_71441_e) {
            return;
        }
        // The victim's int from func_145782_y seeds the burst, so wobble phases and ray angles
        // differ between bursts.
        this.deathBursts.add(new DeathBurst(new Vector3d(victim.func_226277_ct_(),
                victim.func_226278_cu_(), victim.func_226281_cx_()), System.currentTimeMillis(),
                victim.func_145782_y()));
    }

    @SubscribeEvent
    public void onSound(final PlaySoundEvent event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        if (!settings.enabled("beta_removals")) return;
        final String rawName = event.getName();
        if (rawName == null) return;
        // Matching is case-insensitive substring search on the sound name.
        final String name = rawName.toLowerCase(Locale.ROOT);

        // && binds tighter than ||, so each option gates only its own words; example:
        // "weather.rain" is removed only when the weather-sound option is on.
        final boolean removed =
                settings.enabled("beta_removals_beacon_sound") && name.contains("beacon")
                || settings.enabled("beta_removals_phantom_sound") && name.contains("phantom")
                || settings.enabled("beta_removals_weather_sound") && (name.contains("weather")
                || name.contains("rain") || name.contains("thunder"));
        // A null result sound means the game plays nothing for this event.
        if (removed) event.setResultSound(null);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogColor(final EntityViewRenderEvent.FogColors event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        // The End tint applies only while custom fog is off; when custom fog is on it takes
        // precedence.
        if (!settings.enabled("beta_custom_fog")) {
            if (settings.enabled("beta_ambience") && settings.enabled("beta_ambience_end_sky")) {
                final Minecraft minecraft = Minecraft.func_71410_x();
                // Compares only the path of the dimension key, so any dimension whose path is
                // "the_end" gets the purple tint.
                if (minecraft.field_71441_e != null && "the_end".equals(minecraft.field_71441_e.func_234923_W_()
                        .func_240901_a_().func_110623_a())) {
                    event.setRed(0.17F);
                    event.setGreen(0.07F);
                    event.setBlue(0.28F);
                }
            }
            return;
        }

        final int color = settings.color("beta_custom_fog_color", 0x7B5CFF);
        // Strength percent becomes a factor, 80 giving 0.8, passed with each current channel and
        // its target to the MathHelper call.
        final float strength = settings.value("beta_custom_fog_strength", 80, 1, 100) / 100.0F;
        // Splits the 0xRRGGBB color into 0–1 channels; example 0x7B5CFF gives 123/255 ≈ 0.48,
        // 92/255 ≈ 0.36 and 255/255 = 1.0.
        final float targetRed = ((color >> 16) & 0xFF) / 255.0F;
        final float targetGreen = ((color >> 8) & 0xFF) / 255.0F;
        final float targetBlue = (color & 0xFF) / 255.0F;
        event.setRed(MathHelper.func_219799_g(strength, event.getRed(), targetRed));
        event.setGreen(MathHelper.func_219799_g(strength, event.getGreen(), targetGreen));
        event.setBlue(MathHelper.func_219799_g(strength, event.getBlue(), targetBlue));
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogDensity(final EntityViewRenderEvent.FogDensity event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        if (!settings.enabled("beta_custom_fog")) {
            // Blindness removal applies only when custom fog is off; density 0 with the event
            // canceled so the value set here is the one used.
            if (settings.enabled("beta_removals") && settings.enabled("beta_removals_blindness")) {
                event.setDensity(0.0F);
                event.setCanceled(true);
            }
            return;
        }

        final int start = settings.value("beta_custom_fog_start", 10, 1, 100);
        final int end = settings.value("beta_custom_fog_end", 50, 1, 200);
        // Example with defaults start 10 and end 50: (101-10)/22000 ≈ 0.00414 plus (80-50)/14000 ≈
        // 0.00214, about 0.00628 in total; an end of 80 or more adds nothing.
        final float endWeight = (101 - start) / 22000.0F;
        final float heightWeight = Math.max(0, 80 - end) / 14000.0F;
        // Floor of 0.0002; example: start 100 and end 200 give 1/22000 ≈ 0.000045, so 0.0002 is
        // used instead.
        event.setDensity(Math.max(0.0002F, endWeight + heightWeight));
        // Canceling the event is what makes the density set here take effect.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFov(final EntityViewRenderEvent.FOVModifier event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        if (settings.enabled("beta_removals") && settings.enabled("beta_removals_fov")) {
            // Replaces the event's FOV with options field field_74334_X; at HIGHEST priority,
            // handlers with lower priority run afterwards and can still change it.
            event.setFOV(Minecraft.func_71410_x().field_71474_y.field_74334_X);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onOverlayPre(final RenderGameOverlayEvent.Pre event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        if (!settings.enabled("beta_removals")) return;

        final RenderGameOverlayEvent.ElementType type = event.getType();
        // As in onSound, && binds before ||, so each option cancels only its own element type.
        final boolean cancel =
                type == RenderGameOverlayEvent.ElementType.BOSSHEALTH
                        && settings.enabled("beta_removals_bossbar")
                || type == RenderGameOverlayEvent.ElementType.PORTAL
                        && settings.enabled("beta_removals_portal")
                || type == RenderGameOverlayEvent.ElementType.HELMET
                        && settings.enabled("beta_removals_pumpkin");
        if (cancel) event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockOverlay(final RenderBlockOverlayEvent event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        if (!settings.enabled("beta_removals")) return;

        final RenderBlockOverlayEvent.OverlayType type = event.getOverlayType();
        final boolean cancel =
                type == RenderBlockOverlayEvent.OverlayType.FIRE
                        && settings.enabled("beta_removals_fire")
                || type == RenderBlockOverlayEvent.OverlayType.BLOCK
                        && settings.enabled("beta_removals_block")
                || type == RenderBlockOverlayEvent.OverlayType.WATER
                        && settings.enabled("beta_removals_water");
        if (cancel) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onOverlay(final RenderGameOverlayEvent.Post event) {
        // Runs once per frame, after the whole HUD (ALL) has been drawn.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null || minecraft.field_71441_e == null
                || minecraft.field_71474_y.field_74319_N) return;
        final SettingsStore settings = ConfigManager.get().expansion();
        if (!settings.enabled("beta_prediction")
                || !settings.enabled("beta_prediction_hud")
                || this.predictionDistance <= 0.0D) {
            return;
        }

        // One decimal place with Locale.ROOT so the separator is always a dot; example 23.46 shows
        // as 23.5.
        final String text = String.format(Locale.ROOT, "Жемчуг: %.1f блоков", this.predictionDistance);
        minecraft.field_71466_p.func_238405_a_(event.getMatrixStack(), text, 8.0F,
                minecraft.func_228018_at_().func_198087_p() - 30.0F, 0xFF55D9FF);
    }

    /**
     * LOW priority lets handlers with higher priority adjust the stack first.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onRenderHand(final RenderHandEvent event) {
        final SettingsStore settings = ConfigManager.get().expansion();
        final MatrixStack stack = event.getMatrixStack();
        final boolean main = event.getHand() == Hand.MAIN_HAND;

        if (settings.enabled("beta_view_model")) {
            final String prefix = main ? "beta_view_main_" : "beta_view_off_";
            // Offsets are hundredths of a block; example x 50 shifts the hand by 0.5.
            stack.func_227861_a_((settings.value(prefix + "x", 0, -200, 200)) / 100.0D,
                    (settings.value(prefix + "y", 0, -200, 200)) / 100.0D,
                    (settings.value(prefix + "z", 0, -200, 200)) / 100.0D);
            // Rotations in degrees around three fixed axis vectors, applied rx then ry then rz;
            // swapping them changes the result because rotations compose in order.
            stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(settings.value(prefix + "rx", 0, -180, 180)));
            stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(settings.value(prefix + "ry", 0, -180, 180)));
            stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(settings.value(prefix + "rz", 0, -180, 180)));
        }

        if (!settings.enabled("beta_swing_animation")) return;
        final int speedPercent = settings.value("beta_swing_speed", 100, 25, 300);
        // Swing speed scales progress before clamping; example at 200%, raw 0.3 becomes 0.6, and
        // any raw value above 0.5 clamps to 1, where arc is 0, so faster settings finish early and
        // rest.
        final float progress = MathHelper.func_76131_a(event.getSwingProgress() * speedPercent / 100.0F,
                0.0F, 1.0F);
        // With the attack-only option, frames with almost no swing progress get no extra motion.
        if (settings.enabled("beta_swing_only_attack") && progress <= 0.01F) return;

        // sin(sqrt(p)·π) is 0 at p = 0 and p = 1 and peaks at p = 0.25; example p = 0.0625 gives
        // sqrt 0.25 and sin(π/4) ≈ 0.71.
        final float arc = (float) Math.sin(Math.sqrt(progress) * Math.PI);
        final float amount = settings.value("beta_swing_strength", 100, 10, 200) / 100.0F;
        // Mirrors sideways motion for the off hand so both hands swing outward.
        final float side = main ? 1.0F : -1.0F;
        // Cases 0 to 4 are explicit; every other returned value falls to the default style.
        final int style = settings.choice("beta_swing_style", 0, 6);
        switch (style) {
            case 0:
                // Example: arc 1 and strength 100 turn the main hand 180 degrees at the swing
                // peak.
                stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(side * arc * 180.0F * amount));
                break;
            case 1:
                stack.func_227861_a_(0.0D, -arc * 0.30D * amount, arc * 0.10D);
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-arc * 55.0F * amount));
                break;
            case 2:
                stack.func_227861_a_(-side * arc * 0.36D * amount, 0.0D, 0.0D);
                stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(side * arc * 80.0F * amount));
                break;
            case 3:
                stack.func_227861_a_(side * arc * 0.18D, arc * 0.08D, 0.0D);
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-arc * 48.0F * amount));
                stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(side * arc * 60.0F * amount));
                break;
            case 4:
                stack.func_227861_a_(0.0D, 0.0D, -arc * 0.50D * amount);
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-arc * 28.0F * amount));
                break;
            default:
                stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(arc * 90.0F * amount));
                stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(side * arc * 160.0F * amount));
                stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(side * arc * 90.0F * amount));
                break;
        }
    }

    @SubscribeEvent
    public void onWorldRender(final RenderWorldLastEvent event) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) return;

        final SettingsStore settings = ConfigManager.get().expansion();
        final MatrixStack matrices = event.getMatrixStack();
        final Vector3d camera = minecraft.field_71460_t.func_215316_n().func_216785_c();
        // Push and translate by the negative camera position so every helper below can use world
        // coordinates; the pop at the end must stay paired with this push.
        matrices.func_227860_a_();
        matrices.func_227861_a_(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);

        if (settings.enabled("beta_kill_effects")) this.renderKillEffects(matrices, settings);
        if (settings.enabled("beta_waypoints")) this.renderWaypoint(matrices, minecraft, settings);
        if (settings.enabled("beta_world_particles")) {
            this.renderWorldParticles(matrices, settings, event.getPartialTicks());
        }
        if (settings.enabled("beta_prediction")) {
            this.renderPrediction(matrices, minecraft, settings, event.getPartialTicks());
        } else {
            // Zeroed when prediction is off so onOverlay stops showing a stale distance.
            this.predictionDistance = 0.0D;
        }
        if (settings.enabled("beta_tnt_timer")) this.renderTntTimers(matrices, minecraft, settings);
        matrices.func_227865_b_();
    }

    private void renderKillEffects(final MatrixStack matrices, final SettingsStore settings) {
        final long now = System.currentTimeMillis();
        final long duration = settings.value("beta_kill_effect_duration", 1100, 300, 3000);
        final int density = settings.value("beta_kill_effect_density", 36, 8, 96);
        final int height = settings.value("beta_kill_effect_height", 12, 2, 30);
        final int color = settings.color("beta_kill_effect_color", 0xB45CFF);

        // Depth test is off, so bursts show through blocks; every burst is batched into one
        // GL_LINES draw.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableDepthTest();
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();

        for (final DeathBurst burst : this.deathBursts) {
            // Example with duration 1100: at 550 ms progress is 0.5 and alpha is 127; at 1100 ms
            // or later alpha is 0.
            final double progress = MathHelper.func_151237_a((now - burst.spawnTime) / (double) duration,
                    0.0D, 1.0D);
            final int alpha = (int) (255.0D * (1.0D - progress));
            Vector3d previous = burst.origin;
            // Builds a wobbling column from the origin up to height blocks in density segments;
            // example density 36 and height 12 rise 1/3 block per segment, and the sideways wobble
            // of 0.35 shrinks to 0 at the top.
            for (int index = 1; index <= density; ++index) {
                final double fraction = index / (double) density;
                // Phase depends only on seed and index, not time, so the column's shape stays
                // fixed while only its alpha fades.
                final double phase = burst.seed * 0.071D + index * 12.9898D;
                final Vector3d point = burst.origin.func_72441_c(
                        Math.sin(phase * 1.7D) * 0.35D * (1.0D - fraction),
                        height * fraction,
                        Math.cos(phase * 1.3D) * 0.35D * (1.0D - fraction));
                line(buffer, matrix, previous, point, color, alpha);
                previous = point;
            }
            // At most 24 rays; angles step by 2.399963 rad from an offset equal to the seed.
            final int rays = Math.min(24, density);
            for (int ray = 0; ray < rays; ++ray) {
                final double angle = ray * 2.399963D + burst.seed;
                // Rays move out from 0 to 2.5 blocks and rise by progress, each a vertical dash
                // 0.18 to 0.43 long at one of five base heights (ray % 5).
                final double extent = progress * 2.5D;
                final Vector3d tip = burst.origin.func_72441_c(Math.cos(angle) * extent,
                        0.15D + ray % 5 * 0.14D + progress, Math.sin(angle) * extent);
                line(buffer, matrix, tip, tip.func_72441_c(0.0D, 0.18D + progress * 0.25D, 0.0D), color, alpha);
            }
        }

        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private void renderWaypoint(final MatrixStack matrices, final Minecraft minecraft,
            final SettingsStore settings) {
        // Adding 0.5 centers the marker on the block's middle; the coordinates are read with
        // bounds of ±30000 and -64 to 320.
        final Vector3d position = new Vector3d(
                settings.value("beta_waypoint_x", 0, -30000, 30000) + 0.5D,
                settings.value("beta_waypoint_y", 64, -64, 320) + 0.5D,
                settings.value("beta_waypoint_z", 0, -30000, 30000) + 0.5D);
        final int color = settings.color("beta_waypoint_color", 0x55D9FF);
        // Drawn with the depth test off, so ring and beam show through terrain.
        renderRing(matrices, position, 0.65D, color, 240, 64);

        if (settings.enabled("beta_waypoint_beam")) {
            // One segment from 16 blocks below the point to 64 above.
            renderSegments(matrices, color, 180,
                    position.func_72441_c(0.0D, -16.0D, 0.0D),
                    position.func_72441_c(0.0D, 64.0D, 0.0D));
        }

        String label = "Точка";
        if (settings.enabled("beta_waypoint_distance")) {
            // Distance from the position func_213303_ch returns to the waypoint's block center,
            // shown with one decimal.
            final double distance = minecraft.field_71439_g.func_213303_ch().func_72438_d(position);
            label += String.format(Locale.ROOT, " · %.1f м", distance);
        }
        // Label sits 1 block above the point and also ignores depth.
        renderBillboardText(matrices, minecraft, label, position.func_72441_c(0.0D, 1.0D, 0.0D), color, false,
                0.85F);
    }

    private void renderWorldParticles(final MatrixStack matrices, final SettingsStore settings,
            final float partialTicks) {
        final int color = settings.color("beta_world_particles_color", 0xB45CFF);
        // Half-size in blocks; default 18 gives 0.18, so cubes are 0.36 across.
        final double size = settings.value("beta_world_particles_size", 18, 5, 60) / 100.0D;
        final long now = System.currentTimeMillis();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        // Depth writes are off so the semi-transparent lines don't hide each other; the depth test
        // state is left as it is.
        RenderSystem.depthMask(false);
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();

        for (final Cube cube : this.ambientCubes) {
            final double life = MathHelper.func_151237_a((now - cube.spawnTime) / (double) cube.lifetime,
                    0.0D, 1.0D);
            // sin(π·life) fades each cube in and out: alpha 0 at spawn and at end of life, peak
            // 210 halfway.
            final double fade = Math.sin(Math.PI * life);
            final int alpha = (int) (210.0D * fade);
            // Interpolates by partialTicks between the last two simulated positions so motion is
            // smooth between ticks.
            final Vector3d center = cube.previousPosition.func_178787_e(cube.position
                    .func_178788_d(cube.previousPosition).func_186678_a(partialTicks));
            final AxisAlignedBB box = new AxisAlignedBB(
                    center.field_72450_a - size, center.field_72448_b - size, center.field_72449_c - size,
                    center.field_72450_a + size, center.field_72448_b + size, center.field_72449_c + size);
            // true adds the four corner-to-corner diagonals to the twelve edges.
            emitBoxLines(buffer, matrix, box, color, alpha, true);
        }

        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private void renderPrediction(final MatrixStack matrices, final Minecraft minecraft,
            final SettingsStore settings, final float partialTicks) {
        // Reset first so only the held-pearl path of this frame adds to the HUD distance.
        this.predictionDistance = 0.0D;
        this.renderExistingPearlPredictions(matrices, minecraft, settings, partialTicks);
        if (!settings.enabled("beta_prediction_hand")) return;

        final ItemStack stack = minecraft.field_71439_g.func_184614_ca();
        if (!this.isEnderPearl(stack)) return;
        final Vector3d start = minecraft.field_71439_g.func_174824_e(partialTicks);
        // Held-pearl launch: the look vector from func_70040_Z normalized and scaled to 0.18 per
        // step, starting at the position func_174824_e returns.
        final Vector3d launch = minecraft.field_71439_g.func_70040_Z().func_72432_b().func_186678_a(0.18D);
        final Vector3d endpoint = this.renderTrajectory(matrices, minecraft, settings, start, launch,
                0.03D, settings.value("beta_prediction_steps", 100, 20, 240), true);
        // Ring at the trace's end point uses the depth-tested ring, so it hides behind blocks.
        renderVisibleRing(matrices, endpoint, 0.22D, settings.color("beta_prediction_color", 0x55D9FF), 220, 32);
    }

    private void renderExistingPearlPredictions(final MatrixStack matrices,
            final Minecraft minecraft, final SettingsStore settings, final float partialTicks) {
        // Thrown pearls are traced for at most 120 steps whatever the configured step count.
        final int steps = Math.min(120, settings.value("beta_prediction_steps", 100, 20, 240));
        for (final Entity entity : minecraft.field_71441_e.func_217416_b()) {
            if (entity == minecraft.field_71439_g || !this.isEnderPearlEntity(entity)) continue;
            final Vector3d position = interpolated(entity, partialTicks);
            final Vector3d velocity = entity.func_213322_ci();
            // Skips pearls whose velocity measure from func_189985_c is below 1.0E-6, which would
            // trace a near-stationary path.
            if (velocity.func_189985_c() < 1.0E-6D) continue;
            final Vector3d endpoint = this.renderTrajectory(matrices, minecraft, settings, position,
                    velocity, 0.03D, steps, false);
            renderVisibleRing(matrices, endpoint, 0.12D,
                    settings.color("beta_prediction_color", 0x55D9FF), 150, 20);
        }
    }

    private boolean isEnderPearlEntity(final Entity entity) {
        final String type = entity.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        // Any entity class whose simple name contains "pearl" matches, in any letter case.
        return type.contains("enderpearl") || type.contains("pearl");
    }

    private Vector3d renderTrajectory(final MatrixStack matrices, final Minecraft minecraft,
            final SettingsStore settings, final Vector3d start, final Vector3d initialVelocity,
            final double gravity, final int steps, final boolean accumulate) {
        final int color = settings.color("beta_prediction_color", 0x55D9FF);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // GL_LINE_STRIP joins every vertex to the next, so the path is one continuous line up to
        // its end or hit point.
        buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();

        Vector3d position = start;
        Vector3d velocity = initialVelocity;
        for (int step = 0; step < steps; ++step) {
            // Style is re-read on each step; style 1 draws at alpha 245, any other at 190.
            final int alpha = settings.choice("beta_prediction_style", 0, 2) == 1 ? 245 : 190;
            vertex(buffer, matrix, position.field_72450_a, position.field_72448_b, position.field_72449_c, color,
                    alpha);
            final Vector3d next = position.func_178787_e(velocity);
            // Adds the full length of each step taken, including the step on which a hit is found.
            if (accumulate) this.predictionDistance += position.func_72438_d(next);
            // Ray trace from this step to the next against block colliders, with fluids ignored.
            final RayTraceResult hit = minecraft.field_71441_e.func_217299_a(new RayTraceContext(position,
                    next, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE,
                    minecraft.field_71439_g));
            // On a hit the path ends at the hit point with a full-alpha 0xFF4B55 vertex, which is
            // the value returned.
            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                position = hit.func_216347_e();
                vertex(buffer, matrix, position.field_72450_a, position.field_72448_b, position.field_72449_c,
                        0xFF4B55, 255);
                break;
            }
            position = next;
            // Velocity is damped by 0.99 and then lowered by gravity; example (0, 0, 0.18) becomes
            // (0, -0.03, 0.1782) after one step.
            velocity = velocity.func_186678_a(0.99D).func_72441_c(0.0D, -gravity, 0.0D);
        }

        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        // Hit point on a hit, otherwise the position after the last step.
        return position;
    }

    private boolean isEnderPearl(final ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return false;
        // Matches any item whose registry key path contains "pearl"; a null or empty stack never
        // matches.
        final String identity = Registry.field_212630_s.func_177774_c(stack.func_77973_b()).func_110623_a();
        return identity.contains("ender_pearl") || identity.contains("pearl");
    }

    private void renderTntTimers(final MatrixStack matrices, final Minecraft minecraft,
            final SettingsStore settings) {
        final int color = settings.color("beta_tnt_timer_color", 0xFF4B55);
        final float scale = settings.value("beta_tnt_timer_scale", 100, 50, 200) / 100.0F;

        for (final Entity entity : minecraft.field_71441_e.func_217416_b()) {
            if (!(entity instanceof TNTEntity)) continue;
            final int fuse = this.fuse((TNTEntity) entity);
            // A negative fuse means it could not be read, so nothing is drawn for that TNT.
            if (fuse < 0) continue;
            // Fuse in ticks over 20 with two decimals; example 45 gives 2.25.
            final String label = String.format(Locale.ROOT, "TNT %.2f\u0441", fuse / 20.0D);
            final Vector3d top = entity.func_213303_ch().func_72441_c(0.0D, 1.0D, 0.0D);

            if (settings.enabled("beta_tnt_timer_world")) {
                renderBillboardText(matrices, minecraft, label, top, color, false, scale);
            }
            if (settings.enabled("beta_tnt_timer_bar")) {
                // Bar length is fuse/80 clamped to 0–1; example fuse 40 gives a half-block bar,
                // drawn from 0.5 left of the entity's x, 0.18 below the label.
                final double progress = MathHelper.func_151237_a(fuse / 80.0D, 0.0D, 1.0D);
                renderSegments(matrices, color, 230,
                        top.func_72441_c(-0.5D, -0.18D, 0.0D),
                        top.func_72441_c(-0.5D + progress, -0.18D, 0.0D));
            }
        }
    }

    private int fuse(final TNTEntity entity) {
        try {
            if (this.fuseMethod == null) {
                // Candidates are tried in order on the runtime class; getMethod only finds public
                // methods, and the first one found is cached for every TNT entity.
                for (final String candidate : new String[]{"getFuse", "getLife", "func_184536_l"}) {
                    try {
                        this.fuseMethod = entity.getClass().getMethod(candidate);
                        this.fuseMethod.setAccessible(true);
                        break;
                    } catch (final NoSuchMethodException ignored) {
                        // Try the next mapping alias.
                    }
                }
            }
            // If no candidate exists, the cache stays null, -1 is returned, and the search repeats
            // on the next call.
            final Object value = this.fuseMethod == null ? null : this.fuseMethod.invoke(entity);
            // A result that isn't a Number also gives -1.
            return value instanceof Number ? ((Number) value).intValue() : -1;
        } catch (final ReflectiveOperationException | RuntimeException ignored) {
            // Any failure clears the cache so the next call looks up the method again.
            this.fuseMethod = null;
            return -1;
        }
    }

    /**
     * Blends the previous-tick position fields with the current coordinates by partialTicks for
     * each axis.
     */
    private static Vector3d interpolated(final Entity entity, final float partialTicks) {
        return new Vector3d(
                MathHelper.func_219803_d(partialTicks, entity.field_70142_S, entity.func_226277_ct_()),
                MathHelper.func_219803_d(partialTicks, entity.field_70137_T, entity.func_226278_cu_()),
                MathHelper.func_219803_d(partialTicks, entity.field_70136_U, entity.func_226281_cx_()));
    }

    /**
     * Depth test on and depth writes off: the ring hides behind blocks but doesn't block later
     * translucent lines.
     */
    private static void renderVisibleRing(final MatrixStack matrices, final Vector3d center,
            final double radius, final int color, final int alpha, final int segments) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // GL_LINE_LOOP closes the circle from the last vertex back to the first; the ring lies
        // flat at the center's y.
        buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();
        for (int step = 0; step < segments; ++step) {
            final double angle = (Math.PI * 2.0D * step) / segments;
            vertex(buffer, matrix, center.field_72450_a + Math.cos(angle) * radius, center.field_72448_b,
                    center.field_72449_c + Math.sin(angle) * radius, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    /**
     * Same circle as renderVisibleRing but with the depth test off, so it shows through terrain.
     */
    private static void renderRing(final MatrixStack matrices, final Vector3d center,
            final double radius, final int color, final int alpha, final int segments) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableDepthTest();
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();
        for (int step = 0; step < segments; ++step) {
            final double angle = (Math.PI * 2.0D * step) / segments;
            vertex(buffer, matrix, center.field_72450_a + Math.cos(angle) * radius, center.field_72448_b,
                    center.field_72449_c + Math.sin(angle) * radius, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private static void renderSegments(final MatrixStack matrices, final int color, final int alpha,
            final Vector3d... points) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableDepthTest();
        final BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        final Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();
        // Points are taken in pairs as separate segments; an odd last point is ignored.
        for (int index = 0; index + 1 < points.length; index += 2) {
            line(buffer, matrix, points[index], points[index + 1], color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private static void renderBillboardText(final MatrixStack matrices, final Minecraft minecraft,
            final String text, final Vector3d position, final int color, final boolean depth,
            final float scale) {
        final IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
        matrices.func_227860_a_();
        matrices.func_227861_a_(position.field_72450_a, position.field_72448_b, position.field_72449_c);
        // Rotates by the quaternion from func_175598_ae().func_229098_b_().
        matrices.func_227863_a_(minecraft.func_175598_ae().func_229098_b_());
        // Example: scale 0.85 gives 0.025 × 0.85 = 0.02125 per font unit; scales below 0.25 are
        // raised to 0.25.
        final float textScale = 0.025F * Math.max(0.25F, scale);
        // Negative x and y flip the font's screen-space axes to match world space.
        matrices.func_227862_a_(-textScale, -textScale, textScale);
        if (depth) RenderSystem.enableDepthTest(); else RenderSystem.disableDepthTest();

        // Shifting left by half the text width centers the label on the point.
        final float x = -minecraft.field_71466_p.func_78256_a(text) / 2.0F;
        // OR with 0xFF000000 forces an opaque text color; 0x50000000 is the background color
        // argument.
        minecraft.field_71466_p.func_228079_a_(text, x, 0.0F, 0xFF000000 | color, false,
                matrices.func_227866_c_().func_227870_a_(), buffer, false, 0x50000000,
                15728880);
        // Flushes the buffer before the pop, while the label's transform is still on the stack.
        buffer.func_228461_a_();
        matrices.func_227865_b_();
        // Depth test is always left enabled on return, whatever the depth flag was.
        RenderSystem.enableDepthTest();
    }

    /**
     * Immutable record of one death: where, when (wall-clock ms) and the seed for its shape.
     */
    private static final class DeathBurst {
        final Vector3d origin;
        final long spawnTime;
        final int seed;

        DeathBurst(final Vector3d origin, final long spawnTime, final int seed) {
            this.origin = origin;
            this.spawnTime = spawnTime;
            this.seed = seed;
        }
    }

    /**
     * Mutable state for one ambient cube; the constructor sets previousPosition equal to position
     * so the first frame doesn't interpolate from an unset point.
     */
    private static final class Cube {
        Vector3d previousPosition;
        Vector3d position;
        Vector3d velocity;
        final long spawnTime;
        final long lifetime;

        Cube(final Vector3d position, final Vector3d velocity, final long spawnTime,
                final long lifetime) {
            this.previousPosition = position;
            this.position = position;
            this.velocity = velocity;
            this.spawnTime = spawnTime;
            this.lifetime = lifetime;
        }
    }

    /**
     * Twelve edges of the box as separate line pairs; requires a GL_LINES batch that is already
     * started.
     */
    private static void emitBoxLines(final BufferBuilder buffer, final Matrix4f matrix,
            final AxisAlignedBB box, final int color, final int alpha, final boolean collision) {
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72334_f), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72334_f), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72334_f), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72334_f), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72339_c), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72334_f), color, alpha);
        line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72334_f), color, alpha);
        if (collision) {
            line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72334_f), color, alpha);
            line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72339_c), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72334_f), color, alpha);
            line(buffer, matrix, new Vector3d(box.field_72340_a, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72336_d, box.field_72337_e, box.field_72339_c), color, alpha);
            line(buffer, matrix, new Vector3d(box.field_72336_d, box.field_72338_b, box.field_72334_f), new Vector3d(box.field_72340_a, box.field_72337_e, box.field_72339_c), color, alpha);
        }
    }

    /**
     * Emits four vertices in the given order; only a draw mode that groups vertices in fours would
     * join them into a face.
     */
    private static void quad(final BufferBuilder buffer, final Matrix4f matrix, final double x1,
            final double y1, final double z1, final double x2, final double y2, final double z2,
            final double x3, final double y3, final double z3, final double x4, final double y4,
            final double z4, final int color, final int alpha) {
        vertex(buffer, matrix, x1, y1, z1, color, alpha);
        vertex(buffer, matrix, x2, y2, z2, color, alpha);
        vertex(buffer, matrix, x3, y3, z3, color, alpha);
        vertex(buffer, matrix, x4, y4, z4, color, alpha);
    }

    /**
     * Emits two vertices; in a GL_LINES batch each pair becomes one separate segment.
     */
    private static void line(final BufferBuilder buffer, final Matrix4f matrix,
            final Vector3d from, final Vector3d to, final int color, final int alpha) {
        vertex(buffer, matrix, from.field_72450_a, from.field_72448_b, from.field_72449_c, color, alpha);
        vertex(buffer, matrix, to.field_72450_a, to.field_72448_b, to.field_72449_c, color, alpha);
    }

    private static void vertex(final BufferBuilder buffer, final Matrix4f matrix, final double x,
            final double y, final double z, final int color, final int alpha) {
        // Position goes through the matrix; the 0xRRGGBB color is split into bytes, and alpha is
        // passed with bounds 0 and 255 to the MathHelper call.
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF,
                        MathHelper.func_76125_a(alpha, 0, 255))
                .func_181675_d();
    }
}
