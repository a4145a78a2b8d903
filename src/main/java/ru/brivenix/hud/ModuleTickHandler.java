/*
 * At the end of each client tick, this reads the shared settings and pushes parameters into the
 * bundled module instances. It then switches each module on or off so that, within every feature
 * group, at most one instance is active for the chosen style index. Each group is configured
 * before its enable state is synced. The three syncState overloads let modules from three
 * different base types be driven the same way. At the start of each render tick it also applies
 * the no-rain and fixed-time overrides to field_71441_e.
 */
package ru.brivenix.hud;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.screen.VisualSettingsScreen2;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Holds the bundled visual modules and keeps their configuration and enabled
 * state in sync with the expansion settings every client tick.
 */
public final class ModuleTickHandler {
  /**
   * The modules below live as long as this single instance, so their state carries over from tick
   * to tick.
   */
  public static final ModuleTickHandler INSTANCE = new ModuleTickHandler();

  private final com.teltavel.client.module.render.TargetEspModule targetIndicator = new com.teltavel.client.module.render.TargetEspModule();
  private final com.teltavel.client.module.render.CrosshairModule crosshairStyleOne = new com.teltavel.client.module.render.CrosshairModule();
  private final com.teltavel.client.module.render.NoFireModule noFireEffect = new com.teltavel.client.module.render.NoFireModule();
  private final com.teltavel.client.module.render.NoRainModule noRainEffect = new com.teltavel.client.module.render.NoRainModule();
  private final com.teltavel.client.module.render.TimeModeModule timeModeEffect = new com.teltavel.client.module.render.TimeModeModule();
  private final com.teltavel.client.module.render.BetterChatModule betterChat = new com.teltavel.client.module.render.BetterChatModule();
  private final com.teltavel.client.module.effect.BadTripModule distortionOne = new com.teltavel.client.module.effect.BadTripModule();
  private final com.teltavel.client.module.render.FogColorModule fogColor = new com.teltavel.client.module.render.FogColorModule();
  private final com.teltavel.client.module.render.HandAnimModule swingAnimationFourteen = new com.teltavel.client.module.render.HandAnimModule();

  private final com.client.module.visual.TargetEsp targetIndicatorTip = new com.client.module.visual.TargetEsp();
  private final com.client.module.visual.Trails movementTrailOne = new com.client.module.visual.Trails();
  private final com.client.module.visual.JumpCircles jumpWaveRings = new com.client.module.visual.JumpCircles();
  private final com.client.module.visual.HitParticles hitEchoParticlesOne = new com.client.module.visual.HitParticles();
  private final com.client.module.visual.HitBubbleModule hitEchoRingOne = new com.client.module.visual.HitBubbleModule();
  private final com.client.module.visual.SnowModule sourceParticlesOne = new com.client.module.visual.SnowModule();
  private final com.client.module.visual.ChinaHatModule chinaHatOne = new com.client.module.visual.ChinaHatModule();
  private final com.client.module.visual.CrosshairModule crosshairStyleTwo = new com.client.module.visual.CrosshairModule();
  private final com.client.module.visual.BigBoysModule distortionTwo = new com.client.module.visual.BigBoysModule();
  private final com.client.module.visual.GradientFogModule gradientFog = new com.client.module.visual.GradientFogModule();
  private final com.client.core.module.visual.SwingAnimationModule swingAnimationModes = new com.client.core.module.visual.SwingAnimationModule();
  private final com.client.core.module.player.DeathCoordsModule deathCoords = new com.client.core.module.player.DeathCoordsModule();

  private final app.render.trail.TargetIndicatorThreeModule targetIndicatorThree = new app.render.trail.TargetIndicatorThreeModule();
  private final app.render.trail.TrailModule movementTrailTwo = new app.render.trail.TrailModule();
  private final app.render.trail.HitEchoParticlesTwoModule hitEchoParticlesTwo = new app.render.trail.HitEchoParticlesTwoModule();
  private final app.render.trail.HitEchoParticlesThreeModule hitEchoParticlesThree = new app.render.trail.HitEchoParticlesThreeModule();
  private final app.render.trail.SourceParticlesTwoModule sourceParticlesTwo = new app.render.trail.SourceParticlesTwoModule();
  private final app.feature.module.ChinaHatModule chinaHatTwo = new app.feature.module.ChinaHatModule();
  private final app.feature.module.CrosshairThreeModule crosshairStyleThree = new app.feature.module.CrosshairThreeModule();
  private final app.render.trail.BabyScale distortionThree = new app.render.trail.BabyScale();
  private final app.render.trail.BigScale distortionFour = new app.render.trail.BigScale();
  private final client.module.misc.PulsingScale distortionFive = new client.module.misc.PulsingScale();
  private final app.feature.module.PlayerRenderModule heavenPlayerRender = new app.feature.module.PlayerRenderModule();
  private final app.feature.module.SaturationModule heavenSaturation = new app.feature.module.SaturationModule();
  private final app.feature.module.HeavenBlockCounterModule heavenBlockCounter = new app.feature.module.HeavenBlockCounterModule();
  private final app.render.trail.HeavenPearlTracerModule heavenPearlTracer = new app.render.trail.HeavenPearlTracerModule();

  private ModuleTickHandler() {
  }

  @SubscribeEvent
  public void onClientTick(TickEvent.ClientTickEvent event) {
    // Only the END phase does work.
    if (event.phase != TickEvent.Phase.END) return;
    ClientSettings settings = ConfigManager.get();
    SettingsStore expansion = settings.expansion();

    int targetMode = expansion.choice("general_target_style", 0, 4);
    boolean targetEnabled = expansion.enabled("general_target_indicator");
    int targetColor = expansion.color("general_target_color", 0x1BAEE1);
    int targetAlpha = expansion.value("general_target_alpha", 190, 0, 255);
    int targetSize = expansion.value("general_target_size", 100, 25, 250);
    int targetSpeed = expansion.value("general_target_speed", 100, 25, 250);

    // All three indicators get the same parameters every tick, whichever one is active, so
    // switching style keeps color, alpha, size and speed.
    targetIndicator.holyhelperConfigure(targetColor, targetAlpha, targetSize, targetSpeed);
    targetIndicatorTip.holyhelperConfigure(targetColor, targetAlpha, targetSize, targetSpeed);
    targetIndicatorThree.holyhelperConfigure(targetColor, targetAlpha, targetSize, targetSpeed);
    // Mode 0 selects targetIndicator, 1 and 2 share targetIndicatorTip, and 3 selects
    // targetIndicatorThree. Any other value, or the master flag off, turns all three off.
    syncState(targetIndicator, targetEnabled && targetMode == 0);
    // Modes 0, 2 and 3 all give "Pruzraku", but only mode 2 also enables this module.
    targetIndicatorTip.tip.setMode(targetMode == 1 ? "Nursulltan" : "Pruzraku");
    syncState(targetIndicatorTip, targetEnabled && (targetMode == 1 || targetMode == 2));
    syncState(targetIndicatorThree, targetEnabled && targetMode == 3);

    int moveStyle = expansion.choice("movement_trail_style", 0, 3);
    // The sixth argument here is fixed at 1, where movementTrailTwo receives the interval setting
    // instead.
    movementTrailOne.holyhelperConfigure(settings.movementEffectsColor(), settings.movementEffectsRainbow(), settings.movementEffectsRainbowSpeed(), settings.movementTrailSize(), settings.movementTrailDurationTicks(), 1, settings.movementEffectsLineWidth());
    movementTrailTwo.holyhelperConfigure(settings.movementEffectsColor(), settings.movementEffectsRainbow(), settings.movementEffectsRainbowSpeed(), settings.movementTrailSize(), settings.movementTrailDurationTicks(), settings.movementTrailIntervalTicks());
    // Style 0 leaves both trails off, and styles 1 and 2 each pick one.
    syncState(movementTrailOne, settings.movementTrailEnabled() && moveStyle == 1);
    syncState(movementTrailTwo, settings.movementTrailEnabled() && moveStyle == 2);

    int moveWaveStyle = expansion.choice("movement_wave_style", 0, VisualSettingsScreen2.MOVEMENT_STYLES.length);
    // Only style 7 picks "Circle2". Styles 6 and 7 are the only ones that enable the rings below.
    jumpWaveRings.circleTextureSetting.setMode((moveWaveStyle == 7) ? "Circle2" : "Circle1");
    jumpWaveRings.holyhelperConfigure(
      settings.movementEffectsColor(),
      settings.movementEffectsRainbow(),
      settings.movementEffectsRainbowSpeed(),
      settings.jumpVisualRadius(),
      settings.jumpVisualDurationTicks(),
      settings.landingWaveRings(),
      settings.movementEffectsLineWidth()
    );
    syncState(jumpWaveRings, settings.jumpVisualEnabled() && (moveWaveStyle == 6 || moveWaveStyle == 7));

    int echoStyle = expansion.choice("hit_echo_style", 0, VisualSettingsScreen2.HIT_ECHO_STYLES.length);
    String[] particleChoices = {"<3", "Snejunku", "Snejunku2", "Star"};
    // The range check keeps echoStyle - 4 inside particleChoices: 4 gives "<3" and 7 gives "Star".
    // Outside that range the previously set type stays.
    if (echoStyle >= 4 && echoStyle <= 7) hitEchoParticlesOne.holyhelperSetParticleType(particleChoices[echoStyle - 4]);
    boolean hitEchoEnabled = expansion.enabled("hit_echo");
    // Integer division by 9 with a floor of 1. The default 90 gives 10, and 20 gives 2.
    int echoCount = Math.max(1, expansion.value("visual_particles", 90, 20, 240) / 9);
    int echoAge = expansion.value("visual_duration", 24, 4, 80);
    int echoScale = expansion.value("hit_echo_size", 100, 25, 250);
    int echoColor = expansion.color("hit_echo", 0xFF5C74);
    // All four echo modules get these values every tick. Styles 8, 9 and 10 each enable one of the
    // other three, and styles 0 to 3 leave all four off.
    hitEchoParticlesOne.holyhelperConfigure(echoCount, echoAge, echoScale, echoColor);
    hitEchoRingOne.holyhelperConfigure(echoAge, echoScale, echoColor);
    hitEchoParticlesTwo.holyhelperConfigure(echoCount, echoAge, echoScale, echoColor);
    hitEchoParticlesThree.holyhelperConfigure(echoAge, echoScale, echoColor);
    syncState(hitEchoParticlesOne, hitEchoEnabled && echoStyle >= 4 && echoStyle <= 7);
    syncState(hitEchoRingOne, hitEchoEnabled && echoStyle == 8);
    syncState(hitEchoParticlesTwo, hitEchoEnabled && echoStyle == 9);
    syncState(hitEchoParticlesThree, hitEchoEnabled && echoStyle == 10);

    int sourceStyle = expansion.choice("source_particles_style", 0, 4);
    String[] sourceParticleChoices = {"<3", "Snejunku", "Snejunku2"};
    // Only styles 0 to 2 have a particle type. The length guard keeps style 3 from indexing past
    // the array.
    if (sourceStyle < sourceParticleChoices.length) sourceParticlesOne.holyhelperSetParticleType(sourceParticleChoices[sourceStyle]);
    boolean sourceEnabled = expansion.enabled("rebalance_ambient");
    int sourceDensity = expansion.value("source_particles_density", 100, 10, 200);
    int sourceScale = expansion.value("source_particles_size", 100, 25, 250);
    int sourceSpeed = expansion.value("source_particles_speed", 100, 10, 200);
    int sourceAge = expansion.value("source_particles_lifetime", 100, 10, 200);
    int sourceColor = expansion.color("source_particles_color", 0x8187FF);
    sourceParticlesOne.holyhelperConfigure(sourceDensity, sourceScale, sourceSpeed, sourceAge, sourceColor);
    sourceParticlesTwo.holyhelperConfigure(sourceDensity, sourceScale, sourceSpeed, sourceAge, sourceColor);
    // Styles 0 to 2 enable sourceParticlesOne and style 3 enables sourceParticlesTwo, so the two
    // never run together.
    syncState(sourceParticlesOne, sourceEnabled && sourceStyle < 3);
    syncState(sourceParticlesTwo, sourceEnabled && sourceStyle == 3);

    int hatStyle = expansion.choice("china_hat_style", 0, 3);
    // Both hats get the same eight settings. Hat style 0 turns both off.
    chinaHatOne.holyhelperConfigure(
      settings.chinaHatColor(),
      settings.chinaHatRainbow(),
      settings.chinaHatRainbowSpeed(),
      settings.chinaHatAlpha(),
      settings.chinaHatRadius(),
      settings.chinaHatHeight(),
      settings.chinaHatSegments(),
      settings.chinaHatOutline()
    );
    chinaHatTwo.holyhelperConfigure(
      settings.chinaHatColor(),
      settings.chinaHatRainbow(),
      settings.chinaHatRainbowSpeed(),
      settings.chinaHatAlpha(),
      settings.chinaHatRadius(),
      settings.chinaHatHeight(),
      settings.chinaHatSegments(),
      settings.chinaHatOutline()
    );
    syncState(chinaHatOne, settings.chinaHatEnabled() && hatStyle == 1);
    syncState(chinaHatTwo, settings.chinaHatEnabled() && hatStyle == 2);

    int crosshairStyle = expansion.choice("crosshair_style", 0, CrosshairStyles.crosshairStyleCount());
    crosshairStyleOne.holyhelperConfigure(
      settings.customCrosshairColor(), settings.customCrosshairRainbow(), settings.customCrosshairRainbowSpeed(), settings.customCrosshairSize(), settings.customCrosshairGap(),
      settings.customCrosshairThickness(), settings.customCrosshairDot(), settings.customCrosshairOutline(), settings.customCrosshairDynamic()
    );
    crosshairStyleTwo.holyhelperConfigure(
      settings.customCrosshairColor(), settings.customCrosshairRainbow(), settings.customCrosshairRainbowSpeed(), settings.customCrosshairSize(), settings.customCrosshairGap(),
      settings.customCrosshairThickness(), settings.customCrosshairDot(), settings.customCrosshairOutline(), settings.customCrosshairDynamic()
    );
    crosshairStyleThree.holyhelperConfigure(
      settings.customCrosshairColor(), settings.customCrosshairRainbow(), settings.customCrosshairRainbowSpeed(), settings.customCrosshairSize(), settings.customCrosshairGap(),
      settings.customCrosshairThickness(), settings.customCrosshairDot(), settings.customCrosshairOutline(), settings.customCrosshairDynamic()
    );
    // Only styles 17, 18 and 19 map to modules here. Every other index leaves all three crosshairs
    // off.
    syncState(crosshairStyleOne, settings.customCrosshairEnabled() && crosshairStyle == 17);
    syncState(crosshairStyleTwo, settings.customCrosshairEnabled() && crosshairStyle == 18);
    syncState(crosshairStyleThree, settings.customCrosshairEnabled() && crosshairStyle == 19);

    int fogMode = expansion.choice("fog_color_mode", 0, 4);
    fogColor.holyhelperConfigure(settings.fogColor(), settings.fogBlend());
    String[] fogModes = {"Blue", "Green", "Purple", "Red"};
    // Indexes the four-entry fogModes directly, so only values 0 to 3 are usable. The mode lives
    // in a field reached through the class, so it is shared rather than held per instance.
    com.teltavel.client.module.render.FogColorModule.mode.setMode(fogModes[fogMode]);
    syncState(fogColor, settings.fogColorEnabled());

    // BetaSettingsScreen's FOG page: the pulse swings the blend over time.
    double fogPulse = expansion.value("beta_fog_pulse", 24, 0, 100) / 100.0D * (Math.sin(System.currentTimeMillis() / 500.0D) + 1.0D) / 2.0D;
    // Example: pulse 24 at the sine peak gives fogPulse 0.24, so blend 72 becomes round(72 * 0.76)
    // = 55. At the trough fogPulse is 0 and the blend stays 72. The swing repeats every 1000π ms,
    // about 3.14 s.
    gradientFog.holyhelperConfigure(expansion.color("beta_fog_color", 0x7B5CFF), (int) Math.round(expansion.value("beta_fog_blend", 72, 0, 100) * (1.0D - fogPulse)));
    syncState(gradientFog, expansion.enabled(SettingsStore.BETA_GRADIENT_FOG));

    int distortion = expansion.choice("general_distortion_mode", 0, 5);
    boolean playerDistortions = expansion.enabled("general_player_distortion");
    // Modes 0 to 4 each enable one module. With general_player_distortion off, all five are forced
    // off.
    syncState(distortionOne, playerDistortions && distortion == 0);
    syncState(distortionTwo, playerDistortions && distortion == 1);
    syncState(distortionThree, playerDistortions && distortion == 2);
    syncState(distortionFour, playerDistortions && distortion == 3);
    syncState(distortionFive, playerDistortions && distortion == 4);

    syncState(noFireEffect, settings.noFireEnabled());
    // Always forced off. The no-rain and time settings act through onRenderTick instead.
    syncState(noRainEffect, false);

    int timeMode = expansion.choice("general_time_mode", 0, 4);
    String[] timeModes = {"Day", "Sunset", "Night", "Midnight"};
    // The shared mode is still written every tick, even though timeModeEffect itself stays off.
    com.teltavel.client.module.render.TimeModeModule.mode.setMode(timeModes[timeMode]);
    syncState(timeModeEffect, false);
    syncState(betterChat, expansion.enabled("general_better_chat"));

    // Uses the enum ordinal, so reordering the enum changes which modules are selected. Ordinals 8
    // to 13 give "Style1" to "Style6" (10 gives "Style3"), and 14 selects swingAnimationFourteen.
    int swingMode = settings.swingAnimationMode().ordinal();
    swingAnimationModes.holyhelperConfigure(settings.swingAnimationStrength(), settings.swingAnimationSpeed());
    swingAnimationFourteen.holyhelperConfigure(settings.swingAnimationStrength(), settings.swingAnimationSpeed());
    if (swingMode >= 8 && swingMode <= 13) swingAnimationModes.holyhelperSetAnimationMode("Style" + Math.min(6, swingMode - 7));
    syncState(swingAnimationModes, settings.swingAnimationEnabled() && swingMode >= 8 && swingMode <= 13);
    syncState(swingAnimationFourteen, settings.swingAnimationEnabled() && swingMode == 14);

    expansion.setChoice("hand_view_style", 0, 1);
    syncState(deathCoords, expansion.enabled("death_coords"));

    syncState(heavenPlayerRender, expansion.enabled("heaven_player_render"));
    syncState(heavenSaturation, expansion.enabled("heaven_saturation"));
    syncState(heavenBlockCounter, expansion.enabled("heaven_block_counter"));
    syncState(heavenPearlTracer, expansion.enabled("heaven_pearl_tracer"));
  }

  @SubscribeEvent
  public void onRenderTick(TickEvent.RenderTickEvent event) {
    // Runs at the start of each render tick, before the frame is drawn, and does nothing while
    // field_71441_e is null.
    if (event.phase != TickEvent.Phase.START) return;
    Minecraft mc = Minecraft.func_71410_x();
    if (mc.field_71441_e == null) return;
    SettingsStore expansion = ConfigManager.get().expansion();
    // Both calls write 0 on every frame while the setting is on, overwriting any value set
    // elsewhere before rendering.
    if (expansion.enabled("general_no_rain")) {
      mc.field_71441_e.func_72894_k(0.0F);
      mc.field_71441_e.func_147442_i(0.0F);
    }
    if (!expansion.enabled("general_time_override")) return;

    int mode = expansion.choice("general_time_mode", 0, 4);
    long[] dayTicks = {1037L, 12164L, 13042L, 18037L};
    // Each mode writes a fixed entry from dayTicks on every frame, so mode 2 writes 13042. The
    // index assumes the mode is below 4.
    mc.field_71441_e.func_72877_b(dayTicks[mode]);
  }

  private static void syncState(com.teltavel.client.module.Module module, boolean enabledState) {
    // toggle takes no target state, so it is called only when isToggled differs from the wanted
    // state.
    if (module.isToggled() != enabledState) module.toggle();
  }

  private static void syncState(com.client.core.module.Module module, boolean enabledState) {
    // Skips setEnable when the state already matches.
    if (module.isEnable() != enabledState) module.setEnable(enabledState);
  }

  private static void syncState(app.feature.Module module, boolean enabledState) {
    // Same mismatch-only rule as the overload above.
    if (module.isEnable() != enabledState) module.setEnable(enabledState);
  }
}
