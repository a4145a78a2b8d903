/*
 * Builds the ambient-particle settings page, backed by the expansion section of the settings
 * store. It has an on/off toggle, a style cycler, four percentage sliders, three RGB channel
 * sliders and a page selector for atmosphere effects. Every control writes straight into the store
 * and calls ConfigManager.save at once, so there is no separate apply step. Buttons whose fixed
 * text would go stale rebuild the page by opening a fresh AmbientScreen with the same parent.
 * Sliders only save, because their text comes from a label function.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

public final class AmbientScreen extends ThemedScreen {
    private static final String[] SOURCE_STYLES = {"Сердца", "Снежинки", "Светлячки", "Сердечный снег"};
    /**
     * PAGES and EFFECTS must keep the same length and order, because one stored page index selects
     * the label from the first and the effect screen from the second.
     */
    private static final String[] PAGES = {"Светлячки", "Виньетка", "Скан-линии", "Плёночное зерно", "Кино-полосы"};
    private static final AtmosphereEffectsScreen.EffectType[] EFFECTS = {
            AtmosphereEffectsScreen.EffectType.FIREFLIES,
            AtmosphereEffectsScreen.EffectType.VIGNETTE,
            AtmosphereEffectsScreen.EffectType.SCANLINES,
            AtmosphereEffectsScreen.EffectType.GRAIN,
            AtmosphereEffectsScreen.EffectType.LETTERBOX
    };

    /**
     * Screen reopened on close, and handed on to every rebuilt copy so that closing still returns
     * to it.
     */
    private final Screen parent;

    public AmbientScreen(Screen parent) {
        super(new StringTextComponent("Частицы"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        SettingsStore settings = ConfigManager.get().expansion();
        int contentWidth = themedContentWidth(400);
        // Two columns split by an 8-pixel gap: with a content width of 400, rowWidth is 196 and
        // the right column starts 204 pixels past left.
        int rowWidth = (contentWidth - 8) / 2;
        int left = centeredContentLeft(contentWidth);
        int right = left + rowWidth + 8;
        // Rows sit 28 pixels apart, a 20-pixel widget plus 8 of spacing, and the first row never
        // goes above y = 38.
        int top = Math.max(themedTop() + 48, 38);

        // The same count that bounds the stored index is used to index SOURCE_STYLES in the label
        // below.
        int style = settings.choice("source_particles_style", 0, SOURCE_STYLES.length);
        func_230480_a_(new ActionButton(left, top, contentWidth, 20,
                new StringTextComponent("Частицы: " + (settings.enabled("rebalance_ambient") ? "ВКЛ" : "ВЫКЛ")), button -> {
            // The toggle is saved and the page rebuilt, because the button text was fixed when it
            // was built.
            settings.toggle("rebalance_ambient");
            ConfigManager.save();
            refresh();
        }));
        func_230480_a_(new ActionButton(left, top + 28, contentWidth, 20,
                new StringTextComponent("Вид: " + SOURCE_STYLES[style]), button -> {
            // Cycling is bounded by the same array length that the label indexes.
            settings.cycleChoice("source_particles_style", SOURCE_STYLES.length);
            ConfigManager.save();
            refresh();
        }));

        // Each slider passes settings.value the same default of 100 and the same bounds as its own
        // range, so the stored value and the slider range agree.
        func_230480_a_(createSlider(left, top + 56, rowWidth, 10, 200,
                settings.value("source_particles_density", 100, 10, 200), value -> "Количество: " + value + "%",
                value -> settings.setValue("source_particles_density", value)));
        func_230480_a_(createSlider(right, top + 56, rowWidth, 25, 250,
                settings.value("source_particles_size", 100, 25, 250), value -> "Размер: " + value + "%",
                value -> settings.setValue("source_particles_size", value)));
        func_230480_a_(createSlider(left, top + 84, rowWidth, 10, 200,
                settings.value("source_particles_speed", 100, 10, 200), value -> "Скорость: " + value + "%",
                value -> settings.setValue("source_particles_speed", value)));
        func_230480_a_(createSlider(right, top + 84, rowWidth, 10, 200,
                settings.value("source_particles_lifetime", 100, 10, 200), value -> "Время: " + value + "%",
                value -> settings.setValue("source_particles_lifetime", value)));

        addColorSliders(left, top + 112, contentWidth, settings);

        // Read with PAGES.length as the count, and used as the index into both PAGES and EFFECTS.
        int page = settings.choice("particles_atmosphere_page", 0, PAGES.length);
        func_230480_a_(new ActionButton(left, top + 140, contentWidth, 20,
                new StringTextComponent("Атмосферные эффекты: " + PAGES[page]), button -> {
            settings.cycleChoice("particles_atmosphere_page", PAGES.length);
            ConfigManager.save();
            refresh();
        }));
        // The captured page stays current because cycling the page rebuilds the whole screen. The
        // effect screen receives this screen as its parent.
        func_230480_a_(new ActionButton(left, top + 168, contentWidth, 20,
                new StringTextComponent("Настроить выбранный эффект"),
                button -> field_230706_i_.func_147108_a(new AtmosphereEffectsScreen(this, EFFECTS[page]))));
    }

    private void addColorSliders(int left, int y, int contentWidth, SettingsStore settings) {
        // The getter re-reads the stored colour on every slider move, so each channel edit starts
        // from the latest combined value rather than the snapshot in color. The default is
        // 0x8187FF.
        IntSupplier get = () -> settings.color("source_particles_color", 0x8187FF);
        IntConsumer set = value -> settings.setColor("source_particles_color", value);
        int color = get.getAsInt();
        // Three sliders with two 8-pixel gaps: a width of 400 gives (400 - 16) / 3 = 128 with a
        // step of 136, and the width never drops below 28.
        int sliderWidth = Math.max(28, (contentWidth - 16) / 3);
        int step = sliderWidth + 8;

        // Channel extraction from the default 0x8187FF gives R = 0x81 (129), G = 0x87 (135) and B
        // = 0xFF (255).
        func_230480_a_(createColorSlider(left, y, sliderWidth, "R", color >> 16 & 255, 16, get, set));
        func_230480_a_(createColorSlider(left + step, y, sliderWidth, "G", color >> 8 & 255, 8, get, set));
        func_230480_a_(createColorSlider(left + step * 2, y, sliderWidth, "B", color & 255, 0, get, set));
    }

    /**
     * Example: moving G (shift 8) to 0x10 on 0x8187FF clears bits 8 to 15, giving 0x8100FF, then
     * ORs in 0x1000, giving 0x8110FF.
     */
    private IntSlider createColorSlider(int x, int y, int width, String label, int value, int shift,
                                        IntSupplier get, IntConsumer set) {
        // Replace only the 8-bit channel at the given shift of the packed RGB colour
        return createSlider(x, y, width, 0, 255, value, current -> label + ": " + current,
                current -> set.accept(get.getAsInt() & ~(255 << shift) | current << shift));
    }

    /**
     * Wraps the setter so that each slider change is saved at once; no rebuild is needed because
     * the slider draws its text from the label function.
     */
    private IntSlider createSlider(int x, int y, int width, int min, int max, int value,
                                   IntFunction<String> label, IntConsumer apply) {
        return new IntSlider(x, y, width, 20, min, max, value, label, next -> {
            apply.accept(next);
            ConfigManager.save();
        });
    }

    /**
     * Rebuilds the page so that the button labels show the new state; the saving has already been
     * done by each caller.
     */
    private void refresh() {
        field_230706_i_.func_147108_a(new AmbientScreen(parent));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        // The background is drawn first and the title second, centred 13 pixels below the themed
        // top. Super runs last, so the widgets appear on top.
        func_230446_a_(matrices);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parent);
    }
}
