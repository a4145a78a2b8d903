/*
 * Restyles Minecraft screens whose classes are not under ru.brivenix., through Forge GUI event
 * handlers on the single INSTANCE. On init it lays out server and world browsers and simple
 * button-and-slider screens, recolours text fields and lists, and stores per-screen widget, text
 * field and open-time data in weak maps. Each frame the background handler paints a themed
 * backdrop and text field panels. The draw Pre handler clears field_230694_p_ on labelled buttons
 * and sliders, and the Post handler sets it back before painting those widgets itself through
 * MenuPainter. The nested wrapper classes copy a wrapped widget's state onto themselves before
 * drawing or handling input.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.MultiplayerScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.WorldSelectionScreen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.AbstractSlider;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.AbstractButton;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.gui.widget.button.CheckboxButton;
import net.minecraft.client.gui.widget.button.ImageButton;
import net.minecraft.client.gui.widget.list.AbstractList;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ThemeStyle;

/**
 * Every handler works on the maps of INSTANCE, and the private constructor keeps that the only
 * instance.
 */
public final class ScreenThemer {
    public static final ScreenThemer INSTANCE = new ScreenThemer();

    /**
     * Widget lists can reference their screen, so onInit drops the entries of every other screen
     * and a closed screen can be collected.
     */
    private final Map<Screen, List<Widget>> themedWidgets = new WeakHashMap<>();
    /**
     * Text fields found among the screen's listeners in onInit. Both the background pass and the
     * post-draw pass read this list to draw panels and frames around each field.
     */
    private final Map<Screen, List<TextFieldWidget>> textFields = new WeakHashMap<>();
    /**
     * Time in milliseconds when onInit last ran for a screen. drawOpenFade measures from it, so
     * initialising the same screen again restarts the fade.
     */
    private final Map<Screen, Long> openedAt = new WeakHashMap<>();
    /**
     * Widgets whose field_230694_p_ onDrawPre cleared. restoreHidden removes the entry and sets
     * the flag back, so a list lives at most from one Pre to the next Pre or Post of the same
     * screen.
     */
    private final Map<Screen, List<Widget>> hiddenThisFrame = new WeakHashMap<>();

    private ScreenThemer() {}

    /**
     * LOWEST priority runs this after the other handlers of the same event, so the layout and the
     * snapshot below see the widget list as those handlers left it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onInit(GuiScreenEvent.InitGuiEvent.Post event) {
        Screen screen = event.getGui();
        // The comparison is by identity, so a new instance of the same screen class counts as
        // another screen and its predecessor's entries are dropped.
        this.themedWidgets.keySet().removeIf(other -> other != screen);
        this.textFields.keySet().removeIf(other -> other != screen);
        // Pruning comes before this check, so opening one of the mod's own screens still releases
        // the previous screen's lists.
        if (!isEligible(screen)) return;
        if (screen instanceof MainMenuScreen) {
            // The button is 150 by 20 at y 12, with x at field_230708_k_ minus 162 and a floor of
            // 8. With 854 that gives x 692 and a right edge at 842. AboutScreen is referenced
            // without an import, so it is in this package and isEligible rejects it; it is left
            // unthemed.
            event.addWidget(new Button(Math.max(8, screen.field_230708_k_ - 162), 12, 150, 20,
                    new StringTextComponent("Информация о моде"), button ->
                    Minecraft.func_71410_x().func_147108_a(new AboutScreen(screen))));
        }
        // Runs for every eligible screen before any layout, so lists on screens that get no layout
        // still have both flags set to false.
        prepareLists(screen);
        if (screen instanceof MultiplayerScreen || screen instanceof WorldSelectionScreen) {
            applyBrowserLayout(screen, event.getWidgetList());
        } else if (!(screen instanceof MainMenuScreen) && shouldApplySettingsLayout(screen)) {
            applySettingsLayout(screen, event.getWidgetList());
        }

        // Fields are collected from the screen's listeners rather than from the event's widget
        // list, so fields added only as listeners are styled too.
        List<TextFieldWidget> fields = new ArrayList<>();
        for (IGuiEventListener listener : screen.func_231039_at__()) {
            if (listener instanceof TextFieldWidget) {
                TextFieldWidget field = (TextFieldWidget) listener;
                // The same three calls run again whenever the screen is initialised again, so
                // resizing keeps the styling.
                field.func_146185_a(false);
                field.func_146193_g(0xFFF4F1FF);
                field.func_146204_h(0xFFA9A5B5);
                fields.add(field);
            }
        }
        this.textFields.put(screen, fields);
        // The copy is taken after the layouts above, so it holds the moved widgets. Widgets added
        // to the event's list later reach themedWidgets only at the next init.
        this.themedWidgets.put(screen, new ArrayList<>(event.getWidgetList()));
        this.openedAt.put(screen, System.currentTimeMillis());
    }

    /**
     * Sets both flags to false on every AbstractList among the listeners, whatever screen it is.
     */
    private static void prepareLists(Screen screen) {
        for (IGuiEventListener listener : screen.func_231039_at__()) {
            if (listener instanceof AbstractList) {
                AbstractList<?> list = (AbstractList<?>) listener;
                list.func_244605_b(false);
                list.func_244606_c(false);
            }
        }
    }

    /**
     * Splits a centred panel into a list on the left and a button column on the right. With
     * field_230708_k_ 854: panelWidth = min(930, max(310, 824)) = 824, panelX = 15, sideWidth =
     * max(144, min(190, 206)) = 190, listWidth = 620, buttonX = 649.
     */
    private static void applyBrowserLayout(Screen screen, List<Widget> widgets) {
        int panelWidth = Math.min(930, Math.max(310, screen.field_230708_k_ - 30));
        int panelX = (screen.field_230708_k_ - panelWidth) / 2;
        int sideWidth = Math.max(144, Math.min(190, panelWidth / 4));
        int listWidth = Math.max(160, panelWidth - sideWidth - 14);
        int buttonX = panelX + listWidth + 14;
        // World selection starts the list 16 pixels lower than the server list.
        int listTop = screen instanceof WorldSelectionScreen ? 54 : 38;
        int listBottom = screen.field_230709_l_ - 28;
        for (IGuiEventListener listener : screen.func_231039_at__()) {
            if (listener instanceof AbstractList) {
                AbstractList<?> list = (AbstractList<?>) listener;
                // The list is sized to listWidth between listTop and listBottom, then moved to
                // panelX so it fills the left part of the panel.
                list.func_230940_a_(listWidth, screen.field_230709_l_, listTop, listBottom);
                list.func_230959_g_(panelX);
                list.func_244605_b(false);
                list.func_244606_c(false);
            } else if (listener instanceof TextFieldWidget) {
                TextFieldWidget field = (TextFieldWidget) listener;
                // Any text field is placed 4 pixels into the panel at y 31. It is made 8 pixels
                // narrower than the list, with a minimum width of 80.
                field.func_212952_l(panelX + 4);
                field.field_230691_m_ = 31;
                field.func_230991_b_(Math.max(80, listWidth - 8));
            }
        }

        // Buttons are stacked in a column to the right of the list
        int buttonCount = 0;
        for (Widget widget : widgets) {
            if (widget instanceof AbstractButton) buttonCount++;
        }
        // The gap is the list height divided by the button count, clamped to 24..31. With
        // field_230709_l_ 480 the height is 414; 5 buttons give 82, clamped to 31, and 20 buttons
        // give 20, raised to 24. Math.max(1, ...) avoids division by zero when there are no
        // buttons.
        int spacing = Math.max(24, Math.min(31, Math.max(80, listBottom - listTop) / Math.max(1, buttonCount)));
        int y = listTop + 4;
        for (Widget widget : widgets) {
            if (!(widget instanceof AbstractButton)) continue;
            // Only AbstractButton widgets move. They keep list order, each is sideWidth wide and
            // 22 high, and each sits spacing below the previous one.
            widget.field_230690_l_ = buttonX;
            widget.field_230691_m_ = y;
            widget.func_230991_b_(sideWidth);
            widget.setHeight(22);
            y += spacing;
        }
    }

    /**
     * Arranges labelled buttons and sliders in a grid. The button labelled "готово" or "done" is
     * kept apart and placed below the grid at full width.
     */
    private static void applySettingsLayout(Screen screen, List<Widget> widgets) {
        List<Widget> primary = new ArrayList<>();
        Widget done = null;
        for (Widget widget : widgets) {
            boolean vanillaWidget = widget instanceof AbstractButton || widget instanceof AbstractSlider;
            // Other widget types, image buttons and buttons with blank labels are skipped, so they
            // keep their positions and are not counted.
            if (!vanillaWidget || widget instanceof ImageButton || widget.func_230458_i_().getString().trim().isEmpty()) {
                continue;
            }
            String label = widget.func_230458_i_().getString().trim().toLowerCase();
            // If several buttons match, the last one wins. Earlier matches go into neither list,
            // so they are not moved.
            if (label.equals("готово") || label.equals("done")) done = widget;
            else primary.add(widget);
        }
        // With fewer than three grid widgets the method returns before anything is moved, the done
        // button included.
        if (primary.size() < 3) return;

        // Two-column grid, with the "done" button spanning the full width below it
        int width = Math.min(680, Math.max(280, screen.field_230708_k_ - 36));
        int gap = 12;
        int columnWidth = (width - gap) / 2;
        int x = (screen.field_230708_k_ - width) / 2;
        int top = Math.max(44, Math.min(76, screen.field_230709_l_ / 5));
        // Rounds up, so 7 widgets need 4 rows and the last row holds one widget in the left
        // column.
        int rows = (primary.size() + 1) / 2;
        // With field_230709_l_ 480 and top 76, the free height is 366. Divided by 4 rows that is
        // 91, clamped to 30. Dense screens shrink toward 24 but never below it.
        int rowHeight = Math.max(24, Math.min(30, Math.max(24, screen.field_230709_l_ - top - 38) / Math.max(1, rows)));

        // Even indices go to the left column and odd indices to the right, filling row by row in
        // list order.
        for (int i = 0; i < primary.size(); i++) {
            Widget widget = primary.get(i);
            int column = i % 2;
            int row = i / 2;
            widget.field_230690_l_ = x + column * (columnWidth + gap);
            widget.field_230691_m_ = top + row * rowHeight;
            widget.func_230991_b_(columnWidth);
            widget.setHeight(22);
        }
        if (done != null) {
            done.field_230690_l_ = x;
            // The done button sits 3 pixels below the last row but is never placed lower than 28
            // above field_230709_l_. In the example above it lands at min(452, 76 + 120 + 3) =
            // 199.
            done.field_230691_m_ = Math.min(screen.field_230709_l_ - 28, top + rows * rowHeight + 3);
            done.func_230991_b_(width);
            done.setHeight(22);
        }
    }

    /**
     * Rejects screens whose lowercased class name contains any of the listed substrings, and any
     * screen with an AbstractList listener, since the grid only handles buttons and sliders.
     */
    private static boolean shouldApplySettingsLayout(Screen screen) {
        String name = screen.getClass().getName().toLowerCase();
        if (name.contains("control") || name.contains("keybind") || name.contains("shader")
                || name.contains("language") || name.contains("resourcepack") || name.contains("packselection")) {
            return false;
        }
        for (IGuiEventListener listener : screen.func_231039_at__()) {
            if (listener instanceof AbstractList) return false;
        }
        return true;
    }

    /**
     * Picks a wrapper for a widget and returns null for any other type. The blank-label test runs
     * before the ButtonProxy case, so unlabelled buttons get WidgetProxy, which draws the wrapped
     * widget itself, instead of ButtonProxy's text drawing.
     */
    private static Widget replacementFor(Widget widget) {
        if (widget instanceof AbstractSlider) return new SliderProxy((AbstractSlider) widget);
        if (widget instanceof ImageButton || (widget instanceof AbstractButton
                && widget.func_230458_i_().getString().trim().isEmpty())) {
            return new WidgetProxy(widget);
        }
        if (widget instanceof AbstractButton) return new ButtonProxy((AbstractButton) widget);
        return null;
    }

    /**
     * Panels drawn here go down before the widgets of the same frame are drawn, so text field
     * panels appear behind the fields.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onBackground(GuiScreenEvent.BackgroundDrawnEvent event) {
        Screen screen = event.getGui();
        if (!isEligible(screen)) return;
        MatrixStack matrix = event.getMatrixStack();
        ThemeStyle style = ConfigManager.get().inventoryTheme();
        // Glass is only on for container screens, and only when the configured inventory theme is
        // one of the two liquid glass styles.
        boolean glass = screen instanceof ContainerScreen
                && (style == ThemeStyle.LIQUID_GLASS || style == ThemeStyle.CLEAN_LIQUID_GLASS);

        // Screens with a vanilla backdrop skip the themed background but still get beginFrame and
        // the text field panels. On the other path beginFrame runs only after the themed
        // background.
        if (usesVanillaBackdrop(screen)) {
            LiquidGlassRenderer.beginFrame(glass);
            drawTextFieldBackgrounds(matrix, screen);
            return;
        }
        drawThemedBackground(matrix, screen);
        LiquidGlassRenderer.beginFrame(glass);
        drawTextFieldBackgrounds(matrix, screen);
    }

    // Hides labelled vanilla buttons and sliders during the vanilla render pass; they are drawn themed in onDrawPost
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDrawPre(GuiScreenEvent.DrawScreenEvent.Pre event) {
        Screen screen = event.getGui();
        // Restores flags left over from an earlier frame whose Post did not run, before clearing
        // them again. It runs before the eligibility check so a screen that stops being eligible
        // still gets its flags back.
        restoreHidden(screen);
        if (!isEligible(screen)) return;
        List<Widget> hidden = new ArrayList<>();
        // Only widgets whose field_230694_p_ is currently true are cleared and recorded, so
        // restoreHidden never sets a flag that was false before Pre.
        for (Widget widget : themedWidgets.getOrDefault(screen, Collections.emptyList())) {
            if (widget.field_230694_p_ && (widget instanceof AbstractButton || widget instanceof AbstractSlider)
                    && !(widget instanceof ImageButton) && !widget.func_230458_i_().getString().trim().isEmpty()) {
                widget.field_230694_p_ = false;
                hidden.add(widget);
            }
        }
        // An empty list is stored as well, so every Pre is paired with a removal in the next
        // restore.
        this.hiddenThisFrame.put(screen, hidden);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDrawPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        Screen screen = event.getGui();
        // This must come first because drawWidgetThemes skips widgets whose field_230694_p_ is
        // false. Without it, every widget cleared in Pre would go unpainted.
        restoreHidden(screen);
        if (!isEligible(screen)) return;
        MatrixStack matrix = event.getMatrixStack();
        // The main menu overlay goes under the widgets. The open fade is drawn last so it darkens
        // everything, the text field frames included.
        if (screen instanceof MainMenuScreen) drawMainMenuOverlay(matrix, screen);
        drawWidgetThemes(matrix, screen, event.getMouseX(), event.getMouseY());
        if (!usesVanillaBackdrop(screen)) drawScreenFrame(matrix, screen);
        drawTextFieldFrames(matrix, screen);
        drawOpenFade(matrix, screen);
    }

    private void restoreHidden(Screen screen) {
        // remove, not get, so the same list is never restored twice.
        List<Widget> hidden = this.hiddenThisFrame.remove(screen);
        if (hidden == null) return;
        for (Widget widget : hidden) widget.field_230694_p_ = true;
    }

    /**
     * Paints each widget in the init snapshot whose flag is set, skipping image buttons and
     * blank-label buttons. Sliders are tested before buttons.
     */
    private void drawWidgetThemes(MatrixStack matrix, Screen screen, int mouseX, int mouseY) {
        for (Widget widget : themedWidgets.getOrDefault(screen, Collections.emptyList())) {
            if (!widget.field_230694_p_ || widget instanceof ImageButton
                    || widget instanceof AbstractButton && widget.func_230458_i_().getString().trim().isEmpty()) {
                continue;
            }
            if (widget instanceof AbstractSlider) {
                drawSliderTheme(matrix, (AbstractSlider) widget, mouseX, mouseY);
            } else if (widget instanceof AbstractButton) {
                drawButtonTheme(matrix, (AbstractButton) widget, mouseX, mouseY);
            }
        }
    }

    private static void drawButtonTheme(MatrixStack matrix, AbstractButton button, int mouseX, int mouseY) {
        boolean hovered = hovered(button, mouseX, mouseY);
        // On hover in glass mode, the panel widens by 2.5% of func_230998_h_ on each side, with a
        // minimum of 2. A width of 200 grows by 5 and a width of 60 grows by 2.
        int growX = MenuPainter.isLiquidGlassActive() && hovered ? Math.max(2, Math.round(button.func_230998_h_() * 0.025F)) : 0;
        int growY = MenuPainter.isLiquidGlassActive() && hovered ? 1 : 0;
        // fill is only used by the non-glass branch. The glass panel takes its tint from
        // field_230693_o_ and the hover state instead.
        int fill = !button.field_230693_o_ ? 0xB8212430 : hovered ? 0xE63B4052 : 0xCC252A37;
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawPanel(matrix, button.field_230690_l_ - growX, button.field_230691_m_ - growY,
                    button.field_230690_l_ + button.func_230998_h_() + growX,
                    button.field_230691_m_ + button.func_238483_d_() + growY,
                    Math.max(8, button.func_238483_d_() / 2 + growY), hovered,
                    button.field_230693_o_ ? (hovered ? 0xFFFFFFFF : 0xD8EAF4FF) : 0x708896A5);
        } else {
            MenuPainter.drawHalfRoundedRect(matrix, button.field_230690_l_ - 1, button.field_230691_m_ - 1,
                    button.field_230690_l_ + button.func_230998_h_() + 1,
                    button.field_230691_m_ + button.func_238483_d_() + 1, fill);
        }
        Minecraft client = Minecraft.func_71410_x();
        // Key binding entries get centered text and no icon
        boolean controlEntry = button.getClass().getName().toLowerCase().contains("key")
                || (Minecraft.func_71410_x().field_71462_r != null
                && Minecraft.func_71410_x().field_71462_r.getClass().getName().toLowerCase().contains("control"));
        // Text space is the width minus this reservation minus 8. A 200-wide button keeps 163
        // pixels for the label, or 182 as a control entry, and never less than 10.
        int reservedIcon = controlEntry ? 10 : 29;
        String label = MenuPainter.ellipsize(client.field_71466_p, button.func_230458_i_().getString(),
                Math.max(10, button.func_230998_h_() - reservedIcon - 8));
        int textColor = button.field_230693_o_ ? 0xFFF4F1FF : 0xFF7E8290;

        // Checkboxes draw a 10-pixel box 10 pixels in, followed by the label, and then return.
        // They get neither the icon nor the centred or offset text below.
        if (button instanceof CheckboxButton) {
            boolean checked = ((CheckboxButton) button).func_212942_a();
            int boxX = button.field_230690_l_ + 10;
            int boxY = button.field_230691_m_ + (button.func_238483_d_() - 10) / 2;
            AbstractGui.func_238467_a_(matrix, boxX, boxY, boxX + 10, boxY + 10, checked ? MenuPainter.themeColor() : 0xFF4A5062);
            if (checked) client.field_71466_p.func_238405_a_(matrix, "✓", boxX + 1, boxY, 0xFFFFFFFF);
            client.field_71466_p.func_238405_a_(matrix, label, boxX + 15, button.field_230691_m_ + (button.func_238483_d_() - 8) / 2.0F, textColor);
            return;
        }

        // The icon appears only on buttons at least 80 wide that are not control entries, centred
        // on x+13 and the vertical middle.
        if (!controlEntry && button.func_230998_h_() >= 80) {
            drawSemanticIcon(matrix, button.func_230458_i_().getString(), button.field_230690_l_ + 13,
                    button.field_230691_m_ + button.func_238483_d_() / 2, button.field_230693_o_
                    ? (hovered ? 0xFF66E3FF : MenuPainter.themeColor()) : 0xFF666B78);
        }
        // Control entries centre the label in the button; other buttons start it 25 pixels in, to
        // the right of the icon slot.
        client.field_71466_p.func_238405_a_(matrix, label, controlEntry
                ? button.field_230690_l_ + (button.func_230998_h_() - client.field_71466_p.func_78256_a(label)) / 2.0F
                : button.field_230690_l_ + 25.0F, button.field_230691_m_ + (button.func_238483_d_() - 8) / 2.0F, textColor);
    }

    private static void drawSliderTheme(MatrixStack matrix, AbstractSlider slider, int mouseX, int mouseY) {
        boolean hovered = hovered(slider, mouseX, mouseY);
        // outline is only used when glass mode is off.
        int outline = slider.field_230693_o_ ? (hovered ? 0xB955D9FF : 0x754A5062) : 0x554A5062;
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawPanel(matrix, slider.field_230690_l_ - (hovered ? 2 : 0),
                    slider.field_230691_m_ - (hovered ? 1 : 0),
                    slider.field_230690_l_ + slider.func_230998_h_() + (hovered ? 2 : 0),
                    slider.field_230691_m_ + slider.func_238483_d_() + (hovered ? 1 : 0),
                    Math.max(8, slider.func_238483_d_() / 2), hovered,
                    slider.field_230693_o_ ? 0xD8EAF4FF : 0x708896A5);
        } else {
            MenuPainter.drawRoundedRect(matrix, slider.field_230690_l_ - 1, slider.field_230691_m_ - 1,
                    slider.field_230690_l_ + slider.func_230998_h_() + 1,
                    slider.field_230691_m_ + slider.func_238483_d_() + 1, 9, outline);
            MenuPainter.drawRoundedRect(matrix, slider.field_230690_l_, slider.field_230691_m_,
                    slider.field_230690_l_ + slider.func_230998_h_(),
                    slider.field_230691_m_ + slider.func_238483_d_(), 8,
                    !slider.field_230693_o_ ? 0xB8212430 : hovered ? 0xE63B4052 : 0xE02A2E3B);
        }

        // The track runs 11 pixels inside each edge, 5 pixels above the bottom. The knob sits at
        // left + round((right - left) × value). A width of 150 gives a range of 128, so a value of
        // 0.25 puts the knob 32 pixels right of left.
        int left = slider.field_230690_l_ + 11;
        int right = slider.field_230690_l_ + slider.func_230998_h_() - 11;
        int trackY = slider.field_230691_m_ + slider.func_238483_d_() - 5;
        MenuPainter.drawRoundedRect(matrix, left, trackY - 1, right, trackY + 2, 2, 0xFF4A5062);
        int knob = left + (int) Math.round((right - left) * sliderValue(slider));
        MenuPainter.drawRoundedRect(matrix, left, trackY - 1, knob, trackY + 2, 2, MenuPainter.themeColor());
        MenuPainter.drawRoundedRect(matrix, knob - 3, trackY - 3, knob + 4, trackY + 5, 3,
                slider.field_230693_o_ ? 0xFFF5F7FA : 0xFF777B87);
        Minecraft client = Minecraft.func_71410_x();
        // The label may use the width minus 14 and is centred near the slider's top, above the
        // track.
        String label = MenuPainter.ellipsize(client.field_71466_p, slider.func_230458_i_().getString(), slider.func_230998_h_() - 14);
        client.field_71466_p.func_238405_a_(matrix, label,
                slider.field_230690_l_ + (slider.func_230998_h_() - client.field_71466_p.func_78256_a(label)) / 2.0F,
                slider.field_230691_m_ + 3, slider.field_230693_o_ ? 0xFFF4F1FF : 0xFF7E8290);
    }

    /**
     * Draws a one-pixel border just outside the widget as four strips: top, bottom, left and
     * right. The colour depends on whether the mouse is over the widget.
     */
    private static void drawIconTheme(MatrixStack matrix, Widget widget, int mouseX, int mouseY) {
        int border = hovered(widget, mouseX, mouseY) ? 0xFF55D9FF : 0xFF7C3FC0;
        AbstractGui.func_238467_a_(matrix, widget.field_230690_l_ - 1, widget.field_230691_m_ - 1,
                widget.field_230690_l_ + widget.func_230998_h_() + 1, widget.field_230691_m_, border);
        AbstractGui.func_238467_a_(matrix, widget.field_230690_l_ - 1, widget.field_230691_m_ + widget.func_238483_d_(),
                widget.field_230690_l_ + widget.func_230998_h_() + 1, widget.field_230691_m_ + widget.func_238483_d_() + 1, border);
        AbstractGui.func_238467_a_(matrix, widget.field_230690_l_ - 1, widget.field_230691_m_,
                widget.field_230690_l_, widget.field_230691_m_ + widget.func_238483_d_(), border);
        AbstractGui.func_238467_a_(matrix, widget.field_230690_l_ + widget.func_230998_h_(), widget.field_230691_m_,
                widget.field_230690_l_ + widget.func_230998_h_() + 1, widget.field_230691_m_ + widget.func_238483_d_(), border);
    }

    /**
     * Bounds are half-open. With x 10 and func_230998_h_ 100, mouse x 109 counts as hovered and
     * 110 does not.
     */
    private static boolean hovered(Widget widget, int mouseX, int mouseY) {
        return mouseX >= widget.field_230690_l_ && mouseX < widget.field_230690_l_ + widget.func_230998_h_()
                && mouseY >= widget.field_230691_m_ && mouseY < widget.field_230691_m_ + widget.func_238483_d_();
    }

    /**
     * Reading SliderProxy.valueField initialises SliderProxy and runs findValueField. The result
     * is clamped to 0..1. When no double field was found or access fails, 0.5 is returned and the
     * knob is drawn centred.
     */
    private static double sliderValue(AbstractSlider slider) {
        Field field = SliderProxy.valueField;
        if (field == null) return 0.5D;
        try {
            return Math.max(0.0D, Math.min(1.0D, field.getDouble(slider)));
        } catch (IllegalAccessException ignored) {
            return 0.5D;
        }
    }

    private static void drawThemedBackground(MatrixStack matrix, Screen screen) {
        MenuBackground.renderBackground(matrix, screen.field_230708_k_, screen.field_230709_l_, true);
        // The side tints are 10% of field_230708_k_ wide with a floor of 26, so 854 gives 85.
        int margin = Math.max(26, screen.field_230708_k_ / 10);
        AbstractGui.func_238467_a_(matrix, 0, 0, margin, screen.field_230709_l_, 0x121F83FF);
        AbstractGui.func_238467_a_(matrix, screen.field_230708_k_ - margin, 0, screen.field_230708_k_, screen.field_230709_l_, 0x12B45CFF);
        if (screen instanceof MultiplayerScreen || screen instanceof WorldSelectionScreen) {
            // Uses applyBrowserLayout's formulas for the panel width, the left edge and the side
            // column, so the backdrop sits behind the list it placed.
            int contentWidth = Math.min(930, Math.max(310, screen.field_230708_k_ - 30));
            int left = (screen.field_230708_k_ - contentWidth) / 2;
            int listWidth = contentWidth - Math.max(144, Math.min(190, contentWidth / 4)) - 14;
            if (MenuPainter.isLiquidGlassActive()) {
                MenuPainter.drawPanel(matrix, left - 5, 32, left + listWidth + 5, screen.field_230709_l_ - 22,
                        20, false, 0xD8EAF4FF);
            } else {
                MenuPainter.drawHalfRoundedRect(matrix, left - 5, 32, left + listWidth + 5,
                        screen.field_230709_l_ - 22, 0x48161924);
            }
            Minecraft client = Minecraft.func_71410_x();
            String title = screen instanceof MultiplayerScreen ? "СЕРВЕРЫ" : "ЛОКАЛЬНЫЕ МИРЫ";
            client.field_71466_p.func_238405_a_(matrix, title, left, 12.0F, 0xFFF4F1FF);
            String subtitle = screen instanceof MultiplayerScreen
                    ? "пинг  •  игроки  •  версия" : "режим  •  версия  •  дата";
            // The subtitle is right-aligned to the list's right edge on the same line as the
            // title.
            client.field_71466_p.func_238405_a_(matrix, subtitle, left + listWidth
                    - client.field_71466_p.func_78256_a(subtitle), 12.0F, 0xFFA9A5B5);
        }
        // One-pixel line across the top in the theme colour, drawn on every themed background.
        AbstractGui.func_238467_a_(matrix, 0, 0, screen.field_230708_k_, 1, MenuPainter.themeColor());
    }

    private static void drawMainMenuOverlay(MatrixStack matrix, Screen screen) {
        // Fills the whole screen with a translucent colour. This runs in Post before
        // drawWidgetThemes, so it covers the vanilla menu drawing but not the themed buttons.
        AbstractGui.func_238467_a_(matrix, 0, 0, screen.field_230708_k_, screen.field_230709_l_, 0xD00A0C13);
        int center = screen.field_230708_k_ / 2;
        // The header panel is 264 pixels wide and centred. Its top is at field_230709_l_ / 8, with
        // a floor of 18.
        int top = Math.max(18, screen.field_230709_l_ / 8);
        MenuPainter.drawHalfRoundedRect(matrix, center - 132, top - 8, center + 132, top + 42, 0xE9181A24);
        AbstractGui.func_238467_a_(matrix, center - 112, top + 29, center + 112, top + 31, 0xFFB45CFF);
        Minecraft client = Minecraft.func_71410_x();
        AbstractGui.func_238471_a_(matrix, client.field_71466_p, "HOLY HELPER", center, top + 5, 0xFFF4F1FF);
        AbstractGui.func_238471_a_(matrix, client.field_71466_p, "VISUALS  •  HELPERS  •  ARCADE", center, top + 19, 0xFFA9A5B5);
        AbstractGui.func_238467_a_(matrix, 0, 0, screen.field_230708_k_, 2, 0xFFB45CFF);
        AbstractGui.func_238467_a_(matrix, 0, screen.field_230709_l_ - 2, screen.field_230708_k_, screen.field_230709_l_, 0xFF55D9FF);
    }

    private static void drawScreenFrame(MatrixStack matrix, Screen screen) {
        // In glass mode only the text tag is drawn and the edge lines are skipped. Either way the
        // tag is left off the main menu.
        if (MenuPainter.isLiquidGlassActive()) {
            if (!(screen instanceof MainMenuScreen)) {
                Minecraft.func_71410_x().field_71466_p.func_238405_a_(matrix, "HOLY UI", 7.0F, 6.0F, 0xDDF5F8FF);
            }
            return;
        }
        // Draws one-pixel lines on all four edges.
        AbstractGui.func_238467_a_(matrix, 0, 0, screen.field_230708_k_, 1, MenuPainter.themeColor());
        AbstractGui.func_238467_a_(matrix, 0, screen.field_230709_l_ - 1, screen.field_230708_k_, screen.field_230709_l_, 0xFF55D9FF);
        AbstractGui.func_238467_a_(matrix, 0, 0, 1, screen.field_230709_l_, 0x667C3FC0);
        AbstractGui.func_238467_a_(matrix, screen.field_230708_k_ - 1, 0, screen.field_230708_k_,
                screen.field_230709_l_, 0x6655D9FF);
        if (!(screen instanceof MainMenuScreen)) {
            Minecraft.func_71410_x().field_71466_p.func_238405_a_(matrix, "HOLY UI", 7.0F, 6.0F, MenuPainter.themeColor());
        }
    }

    // Dark overlay that fades out over the first 500 ms after a screen opens
    private void drawOpenFade(MatrixStack matrix, Screen screen) {
        // World selection never gets the fade. Screens without an openedAt entry get none either,
        // such as those that were never initialised while eligible.
        if (screen instanceof WorldSelectionScreen) return;
        Long started = this.openedAt.get(screen);
        if (started == null) return;
        float progress = Math.min(1.0F, (System.currentTimeMillis() - started) / 500.0F);
        if (progress >= 1.0F) return;
        // Smoothstep easing of the 500 ms progress, scaled to alpha 180. At 250 ms the progress is
        // 0.5, the eased value is 0.5, and alpha = (1 - 0.5) × 180 = 90.
        int alpha = Math.max(0, Math.min(180, (int)((1.0F - progress * progress * (3.0F - 2.0F * progress)) * 180.0F)));
        // Alpha is shifted into the top byte and ORed with a fixed RGB colour.
        AbstractGui.func_238467_a_(matrix, 0, 0, screen.field_230708_k_, screen.field_230709_l_, (alpha << 24) | 0x00080A10);
    }

    private static void drawSemanticIcon(MatrixStack matrix, String text, int x, int y, int color) {
        // Passes the full label text on to MenuPainter, which picks the icon.
        MenuPainter.drawIconForLabel(matrix, text, x, y, color);
    }

    private void drawTextFieldBackgrounds(MatrixStack matrix, Screen screen) {
        // Panels extend 3 pixels beyond each field. In glass mode the func_230999_j_ result drives
        // both the highlight argument and the tint.
        for (TextFieldWidget field : this.textFields.getOrDefault(screen, Collections.emptyList())) {
            if (MenuPainter.isLiquidGlassActive()) {
                MenuPainter.drawPanel(matrix, field.field_230690_l_ - 3, field.field_230691_m_ - 3,
                        field.field_230690_l_ + field.func_230998_h_() + 3,
                        field.field_230691_m_ + field.func_238483_d_() + 3, Math.max(8, field.func_238483_d_() / 2),
                        field.func_230999_j_(), field.func_230999_j_() ? 0xFFFFFFFF : 0xC8DCE8F6);
                continue;
            }
            MenuPainter.drawHalfRoundedRect(matrix, field.field_230690_l_ - 3, field.field_230691_m_ - 3,
                    field.field_230690_l_ + field.func_230998_h_() + 3,
                    field.field_230691_m_ + field.func_238483_d_() + 3, 0xEE252A39);
        }
    }

    private void drawTextFieldFrames(MatrixStack matrix, Screen screen) {
        for (TextFieldWidget field : this.textFields.getOrDefault(screen, Collections.emptyList())) {
            // Glass mode draws no frames, since its panels come from drawTextFieldBackgrounds.
            if (MenuPainter.isLiquidGlassActive()) continue;
            // Draws one-pixel lines at the top and bottom edges of the 3-pixel margin. The colour
            // depends on func_230999_j_.
            int color = field.func_230999_j_() ? 0xFFB45CFF : 0xFF4A5062;
            AbstractGui.func_238467_a_(matrix, field.field_230690_l_ - 3, field.field_230691_m_ - 3,
                    field.field_230690_l_ + field.func_230998_h_() + 3, field.field_230691_m_ - 2, color);
            AbstractGui.func_238467_a_(matrix, field.field_230690_l_ - 3, field.field_230691_m_ + field.func_238483_d_() + 2,
                    field.field_230690_l_ + field.func_230998_h_() + 3, field.field_230691_m_ + field.func_238483_d_() + 3, color);
        }
    }

    private static boolean isEligible(Screen screen) {
        // Checks the package prefix of the class name, so AboutScreen and any other class in
        // ru.brivenix. is excluded.
        return screen != null && !screen.getClass().getName().startsWith("ru.brivenix.");
    }

    private static boolean usesVanillaBackdrop(Screen screen) {
        // True for container and chat screens, and for any screen while Minecraft's field_71441_e
        // is non-null.
        return screen instanceof ContainerScreen
                || screen instanceof ChatScreen
                || Minecraft.func_71410_x().field_71441_e != null;
    }

    /**
     * Wrapper that copies the wrapped widget's position, size, flags and message onto itself and
     * forwards input to it.
     */
    private static final class WidgetProxy extends Widget {
        private final Widget widget;

        private WidgetProxy(Widget widget) {
            super(widget.field_230690_l_, widget.field_230691_m_, widget.func_230998_h_(),
                    widget.func_238483_d_(), widget.func_230458_i_());
            this.widget = widget;
            syncFromWidget();
        }

        /**
         * Copies position, size, both flags and the message from the wrapped widget. It is called
         * before each draw, before clicks and before hover tests, so geometry changed on the
         * wrapped widget is picked up.
         */
        private void syncFromWidget() {
            this.field_230690_l_ = widget.field_230690_l_;
            this.field_230691_m_ = widget.field_230691_m_;
            this.func_230991_b_(widget.func_230998_h_());
            this.setHeight(widget.func_238483_d_());
            this.field_230693_o_ = widget.field_230693_o_;
            this.field_230694_p_ = widget.field_230694_p_;
            this.func_238482_a_(widget.func_230458_i_());
        }

        @Override
        public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
            syncFromWidget();
            super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        }

        @Override
        public void func_230431_b_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
            // Draws a border 2 pixels larger than the widget, coloured by the wrapped widget's
            // hover test. The wrapped widget then draws itself on top.
            syncFromWidget();
            MenuPainter.drawHalfRoundedRect(matrix, this.field_230690_l_ - 2, this.field_230691_m_ - 2,
                    this.field_230690_l_ + this.func_230998_h_() + 2,
                    this.field_230691_m_ + this.func_238483_d_() + 2,
                    this.func_231047_b_(mouseX, mouseY) ? 0xFFB45CFF : 0xFF454B5C);
            widget.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        }

        /**
         * Clicks and hover tests sync first. Release, drag, key and focus calls are forwarded
         * without syncing, and the wrapped widget's answer is returned.
         */
        @Override public boolean func_231044_a_(double x, double y, int button) { syncFromWidget(); return widget.func_231044_a_(x, y, button); }
        @Override public boolean func_231048_c_(double x, double y, int button) { return widget.func_231048_c_(x, y, button); }
        @Override public boolean func_231045_a_(double x, double y, int button, double dx, double dy) { return widget.func_231045_a_(x, y, button, dx, dy); }
        @Override public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) { return widget.func_231046_a_(keyCode, scanCode, modifiers); }
        @Override public boolean func_231049_c__(boolean focused) { return widget.func_231049_c__(focused); }
        @Override public boolean func_231047_b_(double x, double y) { syncFromWidget(); return widget.func_231047_b_(x, y); }
        @Override public void func_230443_a_(MatrixStack stack, int x, int y) { widget.func_230443_a_(stack, x, y); }
    }

    /**
     * AbstractButton wrapper that draws its own themed face and press behaviour, taking state from
     * the wrapped button.
     */
    private static final class ButtonProxy extends AbstractButton {
        private final AbstractButton button;

        private ButtonProxy(AbstractButton button) {
            super(button.field_230690_l_, button.field_230691_m_, button.func_230998_h_(),
                    button.func_238483_d_(), button.func_230458_i_());
            this.button = button;
            syncFromButton();
        }

        /**
         * Same copy as WidgetProxy.syncFromWidget. It runs before drawing, pressing, clicking and
         * key handling.
         */
        private void syncFromButton() {
            this.field_230690_l_ = button.field_230690_l_;
            this.field_230691_m_ = button.field_230691_m_;
            this.func_230991_b_(button.func_230998_h_());
            this.setHeight(button.func_238483_d_());
            this.field_230693_o_ = button.field_230693_o_;
            this.field_230694_p_ = button.field_230694_p_;
            this.func_238482_a_(button.func_230458_i_());
        }

        @Override
        public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
            syncFromButton();
            super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        }

        @Override
        public void func_230431_b_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
            syncFromButton();
            boolean hovered = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.func_230998_h_()
                    && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.func_238483_d_();
            int fill = !this.field_230693_o_ ? 0xC3212430 : hovered ? 0xF13A3150 : 0xEB292D3B;
            // A dark shadow offset 2 pixels right and down is drawn first, then the face over it.
            MenuPainter.drawHalfRoundedRect(matrix, this.field_230690_l_ + 2, this.field_230691_m_ + 2,
                    this.field_230690_l_ + this.func_230998_h_() + 2,
                    this.field_230691_m_ + this.func_238483_d_() + 2, 0x65000000);
            MenuPainter.drawHalfRoundedRect(matrix, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.func_230998_h_(), this.field_230691_m_ + this.func_238483_d_(), fill);
            // A 2-pixel accent bar near the left edge. Its colour depends on the enabled state and
            // on hover.
            AbstractGui.func_238467_a_(matrix, this.field_230690_l_ + 3, this.field_230691_m_ + 2,
                    this.field_230690_l_ + 5, this.field_230691_m_ + this.func_238483_d_() - 2,
                    this.field_230693_o_ ? (hovered ? 0xFF55D9FF : 0xFFB45CFF) : 0xFF555A67);
            Minecraft client = Minecraft.func_71410_x();
            String label = MenuPainter.ellipsize(client.field_71466_p, this.func_230458_i_().getString(), Math.max(10, this.func_230998_h_() - 20));
            int textColor = this.field_230693_o_ ? 0xFFF4F1FF : 0xFF7E8290;
            // The checkbox test uses the wrapped button's type, because the proxy itself is never
            // a CheckboxButton.
            if (button instanceof CheckboxButton) {
                boolean checked = ((CheckboxButton) button).func_212942_a();
                int boxX = this.field_230690_l_ + 10;
                int boxY = this.field_230691_m_ + (this.func_238483_d_() - 10) / 2;
                AbstractGui.func_238467_a_(matrix, boxX, boxY, boxX + 10, boxY + 10, checked ? 0xFFB45CFF : 0xFF4A5062);
                if (checked) client.field_71466_p.func_238405_a_(matrix, "✓", boxX + 1, boxY, 0xFFFFFFFF);
                client.field_71466_p.func_238405_a_(matrix, label, boxX + 15, this.field_230691_m_ + (this.func_238483_d_() - 8) / 2.0F, textColor);
            } else {
                client.field_71466_p.func_238405_a_(matrix, label,
                        this.field_230690_l_ + (this.func_230998_h_() - client.field_71466_p.func_78256_a(label)) / 2.0F,
                        this.field_230691_m_ + (this.func_238483_d_() - 8) / 2.0F, textColor);
            }
            // Tooltip drawing is handed to the wrapped button, and only while hovered.
            if (hovered) button.func_230443_a_(matrix, mouseX, mouseY);
        }

        @Override
        public void func_230930_b_() {
            // After the sync both field_230693_o_ values are equal, so the press reaches the
            // wrapped button only when that button's own flag is true.
            syncFromButton();
            if (this.field_230693_o_ && button.field_230693_o_) button.func_230930_b_();
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Syncs before AbstractButton's own click handling, so the hit test uses the wrapped
            // button's current position.
            syncFromButton();
            return super.func_231044_a_(mouseX, mouseY, button);
        }

        @Override
        public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
            syncFromButton();
            return super.func_231046_a_(keyCode, scanCode, modifiers);
        }
    }

    /**
     * Slider wrapper. It draws its own track and knob from the slider's value, read by reflection,
     * and copies its geometry back onto the slider before forwarding input.
     */
    private static final class SliderProxy extends Widget {
        /**
         * Resolved once when the class initialises. It is shared with ScreenThemer.sliderValue,
         * and it stays null if AbstractSlider declares no double field.
         */
        private static final Field valueField = findValueField();
        private final AbstractSlider slider;

        private SliderProxy(AbstractSlider slider) {
            super(slider.field_230690_l_, slider.field_230691_m_, slider.func_230998_h_(),
                    slider.func_238483_d_(), slider.func_230458_i_());
            this.slider = slider;
            syncFromSlider();
        }

        // The slider value is the first double field declared on AbstractSlider
        private static Field findValueField() {
            for (Field field : AbstractSlider.class.getDeclaredFields()) {
                if (field.getType() == double.class) {
                    // setAccessible lets getDouble read the field. Without it both readers would
                    // hit IllegalAccessException and fall back to 0.5.
                    field.setAccessible(true);
                    return field;
                }
            }
            return null;
        }

        private double currentValue() {
            // Same clamp and 0.5 fallback as sliderValue, but it reads the wrapped slider.
            if (valueField == null) return 0.5D;
            try {
                return Math.max(0.0D, Math.min(1.0D, valueField.getDouble(slider)));
            } catch (IllegalAccessException ignored) {
                return 0.5D;
            }
        }

        private void syncFromSlider() {
            this.field_230690_l_ = slider.field_230690_l_;
            this.field_230691_m_ = slider.field_230691_m_;
            this.func_230991_b_(slider.func_230998_h_());
            this.setHeight(slider.func_238483_d_());
            this.field_230693_o_ = slider.field_230693_o_;
            this.field_230694_p_ = slider.field_230694_p_;
            this.func_238482_a_(slider.func_230458_i_());
        }

        /**
         * The reverse of syncFromSlider, except the message, which is not copied. It makes the
         * slider handle input at the proxy's current position and size.
         */
        private void pushToSlider() {
            slider.field_230690_l_ = this.field_230690_l_;
            slider.field_230691_m_ = this.field_230691_m_;
            slider.func_230991_b_(this.func_230998_h_());
            slider.setHeight(this.func_238483_d_());
            slider.field_230693_o_ = this.field_230693_o_;
            slider.field_230694_p_ = this.field_230694_p_;
        }

        @Override
        public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
            syncFromSlider();
            super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        }

        @Override
        public void func_230431_b_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
            syncFromSlider();
            boolean hovered = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.func_230998_h_()
                    && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.func_238483_d_();
            MenuPainter.drawHalfRoundedRect(matrix, this.field_230690_l_, this.field_230691_m_,
                    this.field_230690_l_ + this.func_230998_h_(), this.field_230691_m_ + this.func_238483_d_(),
                    hovered ? 0xF1363A4B : 0xEC292D3B);
            // The track is inset 8 pixels on each side and lies 5 pixels above the bottom. The
            // knob is a 4-pixel-wide block centred on the value position.
            int left = this.field_230690_l_ + 8;
            int right = this.field_230690_l_ + this.func_230998_h_() - 8;
            int trackY = this.field_230691_m_ + this.func_238483_d_() - 5;
            AbstractGui.func_238467_a_(matrix, left, trackY, right, trackY + 2, 0xFF4A5062);
            int knob = left + (int) Math.round((right - left) * currentValue());
            AbstractGui.func_238467_a_(matrix, left, trackY, knob, trackY + 2, 0xFFB45CFF);
            AbstractGui.func_238467_a_(matrix, knob - 2, trackY - 2, knob + 2, trackY + 4, 0xFF55D9FF);
            Minecraft client = Minecraft.func_71410_x();
            String label = MenuPainter.ellipsize(client.field_71466_p, func_230458_i_().getString(), func_230998_h_() - 14);
            client.field_71466_p.func_238405_a_(matrix, label,
                    field_230690_l_ + (func_230998_h_() - client.field_71466_p.func_78256_a(label)) / 2.0F,
                    field_230691_m_ + 3, field_230693_o_ ? 0xFFF4F1FF : 0xFF7E8290);
        }

        @Override
        public boolean func_231044_a_(double mouseX, double mouseY, int button) {
            // Syncs first and then pushes. The slider gets back its own values unless they were
            // changed between these two calls, and then it handles the click.
            syncFromSlider();
            pushToSlider();
            return slider.func_231044_a_(mouseX, mouseY, button);
        }

        @Override
        public boolean func_231048_c_(double mouseX, double mouseY, int button) {
            // Release, drag and key input push without syncing first, so the proxy's last-synced
            // geometry overwrites the slider's.
            pushToSlider();
            return slider.func_231048_c_(mouseX, mouseY, button);
        }

        @Override
        public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            pushToSlider();
            return slider.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
            pushToSlider();
            return slider.func_231046_a_(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean func_231049_c__(boolean focused) {
            return slider.func_231049_c__(focused);
        }

        @Override
        public boolean func_231047_b_(double mouseX, double mouseY) {
            // The hover test pulls the slider's state first and returns the slider's own answer.
            syncFromSlider();
            return slider.func_231047_b_(mouseX, mouseY);
        }

        @Override
        public void func_230443_a_(MatrixStack stack, int mouseX, int mouseY) {
            slider.func_230443_a_(stack, mouseX, mouseY);
        }
    }
}
