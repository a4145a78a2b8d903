/*
 * Gathers client state on each tick and draws HUD, hand and screen effects from it, using one
 * shared instance that Forge calls for each event. The end-of-tick handler updates several things
 * in order: sky textures, session time and distance, damage timing, block-break progress, movement
 * waves, click history, feature key toggles and the auction alert. The render handlers read that
 * state back. HudRenderer and WorldEffectsRenderer receive the instance itself and reach it
 * through the public getters and getWaves. Vanilla clouds are switched off at the start of each
 * render tick and put back after world rendering or at the tick's end.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.settings.CloudOption;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.screen.BrowserOverlay;
import ru.brivenix.screen.FeatureMenu;
import ru.brivenix.screen.VisualSettingsScreen2;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.EffectType;

/**
 * Only the INSTANCE object exists, so the click deques, wave queue and tracked positions are
 * shared by every handler and by every renderer that is passed this instance.
 */
public final class HudOverlay {
   public static final HudOverlay INSTANCE = new HudOverlay();
   /**
    * Left press timestamps in milliseconds, oldest first; pruning keeps only the last second, so
    * the size is the left clicks-per-second value.
    */
   private final Deque<Long> leftClickTimes = new ArrayDeque<>();
   private final Deque<Long> rightClickTimes = new ArrayDeque<>();
   /**
    * Key codes held on the previous tick, so a bound feature toggles only on the tick its key goes
    * down, not on every tick it stays held.
    */
   private final Set<Integer> pressedBinds = new HashSet<>();
   private final AuctionAlert auctionAlert = new AuctionAlert();
   /**
    * Movement wave markers in spawn order; each is dropped after 5000 ms, or earlier once more
    * than 160 are queued.
    */
   private final Deque<HudOverlay.WaveEntry> waves = new ArrayDeque<>();
   /**
    * Player reference from the last tick; a different object starts a new session and resets
    * distance and the timer.
    */
   private Object lastPlayer;
   private long sessionStart = System.currentTimeMillis();
   private double sessionDistance;
   private double lastX;
   private double lastY;
   private double lastZ;
   /**
    * False until a position is stored for the current player, so the first tick after a reset adds
    * no distance.
    */
   private boolean hasLastPos;
   private LivingEntity lastTarget;
   private long lastAttackTime;
   /**
    * Hurt counter from the previous tick; any rise over it marks a fresh hit in lastDamageTime.
    */
   private int lastHurtTicks;
   private long lastDamageTime;
   /**
    * Block being mined; a different position resets breakProgress to zero.
    */
   private BlockPos breakingPos;
   private float breakProgress;
   /**
    * Same role as lastPlayer, kept separately so the wave queue resets on its own player change.
    */
   private Object lastWavePlayer;
   /**
    * False after any reset, so the first tick has no earlier ground state to compare and spawns no
    * waves.
    */
   private boolean prevTickValid;
   private boolean wasOnGround;
   // consecutive ticks spent off the ground
   private int airTicks;
   /**
    * Counts ticks with a player present and is used as the modulus base that spaces trail waves.
    */
   private int tickCounter;
   /**
    * Cloud option saved before it was forced off; cloudsOverridden tells restoreClouds whether a
    * restore is owed.
    */
   private CloudOption savedClouds;
   private boolean cloudsOverridden;
   private final SkyTextures skyTextures = new SkyTextures();

	private HudOverlay() {
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		// Everything runs once per tick, in the END phase, so counters such as airTicks and
		// tickCounter advance by exactly one.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.func_71410_x();
		ClientSettings settings = ConfigManager.get();
		this.skyTextures.update(minecraft, settings);
		this.trackSession(minecraft);
		this.trackHurt(minecraft);
		this.updateBreakProgress(minecraft);
		this.updateWaves(minecraft, settings);
		// Pruning here keeps the click deques from growing while nothing reads the counts.
		this.pruneClicks(System.currentTimeMillis());
		this.updateFeatureBinds(minecraft, settings);
		this.auctionAlert.onTick(minecraft, settings);
	}

	@SubscribeEvent
	public void onMouse(InputEvent.MouseInputEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Only action 1, a press, is counted. No clicks are counted while a screen is open or
		// BrowserOverlay takes input, so clicks inside menus do not reach the counter.
		if (event.getAction() != 1 || minecraft.field_71462_r != null || BrowserOverlay.INSTANCE.capturesInput()) {
			return;
		}

		long now = System.currentTimeMillis();
		// Button 0 is left and 1 is right; other buttons record nothing but still prune old
		// entries.
		if (event.getButton() == 0) {
			this.leftClickTimes.addLast(now);
		} else if (event.getButton() == 1) {
			this.rightClickTimes.addLast(now);
		}

		this.pruneClicks(now);
	}

	@SubscribeEvent
	public void onAttack(AttackEntityEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		Entity target = event.getTarget();
		// Only hits by the client's own player on living targets are kept; target() later expires
		// the entity by time, life and world.
		if (minecraft.field_71439_g == null || event.getPlayer() != minecraft.field_71439_g || !(target instanceof LivingEntity)) {
			return;
		}

		this.lastTarget = (LivingEntity)target;
		this.lastAttackTime = System.currentTimeMillis();
	}

	@SubscribeEvent
	public void onOverlayPre(RenderGameOverlayEvent.Pre event) {
		if (event.getType() != RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
			return;
		}

		// The vanilla crosshair is cancelled only for custom styles with index below 17; higher
		// styles leave it drawn, while CrosshairStyles.renderCrosshair still runs in onOverlay.
		if (ConfigManager.get().customCrosshairEnabled()
			&& ConfigManager.get().expansion().choice("crosshair_style", 0, CrosshairStyles.crosshairStyleCount()) < 17) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void onOverlay(RenderGameOverlayEvent.Post event) {
		if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
			return;
		}

		Minecraft minecraft = Minecraft.func_71410_x();
		ClientSettings settings = ConfigManager.get();
		// An open FeatureMenu counts as no screen here, so the HUD stays visible behind that menu;
		// any other screen hides it.
		boolean ownerOverlayAvailable = minecraft.field_71462_r == null || minecraft.field_71462_r instanceof FeatureMenu;
		// When field_74319_N is set, the HUD, tint and crosshair are hidden, but the notification
		// block below still draws.
		if (minecraft.field_71439_g != null && !minecraft.field_71474_y.field_74319_N && ownerOverlayAvailable) {
			HudRenderer.render(event.getMatrixStack(), minecraft, settings, this);
			this.renderDamageTint(event.getMatrixStack(), minecraft, settings);
			CrosshairStyles.renderCrosshair(event.getMatrixStack(), minecraft, settings);
		}
		if (ownerOverlayAvailable) {
			NotificationOverlay.INSTANCE.render(event.getMatrixStack(), minecraft);
		}
	}

	@SubscribeEvent
	public void onScreenDraw(GuiScreenEvent.DrawScreenEvent.Post event) {
		// While FeatureMenu is open, onOverlay already draws notifications; drawing them here as
		// well would draw them twice.
		if (event.getGui() instanceof FeatureMenu) {
			return;
		}
		NotificationOverlay.INSTANCE.render(event.getMatrixStack(), Minecraft.func_71410_x());
	}

/**
 * Runs at LOW priority and adds transforms to the matrix stack the hand is drawn with, so each
 * mode's translate, rotate and scale calls move the held item on screen.
 */
@SubscribeEvent(priority = EventPriority.LOW)
	public void onRenderHand(RenderHandEvent event) {
		ClientSettings settings = ConfigManager.get();
		if (!settings.swingAnimationEnabled()) {
			return;
		}

		boolean offHand = event.getHand() == Hand.OFF_HAND;
		if (offHand && !settings.swingAnimationOffhand()) {
			return;
		}

		// Modes whose ordinal is 8 or higher return here and leave the matrix as it is.
		if (settings.swingAnimationMode().ordinal() >= 8) {
			return;
		}
		// Speed is a percentage, and the product is capped at 1. Example: speed 200 and swing
		// progress 0.25 give swing 0.5, sqrt 0.707 and wave = sin(0.707π) ≈ 0.80.
		float speed = settings.swingAnimationSpeed() / 100.0F;
		float swing = Math.min(1.0F, event.getSwingProgress() * speed);
		// The sqrt makes the arc peak early: wave reaches 1 at swing 0.25 and falls back to 0 at
		// swing 1.
		float wave = (float)Math.sin(Math.sqrt(Math.max(0.0F, swing)) * Math.PI);
		float strength = settings.swingAnimationStrength() / 100.0F;
		MatrixStack matrix = event.getMatrixStack();
		// The sign mirrors sideways offsets and rotations so the off-hand motion matches the main
		// hand on the other side.
		float hand = offHand ? -1.0F : 1.0F;
		switch (settings.swingAnimationMode()) {
			case SPIN:
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(hand * wave * 210.0F * strength));
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(wave * 55.0F * strength));
				break;
			case TAP:
				matrix.func_227861_a_(0.0, -wave * 0.28 * strength, wave * 0.12 * strength);
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 38.0F * strength));
				break;
			case SWIPE:
				matrix.func_227861_a_(-hand * wave * 0.34 * strength, 0.0, 0.0);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * wave * 72.0F * strength));
				break;
			case EXHIBITION:
				matrix.func_227861_a_(hand * wave * 0.18 * strength, wave * 0.08, 0.0);
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 52.0F * strength));
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(hand * wave * 64.0F * strength));
				break;
			case STAB:
				matrix.func_227861_a_(0.0, 0.0, -wave * 0.46 * strength);
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(wave * 16.0F * strength));
				break;
			case BOUNCE:
				// BOUNCE ignores wave and uses sin(3π·swing), three half-sine bounces whose size
				// shrinks linearly to zero as swing reaches 1.
				float bounce = (float)Math.sin(swing * Math.PI * 3.0) * (1.0F - swing);
				matrix.func_227861_a_(hand * bounce * 0.12 * strength, -Math.abs(bounce) * 0.18 * strength, 0.0);
				break;
			case REVERSE:
				matrix.func_227861_a_(hand * wave * 0.22 * strength, wave * 0.16 * strength, 0.0);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-hand * wave * 95.0F * strength));
				break;
			case REBALANCE_ONE:
				// The REBALANCE modes with a scale call enlarge the item by 25% at strength 100
				// before posing it.
				matrix.func_227862_a_(1.0F + 0.25F * strength, 1.0F + 0.25F * strength, 1.0F + 0.25F * strength);
				matrix.func_227861_a_(hand * 0.05, 0.1, -0.15);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * 45.0F));
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-hand * 30.0F));
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-60.0F - wave * 80.0F * strength));
				break;
			case REBALANCE_TWO:
				matrix.func_227862_a_(1.0F + 0.25F * strength, 1.0F + 0.25F * strength, 1.0F + 0.25F * strength);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * wave * 10.0F));
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 80.0F * strength));
				break;
			case REBALANCE_THREE:
				matrix.func_227862_a_(1.0F + 0.25F * strength, 1.0F + 0.25F * strength, 1.0F + 0.25F * strength);
				matrix.func_227861_a_(hand * 0.1, 0.0, -0.25);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * 60.0F));
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-hand * 20.0F));
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-70.0F - wave * 80.0F * strength));
				break;
			case REBALANCE_FOUR:
				matrix.func_227862_a_(1.0F + 0.25F * strength, 1.0F + 0.25F * strength, 1.0F + 0.25F * strength);
				matrix.func_227861_a_(hand * 0.1, 0.05, -0.25);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * 50.0F));
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-hand * 40.0F));
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-80.0F));
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(hand * (300.0F - wave * 80.0F * strength)));
				break;
			case REBALANCE_FIVE:
				matrix.func_227861_a_(hand * wave * 0.1, 0.0, -0.2);
				matrix.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(hand * wave * 60.0F));
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-wave * 100.0F * strength));
				break;
			case REBALANCE_SPIN:
				// Angle comes from the wall clock, not from the swing, so the item keeps turning;
				// at speed 100 it gains about 4.5 degrees per millisecond, one full turn about
				// every 79 ms.
				float spin = (float)(System.currentTimeMillis() * settings.swingAnimationSpeed() / 22.0 % 360.0);
				matrix.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-spin));
				break;
			default:
				// Any mode not matched above uses this sideways sweep with a roll.
				matrix.func_227861_a_(-hand * wave * 0.26 * strength, wave * 0.12 * strength, 0.0);
				matrix.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(hand * wave * 28.0F * strength));
		}
	}

	@SubscribeEvent
	public void onWorldRender(RenderWorldLastEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// restoreClouds sits in finally so the cloud option is put back even if
		// WorldEffectsRenderer throws.
		try {
			WorldEffectsRenderer.render(event, minecraft, ConfigManager.get(), this);
		} finally {
			this.restoreClouds(minecraft);
		}
	}

	@SubscribeEvent
	public void onRenderTick(TickEvent.RenderTickEvent event) {
		Minecraft minecraft = Minecraft.func_71410_x();
		if (event.phase == TickEvent.Phase.START) {
			// Restoring before saving means savedClouds always receives the real option, never the
			// OFF value forced in an earlier frame.
			this.restoreClouds(minecraft);
			ClientSettings settings = ConfigManager.get();
			if (minecraft.field_71441_e != null && settings.customCloudsEnabled() && settings.customCloudsReplaceVanilla()) {
				this.savedClouds = minecraft.field_71474_y.field_74345_l;
				// Vanilla clouds stay off only until world rendering ends or the END phase runs,
				// letting custom clouds replace them within the frame.
				minecraft.field_71474_y.field_74345_l = CloudOption.OFF;
				this.cloudsOverridden = true;
			}
		} else {
			this.restoreClouds(minecraft);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onBlockHighlight(DrawHighlightEvent.HighlightBlock event) {
		ClientSettings settings = ConfigManager.get();
		// HIGHEST priority cancels the vanilla block outline before lower-priority listeners see
		// the event.
		if (settings.blockOverlayEnabled() && settings.blockOverlayHideVanilla()) {
			event.setCanceled(true);
		}
	}

	public void previewAuctionSound() {
		this.auctionAlert.testAlert(Minecraft.func_71410_x(), ConfigManager.get());
	}

	/**
	 * Pruning on read matters because the HUD asks between mouse events; the result is the number
	 * of presses in the last 1000 ms.
	 */
	public int leftCps() {
		this.pruneClicks(System.currentTimeMillis());
		return this.leftClickTimes.size();
	}

	public int rightCps() {
		this.pruneClicks(System.currentTimeMillis());
		return this.rightClickTimes.size();
	}

	public double sessionDistance() {
		return this.sessionDistance;
	}

	/**
	 * Example: 3725 seconds formats as 01:02:05. Hours do not wrap, so 100 hours shows as
	 * 100:00:00. The max guards against the clock going backwards.
	 */
	public String sessionTime() {
		long secondsTotal = Math.max(0L, (System.currentTimeMillis() - this.sessionStart) / 1000L);
		long hours = secondsTotal / 3600L;
		long minutes = secondsTotal / 60L % 60L;
		long seconds = secondsTotal % 60L;
		return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	public int ping(Minecraft minecraft) {
		// Returns 0 with no player or connection, and also when no player-list entry matches the
		// id from func_110124_au.
		if (minecraft.field_71439_g == null || minecraft.func_147114_u() == null) {
			return 0;
		}
		NetworkPlayerInfo info = minecraft.func_147114_u().func_175102_a(minecraft.field_71439_g.func_110124_au());
		return info == null ? 0 : info.func_178853_c();
	}

	public LivingEntity target(ClientSettings settings) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Target is cleared if it fails func_70089_S, is in another world than the client's, or
		// the timeout passes. For example, a 5-second timeout clears it 5000 ms after the last
		// hit, and each new hit restarts that clock.
		if (this.lastTarget == null
			|| !this.lastTarget.func_70089_S()
			|| this.lastTarget.field_70170_p != minecraft.field_71441_e
			|| System.currentTimeMillis() - this.lastAttackTime > settings.targetHudTimeoutSeconds() * 1000L) {
			this.lastTarget = null;
		}
		return this.lastTarget;
	}

	public float breakProgress() {
		return this.breakProgress;
	}

	/**
	 * Returns the live queue, not a copy, so callers see entries oldest first, and it changes as
	 * ticks add and expire entries.
	 */
	Iterable<HudOverlay.WaveEntry> getWaves() {
		return this.waves;
	}

	private void updateBreakProgress(Minecraft minecraft) {
		// Progress builds only while field_71442_b reports mining, the key in field_74312_F is
		// held and the crosshair rests on a block; any other state resets it.
		if (minecraft.field_71439_g == null || minecraft.field_71441_e == null || minecraft.field_71442_b == null
			|| !minecraft.field_71442_b.func_181040_m()
			|| !minecraft.field_71474_y.field_74312_F.func_151470_d()
			|| !(minecraft.field_71476_x instanceof BlockRayTraceResult)
			|| minecraft.field_71476_x.func_216346_c() != RayTraceResult.Type.BLOCK) {
			this.clearBreakTarget();
			return;
		}

		BlockPos pos = ((BlockRayTraceResult)minecraft.field_71476_x).func_216350_a();
		BlockState state = minecraft.field_71441_e.func_180495_p(pos);
		// A state for which func_196958_f is true resets progress instead of accumulating.
		if (state.func_196958_f()) {
			this.clearBreakTarget();
			return;
		}

		if (!pos.equals(this.breakingPos)) {
			this.breakingPos = pos.func_185334_h();
			this.breakProgress = 0.0F;
		}

		// Each tick adds the state's value for this player, and the sum is clamped to 0..1; for
		// example, 0.05 per tick reaches 1 after 20 ticks. Infinite, NaN, zero or negative values
		// leave progress where it is.
		float hardness = state.func_185903_a(minecraft.field_71439_g, minecraft.field_71441_e, pos);
		if (!Float.isFinite(hardness) || hardness <= 0.0F) {
			return;
		}

		this.breakProgress = Math.max(0.0F, Math.min(1.0F, this.breakProgress + hardness));
	}

	private void clearBreakTarget() {
		this.breakingPos = null;
		this.breakProgress = 0.0F;
	}

	private void updateWaves(Minecraft minecraft, ClientSettings settings) {
		long now = System.currentTimeMillis();
		// Entries are appended in time order, so stopping at the first one younger than 5000 ms is
		// enough to drop every expired wave.
		while (!this.waves.isEmpty() && now - this.waves.peekFirst().time > 5000L) {
			this.waves.removeFirst();
		}

		if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
			this.lastWavePlayer = null;
			this.prevTickValid = false;
			this.waves.clear();
			return;
		}

		// A new player object empties the queue and skips comparisons for one tick, so a respawn
		// or world switch creates no false jump or landing.
		if (this.lastWavePlayer != minecraft.field_71439_g) {
			this.lastWavePlayer = minecraft.field_71439_g;
			this.prevTickValid = false;
			this.waves.clear();
		}

		boolean onGround = minecraft.field_71439_g.func_233570_aj_();
		Vector3d motion = minecraft.field_71439_g.func_213322_ci();
		boolean smartLanding = settings.expansion().enabled("landing_effects");
		int movementStyle = settings.expansion().choice("movement_wave_style", 0, VisualSettingsScreen2.MOVEMENT_STYLES.length);
		if (this.prevTickValid) {
			// A jump needs a ground-to-air change with upward motion above 0.02 and movement style
			// 0; leaving the ground without that upward motion spawns nothing.
			if (this.wasOnGround && !onGround && motion.field_72448_b > 0.02 && settings.jumpVisualEnabled() && movementStyle == 0) {
				this.spawnWave(HudOverlay.WaveType.JUMP, minecraft, now);
			}
			// Needs two or more airborne ticks, so a one-tick hop or step-up makes no landing
			// wave. airTicks is updated only below, so here it still holds the airborne count.
			if (!this.wasOnGround && onGround && this.airTicks >= 2 && settings.landingWaveEnabled() && !smartLanding) {
				this.spawnWave(HudOverlay.WaveType.LANDING, minecraft, now);
			}
			// Trail waves come every movementTrailIntervalTicks ticks while airborne, so the
			// interval must be nonzero because it divides tickCounter. With 4, ticks 0, 4, 8 and
			// so on spawn one.
			if (!onGround && settings.movementTrailEnabled() && this.tickCounter % settings.movementTrailIntervalTicks() == 0) {
				this.spawnWave(HudOverlay.WaveType.TRAIL, minecraft, now);
			}
		}

		// State is updated only after the checks, so they always compare the previous tick with
		// this one.
		this.airTicks = onGround ? 0 : this.airTicks + 1;
		this.wasOnGround = onGround;
		this.prevTickValid = true;
		this.tickCounter++;
	}


	private void spawnWave(HudOverlay.WaveType type, Minecraft minecraft, long now) {
		// Each wave sits at the player's coordinates, raised 0.035 above the y value, with the
		// given timestamp used for expiry.
		this.waves.addLast(
			new HudOverlay.WaveEntry(
				type,
				minecraft.field_71439_g.func_226277_ct_(),
				minecraft.field_71439_g.func_226278_cu_() + 0.035,
				minecraft.field_71439_g.func_226281_cx_(),
				now
			)
		);

		// The 160 cap drops the oldest waves first, bounding the queue when short trail intervals
		// fill it faster than five-second expiry empties it.
		while (this.waves.size() > 160) {
			this.waves.removeFirst();
		}
	}

	private void restoreClouds(Minecraft minecraft) {
		if (!this.cloudsOverridden) {
			return;
		}
		// If nothing was saved, FANCY is used as the value to restore.
		minecraft.field_71474_y.field_74345_l = this.savedClouds == null ? CloudOption.FANCY : this.savedClouds;
		this.savedClouds = null;
		this.cloudsOverridden = false;
	}

	private void trackSession(Minecraft minecraft) {
		// Leaving a world clears only the stored position; start time and distance reset later,
		// when a new player object appears.
		if (minecraft.field_71439_g == null || minecraft.field_71441_e == null) {
			this.lastPlayer = null;
			this.hasLastPos = false;
			return;
		}

		if (this.lastPlayer != minecraft.field_71439_g) {
			this.lastPlayer = minecraft.field_71439_g;
			this.sessionStart = System.currentTimeMillis();
			this.sessionDistance = 0.0;
			this.hasLastPos = false;
			this.lastTarget = null;
			NotificationOverlay.INSTANCE.show("Сессия", "Новая игровая сессия");
		}

		double x = minecraft.field_71439_g.func_226277_ct_();
		double y = minecraft.field_71439_g.func_226278_cu_();
		double z = minecraft.field_71439_g.func_226281_cx_();
		if (this.hasLastPos) {
			double dx = x - this.lastX;
			double dy = y - this.lastY;
			double dz = z - this.lastZ;
			double delta = Math.sqrt(dx * dx + dy * dy + dz * dz);
			// Steps longer than 12 blocks in one tick, such as teleports, add nothing. The
			// position still updates, so the next step is measured from the new place.
			if (delta <= 12.0) {
				this.sessionDistance += delta;
			}
		}

		this.lastX = x;
		this.lastY = y;
		this.lastZ = z;
		this.hasLastPos = true;
	}

	private void trackHurt(Minecraft minecraft) {
		// Any rise in field_70737_aN over the last tick stamps the damage time; the counter
		// falling or staying the same changes nothing.
		int hurtTicks = minecraft.field_71439_g == null ? 0 : minecraft.field_71439_g.field_70737_aN;
		if (hurtTicks > this.lastHurtTicks) {
			this.lastDamageTime = System.currentTimeMillis();
		}
		this.lastHurtTicks = hurtTicks;
	}

	private void updateFeatureBinds(Minecraft minecraft, ClientSettings settings) {
		// With a screen open, no player or BrowserOverlay taking input, the held set is emptied
		// and no toggles happen.
		if (minecraft.field_71462_r != null || minecraft.field_71439_g == null || BrowserOverlay.INSTANCE.capturesInput()) {
			this.pressedBinds.clear();
			return;
		}

		Set<Integer> currentlyPressed = new HashSet<>();
		long window = minecraft.func_228018_at_().func_198092_i();

		for (Map.Entry<String, Integer> entry : settings.featureBinds().entrySet()) {
			// A null or negative key means unbound and is skipped.
			int key = entry.getValue() == null ? -1 : entry.getValue();
			if (key < 0 || !InputMappings.func_216506_a(window, key)) {
				continue;
			}

			currentlyPressed.add(key);
			// pressedBinds is replaced only after the loop, so two features bound to the same key
			// both toggle on that press.
			if (this.pressedBinds.contains(key)) {
				continue;
			}

			// Every toggle saves the config immediately and shows the new on or off state as a
			// notification.
			boolean enabled = FeatureRegistry.toggle(entry.getKey(), settings);
			ConfigManager.save();
			NotificationOverlay.INSTANCE.show(FeatureRegistry.label(entry.getKey()), enabled ? "Включено" : "Выключено");
		}

		this.pressedBinds.clear();
		this.pressedBinds.addAll(currentlyPressed);
	}

	private void pruneClicks(long now) {
		this.removeOldClicks(this.leftClickTimes, now);
		this.removeOldClicks(this.rightClickTimes, now);
	}

	private void removeOldClicks(Deque<Long> queue, long now) {
		// Clicks more than 1000 ms old are dropped from the front; a click exactly 1000 ms old
		// still counts.
		while (!queue.isEmpty() && now - queue.peekFirst() > 1000L) {
			queue.removeFirst();
		}
	}

private void renderDamageTint(MatrixStack matrix, Minecraft minecraft, ClientSettings settings) {
		// A lastDamageTime of 0 means no hit has been seen yet, so nothing is drawn.
		if (!settings.damageTintEnabled() || this.lastDamageTime <= 0L) {
			return;
		}

		// Ticks convert at 50 ms each; for example, 10 ticks last 500 ms, and a hit 250 ms ago
		// gives progress 0.5. A duration of 0 draws nothing.
		long duration = settings.damageTintDurationTicks() * 50L;
		long age = System.currentTimeMillis() - this.lastDamageTime;
		if (age < 0L || age >= duration) {
			return;
		}

		float progress = 1.0F - (float)age / (float)duration;
		if (settings.damageTintMode() == EffectType.PULSE) {
			// PULSE multiplies the fade by a factor that swings between 0.35 and 1 with |sin|,
			// whose rate is set by damageTintPulseSpeed.
			progress *= 0.35F + (float)Math.abs(Math.sin(age / 1000.0 * Math.PI * settings.damageTintPulseSpeed())) * 0.65F;
		}

		// Alpha from settings times progress is clamped to 0..255 and moved to the top byte; alpha
		// 200 at progress 0.5 gives 100. Any alpha bits in the configured color are ORed into it.
		int alpha = Math.max(0, Math.min(255, Math.round(settings.damageTintAlpha() * progress))) << 24;
		int color = alpha | settings.damageTintColor();
		int width = minecraft.func_228018_at_().func_198107_o();
		int height = minecraft.func_228018_at_().func_198087_p();
		switch (settings.damageTintMode()) {
			case VIGNETTE:
				// VIGNETTE bands are a ninth of the screen, at least 8 pixels; width 900 gives
				// 100-pixel side bands. Side bands start below the top band, so corners are not
				// drawn twice.
				int border = Math.max(8, width / 9);
				int vertical = Math.max(8, height / 9);
				AbstractGui.func_238467_a_(matrix, 0, 0, width, vertical, color);
				AbstractGui.func_238467_a_(matrix, 0, height - vertical, width, height, color);
				AbstractGui.func_238467_a_(matrix, 0, vertical, border, height - vertical, color);
				AbstractGui.func_238467_a_(matrix, width - border, vertical, width, height - vertical, color);
				break;
			case CROSS:
				// CROSS draws a vertical and a horizontal stripe, each 6 pixels wide, through the
				// screen centre.
				AbstractGui.func_238467_a_(matrix, width / 2 - 3, 0, width / 2 + 3, height, color);
				AbstractGui.func_238467_a_(matrix, 0, height / 2 - 3, width, height / 2 + 3, color);
				break;
			case BARS:
				// BARS draws top and bottom strips a seventh of the height each, at least 10
				// pixels.
				int bar = Math.max(10, height / 7);
				AbstractGui.func_238467_a_(matrix, 0, 0, width, bar, color);
				AbstractGui.func_238467_a_(matrix, 0, height - bar, width, height, color);
				break;
			default:
				AbstractGui.func_238467_a_(matrix, 0, 0, width, height, color);
		}
	}
	/**
	 * Draws four arms of length pixels and thickness pixels around the scaled window centre,
	 * leaving gap pixels clear; the right and lower arms start one pixel further out.
	 */
	private void renderCustomCrosshair(MatrixStack matrix, Minecraft minecraft, ClientSettings settings) {
		if (!settings.customCrosshairEnabled()) {
			return;
		}

		int centerX = minecraft.func_228018_at_().func_198107_o() / 2;
		int centerY = minecraft.func_228018_at_().func_198087_p() / 2;
		int gap = settings.customCrosshairGap();
		if (settings.customCrosshairDynamic() && minecraft.field_71439_g != null) {
			Vector3d motion = minecraft.field_71439_g.func_213322_ci();
			// Horizontal speed widens the gap: 0.2 per tick gives 3.6, rounded to 4, with a cap of
			// 8; being airborne adds 2 more.
			gap += Math.min(8, (int)Math.round(Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c) * 18.0));
			if (!minecraft.field_71439_g.func_233570_aj_()) {
				gap += 2;
			}
		}

		int color = settings.customCrosshairRainbow()
			? this.rainbowColor(settings.customCrosshairRainbowSpeed())
			: settings.customCrosshairColor();
		int length = settings.customCrosshairSize();
		int thickness = settings.customCrosshairThickness();
		int half = Math.max(0, thickness / 2);
		int shadow = -536870912;
		// The alpha byte is forced to 255, so the arms are opaque whatever color is configured.
		color |= 255 << 24;
		if (settings.customCrosshairOutline()) {
			// Outlines are drawn first and grown by one pixel per side, so the colored arms drawn
			// afterwards cover their middle.
			this.drawRect(matrix, centerX - gap - length, centerY - half, centerX - gap, centerY - half + thickness, shadow, 1);
			this.drawRect(matrix, centerX + gap + 1, centerY - half, centerX + gap + 1 + length, centerY - half + thickness, shadow, 1);
			this.drawRect(matrix, centerX - half, centerY - gap - length, centerX - half + thickness, centerY - gap, shadow, 1);
			this.drawRect(matrix, centerX - half, centerY + gap + 1, centerX - half + thickness, centerY + gap + 1 + length, shadow, 1);
		}

		AbstractGui.func_238467_a_(matrix, centerX - gap - length, centerY - half, centerX - gap, centerY - half + thickness, color);
		AbstractGui.func_238467_a_(matrix, centerX + gap + 1, centerY - half, centerX + gap + 1 + length, centerY - half + thickness, color);
		AbstractGui.func_238467_a_(matrix, centerX - half, centerY - gap - length, centerX - half + thickness, centerY - gap, color);
		AbstractGui.func_238467_a_(matrix, centerX - half, centerY + gap + 1, centerX - half + thickness, centerY + gap + 1 + length, color);
		if (settings.customCrosshairDot()) {
			if (settings.customCrosshairOutline()) {
				AbstractGui.func_238467_a_(matrix, centerX - half - 1, centerY - half - 1, centerX - half + thickness + 1, centerY - half + thickness + 1, shadow);
			}
			AbstractGui.func_238467_a_(matrix, centerX - half, centerY - half, centerX - half + thickness, centerY - half + thickness, color);
		}
	}

	/**
	 * Grows the rectangle by thickness on every side before filling it.
	 */
	private void drawRect(MatrixStack matrix, int left, int top, int right, int bottom, int color, int thickness) {
		AbstractGui.func_238467_a_(matrix, left - thickness, top - thickness, right + thickness, bottom + thickness, color);
	}

	/**
	 * Draws an arc clockwise from the top, one segment per 1/48 turn. For example, progress 0.5
	 * gives 24 segments, half a circle, and at least 2 are always drawn. Blend, texture and line
	 * width are set back afterwards.
	 */
	private void drawCircle(MatrixStack matrix, int centerX, int centerY, int radius, float progress, int color) {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableTexture();
		RenderSystem.lineWidth(2.0F);
		BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
		buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);
		Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
		int segments = Math.max(2, Math.round(48.0F * progress));

		for (int i = 0; i <= segments; i++) {
			double angle = -Math.PI / 2.0 + Math.PI * 2 * i / 48.0;
			float x = centerX + (float)Math.cos(angle) * radius;
			float y = centerY + (float)Math.sin(angle) * radius;
			buffer.func_227888_a_(matrix4f, x, y, 0.0F).func_225586_a_(color >> 16 & 255, color >> 8 & 255, color & 255, 255).func_181675_d();
		}

		Tessellator.func_178181_a().func_78381_a();
		RenderSystem.lineWidth(1.0F);
		RenderSystem.enableTexture();
		RenderSystem.disableBlend();
	}

	private int rainbowColor(int speed) {
		// Speed is clamped to 1..10, and each step shortens the hue cycle by 500 ms: speed 1 gives
		// 5700 ms and 10 gives 1200 ms. The mask drops alpha and keeps RGB only.
		long cycle = Math.max(700L, 6200L - Math.max(1, Math.min(speed, 10)) * 500L);
		float hue = (float)(System.currentTimeMillis() % cycle) / (float)cycle;
		return Color.HSBtoRGB(hue, 0.92F, 1.0F) & 16777215;
	}

	/**
	 * Clamping t keeps the result between a and b.
	 */
	private static float lerp(float a, float b, float t) {
		return a + (b - a) * Math.max(0.0F, Math.min(1.0F, t));
	}

	/**
	 * Mixes each channel linearly with t clamped to 0..1. For example, pure red and pure blue at
	 * 0.5 give 128 in each channel. Any input alpha is dropped.
	 */
	private static int blendColor(int a, int b, float t) {
		float value = Math.max(0.0F, Math.min(1.0F, t));
		int red = Math.round((a >> 16 & 255) * (1.0F - value) + (b >> 16 & 255) * value);
		int green = Math.round((a >> 8 & 255) * (1.0F - value) + (b >> 8 & 255) * value);
		int blue = Math.round((a & 255) * (1.0F - value) + (b & 255) * value);
		return red << 16 | green << 8 | blue;
	}

	/**
	 * Fixed record of a wave's kind, world position and spawn time in milliseconds; updateWaves
	 * uses the time for expiry.
	 */
	static final class WaveEntry {
		final HudOverlay.WaveType type;
		final double x;
		final double y;
		final double z;
		final long time;

		private WaveEntry(HudOverlay.WaveType type, double x, double y, double z, long time) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.z = z;
			this.time = time;
		}
	}

	/**
	 * updateWaves spawns JUMP on takeoff, LANDING on touchdown and TRAIL at intervals while
	 * airborne.
	 */
	static enum WaveType {
		JUMP,
		LANDING,
		TRAIL;
	}
}
