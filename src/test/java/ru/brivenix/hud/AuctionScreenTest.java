/*
 * Opens an auction window in the host client and checks the max-price field, its mode button, the
 * lot highlighting and the cheap-lot alert. AUCTION is the host command that opens the chest, and
 * the helpers type a limit, read pixels from screenshots and put new lots into slots. The price
 * limit and the mode are kept in the config, so each test sets what it needs before opening the
 * window.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.click;
import static ru.brivenix.hud.HostPlayer.field;
import static ru.brivenix.hud.HostPlayer.label;
import static ru.brivenix.hud.HostPlayer.lines;
import static ru.brivenix.hud.HostPlayer.run;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.brivenix.settings.ConfigManager;

// The auction window: ScreenHandler's max-price field and lot marking, AuctionAlert's sound and toast.
class AuctionScreenTest {
    /**
     * Two lots: one diamond at 1 000 in total, and four iron ingots at 2 000 in total or 500 each,
     * so the price mode changes which lots fall under a limit.
     */
    private static final String AUCTION = "open container \"Аукцион\" diamond 1 \"Цена: 1 000\" iron_ingot 4 \"Цена: 2 000\" \"Цена за 1 шт.: 500\"";

    @BeforeEach
    void defaults() {
        HostPlayer.inWorld();
    }

    @AfterAll
    static void leaveDefaults() {
        HostPlayer.home();
    }

    /**
     * Clears the field by moving to its end and pressing backspace once per character, then types
     * the new price and ticks so the label is redrawn.
     */
    private static void setLimit(String price) {
        click("field");
        run("key END");
        for (int i = field().length(); i > 0; i--) {
            run("key BACKSPACE");
        }
        run("type " + price, "tick");
    }

    @Test
    void maxPriceFieldShowsTheLimitKeepsItAndSwitchesItsMode() {
        run(AUCTION, "tick");
        // The default limit is 150000, shown spaced in the green label.
        assertEquals("150000", field());
        assertTrue(run("text").contains("#FF55FF55 Лимит: 150 000"));

        // The Russian "к" suffix multiplies by a thousand, so the label reads 2 000.
        setLimit("2к");
        assertTrue(run("text").contains("#FF55FF55 Лимит: 2 000"), run("text"));
        // A character that cannot be part of a price is refused, so the field keeps "2к".
        run("type $");
        assertEquals("2к", field());
        setLimit("3kk");
        assertTrue(run("text").contains("Лимит: 3 000 000"), run("text"));
        // Three k suffixes are refused and the label turns red.
        setLimit("5kkk");
        assertTrue(run("text").contains("#FFFF5555 Некорректная цена"), run("text"));
        setLimit("2 000");

        // The mode button switches from the whole-lot price to the price per unit.
        click("Цена: весь товар");
        assertEquals("Цена: за 1 штуку", label("Цена:"));
        // Reopening the window shows that both the limit and the mode survive closing it, and the
        // config holds them.
        run("key ESCAPE", AUCTION);
        assertEquals("2 000", field());
        assertEquals("Цена: за 1 штуку", label("Цена:"));
        String config = run("config");
        assertTrue(config.contains("\"auctionPriceInput\": \"2 000\"") && config.contains("\"auctionPriceMode\": \"PER_UNIT\""), config);
        run("key ESCAPE");
    }

    @Test
    void lotsAtOrUnderTheLimitAreMarked(@TempDir Path dir) throws Exception {
        ConfigManager.get().setAuctionPriceInput("1k");
        run(AUCTION, "tick", "shot " + dir.resolve("total.png"));
        click("Цена: весь товар");
        run("tick", "shot " + dir.resolve("unit.png"));
        run("key ESCAPE");
        // chest slots 0 and 1: 16 px squares at (guiLeft + 8 + 18 i, guiTop + 18); one row: the window is 176 x 132, centred
        int x0 = (427 - 176) / 2 + 8 + 8, y = (240 - 132) / 2 + 18 + 8, scale = 2;
        BufferedImage total = ImageIO.read(Files.newInputStream(dir.resolve("total.png")));
        BufferedImage unit = ImageIO.read(Files.newInputStream(dir.resolve("unit.png")));
        // At a limit of 1 000, the diamond (1 000 in total) is marked and the ingots (2 000 in
        // total) are not, but in per-unit mode the ingots cost 500 and are marked.
        assertTrue(green(total, x0 * scale, y * scale));
        assertTrue(!green(total, (x0 + 18) * scale, y * scale));
        assertTrue(green(unit, (x0 + 18) * scale, y * scale));
    }

    private static boolean green(BufferedImage image, int x, int y) {
        // A pixel counts as green when its green channel is clearly above black, more than twice
        // red and well above blue.
        int rgb = image.getRGB(x, y), r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        return g > 40 && g > 2 * r && g > b + 16;
    }

    /** The server's slot update: the window now holds a new lot. */
    private static void list(int slot, String lore) {
        run("slot " + slot + " diamond 1 \"" + lore + "\"");
    }

    private static int sounds() {
        return lines(run("sounds")).size();
    }

    @Test
    void newCheapLotPlaysASoundAndShowsAToastOncePerCooldown() {
        // Turns the auction sound on through the menu, then sets a 10 000 limit.
        HostPlayer.menu("Чат", "Уведомление аукциона");
        click("Звук аукциона: ВЫКЛ");
        run("key ESCAPE", "key ESCAPE");
        ConfigManager.get().setAuctionPriceInput("10k");
        // Called once to discard sounds from earlier tests, since each call counts only the sounds
        // played since the previous one.
        sounds();

        // Lots already in the window when it opens never alert, not even the 1 000 one under the
        // limit.
        run(AUCTION, "tick 10");
        assertEquals(0, sounds(), "lots listed on opening");
        list(2, "Цена: 20 000");
        run("tick 5");
        assertEquals(0, sounds(), "over the limit");
        list(3, "Цена: 7 000");
        run("tick 5");
        assertEquals(1, sounds());
        List<String> text = HostPlayer.drawn();
        // The toast shows the window title and the item's translation key with its spaced price.
        assertTrue(text.contains("Аукцион") && text.contains("item.minecraft.diamond • 7 000"), text.toString());
        list(4, "Цена: 6 000");
        run("tick 5");
        assertEquals(0, sounds(), "inside the cooldown");
        // After 20 more ticks the cooldown is over, so the next cheap lot alerts again.
        run("tick 20");
        list(5, "Цена: 5 000");
        run("tick 5");
        assertEquals(1, sounds());
        run("key ESCAPE");
    }
}
