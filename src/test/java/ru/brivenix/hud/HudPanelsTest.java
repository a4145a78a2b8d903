/*
 * Checks the HUD through the shared host's drawn-text dump, screenshots and Forge events. Each
 * test starts in a fresh world with default settings, and the class restores defaults at the end.
 * Panel texts are matched as "x y colour text" lines at exact positions. The target avatar is
 * judged by whether its texture has been loaded, and the damage tint by counting red pixels in a
 * saved frame. The swing animations are compared through the main hand's matrix, caught at lowest
 * priority. The editor's drag is checked by positions on screen and in the config dump.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.brivenix.settings.AttackAnimation;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.EffectType;
import ru.brivenix.settings.HorizontalSide;
import ru.brivenix.settings.HudElement;
import stubs.host.Host;

// HudOverlay and HudRenderer: the HUD panels at their places and scales, the target panel's avatar, the
// damage tint, the swing animations, and HudEditorScreen's drag kept in the config.
class HudPanelsTest {
    /**
     * Created once for the class, since the static redPixels helper writes its screenshots there.
     */
    @TempDir
    static Path dir;

    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    private static Minecraft mc() {
        return Host.shared().minecraft();
    }

    private static List<String> text() {
        return HostPlayer.lines(run("text"));
    }

    @Test
    void everyPanelDrawsAtItsPlaceAndScale() {
        ClientSettings settings = ConfigManager.get();
        for (HudElement element : HudElement.values()) {
            settings.setHudModuleEnabled(element, true);
        }
        // Entity 5 is spawned, looked at and attacked, so the target and CPS panels have something
        // to show.
        run("spawn player 5 2.5 64 0.5 Bob", "look 5", "attack 5");
        // The main panel's width follows the FPS the host counts: the same count in each frame drawn here.
        mc().field_71426_K = "0 fps";
        run("tick");
        List<String> shown = text();
        // Each expected line is x, y, ARGB colour and text at GUI scale. "ЛКМ: 0" here, and 1
        // after the click below, shows that the attack command is not counted as a click.
        for (String line : List.of("33.0 13.5 #FFF4F6FB HolyHelper", "177.0 13.5 #FFF4F6FB 0 FPS",
                "11.0 61.0 #FFB45CFF POTION HUD", "11.0 70.0 #FFC2C2C2 Нет активных эффектов",
                "11.0 115.0 #FFB45CFF ARMOR HUD", "11.0 167.0 #FFB45CFF INVENTORY HUD",
                // navigation (y 224) and session (y 258) are kept on the 240-high screen
                "11.0 212.0 #FFB45CFF НАВИГАЦИЯ", "11.0 221.0 #FFFFFFFF XYZ: 0.5 / 64.0 / 0.5",
                "11.0 231.0 #FFFFFFFF Направление: Восток (+X)", "11.0 192.0 #FFB45CFF SESSION INFO",
                "11.0 211.0 #FFFFFFFF Пройдено: 0.0 блоков", "155.0 95.0 #FFB45CFF TARGET HUD",
                "178.0 107.0 #FFFFFFFF Bob", "155.0 132.0 #FFC2C2C2 20.0 / 20.0 HP • 2.0 м",
                "155.0 43.0 #FFB45CFF CPS", "155.0 52.0 #FFFFFFFF ЛКМ: 0", "11.0 221.0 #FFB45CFF EVENT TIMER")) {
            assertTrue(shown.contains(line), line + " in " + shown);
        }
        // a doubled CPS panel moved to x 300 is kept on screen (427 - 164 = 263); the main panel on the right side
        settings.setHudModulePosition(HudElement.CPS, 300, 100);
        settings.setHudModuleScale(HudElement.CPS, 200);
        settings.setHudSide(HorizontalSide.RIGHT);
        // A real mouse click, so the CPS line reads 1 in the next frame.
        run("click 213 120");
        mc().field_71426_K = "0 fps";
        run("tick");
        shown = text();
        // At scale 200 the lines are 18 apart (106 to 124) instead of 9 (43 to 52), and the text
        // starts 10 right of the clamped x 263.
        assertTrue(shown.contains("273.0 106.0 #FFB45CFF CPS"), shown.toString());
        assertTrue(shown.contains("273.0 124.0 #FFFFFFFF ЛКМ: 1"), shown.toString());
        assertTrue(shown.contains("239.0 61.5 #FFF4F6FB HolyHelper"), shown.toString());
        // off: nothing of the panel
        settings.setHudModuleEnabled(HudElement.CPS, false);
        run("tick");
        // Once the panel is disabled, no drawn string ends in " CPS".
        assertTrue(text().stream().noneMatch(s -> s.endsWith(" CPS")));
    }

    @Test
    void targetPanelShowsTheSkinFaceOrTheChosenAvatar() {
        ConfigManager.get().setHudModuleEnabled(HudElement.TARGET, true);
        run("spawn player 5 2.5 64 0.5 Bob", "look 5", "attack 5", "tick");
        ResourceLocation skin = ((net.minecraft.client.entity.player.AbstractClientPlayerEntity) mc().field_71441_e.func_73045_a(5)).func_110306_p();
        // The lookup through func_110434_K is non-null for the skin and null for kot1, so only the
        // skin has been used so far.
        assertNotNull(mc().func_110434_K().func_229267_b_(skin));
        ResourceLocation kot = new ResourceLocation("holyhelper", "textures/rebalance/kot1.png");
        assertNull(mc().func_110434_K().func_229267_b_(kot));
        // Opens the menu, searches for the Target HUD row, opens it and picks the avatar option,
        // then closes both screens.
        run("key RIGHT_SHIFT", "tick 3", "click 300 24", "type Target HUD", "tick");
        click("Target HUD");
        click("Аватар");
        // A fresh attack redraws the target panel, which must now have loaded kot1.
        run("key ESCAPE", "key ESCAPE", "tick 3", "attack 5", "tick");
        assertNotNull(mc().func_110434_K().func_229267_b_(kot));
    }

    /** Pixels of the last frame that are mostly red, in the middle and at the left edge. */
    private static int[] redPixels() {
        // Each call overwrites the same file in the class's temp folder.
        Path file = dir.resolve("tint.png");
        run("shot " + file);
        try {
            BufferedImage image = ImageIO.read(file.toFile());
            int[] n = new int[2];
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int p = image.getRGB(x, y);
                    // Mostly red means red above 100, with green and blue under 40. n[0] counts
                    // the box x 301–553, y 141–339 around the centre, and n[1] the strip of
                    // columns below 40 at the left edge.
                    if ((p >> 16 & 255) > 100 && (p >> 8 & 255) < 40 && (p & 255) < 40) {
                        n[0] += x > 300 && x < 554 && y > 140 && y < 340 ? 1 : 0;
                        n[1] += x < 40 ? 1 : 0;
                    }
                }
            }
            return n;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    void damageTintColoursTheScreenAfterAHit() {
        mc().field_71439_g.field_70737_aN = 10; // the hurt animation of a hit
        run("tick");
        // With the tint off, a hit leaves no red in the middle.
        assertEquals(0, redPixels()[0]);
        ClientSettings settings = ConfigManager.get();
        settings.setDamageTintEnabled(true);
        // Full red at alpha 200 lasting 100 ticks, drawn as a flash.
        settings.setDamageTintColor(0xFF0000);
        settings.setDamageTintAlpha(200);
        settings.setDamageTintDurationTicks(100);
        settings.setDamageTintMode(EffectType.FLASH);
        mc().field_71439_g.field_70737_aN = 10;
        run("tick");
        int[] flash = redPixels();
        // The flash covers both the middle box and the left strip.
        assertTrue(flash[0] > 10000 && flash[1] > 5000, flash[0] + " " + flash[1]);
        settings.setDamageTintMode(EffectType.VIGNETTE);
        // No new hit is set; the 100-tick duration keeps the tint alive for this frame.
        run("tick");
        int[] vignette = redPixels();
        // The vignette leaves the middle clear and colours the edge.
        assertTrue(vignette[0] == 0 && vignette[1] > 5000, vignette[0] + " " + vignette[1]);
    }

    /** The main hand's matrix in each frame while the commands run. */
    public static final class Hands {
        /**
         * One entry per main-hand render event, in order, so index i is the i-th such frame
         * counting from 0.
         */
        final List<Matrix4f> main = new ArrayList<>();

        /**
         * Lowest priority, so the matrix is caught after handlers of higher priority have run.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void hand(RenderHandEvent event) {
            if (event.getHand() == Hand.MAIN_HAND) {
                // A copy is stored, so later changes to the stack do not alter it.
                main.add(new Matrix4f(event.getMatrixStack().func_227866_c_().func_227870_a_()));
            }
        }
    }

    private static List<Matrix4f> hands(String... commands) {
        Hands hands = new Hands();
        // Registered only while the commands run and removed in finally, so a failing command
        // leaves no listener on the bus.
        MinecraftForge.EVENT_BUS.register(hands);
        try {
            run(commands);
        } finally {
            MinecraftForge.EVENT_BUS.unregister(hands);
        }
        return hands.main;
    }

    @Test
    void eachSwingAnimationMovesTheHandItsOwnWayOnlyWhileSwinging() {
        ClientSettings settings = ConfigManager.get();
        run("spawn player 5 2.5 64 0.5 Bob", "look 5", "tick 10");
        Matrix4f still = hands("tick").get(0);
        // With the animation off, even the third frame after an attack matches the still hand.
        assertEquals(still, hands("attack 5", "tick 3").get(2));
        settings.setSwingAnimationEnabled(true);
        List<Matrix4f> seen = new ArrayList<>();
        for (int mode = 0; mode < 8; mode++) {
            // Goes through the first eight AttackAnimation values in turn.
            settings.setSwingAnimationMode(AttackAnimation.values()[mode]);
            // tick 10 yields frames 0–9 and tick 3 yields frames 10–12. Frame 10 must still match
            // the still hand, and frame 12 must differ from it and from every earlier mode's frame
            // 12.
            List<Matrix4f> frames = hands("tick 10", "attack 5", "tick 3");
            assertEquals(still, frames.get(10), "before the swing, mode " + mode);
            Matrix4f swinging = frames.get(12);
            assertNotEquals(still, swinging, "mode " + mode);
            assertFalse(seen.contains(swinging), "mode " + mode + " like another");
            seen.add(swinging);
        }
    }

    @Test
    void editorDragsAPanelByItsHandleAndKeepsThePlace() {
        ConfigManager.get().setHudModuleEnabled(HudElement.POTIONS, true);
        // The click at 300 24 and the typed name bring the Potion HUD row up for the label click.
        run("key RIGHT_SHIFT", "tick 3", "click 300 24", "type Potion HUD", "tick");
        click("Potion HUD");
        click("Перетащить HUD");
        run("tick");
        // In the editor, the panel's label is drawn at 10, 73.
        assertTrue(text().contains("10.0 73.0 #FFF4F1FF Potion HUD"), text().toString());
        // Dragging from 20, 62 on the handle to 120, 102 moves the panel by 100, 40, so its label
        // goes from 10, 73 to 110, 113.
        run("drag 20 62 120 102", "tick");
        assertTrue(text().contains("110.0 113.0 #FFF4F1FF Potion HUD"), text().toString());
        // a drag below the handle moves nothing
        run("drag 120 140 20 140");
        click("Готово");
        run("key ESCAPE", "key ESCAPE", "tick 3");
        // Closed, the panel's title is drawn at 111, 101, and the config dump must hold 106 and 98
        // under potions.
        assertTrue(text().contains("111.0 101.0 #FFB45CFF POTION HUD"), text().toString());
        String config = run("config");
        assertTrue(config.contains("\"potions\": 106") && config.contains("\"potions\": 98"), config);
    }
}
