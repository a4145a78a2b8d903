/*
 * Tests the mod's title screen. Each test starts from title() with the custom background file
 * deleted. The tests read the drawn text from the host's "text" command, where each line starts
 * with a #AARRGGBB colour, and screen names from ScreenHost.screen. The saved theme is read
 * through choice("main_menu_theme", -1). Buttons and the theme carousel animate on wall-clock
 * time, so transitions are awaited with after(ms) and waitFor rather than with tick counts.
 */
package ru.brivenix.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.screen.ScreenHost.after;
import static ru.brivenix.screen.ScreenHost.mc;
import static ru.brivenix.screen.ScreenHost.run;
import static ru.brivenix.screen.ScreenHost.screen;
import static ru.brivenix.screen.ScreenHost.title;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import ru.brivenix.settings.ConfigManager;

// The mod's title screen at 427x240 GUI: the seven round buttons sit on y 130 from x 75, 46 apart;
// "НАСТРОЙКА ТЕМЫ" is at top left, "LIQUID GLASS" at top right.
class ThemeMainMenuScreenTest {
    /**
     * The imported custom background lives here. It is deleted before and after each test so that
     * a custom theme cannot carry over between tests.
     */
    private static final Path BACKGROUND = ConfigManager.configDirectory().resolve("holyhelper-menu-background.png");

    @BeforeEach
    void atTitle() throws IOException {
        Files.deleteIfExists(BACKGROUND);
        title();
    }

    @AfterEach
    void cleanUp() throws IOException {
        Files.deleteIfExists(BACKGROUND);
        title();
    }

    private static int theme() {
        return ConfigManager.get().expansion().choice("main_menu_theme", -1);
    }

    @Test
    void replacesTheVanillaTitleScreenAndShowsTheClock() {
        assertEquals("ThemeMainMenuScreen", screen());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm");
        // The time is read both before and after the frame, so a minute that rolls over in between
        // still matches one of the two.
        String before = LocalTime.now().format(format);
        String text = run("tick") + run("text");
        String after = LocalTime.now().format(format);
        assertTrue(text.contains("HOLYHELPER"), text);
        // The clock is taken as the HH:MM that follows a space and ends its line.
        Matcher clock = Pattern.compile(" (\\d\\d:\\d\\d)\\n").matcher(text);
        assertTrue(clock.find(), text);
        assertTrue(clock.group(1).equals(before) || clock.group(1).equals(after), text);
        assertTrue(text.contains("НАСТРОЙКА ТЕМЫ") && text.contains("LIQUID GLASS"), text);
    }

    @ParameterizedTest
    @CsvSource({"75, 130, WorldSelectionScreen", "121, 130, MultiplayerScreen", "167, 130, FriendsScreen",
        "213, 130, AccountScreen2", "259, 130, AboutScreen", "305, 130, OptionsScreen", "60, 20, ThemeSettingsScreen"})
    void eachButtonOpensItsScreenAfterTheFade(int x, int y, String opened) {
        // A click only starts the fade: one tick later the title screen is still shown, and the
        // target screen opens only after 520 ms. Entry (60, 20) is the top-left "НАСТРОЙКА ТЕМЫ"
        // label.
        run("click " + x + " " + y);
        run("tick");
        assertEquals("ThemeMainMenuScreen", screen());
        after(520);
        assertEquals(opened, screen());
    }

    @Test
    void quitButtonStopsTheGame() throws ReflectiveOperationException {
        // 351 is the seventh button: 75 + 6 × 46.
        run("click 351 130");
        after(520);
        // The result of func_71387_A is read first. field_71425_J is then set back to true before
        // the assert, so later tests find it true even if the assertion fails.
        boolean running = mc().func_71387_A();
        Field flag = Minecraft.class.getDeclaredField("field_71425_J");
        flag.setAccessible(true);
        flag.setBoolean(mc(), true);
        assertFalse(running);
    }

    // Style 7 gave applyAlpha a factor of 205, so its clock stayed opaque while the
    // rest of the home screen faded.
    @Test
    void clockStyleSevenFadesWithTheHomeScreen() {
        // Style 7 is set and one tick is drawn so that the clock is shown with it.
        ConfigManager.get().expansion().setChoice("theme_clock_style", 7, 15);
        run("tick");
        assertClockFadesWithTitle();
        run("click 167 130");
        // 150 ms is partway through the 520 ms fade, so the second check happens while the screen
        // is fading.
        after(150);
        assertClockFadesWithTitle();
    }

    private static void assertClockFadesWithTitle() {
        String text = run("text");
        int title = alpha(text, "HOLYHELPER");
        int clock = alpha(text, "\\d\\d:\\d\\d");
        // The clock's alpha must be below the title's and at least three quarters of it. For
        // example, a title alpha of 200 allows 150 to 199, while a clock left fully opaque fails.
        assertTrue(clock < title && clock >= title * 3 / 4, text);
    }

    private static int alpha(String text, String line) {
        // Group 1 is the alpha byte of the colour prefix on the line that holds exactly the given
        // text.
        Matcher m = Pattern.compile("#([0-9A-F]{2})[0-9A-F]{6} " + line + "\\n").matcher(text);
        assertTrue(m.find(), line + " in " + text);
        return Integer.parseInt(m.group(1), 16);
    }

    @Test
    void carouselSavesTheAppliedThemeAndEscapeRestoresIt() {
        // TAB and the scroll at the screen centre bring up the carousel, which starts on the
        // applied theme, "Тёмные горы".
        run("key TAB");
        run("scroll 213 120 0");
        assertTrue(waitFor("Тема уже применена").contains("Тёмные горы"));
        run("key D");
        // D moves to the next theme. After the 520 ms animation the tick's reply is empty and the
        // frame shows "Светлые горы".
        assertTrue(after(520).isEmpty() && run("text").contains("Светлые горы"));
        // Enter applies the previewed theme, which must be saved as 1 both in memory and in the
        // config text.
        run("key ENTER");
        assertEquals(1, theme());
        String config = run("config");
        assertTrue(config.contains("\"main_menu_theme\": 1"), config);

        // Waits for the "applied" message and its fade, then reopens the carousel for the second
        // half.
        waitFor("Применена тема: Светлые горы");
        after(500);
        run("key TAB");
        waitFor("Тема уже применена");
        // A previews "Тёмные горы" again. Escape must discard that preview, so "Светлые горы"
        // stays shown and theme 1 stays saved.
        run("key A");
        assertTrue(after(520).isEmpty() && run("text").contains("Тёмные горы"));
        run("key ESCAPE");
        run("tick");
        assertTrue(run("text").contains("Светлые горы"));
        assertEquals(1, theme());
    }

    /** Draws frames until the text shows, within 4 s of the menu's animations; returns that frame's text. */
    private static String waitFor(String needle) {
        String text = "";
        // Up to 80 rounds of 50 ms sleep, tick and read, about 4 s. The loop stops at the first
        // frame whose text contains the needle.
        for (int i = 0; i < 80 && !text.contains(needle); i++) text = after(50) + run("text");
        assertTrue(text.contains(needle), text);
        return text;
    }

    @Test
    void droppedImageBecomesTheCustomThemeAndBadFilesAreRefused(@TempDir Path dir) throws IOException {
        // A .txt file is refused for its type alone.
        assertTrue(drop(file(dir, "notes.txt", 100)).contains("Поддерживаются только PNG и JPG"));
        // A .png name with text content fails when it is read as an image.
        Files.writeString(dir.resolve("broken.png"), "not an image");
        assertTrue(drop(dir.resolve("broken.png")).contains("Не удалось прочитать изображение"));
        // The 63 passed in makes a 63 x 63 image, which is refused as too small.
        assertTrue(drop(file(dir, "small.png", 63)).contains("Изображение слишком маленькое"));
        // None of the refused drops may write the background file or change the theme away from
        // -1.
        assertFalse(Files.exists(BACKGROUND));
        assertEquals(-1, theme());

        // A 100 x 91 PNG is accepted: the theme becomes 4 and the stored file keeps the width of
        // 100.
        assertTrue(drop(file(dir, "wide.png", 100)).contains("Свой фон импортирован и применён"));
        assertEquals(4, theme());
        assertEquals(100, ImageIO.read(BACKGROUND.toFile()).getWidth());
        // Reopened, the title screen keeps the custom theme while its file is there.
        run("open title");
        // after(0) only draws a frame, so the reopened title screen gets a chance to check for the
        // file.
        after(0);
        assertEquals(4, theme());

        // With the file gone the stored 4 was clamped to 3 before the fallback check,
        // so the title screen showed theme 3 and never saved the fallback to theme 0.
        Files.delete(BACKGROUND);
        run("open title");
        after(0);
        // Without the file, the title screen must fall back to theme 0 and save it.
        assertEquals(0, theme());
    }

    private static Path file(Path dir, String name, int size) throws IOException {
        Path path = dir.resolve(name);
        // The image is size wide and size * 3/4 + 16 high. For example, 100 gives 100 x 91 and 63
        // gives 63 x 63.
        ImageIO.write(new BufferedImage(size, size * 3 / 4 + 16, BufferedImage.TYPE_INT_RGB), "png", path.toFile());
        return path;
    }

    private static String drop(Path file) {
        run("drop " + file);
        // A frame is drawn and its reply is joined with the drawn text, so a message from either
        // source is found.
        return after(0) + run("text");
    }
}
