package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.hud.CrosshairStyles;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

/**
 * Settings screen for one page of visual effects, chosen by EffectsPage. Controls sit in two
 * columns of columnWidth separated by an 8 px gap, and full-width rows span contentWidth. Escape
 * returns to parentScreen.
 */
public final class EffectsSettingsScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final EffectsPage page;
    private int contentWidth;
    private int columnWidth;

    public EffectsSettingsScreen(Screen parentScreen, EffectsPage page) {
        // A null page gets this generic title, but the page itself falls back to SKY below, so the
        // heading then differs from SKY's own title.
        super(new StringTextComponent(page == null ? "Визуальные эффекты" : page.title));
        this.parentScreen = parentScreen;
        // After this, page is never null, so the switch in the build method always has a value to
        // match.
        this.page = page == null ? EffectsPage.SKY : page;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings s = ConfigManager.get();
        contentWidth = themedContentWidth(420);
        // Integer division can drop a pixel. For example, 421 wide gives (421 - 8) / 2 = 206.
        columnWidth = (contentWidth - 8) / 2;
        // Width is recomputed from the rounded column, so 421 becomes 206 * 2 + 8 = 420, and the
        // right column ends exactly at the full-width rows' edge.
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        // The right column starts one column plus the 8 px gap after the left one.
        int right = left + columnWidth + 8;
        // Controls never start above y = 30, however small themedTop() is.
        int y = Math.max(themedTop() + 38, 30);
        switch (page) {
            case CELESTIAL:
                addCelestialControls(s, left, right, y);
                break;
            case CLOUDS:
                addCloudControls(s, left, right, y);
                break;
            case CLOUD_VOLUME:
                addCloudVolumeControls(s, left, right, y);
                break;
            case STARS:
                addStarsControls(s, left, right, y);
                break;
            case MOVEMENT_WAVES:
                addMovementControls(s, left, right, y);
                break;
            case MOVEMENT_TRAIL:
                addMovementTrailControls(s, left, right, y);
                break;
            case CROSSHAIR:
                addCrosshairControls(s, left, right, y);
                break;
            default:
                addSkyControls(s, left, right, y);
                break;
        }
    }

    private void addSkyControls(ClientSettings s, int left, int right, int y) {
        SettingsStore store = s.expansion();
        func_230480_a_(createToggle(left, y, columnWidth, "Тонировка неба", s.skyTintEnabled(), () -> {
            s.setSkyTintEnabled(!s.skyTintEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y, columnWidth, "Цвет тумана", s.fogColorEnabled(), () -> {
            s.setFogColorEnabled(!s.fogColorEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 0, 255, s.skyTintAlpha(), v -> "Альфа неба: " + v, s::setSkyTintAlpha));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 0, 100, s.fogBlend(), v -> "Смешивание тумана: " + v + "%", s::setFogBlend));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 100, store.value("fog_start", 15, 0, 100), v -> "Начало тумана: " + v + "%", v -> store.setValue("fog_start", v, 0, 100)));
        // Fog end uses its own 10..300 range with default 100, while fog start uses 0..100 with
        // default 15.
        func_230480_a_(createSlider(right, y + 56, columnWidth, 10, 300, store.value("fog_end", 100, 10, 300), v -> "Дальность тумана: " + v + "%", v -> store.setValue("fog_end", v, 10, 300)));
        String[] modes = {"Тип 1", "Тип 2", "Тип 3", "Тип 4"};
        // modes[mode] below needs choice() to return an index below modes.length. The same holds
        // for every choice/cycleChoice pair on this screen.
        int mode = store.choice("fog_color_mode", 0, modes.length);
        func_230480_a_(new ActionButton(left, y + 84, contentWidth, 20, new StringTextComponent("Цвет тумана: " + modes[mode]), b -> {
            store.cycleChoice("fog_color_mode", modes.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 112, contentWidth, 0, 100, store.value("fog_visibility", 100, 0, 100), v -> "Видимость / плотность: " + v + "%", v -> store.setValue("fog_visibility", v, 0, 100)));
        createColorRow(left, y + 142, "Небо", s::skyTintColor, s::setSkyTintColor);
        createColorRow(left, y + 170, "Туман", s::fogColor, s::setFogColor);
    }

    private void addCelestialControls(ClientSettings s, int left, int right, int y) {
        func_230480_a_(createToggle(left, y, columnWidth, "Своё солнце", s.customSunEnabled(), () -> { s.setCustomSunEnabled(!s.customSunEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Своя луна", s.customMoonEnabled(), () -> { s.setCustomMoonEnabled(!s.customMoonEnabled()); saveAndReopen(); }));
        func_230480_a_(new ActionButton(left, y + 26, columnWidth, 20, new StringTextComponent("Солнце: " + s.customSunShape().label()), b -> { s.setCustomSunShape(s.customSunShape().next()); saveAndReopen(); }));
        func_230480_a_(new ActionButton(right, y + 26, columnWidth, 20, new StringTextComponent("Луна: " + s.customMoonShape().label()), b -> { s.setCustomMoonShape(s.customMoonShape().next()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 52, columnWidth, 12, 100, s.customSunSize(), v -> "Размер солнца: " + v, s::setCustomSunSize));
        func_230480_a_(createSlider(right, y + 52, columnWidth, 12, 100, s.customMoonSize(), v -> "Размер луны: " + v, s::setCustomMoonSize));
        func_230480_a_(createSlider(left, y + 78, columnWidth, 0, 255, s.customSunAlpha(), v -> "Альфа солнца: " + v, s::setCustomSunAlpha));
        func_230480_a_(createSlider(right, y + 78, columnWidth, 0, 255, s.customMoonAlpha(), v -> "Альфа луны: " + v, s::setCustomMoonAlpha));
        func_230480_a_(createToggle(left, y + 104, columnWidth, "Rainbow солнца", s.customSunRainbow(), () -> { s.setCustomSunRainbow(!s.customSunRainbow()); saveAndReopen(); }));
        func_230480_a_(createSlider(right, y + 104, columnWidth, 1, 10, s.customSunRainbowSpeed(), v -> "Скорость Rainbow: " + v, s::setCustomSunRainbowSpeed));
        createColorRow(left, y + 132, "Солнце", s::customSunColor, s::setCustomSunColor);
        createColorRow(left, y + 158, "Луна", s::customMoonColor, s::setCustomMoonColor);
    }

    private void addCloudControls(ClientSettings s, int left, int right, int y) {
        func_230480_a_(createToggle(left, y, columnWidth, "Свои облака", s.customCloudsEnabled(), () -> { s.setCustomCloudsEnabled(!s.customCloudsEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Скрыть ванильные", s.customCloudsReplaceVanilla(), () -> { s.setCustomCloudsReplaceVanilla(!s.customCloudsReplaceVanilla()); saveAndReopen(); }));
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20, new StringTextComponent("Тип: " + s.customCloudStyle().label()), b -> { s.setCustomCloudStyle(s.customCloudStyle().next()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 255, s.customCloudAlpha(), v -> "Прозрачность: " + v, s::setCustomCloudAlpha));
        func_230480_a_(createSlider(right, y + 56, columnWidth, 10, 100, s.customCloudDensity(), v -> "Плотность: " + v + "%", s::setCustomCloudDensity));
        func_230480_a_(createSlider(left, y + 84, columnWidth, 60, 260, s.customCloudHeight(), v -> "Высота Y: " + v, s::setCustomCloudHeight));
        func_230480_a_(createSlider(right, y + 84, columnWidth, 0, 10, s.customCloudSpeed(), v -> "Скорость: " + v, s::setCustomCloudSpeed));
        func_230480_a_(new ActionButton(left, y + 112, contentWidth, 20, new StringTextComponent("Объём, детализация, тени и ветер..."), b ->
                field_230706_i_.func_147108_a(new EffectsSettingsScreen(new EffectsSettingsScreen(parentScreen, EffectsPage.CLOUDS), EffectsPage.CLOUD_VOLUME))));
        createColorRow(left, y + 142, "Свет", s::customCloudColor, s::setCustomCloudColor);
        createColorRow(left, y + 170, "Тень", s::customCloudSecondColor, s::setCustomCloudSecondColor);
    }

    private void addCloudVolumeControls(ClientSettings s, int left, int right, int y) {
        func_230480_a_(createSlider(left, y, columnWidth, 1, 32, s.customCloudThickness(), v -> "Толщина: " + v, s::setCustomCloudThickness));
        func_230480_a_(createSlider(right, y, columnWidth, 40, 240, s.customCloudScale(), v -> "Масштаб: " + v + "%", s::setCustomCloudScale));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 1, 4, s.customCloudDetail(), v -> "Детализация: " + v, s::setCustomCloudDetail));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 0, 100, s.customCloudShadow(), v -> "Глубина тени: " + v + "%", s::setCustomCloudShadow));
        // The range stops at 359 because 360 degrees would repeat 0.
        func_230480_a_(createSlider(left, y + 56, contentWidth, 0, 359, s.customCloudWindAngle(), v -> "Направление ветра: " + v + "°", s::setCustomCloudWindAngle));
        // This cycles the same cloud style as the button on the CLOUDS page, so either page
        // changes one shared setting.
        func_230480_a_(new ActionButton(left, y + 84, contentWidth, 20, new StringTextComponent("Тип: " + s.customCloudStyle().label()), b -> {
            s.setCustomCloudStyle(s.customCloudStyle().next());
            saveAndReopen();
        }));
    }

    private void addStarsControls(ClientSettings s, int left, int right, int y) {
        func_230480_a_(createToggle(left, y, columnWidth, "Свои звёзды", s.customStarsEnabled(), () -> { s.setCustomStarsEnabled(!s.customStarsEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Мерцание", s.customStarsTwinkle(), () -> { s.setCustomStarsTwinkle(!s.customStarsTwinkle()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 20, 400, s.customStarsCount(), v -> "Количество: " + v, s::setCustomStarsCount));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 1, 6, s.customStarsSize(), v -> "Размер: " + v, s::setCustomStarsSize));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 255, s.customStarsAlpha(), v -> "Яркость / альфа: " + v, s::setCustomStarsAlpha));
        func_230480_a_(new ActionButton(right, y + 56, columnWidth, 20, new StringTextComponent("Палитра звёзд"), b -> {
        }));
        createColorRow(left, y + 86, "Цвет 1", s::customStarsColor, s::setCustomStarsColor);
        createColorRow(left, y + 114, "Цвет 2", s::customStarsSecondColor, s::setCustomStarsSecondColor);
    }

    private void addMovementControls(ClientSettings s, int left, int right, int y) {
        SettingsStore store = s.expansion();
        func_230480_a_(createToggle(left, y, columnWidth, "Импульс прыжка", s.jumpVisualEnabled(), () -> {
            s.setJumpVisualEnabled(!s.jumpVisualEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y, columnWidth, "Волна приземления", s.landingWaveEnabled(), () -> {
            s.setLandingWaveEnabled(!s.landingWaveEnabled());
            saveAndReopen();
        }));
        // The label and the cycle both use MOVEMENT_STYLES.length, so the stored index and the
        // array must stay the same size.
        int style = store.choice("movement_wave_style", 0, VisualSettingsScreen2.MOVEMENT_STYLES.length);
        func_230480_a_(new ActionButton(left, y + 26, contentWidth, 20, new StringTextComponent("Режим: " + VisualSettingsScreen2.MOVEMENT_STYLES[style]), b -> {
            store.cycleChoice("movement_wave_style", VisualSettingsScreen2.MOVEMENT_STYLES.length);
            saveAndReopen();
        }));
        func_230480_a_(new ActionButton(left, y + 52, columnWidth, 20, new StringTextComponent("Форма: " + s.movementWaveShape().label()), b -> {
            s.setMovementWaveShape(s.movementWaveShape().next());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y + 52, columnWidth, "Rainbow", s.movementEffectsRainbow(), () -> {
            s.setMovementEffectsRainbow(!s.movementEffectsRainbow());
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 78, columnWidth, 40, 400, s.jumpVisualRadius(), v -> "Радиус прыжка: " + v + "%", s::setJumpVisualRadius));
        func_230480_a_(createSlider(right, y + 78, columnWidth, 4, 60, s.jumpVisualDurationTicks(), v -> "Время прыжка: " + v + " т.", s::setJumpVisualDurationTicks));
        func_230480_a_(createSlider(left, y + 104, columnWidth, 80, 800, s.landingWaveRadius(), v -> "Радиус волны: " + v + "%", s::setLandingWaveRadius));
        func_230480_a_(createSlider(right, y + 104, columnWidth, 6, 80, s.landingWaveDurationTicks(), v -> "Время волны: " + v + " т.", s::setLandingWaveDurationTicks));
        func_230480_a_(createSlider(left, y + 130, columnWidth, 1, 6, s.landingWaveRings(), v -> "Колец: " + v, s::setLandingWaveRings));
        func_230480_a_(createSlider(right, y + 130, columnWidth, 1, 8, s.movementEffectsLineWidth(), v -> "Толщина: " + v, s::setMovementEffectsLineWidth));
        String[] profiles = {"Кольца", "Ленты", "Спираль", "Крылья"};
        int profile = store.choice("beta_jump_style", 0, profiles.length);
        func_230480_a_(new ActionButton(left, y + 156, contentWidth, 20, new StringTextComponent("Объёмный профиль: " + profiles[profile]), b -> {
            store.cycleChoice("beta_jump_style", profiles.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 182, columnWidth, 40, 240, store.value("beta_jump_size", 110, 40, 240), v -> "Объёмный радиус: " + v + "%", v -> store.setValue("beta_jump_size", v, 40, 240)));
        func_230480_a_(createSlider(right, y + 182, columnWidth, 300, 1800, store.value("beta_jump_duration", 900, 300, 1800), v -> "Затухание: " + v + " мс", v -> store.setValue("beta_jump_duration", v, 300, 1800)));
        func_230480_a_(new ActionButton(left, y + 208, contentWidth, 20, new StringTextComponent("Настройки шагов..."), b ->
                field_230706_i_.func_147108_a(new VisualSettingsScreen2(new EffectsSettingsScreen(parentScreen, EffectsPage.MOVEMENT_WAVES), VisualSettingsScreen2.EffectType.FOOTSTEPS))));
        func_230480_a_(new ActionButton(left, y + 234, contentWidth, 20, new StringTextComponent("Настройки приземления..."), b ->
                field_230706_i_.func_147108_a(new VisualSettingsScreen2(new EffectsSettingsScreen(parentScreen, EffectsPage.MOVEMENT_WAVES), VisualSettingsScreen2.EffectType.LANDING_EFFECTS))));
        createColorRow(left, y + 262, "Эффект", s::movementEffectsColor, s::setMovementEffectsColor);
        // This colour lives in the expansion store under "beta_jump_color", with default 0xFF315B
        // when unset.
        createColorRow(left, y + 290, "Объёмный", () -> store.color("beta_jump_color", 0xFF315B), v -> store.setColor("beta_jump_color", v));
    }

    private void addMovementTrailControls(ClientSettings s, int left, int right, int y) {
        SettingsStore store = s.expansion();
        String[] styles = {"Тип 1", "Тип 2", "Тип 3"};
        int style = store.choice("movement_trail_style", 0, styles.length);
        func_230480_a_(createToggle(left, y, contentWidth, "Воздушный след", s.movementTrailEnabled(), () -> {
            s.setMovementTrailEnabled(!s.movementTrailEnabled());
            saveAndReopen();
        }));
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20, new StringTextComponent("Стиль: " + styles[style]), b -> {
            store.cycleChoice("movement_trail_style", styles.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 5, 80, s.movementTrailSize(), v -> "Размер: " + v + "%", s::setMovementTrailSize));
        func_230480_a_(createSlider(right, y + 56, columnWidth, 4, 40, s.movementTrailDurationTicks(), v -> "Время: " + v + " т.", s::setMovementTrailDurationTicks));
        func_230480_a_(createSlider(left, y + 84, contentWidth, 1, 10, s.movementTrailIntervalTicks(), v -> "Интервал частиц: " + v + " т.", s::setMovementTrailIntervalTicks));
        createColorRow(left, y + 114, "След", s::movementEffectsColor, s::setMovementEffectsColor);
    }

    private void addCrosshairControls(ClientSettings s, int left, int right, int y) {
        SettingsStore store = s.expansion();
        func_230480_a_(createToggle(left, y, columnWidth, "Свой прицел", s.customCrosshairEnabled(), () -> { s.setCustomCrosshairEnabled(!s.customCrosshairEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Динамический", s.customCrosshairDynamic(), () -> { s.setCustomCrosshairDynamic(!s.customCrosshairDynamic()); saveAndReopen(); }));
        int crosshairStyle = store.choice("crosshair_style", 0, CrosshairStyles.crosshairStyleCount());
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20,
                new StringTextComponent("Стиль " + (crosshairStyle + 1) + "/" + CrosshairStyles.crosshairStyleCount()
                        + ": " + CrosshairStyles.crosshairStyleLabel(crosshairStyle)), b -> {
            store.cycleChoice("crosshair_style", CrosshairStyles.crosshairStyleCount());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(left, y + 56, columnWidth, "Точка", s.customCrosshairDot(), () -> { s.setCustomCrosshairDot(!s.customCrosshairDot()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y + 56, columnWidth, "Обводка", s.customCrosshairOutline(), () -> { s.setCustomCrosshairOutline(!s.customCrosshairOutline()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 84, columnWidth, 2, 20, s.customCrosshairSize(), v -> "Длина: " + v, s::setCustomCrosshairSize));
        func_230480_a_(createSlider(right, y + 84, columnWidth, 0, 12, s.customCrosshairGap(), v -> "Разрыв: " + v, s::setCustomCrosshairGap));
        func_230480_a_(createSlider(left, y + 112, columnWidth, 1, 5, s.customCrosshairThickness(), v -> "Толщина: " + v, s::setCustomCrosshairThickness));
        func_230480_a_(createToggle(right, y + 112, columnWidth, "Rainbow", s.customCrosshairRainbow(), () -> { s.setCustomCrosshairRainbow(!s.customCrosshairRainbow()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 140, contentWidth, 1, 10, s.customCrosshairRainbowSpeed(), v -> "Скорость Rainbow: " + v, s::setCustomCrosshairRainbowSpeed));
        createColorRow(left, y + 170, "Прицел", s::customCrosshairColor, s::setCustomCrosshairColor);
    }

    /**
     * Adds three sliders, R, G and B, that edit one packed colour through supplier and consumer.
     */
    private void createColorRow(int left, int y, String name, IntSupplier supplier, IntConsumer consumer) {
        int color = supplier.getAsInt();
        // Three sliders share the width minus two 8 px gaps. At contentWidth 420, width = 404 / 3
        // = 134 and step = 142, so B ends at left + 418. On narrow screens each slider is held at
        // 28 px or more.
        int width = Math.max(28, (contentWidth - 16) / 3);
        int step = width + 8;
        // Each slider gets its starting channel value from the colour read once here. The shift
        // passed along picks the byte it writes back.
        func_230480_a_(createChannelSlider(left, y, width, name + " R", (color >> 16) & 0xFF, 16, supplier, consumer));
        func_230480_a_(createChannelSlider(left + step, y, width, name + " G", (color >> 8) & 0xFF, 8, supplier, consumer));
        func_230480_a_(createChannelSlider(left + step * 2, y, width, name + " B", color & 0xFF, 0, supplier, consumer));
    }

    private IntSlider createChannelSlider(int x, int y, int width, String label, int value, int shift, IntSupplier supplier, IntConsumer consumer) {
        return createSlider(x, y, width, 0, 255, value, channel -> label + ": " + channel, channel -> {
            // replace only this channel's byte in the current RGB color
            int current = supplier.getAsInt();
            // For example, current 0x336699 with G (shift 8) set to 0xFF gives 0x33FF99. Bits
            // outside the cleared byte, including anything above bit 23, are kept. The 0..255
            // slider range keeps channel from spilling into a neighbouring byte.
            int next = (current & ~(0xFF << shift)) | (channel << shift);
            consumer.accept(next);
        });
    }

    /**
     * Every slider change is written to the setting and saved at once. Sliders don't reopen the
     * screen, unlike toggles and cycle buttons.
     */
    private IntSlider createSlider(int x, int y, int width, int min, int max, int value, IntFunction<String> format, IntConsumer consumer) {
        return new IntSlider(x, y, width, 20, min, max, value, format, channel -> {
            consumer.accept(channel);
            ConfigManager.save();
        });
    }

    /**
     * The ON/OFF text is taken from value at creation. The action must reopen the screen for the
     * label to follow the new state.
     */
    private ActionButton createToggle(int x, int y, int width, String label, boolean value, Runnable action) {
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (value ? "ВКЛ" : "ВЫКЛ")), b -> action.run());
    }

    /**
     * Saves first, then replaces this screen with a new one for the same parent and page. That
     * rebuilds all controls from the updated settings.
     */
    private void saveAndReopen() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new EffectsSettingsScreen(parentScreen, page));
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        // The title is centred on half the screen width, 13 px below themedTop(), and controls
        // start at least 38 px below that point.
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // This runs after the title is drawn, so anything super paints lands on top of it.
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Closing goes back to parentScreen instead of leaving the GUI. For sub-pages opened from
        // here, that is the rebuilt page they were given.
        field_230706_i_.func_147108_a(parentScreen);
    }

    public enum EffectsPage {
        SKY("Небо и туман"),
        CELESTIAL("Солнце и луна"),
        CLOUDS("Облака"),
        CLOUD_VOLUME("Облака: объём"),
        STARS("Звёзды"),
        MOVEMENT_WAVES("Прыжки и волны"),
        MOVEMENT_TRAIL("След в прыжке"),
        CROSSHAIR("Кастомный прицел");

        /**
         * The outer class reads this directly to title the screen.
         */
        private final String title;

        EffectsPage(String title) {
            this.title = title;
        }
    }
}
