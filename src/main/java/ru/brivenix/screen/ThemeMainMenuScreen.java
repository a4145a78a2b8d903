/*
 * Draws a themed main menu and a carousel for picking its background, and moves between the two
 * through a timed state machine. Each frame, func_230430_a_ first advances the Liquid Glass toggle
 * and the MenuState, then draws either the full-screen home view or the carousel, then the home
 * controls, the status line, the glass fade overlay, and finally carries out any pending screen
 * change. Theme choice lives in three indices: savedTheme is the persisted one, selectedTheme is
 * the one in the centre, and previousTheme is where the current slide started. Keyboard and mouse
 * handlers only change these fields and start timers, and the drawing code reads the elapsed time
 * to animate. A user image can be imported into a fifth slot, which is registered as a dynamic
 * texture and stored under the config directory.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.MultiplayerScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.WorldSelectionScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

import ru.brivenix.settings.ConfigManager;

/**
 * Holds per-screen animation state; all timing is wall-clock milliseconds from
 * System.currentTimeMillis rather than ticks, so animation speed does not depend on frame rate.
 */
public final class ThemeMainMenuScreen extends Screen {
    /**
     * The custom slot sits right after the four built-in backgrounds, so this value is both its
     * index and, plus one, the theme count when a custom image is loaded.
     */
    private static final int CUSTOM_THEME_INDEX = 4;
    private static final int BUILTIN_THEME_COUNT = 4;
    /**
     * Built-in backgrounds are cropped with these dimensions in drawThemeBackground, so each
     * built-in texture is treated as having this size.
     */
    private static final int DEFAULT_IMAGE_WIDTH = 1672;
    private static final int DEFAULT_IMAGE_HEIGHT = 941;
    private static final int DEFAULT_INDEX = 0; // Тёмные горы
    /**
     * Length of the card zoom in OPEN_ZOOM_TITLE; that state itself ends after TITLE_MS, and both
     * are 500 ms so the zoom completes when the state changes.
     */
    private static final long ZOOM_MS = 500L;
    private static final long COLOR_FADE_MS = 450L;    // Плавная смена цвета фона
    private static final long HOME_FADE_MS = 500L;
    private static final long SIDES_MS = 700L;         // Появление и исчезновение боковых превью 700мс
    private static final long PRESS_DELAY_MS = 500L;
    /**
     * Duration of OPEN_HOME_FADE, during which the home controls fade out before the carousel
     * zooms in.
     */
    private static final long LIST_MS = 700L;
    private static final long TITLE_MS = 500L;         // Появление/исчезновение заголовка 500мс
    private static final long EXPAND_MS = 1000L;       // Анимация применения темы 1 сек.
    private static final long CLICK_DELAY_MS = 500L;
    private static final long GLASS_DELAY_MS = 500L;
    /**
     * Half of the toggle cycle: the config is written once this much time has passed, and the
     * overlay is cleared after twice this.
     */
    private static final long GLASS_HOLD_MS = 500L;    // Переключатель Liquid Glass

    /**
     * Opening runs OPEN_HOME_FADE, OPEN_ZOOM_TITLE, OPEN_SIDES, BROWSING; closing runs
     * CLOSE_SIDES, CLOSE_TITLE, APPLY_EXPAND, HOME_FADE_IN and back to HOME. updateState performs
     * each step when its duration elapses.
     */
    private enum MenuState {
        HOME, OPEN_HOME_FADE, OPEN_ZOOM_TITLE, OPEN_SIDES, BROWSING, CLOSE_SIDES, CLOSE_TITLE, APPLY_EXPAND, HOME_FADE_IN
    }

    private static final Locale RU_LOCALE = new Locale("ru", "RU");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");
    /**
     * Russian locale so the weekday and month come out as Russian words; drawMenuPanel uppercases
     * the first letter.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("EEEE, d MMMM", RU_LOCALE);

    /**
     * Indices 0 to 3 line up with THEME_NAMES and getThemeColor; index 4 is never looked up here,
     * because getBackgroundTexture returns customBackground for it.
     */
    private static final ResourceLocation[] BACKGROUNDS = new ResourceLocation[] {
        new ResourceLocation("holyhelper", "textures/gui/menu/dark_mountains.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/light_mountains.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/cyan_flow.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/violet_flow.png")
    };

    /**
     * Five names, the last for the custom slot, so THEME_NAMES[selectedTheme] stays in range even
     * when selectedTheme is CUSTOM_THEME_INDEX.
     */
    private static final String[] THEME_NAMES = new String[] {
        "Тёмные горы", "Светлые горы", "Бирюзовый поток", "Фиолетовый поток", "Свой фон"
    };

    /**
     * An entry's position is the index passed to requestScreen and openScreen and the icon chosen
     * in drawSymbol, so reordering this array changes what each button opens.
     */
    private static final String[] MENU_ITEMS = new String[] {
        "Локальная игра", "Сетевая игра", "Друзья", "Сменить аккаунт", "Информация о моде", "Настройки", "Выход из игры"
    };

    private static final String themeKey = "main_menu_theme";

    /**
     * Null means no custom image is loaded; getThemeCount, applyTheme and the init method all
     * check this to decide whether slot 4 exists.
     */
    private ResourceLocation customBackground;
    private DynamicTexture customTexture;
    private int customWidth;
    private int customHeight;
    /**
     * Persisted theme index; the carousel marks it with a check badge and restores it when
     * browsing is cancelled.
     */
    private int savedTheme;
    /**
     * Theme shown in the centre; it may differ from savedTheme only while browsing.
     */
    private int selectedTheme;
    /**
     * Slide origin; when it equals selectedTheme there is no slide, and getSwitchProgress returns
     * 1.
     */
    private int previousTheme;
    /**
     * +1 when moving to the next theme, -1 when moving to the previous one; it decides which slots
     * the cards slide between.
     */
    private int slideDirection = 1;
    /**
     * Start of the current slide; 0 means no slide is running.
     */
    private long switchTime;
    /**
     * The carousel background colour fades from fromColor to toColor, starting at colorFadeStart;
     * a start of 0 means the colour holds at toColor.
     */
    private int fromColor;
    private int toColor;
    private long colorFadeStart;
    private boolean menuVisible;
    private float fadeAmount;
    private long lastFrameTime;
    private MenuState state = MenuState.HOME;
    private long stateStartTime;
    /**
     * Index of the screen to open once the 500 ms fade-out ends; -1 means none. While it is set,
     * key and mouse input is swallowed.
     */
    private int pendingScreen = -1;
    private long screenSwitchTime;
    private String status = "";
    private long statusUntil;
    /**
     * Target state of the Liquid Glass setting while a toggle animation runs; null means no toggle
     * is in progress.
     */
    private Boolean pendingGlassMode;
    private long glassToggleTime;
    /**
     * Set once the new glass setting has been written during the current toggle, so the write
     * happens only once.
     */
    private boolean glassApplied;

    public ThemeMainMenuScreen() {
        super(new StringTextComponent("HolyHelper"));
    }

    /**
     * Resets all animation state and reloads the custom image each time it runs, so the screen
     * always starts in HOME with the saved theme centred and no slide, fade or pending action.
     */
    @Override
    protected void func_231160_c_() {
        loadCustomBackground();
        // Read against the count with the custom slot, so a stored custom choice reaches the check below.
        savedTheme = ConfigManager.get().expansion().choice(themeKey, DEFAULT_INDEX, CUSTOM_THEME_INDEX + 1);
        // If the stored choice points at the custom slot but no image could be loaded, fall back
        // to the default and persist that, so later code never centres a slot that has no texture.
        if (savedTheme == CUSTOM_THEME_INDEX && customBackground == null) {
            savedTheme = DEFAULT_INDEX;
            ConfigManager.get().expansion().setChoice(themeKey, savedTheme, CUSTOM_THEME_INDEX);
            ConfigManager.save();
        }
        selectedTheme = savedTheme;
        previousTheme = savedTheme;
        switchTime = 0L;
        // The colour starts and ends on the saved theme's colour with colorFadeStart at 0, so
        // getCurrentBackgroundColor returns it without fading.
        fromColor = getThemeColor(savedTheme);
        toColor = fromColor;
        colorFadeStart = 0L;
        menuVisible = false;
        fadeAmount = 0.0F;
        lastFrameTime = System.currentTimeMillis();
        pendingScreen = -1;
        screenSwitchTime = 0L;
        state = MenuState.HOME;
        stateStartTime = System.currentTimeMillis();
        pendingGlassMode = null;
        glassToggleTime = 0L;
        glassApplied = false;
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        // Both updates run before anything is drawn, so every element in this frame sees the same
        // state and the same glass setting.
        updateGlassToggle();
        updateState();
        // In these three states the full-screen theme image is the backdrop; all other states show
        // a flat colour with the carousel cards on top.
        boolean homeTarget = state == MenuState.HOME || state == MenuState.OPEN_HOME_FADE || state == MenuState.HOME_FADE_IN;
        boolean darkTheme = isDarkTheme(selectedTheme);
        if (homeTarget) {
            drawThemeBackground(stack, selectedTheme, 0, 0, this.field_230708_k_, this.field_230709_l_, 1.0F);
            // During HOME_FADE_IN the dark tint eases in over HOME_FADE_MS; in HOME and
            // OPEN_HOME_FADE it is at full strength.
            float fade = state == MenuState.HOME_FADE_IN ? smoothstep(getElapsedProgress(HOME_FADE_MS)) : 1.0F;
            AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, applyAlpha(darkTheme ? 0x10000000 : 0x23000000, fade));
        } else {
            // A fading solid colour sits behind the cards, taken from getCurrentBackgroundColor so
            // theme changes blend rather than jump.
            AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, getCurrentBackgroundColor());
            this.renderCarousel(stack, mouseX, mouseY);
        }
        LiquidGlassRenderer.beginFrame();
        // Controls fade both with the menu state and with the fade-out before a screen change.
        // Example: at 250 ms after requestScreen in HOME, getScreenFade is 1 - smoothstep(0.5) =
        // 0.5, so homeAlpha is 0.5.
        float homeAlpha = this.getHomeAlpha() * this.getScreenFade();
        // Skips near-invisible drawing, and draws the home controls only while the client's
        // field_71462_r refers to this screen.
        if (homeAlpha > 0.004F && this.field_230706_i_.field_71462_r == this) {
            drawMenuPanel(stack, mouseX, mouseY, darkTheme, homeAlpha);
            drawThemeSettingsButton(stack, mouseX, mouseY, darkTheme, homeAlpha);
            drawGlassToggle(stack, mouseX, mouseY, darkTheme, homeAlpha);
        }

        // The status line appears only for its 3500 ms lifetime and only when the home view is
        // mostly visible, so it is hidden during carousel states.
        if (!status.isEmpty() && System.currentTimeMillis() < statusUntil && homeAlpha > 0.55F) {
            int y = this.field_230709_l_ - 24;
            int width = this.field_230712_o_.func_78256_a(status);
            drawPanel(stack, this.field_230708_k_ / 2 - width / 2 - 8, y - 4, this.field_230708_k_ / 2 + width / 2 + 8, y + 13, 0xb812151c);
            func_238471_a_(stack, this.field_230712_o_, status, this.field_230708_k_ / 2, y, 0xfff2f5f9);
        }
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        // The glass overlay is drawn after super so it covers everything, including elements drawn
        // by the superclass.
        this.drawGlassFade(stack);
        // Runs last, so the frame that completes the fade-out is drawn before the screen is
        // replaced.
        this.checkScreenSwitch();
    }

    private void renderCarousel(MatrixStack stack, int mouseX, int mouseY) {
        // Card layout; the same formulas appear in the mouse handler so hit boxes match the
        // drawing. Example at 427x240: mainWidth = min(max(176,256), max(176,349)) = 256,
        // mainHeight = min(max(102,133), max(102,146)) = 133, mainX = 85, mainY = max(43,54) = 54,
        // sideWidth 85, sideHeight 99, sideY 71, left slot at -9, right slot at 350.
        int mainWidth = Math.min(Math.max(176, this.field_230708_k_ * 3 / 5), Math.max(176, this.field_230708_k_ - 78));
        int mainHeight = Math.min(Math.max(102, this.field_230709_l_ * 5 / 9), Math.max(102, this.field_230709_l_ - 94));
        int mainX = this.field_230708_k_ / 2 - mainWidth / 2;
        int mainY = Math.max(43, this.field_230709_l_ / 2 - mainHeight / 2);
        int sideWidth = Math.max(42, mainWidth / 3);
        int sideHeight = Math.max(66, mainHeight * 3 / 4);
        int sideY = mainY + (mainHeight - sideHeight) / 2;
        int leftSlotX = mainX - sideWidth - 9;
        int rightSlotX = mainX + mainWidth + 9;
        // A slide is drawn only while browsing, with a real theme change and less than 500 ms
        // elapsed; other states draw static cards.
        boolean sliding = state == MenuState.BROWSING && previousTheme != selectedTheme && getSwitchProgress() < 1.0F;

        // The selected image shrinks from full screen into the centre card over ZOOM_MS, reversing
        // the home backdrop into the carousel.
        if (state == MenuState.OPEN_ZOOM_TITLE) {
            float zoom = smoothstep(getElapsedProgress(ZOOM_MS));
            drawThemeOverlayPreview(stack, selectedTheme, interpolate(0, mainX, zoom), interpolate(0, mainY, zoom), interpolate(this.field_230708_k_, mainWidth, zoom), interpolate(this.field_230709_l_, mainHeight, zoom), true);
        } else if (state == MenuState.APPLY_EXPAND) {
            float expand = smoothstep(getElapsedProgress(EXPAND_MS));
            // The reverse of the zoom, growing the centre card to full screen over EXPAND_MS; the
            // border is dropped once 86% of the eased expansion is reached, so it does not show at
            // the screen edges as the card fills it.
            drawThemeOverlayPreview(stack, selectedTheme, interpolate(mainX, 0, expand), interpolate(mainY, 0, expand), interpolate(mainWidth, this.field_230708_k_, expand), interpolate(mainHeight, this.field_230709_l_, expand), expand < 0.86F);
        } else if (sliding) {
            float animation = getSwitchProgress();
            int incomingSlotX = slideDirection > 0 ? leftSlotX : rightSlotX;
            int outgoingSlotX = slideDirection > 0 ? rightSlotX : leftSlotX;
            int hiddenLeftX = -sideWidth - 12;
            int hiddenRightX = this.field_230708_k_ + 12;
            int count = getThemeCount();
            // With direction +1 the old centre card shrinks into the left slot and the new one
            // grows out of the right slot, while the old left neighbour leaves past the left edge
            // and the next right neighbour enters from the right edge. Direction -1 mirrors this.
            if (slideDirection > 0) {
                // The old left neighbour is one before previousTheme; adding count keeps the
                // modulo non-negative. Example with count 4 and previousTheme 0: (0 - 1 + 4) % 4 =
                // 3.
                int nextLeft = (previousTheme - 1 + count) % count;
                int nextRight = (selectedTheme + 1) % count;
                drawCarouselCard(stack, nextLeft, interpolate(leftSlotX, hiddenLeftX, animation), sideY, sideWidth, sideHeight, false);
                drawCarouselCard(stack, nextRight, interpolate(hiddenRightX, rightSlotX, animation), sideY, sideWidth, sideHeight, false);
            } else {
                int nextLeft = (previousTheme + 1) % count;
                int nextRight = (selectedTheme - 1 + count) % count;
                drawCarouselCard(stack, nextLeft, interpolate(rightSlotX, hiddenRightX, animation), sideY, sideWidth, sideHeight, false);
                drawCarouselCard(stack, nextRight, interpolate(hiddenLeftX, leftSlotX, animation), sideY, sideWidth, sideHeight, false);
            }
            // The two centre cards are drawn last so they overlap the neighbours that are sliding
            // in and out.
            drawCarouselCard(stack, previousTheme, interpolate(mainX, incomingSlotX, animation), interpolate(mainY, sideY, animation), interpolate(mainWidth, sideWidth, animation), interpolate(mainHeight, sideHeight, animation), false);
            drawCarouselCard(stack, selectedTheme, interpolate(outgoingSlotX, mainX, animation), interpolate(sideY, mainY, animation), interpolate(sideWidth, mainWidth, animation), interpolate(sideHeight, mainHeight, animation), true);
        } else {
            drawCarouselCard(stack, selectedTheme, mainX, mainY, mainWidth, mainHeight, true);
        }

        float sideAlpha = getSidesAlpha();
        // Skipped during a slide because the slide branch already draws its own neighbours;
        // drawing both sets would duplicate cards.
        if (sideAlpha > 0.001F && !sliding) {
            int count = getThemeCount();
            int previous = (selectedTheme - 1 + count) % count;
            int next = (selectedTheme + 1) % count;
            // Side cards come in from just past the screen edges, 12 px beyond, and sideAlpha is
            // used as a position fraction here, not as transparency.
            int leftX = interpolate(-sideWidth - 12, leftSlotX, sideAlpha);
            int rightX = interpolate(this.field_230708_k_ + 12, rightSlotX, sideAlpha);
            drawCarouselCard(stack, previous, leftX, sideY, sideWidth, sideHeight, false);
            drawCarouselCard(stack, next, rightX, sideY, sideWidth, sideHeight, false);
        }

        float titleAlpha = getTitleAlpha();
        if (titleAlpha > 0.004F) {
            boolean darkTheme = isDarkTheme(selectedTheme);
            int mainColor = applyAlpha(darkTheme ? 0xff171b22 : 0xfff7f8fb, titleAlpha);
            int subColor = applyAlpha(darkTheme ? 0xff555c66 : 0xffb9c0cb, titleAlpha);
            func_238471_a_(stack, this.field_230712_o_, "ТЕМЫ HOLYHELPER", this.field_230708_k_ / 2, 14, mainColor);
            func_238471_a_(stack, this.field_230712_o_, "A / D и стрелки — листать  •  клик по центру — применить", this.field_230708_k_ / 2, 27, subColor);

            func_238471_a_(stack, this.field_230712_o_, THEME_NAMES[selectedTheme], this.field_230708_k_ / 2, mainY + mainHeight + 8, mainColor);
            // The dots stay at least 19 px above the bottom edge, even if the card is tall.
            drawPageDots(stack, selectedTheme, darkTheme, Math.min(this.field_230709_l_ - 19, mainY + mainHeight + 23), titleAlpha);
            drawThemeSettingsButton(stack, mouseX, mouseY, darkTheme, titleAlpha);
        }

        // The apply hint shows only in BROWSING, matching the only state in which a click on the
        // centre card applies it.
        if (state == MenuState.BROWSING && isInRect(mouseX, mouseY, mainX, mainY, mainWidth, mainHeight)) {
            AbstractGui.func_238467_a_(stack, mainX + 3, mainY + mainHeight - 24, mainX + mainWidth - 3, mainY + mainHeight - 3, 0xb5000000);
            func_238471_a_(stack, this.field_230712_o_, selectedTheme == savedTheme ? "Тема уже применена" : "Нажмите, чтобы применить", this.field_230708_k_ / 2, mainY + mainHeight - 17, 0xffffffff);
        }
    }

    private void drawThemeOverlayPreview(MatrixStack stack, int index, int x, int y, int width, int height, boolean shadow) {
        if (shadow) {
            AbstractGui.func_238467_a_(stack, x - 2, y - 2, x + width + 2, y + height + 2, isDarkTheme(index) ? 0xd8222730 : 0xe8f6f8fc);
        }
        drawThemeBackground(stack, index, x, y, width, height, 1.0F);
    }

    /**
     * Opacity of the home controls by state: fading out over LIST_MS when opening, fading in over
     * HOME_FADE_MS when returning, and 0 in all carousel states.
     */
    private float getHomeAlpha() {
        switch (state) {
            case OPEN_HOME_FADE: return 1.0F - smoothstep(getElapsedProgress(LIST_MS));
            case HOME_FADE_IN: return smoothstep(getElapsedProgress(HOME_FADE_MS));
            case HOME: return 1.0F;
            default: return 0.0F;
        }
    }

    /**
     * The carousel title is fully visible from OPEN_SIDES through CLOSE_SIDES and fades only in
     * the zoom and close-title states.
     */
    private float getTitleAlpha() {
        switch (state) {
            case OPEN_ZOOM_TITLE: return smoothstep(getElapsedProgress(TITLE_MS));
            case OPEN_SIDES:
            case BROWSING:
            case CLOSE_SIDES: return 1.0F;
            case CLOSE_TITLE: return 1.0F - smoothstep(getElapsedProgress(TITLE_MS));
            default: return 0.0F;
        }
    }

    /**
     * Same pattern for the side cards over SIDES_MS; renderCarousel uses this to slide them in
     * from off-screen.
     */
    private float getSidesAlpha() {
        switch (state) {
            case OPEN_SIDES: return smoothstep(getElapsedProgress(SIDES_MS));
            case BROWSING: return 1.0F;
            case CLOSE_SIDES: return 1.0F - smoothstep(getElapsedProgress(SIDES_MS));
            default: return 0.0F;
        }
    }

    /**
     * Advances at most one state per call, even if more time has passed; a long stall ends each
     * remaining state on a later frame instead of skipping states.
     */
    private void updateState() {
        long elapsed = System.currentTimeMillis() - stateStartTime;
        switch (state) {
            case OPEN_HOME_FADE:
                if (elapsed >= LIST_MS) setState(MenuState.OPEN_ZOOM_TITLE);
                break;
            case HOME_FADE_IN:
                if (elapsed >= HOME_FADE_MS) setState(MenuState.HOME);
                break;
            case OPEN_ZOOM_TITLE:
                if (elapsed >= TITLE_MS) setState(MenuState.OPEN_SIDES);
                break;
            case OPEN_SIDES:
                if (elapsed >= SIDES_MS) setState(MenuState.BROWSING);
                break;
            case CLOSE_SIDES:
                if (elapsed >= SIDES_MS) setState(MenuState.CLOSE_TITLE);
                break;
            case CLOSE_TITLE:
                if (elapsed >= TITLE_MS) setState(MenuState.APPLY_EXPAND);
                break;
            case APPLY_EXPAND:
                if (elapsed >= EXPAND_MS) setState(MenuState.HOME_FADE_IN);
                break;
            default: break;
        }
    }

    /**
     * Restarting stateStartTime is what resets getElapsedProgress, so every state change must go
     * through this method.
     */
    private void setState(MenuState value) {
        this.state = value;
        this.stateStartTime = System.currentTimeMillis();
    }

    /**
     * Fraction of durationMs elapsed in the current state, clamped to 0..1. Example: 350 ms into a
     * 700 ms state gives 0.5.
     */
    private float getElapsedProgress(long durationMs) {
        return Math.max(0.0F, Math.min(1.0F, (float)(System.currentTimeMillis() - stateStartTime) / durationMs));
    }

    /**
     * Flat carousel background colour per built-in theme; the custom slot and any other index use
     * the default.
     */
    private int getThemeColor(int themeIndex) {
        switch (themeIndex) {
            case 0: return 0xff383b43;
            case 1: return 0xfff1f1ef;
            case 2: return 0xff145763;
            case 3: return 0xff4b2e70;
            default: return 0xff2a2d36;
        }
    }

    /**
     * Returns the colour shown now and, once the fade is done, collapses the state to toColor with
     * a start of 0, so later calls skip the calculation.
     */
    private int getCurrentBackgroundColor() {
        if (colorFadeStart <= 0L || fromColor == toColor) return toColor;
        float progress = Math.max(0.0F, Math.min(1.0F, (float)(System.currentTimeMillis() - colorFadeStart) / COLOR_FADE_MS));
        if (progress >= 1.0F) {
            fromColor = toColor;
            colorFadeStart = 0L;
            return toColor;
        }
        return interpolateColor(fromColor, toColor, smoothstep(progress));
    }

    /**
     * Starts from whatever colour is on screen now, so changing theme mid-fade continues smoothly
     * from the blended colour instead of jumping back to the old target.
     */
    private void startColorFade(int themeIndex) {
        int current = getCurrentBackgroundColor();
        int target = getThemeColor(themeIndex);
        this.fromColor = current;
        this.toColor = target;
        this.colorFadeStart = current == target ? 0L : System.currentTimeMillis();
    }

    /**
     * Blends each ARGB channel separately; >>> for alpha avoids sign extension from colours with
     * the top bit set.
     */
    private static int interpolateColor(int from, int to, float progress) {
        int fromA = from >>> 24, fromR = from >> 16 & 255, fromG = from >> 8 & 255, fromB = from & 255;
        int toA = to >>> 24, toR = to >> 16 & 255, toG = to >> 8 & 255, toB = to & 255;
        return interpolate(fromA, toA, progress) << 24 | interpolate(fromR, toR, progress) << 16 | interpolate(fromG, toG, progress) << 8 | interpolate(fromB, toB, progress);
    }

    /**
     * Linear blend rounded to the nearest int. Example: interpolate(85, 0, 0.5) = round(42.5) =
     * 43.
     */
    private static int interpolate(int from, int to, float progress) {
        return Math.round(from + (to - from) * progress);
    }

    /**
     * Colours for the light theme (index 1) are dark, and light for the others, via isDarkTheme.
     */
    private void drawMenuPanel(MatrixStack stack, int mouseX, int mouseY, boolean darkTheme, float alpha) {
        int textColor = applyAlpha(darkTheme ? 0xff161a20 : 0xfff6f8fb, alpha);
        int muted = applyAlpha(darkTheme ? 0xb51b2028 : 0xc9e7ecf3, alpha);
        drawLogo(stack, textColor);
        LocalDateTime now = LocalDateTime.now();
        // Clock anchor. Example at height 240: max(68, 120 - 55) = 68, so the menu row sits at
        // min(240 - 68, 68 + 62) = 130.
        int headerY = Math.max(68, this.field_230709_l_ / 2 - 55);
        String date = DATE_FORMAT.format(now);
        // The formatted weekday may start with a lowercase letter, so the first character is
        // uppercased for display.
        if (!date.isEmpty()) date = Character.toUpperCase(date.charAt(0)) + date.substring(1);
        drawClock(stack, TIME_FORMAT.format(now), date, headerY, textColor, muted);

        int touchRadius = 13;
        int spacing = getItemSpacing();
        int menuY = Math.min(this.field_230709_l_ - 68, headerY + 62);
        // Centres the row of seven buttons. Example with spacing 46 at width 427: 213 - 46 * 6 / 2
        // = 75, so the centres run from 75 to 351.
        int startX = this.field_230708_k_ / 2 - spacing * (MENU_ITEMS.length - 1) / 2;
        int hovered = -1;
        for (int i = 0; i < MENU_ITEMS.length; i++) {
            int cx = startX + i * spacing;
            // The hover test uses the enlarged radius scaled(13) = 18 rather than the drawn 13,
            // matching the hit test in the mouse handler.
            boolean hover = isInCircle(mouseX, mouseY, cx, menuY, scaled(touchRadius));
            // Hover is ignored while the panel is still fading (alpha 0.7 or below), so buttons do
            // not grow or show labels during transitions.
            if (hover && alpha > 0.7F) hovered = i;
            drawMenuItem(stack, cx, menuY, touchRadius, i, hover && alpha > 0.7F, textColor, darkTheme, alpha);
        }
        // Only one label is drawn, placed under the row at the mouse's x position rather than the
        // button's.
        if (hovered >= 0) drawLabel(stack, MENU_ITEMS[hovered], mouseX, menuY + scaled(touchRadius) + 6, textColor, darkTheme, alpha);
        drawPageDots(stack, selectedTheme, darkTheme, this.field_230709_l_ - 38, alpha);

        this.field_230712_o_.func_238405_a_(stack, "HolyHelper 1.2.48 beta-stable", 8.0F, this.field_230709_l_ - 13, muted);
        String name = this.field_230706_i_.func_110432_I().func_111285_a();
        if (this.field_230706_i_.field_71426_K != null && !this.field_230706_i_.field_71426_K.isEmpty()) name += "  •  " + this.field_230706_i_.field_71426_K;
        this.field_230712_o_.func_238405_a_(stack, name, this.field_230708_k_ - this.field_230712_o_.func_78256_a(name) - 8, this.field_230709_l_ - 13, muted);
    }

    /**
     * Draws a line-art mark from drawLine calls inside a 19 px wide square, with the word centred
     * 25 px below its top.
     */
    private void drawLogo(MatrixStack stack, int color) {
        int cx = this.field_230708_k_ / 2;
        int y = Math.max(14, this.field_230709_l_ / 10);
        int size = 19;
        int x0 = cx - size / 2;
        int x1 = cx + size / 2;
        drawLine(stack, x0, y, x0 + 6, y, color);
        drawLine(stack, x0, y, x0, y + 6, color);
        drawLine(stack, x1 - 6, y, x1, y, color);
        drawLine(stack, x1, y, x1, y + 6, color);
        drawLine(stack, x0, y, x1, y + 18, color);
        drawLine(stack, x0, y + 12, x0, y + 18, color);
        drawLine(stack, x0, y + 18, x0 + 6, y + 18, color);
        drawLine(stack, x1 - 6, y + 18, x1, y + 18, color);
        drawLine(stack, x1, y + 12, x1, y + 18, color);
        func_238471_a_(stack, this.field_230712_o_, "HOLYHELPER", cx, y + 25, color);
    }

    private void drawClock(MatrixStack stack, String time, String date, int y, int main, int muted) {
        // Style and scale come from the config on every frame, so changes made in another screen
        // show up without reloading. Scale is a percentage from 50 to 150, divided by 100.
        int style = ConfigManager.get().expansion().choice("theme_clock_style", 0, 15);
        // Falls back to the whole string for hour, and an empty minute, if the time has no colon.
        String[] parts = time.split(":");
        String hour = parts.length > 0 ? parts[0] : time;
        String minute = parts.length > 1 ? parts[1] : "";
        float clockScale = ConfigManager.get().expansion().value("theme_clock_scale", 100, 50, 150) / 100.0F;
        stack.func_227860_a_();
        // Translate, scale, translate back: the clock is scaled around its own anchor point
        // (screen centre, y) instead of the top-left corner.
        stack.func_227861_a_(this.field_230708_k_ / 2.0F, y, 0.0D);
        stack.func_227862_a_(clockScale, clockScale, 1.0F);
        stack.func_227861_a_(-this.field_230708_k_ / 2.0F, -y, 0.0D);
        // Style 0 and any value without its own case use the default single-line layout.
        switch (style) {
            case 1:
                drawScaledText(stack, hour, this.field_230708_k_ / 2 - 22, y - 7, 2.85F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2 + 22, y + 8, 2.85F, main);
                break;
            case 2:
                drawScaledText(stack, hour, this.field_230708_k_ / 2, y - 21, 2.75F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2, y + 17, 2.75F, main);
                break;
            case 3: drawScaledText(stack, hour + "·" + minute, this.field_230708_k_ / 2, y, 3.0F, main); break;
            case 4:
                drawScaledText(stack, hour, this.field_230708_k_ / 2, y - 18, 2.45F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2, y + 16, 2.45F, main);
                break;
            case 5:
                drawPanel(stack, this.field_230708_k_ / 2 - 43, y - 9, this.field_230708_k_ / 2 + 43, y + 23, 0x3510141b);
                drawScaledText(stack, time, this.field_230708_k_ / 2, y, 2.45F, main); break;
            case 6:
                drawScaledText(stack, hour, this.field_230708_k_ / 2 - 25, y, 3.2F, main);
                fillCircle(stack, this.field_230708_k_ / 2, y + 5, 2, main);
                fillCircle(stack, this.field_230708_k_ / 2, y + 14, 2, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2 + 25, y, 3.2F, main); break;
            case 7: drawScaledText(stack, time, this.field_230708_k_ / 2, y - 5, 3.45F, applyAlpha(main, 205.0F / 255.0F)); break;
            case 8:
                drawScaledText(stack, time, this.field_230708_k_ / 2, y, 2.1F, main);
                drawLine(stack, this.field_230708_k_ / 2 - 42, y + 22, this.field_230708_k_ / 2 + 42, y + 22, muted);
                break;
            case 9:
                drawScaledText(stack, hour, this.field_230708_k_ / 2 - 20, y - 4, 3.35F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2 + 27, y + 12, 1.75F, muted);
                break;
            case 10:
                drawScaledText(stack, time, this.field_230708_k_ / 2, y, 2.7F, main);
                drawCircleOutline(stack, this.field_230708_k_ / 2, y + 9, 39, muted);
                break;
            case 11:
                drawScaledText(stack, time.replace(":", "  "), this.field_230708_k_ / 2, y, 2.9F, main);
                fillCircle(stack, this.field_230708_k_ / 2, y + 6, 2, muted);
                fillCircle(stack, this.field_230708_k_ / 2, y + 13, 2, muted);
                break;
            case 12:
                drawScaledText(stack, hour, this.field_230708_k_ / 2 - 22, y - 7, 3.0F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2 + 23, y + 8, 2.35F, main);
                break;
            case 13:
                drawPanel(stack, this.field_230708_k_ / 2 - 50, y - 12, this.field_230708_k_ / 2 + 50, y + 25, 0x28181e28);
                drawScaledText(stack, time, this.field_230708_k_ / 2, y, 2.85F, main);
                break;
            case 14:
                drawScaledText(stack, hour, this.field_230708_k_ / 2, y - 20, 2.55F, main);
                drawScaledText(stack, minute, this.field_230708_k_ / 2, y + 16, 2.55F, main);
                break;
            default: drawScaledText(stack, time, this.field_230708_k_ / 2, y, 2.65F, main); break;
        }
        stack.func_227865_b_();
        // Styles 2, 4 and 14 stack hour above minute, so the date sits lower. The offset is scaled
        // by hand because the matrix has already been popped. Example at scale 1.5: round(43 *
        // 1.5) = 65 px, or round(30 * 1.5) = 45 px.
        int dateOffset = style == 2 || style == 4 || style == 14 ? 43 : 30;
        func_238471_a_(stack, this.field_230712_o_, date, this.field_230708_k_ / 2, y + Math.round(dateOffset * clockScale), muted);
    }

    private void drawMenuItem(MatrixStack stack, int cx, int cy, int radius, int index, boolean hover, int textColor, boolean darkTheme, float alpha) {
        // Hover grows the button by 1.4, the same factor as scaled().
        int drawRadius = hover ? Math.round(radius * 1.4F) : radius;
        // With Liquid Glass active the MenuPainter panel and icon replace the circles and the
        // method returns early, so none of the plain drawing below runs.
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawPanel(stack, cx - drawRadius, cy - drawRadius, cx + drawRadius, cy + drawRadius, drawRadius, hover, applyAlpha(0xffffffff, alpha));
            stack.func_227860_a_();
            if (hover) { stack.func_227861_a_(cx, cy, 0.0D); stack.func_227862_a_(1.4F, 1.4F, 1.0F); stack.func_227861_a_(-cx, -cy, 0.0D); }
            MenuPainter.drawIconForLabel(stack, MENU_ITEMS[index], cx, cy, textColor);
            stack.func_227865_b_();
            return;
        }
        // The shadow uses the base radius plus 2, offset by (1,2), so it keeps the same size when
        // the button grows on hover.
        fillCircle(stack, cx + 1, cy + 2, radius + 2, applyAlpha(darkTheme ? 0x30000000 : 0x50000000, alpha));
        fillCircle(stack, cx, cy, drawRadius, applyAlpha(darkTheme ? hover ? 0xd9ffffff : 0xbde8ebef : hover ? 0xd1373c47 : 0xa9161a21, alpha));
        drawCircleOutline(stack, cx, cy, drawRadius, applyAlpha(darkTheme ? 0x64717b88 : 0x527e8998, alpha));
        stack.func_227860_a_();
        // The icon is scaled around the button centre so it grows in place with the circle.
        if (hover) {
            stack.func_227861_a_(cx, cy, 0.0D);
            stack.func_227862_a_(1.4F, 1.4F, 1.0F);
            stack.func_227861_a_(-cx, -cy, 0.0D);
        }
        drawSymbol(stack, cx, cy, index, textColor);
        stack.func_227865_b_();
    }

    private void drawGlyph(MatrixStack stack, int cx, int cy, int index, int color) {
        switch (index) {
            case 0:
                drawLine(stack, cx - 5, cy, cx, cy - 5, color); drawLine(stack, cx, cy - 5, cx + 5, cy, color);
                drawLine(stack, cx - 4, cy, cx - 4, cy + 5, color); drawLine(stack, cx - 4, cy + 5, cx + 4, cy + 5, color); drawLine(stack, cx + 4, cy + 5, cx + 4, cy, color); break;
            case 1:
                drawCircleOutline(stack, cx, cy, 6, color); drawLine(stack, cx - 6, cy, cx + 6, cy, color); drawLine(stack, cx, cy - 6, cx, cy + 6, color); break;
            case 2:
                drawCircleOutline(stack, cx - 3, cy - 3, 2, color); drawCircleOutline(stack, cx + 4, cy - 2, 2, color); drawLine(stack, cx - 7, cy + 5, cx - 3, cy + 1, color); drawLine(stack, cx - 3, cy + 1, cx + 1, cy + 5, color); drawLine(stack, cx + 1, cy + 5, cx + 7, cy + 2, color); break;
            case 3:
                drawCircleOutline(stack, cx - 2, cy - 3, 3, color); drawLine(stack, cx - 6, cy + 5, cx - 2, cy + 1, color); drawLine(stack, cx - 2, cy + 1, cx + 2, cy + 5, color); drawLine(stack, cx + 3, cy - 4, cx + 7, cy - 4, color); drawLine(stack, cx + 7, cy - 4, cx + 5, cy - 6, color); break;
            case 4:
                drawCircleOutline(stack, cx, cy, 6, color); AbstractGui.func_238467_a_(stack, cx, cy - 2, cx + 1, cy + 5, color); fillCircle(stack, cx, cy - 4, 1, color); break;
            case 5:
                drawCircleOutline(stack, cx, cy, 5, color); fillCircle(stack, cx, cy, 1, color); drawLine(stack, cx, cy - 8, cx, cy - 5, color); drawLine(stack, cx, cy + 5, cx, cy + 8, color); break;
            default:
                drawCircleOutline(stack, cx, cy + 1, 6, color); drawLine(stack, cx, cy - 7, cx, cy + 1, color); break;
        }
    }

    /**
     * Draws a line icon for each MENU_ITEMS position; index 6 and above use the default case.
     */
    private void drawSymbol(MatrixStack stack, int cx, int cy, int index, int color) {
        switch (index) {
            case 0:
                drawLine(stack, cx - 7, cy, cx, cy - 6, color); drawLine(stack, cx, cy - 6, cx + 7, cy, color);
                drawLine(stack, cx - 5, cy - 1, cx - 5, cy + 6, color); drawLine(stack, cx + 5, cy - 1, cx + 5, cy + 6, color);
                drawLine(stack, cx - 5, cy + 6, cx + 5, cy + 6, color); drawLine(stack, cx - 1, cy + 6, cx - 1, cy + 1, color); break;
            case 1:
                drawCircleOutline(stack, cx, cy, 7, color); drawLine(stack, cx - 7, cy, cx + 7, cy, color); drawLine(stack, cx, cy - 7, cx, cy + 7, color);
                drawLine(stack, cx - 5, cy - 4, cx + 5, cy - 4, color); drawLine(stack, cx - 5, cy + 4, cx + 5, cy + 4, color); break;
            case 2:
                drawCircleOutline(stack, cx - 3, cy - 4, 3, color); drawCircleOutline(stack, cx + 5, cy - 2, 2, color);
                drawLine(stack, cx - 8, cy + 6, cx - 7, cy + 2, color); drawLine(stack, cx - 7, cy + 2, cx - 3, cy, color); drawLine(stack, cx - 3, cy, cx + 1, cy + 2, color); drawLine(stack, cx + 1, cy + 2, cx + 2, cy + 6, color); drawLine(stack, cx + 3, cy + 6, cx + 4, cy + 2, color); drawLine(stack, cx + 4, cy + 2, cx + 8, cy + 3, color); break;
            case 3:
                drawCircleOutline(stack, cx - 3, cy - 4, 3, color); drawLine(stack, cx - 8, cy + 5, cx - 7, cy + 1, color); drawLine(stack, cx - 7, cy + 1, cx - 3, cy, color); drawLine(stack, cx - 3, cy, cx + 1, cy + 2, color);
                drawLine(stack, cx + 3, cy - 5, cx + 8, cy - 5, color); drawLine(stack, cx + 8, cy - 5, cx + 6, cy - 7, color); drawLine(stack, cx + 8, cy - 5, cx + 6, cy - 3, color);
                drawLine(stack, cx + 8, cy + 4, cx + 3, cy + 4, color); drawLine(stack, cx + 3, cy + 4, cx + 5, cy + 2, color); drawLine(stack, cx + 3, cy + 4, cx + 5, cy + 6, color); break;
            case 4:
                drawCircleOutline(stack, cx, cy, 7, color); fillCircle(stack, cx, cy - 4, 1, color); AbstractGui.func_238467_a_(stack, cx, cy - 1, cx + 1, cy + 5, color); break;
            case 5:
                drawCircleOutline(stack, cx, cy, 6, color); fillCircle(stack, cx, cy, 2, color); drawLine(stack, cx, cy - 9, cx, cy - 6, color); drawLine(stack, cx, cy + 6, cx, cy + 9, color); drawLine(stack, cx - 9, cy, cx - 6, cy, color); drawLine(stack, cx + 6, cy, cx + 9, cy, color); break;
            default:
                drawLine(stack, cx, cy - 8, cx, cy + 1, color); drawCircleOutline(stack, cx, cy + 1, 7, color); break;
        }
    }

    // Карусель тем на затемнённом фоне с фиксированными цветами.
    private void renderCarouselOverlay(MatrixStack stack, int mouseX, int mouseY) {
        AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, 0x72000000);
        func_238471_a_(stack, this.field_230712_o_, "ТЕМЫ HOLYHELPER", this.field_230708_k_ / 2, 14, 0xfff7f8fb);
        func_238471_a_(stack, this.field_230712_o_, "Tab / Shift+Tab — листать  •  клик по центру — применить", this.field_230708_k_ / 2, 27, 0xffb9c0cb);
        int mainWidth = Math.min(Math.max(176, this.field_230708_k_ * 3 / 5), Math.max(176, this.field_230708_k_ - 78));
        int mainHeight = Math.min(Math.max(102, this.field_230709_l_ * 5 / 9), Math.max(102, this.field_230709_l_ - 94));
        int mainX = this.field_230708_k_ / 2 - mainWidth / 2;
        int mainY = Math.max(43, this.field_230709_l_ / 2 - mainHeight / 2);
        int sideWidth = Math.max(42, mainWidth / 3);
        int sideHeight = Math.max(66, mainHeight * 3 / 4);
        int sideY = mainY + (mainHeight - sideHeight) / 2;
        int count = getThemeCount();
        int previous = (selectedTheme - 1 + count) % count;
        int next = (selectedTheme + 1) % count;
        int leftSlotX = mainX - sideWidth - 9;
        int rightSlotX = mainX + mainWidth + 9;
        float progress = getSwitchProgress();
        if (progress < 1.0F && previousTheme != selectedTheme) {
            int shift = mainWidth + 12;
            int outgoingX = mainX - Math.round(slideDirection * shift * progress);
            int incomingX = mainX + Math.round(slideDirection * shift * (1.0F - progress));
            drawCarouselCard(stack, previousTheme, outgoingX, mainY, mainWidth, mainHeight, true);
            drawCarouselCard(stack, selectedTheme, incomingX, mainY, mainWidth, mainHeight, true);
        } else {
            drawCarouselCard(stack, previous, leftSlotX, sideY, sideWidth, sideHeight, false);
            drawCarouselCard(stack, next, rightSlotX, sideY, sideWidth, sideHeight, false);
            drawCarouselCard(stack, selectedTheme, mainX, mainY, mainWidth, mainHeight, true);
        }
        if (isInRect(mouseX, mouseY, mainX, mainY, mainWidth, mainHeight)) {
            AbstractGui.func_238467_a_(stack, mainX + 3, mainY + mainHeight - 24, mainX + mainWidth - 3, mainY + mainHeight - 3, 0xb5000000);
            func_238471_a_(stack, this.field_230712_o_, selectedTheme == savedTheme ? "Тема уже применена" : "Нажмите, чтобы применить", this.field_230708_k_ / 2, mainY + mainHeight - 17, 0xffffffff);
        }
        func_238471_a_(stack, this.field_230712_o_, THEME_NAMES[selectedTheme], this.field_230708_k_ / 2, mainY + mainHeight + 8, 0xfff5f7fa);
        drawPageDots(stack, selectedTheme, false, Math.min(this.field_230709_l_ - 19, mainY + mainHeight + 23), 1.0F);
    }

    /**
     * Selected cards get a border keyed to the theme, unselected ones a neutral grey border plus a
     * dark overlay so they look recessed.
     */
    private void drawCarouselCard(MatrixStack stack, int theme, int x, int y, int width, int height, boolean selected) {
        AbstractGui.func_238467_a_(stack, x - 2, y - 2, x + width + 2, y + height + 2, selected ? isDarkTheme(theme) ? 0xd8222730 : 0xe8f6f8fc : 0x7077778b);
        drawThemeBackground(stack, theme, x, y, width, height, 1.0F);
        if (!selected) AbstractGui.func_238467_a_(stack, x, y, x + width, y + height, 0x58000000);
        // The persisted theme gets a small check badge in the card's top-right corner, so the user
        // can see which one is applied.
        if (theme == savedTheme) {
            fillCircle(stack, x + width - 10, y + 10, 5, 0xe820d78c);
            drawLine(stack, x + width - 12, y + 10, x + width - 10, y + 12, 0xffffffff);
            drawLine(stack, x + width - 10, y + 12, x + width - 7, y + 8, 0xffffffff);
        }
    }

    private void drawThemeSettingsButton(MatrixStack stack, int mouseX, int mouseY, boolean darkTheme, float alpha) {
        // Returns early when nearly invisible, so it is safe to call from both the home panel and
        // the carousel title.
        if (alpha <= 0.004F) return;
        int left = 8;
        int top = 10;
        // The right edge is clamped between 80 and 126. Example: at width 427, min(167, 126) =
        // 126; at width 200, min(54, 126) = 54, which is raised to 80.
        int right = Math.max(left + 72, Math.min(this.field_230708_k_ / 2 - 46, 126));
        int bottom = 30;
        boolean hover = isInRect(mouseX, mouseY, left, top, right - left, bottom - top);
        int color = applyAlpha(darkTheme ? 0xff181d24 : 0xfff5f7fa, alpha);
        if (MenuPainter.isLiquidGlassActive()) MenuPainter.drawPanel(stack, left, top, right, bottom, 10, hover, color);
        else drawPanel(stack, left, top, right, bottom, applyAlpha(hover ? 0xd63a414d : 0x9b13171e, alpha));
        func_238471_a_(stack, this.field_230712_o_, "НАСТРОЙКА ТЕМЫ", (left + right) / 2, top + 6, color);
    }

    private void drawPageDots(MatrixStack stack, int selected, boolean darkTheme, int y, float alpha) {
        // One dot per available theme, so the fifth dot appears only when a custom image is
        // loaded.
        int count = getThemeCount();
        int spacing = 11;
        // Centres the dots 11 px apart. Example with 4 dots at width 427: 213 - 33 / 2 = 197,
        // giving x = 197, 208, 219 and 230.
        int startX = this.field_230708_k_ / 2 - (count - 1) * spacing / 2;
        for (int i = 0; i < count; i++) {
            int color = i == selected ? darkTheme ? 0xff20252d : 0xfff5f7fa : darkTheme ? 0x6920252d : 0x70f5f7fa;
            fillCircle(stack, startX + i * spacing, y, i == selected ? 3 : 2, applyAlpha(color, alpha));
        }
    }

    private void drawLabel(MatrixStack stack, String text, int centerX, int y, int color, boolean darkTheme, float alpha) {
        int width = this.field_230712_o_.func_78256_a(text);
        // Keeps the label at least 4 px inside both screen edges while centring it under the mouse
        // where possible.
        int x = Math.max(4, Math.min(this.field_230708_k_ - width - 4, centerX - width / 2));
        drawPanel(stack, x - 5, y - 4, x + width + 5, y + 12, applyAlpha(darkTheme ? 0xd9ffffff : 0xd313171e, alpha));
        this.field_230712_o_.func_238405_a_(stack, text, x, y, color);
    }

    private void drawBackground(MatrixStack stack) {
        AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, 0xff080a10);
        float darken = 1.0F - 0.06F * smoothstep(fadeAmount);
        float progress = this.getSwitchProgress();
        if (progress < 1.0F && previousTheme != selectedTheme) {
            drawThemePreview(stack, previousTheme, darken, 1.0F);
            drawThemePreview(stack, selectedTheme, darken, progress);
            AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, applyAlpha(0x36ffffff, 4.0F * progress * (1.0F - progress)));
        } else {
            drawThemePreview(stack, selectedTheme, darken, 1.0F);
        }
    }

    private void drawThemePreview(MatrixStack stack, int theme, float darken, float alpha) {
        int previewWidth = Math.max(1, Math.round(this.field_230708_k_ * darken));
        int previewHeight = Math.max(1, Math.round(this.field_230709_l_ * darken));
        drawThemeBackground(stack, theme, (this.field_230708_k_ - previewWidth) / 2, (this.field_230709_l_ - previewHeight) / 2, previewWidth, previewHeight, alpha);
    }

    /**
     * Eased progress of the current 500 ms slide, or 1 when no slide is running; slideTheme and
     * switchTheme refuse to start a new slide until this reaches 1.
     */
    private float getSwitchProgress() {
        if (switchTime <= 0L || previousTheme == selectedTheme) return 1.0F;
        return smoothstep(Math.max(0.0F, Math.min(1.0F, (System.currentTimeMillis() - switchTime) / 500.0F)));
    }

    /**
     * Draws the theme image cropped to fill the target rectangle like a "cover" fit, and falls
     * back to a flat colour when there is no texture or its size is unknown.
     */
    private void drawThemeBackground(MatrixStack stack, int theme, int x, int y, int width, int height, float alpha) {
        ResourceLocation texture = getBackgroundTexture(theme);
        int imageWidth = theme == CUSTOM_THEME_INDEX ? customWidth : DEFAULT_IMAGE_WIDTH;
        int imageHeight = theme == CUSTOM_THEME_INDEX ? customHeight : DEFAULT_IMAGE_HEIGHT;
        if (texture == null || imageWidth <= 0 || imageHeight <= 0) {
            AbstractGui.func_238467_a_(stack, x, y, x + width, y + height, 0xff11151c);
            return;
        }
        // Trims the image's wider dimension to match the target aspect, centred. Example: a
        // 1672x941 image into 256x133 (aspect 1.925) keeps the full width, textureHeight =
        // round(1672 / 1.925) = 869, and v = (941 - 869) / 2 = 36.
        double targetAspect = width / (double)height;
        double imageAspect = imageWidth / (double)imageHeight;
        int u = 0;
        int v = 0;
        int textureWidth = imageWidth;
        int textureHeight = imageHeight;
        if (imageAspect > targetAspect) {
            textureWidth = Math.max(1, (int)Math.round(imageHeight * targetAspect));
            u = (imageWidth - textureWidth) / 2;
        } else if (imageAspect < targetAspect) {
            textureHeight = Math.max(1, (int)Math.round(imageWidth / targetAspect));
            v = (imageHeight - textureHeight) / 2;
        }
        this.field_230706_i_.func_110434_K().func_110577_a(texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The tint alpha is reset to opaque afterwards, so later drawing is not left translucent.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, alpha);
        AbstractGui.func_238466_a_(stack, x, y, width, height, u, v, textureWidth, textureHeight, imageWidth, imageHeight);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Input is checked in priority order; outside HOME every key that is not handled above is
     * swallowed, so the superclass only sees keys in HOME.
     */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // While a screen change is pending, all keys are ignored so nothing restarts an animation
        // during the fade-out.
        if (pendingScreen >= 0) return true;
        // Tab opens the carousel from HOME and cancels it from BROWSING; in the transition states
        // it is consumed and does nothing.
        if (keyCode == GLFW.GLFW_KEY_TAB) { if (state == MenuState.HOME) enterBrowsing(); else if (state == MenuState.BROWSING) exitBrowsing(true); return true; }
        if (state == MenuState.BROWSING && (keyCode == GLFW.GLFW_KEY_A || keyCode == GLFW.GLFW_KEY_LEFT)) { slideTheme(-1); return true; }
        if (state == MenuState.BROWSING && (keyCode == GLFW.GLFW_KEY_D || keyCode == GLFW.GLFW_KEY_RIGHT)) { slideTheme(1); return true; }
        if (state == MenuState.BROWSING && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) { applyTheme(); return true; }
        if (state == MenuState.BROWSING && keyCode == GLFW.GLFW_KEY_ESCAPE) { exitBrowsing(true); return true; }
        if (state != MenuState.HOME) return true;
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Only the left button (0) is handled here; other buttons go straight to the superclass.
     */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (pendingScreen >= 0) return true;
        if (button != 0) return super.func_231044_a_(mouseX, mouseY, button);
        // The glass toggle responds only in HOME, even though its hit box overlaps nothing in the
        // carousel.
        if (state == MenuState.HOME && isInRect(mouseX, mouseY, getGlassButtonX(), 10, getGlassButtonWidth(), 20)) { toggleGlassMode(); return true; }
        // Opens the theme settings screen (index 7) from HOME or BROWSING; its hit width is
        // computed here from the button's right-edge formula.
        if ((state == MenuState.HOME || state == MenuState.BROWSING) && isInRect(mouseX, mouseY, 8, 10, Math.max(72, Math.min(this.field_230708_k_ / 2 - 46, 126)) - 8, 20)) { requestScreen(7); return true; }
        if (state == MenuState.BROWSING) {
            // These repeat renderCarousel's layout so clicks land on the cards as they are drawn.
            int mainWidth = Math.min(Math.max(176, this.field_230708_k_ * 3 / 5), Math.max(176, this.field_230708_k_ - 78));
            int mainHeight = Math.min(Math.max(102, this.field_230709_l_ * 5 / 9), Math.max(102, this.field_230709_l_ - 94));
            int mainX = this.field_230708_k_ / 2 - mainWidth / 2;
            int mainY = Math.max(43, this.field_230709_l_ / 2 - mainHeight / 2);
            int sideWidth = Math.max(42, mainWidth / 3);
            int sideHeight = Math.max(66, mainHeight * 3 / 4);
            int sideY = mainY + (mainHeight - sideHeight) / 2;
            if (isInRect(mouseX, mouseY, mainX, mainY, mainWidth, mainHeight)) { applyTheme(); return true; }
            if (isInRect(mouseX, mouseY, mainX - sideWidth - 9, sideY, sideWidth, sideHeight)) { slideTheme(-1); return true; }
            if (isInRect(mouseX, mouseY, mainX + mainWidth + 9, sideY, sideWidth, sideHeight)) { slideTheme(1); return true; }
            int dotsY = Math.min(this.field_230709_l_ - 19, mainY + mainHeight + 23);
            int count = getThemeCount();
            int startX = this.field_230708_k_ / 2 - (count - 1) * 11 / 2;
            // Dots have a 5 px hit radius around the same centres drawPageDots uses.
            for (int i = 0; i < count; i++) if (isInCircle(mouseX, mouseY, startX + i * 11, dotsY, 5)) { selectTheme(i); return true; }
            // Any other click in the carousel is consumed, so nothing behind it reacts.
            return true;
        }
        // Clicks during transition states are consumed and ignored.
        if (state != MenuState.HOME) return true;
        int hitRadius = scaled(13);
        int spacing = getItemSpacing();
        int y = Math.max(68, this.field_230709_l_ / 2 - 55);
        int menuY = Math.min(this.field_230709_l_ - 68, y + 62);
        int startX = this.field_230708_k_ / 2 - spacing * (MENU_ITEMS.length - 1) / 2;
        for (int i = 0; i < MENU_ITEMS.length; i++) if (isInCircle(mouseX, mouseY, startX + i * spacing, menuY, hitRadius)) { requestScreen(i); return true; }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    private int getItemSpacing() {
        // Gap between menu buttons, limited to 38..46 px. Example: at width 427, (427 - 42) / 6 =
        // 64, capped at 46; at width 200, 158 / 6 = 26, raised to 38.
        return Math.max(38, Math.min(46, (this.field_230708_k_ - 42) / Math.max(1, MENU_ITEMS.length - 1)));
    }

    /**
     * Enlarged radius used for hover, hit tests and label placement. Example: scaled(13) =
     * round(18.2) = 18.
     */
    private static int scaled(int radius) {
        return Math.round(radius * 1.4F);
    }

    /**
     * The glass button sits 156 px from the right edge, but not left of x = 8. Example at width
     * 427: x = 271 and width = max(88, 427 - 271 - 42) = 114.
     */
    private int getGlassButtonX() { return Math.max(8, this.field_230708_k_ - 156); }
    private int getGlassButtonWidth() { return Math.max(88, this.field_230708_k_ - getGlassButtonX() - 42); }

    private void drawGlassToggle(MatrixStack stack, int mouseX, int mouseY, boolean darkTheme, float alpha) {
        int x = getGlassButtonX(), y = 10, right = x + getGlassButtonWidth(), bottom = 30;
        boolean hover = isInRect(mouseX, mouseY, x, y, right - x, bottom - y);
        int expand = hover ? 2 : 0;
        if (MenuPainter.isLiquidGlassActive()) MenuPainter.drawPanel(stack, x - expand, y - expand / 2, right + expand, bottom + expand / 2, 11, hover, applyAlpha(0xffffffff, alpha));
        else drawPanel(stack, x - expand, y - expand / 2, right + expand, bottom + expand / 2, applyAlpha(darkTheme ? hover ? 0xe8ffffff : 0xcde7ebf0 : hover ? 0xe3333945 : 0xc7191e27, alpha));
        int textColor = applyAlpha(darkTheme ? 0xff18202a : 0xfff5f8fc, alpha);
        this.field_230712_o_.func_238405_a_(stack, "LIQUID GLASS", x + 9, y + 6, textColor);
        // The small square shows the stored setting, green when on, so it flips at the midpoint of
        // the toggle animation when the config is written.
        AbstractGui.func_238467_a_(stack, right - 13, y + 7, right - 7, y + 13, applyAlpha(ConfigManager.get().expansion().enabled("liquid_glass_menu") ? 0xff65e6a5 : 0x667e8290, alpha));
    }

    private void toggleGlassMode() {
        // A second click during the 1000 ms animation is ignored, so the setting cannot be flipped
        // twice in one cycle.
        if (pendingGlassMode != null) return;
        pendingGlassMode = !ConfigManager.get().expansion().enabled("liquid_glass_menu");
        glassToggleTime = System.currentTimeMillis();
        glassApplied = false;
    }

    /**
     * Writes the new setting at GLASS_HOLD_MS, while the overlay is fully opaque, so the change in
     * style is hidden behind it, and ends the toggle at twice that time.
     */
    private void updateGlassToggle() {
        if (pendingGlassMode == null) return;
        long elapsed = System.currentTimeMillis() - glassToggleTime;
        if (!glassApplied && elapsed >= GLASS_HOLD_MS) { ConfigManager.get().expansion().setEnabled("liquid_glass_menu", pendingGlassMode); ConfigManager.save(); glassApplied = true; }
        if (elapsed >= GLASS_HOLD_MS * 2L) { pendingGlassMode = null; glassApplied = false; }
    }

    private void drawGlassFade(MatrixStack stack) {
        if (pendingGlassMode == null) return;
        long elapsed = System.currentTimeMillis() - glassToggleTime;
        // A triangle ramp from 0 up to 1 over the first 500 ms and back to 0 over the next 500 ms,
        // then eased. Example: at 250 ms or 750 ms, eased = smoothstep(0.5) = 0.5, so alpha =
        // round(127.5) = 128.
        float eased = elapsed < GLASS_HOLD_MS ? elapsed / (float)GLASS_HOLD_MS : 1.0F - Math.min(1.0F, (elapsed - GLASS_HOLD_MS) / (float)GLASS_HOLD_MS);
        eased = smoothstep(Math.max(0.0F, Math.min(1.0F, eased)));
        // The overlay uses the centred theme's colour with its own computed alpha in place of the
        // original one.
        int rgb = getThemeColor(selectedTheme) & 0x00ffffff;
        AbstractGui.func_238467_a_(stack, 0, 0, this.field_230708_k_, this.field_230709_l_, Math.round(255.0F * eased) << 24 | rgb);
    }

    private void requestScreen(int index) {
        // Only records the request; the screen opens in checkScreenSwitch after the fade, and
        // input is blocked until then.
        pendingScreen = index;
        screenSwitchTime = System.currentTimeMillis();
    }

    private float getScreenFade() {
        if (pendingScreen < 0) return 1.0F;
        return 1.0F - smoothstep(Math.max(0.0F, Math.min(1.0F, (System.currentTimeMillis() - screenSwitchTime) / 500.0F)));
    }

    private void checkScreenSwitch() {
        // Waits the full 500 ms that getScreenFade uses, so the controls have faded to zero before
        // the switch.
        if (pendingScreen < 0 || System.currentTimeMillis() - screenSwitchTime < 500L) return;
        int index = pendingScreen;
        // Cleared before openScreen so the request fires once even though openScreen replaces the
        // current screen.
        pendingScreen = -1;
        openScreen(index);
    }

    private void openScreen(int index) {
        // Indices 0 to 5 match MENU_ITEMS and 7 is the settings button; 6 and any other value fall
        // to the default branch, which calls func_71400_g on the client object.
        switch (index) {
            case 0: this.field_230706_i_.func_147108_a(new WorldSelectionScreen(this)); break;
            case 1: this.field_230706_i_.func_147108_a(new MultiplayerScreen(this)); break;
            case 2: this.field_230706_i_.func_147108_a(new FriendsScreen(this, 0)); break;
            case 3: this.field_230706_i_.func_147108_a(new AccountScreen2(this)); break;
            case 4: this.field_230706_i_.func_147108_a(new AboutScreen(this)); break;
            case 5: this.field_230706_i_.func_147108_a(new OptionsScreen(this, this.field_230706_i_.field_71474_y)); break;
            case 7: this.field_230706_i_.func_147108_a(new ThemeSettingsScreen(this)); break;
            default: this.field_230706_i_.func_71400_g(); break;
        }
    }

    private void slideTheme(int delta) {
        // Ignores presses while a slide is running, so rapid key repeats do not stack animations.
        if (getSwitchProgress() < 1.0F) return;
        int count = getThemeCount();
        // Java's % can return a negative result, so a negative target is wrapped. Example with
        // count 4 from theme 0 and delta -1: -1 % 4 = -1, then +4 = 3.
        int target = (selectedTheme + delta) % count;
        if (target < 0) target += count;
        switchTheme(target, delta);
    }

    private void selectTheme(int target) {
        int count = getThemeCount();
        target = Math.max(0, Math.min(target, count - 1));
        // The slide direction is +1 only when the target is exactly one step ahead, wrapping
        // around; any other jump slides as -1. Example with count 4 from 3 to 0: (0 - 3 + 4) % 4 =
        // 1, so +1; from 0 to 2 the result is 2, so -1.
        switchTheme(target, (target - selectedTheme + count) % count == 1 ? 1 : -1);
    }

    private void switchTheme(int target, int delta) {
        // Clamped because callers may pass an index past the current count, for example the custom
        // slot when no image is loaded.
        target = Math.max(0, Math.min(target, getThemeCount() - 1));
        if (target == selectedTheme) return;
        if (getSwitchProgress() < 1.0F) return;
        // previousTheme and switchTime together drive the slide in renderCarousel and
        // getSwitchProgress.
        previousTheme = selectedTheme;
        selectedTheme = target;
        slideDirection = delta >= 0 ? 1 : -1;
        switchTime = System.currentTimeMillis();
        startColorFade(target);
    }

    private void applyTheme() {
        // Applying the custom slot without an image only shows a message and leaves the state
        // unchanged.
        if (selectedTheme == CUSTOM_THEME_INDEX && customBackground == null) {
            setStatus("Сначала импортируйте PNG или JPG");
            return;
        }
        savedTheme = selectedTheme;
        // The stored choice is bounded by the current count, so the custom index is accepted only
        // while an image is loaded.
        ConfigManager.get().expansion().setChoice(themeKey, savedTheme, getThemeCount());
        ConfigManager.save();
        // Setting previousTheme to selectedTheme and switchTime to 0 cancels any slide still
        // running, so the close animation starts from a still card.
        previousTheme = selectedTheme;
        switchTime = 0L;
        setState(MenuState.CLOSE_SIDES);
        setStatus("Применена тема: " + THEME_NAMES[savedTheme]);
    }

    private void enterBrowsing() {
        // Browsing always starts on the saved theme with its colour already in place, whatever was
        // centred before.
        selectedTheme = savedTheme;
        previousTheme = savedTheme;
        fromColor = getThemeColor(savedTheme);
        toColor = fromColor;
        colorFadeStart = 0L;
        setState(MenuState.OPEN_HOME_FADE);
    }

    private void exitBrowsing(boolean restore) {
        // Cancelling fades the backdrop toward the saved colour and moves the selection back, so
        // the close animation expands the saved theme rather than the one that was only previewed.
        if (restore) {
            startColorFade(savedTheme);
            selectedTheme = savedTheme;
            previousTheme = savedTheme;
        }
        setState(MenuState.CLOSE_SIDES);
    }

    private void updateFade() {
        long now = System.currentTimeMillis();
        long elapsed = Math.min(64L, Math.max(0L, now - lastFrameTime));
        float step = elapsed / 500.0F;
        lastFrameTime = now;
        float wanted = menuVisible ? 1.0F : 0.0F;
        if (wanted > fadeAmount) fadeAmount = Math.min(wanted, fadeAmount + step);
        else fadeAmount = Math.max(wanted, fadeAmount - step);
        if (!menuVisible && fadeAmount < 0.002F) fadeAmount = 0.0F;
        else if (menuVisible && fadeAmount > 0.998F) fadeAmount = 1.0F;
    }

    /**
     * Clamped cubic ease 3t^2 - 2t^3. Example: 0.25 gives 0.15625, and 0.5 gives 0.5.
     */
    private static float smoothstep(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    /**
     * Scales the colour's own alpha by multiplier, clamped to 0..255.
     */
    private static int applyAlpha(int color, float multiplier) {
        int alpha = Math.max(0, Math.min(255, Math.round((color >>> 24) * multiplier)));
        // Any visible fade is kept at an alpha of at least 4. Example: alpha 16 at multiplier 0.1
        // rounds to 2, which is raised to 4, so faint tints do not snap to nothing early.
        if (multiplier > 0.004F && alpha > 0 && alpha < 4) alpha = 4;
        return alpha << 24 | color & 0x00ffffff;
    }

    void openFileDialog() {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Filter strings are allocated on the MemoryStack and released when the try block
            // exits, after the dialog has returned.
            PointerBuffer filters = stack.mallocPointer(3);
            filters.put(stack.UTF8("*.png"));
            filters.put(stack.UTF8("*.jpg"));
            filters.put(stack.UTF8("*.jpeg"));
            filters.flip();
            String path = TinyFileDialogs.tinyfd_openFileDialog("Фон главного меню HolyHelper", "", filters, "Изображения (*.png, *.jpg, *.jpeg)", false);
            if (path != null && !path.trim().isEmpty()) loadBackgroundFile(Paths.get(path));
        } catch (Throwable ignored) {
            setStatus("Не удалось открыть выбор файла");
        }
    }

    /**
     * Receives a list of paths and uses only the first one; a null or empty list is ignored.
     */
    public void func_230476_a_(List<Path> files) {
        if (files != null && !files.isEmpty()) loadBackgroundFile(files.get(0));
    }

    private void loadBackgroundFile(Path source) {
        // Checks run in order: file exists, extension, then decode and size. Each failure sets its
        // own status message and stops.
        if (source == null || !Files.isRegularFile(source)) {
            setStatus("Файл изображения не найден");
            return;
        }
        String name = source.getFileName().toString().toLowerCase(Locale.ROOT);
        if (!name.endsWith(".png") && !name.endsWith(".jpg") && !name.endsWith(".jpeg")) {
            setStatus("Поддерживаются только PNG и JPG");
            return;
        }
        Path target = getBackgroundFile();
        try {
            Files.createDirectories(target.getParent());
            // Both the stream and the decoded image are closed by try-with-resources, including on
            // the early return for small images.
            try (InputStream input = Files.newInputStream(source); NativeImage image = NativeImage.func_195713_a(input)) {
                // Images below 64 px on either side are refused.
                if (image.func_195702_a() < 64 || image.func_195714_b() < 64) {
                    setStatus("Изображение слишком маленькое");
                    return;
                }
                // Stores the decoded image at the config path, which loadCustomBackground reads
                // back right after.
                image.func_209270_a(target);
            }
            loadCustomBackground();
            // If reloading failed, no theme is changed and no success message is set.
            if (customBackground == null) return;
            previousTheme = selectedTheme;
            selectedTheme = CUSTOM_THEME_INDEX;
            switchTime = 0L;
            // While browsing, the import is applied through applyTheme so the close animation
            // runs. Otherwise it is persisted directly and the state is forced back to HOME.
            if (state == MenuState.BROWSING) {
                applyTheme();
            } else {
                savedTheme = CUSTOM_THEME_INDEX;
                ConfigManager.get().expansion().setChoice(themeKey, savedTheme, getThemeCount());
                ConfigManager.save();
                setState(MenuState.HOME);
            }
            // Replaces any status applyTheme set, so the import message is the one shown.
            setStatus("Свой фон импортирован и применён");
        } catch (IOException | RuntimeException ignored) {
            setStatus("Не удалось прочитать изображение");
        }
    }

    private void loadCustomBackground() {
        // Releases the previous texture first, so reloading never leaves two custom textures
        // registered.
        releaseCustomBackground();
        Path file = getBackgroundFile();
        if (!Files.isRegularFile(file)) return;
        NativeImage image = null;
        try (InputStream input = Files.newInputStream(file)) {
            image = NativeImage.func_195713_a(input);
            customWidth = image.func_195702_a();
            customHeight = image.func_195714_b();
            customTexture = new DynamicTexture(image);
            // After this line, closing the image belongs to customTexture. Setting the local to
            // null stops the catch block from closing it a second time.
            image = null; // владение переходит текстуре
            customBackground = this.field_230706_i_.func_110434_K().func_110578_a("holyhelper_menu_custom", customTexture);
        } catch (IOException | RuntimeException ignored) {
            if (image != null) image.close();
            customWidth = 0;
            customHeight = 0;
            customTexture = null;
            customBackground = null;
        }
    }

    private void releaseCustomBackground() {
        // A texture registered with the texture manager is released through it; one that was
        // created but never registered is closed directly.
        if (customBackground != null && this.field_230706_i_ != null) this.field_230706_i_.func_110434_K().func_147645_c(customBackground);
        else if (customTexture != null) customTexture.close();
        customBackground = null;
        customTexture = null;
        customWidth = 0;
        customHeight = 0;
    }

    private Path getBackgroundFile() {
        // The one file path used for both storing and reloading the imported image; each import
        // overwrites it.
        return ConfigManager.configDirectory().resolve("holyhelper-menu-background.png");
    }

    private ResourceLocation getBackgroundTexture(int index) {
        if (index == CUSTOM_THEME_INDEX) return customBackground;
        // The index is clamped, so an out-of-range value draws the last built-in image instead of
        // throwing.
        int safeIndex = Math.max(0, Math.min(index, BACKGROUNDS.length - 1));
        return BACKGROUNDS[safeIndex];
    }

    private int getThemeCount() {
        // 4 without a custom image, 5 with one. Every modulo and dot count in the carousel depends
        // on this.
        return customBackground == null ? BUILTIN_THEME_COUNT : CUSTOM_THEME_INDEX + 1;
    }

    private static boolean isDarkTheme(int index) {
        // True only for index 1. Callers then pick dark text and light panels, so the name
        // reflects the foreground colours chosen, not the image.
        return index == 1;
    }

    private void setStatus(String value) {
        status = value == null ? "" : value;
        // Each call replaces the message and restarts a 3500 ms display window; null is stored as
        // empty, which is never drawn.
        statusUntil = System.currentTimeMillis() + 3500L;
    }

    private void drawScaledText(MatrixStack stack, String text, int x, int y, float scale, int color) {
        stack.func_227860_a_();
        stack.func_227862_a_(scale, scale, 1.0F);
        // Coordinates are divided by scale because the text is drawn inside the scaled matrix, and
        // half the unscaled width is subtracted so the text is centred on x. Example: scale 2 at x
        // = 200 places it at 100 - w/2 in scaled space, so its centre lands at 200 on screen.
        this.field_230712_o_.func_238405_a_(stack, text, x / scale - this.field_230712_o_.func_78256_a(text) / 2.0F, y / scale, color);
        stack.func_227865_b_();
    }

    private static boolean isInRect(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open: the left and top edges are inside, the right and bottom edges outside, so
        // neighbouring rectangles never both match a point.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static boolean isInCircle(double mouseX, double mouseY, int cx, int cy, int r) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        // Inclusive distance check on squared values, avoiding a square root.
        return dx * dx + dy * dy <= r * r;
    }

    // Краевое сглаживание освобождает круглые кнопки от ступенчатых дуг в GUI Minecraft.
    private static void fillCircle(MatrixStack stack, int centerX, int centerY, int radius, int color) {
        int rgb = color & 0x00ffffff;
        int baseAlpha = color >>> 24;
        for (int y = -radius; y <= radius; y++) {
            // Width of each row, from a radius padded by 0.45 to round the outline. Example:
            // radius 2 at y = 0 gives outer 2.45, so 5 solid pixels plus edge pixels at 45% alpha;
            // at y = ±2, outer ≈ 1.415.
            double outer = Math.sqrt(Math.max(0.0D, (radius + 0.45D) * (radius + 0.45D) - y * y));
            int solid = (int)Math.floor(outer);
            AbstractGui.func_238467_a_(stack, centerX - solid, centerY + y, centerX + solid + 1, centerY + y + 1, color);
            double fraction = outer - solid;
            // Edge pixels are skipped below 3% coverage, where they would be almost invisible.
            if (fraction > 0.03D) {
                // The edge alpha is the base alpha times the fractional coverage, so the rim fades
                // out in steps smaller than one pixel.
                int edgeColor = (int)Math.round(baseAlpha * fraction) << 24 | rgb;
                AbstractGui.func_238467_a_(stack, centerX - solid - 1, centerY + y, centerX - solid, centerY + y + 1, edgeColor);
                AbstractGui.func_238467_a_(stack, centerX + solid + 1, centerY + y, centerX + solid + 2, centerY + y + 1, edgeColor);
            }
        }
    }

    private static void drawCircleOutline(MatrixStack stack, int centerX, int centerY, int radius, int color) {
        int prevX = centerX + radius;
        int prevY = centerY;
        // Approximates the circle with 60 straight segments of 6 degrees each, starting at angle 0
        // and ending back at the same point at 360.
        for (int angle = 6; angle <= 360; angle += 6) {
            double radians = Math.toRadians(angle);
            int nextX = centerX + (int)Math.round(Math.cos(radians) * radius);
            int nextY = centerY + (int)Math.round(Math.sin(radians) * radius);
            drawLine(stack, prevX, prevY, nextX, nextY, color);
            prevX = nextX;
            prevY = nextY;
        }
    }

    private static void drawLine(MatrixStack stack, int x0, int y0, int x1, int y1, int color) {
        // Integer Bresenham line. err tracks how far the ideal line drifts from the current pixel,
        // and both endpoints are filled.
        int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0), sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1, err = dx - dy;
        while (true) {
            AbstractGui.func_238467_a_(stack, x0, y0, x0 + 1, y0 + 1, color);
            if (x0 == x1 && y0 == y1) break;
            int err2 = err * 2;
            // Both steps can happen in one iteration, which produces the diagonal moves.
            if (err2 > -dy) { err -= dy; x0 += sx; }
            if (err2 < dx) { err += dx; y0 += sy; }
        }
    }

    /**
     * Every panel in this screen gets the rounded shape from MenuPainter.drawHalfRoundedRect.
     */
    private static void drawPanel(MatrixStack stack, int x, int y, int right, int bottom, int color) {
        MenuPainter.drawHalfRoundedRect(stack, x, y, right, bottom, color);
    }

    /**
     * Both overrides return a constant false.
     */
    public boolean func_231178_ax__() { return false; }
    public boolean func_231177_au__() { return false; }
}
