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

public final class EffectsSettingsScreen extends ThemedScreen {
    /**
     * Screen handed to func_147108_a when this page is left. It is kept as-is across every
     * saveAndReopen rebuild, so going back always lands on the screen that first opened the page,
     * however many rebuilds happened.
     */
    private final Screen parentScreen;
    private final EffectsPage page;
    /**
     * Set in the layout method and read by the builders, createColorRow and full-width controls.
     * It has to be set before any builder runs, because color rows size themselves from it.
     */
    private int contentWidth;
    /**
     * Width of one of the two columns. The two columns plus an 8-pixel gutter make up
     * contentWidth.
     */
    private int columnWidth;

    public EffectsSettingsScreen(Screen parentScreen, EffectsPage page) {
        super(new StringTextComponent(page == null ? "Визуальные эффекты" : page.title));
        this.parentScreen = parentScreen;
        this.page = page == null ? EffectsPage.SKY : page;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(420);
        // Integer halving can drop a pixel, so contentWidth is rebuilt from columnWidth on the
        // next line to keep both columns and the gutter exactly filling it. If themedContentWidth
        // gives 421, then columnWidth is (421 - 8) / 2 = 206 and contentWidth becomes 206 * 2 + 8
        // = 420.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        // Right column starts one column plus the 8-pixel gutter past the left edge. With left 100
        // and columnWidth 206, it starts at 314.
        int right = left + columnWidth + 8;
        // The first row sits 38 pixels below the themed top but never above y = 30, which leaves
        // room for the title drawn at themedTop() + 13.
        int y = Math.max(themedTop() + 38, 30);
        switch (page) {
            case CELESTIAL:
                addCelestialControls(settings, left, right, y);
                break;
            case CLOUDS:
                addCloudControls(settings, left, right, y);
                break;
            case CLOUD_VOLUME:
                addCloudVolumeControls(settings, left, right, y);
                break;
            case STARS:
                addStarsControls(settings, left, right, y);
                break;
            case MOVEMENT_WAVES:
                addMovementControls(settings, left, right, y);
                break;
            case MOVEMENT_TRAIL:
                addMovementTrailControls(settings, left, right, y);
                break;
            case CROSSHAIR:
                addCrosshairControls(settings, left, right, y);
                break;
            // SKY has no case of its own and lands here along with any other value, so sky and fog
            // is the fallback page.
            default:
                addSkyControls(settings, left, right, y);
                break;
        }
    }

    private void addSkyControls(ClientSettings settings, int left, int right, int y) {
        SettingsStore store = settings.expansion();
        // Toggle labels are fixed when built, so each toggle flips its value and then calls
        // saveAndReopen, which saves and rebuilds the page so the label shows the new state.
        func_230480_a_(createToggle(left, y, columnWidth, "Тонировка неба", settings.skyTintEnabled(), () -> {
            settings.setSkyTintEnabled(!settings.skyTintEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y, columnWidth, "Цвет тумана", settings.fogColorEnabled(), () -> {
            settings.setFogColorEnabled(!settings.fogColorEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 0, 255, settings.skyTintAlpha(), v -> "Альфа неба: " + v, settings::setSkyTintAlpha));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 0, 100, settings.fogBlend(), v -> "Смешивание тумана: " + v + "%", settings::setFogBlend));
        // These keys live in the SettingsStore, with a default and a range given on the read, and
        // the same range is repeated on the write. Both pairs of bounds must stay the same as the
        // slider's min and max, or the slider and the stored value could disagree.
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 100, store.value("fog_start", 15, 0, 100), v -> "Начало тумана: " + v + "%", v -> store.setValue("fog_start", v, 0, 100)));
        func_230480_a_(createSlider(right, y + 56, columnWidth, 10, 300, store.value("fog_end", 100, 10, 300), v -> "Дальность тумана: " + v + "%", v -> store.setValue("fog_end", v, 10, 300)));
        String[] modes = {"Тип 1", "Тип 2", "Тип 3", "Тип 4"};
        // The choice index is used straight to index modes, so the count passed here and to
        // cycleChoice must equal the array length.
        int mode = store.choice("fog_color_mode", 0, modes.length);
        func_230480_a_(new ActionButton(left, y + 84, contentWidth, 20, new StringTextComponent("Цвет тумана: " + modes[mode]), b -> {
            store.cycleChoice("fog_color_mode", modes.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 112, contentWidth, 0, 100, store.value("fog_visibility", 100, 0, 100), v -> "Видимость / плотность: " + v + "%", v -> store.setValue("fog_visibility", v, 0, 100)));
        // Color rows sit 30 pixels below the last full-width slider instead of the usual 28,
        // leaving a little more space before the RGB sliders.
        createColorRow(left, y + 142, "Небо", settings::skyTintColor, settings::setSkyTintColor);
        createColorRow(left, y + 170, "Туман", settings::fogColor, settings::setFogColor);
    }

    private void addCelestialControls(ClientSettings settings, int left, int right, int y) {
        // Sun and moon get parallel controls, sun in the left column and moon in the right, each
        // row 26 pixels apart.
        func_230480_a_(createToggle(left, y, columnWidth, "Своё солнце", settings.customSunEnabled(), () -> { settings.setCustomSunEnabled(!settings.customSunEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Своя луна", settings.customMoonEnabled(), () -> { settings.setCustomMoonEnabled(!settings.customMoonEnabled()); saveAndReopen(); }));
        // Shape buttons step to next() and save. The button text is set once from label(), so the
        // rebuild is what refreshes it.
        func_230480_a_(new ActionButton(left, y + 26, columnWidth, 20, new StringTextComponent("Солнце: " + settings.customSunShape().label()), b -> { settings.setCustomSunShape(settings.customSunShape().next()); saveAndReopen(); }));
        func_230480_a_(new ActionButton(right, y + 26, columnWidth, 20, new StringTextComponent("Луна: " + settings.customMoonShape().label()), b -> { settings.setCustomMoonShape(settings.customMoonShape().next()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 52, columnWidth, 12, 100, settings.customSunSize(), v -> "Размер солнца: " + v, settings::setCustomSunSize));
        func_230480_a_(createSlider(right, y + 52, columnWidth, 12, 100, settings.customMoonSize(), v -> "Размер луны: " + v, settings::setCustomMoonSize));
        func_230480_a_(createSlider(left, y + 78, columnWidth, 0, 255, settings.customSunAlpha(), v -> "Альфа солнца: " + v, settings::setCustomSunAlpha));
        func_230480_a_(createSlider(right, y + 78, columnWidth, 0, 255, settings.customMoonAlpha(), v -> "Альфа луны: " + v, settings::setCustomMoonAlpha));
        func_230480_a_(createToggle(left, y + 104, columnWidth, "Rainbow солнца", settings.customSunRainbow(), () -> { settings.setCustomSunRainbow(!settings.customSunRainbow()); saveAndReopen(); }));
        func_230480_a_(createSlider(right, y + 104, columnWidth, 1, 10, settings.customSunRainbowSpeed(), v -> "Скорость Rainbow: " + v, settings::setCustomSunRainbowSpeed));
        createColorRow(left, y + 132, "Солнце", settings::customSunColor, settings::setCustomSunColor);
        createColorRow(left, y + 158, "Луна", settings::customMoonColor, settings::setCustomMoonColor);
    }

    private void addCloudControls(ClientSettings settings, int left, int right, int y) {
        func_230480_a_(createToggle(left, y, columnWidth, "Свои облака", settings.customCloudsEnabled(), () -> { settings.setCustomCloudsEnabled(!settings.customCloudsEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Скрыть ванильные", settings.customCloudsReplaceVanilla(), () -> { settings.setCustomCloudsReplaceVanilla(!settings.customCloudsReplaceVanilla()); saveAndReopen(); }));
        // Style cycler spans both columns, so it uses contentWidth instead of columnWidth.
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20, new StringTextComponent("Тип: " + settings.customCloudStyle().label()), b -> { settings.setCustomCloudStyle(settings.customCloudStyle().next()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 255, settings.customCloudAlpha(), v -> "Прозрачность: " + v, settings::setCustomCloudAlpha));
        func_230480_a_(createSlider(right, y + 56, columnWidth, 10, 100, settings.customCloudDensity(), v -> "Плотность: " + v + "%", settings::setCustomCloudDensity));
        func_230480_a_(createSlider(left, y + 84, columnWidth, 60, 260, settings.customCloudHeight(), v -> "Высота Y: " + v, settings::setCustomCloudHeight));
        func_230480_a_(createSlider(right, y + 84, columnWidth, 0, 10, settings.customCloudSpeed(), v -> "Скорость: " + v, settings::setCustomCloudSpeed));
        func_230480_a_(new ActionButton(left, y + 112, contentWidth, 20, new StringTextComponent("Объём, детализация, тени и ветер..."), b ->
                field_230706_i_.func_147108_a(new EffectsSettingsScreen(new EffectsSettingsScreen(parentScreen, EffectsPage.CLOUDS), EffectsPage.CLOUD_VOLUME))));
        createColorRow(left, y + 142, "Свет", settings::customCloudColor, settings::setCustomCloudColor);
        createColorRow(left, y + 170, "Тень", settings::customCloudSecondColor, settings::setCustomCloudSecondColor);
    }

    private void addCloudVolumeControls(ClientSettings settings, int left, int right, int y) {
        func_230480_a_(createSlider(left, y, columnWidth, 1, 32, settings.customCloudThickness(), v -> "Толщина: " + v, settings::setCustomCloudThickness));
        func_230480_a_(createSlider(right, y, columnWidth, 40, 240, settings.customCloudScale(), v -> "Масштаб: " + v + "%", settings::setCustomCloudScale));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 1, 4, settings.customCloudDetail(), v -> "Детализация: " + v, settings::setCustomCloudDetail));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 0, 100, settings.customCloudShadow(), v -> "Глубина тени: " + v + "%", settings::setCustomCloudShadow));
        func_230480_a_(createSlider(left, y + 56, contentWidth, 0, 359, settings.customCloudWindAngle(), v -> "Направление ветра: " + v + "°", settings::setCustomCloudWindAngle));
        // Same style cycle as on the cloud page, so either page changes the one customCloudStyle
        // value.
        func_230480_a_(new ActionButton(left, y + 84, contentWidth, 20, new StringTextComponent("Тип: " + settings.customCloudStyle().label()), b -> {
            settings.setCustomCloudStyle(settings.customCloudStyle().next());
            saveAndReopen();
        }));
    }

    private void addStarsControls(ClientSettings settings, int left, int right, int y) {
        func_230480_a_(createToggle(left, y, columnWidth, "Свои звёзды", settings.customStarsEnabled(), () -> { settings.setCustomStarsEnabled(!settings.customStarsEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Мерцание", settings.customStarsTwinkle(), () -> { settings.setCustomStarsTwinkle(!settings.customStarsTwinkle()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 28, columnWidth, 20, 400, settings.customStarsCount(), v -> "Количество: " + v, settings::setCustomStarsCount));
        func_230480_a_(createSlider(right, y + 28, columnWidth, 1, 6, settings.customStarsSize(), v -> "Размер: " + v, settings::setCustomStarsSize));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 0, 255, settings.customStarsAlpha(), v -> "Яркость / альфа: " + v, settings::setCustomStarsAlpha));
        func_230480_a_(new ActionButton(right, y + 56, columnWidth, 20, new StringTextComponent("Палитра звёзд"), b -> {
        }));
        createColorRow(left, y + 86, "Цвет 1", settings::customStarsColor, settings::setCustomStarsColor);
        createColorRow(left, y + 114, "Цвет 2", settings::customStarsSecondColor, settings::setCustomStarsSecondColor);
    }

    private void addMovementControls(ClientSettings settings, int left, int right, int y) {
        SettingsStore store = settings.expansion();
        func_230480_a_(createToggle(left, y, columnWidth, "Импульс прыжка", settings.jumpVisualEnabled(), () -> {
            settings.setJumpVisualEnabled(!settings.jumpVisualEnabled());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y, columnWidth, "Волна приземления", settings.landingWaveEnabled(), () -> {
            settings.setLandingWaveEnabled(!settings.landingWaveEnabled());
            saveAndReopen();
        }));
        // Mode count comes from VisualSettingsScreen2.MOVEMENT_STYLES, so this cycler shares its
        // list of names with that screen.
        int style = store.choice("movement_wave_style", 0, VisualSettingsScreen2.MOVEMENT_STYLES.length);
        func_230480_a_(new ActionButton(left, y + 26, contentWidth, 20, new StringTextComponent("Режим: " + VisualSettingsScreen2.MOVEMENT_STYLES[style]), b -> {
            store.cycleChoice("movement_wave_style", VisualSettingsScreen2.MOVEMENT_STYLES.length);
            saveAndReopen();
        }));
        func_230480_a_(new ActionButton(left, y + 52, columnWidth, 20, new StringTextComponent("Форма: " + settings.movementWaveShape().label()), b -> {
            settings.setMovementWaveShape(settings.movementWaveShape().next());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(right, y + 52, columnWidth, "Rainbow", settings.movementEffectsRainbow(), () -> {
            settings.setMovementEffectsRainbow(!settings.movementEffectsRainbow());
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 78, columnWidth, 40, 400, settings.jumpVisualRadius(), v -> "Радиус прыжка: " + v + "%", settings::setJumpVisualRadius));
        func_230480_a_(createSlider(right, y + 78, columnWidth, 4, 60, settings.jumpVisualDurationTicks(), v -> "Время прыжка: " + v + " т.", settings::setJumpVisualDurationTicks));
        func_230480_a_(createSlider(left, y + 104, columnWidth, 80, 800, settings.landingWaveRadius(), v -> "Радиус волны: " + v + "%", settings::setLandingWaveRadius));
        func_230480_a_(createSlider(right, y + 104, columnWidth, 6, 80, settings.landingWaveDurationTicks(), v -> "Время волны: " + v + " т.", settings::setLandingWaveDurationTicks));
        func_230480_a_(createSlider(left, y + 130, columnWidth, 1, 6, settings.landingWaveRings(), v -> "Колец: " + v, settings::setLandingWaveRings));
        func_230480_a_(createSlider(right, y + 130, columnWidth, 1, 8, settings.movementEffectsLineWidth(), v -> "Толщина: " + v, settings::setMovementEffectsLineWidth));
        String[] profiles = {"Кольца", "Ленты", "Спираль", "Крылья"};
        // Key name aside, these entries drive the "volume profile" controls. The size and fade
        // sliders below use the same store keys with fixed ranges.
        int profile = store.choice("beta_jump_style", 0, profiles.length);
        func_230480_a_(new ActionButton(left, y + 156, contentWidth, 20, new StringTextComponent("Объёмный профиль: " + profiles[profile]), b -> {
            store.cycleChoice("beta_jump_style", profiles.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 182, columnWidth, 40, 240, store.value("beta_jump_size", 110, 40, 240), v -> "Объёмный радиус: " + v + "%", v -> store.setValue("beta_jump_size", v, 40, 240)));
        // Range is 300 to 1800 with a default of 900, and the label shows the unit as
        // milliseconds.
        func_230480_a_(createSlider(right, y + 182, columnWidth, 300, 1800, store.value("beta_jump_duration", 900, 300, 1800), v -> "Затухание: " + v + " мс", v -> store.setValue("beta_jump_duration", v, 300, 1800)));
        func_230480_a_(new ActionButton(left, y + 208, contentWidth, 20, new StringTextComponent("Настройки шагов..."), b ->
                field_230706_i_.func_147108_a(new VisualSettingsScreen2(new EffectsSettingsScreen(parentScreen, EffectsPage.MOVEMENT_WAVES), VisualSettingsScreen2.EffectType.FOOTSTEPS))));
        func_230480_a_(new ActionButton(left, y + 234, contentWidth, 20, new StringTextComponent("Настройки приземления..."), b ->
                field_230706_i_.func_147108_a(new VisualSettingsScreen2(new EffectsSettingsScreen(parentScreen, EffectsPage.MOVEMENT_WAVES), VisualSettingsScreen2.EffectType.LANDING_EFFECTS))));
        createColorRow(left, y + 262, "Эффект", settings::movementEffectsColor, settings::setMovementEffectsColor);
        // Color row backed by a store key instead of a ClientSettings accessor. The lambdas read
        // and write beta_jump_color, passing 0xFF315B on the read.
        createColorRow(left, y + 290, "Объёмный", () -> store.color("beta_jump_color", 0xFF315B), v -> store.setColor("beta_jump_color", v));
    }

    private void addMovementTrailControls(ClientSettings settings, int left, int right, int y) {
        SettingsStore store = settings.expansion();
        String[] styles = {"Тип 1", "Тип 2", "Тип 3"};
        int style = store.choice("movement_trail_style", 0, styles.length);
        func_230480_a_(createToggle(left, y, contentWidth, "Воздушный след", settings.movementTrailEnabled(), () -> {
            settings.setMovementTrailEnabled(!settings.movementTrailEnabled());
            saveAndReopen();
        }));
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20, new StringTextComponent("Стиль: " + styles[style]), b -> {
            store.cycleChoice("movement_trail_style", styles.length);
            saveAndReopen();
        }));
        func_230480_a_(createSlider(left, y + 56, columnWidth, 5, 80, settings.movementTrailSize(), v -> "Размер: " + v + "%", settings::setMovementTrailSize));
        func_230480_a_(createSlider(right, y + 56, columnWidth, 4, 40, settings.movementTrailDurationTicks(), v -> "Время: " + v + " т.", settings::setMovementTrailDurationTicks));
        func_230480_a_(createSlider(left, y + 84, contentWidth, 1, 10, settings.movementTrailIntervalTicks(), v -> "Интервал частиц: " + v + " т.", settings::setMovementTrailIntervalTicks));
        // Uses the same movementEffectsColor as the jump-wave page, so changing it here also
        // changes the wave effect's color.
        createColorRow(left, y + 114, "След", settings::movementEffectsColor, settings::setMovementEffectsColor);
    }

    private void addCrosshairControls(ClientSettings settings, int left, int right, int y) {
        SettingsStore store = settings.expansion();
        func_230480_a_(createToggle(left, y, columnWidth, "Свой прицел", settings.customCrosshairEnabled(), () -> { settings.setCustomCrosshairEnabled(!settings.customCrosshairEnabled()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y, columnWidth, "Динамический", settings.customCrosshairDynamic(), () -> { settings.setCustomCrosshairDynamic(!settings.customCrosshairDynamic()); saveAndReopen(); }));
        // Style count is asked from CrosshairStyles on every use, so the stored choice, the label
        // and cycleChoice all follow its current count.
        int crosshairStyle = store.choice("crosshair_style", 0, CrosshairStyles.crosshairStyleCount());
        func_230480_a_(new ActionButton(left, y + 28, contentWidth, 20,
                new StringTextComponent("Стиль " + (crosshairStyle + 1) + "/" + CrosshairStyles.crosshairStyleCount()
                        + ": " + CrosshairStyles.crosshairStyleLabel(crosshairStyle)), b -> {
            store.cycleChoice("crosshair_style", CrosshairStyles.crosshairStyleCount());
            saveAndReopen();
        }));
        func_230480_a_(createToggle(left, y + 56, columnWidth, "Точка", settings.customCrosshairDot(), () -> { settings.setCustomCrosshairDot(!settings.customCrosshairDot()); saveAndReopen(); }));
        func_230480_a_(createToggle(right, y + 56, columnWidth, "Обводка", settings.customCrosshairOutline(), () -> { settings.setCustomCrosshairOutline(!settings.customCrosshairOutline()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 84, columnWidth, 2, 20, settings.customCrosshairSize(), v -> "Длина: " + v, settings::setCustomCrosshairSize));
        func_230480_a_(createSlider(right, y + 84, columnWidth, 0, 12, settings.customCrosshairGap(), v -> "Разрыв: " + v, settings::setCustomCrosshairGap));
        func_230480_a_(createSlider(left, y + 112, columnWidth, 1, 5, settings.customCrosshairThickness(), v -> "Толщина: " + v, settings::setCustomCrosshairThickness));
        func_230480_a_(createToggle(right, y + 112, columnWidth, "Rainbow", settings.customCrosshairRainbow(), () -> { settings.setCustomCrosshairRainbow(!settings.customCrosshairRainbow()); saveAndReopen(); }));
        func_230480_a_(createSlider(left, y + 140, contentWidth, 1, 10, settings.customCrosshairRainbowSpeed(), v -> "Скорость Rainbow: " + v, settings::setCustomCrosshairRainbowSpeed));
        createColorRow(left, y + 170, "Прицел", settings::customCrosshairColor, settings::setCustomCrosshairColor);
    }

    /**
     * Splits one packed RGB int into three 0 to 255 sliders for red, green and blue. Each slider
     * gets the same supplier and consumer, so each one edits only its own byte of the shared
     * value.
     */
    private void createColorRow(int left, int y, String name, IntSupplier supplier, IntConsumer consumer) {
        int color = supplier.getAsInt();
        // Three sliders with two 8-pixel gaps fill the row. With contentWidth 420: (420 - 16) / 3
        // = 134, step 142, sliders start at left, left + 142 and left + 284, and the row ends at
        // left + 418. The floor of 28 can push a narrow row past contentWidth.
        int width = Math.max(28, (contentWidth - 16) / 3);
        int step = width + 8;
        // Red is bits 16 to 23, green bits 8 to 15 and blue bits 0 to 7. For 0x3366CC the sliders
        // start at 51, 102 and 204.
        func_230480_a_(createChannelSlider(left, y, width, name + " R", (color >> 16) & 0xFF, 16, supplier, consumer));
        func_230480_a_(createChannelSlider(left + step, y, width, name + " G", (color >> 8) & 0xFF, 8, supplier, consumer));
        func_230480_a_(createChannelSlider(left + step * 2, y, width, name + " B", color & 0xFF, 0, supplier, consumer));
    }

    private IntSlider createChannelSlider(int x, int y, int width, String label, int value, int shift, IntSupplier supplier, IntConsumer consumer) {
        // The shift tells which byte the slider owns, and it has to match the byte used for the
        // slider's starting value in createColorRow.
        return createSlider(x, y, width, 0, 255, value, channel -> label + ": " + channel, channel -> {
            // replace only this channel's byte in the current RGB color
            int current = supplier.getAsInt();
            // Clears only the target byte and ORs in the new channel, keeping the other channels
            // and any bits above 23. With current 0x3366CC, shift 8 and channel 255: 0x3366CC &
            // ~0xFF00 = 0x3300CC, then | 0xFF00 = 0x33FFCC. The slider's 0 to 255 range keeps
            // channel inside one byte.
            int next = (current & ~(0xFF << shift)) | (channel << shift);
            consumer.accept(next);
        });
    }

    /**
     * Common slider factory for every page. Each change goes to the consumer and then
     * ConfigManager.save() right away, without rebuilding the screen, since the slider makes its
     * own label through format.
     */
    private IntSlider createSlider(int x, int y, int width, int min, int max, int value, IntFunction<String> format, IntConsumer consumer) {
        return new IntSlider(x, y, width, 20, min, max, value, format, newValue -> {
            // The consumer runs before the save, so the value written to disk already includes
            // this change.
            consumer.accept(newValue);
            ConfigManager.save();
        });
    }

    private ActionButton createToggle(int x, int y, int width, String label, boolean value, Runnable action) {
        // Label text shows the value passed in at build time. Nothing here updates it on click,
        // which is why every toggle action ends in saveAndReopen.
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (value ? "ВКЛ" : "ВЫКЛ")), b -> action.run());
    }

    private void saveAndReopen() {
        // Saves first so the change is on disk before this page is replaced.
        ConfigManager.save();
        // The rebuilt page gets the same parentScreen and page, not this instance as parent, so
        // repeated toggling never builds a chain of parents to walk back through.
        field_230706_i_.func_147108_a(new EffectsSettingsScreen(parentScreen, page));
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        // Background goes first, then the title centred on field_230704_d_, then super draws the
        // widgets last so they sit on top of both.
        func_230446_a_(stack);
        // Title is centred at half of field_230708_k_ and placed 13 pixels below themedTop, above
        // the first control row at +38.
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Goes back to the stored parentScreen itself, not a new copy, so that screen comes back
        // as it was left.
        field_230706_i_.func_147108_a(parentScreen);
    }

    /**
     * Each constant picks a builder in the layout switch. Its title becomes the screen title
     * through the constructor. The private title field is readable there because the enum is
     * nested in this class.
     */
    public enum EffectsPage {
        SKY("Небо и туман"),
        CELESTIAL("Солнце и луна"),
        CLOUDS("Облака"),
        CLOUD_VOLUME("Облака: объём"),
        STARS("Звёзды"),
        MOVEMENT_WAVES("Прыжки и волны"),
        MOVEMENT_TRAIL("След в прыжке"),
        CROSSHAIR("Кастомный прицел");

        private final String title;

        EffectsPage(String title) {
            this.title = title;
        }
    }
}
