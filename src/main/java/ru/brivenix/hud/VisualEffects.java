/*
 * Client-side visual effects for a game client, kept in one singleton that is registered for game
 * and render events. The client tick handler reads the settings store from ConfigManager and
 * advances all effect state: brightness, world time, particles, jump circles, hit bubbles, trails,
 * crystal break bursts, the trinket physics, damage particles and the GPS marker. Attack, death
 * and sound events add more particles, bubbles and sounds to the same lists. The world-render
 * handler then draws whatever that state holds, in world coordinates, between beginOverlayRender
 * and endOverlayRender. The hand and overlay handlers work apart from that state, except that the
 * hand tint set in onRenderHand is reset by onOverlayPre. All collections are plain,
 * unsynchronized lists and maps, so every handler is expected to run on one thread.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.EnderCrystalEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Final, with a private constructor, so INSTANCE is the only object and the one that must be
 * registered on the event bus. All mutable state lives in its fields, so nothing here carries over
 * between two instances.
 */
public final class VisualEffects {
    /**
     * The single shared instance that the event bus calls into.
     */
    public static final VisualEffects INSTANCE = new VisualEffects();

    /**
     * One generator serves every spawner, for spawn angles, velocities and the trinket's
     * one-in-three particle chance.
     */
    private final Random random = new Random();
    /**
     * One list holds every kind of particle (ambient, hit, damage, totem, kill, trinket). Entries
     * leave only through updateParticles once their age reaches lifeTime, or through resetState.
     */
    private final List<Particle> particles = new ArrayList<Particle>();
    /**
     * Filled by trackJumps and pruned in updateParticles after 9000 ms. drawJumpCircles also skips
     * circles older than the configured total.
     */
    private final List<JumpCircle> jumpCircles = new ArrayList<JumpCircle>();
    /**
     * Added to by onAttack and pruned after 7000 ms in updateParticles. Only the drawing uses the
     * configured phase durations.
     */
    private final List<Bubble> bubbles = new ArrayList<Bubble>();
    /**
     * Keyed by the value of func_145782_y(). Each deque holds points oldest first, so the last
     * entry is the newest.
     */
    private final Map<Integer, Deque<TrailPoint>> trails = new HashMap<Integer, Deque<TrailPoint>>();
    /**
     * The crystal ids seen on the previous tick. updateCrystals compares them with the current
     * tick's ids to find crystals that disappeared.
     */
    private final Set<Integer> crystalIds = new HashSet<Integer>();
    /**
     * The previous tick's vector for each id in crystalIds, kept so a burst can still be placed
     * once the id no longer resolves.
     */
    private final Map<Integer, Vector3d> crystalPositions = new HashMap<Integer, Vector3d>();
    /**
     * Active break animations, removed by updateCrystals once older than the configured break
     * duration in milliseconds.
     */
    private final List<CrystalBreak> crystalBreaks = new ArrayList<CrystalBreak>();
    /**
     * The last health seen for each living entity id, so a drop between two ticks can be turned
     * into damage particles.
     */
    private final Map<Integer, Float> healthByEntity = new HashMap<Integer, Float>();

    /**
     * Starts true so that nothing is recorded on the first tick unless func_233570_aj_() already
     * reports false.
     */
    private boolean wasOnGround = true;
    /**
     * NaN means no saved value. Any other value is the option value saved before BRIGHT started
     * overriding it, and restoreBrightness writes it back once.
     */
    private double savedGamma = Double.NaN;
    /**
     * Counts END-phase client ticks, including ticks with no world loaded. Trails use it as their
     * clock and many draw methods use it as a rotation angle.
     */
    private long tickCounter;
    /**
     * Set by a qualifying attack or by findTarget when the crosshair rests on a living entity. It
     * is only drawn while lastTargetTime is recent enough.
     */
    private LivingEntity lastTarget;
    private long lastTargetTime;
    /**
     * Null until updateGps picks a point. Once set it stays fixed until GPS is disabled, the
     * auto-delete distance is reached, or the state is reset.
     */
    private Vector3d gpsTarget;
    /**
     * Null while TRINKET is disabled. It is created lazily on the first enabled tick.
     */
    private Trinket trinket;
    /**
     * The last tint computed in onRenderHand. It is only used there, for the color4f call.
     */
    private int handColor = 0xFFFFFF;
    /**
     * Marks that onRenderHand left a non-white global tint in RenderSystem, so onOverlayPre knows
     * it has one reset to do.
     */
    private boolean handShaderActive;

    private VisualEffects() {
    }

    public void notifyToggle(String id, boolean enabled) {
    }

    /**
     * The per-tick driver. Each helper below reads the settings again on every call, so a changed
     * setting takes effect on the next tick.
     */
    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in START and END phases. Filtering on END makes tickCounter and the
        // physics advance exactly once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Incremented before the world check, so animation angles keep counting while no world is
        // loaded.
        tickCounter++;
        Minecraft mc = Minecraft.func_71410_x();
        SettingsStore module = ConfigManager.get().expansion();
        // With no world or player, every list is cleared and the saved gamma is written back, so
        // effects from a previous world are never drawn in the next one.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            resetState();
            restoreBrightness(mc);
            return;
        }

        // Order matters: the spawners and trackers run before updateParticles, so particles
        // spawned this tick are aged and moved in the same tick. updateHealthHits must see the
        // health values left by the previous tick.
        applyBrightness(mc, module);
        applyTime(mc, module);
        trackJumps(mc, module);
        spawnAmbientParticles(mc, module);
        updateTrails(mc, module);
        updateCrystals(mc, module);
        updateTrinket(mc, module);
        updateHealthHits(mc, module);
        updateParticles();
        updateGps(mc, module);
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Only attacks made by mc.field_71439_g on a living target count. Any other attack leaves
        // the target and all effects untouched.
        if (event.getPlayer() != mc.field_71439_g || !(event.getTarget() instanceof LivingEntity)) {
            return;
        }
        LivingEntity target = (LivingEntity) event.getTarget();
        // Recording the target here lets drawTargetRender keep showing it after the crosshair has
        // left it, for the follow time set in findTarget.
        lastTarget = target;
        lastTargetTime = System.currentTimeMillis();

        SettingsStore module = ConfigManager.get().expansion();
        // crit is worked out once, so the sound, the particle color and the only-crits filters all
        // agree for this hit.
        boolean crit = isFalling(mc.field_71439_g);
        if (module.enabled(Feature.HIT_SOUNDS.key())) {
            playHitSound(mc, module, crit);
        }
        if (module.enabled(Feature.HIT_PARTICLES.key())) {
            // With the only-crits flag on, normal hits add no particles. With it off, every hit
            // adds them, and crits get the damage color in spawnHitParticles.
            if (!readFlag(module, "beta2_hit_particles_only_crits", false) || crit) {
                spawnHitParticles(module, target, crit);
            }
        }
        if (module.enabled(Feature.HIT_BUBBLES.key())) {
            if (!readFlag(module, "beta2_hit_bubbles_only_crits", false) || crit) {
                // The bubble is anchored at the target's vector raised by 55 percent of
                // func_213302_cg(), and it stays at that fixed point even if the target moves.
                Vector3d pos = target.func_213303_ch().func_72441_c(0.0, target.func_213302_cg() * 0.55, 0.0);
                bubbles.add(new Bubble(pos, System.currentTimeMillis()));
            }
        }
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Death events can fire on both sides; only the event whose entity world has field_72995_K
        // set is used, and only while KILL_EFFECT is on.
        if (mc.field_71439_g == null || mc.field_71441_e == null || !event.getEntityLiving().field_70170_p.field_72995_K
                || !currentProfile().enabled(Feature.KILL_EFFECT.key())) {
            return;
        }
        LivingEntity dead = event.getEntityLiving();
        // No effect for mc.field_71439_g's own death or for entities more than 128 units away by
        // func_70032_d.
        if (dead == mc.field_71439_g || dead.func_70032_d(mc.field_71439_g) > 128.0F) {
            return;
        }
        // The choice index selects the victims: 0 skips players, 1 skips non-players, and 2 (the
        // default) accepts both.
        int targetType = readChoice(currentProfile(), "beta2_kill_effect_target_type", 2, 3);
        boolean player = dead instanceof PlayerEntity;
        if ((targetType == 0 && player) || (targetType == 1 && !player)) {
            return;
        }
        // The effect is centered halfway up the dead entity, at its vector plus half of
        // func_213302_cg().
        spawnKillEffect(currentProfile(), dead.func_213303_ch().func_72441_c(0.0, dead.func_213302_cg() * 0.5, 0.0), dead);
    }

    @SubscribeEvent
    public void onSound(PlaySoundEvent event) {
        String name = event.getName();
        // Any sound whose name contains "totem", in any case, triggers the burst. A null name is
        // ignored.
        if (name == null || !name.toLowerCase().contains("totem")) {
            return;
        }
        SettingsStore module = currentProfile();
        if (!module.enabled(Feature.TOTEM_PARTICLES.key())) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) {
            return;
        }
        // The readPercent values are divided by 100, so speed defaults to 0.5 and size to 1.5.
        // With those, horizontal speed is 0.05 and vertical speed ranges from 0.00675 to 0.0473.
        int count = readInt(module, "beta2_totem_particles_particle_count", 30, 10, 70);
        float speed = readPercent(module, "beta2_totem_particles_speed", 50, 10, 300);
        float size = readPercent(module, "beta2_totem_particles_scale", 150, 50, 300);
        for (int i = 0; i < count; i++) {
            // Each particle gets a random horizontal heading and an upward factor between 0.15 and
            // 1.05, so the burst spreads out as a ring while rising.
            double angle = random.nextDouble() * Math.PI * 2.0;
            double upward = 0.15 + random.nextDouble() * 0.9;
            Vector3d velocity = new Vector3d(
                    Math.cos(angle) * speed * 0.1,
                    upward * speed * 0.09,
                    Math.sin(angle) * speed * 0.1);
            // The spawn point is the sound's coordinates raised by 0.8. The lifetime is in ticks,
            // so the default of 3 gives 60 ticks.
            particles.add(new Particle(
                    new Vector3d(event.getSound().func_147649_g(), event.getSound().func_147654_h(), event.getSound().func_147651_i()).func_72441_c(0.0, 0.8, 0.0),
                    velocity,
                    readColor(module, "beta2_totem_particles_custom_colors_1", 0x55FF66),
                    size * 0.04F,
                    readInt(module, "beta2_totem_particles_life_time", 3, 1, 10) * 20L,
                    readFallMode(module, "beta2_totem_particles_physics")));
        }
    }

    /**
     * Runs at HIGHEST priority so the transforms and tint are applied before lower-priority
     * listeners and the hand rendering use the matrix stack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderHand(RenderHandEvent event) {
        SettingsStore module = currentProfile();
        MatrixStack stack = event.getMatrixStack();
        boolean mainHand = event.getHand() == Hand.MAIN_HAND;
        if (module.enabled(Feature.HAND_TWEAKS.key())) {
            // The main and off hand read separate key sets that differ only in this prefix.
            String prefix = mainHand ? "beta2_hand_tweaks_main_hand_" : "beta2_hand_tweaks_off_hand_";
            // Translations are hundredths, so the slider ranges become -1..1 for x and y and
            // -2.5..2.5 for z.
            stack.func_227861_a_(
                    readPercent(module, prefix + "x", 0, -100, 100),
                    readPercent(module, prefix + "y", 0, -100, 100),
                    readPercent(module, prefix + "z", 0, -250, 250));
            // Rotations are read in hundredths of a degree, so -18000..18000 becomes -180..180
            // degrees. The order (translate, pitch, yaw, roll, scale, swing) matters, because each
            // step acts on the transform left by the one before.
            stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(readPercent(module, prefix + "pitch", 0, -18000, 18000)));
            stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229181_d_.func_229187_a_(readPercent(module, prefix + "yaw", 0, -18000, 18000)));
            stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(readPercent(module, prefix + "roll", 0, -18000, 18000)));
            // Scale ranges from 0.1 to 2.0 and is applied evenly on all three axes.
            float handScale = readPercent(module, prefix + "scale", 100, 10, 200);
            stack.func_227862_a_(handScale, handScale, handScale);
            applyHandSwing(module, stack, event.getSwingProgress(), mainHand);
        }
        if (module.enabled(Feature.HANDS_SHADER.key())) {
            // The tint is global GL color state, so handShaderActive is set for onOverlayPre to
            // put it back to white afterwards.
            handColor = handShaderColor(module, event.getSwingProgress());
            handShaderActive = true;
            com.mojang.blaze3d.systems.RenderSystem.color4f(((handColor >> 16) & 255) / 255.0F, ((handColor >> 8) & 255) / 255.0F, (handColor & 255) / 255.0F, 1.0F);
        }
    }

    /**
     * LOWEST priority so the reset runs after other listeners of the same event. The flag means
     * white is restored only after a tint was actually set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
        if (handShaderActive) {
            com.mojang.blaze3d.systems.RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            handShaderActive = false;
        }
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL element is drawn on, so each frame draws once, not once per overlay
        // element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        // Nothing is drawn while field_74319_N is set in mc.field_71474_y or when there is no
        // player.
        if (mc.field_71439_g == null || mc.field_71474_y.field_74319_N) {
            return;
        }
        SettingsStore module = currentProfile();
        if (module.enabled(Feature.ASPECT_RATIO.key())) {
            drawLetterbox(event.getMatrixStack(), mc, module);
        }
        if (module.enabled(Feature.HANDS_SHADER.key())) {
            drawHandsShaderOverlay(event.getMatrixStack(), mc, module);
        }
    }

    /**
     * Fog and light colors combine: fog alone pulls the color fully to its setting, light alone
     * pulls it 65 percent, and with both the two colors are averaged and the fog's full strength
     * is kept.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onFogColor(EntityViewRenderEvent.FogColors event) {
        SettingsStore module = currentProfile();
        // -1 marks that no color was chosen, so the event's own color passes through unchanged.
        int color = -1;
        float strength = 0.0F;
        if (module.enabled(Feature.FOG.key()) && readFlag(module, "beta2_fog_use_custom_fog_color", false)) {
            color = readColor(module, "beta2_fog_fog_color", 0xD97757);
            strength = 1.0F;
        }
        if (module.enabled(Feature.LIGHT.key()) && readFlag(module, "beta2_light_use_custom_light_color", false)) {
            int lightColor = readColor(module, "beta2_light_light_color", 0xD97757);
            // With both features on, the result is the midpoint of the two colors: 0xD97757
            // blended with itself at 0.5 stays 0xD97757.
            color = color < 0 ? lightColor : blendColors(color, lightColor, 0.5F);
            strength = Math.max(strength, 0.65F);
        }
        if (color >= 0) {
            // Each channel is passed through MathHelper.func_219799_g with strength, the event's
            // current channel and the chosen channel as a 0..1 fraction.
            event.setRed(MathHelper.func_219799_g(strength, event.getRed(), ((color >> 16) & 255) / 255.0F));
            event.setGreen(MathHelper.func_219799_g(strength, event.getGreen(), ((color >> 8) & 255) / 255.0F));
            event.setBlue(MathHelper.func_219799_g(strength, event.getBlue(), (color & 255) / 255.0F));
        }
    }

    @SubscribeEvent
    public void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        SettingsStore module = currentProfile();
        if (!module.enabled(Feature.FOG.key())) {
            return;
        }
        // Density falls as distance rises: the default 100 gives (200-100)/8500, about 0.0118.
        // Distance 200 gives 0, which the 0.0001 floor replaces.
        int distance = readInt(module, "beta2_fog_distance_setting", 100, 20, 200);
        event.setDensity(Math.max(0.0001F, (200 - distance) / 8500.0F));
        // Forge uses the density set on this event only when the event is cancelled, so setting it
        // alone would have no effect.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public void onNameplate(RenderNameplateEvent event) {
        SettingsStore module = currentProfile();
        if (!module.enabled(Feature.NAME_PROTECT.key()) || !(event.getEntity() instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity) event.getEntity();
        ClientSettings settings = ConfigManager.get();
        // With the friends setting off, friends keep their own name tags. With it on (the
        // default), every player's tag is replaced.
        if (!readFlag(module, "beta2_name_protect_friends_setting", true) && settings.isFriend(player.func_200200_C_().getString())) {
            return;
        }
        // The replacement text comes from the store, with "Protect" as the fallback.
        event.setContent(new StringTextComponent(module.text("beta2_name_protect_name_setting", "Protect")));
    }

    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        SettingsStore module = currentProfile();
        MatrixStack stack = event.getMatrixStack();
        Vector3d camera = mc.field_71460_t.func_215316_n().func_216785_c();
        // The stack is moved by minus the camera vector, so every draw method below can pass world
        // coordinates directly. The matching pop is in the finally block.
        stack.func_227860_a_();
        stack.func_227861_a_(-camera.field_72450_a, -camera.field_72448_b, -camera.field_72449_c);
        // GL state is changed here and put back in endOverlayRender in the finally block, so an
        // exception in any draw still restores the depth mask, texture, blend and line width.
        beginOverlayRender();
        try {
            if (module.enabled(Feature.END_CRYSTAL.key())) {
                drawEndCrystals(stack, mc, module, event.getPartialTicks());
            }
            if (module.enabled(Feature.TRINKET.key())) {
                drawTrinket(stack, module);
            }
            // Particles from every source share one list, so the list is drawn if any feature that
            // spawns into it is enabled.
            if (module.enabled(Feature.AMBIENT_PARTICLES.key()) || module.enabled(Feature.HIT_PARTICLES.key())
                    || module.enabled(Feature.TOTEM_PARTICLES.key()) || module.enabled(Feature.KILL_EFFECT.key())) {
                drawParticles(stack);
            }
            if (module.enabled(Feature.HIT_BUBBLES.key())) {
                drawHitBubbles(stack, module);
            }
            if (module.enabled(Feature.BLOCK_HIGHLIGHT.key())) {
                drawBlockHighlight(stack, mc, module);
            }
            if (module.enabled(Feature.CHINA_HAT.key())) {
                drawChinaHat(stack, mc, module, event.getPartialTicks());
            }
            if (module.enabled(Feature.FRIENDS_TARGET_RENDER.key())) {
                drawFriendsTargets(stack, mc, module, event.getPartialTicks());
            }
            if (module.enabled(Feature.HITBOXES.key())) {
                drawHitboxes(stack, mc, module, event.getPartialTicks());
            }
            if (module.enabled(Feature.JUMP_CIRCLES.key())) {
                drawJumpCircles(stack, module);
            }
            if (module.enabled(Feature.TARGET_RENDER.key())) {
                drawTargetRender(stack, mc, module, event.getPartialTicks());
            }
            if (module.enabled(Feature.TRAILS.key())) {
                drawTrails(stack, mc, module);
            }
            if (module.enabled(Feature.GPS.key())) {
                drawGps(stack, mc, module);
            }
        } finally {
            endOverlayRender();
            stack.func_227865_b_();
        }
    }

    // ===== Mechanics =====

    private void applyBrightness(Minecraft mc, SettingsStore module) {
        // Turning BRIGHT off restores the saved value on the very next tick, so the override does
        // not outlive the feature.
        if (!module.enabled(Feature.BRIGHT.key())) {
            restoreBrightness(mc);
            return;
        }
        // The original value is saved only once per enable cycle. Later ticks keep it instead of
        // saving the overridden value.
        if (Double.isNaN(savedGamma)) {
            savedGamma = mc.field_71474_y.field_74333_Y;
        }
        float value = readPercent(module, "beta2_bright_bright_setting", 100, 0, 100);
        // The setting is 0..1 and is mapped to 1..16, except values up to 0.01, which set exactly
        // 0. The default 1.0 gives 16.
        mc.field_71474_y.field_74333_Y = value <= 0.01F ? 0.0 : 1.0 + value * 15.0;
    }

    private void restoreBrightness(Minecraft mc) {
        if (!Double.isNaN(savedGamma)) {
            mc.field_71474_y.field_74333_Y = savedGamma;
            savedGamma = Double.NaN;
        }
    }

    /**
     * Calls func_72877_b on the client world every tick while TIME is enabled, so the value is set
     * again after each server update. When TIME is disabled nothing is restored here.
     */
    private void applyTime(Minecraft mc, SettingsStore module) {
        if (!module.enabled(Feature.TIME.key())) {
            return;
        }
        int value = readInt(module, "beta2_time_time_setting", 12, 0, 24);
        // Hours are shifted by 18000 ticks and wrapped at 24000: hour 12 gives 6000, hour 0 gives
        // 18000, and hour 24 gives 42000 mod 24000, also 18000.
        long time = (value * 1000L + 18000L) % 24000L;
        mc.field_71441_e.func_72877_b(time);
    }

    private void trackJumps(Minecraft mc, SettingsStore module) {
        boolean onGround = mc.field_71439_g.func_233570_aj_();
        // A circle is added on every change of func_233570_aj_(), both when it turns false and
        // when it turns true. clockwise is true when it has just turned false, so the two cases
        // spin opposite ways.
        if (module.enabled(Feature.JUMP_CIRCLES.key()) && onGround != wasOnGround) {
            Vector3d pos = mc.field_71439_g.func_213303_ch().func_72441_c(0.0, 0.02, 0.0);
            jumpCircles.add(new JumpCircle(pos, System.currentTimeMillis(), !onGround));
        }
        // wasOnGround is updated even with the feature off, so enabling it later does not produce
        // a circle for a change that happened earlier.
        wasOnGround = onGround;
    }

    private void spawnAmbientParticles(Minecraft mc, SettingsStore module) {
        if (!module.enabled(Feature.AMBIENT_PARTICLES.key())) {
            return;
        }
        // The target count is half the setting, clamped to 8..220. The default 100 gives 50, 500
        // gives 220, and 20 gives 10.
        int desired = Math.min(220, Math.max(8, readInt(module, "beta2_ambient_particles_regular_count", 100, 20, 500) / 2));
        // Only particles flagged as ambient count toward the target, so hit or totem particles do
        // not hold back ambient spawning.
        int active = 0;
        for (Particle particle : particles) {
            if (particle.ambient) {
                active++;
            }
        }
        int radius = readInt(module, "beta2_ambient_particles_spawn_radius", 25, 10, 40);
        int height = readInt(module, "beta2_ambient_particles_spawn_height", 4, 2, 20);
        float scale = readPercent(module, "beta2_ambient_particles_regular_scale", 250, 10, 1500);
        // Spawning tops the count up to the target in one tick, but stops once the shared list
        // holds 700 particles of any kind.
        while (active < desired && particles.size() < 700) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Taking the square root of the random number spreads the points evenly over the disc
            // instead of bunching them near the center.
            double dist = Math.sqrt(random.nextDouble()) * radius;
            Vector3d pos = mc.field_71439_g.func_213303_ch().func_72441_c(Math.cos(angle) * dist, random.nextDouble() * height + 0.2, Math.sin(angle) * dist);
            int fall = readFallMode(module, "beta2_ambient_particles_physics");
            // Fall mode starts the particle drifting down at 0.015; other modes drift up between
            // 0.008 and 0.02. Horizontal drift is within plus or minus 0.006.
            Vector3d velocity = new Vector3d((random.nextDouble() - 0.5) * 0.012, fall == 0 ? -0.015 : 0.008 + random.nextDouble() * 0.012, (random.nextDouble() - 0.5) * 0.012);
            // Lifetimes are 180 to 339 ticks, and the running active count serves as the
            // color-cycle index.
            Particle particle = new Particle(pos, velocity, readColorOrCycle(module, "beta2_ambient_particles_custom_colors", active), scale * 0.018F, 180 + random.nextInt(160), fall);
            particle.ambient = true;
            particles.add(particle);
            active++;
        }
    }

    private void updateTrails(Minecraft mc, SettingsStore module) {
        if (!module.enabled(Feature.TRAILS.key())) {
            // Disabling trails discards all stored points, so turning the feature back on starts
            // every trail afresh.
            trails.clear();
            return;
        }
        // The duration setting is in hundredths of a second, turned into ticks: the default 150
        // gives 1.5 times 20, or 30 ticks.
        int duration = Math.round(readPercent(module, "beta2_trails_trail_duration", 150, 100, 400) * 20.0F);
        boolean friendsOnly = readFlag(module, "beta2_trails_friends", false);
        for (PlayerEntity player : mc.field_71441_e.func_217369_A()) {
            // mc.field_71439_g always gets a trail. Other players get one only when the friends
            // flag is on and isFriend matches their name.
            if (player == mc.field_71439_g || (friendsOnly && ConfigManager.get().isFriend(player.func_200200_C_().getString()))) {
                Deque<TrailPoint> deque = trails.computeIfAbsent(player.func_145782_y(), id -> new ArrayDeque<TrailPoint>());
                // The trail height offset ranges from -1 to 1, in hundredths.
                Vector3d current = player.func_213303_ch().func_72441_c(0.0, readPercent(module, "beta2_trails_down", 0, -100, 100), 0.0);
                // A point is appended only when the newest point is more than 0.0025 away from the
                // current vector by func_72436_e, so a player standing still adds no points.
                if (deque.isEmpty() || deque.getLast().position.func_72436_e(current) > 0.0025) {
                    deque.addLast(new TrailPoint(current, tickCounter));
                }
                // Points are dropped from the old end once they are older than the duration in
                // ticks, and the deque is capped at 180 points.
                while (!deque.isEmpty() && tickCounter - deque.getFirst().time > duration) {
                    deque.removeFirst();
                }
                while (deque.size() > 180) {
                    deque.removeFirst();
                }
            }
        }
        // Trails whose id no longer resolves in the world are dropped, even if points remain.
        trails.entrySet().removeIf(entry -> mc.field_71441_e.func_73045_a(entry.getKey()) == null);
    }

    private void updateCrystals(Minecraft mc, SettingsStore module) {
        // The current crystal ids and vectors are gathered first, so the comparison below sees the
        // previous tick's set unchanged.
        Set<Integer> current = new HashSet<Integer>();
        Map<Integer, Vector3d> positions = new HashMap<Integer, Vector3d>();
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (entity instanceof EnderCrystalEntity) {
                current.add(entity.func_145782_y());
                positions.put(entity.func_145782_y(), entity.func_213303_ch());
            }
        }
        // An id present last tick but missing now counts as a broken crystal and starts a burst.
        // The sets are still refreshed while the feature is off, so enabling it later does not
        // report old removals.
        if (module.enabled(Feature.END_CRYSTAL.key())) {
            for (Integer id : crystalIds) {
                if (!current.contains(id)) {
                    Entity old = mc.field_71441_e.func_73045_a(id);
                    Vector3d last = crystalPositions.get(id);
                    // When the id no longer resolves, the burst is placed where the crystal was
                    // last seen, or at the player's position if that is unknown.
                    Vector3d pos = old != null ? old.func_213303_ch() : last != null ? last : mc.field_71439_g.func_213303_ch();
                    crystalBreaks.add(new CrystalBreak(pos, System.currentTimeMillis()));
                }
            }
        }
        crystalIds.clear();
        crystalIds.addAll(current);
        crystalPositions.clear();
        crystalPositions.putAll(positions);
        // The break duration is in hundredths of a second, turned into milliseconds: the default
        // 100 gives 1000 ms.
        long duration = Math.round(readPercent(module, "beta2_end_crystal_break_duration", 100, 10, 300) * 1000.0F);
        crystalBreaks.removeIf(crystalBreak -> System.currentTimeMillis() - crystalBreak.breakTime > duration);
    }

    private void updateTrinket(Minecraft mc, SettingsStore module) {
        if (!module.enabled(Feature.TRINKET.key())) {
            trinket = null;
            return;
        }
        // The trinket is pulled toward a point at 70 percent of func_213302_cg() above the
        // player's vector.
        Vector3d target = mc.field_71439_g.func_213303_ch().func_72441_c(0.0, mc.field_71439_g.func_213302_cg() * 0.7, 0.0);
        if (trinket == null) {
            // A new trinket starts 0.8 to the side and 0.2 above the target point, so it swings in
            // on its first ticks.
            trinket = new Trinket(target.func_72441_c(0.8, 0.2, 0.0));
        }
        float gravity = readPercent(module, "beta2_trinket_gravity", 50, 0, 200);
        float weight = readPercent(module, "beta2_trinket_weight", 100, 0, 150);
        float friction = readPercent(module, "beta2_trinket_friction", 98, 80, 100);
        float bounce = readPercent(module, "beta2_trinket_bounce", 70, 0, 100);

        // A spring step: the gap to the target, scaled by 0.025 times weight, is added to the
        // velocity. Gravity then subtracts 0.004 times gravity (0.002 by default), and the result
        // is damped by friction (0.98 by default). Position advances by the new velocity.
        Vector3d pull = target.func_178788_d(trinket.position);
        trinket.velocity = trinket.velocity.func_178787_e(pull.func_186678_a(0.025 * weight));
        trinket.velocity = trinket.velocity.func_72441_c(0.0, -0.004 * gravity, 0.0).func_186678_a(friction);
        trinket.position = trinket.position.func_178787_e(trinket.velocity);

        // The floor sits 0.18 above func_226278_cu_() of mc.field_71439_g. Going below it snaps
        // the trinket back to the floor.
        double groundY = mc.field_71439_g.func_226278_cu_() + 0.18;
        if (trinket.position.field_72448_b < groundY) {
            trinket.position = new Vector3d(trinket.position.field_72450_a, groundY, trinket.position.field_72449_c);
            // On contact the vertical speed is made upward and scaled by bounce (0.7 by default),
            // then the whole velocity is scaled by ground friction (0.9 by default). A drop at
            // -0.1 comes back at 0.063 upward.
            trinket.velocity = new Vector3d(trinket.velocity.field_72450_a, Math.abs(trinket.velocity.field_72448_b) * bounce, trinket.velocity.field_72449_c)
                    .func_186678_a(readPercent(module, "beta2_trinket_ground_friction", 90, 70, 100));
        }
        // The trail holds the last positions, oldest first, cut back to the configured length of 5
        // to 30.
        trinket.trail.addLast(trinket.position);
        int trailLength = readInt(module, "beta2_trinket_trail_length", 15, 5, 30);
        while (trinket.trail.size() > trailLength) {
            trinket.trail.removeFirst();
        }
        // About one tick in three adds a drifting particle at the trinket. Its lifetime is in
        // hundredths of a second times 20: the default 200 gives 40 ticks.
        if (readFlag(module, "beta2_trinket_enable_particles", true) && random.nextInt(3) == 0) {
            particles.add(new Particle(trinket.position,
                    new Vector3d((random.nextDouble() - 0.5) * 0.02, random.nextDouble() * 0.02, (random.nextDouble() - 0.5) * 0.02),
                    readColor(module, "beta2_trinket_particle_colors_1", defaultColor()),
                    readInt(module, "beta2_trinket_particle_size", 6, 4, 10) * 0.012F,
                    Math.round(readPercent(module, "beta2_trinket_particle_lifetime", 200, 50, 500) * 20.0F),
                    1));
        }
    }

    private void updateHealthHits(Minecraft mc, SettingsStore module) {
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (!(entity instanceof LivingEntity)) {
                continue;
            }
            LivingEntity living = (LivingEntity) entity;
            // An entity's first sighting defaults to its current health, so no damage is reported
            // until a later tick shows a lower value.
            float previous = healthByEntity.getOrDefault(living.func_145782_y(), living.func_110143_aJ());
            // Any drop in health, from any cause, spawns particles, as long as HIT_PARTICLES and
            // its show_self flag are on.
            if (living.func_110143_aJ() < previous && module.enabled(Feature.HIT_PARTICLES.key())
                    && readFlag(module, "beta2_hit_particles_show_self", true)) {
                spawnDamageParticles(module, living, previous - living.func_110143_aJ());
            }
            healthByEntity.put(living.func_145782_y(), living.func_110143_aJ());
        }
        // Entries whose id no longer resolves are dropped, so the map holds only entities that
        // currently exist.
        healthByEntity.entrySet().removeIf(entry -> mc.field_71441_e.func_73045_a(entry.getKey()) == null);
    }

    private void updateParticles() {
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            Particle particle = iterator.next();
            particle.age++;
            // Age is raised before the check, so a particle with lifeTime 1 is removed on its
            // first update and never moves.
            if (particle.age >= particle.lifeTime) {
                iterator.remove();
                continue;
            }
            // Physics 0 adds 0.0025 of downward speed per tick, 2 adds 0.0015 upward, and 1 leaves
            // speed unchanged apart from damping.
            if (particle.physics == 0) {
                particle.velocity = particle.velocity.func_72441_c(0.0, -0.0025, 0.0);
            } else if (particle.physics == 2) {
                particle.velocity = particle.velocity.func_72441_c(0.0, 0.0015, 0.0);
            }
            particle.position = particle.position.func_178787_e(particle.velocity);
            // Damping is applied after the move, so the speed keeps about 0.985 of its value each
            // tick, about 22 percent after 100 ticks.
            particle.velocity = particle.velocity.func_186678_a(0.985);
        }
        long now = System.currentTimeMillis();
        // These fixed limits bound how long entries stay in the lists. A bubble or circle whose
        // configured total is longer is removed here before its animation ends.
        bubbles.removeIf(bubble -> now - bubble.spawnTime > 7000L);
        jumpCircles.removeIf(circle -> now - circle.spawnTime > 9000L);
    }

    private void updateGps(Minecraft mc, SettingsStore module) {
        if (!module.enabled(Feature.GPS.key())) {
            gpsTarget = null;
            return;
        }
        // The target is picked once, from the block under the crosshair if there is one, otherwise
        // 24 units along func_70040_Z() from the player's vector. It does not follow the crosshair
        // afterwards.
        if (gpsTarget == null) {
            if (mc.field_71476_x instanceof BlockRayTraceResult && mc.field_71476_x.func_216346_c() == RayTraceResult.Type.BLOCK) {
                BlockRayTraceResult looked = (BlockRayTraceResult) mc.field_71476_x;
                gpsTarget = Vector3d.func_237489_a_(looked.func_216350_a());
            } else {
                gpsTarget = mc.field_71439_g.func_213303_ch().func_178787_e(mc.field_71439_g.func_70040_Z().func_186678_a(24.0));
            }
        }
        // Within the configured distance of 1 to 10, the marker is cleared and the GPS feature is
        // switched off in the store, so it stays off until enabled again.
        if (readFlag(module, "beta2_gps_auto_delete", false)) {
            double need = readInt(module, "beta2_gps_auto_delete_distance", 5, 1, 10);
            if (mc.field_71439_g.func_213303_ch().func_72438_d(gpsTarget) <= need) {
                gpsTarget = null;
                module.setEnabled(Feature.GPS.key(), false);
            }
        }
    }

    // ===== Render =====

    private void drawLetterbox(MatrixStack stack, Minecraft mc, SettingsStore module) {
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();
        float target;
        // Presets map 1 to 5:4, 2 to 4:3, 3 to 7:3, and 0 or 4 to 16:9.
        if (readFlag(module, "beta2_aspect_ratio_use_preset", false)) {
            switch (readChoice(module, "beta2_aspect_ratio_preset", 0, 4)) {
                case 1:
                    target = 1.25F;
                    break;
                case 2:
                    target = 4.0F / 3.0F;
                    break;
                case 3:
                    target = 7.0F / 3.0F;
                    break;
                default:
                    target = 16.0F / 9.0F;
                    break;
            }
        } else {
            // Without a preset, the target is the window ratio times a factor from 0.5 to 1.5. The
            // default 1.0 matches the window, so both bars come out near zero width.
            target = readPercent(module, "beta2_aspect_ratio_factor", 100, 50, 150) * ((float) width / (float) height);
        }
        // A wider target gives top and bottom bars: at 1920 by 1080 with 7:3, 1920 divided by
        // 2.333 rounds to 823, so each bar is (1080 - 823) / 2 = 128 high.
        if (target > (float) width / (float) height) {
            int barHeight = Math.max(0, (height - Math.round(width / target)) / 2);
            AbstractGui.func_238467_a_(stack, 0, 0, width, barHeight, 0xFF000000);
            AbstractGui.func_238467_a_(stack, 0, height - barHeight, width, height, 0xFF000000);
        } else {
            // A narrower target gives side bars: factor 0.5 at 1920 by 1080 needs 1080 times
            // 0.889, or 960, so each bar is (1920 - 960) / 2 = 480 wide.
            int barWidth = Math.max(0, (width - Math.round(height * target)) / 2);
            AbstractGui.func_238467_a_(stack, 0, 0, barWidth, height, 0xFF000000);
            AbstractGui.func_238467_a_(stack, width - barWidth, 0, width, height, 0xFF000000);
        }
    }

    private void drawHandsShaderOverlay(MatrixStack stack, Minecraft mc, SettingsStore module) {
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();
        // A swing of 0 is passed in, since this overlay has no swing progress of its own.
        int color = handShaderColor(module, 0.0F);
        // Intensity 0..1 maps alpha onto 18..72. The two side strips use half of it, 36 at full
        // intensity.
        int alpha = Math.round(18 + 54 * readPercent(module, "beta2_hands_shader_blend_intensity", 100, 0, 100));
        // The alpha is shifted into the top byte to form an ARGB fill: a 2-pixel bar along the
        // bottom and two 2-pixel-wide, 22-high strips in the corners.
        AbstractGui.func_238467_a_(stack, 0, height - 2, width, height, (alpha << 24) | color);
        AbstractGui.func_238467_a_(stack, 0, height - 22, 2, height, ((alpha / 2) << 24) | color);
        AbstractGui.func_238467_a_(stack, width - 2, height - 22, width, height, ((alpha / 2) << 24) | color);
    }

    private void drawEndCrystals(MatrixStack stack, Minecraft mc, SettingsStore module, float partialTicks) {
        float size = readPercent(module, "beta2_end_crystal_size", 200, 50, 300);
        float yOffset = readPercent(module, "beta2_end_crystal_y_offset", 0, -200, 200);
        int alpha = 210;
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (!(entity instanceof EnderCrystalEntity)) {
                continue;
            }
            // Each crystal is drawn at its interpolated vector, raised by 0.8 plus the offset
            // setting of -2..2.
            Vector3d pos = interpolated(entity, partialTicks).func_72441_c(0.0, yOffset + 0.8, 0.0);
            int color = readColorOrCycle(module, "beta2_end_crystal_custom_colors", entity.func_145782_y());
            // With the default size 2.0 the base size is 0.84, swelling by up to 8 percent either
            // way. The entity id shifts the phase so crystals do not pulse together.
            double pulse = 0.42 * size * (1.0 + Math.sin((tickCounter + entity.func_145782_y() * 7) * 0.08 * readPercent(module, "beta2_end_crystal_animation_speed", 100, 10, 300)) * 0.08);
            if (readFlag(module, "beta2_end_crystal_model_parts_outer_glass", true)) {
                // The outer and inner diamonds turn in opposite directions at different rates. The
                // inner one is hue-shifted by 25 degrees.
                drawDiamond(stack, pos, pulse * 1.35, color, alpha, tickCounter * 1.6F);
            }
            if (readFlag(module, "beta2_end_crystal_model_parts_inner_glass", true)) {
                drawDiamond(stack, pos, pulse, shiftHue(color, 25), alpha, -tickCounter * 2.1F);
            }
            if (readFlag(module, "beta2_end_crystal_model_parts_cube", true)) {
                // The core cube is 0.76 times pulse across, filled at alpha 65 and outlined.
                drawBox(stack, new AxisAlignedBB(pos.field_72450_a - pulse * 0.38, pos.field_72448_b - pulse * 0.38, pos.field_72449_c - pulse * 0.38,
                        pos.field_72450_a + pulse * 0.38, pos.field_72448_b + pulse * 0.38, pos.field_72449_c + pulse * 0.38), color, 65, true);
            }
        }
        long duration = Math.round(readPercent(module, "beta2_end_crystal_break_duration", 100, 10, 300) * 1000.0F);
        for (CrystalBreak crystalBreak : crystalBreaks) {
            // progress runs from 0 to 1 over the break duration. The diamond grows from 0.6 times
            // size, and its alpha falls from 180 to 0.
            float progress = MathHelper.func_76131_a((float) (System.currentTimeMillis() - crystalBreak.breakTime) / duration, 0.0F, 1.0F);
            float scale = readPercent(module, "beta2_end_crystal_break_scale_multiplier", 50, 0, 200);
            drawDiamond(stack, crystalBreak.position.func_72441_c(0.0, 0.8, 0.0), size * (0.6 + progress * scale),
                    readColorOrCycle(module, "beta2_end_crystal_custom_colors", (int) (progress * 100)),
                    Math.round(180 * (1.0F - progress)), tickCounter * 2.0F);
        }
    }

    private void drawTrinket(MatrixStack stack, SettingsStore module) {
        if (trinket == null) {
            return;
        }
        // Choice 1 uses the custom icon color; any other value uses defaultColor().
        int color = readChoice(module, "beta2_trinket_icon_color_mode", 0, 2) == 1 ? readColor(module, "beta2_trinket_icon_color", 0xFFFFFF) : defaultColor();
        // The icon size in pixels is divided by 60 to get world units: the default 16 gives about
        // 0.27.
        float size = readInt(module, "beta2_trinket_icon_size", 16, 8, 32) / 60.0F;
        drawDiamond(stack, trinket.position, size, color, 230, tickCounter * 4.0F);
        if (readFlag(module, "beta2_trinket_enable_trail", true)) {
            Vector3d last = null;
            int index = 0;
            int trailColor = readChoice(module, "beta2_trinket_trail_color_mode", 0, 2) == 1 ? readColor(module, "beta2_trinket_trail_color", 0xFFFFFF) : defaultColor();
            for (Vector3d point : trinket.trail) {
                if (last != null) {
                    // Segments grow more opaque toward the newest point: the first drawn segment
                    // has alpha 42, and from index 16 on the cap of 220 applies.
                    drawLine(stack, last, point, trailColor, Math.min(220, 30 + index * 12), 1.5F);
                }
                last = point;
                index++;
            }
        }
    }

    private void drawParticles(MatrixStack stack) {
        for (Particle particle : particles) {
            // Age over lifeTime gives the fade, so alpha falls linearly from 220 and size shrinks
            // to half by the end. lifeTime is at least 1, so the division is always defined.
            float fade = 1.0F - (float) particle.age / (float) particle.lifeTime;
            int alpha = Math.round(220.0F * MathHelper.func_76131_a(fade, 0.0F, 1.0F));
            double size = particle.size * (0.5 + fade * 0.5);
            drawCross(stack, particle.position, size, particle.color, alpha);
        }
    }

    private void drawHitBubbles(MatrixStack stack, SettingsStore module) {
        long now = System.currentTimeMillis();
        float appear = readPercent(module, "beta2_hit_bubbles_appear_duration", 30, 10, 300);
        float exist = readPercent(module, "beta2_hit_bubbles_exist_duration", 50, 10, 300);
        float disappear = readPercent(module, "beta2_hit_bubbles_disappear_duration", 50, 10, 300);
        // The three phase settings are seconds in hundredths, so the defaults 0.3 + 0.5 + 0.5 give
        // a total of 1300 ms.
        float total = (appear + exist + disappear) * 1000.0F;
        float scale = readPercent(module, "beta2_hit_bubbles_scale", 75, 50, 200);
        float rotate = readPercent(module, "beta2_hit_bubbles_rotate_speed", 200, 50, 500);
        int index = 0;
        for (Bubble bubble : bubbles) {
            float age = now - bubble.spawnTime;
            if (age > total) {
                continue;
            }
            float alpha;
            float growth;
            // In the appear phase the alpha rises linearly and the size follows easeOut, which
            // overshoots past 1 before settling.
            if (age < appear * 1000.0F) {
                alpha = age / (appear * 1000.0F);
                growth = easeOut(alpha);
            } else if (age < (appear + exist) * 1000.0F) {
                alpha = 1.0F;
                growth = 1.0F;
            } else {
                // In the disappear phase alpha falls from 1 to 0 while the ring widens to 1.2
                // times its size.
                float remaining = (age - (appear + exist) * 1000.0F) / (disappear * 1000.0F);
                alpha = 1.0F - remaining;
                growth = 1.0F + remaining * 0.2F;
            }
            int color = readColorOrCycle(module, "beta2_hit_bubbles_custom_colors", index++);
            // Rotation is in degrees, age in seconds times the speed setting: at the default 2.0,
            // a bubble turns 2 degrees per second.
            drawRing(stack, bubble.position, scale * growth, color, Math.round(alpha * 220.0F), 48, age / 1000.0F * rotate);
        }
    }

    private void drawBlockHighlight(MatrixStack stack, Minecraft mc, SettingsStore module) {
        if (!(mc.field_71476_x instanceof BlockRayTraceResult)) {
            return;
        }
        BlockRayTraceResult hit = (BlockRayTraceResult) mc.field_71476_x;
        BlockPos pos = hit.func_216350_a();
        BlockState state = mc.field_71441_e.func_180495_p(pos);
        // Air blocks are skipped, so no box is drawn when the crosshair hit has no solid shape.
        if (state.isAir(mc.field_71441_e, pos)) {
            return;
        }
        VoxelShape shape = state.func_196954_c(mc.field_71441_e, pos);
        // The shape's func_197752_a() box is moved to the block with func_186670_a and grown by
        // 0.002 with func_186662_g, so the fill sits just off the block faces.
        AxisAlignedBB box = shape.func_197752_a().func_186670_a(pos).func_186662_g(0.002);
        drawBox(stack, box, defaultColor(), 55, true);
    }

    private void drawChinaHat(MatrixStack stack, Minecraft mc, SettingsStore module, float partialTicks) {
        boolean friendsOnly = readFlag(module, "beta2_china_hat_render_on_friends", true);
        // The rotation speed setting is -3..3, applied as degrees per tick times 4; the default
        // -0.2 turns 0.8 degrees per tick backward.
        float rotation = readPercent(module, "beta2_china_hat_rotation_speed", -20, -300, 300) * tickCounter * 4.0F;
        // Alpha settings are fractions 0..1 scaled to 0..255: the defaults give a center alpha of
        // 255 and an edge alpha of 102.
        int centerAlpha = Math.round(readPercent(module, "beta2_china_hat_center_alpha", 100, 0, 100) * 255.0F);
        int edgeAlpha = Math.round(readPercent(module, "beta2_china_hat_edge_alpha", 40, 0, 100) * 255.0F);
        for (PlayerEntity player : mc.field_71441_e.func_217369_A()) {
            // The local player gets a hat outside first person. Others get one only when the friends
            // flag is on and they are friends.
            if (player == mc.field_71439_g && mc.field_71474_y.func_243230_g().func_243192_a()) {
                continue;
            }
            if (player != mc.field_71439_g && (!friendsOnly || !ConfigManager.get().isFriend(player.func_200200_C_().getString()))) {
                continue;
            }
            // The hat is placed 0.15 above the top of func_213302_cg(), with a radius of 0.78 and
            // a height of 0.34.
            Vector3d pos = interpolated(player, partialTicks).func_72441_c(0.0, player.func_213302_cg() + 0.15, 0.0);
            drawCylinder(stack, pos, 0.78, 0.34, readColorOrCycle(module, "beta2_china_hat_custom_colors", player.func_145782_y()), centerAlpha, edgeAlpha, rotation);
        }
    }

    private void drawFriendsTargets(MatrixStack stack, Minecraft mc, SettingsStore module, float partialTicks) {
        int defaultType = readChoice(module, "beta2_friends_target_render_target_esp_type", 0, 3);
        // The distance is in hundredths, so the default 12800 allows 128 units and the minimum
        // allows 16.
        double maxDistance = readPercent(module, "beta2_friends_target_render_max_distance", 12800, 1600, 12800);
        for (PlayerEntity player : mc.field_71441_e.func_217369_A()) {
            if (player == mc.field_71439_g || !ConfigManager.get().isFriend(player.func_200200_C_().getString())) {
                continue;
            }
            if (player.func_70032_d(mc.field_71439_g) > maxDistance) {
                continue;
            }
            int color = readColorOrCycle(module, "beta2_friends_target_render_custom_colors", player.func_145782_y());
            drawEntityStyle(stack, player, partialTicks, defaultType, color, module, "beta2_friends_target_render_");
        }
    }

    private void drawHitboxes(MatrixStack stack, Minecraft mc, SettingsStore module, float partialTicks) {
        // Render modes: 0 is fill only at alpha 40, 1 is outline only, and 2 (the default) is
        // both.
        int renderMode = readChoice(module, "beta2_hitboxes_render_mode", 2, 3);
        int colorMode = readChoice(module, "beta2_hitboxes_color_mode", 0, 2);
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            if (!(entity instanceof LivingEntity) || entity == mc.field_71439_g) {
                continue;
            }
            if (entity.func_70032_d(mc.field_71439_g) > 96.0F) {
                continue;
            }
            boolean friend = entity instanceof PlayerEntity && ConfigManager.get().isFriend(entity.func_200200_C_().getString());
            // Color mode 1 reads separate friend and normal colors. Otherwise friends get a fixed
            // green and others get defaultColor().
            int color = colorMode == 1 ? readColor(module, friend ? "beta2_hitboxes_friend_hitbox_color" : "beta2_hitboxes_hitbox_color", friend ? 0x00FF00 : 0xFFFFFF)
                    : (friend ? 0x55FF88 : defaultColor());
            Vector3d pos = interpolated(entity, partialTicks);
            // The entity box is shifted by the gap between the interpolated vector and the current
            // one, so it moves smoothly between ticks.
            AxisAlignedBB box = entity.func_174813_aQ()
                    .func_72317_d(pos.field_72450_a - entity.func_226277_ct_(), pos.field_72448_b - entity.func_226278_cu_(), pos.field_72449_c - entity.func_226281_cx_());
            drawBox(stack, box, color, renderMode == 1 ? 0 : 40, renderMode != 0);
            if (readFlag(module, "beta2_hitboxes_eyes_line", false)) {
                // The line runs across the box diagonally at func_70047_e() above the interpolated
                // vector.
                double eyeY = pos.field_72448_b + ((LivingEntity) entity).func_70047_e();
                drawLine(stack, new Vector3d(box.field_72340_a, eyeY, box.field_72339_c), new Vector3d(box.field_72336_d, eyeY, box.field_72334_f), color, 190, 1.0F);
            }
        }
    }

    private void drawJumpCircles(MatrixStack stack, SettingsStore module) {
        long now = System.currentTimeMillis();
        float appear = readPercent(module, "beta2_jump_circles_appear_duration", 100, 10, 300);
        float exist = readPercent(module, "beta2_jump_circles_exist_duration", 150, 10, 300);
        float disappear = readPercent(module, "beta2_jump_circles_disappear_duration", 100, 10, 300);
        float duration = (appear + exist + disappear) * 1000.0F;
        float scale = readPercent(module, "beta2_jump_circles_circle_scale", 100, 50, 300);
        float rotateSpeed = readPercent(module, "beta2_jump_circles_rotate_speed", 200, 50, 500);
        int index = 0;
        for (JumpCircle circle : jumpCircles) {
            float age = now - circle.spawnTime;
            if (age > duration) {
                continue;
            }
            float progress = MathHelper.func_76131_a(age / duration, 0.0F, 1.0F);
            // Alpha rises over the first 30 percent of the lifetime and falls linearly over the
            // remaining 70 percent.
            float alpha = progress < 0.3F ? progress / 0.3F : 1.0F - (progress - 0.3F) / 0.7F;
            // The radius eases out over the first half of the lifetime, from 0.25 to 1.35 times
            // scale, overshooting a little on the way.
            double radius = scale * (0.25 + easeOut(Math.min(1.0F, progress * 2.0F)) * 1.1);
            int color = readColorOrCycle(module, "beta2_jump_circles_custom_colors", index++);
            // clockwise flips the sign, so takeoff and landing circles spin opposite ways.
            drawRing(stack, circle.position, radius, color, Math.round(alpha * 210.0F), 64, (circle.clockwise ? 1.0F : -1.0F) * age / 1000.0F * rotateSpeed);
        }
    }

    private void drawTargetRender(MatrixStack stack, Minecraft mc, SettingsStore module, float partialTicks) {
        LivingEntity target = findTarget(mc, module);
        if (target == null) {
            return;
        }
        int type = readChoice(module, "beta2_target_render_target_render_type", 0, 3);
        int color = readColorOrCycle(module, "beta2_target_render_custom_colors", target.func_145782_y());
        drawEntityStyle(stack, target, partialTicks, type, color, module, "beta2_target_render_");
    }

    private void drawEntityStyle(MatrixStack stack, LivingEntity entity, float partialTicks, int type, int color, SettingsStore module, String prefix) {
        // pos is 52 percent of func_213302_cg() above the interpolated vector. The ring styles
        // below offset from it again.
        Vector3d pos = interpolated(entity, partialTicks).func_72441_c(0.0, entity.func_213302_cg() * 0.52, 0.0);
        // Style 0 draws a spinning diamond, style 1 two rings, and any other value an orbit of
        // ghost crosses.
        if (type == 0) {
            float legacySize = readPercent(module, prefix + "legacy_size", 100, 50, 150);
            drawDiamond(stack, pos, legacySize * 0.65, color, 220, tickCounter * 3.0F);
        } else if (type == 1) {
            double radius = entity.func_213311_cf() * 0.85 + 0.15;
            // The lower ring sits 0.05 above the base. The upper ring, at 1.04 times the height,
            // is smaller, fainter and spins the other way.
            drawRing(stack, pos.func_72441_c(0.0, -entity.func_213302_cg() * 0.52 + 0.05, 0.0), radius, color, 220, 64, tickCounter * 2.0F);
            drawRing(stack, pos.func_72441_c(0.0, entity.func_213302_cg() * 0.52, 0.0), radius * 0.75, color, 130, 48, -tickCounter * 2.0F);
        } else {
            int ghosts = readInt(module, prefix + "ghosts_count", 4, 1, 8);
            float radiusMul = readPercent(module, prefix + "ghosts_radius_modifier", 160, 50, 200);
            float height = readPercent(module, prefix + "ghosts_length", 130, 50, 150);
            int trajectory = readChoice(module, prefix + "ghosts_trajectory", 0, 3);
            for (int i = 0; i < ghosts; i++) {
                // Ghosts are spread evenly around the circle: with 4 ghosts the phases differ by
                // 90 degrees.
                double phase = tickCounter * 0.08 + i * Math.PI * 2.0 / ghosts;
                // Trajectory 2 moves each ghost up and down on a sine. Otherwise the ghosts sit at
                // fixed heights from -0.5 to just under 0.5 times height.
                double yOffset = trajectory == 2 ? Math.sin(phase * 2.0) * height * 0.4 : ((double) i / ghosts - 0.5) * height;
                // Trajectory 1 varies the orbit radius between 0 and radiusMul. Other trajectories
                // keep it at 0.65 times radiusMul.
                double r = radiusMul * (trajectory == 1 ? 0.5 + 0.5 * Math.sin(phase * 0.5) : 0.65);
                Vector3d ghost = pos.func_72441_c(Math.cos(phase) * r, yOffset, Math.sin(phase) * r);
                drawCross(stack, ghost, 0.18 + 0.08 * Math.sin(phase), shiftHue(color, i * 22), 180);
                drawLine(stack, pos, ghost, color, 55, 1.0F);
            }
        }
    }

    private void drawTrails(MatrixStack stack, Minecraft mc, SettingsStore module) {
        int trailType = readChoice(module, "beta2_trails_style", 0, 3);
        // The slider stores hundredths (0..10000); integer math maps them onto 0..255: 10000 gives 255, 5000 gives 127.
        int alpha = readInt(module, "beta2_trails_trail_alpha", 10000, 0, 10000) * 255 / 10000;
        int height = readInt(module, "beta2_trails_height", 100, 10, 100);
        boolean half = readFlag(module, "beta2_trails_render_half", false);
        for (Map.Entry<Integer, Deque<TrailPoint>> entry : trails.entrySet()) {
            Entity owner = mc.field_71441_e.func_73045_a(entry.getKey());
            if (owner == null) {
                continue;
            }
            // The deque is copied to a list so segments can be read by index, from the oldest
            // point to the newest.
            List<TrailPoint> points = new ArrayList<TrailPoint>(entry.getValue());
            for (int i = 1; i < points.size(); i++) {
                // progress is near 0 at the oldest segment and 1 at the newest. Style 1 fades in
                // toward the newest, style 2 fades from full down to 30 percent, and style 0 stays
                // constant.
                float progress = (float) i / (float) Math.max(1, points.size() - 1);
                int segmentAlpha = trailType == 0 ? alpha : Math.round(alpha * (trailType == 1 ? progress : 1.0F - progress * 0.7F));
                int color = readColorOrCycle(module, "beta2_trails_custom_colors", i);
                Vector3d a = points.get(i - 1).position;
                Vector3d b = points.get(i).position;
                // Half mode draws one line at half the height. Full mode draws a bottom line, a
                // top line at height/100 (1.0 by default) and a fainter diagonal between them.
                if (half) {
                    drawLine(stack, a.func_72441_c(0.0, height / 200.0, 0.0), b.func_72441_c(0.0, height / 200.0, 0.0), color, segmentAlpha, 2.0F);
                } else {
                    drawLine(stack, a, b, color, segmentAlpha, 2.0F);
                    drawLine(stack, a.func_72441_c(0.0, height / 100.0, 0.0), b.func_72441_c(0.0, height / 100.0, 0.0), color, segmentAlpha, 2.0F);
                    drawLine(stack, a, b.func_72441_c(0.0, height / 100.0, 0.0), color, Math.max(20, segmentAlpha / 3), 1.0F);
                }
            }
        }
    }

    private void drawGps(MatrixStack stack, Minecraft mc, SettingsStore module) {
        if (gpsTarget == null) {
            return;
        }
        int color = readColor(module, "beta2_gps_distance_color", 0xFFFFFF);
        int size = readInt(module, "beta2_gps_marker_size", 16, 8, 32);
        if (readFlag(module, "beta2_gps_show_beam", true)) {
            // A vertical beam from y 0 up to func_217301_I() of the world, at the target's x and
            // z.
            drawLine(stack, new Vector3d(gpsTarget.field_72450_a, 0.0, gpsTarget.field_72449_c),
                    new Vector3d(gpsTarget.field_72450_a, mc.field_71441_e.func_217301_I(), gpsTarget.field_72449_c), color, 130, 2.0F);
        }
        drawDiamond(stack, gpsTarget, size / 22.0, color, 220, tickCounter * 2.0F);
        // The ring is drawn at the target's y rounded down to a whole number, below the spinning
        // diamond.
        drawRing(stack, new Vector3d(gpsTarget.field_72450_a, Math.floor(gpsTarget.field_72448_b), gpsTarget.field_72449_c), size / 18.0, color, 160, 48, tickCounter);
    }

    // ===== Helpers =====

    private void playHitSound(Minecraft mc, SettingsStore module, boolean crit) {
        if (readFlag(module, "beta2_hit_sounds_only_crits", false) && !crit) {
            return;
        }
        // The choice allows up to 16 while the array has 16 entries, so the Math.min below maps
        // index 16 to the last sound.
        int type = readChoice(module, "beta2_hit_sounds_sound_type", 0, 16);
        SoundEvent[] sounds = new SoundEvent[]{
                SoundEvents.field_187727_dV,
                SoundEvents.field_219664_hc,
                SoundEvents.field_187561_bM,
                SoundEvents.field_187676_dE,
                SoundEvents.field_187604_bf,
                SoundEvents.field_187886_fs,
                SoundEvents.field_187909_gi,
                SoundEvents.field_187665_Y,
                SoundEvents.field_193807_ew,
                SoundEvents.field_187689_f,
                SoundEvents.field_203253_U,
                SoundEvents.field_187638_cR,
                SoundEvents.field_190021_aL,
                SoundEvents.field_187750_dc,
                SoundEvents.field_189107_dL,
                SoundEvents.field_187900_fz
        };
        float volume = readPercent(module, "beta2_hit_sounds_volume", 100, 10, 200);
        float pitch = readPercent(module, "beta2_hit_sounds_pitch", 100, 50, 200);
        if (crit) {
            // Crits multiply the volume by a factor of 0 to 2, so a factor of 0 mutes critical
            // hits.
            volume *= readPercent(module, "beta2_hit_sounds_crit_volume", 100, 0, 200);
        }
        mc.field_71439_g.func_184185_a(sounds[Math.min(type, sounds.length - 1)], volume, pitch);
    }

    private void spawnHitParticles(SettingsStore module, LivingEntity entity, boolean crit) {
        int amount = readInt(module, "beta2_hit_particles_amount", 2, 1, 5);
        float size = readPercent(module, "beta2_hit_particles_scale", 300, 100, 1000);
        float speed = readInt(module, "beta2_hit_particles_speed", 2, 1, 20) * 0.012F;
        int life = readInt(module, "beta2_hit_particles_life_time", 2, 1, 15) * 20;
        Vector3d center = entity.func_213303_ch().func_72441_c(0.0, entity.func_213302_cg() * 0.55, 0.0);
        // Each step of amount adds four particles: the default 2 gives 8. The spread is plus or
        // minus half the speed sideways, and up to the full speed upward.
        for (int i = 0; i < amount * 4; i++) {
            Vector3d velocity = new Vector3d((random.nextDouble() - 0.5) * speed, random.nextDouble() * speed, (random.nextDouble() - 0.5) * speed);
            particles.add(new Particle(center, velocity,
                    crit ? readColor(module, "beta2_hit_particles_damage_color", 0xF12733) : readColorOrCycle(module, "beta2_hit_particles_custom_colors", i),
                    size * 0.016F, life, readFallMode(module, "beta2_hit_particles_physics")));
        }
    }

    private void spawnDamageParticles(SettingsStore module, LivingEntity entity, float damage) {
        // One particle per point of damage, rounded up and clamped to 1..5: a drop of 2.5 gives 3.
        int count = Math.max(1, Math.min(5, (int) Math.ceil(damage)));
        Vector3d center = entity.func_213303_ch().func_72441_c(0.0, entity.func_213302_cg() * 0.65, 0.0);
        for (int i = 0; i < count; i++) {
            particles.add(new Particle(center, new Vector3d((random.nextDouble() - 0.5) * 0.025, 0.02 + random.nextDouble() * 0.02, (random.nextDouble() - 0.5) * 0.025),
                    readColor(module, "beta2_hit_particles_damage_color", 0xF12733), 0.05F, 35L, 1));
        }
    }

    private void spawnKillEffect(SettingsStore module, Vector3d pos, LivingEntity dead) {
        int type = readChoice(module, "beta2_kill_effect_effect_type", 0, 2);
        boolean friend = dead instanceof PlayerEntity && ConfigManager.get().isFriend(dead.func_200200_C_().getString());
        // A friend's effect type comes from the friend setting only while show_for_friends is on.
        // Otherwise friends get the normal effect.
        if (friend && readFlag(module, "beta2_kill_effect_show_for_friends", true)) {
            type = readChoice(module, "beta2_kill_effect_friend_effect_type", 1, 2);
        }
        // Type 1 stacks 8 motionless particles 0.35 apart into a column and plays a sound. Any
        // other type makes a burst.
        if (type == 1) {
            for (int i = 0; i < 8; i++) {
                particles.add(new Particle(pos.func_72441_c(0.0, i * 0.35, 0.0), Vector3d.field_186680_a, 0xA8D9FF, 0.12F, 18L, 1));
            }
            Minecraft.func_71410_x().field_71439_g.func_184185_a(SoundEvents.field_187754_de, 0.7F, 1.2F);
            return;
        }
        int amount = readInt(module, "beta2_kill_effect_amount", 30, 10, 70);
        float speed = readPercent(module, "beta2_kill_effect_speed", 100, 10, 300);
        float size = readPercent(module, "beta2_kill_effect_scale", 150, 50, 500);
        int life = readInt(module, "beta2_kill_effect_life_time", 3, 1, 10) * 20;
        for (int i = 0; i < amount; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Taking the vertical part uniform in -1..1 and the horizontal part as sqrt(1 - up
            // squared) gives unit directions spread evenly over a sphere.
            double up = random.nextDouble() * 2.0 - 1.0;
            double horizontal = Math.sqrt(1.0 - up * up);
            Vector3d velocity = new Vector3d(Math.cos(angle) * horizontal, up, Math.sin(angle) * horizontal).func_186678_a(0.035 * speed);
            // Burst particles use physics 2, so they slowly rise while spreading.
            particles.add(new Particle(pos, velocity, readColorOrCycle(module, "beta2_kill_effect_custom_colors", i), size * 0.025F, life, 2));
        }
    }

    private LivingEntity findTarget(Minecraft mc, SettingsStore module) {
        // Keeping the crosshair on a living entity refreshes the target and its time on every
        // frame.
        if (mc.field_71476_x instanceof EntityRayTraceResult) {
            Entity entity = ((EntityRayTraceResult) mc.field_71476_x).func_216348_a();
            if (entity instanceof LivingEntity) {
                lastTarget = (LivingEntity) entity;
                lastTargetTime = System.currentTimeMillis();
            }
        }
        int followSeconds = readInt(module, "beta2_target_render_follow_time", 0, 0, 10);
        double maxDistance = readPercent(module, "beta2_target_render_max_distance", 6400, 1600, 12800);
        // The target is shown while it passes func_70089_S(), is within range (64 units by
        // default) and was refreshed within the follow time, with a 250 ms minimum when the follow
        // time is 0.
        if (lastTarget != null && lastTarget.func_70089_S() && lastTarget.func_70032_d(mc.field_71439_g) <= maxDistance
                && System.currentTimeMillis() - lastTargetTime <= Math.max(250L, followSeconds * 1000L)) {
            return lastTarget;
        }
        return null;
    }

    private void applyHandSwing(SettingsStore module, MatrixStack stack, float swingProgress, boolean mainHand) {
        if (!readFlag(module, "beta2_hand_tweaks_enable_swing", false)) {
            return;
        }
        float speed = readPercent(module, "beta2_hand_tweaks_swing_speed", 100, 50, 200);
        // value is sin(sqrt(p) times pi), with p the swing clamped to 0..1. It is 0 at both ends
        // and peaks at 1 when p is 0.25.
        float value = (float) Math.sin(Math.sqrt(MathHelper.func_76131_a(swingProgress * speed, 0.0F, 1.0F)) * Math.PI);
        int type = readChoice(module, "beta2_hand_tweaks_swing_type", 0, 7);
        // side mirrors the off hand, so its rolls and sideways moves go the opposite way.
        float side = mainHand ? 1.0F : -1.0F;
        switch (type) {
            case 1:
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(side * value * 150.0F));
                break;
            case 2:
                stack.func_227861_a_(0.0, -value * 0.35, 0.0);
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-value * 70.0F));
                break;
            case 3:
                stack.func_227861_a_(side * value * 0.12, value * 0.05, 0.0);
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229181_d_.func_229187_a_(side * value * 55.0F));
                break;
            case 4:
                stack.func_227861_a_(0.0, 0.0, -value * 0.45);
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-value * 95.0F));
                break;
            case 5:
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-value * 60.0F));
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(side * value * 80.0F));
                break;
            case 6:
                // Style 6 reads its own translation (hundredths) and rotations (hundredths of a
                // degree), adding value times a per-axis swing angle to each base angle.
                stack.func_227861_a_(readPercent(module, "beta2_hand_tweaks_custom_translate_x", 56, -200, 200),
                        readPercent(module, "beta2_hand_tweaks_custom_translate_y", -32, -200, 200),
                        readPercent(module, "beta2_hand_tweaks_custom_translate_z", -72, -200, 200));
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(
                        readPercent(module, "beta2_hand_tweaks_custom_rotate_x", 0, -18000, 18000) + value * readPercent(module, "beta2_hand_tweaks_custom_swing_rotate_x", -6000, -18000, 18000)));
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229181_d_.func_229187_a_(
                        readPercent(module, "beta2_hand_tweaks_custom_rotate_y", 0, -18000, 18000) + value * readPercent(module, "beta2_hand_tweaks_custom_swing_rotate_y", 0, -18000, 18000)));
                stack.func_227863_a_(net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(
                        readPercent(module, "beta2_hand_tweaks_custom_rotate_z", 0, -18000, 18000) + value * readPercent(module, "beta2_hand_tweaks_custom_swing_rotate_z", 0, -18000, 18000)));
                break;
            default:
                break;
        }
    }

    private int handShaderColor(SettingsStore module, float recentSwing) {
        // Dual mode reads shader1 (default 6); otherwise main_shader (default 7) is used.
        int mode = readFlag(module, "beta2_hands_shader_dual_shader_mode", true)
                ? readChoice(module, "beta2_hands_shader_shader1", 6, 9)
                : readChoice(module, "beta2_hands_shader_main_shader", 7, 9);
        double time = System.currentTimeMillis() / 1000.0;
        switch (mode) {
            case 1:
                // Mode 1 sways between two colors on a sine; the speed setting of 0.1..1 is
                // multiplied by 3.
                return blendColors(readColor(module, "beta2_hands_shader_solid_color1", 0xE91E63),
                        readColor(module, "beta2_hands_shader_solid_color2", 0x9B59B6),
                        (float) ((Math.sin(time * readPercent(module, "beta2_hands_shader_gradient_speed", 50, 10, 100) * 3.0) + 1.0) / 2.0));
            case 2:
                // Mode 2 cycles the hue with time. The brightness setting can reach 1.5 but is
                // capped at 1.0, and the alpha byte from HSBtoRGB is masked off.
                return Color.HSBtoRGB((float) ((time * readPercent(module, "beta2_hands_shader_chroma_speed", 30, 5, 100)) % 1.0),
                        readPercent(module, "beta2_hands_shader_chroma_saturation", 50, 10, 100),
                        Math.min(1.0F, readPercent(module, "beta2_hands_shader_chroma_brightness", 100, 50, 150))) & 0xFFFFFF;
            case 3:
                return blendColors(readColor(module, "beta2_hands_shader_balatro_main_color", 0xDE443B),
                        readColor(module, "beta2_hands_shader_balatro_color2", 0x6BB4), (float) ((Math.sin(time * 2.0) + 1.0) / 2.0));
            case 4:
                return readColor(module, "beta2_hands_shader_smoke_color", 0x95A5A6);
            case 5:
                // Mode 5 alternates between the two stripe colors every quarter second.
                return ((int) (time * 4.0) % 2 == 0) ? readColor(module, "beta2_hands_shader_stripes_color1", 0x778889) : readColor(module, "beta2_hands_shader_stripes_color2", 0x5A6566);
            case 6:
                return readColor(module, "beta2_hands_shader_glow_color", 0x3498DB);
            case 7:
                return blendColors(0xDDEEFF, 0x88AACC, (float) ((Math.sin(time) + 1.0) / 2.0));
            case 8:
                return readColor(module, "beta2_hands_shader_snow_color", 0xFFFFFF);
            default:
                return 0xFFFFFF;
        }
    }

    /**
     * Called while no world or player is loaded. savedGamma and the crystal vector map are handled
     * elsewhere.
     */
    private void resetState() {
        particles.clear();
        jumpCircles.clear();
        bubbles.clear();
        trails.clear();
        crystalIds.clear();
        crystalBreaks.clear();
        healthByEntity.clear();
        lastTarget = null;
        gpsTarget = null;
        trinket = null;
    }

    private static SettingsStore currentProfile() {
        return ConfigManager.get().expansion();
    }

    private static boolean readFlag(SettingsStore module, String id, boolean fallback) {
        return module.state(id, fallback);
    }

    private static int readInt(SettingsStore module, String id, int fallback, int min, int max) {
        return module.value(id, fallback, min, max);
    }

    /**
     * maxIndex is passed straight to the store. readColorOrCycle adds 1 to its count choice, so
     * that choice's range works out to 1 to 5 colors.
     */
    private static int readChoice(SettingsStore module, String id, int fallback, int maxIndex) {
        return module.choice(id, fallback, maxIndex);
    }

    private static int readColor(SettingsStore module, String id, int fallback) {
        return module.color(id, fallback);
    }

    /**
     * Every percent setting is stored as a whole number and divided by 100, so a store value of
     * 150 reads as 1.5.
     */
    private static float readPercent(SettingsStore module, String id, int fallback, int min, int max) {
        return module.value(id, fallback, min, max) / 100.0F;
    }

    /**
     * Physics codes: 0 falls, 2 rises, 1 floats. When both flags are set, the fall flag wins.
     */
    private static int readFallMode(SettingsStore module, String prefix) {
        if (module.state(prefix + "_fall", false)) {
            return 0;
        }
        if (module.state(prefix + "_emerge", false)) {
            return 2;
        }
        return 1;
    }

    private static int defaultColor() {
        // The fallback color for most effects, and the base hue for cycling colors.
        return 0x8B78FF;
    }

    private static int readColorOrCycle(SettingsStore module, String baseId, int index) {
        // The mode key comes from the color key by replacing "custom_colors" with "color_mode":
        // "beta2_trails_custom_colors" becomes "beta2_trails_color_mode".
        int mode = readChoice(module, baseId.replace("custom_colors", "color_mode"), 0, 2);
        if (mode == 0) {
            // Mode 0 turns the hue by 1 degree every 25 ms, a full cycle in 9 s. Each index adds
            // 17 degrees so neighboring items differ.
            return shiftHue(defaultColor(), (int) ((System.currentTimeMillis() / 25L + index * 17) % 360L));
        }
        // With 3 colors, index 4 blends key _2 into key _3. The second read falls back to the
        // first color when its key is unset.
        int count = readChoice(module, baseId + "_count", 0, 4) + 1;
        int a = readColor(module, baseId + "_" + (index % count + 1), defaultColor());
        int b = readColor(module, baseId + "_" + (((index + 1) % count) + 1), a);
        // The blend follows a sine with a period of about 2.5 s, shifted 0.6 radians per index.
        float blend = (float) ((Math.sin(System.currentTimeMillis() / 400.0 + index * 0.6) + 1.0) * 0.5);
        return blendColors(a, b, blend);
    }

    private static boolean isFalling(PlayerEntity player) {
        // All four conditions must hold: field_70143_R above 0, and func_233570_aj_, func_70090_H
        // and func_184218_aH all false.
        return player.field_70143_R > 0.0F && !player.func_233570_aj_() && !player.func_70090_H() && !player.func_184218_aH();
    }

    static Vector3d interpolated(Entity entity, float partialTicks) {
        // Each axis is passed to MathHelper.func_219803_d with partialTicks, the entity's
        // previous-tick field and its current coordinate.
        return new Vector3d(MathHelper.func_219803_d(partialTicks, entity.field_70142_S, entity.func_226277_ct_()),
                MathHelper.func_219803_d(partialTicks, entity.field_70137_T, entity.func_226278_cu_()),
                MathHelper.func_219803_d(partialTicks, entity.field_70136_U, entity.func_226281_cx_()));
    }

    static float easeOut(float t) {
        float overshoot = 1.70158F;
        // A back ease-out curve: t=0 gives 0 and t=1 gives 1, but t=0.5 gives about 1.088, so
        // animations overshoot before settling.
        return 1.0F + (overshoot + 1.0F) * (float) Math.pow(t - 1.0F, 3.0) + overshoot * (float) Math.pow(t - 1.0F, 2.0);
    }

    static int shiftHue(int color, int shift) {
        // The hue is rotated by shift degrees and wrapped, keeping saturation and brightness; the
        // result is masked to 24-bit RGB.
        float[] hsb = Color.RGBtoHSB((color >> 16) & 255, (color >> 8) & 255, color & 255, null);
        return Color.HSBtoRGB((hsb[0] + shift / 360.0F) % 1.0F, hsb[1], hsb[2]) & 0xFFFFFF;
    }

    private static int blendColors(int first, int second, float progress) {
        // The progress is clamped, so out-of-range values give an end color. Blending 0xFF0000
        // with 0x0000FF at 0.5 gives 0x800080.
        float t = MathHelper.func_76131_a(progress, 0.0F, 1.0F);
        int r = Math.round(((first >> 16) & 255) * (1.0F - t) + ((second >> 16) & 255) * t);
        int g = Math.round(((first >> 8) & 255) * (1.0F - t) + ((second >> 8) & 255) * t);
        int b = Math.round((first & 255) * (1.0F - t) + (second & 255) * t);
        return (r << 16) | (g << 8) | b;
    }

    private static void beginOverlayRender() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        // Depth testing stays on so the world can hide these effects, while depth writes are off
        // so transparent effects do not hide each other or later geometry.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
    }

    private static void endOverlayRender() {
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.lineWidth(1.0F);
        // Also clears any tint, so the next renderer starts from white.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Three axis-aligned lines of length 2 times size, crossing at pos.
     */
    private static void drawCross(MatrixStack stack, Vector3d pos, double size, int color, int alpha) {
        drawLine(stack, pos.func_72441_c(-size, 0.0, 0.0), pos.func_72441_c(size, 0.0, 0.0), color, alpha, 2.0F);
        drawLine(stack, pos.func_72441_c(0.0, -size, 0.0), pos.func_72441_c(0.0, size, 0.0), color, alpha, 2.0F);
        drawLine(stack, pos.func_72441_c(0.0, 0.0, -size), pos.func_72441_c(0.0, 0.0, size), color, alpha, 2.0F);
    }

    private static void drawRing(MatrixStack stack, Vector3d center, double radius, int color, int alpha, int segments, float rotation) {
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // GL_LINE_LOOP joins the last vertex back to the first, so no closing vertex is added. The
        // rotation is in degrees.
        buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        for (int i = 0; i < segments; i++) {
            double angle = Math.PI * 2.0 * i / segments + Math.toRadians(rotation);
            vertex(buffer, matrix, center.field_72450_a + Math.cos(angle) * radius, center.field_72448_b, center.field_72449_c + Math.sin(angle) * radius, color, alpha);
        }
        Tessellator.func_178181_a().func_78381_a();
    }

    private static void drawCylinder(MatrixStack stack, Vector3d base, double radius, double height, int color, int topAlpha, int bottomAlpha, float rotation) {
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        int seg = 48;
        // A triangle fan with its apex at base plus height over a rim at the base height makes a
        // cone. Each rim vertex shifts the hue by 5 more degrees.
        buffer.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        vertex(buffer, matrix, base.field_72450_a, base.field_72448_b + height, base.field_72449_c, color, topAlpha);
        // The loop runs to i equal to seg, repeating the start angle so the fan closes without a
        // gap.
        for (int i = 0; i <= seg; i++) {
            double angle = Math.PI * 2.0 * i / seg + Math.toRadians(rotation);
            vertex(buffer, matrix, base.field_72450_a + Math.cos(angle) * radius, base.field_72448_b, base.field_72449_c + Math.sin(angle) * radius, shiftHue(color, i * 5), bottomAlpha);
        }
        Tessellator.func_178181_a().func_78381_a();
        // The rim is outlined again as a line loop, using the bottom alpha.
        drawRing(stack, base, radius, color, bottomAlpha, seg, rotation);
    }

    private static void drawDiamond(MatrixStack stack, Vector3d pos, double size, int color, int alpha, float rotation) {
        double angle = Math.toRadians(rotation);
        // x and z are two perpendicular horizontal arms turned by rotation. With the top and
        // bottom points they give an octahedron.
        Vector3d x = new Vector3d(Math.cos(angle) * size, 0.0, Math.sin(angle) * size);
        Vector3d z = new Vector3d(-Math.sin(angle) * size, 0.0, Math.cos(angle) * size);
        Vector3d top = pos.func_72441_c(0.0, size, 0.0);
        Vector3d bottom = pos.func_72441_c(0.0, -size, 0.0);
        Vector3d[] corners = new Vector3d[]{pos.func_178787_e(x), pos.func_178787_e(z), pos.func_178788_d(x), pos.func_178788_d(z)};
        // Each pass draws the top edge, the bottom edge and the equator edge to the next corner:
        // 12 edges in total.
        for (int i = 0; i < 4; i++) {
            drawLine(stack, top, corners[i], color, alpha, 2.0F);
            drawLine(stack, bottom, corners[i], color, alpha, 2.0F);
            drawLine(stack, corners[i], corners[(i + 1) % 4], color, alpha, 2.0F);
        }
    }

    private static void drawBox(MatrixStack stack, AxisAlignedBB box, int color, int fillAlpha, boolean outline) {
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        double x1 = box.field_72340_a;
        double y1 = box.field_72338_b;
        double z1 = box.field_72339_c;
        double x2 = box.field_72336_d;
        double y2 = box.field_72337_e;
        double z2 = box.field_72334_f;
        // The six faces go into one batch only when fillAlpha is positive, which is how
        // outline-only boxes skip the fill.
        if (fillAlpha > 0) {
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            quad(buffer, matrix, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2, color, fillAlpha);
            quad(buffer, matrix, x1, y2, z1, x1, y2, z2, x2, y2, z2, x2, y2, z1, color, fillAlpha);
            quad(buffer, matrix, x1, y1, z1, x1, y2, z1, x2, y2, z1, x2, y1, z1, color, fillAlpha);
            quad(buffer, matrix, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2, color, fillAlpha);
            quad(buffer, matrix, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1, color, fillAlpha);
            quad(buffer, matrix, x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2, color, fillAlpha);
            Tessellator.func_178181_a().func_78381_a();
        }
        // The 12 edges are drawn one line at a time at a fixed alpha of 220, whatever the fill
        // alpha.
        if (outline) {
            drawLine(stack, new Vector3d(x1, y1, z1), new Vector3d(x2, y1, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y1, z1), new Vector3d(x2, y1, z2), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y1, z2), new Vector3d(x1, y1, z2), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x1, y1, z2), new Vector3d(x1, y1, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x1, y2, z1), new Vector3d(x2, y2, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y2, z1), new Vector3d(x2, y2, z2), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y2, z2), new Vector3d(x1, y2, z2), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x1, y2, z2), new Vector3d(x1, y2, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x1, y1, z1), new Vector3d(x1, y2, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y1, z1), new Vector3d(x2, y2, z1), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x2, y1, z2), new Vector3d(x2, y2, z2), color, 220, 1.8F);
            drawLine(stack, new Vector3d(x1, y1, z2), new Vector3d(x1, y2, z2), color, 220, 1.8F);
        }
    }

    private static void drawLine(MatrixStack stack, Vector3d start, Vector3d end, int color, int alpha, float width) {
        // Line width is global state and is set per call, so each line is flushed on its own
        // before the next width applies.
        RenderSystem.lineWidth(width);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        vertex(buffer, matrix, start.field_72450_a, start.field_72448_b, start.field_72449_c, color, alpha);
        vertex(buffer, matrix, end.field_72450_a, end.field_72448_b, end.field_72449_c, color, alpha);
        Tessellator.func_178181_a().func_78381_a();
    }

    private static void quad(BufferBuilder buffer, Matrix4f matrix, double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, int color, int alpha) {
        vertex(buffer, matrix, x1, y1, z1, color, alpha);
        vertex(buffer, matrix, x2, y2, z2, color, alpha);
        vertex(buffer, matrix, x3, y3, z3, color, alpha);
        vertex(buffer, matrix, x4, y4, z4, color, alpha);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color, int alpha) {
        // Position is transformed by the stack's current matrix; color takes the RGB bytes from
        // color plus the separate alpha.
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, alpha)
                .func_181675_d();
    }

    /**
     * One particle of any effect. Position and velocity change each tick in updateParticles, and
     * age counts ticks toward lifeTime.
     */
    private static final class Particle {
        Vector3d position;
        Vector3d velocity;
        final int color;
        final float size;
        final long lifeTime;
        /**
         * Uses the same codes as readFallMode: 0 fall, 1 float, 2 rise.
         */
        final int physics;
        long age;
        /**
         * Set only on ambient spawns, so spawnAmbientParticles can count its own particles in the
         * shared list.
         */
        boolean ambient;

        Particle(Vector3d position, Vector3d velocity, int color, float size, long lifeTime, int physics) {
            this.position = position;
            this.velocity = velocity;
            this.color = color;
            this.size = size;
            // Clamped to at least 1, so the fade in drawParticles never divides by zero.
            this.lifeTime = Math.max(1L, lifeTime);
            this.physics = physics;
        }
    }

    private static final class JumpCircle {
        final Vector3d position;
        final long spawnTime;
        /**
         * True for circles made when func_233570_aj_() turned false; it sets the spin direction in
         * drawJumpCircles.
         */
        final boolean clockwise;

        JumpCircle(Vector3d position, long spawnTime, boolean clockwise) {
            this.position = position;
            this.spawnTime = spawnTime;
            this.clockwise = clockwise;
        }
    }

    private static final class Bubble {
        final Vector3d position;
        final long spawnTime;

        Bubble(Vector3d position, long spawnTime) {
            this.position = position;
            this.spawnTime = spawnTime;
        }
    }

    private static final class TrailPoint {
        final Vector3d position;
        /**
         * Measured in tickCounter units, not milliseconds, so trail ages pause whenever client
         * ticks pause.
         */
        final long time;

        TrailPoint(Vector3d position, long time) {
            this.position = position;
            this.time = time;
        }
    }

    private static final class CrystalBreak {
        final Vector3d position;
        /**
         * Measured with System.currentTimeMillis(), so break animations run on wall-clock time.
         */
        final long breakTime;

        CrystalBreak(Vector3d position, long breakTime) {
            this.position = position;
            this.breakTime = breakTime;
        }
    }

    private static final class Trinket {
        Vector3d position;
        /**
         * Starts at Vector3d.field_186680_a and is then replaced on each tick's physics step.
         */
        Vector3d velocity = Vector3d.field_186680_a;
        /**
         * Holds recent positions, oldest first; updateTrinket trims it to the configured length.
         */
        final Deque<Vector3d> trail = new ArrayDeque<Vector3d>();

        Trinket(Vector3d position) {
            this.position = position;
        }
    }
}
