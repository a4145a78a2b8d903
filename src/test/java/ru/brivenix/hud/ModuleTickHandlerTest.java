/*
 * Uses the shared host directly. When the host has loaded no mods, it registers ModuleTickHandler
 * on the Forge event bus itself, and it joins a world if none is loaded. Every test starts from a
 * reset config and a tick, so all modules are off. A test then changes settings and ticks so the
 * handler switches the matching modules, and posts Forge events or reads frames, chat and text to
 * see the effect. Finally it clears the setting and ticks again to check the module goes off.
 * Module state is read by reflection from the handler's private fields, and the local run fails on
 * any host answer containing "error".
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;

import ru.brivenix.settings.AttackAnimation;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

import stubs.host.Host;

// The bundled modules as a player gets them: settings chosen, one client tick for ModuleTickHandler
// to switch the modules, then the game's events.
class ModuleTickHandlerTest {
   /**
    * Field names of the handler for the drawn effects. Each case asserts that every name here
    * except its own is off, so a new drawn module belongs both here and in drawnEffects.
    */
   private static final List<String> DRAWN = List.of("targetIndicator", "targetIndicatorTip", "targetIndicatorThree", "movementTrailOne",
         "movementTrailTwo", "jumpWaveRings", "hitEchoParticlesOne", "hitEchoRingOne", "hitEchoParticlesTwo", "hitEchoParticlesThree",
         "sourceParticlesOne", "sourceParticlesTwo", "chinaHatOne", "chinaHatTwo", "heavenPlayerRender", "heavenSaturation",
         "heavenBlockCounter", "heavenPearlTracer");
   private static Host host;
   /**
    * Records whether this class did the registering, so the handler is unregistered only in that
    * case and a handler loaded by the mods stays.
    */
   private static boolean registeredHere;

   @BeforeAll
   static void joinAWorld() {
      host = Host.shared();
      // Until the mod's start is in the build, do what ClientBootstrap.init does.
      registeredHere = host.mods().isEmpty();
      if (registeredHere) MinecraftForge.EVENT_BUS.register(ModuleTickHandler.INSTANCE);
      if (host.minecraft().field_71441_e == null) host.run("join");
   }

   @BeforeEach
   void defaults() {
      // The reset alone only changes settings; the tick is what lets the handler switch the
      // modules off.
      ConfigManager.reset();
      run("tick");
   }

   @AfterAll
   static void allOff() {
      ConfigManager.reset();
      run("tick");
      if (registeredHere) MinecraftForge.EVENT_BUS.unregister(ModuleTickHandler.INSTANCE);
   }

   private static net.minecraft.client.renderer.entity.PlayerRenderer renderer() {
      return host.minecraft().func_175598_ae().getSkinMap().get("default");
   }

   /**
    * Any output containing "error" fails the calling test with the command and its answer.
    */
   private static String run(String command) {
      String out = host.run(command);
      assertFalse(out.contains("error"), command + ": " + out);
      return out;
   }

   // The chat lines as shown, without formatting codes.
   private static String chat() {
      return run("chat").replaceAll("§.", "");
   }

   private static ClientSettings settings() {
      return ConfigManager.get();
   }

   private static boolean on(String field) throws ReflectiveOperationException {
      Field f = ModuleTickHandler.class.getDeclaredField(field);
      f.setAccessible(true);
      Object module = f.get(ModuleTickHandler.INSTANCE);
      // The three Module types are tried in turn. A field of any other type reaches the last cast
      // and fails the test with a cast error.
      if (module instanceof com.teltavel.client.module.Module) return ((com.teltavel.client.module.Module) module).isToggled();
      if (module instanceof com.client.core.module.Module) return ((com.client.core.module.Module) module).isEnable();
      return ((app.feature.Module) module).isEnable();
   }

   private static float[] matrix(MatrixStack stack) {
      FloatBuffer buffer = FloatBuffer.allocate(16);
      // The top matrix is written into 16 floats. Indices 0 and 10 are diagonal entries, the same
      // whichever way the matrix is laid out, so for a stack that was only scaled they hold the x
      // and z scales.
      stack.func_227866_c_().func_227870_a_().func_195879_b(buffer);
      return buffer.array();
   }

   private static Arguments effect(String field, Consumer<ClientSettings> choose) {
      return Arguments.of(field, choose);
   }

   private static Consumer<ClientSettings> choice(String flag, String key, int index) {
      return s -> {
         s.expansion().setEnabled(flag, true);
         s.expansion().setChoice(key, index, 100);
      };
   }

   /**
    * Styles 1 and 2 of the target indicator both map to targetIndicatorTip.
    */
   static Stream<Arguments> drawnEffects() {
      return Stream.of(
            effect("targetIndicator", choice("general_target_indicator", "general_target_style", 0)),
            effect("targetIndicatorTip", choice("general_target_indicator", "general_target_style", 1)),
            effect("targetIndicatorTip", choice("general_target_indicator", "general_target_style", 2)),
            effect("targetIndicatorThree", choice("general_target_indicator", "general_target_style", 3)),
            effect("movementTrailOne", s -> { s.setMovementTrailEnabled(true); s.expansion().setChoice("movement_trail_style", 1, 3); }),
            effect("movementTrailTwo", s -> { s.setMovementTrailEnabled(true); s.expansion().setChoice("movement_trail_style", 2, 3); }),
            effect("jumpWaveRings", s -> { s.setJumpVisualEnabled(true); s.expansion().setChoice("movement_wave_style", 7, 100); }),
            effect("hitEchoParticlesOne", choice("hit_echo", "hit_echo_style", 5)),
            effect("hitEchoRingOne", choice("hit_echo", "hit_echo_style", 8)),
            effect("hitEchoParticlesTwo", choice("hit_echo", "hit_echo_style", 9)),
            effect("hitEchoParticlesThree", choice("hit_echo", "hit_echo_style", 10)),
            effect("sourceParticlesOne", choice("rebalance_ambient", "source_particles_style", 1)),
            effect("sourceParticlesTwo", choice("rebalance_ambient", "source_particles_style", 3)),
            effect("chinaHatOne", s -> { s.setChinaHatEnabled(true); s.expansion().setChoice("china_hat_style", 1, 3); }),
            effect("chinaHatTwo", s -> { s.setChinaHatEnabled(true); s.expansion().setChoice("china_hat_style", 2, 3); }),
            effect("heavenPlayerRender", s -> s.expansion().setEnabled("heaven_player_render", true)),
            effect("heavenSaturation", s -> s.expansion().setEnabled("heaven_saturation", true)),
            effect("heavenBlockCounter", s -> s.expansion().setEnabled("heaven_block_counter", true)),
            effect("heavenPearlTracer", s -> s.expansion().setEnabled("heaven_pearl_tracer", true)));
   }

   // Drawn effects: the chosen module alone is on and draws through a few frames of play (a target
   // looked at and hit, a jump, a walk), then goes off when its setting does.
   @ParameterizedTest
   @MethodSource("drawnEffects")
   void theChosenDrawnEffectAloneIsOnWhileChosen(String field, Consumer<ClientSettings> choose) throws Exception {
      choose.accept(settings());
      run("tick");
      // After one tick, exactly the chosen field must be on among all the DRAWN names.
      for (String other : DRAWN) assertEquals(other.equals(field), on(other), other);

      ClientWorld world = host.minecraft().field_71441_e;
      // Player 1 persists across the parameterized cases, so it is spawned only while missing.
      if (world.func_73045_a(1) == null) run("spawn player 1 0.5 64 3.5");
      // A pearl in flight, for the tracer (the host has no command that throws one).
      EnderPearlEntity pearl = new EnderPearlEntity(world, 0.5, 66.0, 0.5);
      // The pearl is given a velocity and added with id 2, so the tracer has something in flight.
      // It is removed again below, so later cases do not see it.
      pearl.func_213317_d(new Vector3d(0.3, 0.4, 0.8));
      world.func_217411_a(2, pearl);
      // Nothing drawn is asserted here: the move, look, attack, jump and walk through five ticks
      // only have to run without a host error.
      run("move 0.5 64 0.5 0 0");
      run("look 1");
      run("attack 1");
      run("jump");
      run("tick 3");
      run("move 0.5 64 1.5");
      run("tick 2");
      world.func_73028_b(2);

      ConfigManager.reset();
      run("tick");
      assertFalse(on(field));
   }

   @ParameterizedTest
   @CsvSource({"0, 0.75, NaN", "1, 0.5, 1.5", "2, 0.5, 0.5", "3, 0.5, 1.5", "4, 0.75, NaN"})
   void distortionsScaleThePlayerModelOnlyWhileChosen(int mode, float depth, float width) {
      settings().expansion().setEnabled("general_player_distortion", true);
      settings().expansion().setChoice("general_distortion_mode", mode, 5);
      run("tick");
      MatrixStack stack = new MatrixStack();
      MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.minecraft().field_71439_g, renderer(), stack));
      float[] m = matrix(stack);
      // Two distortions at once would multiply their scales.
      assertEquals(depth, m[10], 1.0E-4F);
      if (!Float.isNaN(width)) assertEquals(width, m[0], 1.0E-4F);
      MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(host.minecraft().field_71439_g, renderer(), stack));
      assertTrue(stack.func_227867_d_());

      settings().expansion().setEnabled("general_player_distortion", false);
      run("tick");
      MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(host.minecraft().field_71439_g, renderer(), stack));
      // The same stack is used again. With the flag off, Pre leaves its z scale at 1.
      assertEquals(1.0F, matrix(stack)[10], 1.0E-6F);
   }

   @ParameterizedTest
   @CsvSource({"17", "18", "19"})
   void customCrosshairsReplaceTheVanillaOne(int style) {
      settings().setCustomCrosshairEnabled(true);
      settings().expansion().setChoice("crosshair_style", style, 100);
      run("tick 2");
      RenderGameOverlayEvent.Pre crosshair = new RenderGameOverlayEvent.Pre(new MatrixStack(), RenderGameOverlayEvent.ElementType.CROSSHAIRS);
      // post returns true when a handler canceled the event, so the custom crosshair stops the
      // game's own from drawing.
      assertTrue(MinecraftForge.EVENT_BUS.post(crosshair));

      settings().setCustomCrosshairEnabled(false);
      run("tick");
      // A new event is built, because the one posted earlier was already canceled.
      crosshair = new RenderGameOverlayEvent.Pre(new MatrixStack(), RenderGameOverlayEvent.ElementType.CROSSHAIRS);
      assertFalse(MinecraftForge.EVENT_BUS.post(crosshair));
   }

   @Test
   void betterChatFoldsARepeatIntoOneLineAndKeepsTheRest() {
      settings().expansion().setEnabled("general_better_chat", true);
      run("tick");
      run("receive before");
      run("receive hello");
      run("receive hello");
      String chat = chat();
      // The second hello replaces its line instead of adding one, so the chat ends with before and
      // hello [x2].
      assertTrue(chat.endsWith("before\nhello [x2]\n"), chat);

      settings().expansion().setEnabled("general_better_chat", false);
      run("tick");
      run("receive hello");
      // Switching off keeps the folded line as it was and shows the new hello as a line of its
      // own.
      assertTrue(chat().endsWith("hello [x2]\nhello\n"));
   }

   @Test
   void fogColourAndTimeModeFollowTheSettings() {
      settings().setFogColorEnabled(true);
      settings().setFogColor(0xFF0000);
      // 0xFF0000 is red 1.0, so a blend of 50 gives red 0.5, with green 0 and blue 0.5 from the
      // mode's base.
      settings().setFogBlend(50);
      settings().expansion().setChoice("fog_color_mode", 0, 4);
      settings().expansion().setChoice("general_time_mode", 2, 4);
      run("tick");
      EntityViewRenderEvent.FogColors fog = new EntityViewRenderEvent.FogColors(0.2F, 0.2F, 0.2F);
      MinecraftForge.EVENT_BUS.post(fog);
      // Half the mode's base (blue) and half the custom colour (red).
      assertEquals(0.5F, fog.getRed(), 1.0E-4F);
      assertEquals(0.0F, fog.getGreen(), 1.0E-4F);
      assertEquals(0.5F, fog.getBlue(), 1.0E-4F);
      // Choice 2 of general_time_mode is expected to set TimeModeModule's mode to "Night".
      assertEquals("Night", com.teltavel.client.module.render.TimeModeModule.mode.mode);

      settings().setFogColorEnabled(false);
      run("tick");
      fog = new EntityViewRenderEvent.FogColors(0.2F, 0.2F, 0.2F);
      MinecraftForge.EVENT_BUS.post(fog);
      // With the setting off, the event's 0.2 passes through unchanged.
      assertEquals(0.2F, fog.getRed(), 1.0E-6F);
   }

   @Test
   void noFireHidesOnlyTheBurningOverlay() {
      // The host draws the fire overlay as an orange band.
      java.util.function.IntPredicate fire = Frames.near(0xE67E17, 30);
      settings().setNoFireEnabled(true);
      run("burn 100");
      run("tick");
      assertEquals(0, Frames.count(Frames.frame(), fire), "no fire on the screen");
      // A water overlay event is not canceled, so only the fire overlay is hidden.
      assertFalse(MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(RenderBlockOverlayEvent.OverlayType.WATER)));

      settings().setNoFireEnabled(false);
      assertTrue(Frames.count(Frames.frame(), fire) > 10000, "the fire on the screen");
      run("burn 0");
   }

   // Types 9 to 14 are SwingAnimationModule's six styles: each moves the held item its own way.
   @Test
   void swingTypesNineToFourteenEachPoseTheHandTheirOwnWay() {
      settings().setSwingAnimationEnabled(true);
      Set<String> poses = new HashSet<>();
      // Ordinals run one below the type numbers, so 8 to 13 cover types 9 to 14.
      for (int ordinal = 8; ordinal <= 13; ordinal++) {
         settings().setSwingAnimationMode(AttackAnimation.values()[ordinal]);
         run("tick");
         MatrixStack stack = new MatrixStack();
         MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, stack, 0.25F, 0.0F));
         poses.add(Arrays.toString(matrix(stack)));
      }
      // Six distinct matrix strings mean no two styles give the same pose for the same hand event.
      assertEquals(6, poses.size());

      settings().setSwingAnimationEnabled(false);
      run("tick");
      MatrixStack stack = new MatrixStack();
      MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, stack, 0.25F, 0.0F));
      // Off, the hand event leaves the stack equal to a fresh one.
      assertEquals(Arrays.toString(matrix(new MatrixStack())), Arrays.toString(matrix(stack)));
   }

   @Test
   void deathCoordinatesAreToldOncePerDeath() {
      settings().expansion().setEnabled("death_coords", true);
      run("tick");
      run("move 10.5 70 -3.5");
      run("kill 0");
      run("tick 3");
      String chat = chat();
      // Position 10.5, 70, -3.5 floors to 10 70 -4. Matching first and last indexes mean the
      // message appeared only once over three ticks.
      assertTrue(chat.endsWith("Вы умерли на координатах: 10 70 -4\n"), chat);
      assertEquals(chat.indexOf("Вы умерли"), chat.lastIndexOf("Вы умерли"));
      host.minecraft().field_71439_g.func_70606_j(20.0F);

      settings().expansion().setEnabled("death_coords", false);
      run("tick");
      run("kill 0");
      run("tick");
      // With the flag off, a second death leaves the chat exactly as it was.
      assertEquals(chat, chat());
      host.minecraft().field_71439_g.func_70606_j(20.0F);
   }

   @Test
   void xpBottleCounterShowsTheCount() {
      settings().expansion().setEnabled("heaven_block_counter", true);
      run("tick");
      // The heaven_block_counter flag is what shows the XP bottle line, and the count reads 0
      // here.
      assertTrue(run("text").contains("Пузырьки XP: 0"));

      settings().expansion().setEnabled("heaven_block_counter", false);
      run("tick");
      assertFalse(run("text").contains("Пузырьки XP"));
   }
}
