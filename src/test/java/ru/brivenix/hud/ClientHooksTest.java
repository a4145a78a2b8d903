/*
 * Checks a set of client hooks by toggling them through the in-game menu or the settings object,
 * then observing the shared host. The host is observed through game fields, screenshots, its text
 * reports, and values captured by a Seen listener that is on the Forge bus only while watch runs
 * commands. Seen records several kinds of value into one list, and watch filters that list by
 * class, so one frame can be asked for strings, booleans, matrices or text components. The
 * after-each hook removes a listener left behind by a failed watch and resets the hitbox flag and
 * the option this class changes, because the host persists across tests.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.drawn;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector4f;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import stubs.host.Host;

// ClientHooks: fullbright, no particles, anti-shake, custom hitboxes, hand view, friend highlighting and
// the friends HUD, the low-durability warning, coordinate and friend markers, as the host's frames show them.
// (Blur on opening a screen is covered by screen/BlurHelperTest through the inventory.)
class ClientHooksTest {
    /** What the frame's own events carried, read by a listener that runs after the mod's. */
    public static final class Seen {
        /**
         * Values of mixed kinds, kept in the order they were seen; watch later keeps only the
         * requested type.
         */
        final List<Object> values = new ArrayList<>();

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void world(RenderWorldLastEvent event) {
            // Records the hurt time and the flag as one string "hurt/flag", read at LOWEST
            // priority so it shows them as the mod left them for the frame.
            values.add(mc().field_71439_g.field_70737_aN + "/" + mc().field_71474_y.field_74336_f);
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void player(RenderPlayerEvent.Pre event) {
            // The boolean the render manager holds while a player is drawn; the hitbox test reads
            // it.
            values.add(mc().func_175598_ae().func_178634_b());
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void hand(RenderHandEvent event) {
            // Copied, because the matrix in the stack keeps changing after the event returns.
            values.add(new Matrix4f(event.getMatrixStack().func_227866_c_().func_227870_a_()));
        }

        /**
         * HIGHEST priority so the tab entries are read before later Post listeners run, while any
         * recolouring still stands; after the frame the test finds the display names back to null.
         */
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void tab(RenderGameOverlayEvent.Post event) {
            if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
                for (NetworkPlayerInfo info : mc().func_147114_u().func_175106_d()) {
                    values.add(info.func_178854_k());
                }
            }
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void tag(RenderNameplateEvent event) {
            // Name-tag contents, which together with the tab entries make up the text components
            // watch returns.
            values.add(event.getContent());
        }
    }

    @TempDir
    static Path dir;
    private Seen seen;

    /** Pixels of the last frame that are mostly red. */
    private static int redPixels() {
        // One file in the class's temporary directory, reused; each call overwrites the last shot.
        Path file = dir.resolve("frame.png");
        run("shot " + file);
        try {
            BufferedImage image = ImageIO.read(file.toFile());
            int n = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int p = image.getRGB(x, y);
                    // A pixel counts when red is above 120 and green and blue are both under 60;
                    // dark or mixed pixels do not.
                    n += (p >> 16 & 255) > 120 && (p >> 8 & 255) < 60 && (p & 255) < 60 ? 1 : 0;
                }
            }
            return n;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterEach
    void stopWatching() {
        // A watch that threw leaves its listener registered; it is removed here so it cannot
        // record into the next test.
        if (seen != null) {
            MinecraftForge.EVENT_BUS.unregister(seen);
            seen = null;
        }
        // Shared host state is reset for each test: the flag toggled by F3+B goes off, and the
        // option goes to 0.5, the value the fullbright test expects to be put back.
        mc().func_175598_ae().func_178629_b(false);
        mc().field_71474_y.field_74333_Y = 0.5D;
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    private static Minecraft mc() {
        return Host.shared().minecraft();
    }

    /** The values of that kind the frame's events carried while the commands ran. */
    private <T> List<T> watch(Class<T> kind, String... commands) {
        seen = new Seen();
        // The listener is on the bus only for the given commands, so nothing from setup ticks ends
        // up in the list.
        MinecraftForge.EVENT_BUS.register(seen);
        run(commands);
        MinecraftForge.EVENT_BUS.unregister(seen);
        List<T> values = new ArrayList<>();
        for (Object o : seen.values) {
            if (kind.isInstance(o)) {
                values.add(kind.cast(o));
            }
        }
        // Cleared so that the after-each hook does not unregister it a second time.
        seen = null;
        return values;
    }

    /** Right Shift, then a row of the first "Функции" page, then the menu closed. */
    private static void toggle(String row) {
        // Three ticks let the menu open before its rows are clicked, and three more after Escape
        // let it close.
        run("key RIGHT_SHIFT", "tick 3");
        click("Функции");
        click(row);
        run("key ESCAPE", "tick 3");
    }

    @Test
    void fullbrightRaisesGammaAndPutsTheOldValueBack() {
        toggle("Fullbright");
        assertTrue(ConfigManager.get().fullBrightEnabled());
        // 1000 while on; switching it off puts back the 0.5 set by the after-each reset.
        assertEquals(1000.0D, mc().field_71474_y.field_74333_Y);
        toggle("Fullbright");
        assertEquals(0.5D, mc().field_71474_y.field_74333_Y);
        // a gamma left above 1 by an earlier run is taken back to 1
        mc().field_71474_y.field_74333_Y = 1000.0D;
        run("tick");
        assertEquals(1.0D, mc().field_71474_y.field_74333_Y);
    }

    @Test
    void noParticlesClearsEveryParticleTheWorldAdds() {
        // The anonymous subclass supplies only the render type, the one method the test overrides.
        Particle smoke = new Particle(mc().field_71441_e, 0.5D, 65.0D, 3.0D) {
            @Override
            public IParticleRenderType func_217558_b() {
                return IParticleRenderType.field_217601_a;
            }
        };
        mc().field_71452_i.func_78873_a(smoke);
        run("tick");
        // One particle is counted before the switch, showing the world keeps it while the feature
        // is off.
        assertEquals(1, mc().field_71452_i.count());
        toggle("Без частиц");
        assertEquals(0, mc().field_71452_i.count());
        // Added again after the switch, so the test shows that the clearing happens on every tick
        // and not only at the moment of toggling.
        mc().field_71452_i.func_78873_a(smoke);
        run("tick");
        assertEquals(0, mc().field_71452_i.count());
    }

    @Test
    void antiShakeHidesTheHurtShakeOnlyWhileTheFrameDraws() {
        // the hurt packet's animation: hurt time and its maximum set to 10
        mc().field_71439_g.field_70737_aN = mc().field_71439_g.field_70738_aO = 10;
        // Without the feature, the tick lowers 10 to 9 and the flag is true while the frame draws.
        assertEquals(List.of("9/true"), watch(String.class, "tick"));
        toggle("Без тряски камеры");
        mc().field_71439_g.field_70737_aN = 10;
        // With the feature on, the frame sees 0 and false, yet the next two checks find 9 and true
        // afterwards: the values are hidden only while the frame draws.
        assertEquals(List.of("0/false"), watch(String.class, "tick"));
        assertEquals(9, mc().field_71439_g.field_70737_aN);
        assertTrue(mc().field_71474_y.field_74336_f);
    }

    @Test
    void customHitboxesReplaceTheDebugBoxesAndDrawTheirColour() {
        ClientSettings settings = ConfigManager.get();
        settings.setCustomHitboxEnabled(true);
        settings.setHitboxColor(0xFF0000);
        run("spawn player 7 0.5 64 4.5 Bob");
        run("key F3 down", "key B", "key F3 up");
        // While the frame draws, the flag is false although F3+B turned it on; the next check
        // finds it true again once the frame is over.
        assertEquals(List.of(false), watch(Boolean.class, "tick"));
        assertTrue(mc().func_175598_ae().func_178634_b());
        assertTrue(redPixels() > 50, "red outline pixels");
        settings.setCustomHitboxEnabled(false);
        // With the feature off, the frame sees the flag unchanged and no red outline is drawn.
        assertEquals(List.of(true), watch(Boolean.class, "tick"));
        assertEquals(0, redPixels());
        // F3+B again turns the flag off, leaving the state as the test found it.
        run("key F3 down", "key B", "key F3 up");
        assertFalse(mc().func_175598_ae().func_178634_b());
    }

    /** Where the hand matrix puts a point. */
    private static float[] at(Matrix4f matrix, float x, float y, float z) {
        // w = 1 so the translation applies; the result is the transformed point's x, y and z.
        Vector4f v = new Vector4f(x, y, z, 1.0F);
        v.func_229372_a_(matrix);
        return new float[] {v.func_195910_a(), v.func_195913_b(), v.func_195914_c()};
    }

    @Test
    void handViewMovesAndScalesTheMainHandAboutItsPlace() {
        ClientSettings settings = ConfigManager.get();
        settings.setHandViewEnabled(true);
        // Scale 80 and offsets in hundredths: X 10 moves 0.56 to 0.66, Y -20 moves -0.52 to -0.72,
        // and Z 0 leaves -0.72 as it was.
        settings.setMainHandScale(80);
        settings.setMainHandX(10);
        settings.setMainHandY(-20);
        settings.setMainHandZ(0);
        // The first matrix recorded in the tick is the one the assertions treat as the main
        // hand's.
        Matrix4f main = watch(Matrix4f.class, "tick").get(0);
        // the hand's own point (0.56, -0.52, -0.72) only moves by the offsets, and one unit there shrinks to 0.8
        float[] p = at(main, 0.56F, -0.52F, -0.72F);
        float[] q = at(main, 1.56F, -0.52F, -0.72F);
        assertEquals(0.66F, p[0], 1e-4F);
        assertEquals(-0.72F, p[1], 1e-4F);
        assertEquals(-0.72F, p[2], 1e-4F);
        assertEquals(0.8F, q[0] - p[0], 1e-4F);
        settings.setHandViewEnabled(false);
        float[] still = at(watch(Matrix4f.class, "tick").get(0), 0.56F, -0.52F, -0.72F);
        // With the feature off, the same point stays at 0.56.
        assertEquals(0.56F, still[0], 1e-6F);
    }

    private static Color colour(ITextComponent text, String part) {
        List<Color> found = new ArrayList<>();
        // Visits every styled part; returning an empty Optional keeps the visit going, so every
        // part is seen and the first one containing the text gives the colour.
        text.func_230439_a_((style, s) -> {
            if (s.contains(part)) {
                found.add(style.func_240711_a_());
            }
            return java.util.Optional.empty();
        }, net.minecraft.util.text.Style.field_240709_b_);
        // null when no part contains the text, which never equals the friend colour.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    void friendsAreHighlightedInChatTabListAndNameTagsAndListedOnline() {
        ClientSettings settings = ConfigManager.get();
        settings.addFriend("Bob");
        settings.setFriendNameHighlightEnabled(true);
        settings.setFriendsHudEnabled(true);
        // Bob is the only friend; Eve is the control and must keep her own colour.
        run("spawn player 7 0.5 64 4.5 Bob", "spawn player 8 -1.5 64 4.5 Eve", "tab Steve Bob Eve");
        run("receive <Bob> привет, Eve");
        ITextComponent line = mc().field_71456_v.func_146158_b().lines().get(0).func_238169_a_();
        Color friend = Color.func_240743_a_(settings.friendNameColor());
        assertEquals(friend, colour(line, "Bob"));
        assertFalse(friend.equals(colour(line, "Eve")));

        run("key TAB down");
        // Tab is held across the watched tick so the player list renders and its entries are
        // recorded.
        List<ITextComponent> shown = watch(ITextComponent.class, "tick");
        run("key TAB up");
        // Bob's tab entry and name tag recoloured while drawn, Eve's left alone; the tab entries put back after the frame
        assertEquals(2, shown.stream().filter(t -> t.getString().equals("Bob") && friend.equals(colour(t, "Bob"))).count(), shown.toString());
        assertTrue(shown.stream().anyMatch(t -> t.getString().equals("Eve") && !friend.equals(colour(t, "Eve"))), shown.toString());
        for (NetworkPlayerInfo info : mc().func_147114_u().func_175106_d()) {
            assertNull(info.func_178854_k());
        }
        // friends HUD: "✔ Bob" at the top right (6 from the edge), only for the friend online
        List<String> texts = HostPlayer.lines(run("text"));
        assertTrue(texts.contains("391.0 6.0 #FFFFFFFF ✔ Bob"), texts.toString());
        assertFalse(drawn().contains("✔ Eve"));
    }

    @Test
    void lowDurabilityWarnsForTheHeldToolAtTheThreshold() {
        ClientSettings settings = ConfigManager.get();
        settings.setToolsHpHelperEnabled(true);
        settings.setToolsHpThreshold(10);
        // The values 239 and then 240, on an item built with 250, bracket the threshold of 10: 239
        // draws nothing, while 240 draws the warning.
        ItemStack sword = new ItemStack(new Item(new Item.Properties().func_200918_c(250)));
        sword.func_196085_b(239);
        mc().field_71439_g.func_184201_a(EquipmentSlotType.MAINHAND, sword);
        run("tick");
        assertFalse(drawn().contains("МАЛО ПРОЧНОСТИ"));
        sword.func_196085_b(240);
        run("tick");
        // 1.7 times bigger, centred, at 62% of the height
        assertTrue(HostPlayer.lines(run("text")).contains("142.1 148.8 #FFFF3333 МАЛО ПРОЧНОСТИ"), run("text"));
        // Empties the main hand so the item does not carry into later tests.
        mc().field_71439_g.func_184201_a(EquipmentSlotType.MAINHAND, ItemStack.field_190927_a);
    }

    @Test
    void markersPointAtTheirBlockAndFriendsWithinTwentyBlocks() {
        // Opens the menu and types the list's name at (300, 24), so its row can then be clicked by
        // its label.
        run("key RIGHT_SHIFT", "tick 3", "click 300 24", "type Список меток", "tick");
        click("Список меток");
        click("＋");
        click("field");
        run("type 0 64 10");
        click("Сохранить");
        click("Готово");
        click("Функции");
        click("Метки координат");
        run("key ESCAPE", "tick 3");
        // straight ahead, 46 above the centre (213, 120), the label 21 higher and centred
        assertTrue(HostPlayer.lines(run("text")).contains("156.0 53.0 #FF55FF55 Метка 1 • 10 блоков"), run("text"));
        // Turning the view 90 moves the label 46 left and 46 down, from (156, 53) to (110, 99),
        // while its distance stays 10.
        run("move 0.5 64 0.5 90 0", "tick");
        assertTrue(HostPlayer.lines(run("text")).contains("110.0 99.0 #FF55FF55 Метка 1 • 10 блоков"), run("text"));

        ClientSettings settings = ConfigManager.get();
        settings.addFriend("Bob");
        settings.setFriendMarkersEnabled(true);
        // Coordinate markers are turned off, so any HP labels can only come from friend markers.
        settings.setMarkersEnabled(false);
        // Bob, a friend five blocks ahead, gets a label; Ann, thirty blocks away and not a friend,
        // does not.
        run("move 0.5 64 0.5 0 0", "spawn player 7 0.5 64 5.5 Bob", "spawn player 8 0.5 64 30.5 Ann", "tick");
        assertEquals(List.of("Bob • 20 HP"), drawn().stream().filter(s -> s.contains(" HP")).toList());
        // From z = -20, Bob is about 25 blocks away, beyond the twenty-block range, so no HP label
        // is drawn.
        run("move 0.5 64 -20 0 0", "tick");
        assertTrue(drawn().stream().noneMatch(s -> s.contains(" HP")), drawn().toString());
    }
}
