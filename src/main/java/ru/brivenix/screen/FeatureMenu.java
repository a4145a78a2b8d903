/*
 * Builds and runs a paged, searchable menu of rows, each row a Card that either toggles a feature
 * or opens a screen whose parent is this menu. The constructor fills the card list once through
 * buildCards, filing each row under whichever section buildSection names at that moment.
 * func_231160_c_ then places the search field, section buttons and page bar, and layoutRows turns
 * the visible cards into FriendRowButton widgets. Search, section and page changes all end in
 * layoutRows, which keeps page inside the page count. Closing goes through requestClose, which
 * copies the panel for MenuAnimator and stores the menu in lastClosed for afterShatter; static
 * helpers keep the movement keys following the keyboard while the menu is open.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.glfw.GLFW;

import ru.brivenix.hud.ClientBootstrap;
import ru.brivenix.hud.Feature;
import ru.brivenix.hud.FeatureRegistry;
import ru.brivenix.hud.TntTimerCard;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

/**
 * The in-game menu: a non-pausing panel over the world, so the HUD stays drawn and the player keeps
 * walking. A search field, a column of sections and a paged grid of rows: on/off features and rows
 * that open a settings screen or a game. Opened screens get this menu as their parent, so Esc in
 * them comes back here. The same instance can be hosted by WorldMenu on its 720 × 400 surface.
 */
public final class FeatureMenu extends ThemedScreen {
    /**
     * Display names indexed by the constants below; the button loop in func_231160_c_ walks this
     * array, so a new section needs both a name here and a matching index constant.
     */
    private static final String[] SECTIONS = {"Избранное", "Функции", "Визуалы", "Эффекты", "HUD", "Чат",
            "BETA", "BETA2", "Развлечения", "Прочее"};
    /**
     * Favorites is not a filing section: no card is built under it, and visibleCards selects by
     * the saved favorite flag instead.
     */
    private static final int FAVORITES = 0;
    private static final int FEATURES = 1;
    private static final int VISUALS = 2;
    private static final int EFFECTS = 3;
    private static final int HUD = 4;
    private static final int CHAT = 5;
    private static final int BETA = 6;
    private static final int BETA2 = 7;
    private static final int GAMES = 8;
    private static final int OTHER = 9;
    /**
     * Row height and gap in pixels; layoutRows steps down by 36 + 6 = 42 per line and also uses
     * ROW_GAP between the two columns.
     */
    private static final int ROW_HEIGHT = 36;
    private static final int ROW_GAP = 6;
    /**
     * Rows narrower than this go into a single column.
     */
    private static final int MIN_COLUMN_WIDTH = 120;

    /**
     * The menu last closed through requestClose. afterShatter shows it again, so the panel that
     * reassembles in the open animation is the one that appears.
     */
    private static FeatureMenu lastClosed;

    /**
     * Every row, built once in the constructor and kept in display order; it is never rebuilt, so
     * the active suppliers are what keep the on/off states current.
     */
    private final List<Card> cards = new ArrayList<>();
    /**
     * The widgets for the page now shown; layoutRows removes exactly these before adding new ones.
     */
    private final List<FriendRowButton> rows = new ArrayList<>();
    /**
     * The section that card() files new rows under while the list is built.
     */
    private int buildSection;
    /**
     * Selection state that survives widget rebuilds in func_231160_c_; page counts from zero.
     */
    private int section = FEATURES;
    private int page;
    /**
     * Set by layoutRows; it starts at 1 so showPage has a bound before the first layout.
     */
    private int pageCount = 1;
    private String query = "";
    private TextFieldWidget searchField;
    private Button previousButton;
    private Button pageButton;
    private Button nextButton;

    /**
     * Cards are built here rather than in func_231160_c_, so rebuilding the widgets does not add
     * duplicate rows.
     */
    public FeatureMenu() {
        super(new StringTextComponent("HolyHelper"));
        buildCards();
    }

    /**
     * A fresh menu for WorldMenu's surface.
     */
    public static Screen worldMenu() {
        return new FeatureMenu();
    }

    /**
     * The menu shown when the open animation ends: the one that was closed, with its section,
     * page and search, or a fresh one.
     */
    public static Screen afterShatter() {
        // The stored menu is handed out once and then cleared, so a later open without a fresh
        // close gets a new menu.
        FeatureMenu menu = lastClosed;
        lastClosed = null;
        return menu != null ? menu : new FeatureMenu();
    }

    /**
     * Screens keep key bindings from following the keyboard, so while no screen, this menu or its
     * hosted panel is open the movement bindings are set from the physical keys. Any other screen,
     * or this menu with its search field focused, releases them instead.
     */
    public static void syncMovementInput(Minecraft minecraft) {
        // Does nothing before the client or its options exist.
        if (minecraft == null || minecraft.field_71474_y == null) {
            return;
        }
        Screen screen = minecraft.field_71462_r;
        // Only a null screen, or a FeatureMenu whose search field is unfocused, keeps movement; an
        // open settings screen with this menu as its parent, for example, releases all seven
        // bindings.
        if (screen != null && (!(screen instanceof FeatureMenu) || !((FeatureMenu) screen).movementAllowed())) {
            clearMovementInput(minecraft);
            return;
        }
        long window = minecraft.func_228018_at_().func_198092_i();
        for (KeyBinding binding : movementBindings(minecraft.field_71474_y)) {
            // Each binding is set from its physical state on every call, so releasing a key is
            // picked up as well as pressing it.
            binding.func_225593_a_(physicallyDown(window, binding));
        }
    }

    /**
     * syncMovementInput calls this when another screen or a focused search field takes over, so no
     * binding stays held after keys stop being passed through.
     */
    public static void clearMovementInput(Minecraft minecraft) {
        if (minecraft == null || minecraft.field_71474_y == null) {
            return;
        }
        for (KeyBinding binding : movementBindings(minecraft.field_71474_y)) {
            binding.func_225593_a_(false);
        }
    }

    /**
     * Built fresh from the options on each call, so it always returns the binding objects the
     * options hold at that moment.
     */
    private static KeyBinding[] movementBindings(GameSettings options) {
        return new KeyBinding[] {options.field_74351_w, options.field_74368_y, options.field_74370_x,
                options.field_74366_z, options.field_74314_A, options.field_228046_af_, options.field_151444_V};
    }

    private static boolean physicallyDown(long window, KeyBinding binding) {
        InputMappings.Input key = binding.getKey();
        int code = key.func_197937_c();
        // A negative code counts as unbound and is never down.
        if (code < 0) {
            return false;
        }
        // Mouse buttons are polled through GLFW and need a real window handle; a handle of 0
        // counts as not pressed.
        if (key.func_197938_b() == InputMappings.Type.MOUSE) {
            return window != 0L && GLFW.glfwGetMouseButton(window, code) == GLFW.GLFW_PRESS;
        }
        // Keyboard keys go through InputMappings; any other input type, such as a scancode
        // binding, reports not pressed.
        return key.func_197938_b() == InputMappings.Type.KEYSYM && InputMappings.func_216506_a(window, code);
    }

    /**
     * Hosted by WorldMenu, the plane closes. Otherwise the panel is copied for the shatter
     * animation before the screen goes away; MenuAnimator plays it only when "beta_menu_animations"
     * is on.
     */
    public void requestClose() {
        // Hosting is checked first, so a hosted menu never copies itself or becomes lastClosed.
        if (WorldMenu.INSTANCE.owns(this)) {
            WorldMenu.INSTANCE.requestClose();
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        // Stops here when this menu is not the open screen, so a second call after closing does
        // nothing.
        if (minecraft.field_71462_r != this) {
            return;
        }
        // The bounds are read once and shared by the copy and the animation, so both cover the
        // same rectangle.
        int left = themedLeft();
        int top = themedTop();
        int right = themedRight();
        int bottom = themedBottom();
        // The mouse is passed far outside, so the copy shows no hover state or tooltip.
        VoronoiRefraction.withScreenCopy(left, top, right, bottom,
                () -> func_230430_a_(new MatrixStack(), -10_000, -10_000, 0.0F));
        // The animation starts only after the copy is taken, and lastClosed is set before the
        // screen is cleared, so afterShatter can find this menu.
        MenuAnimator.INSTANCE.closeMenu(left, top, right, bottom);
        lastClosed = this;
        minecraft.func_147108_a(null);
    }

    /**
     * False while the search field has focus, so typing does not walk.
     */
    public boolean movementAllowed() {
        return searchField == null || !searchField.func_230999_j_();
    }

    /**
     * On the world surface no screen is open, so typed keys also reach the key bindings. This
     * releases them all and drops their queued presses.
     */
    public void suppressWorldSearchInput() {
        KeyBinding.func_74506_a();
    }

    /**
     * The title bar left of the search field, in surface pixels.
     */
    public boolean worldDragHandleContains(double x, double y) {
        // Without a search field the handle ends 32 px inside the right edge; with one, it ends 4
        // px before the field starts. Either way it is 31 px tall from the top.
        int right = searchField == null ? themedRight() - 32 : searchField.field_230690_l_ - 4;
        return x >= themedLeft() && x < right && y >= themedTop() && y < themedTop() + 31;
    }

    /**
     * A half-open rectangle: the left and top edges count as inside, the right and bottom edges do
     * not.
     */
    public boolean worldPanelContains(double x, double y) {
        return x >= themedLeft() && x < themedRight() && y >= themedTop() && y < themedBottom();
    }

    /**
     * Builds all widgets from the current bounds and state; it can run many times on one menu,
     * while the cards themselves are left untouched.
     */
    @Override
    protected void func_231160_c_() {
        int left = themedLeft();
        int right = themedRight();
        int top = themedTop();
        int bottom = themedBottom();
        // The search field ends before the close box (right - 26) with a 6 px gap.
        int searchWidth = Math.max(60, Math.min(170, (right - left) / 3));
        // For a 720 px wide panel, width / 3 is 240, clamped to 170, so the field spans right -
        // 202 to right - 32.
        searchField = new TextFieldWidget(field_230712_o_, right - 32 - searchWidth, top + 6, searchWidth, 20,
                new StringTextComponent("Поиск"));
        searchField.func_146203_f(48);
        // The saved query is put back first, so a rebuild keeps the search text.
        searchField.func_146180_a(query);
        updateSearchHint();
        // Set after the text, so restoring the query does not reset the page.
        searchField.func_212954_a(text -> {
            query = text;
            page = 0;
            updateSearchHint();
            layoutRows();
        });
        func_230481_d_(searchField);

        // The section buttons share the height below the title bar; 10 sections at full size get
        // 24 px each.
        int sideWidth = sideWidth();
        int sideTop = top + 40;
        // Worked example: a 400 px tall panel gives (400 - 8 - 40) / 10 = 35, clamped to 24, with
        // 20 px buttons; a 200 px panel gives 15, with buttons max(12, 11) = 12 px high.
        int step = Math.max(14, Math.min(24, (bottom - 8 - sideTop) / SECTIONS.length));
        int buttonHeight = Math.max(12, Math.min(20, step - 4));
        for (int index = 0; index < SECTIONS.length; index++) {
            // Copied for each button, so every click selects its own index.
            final int target = index;
            // The button of the current section is drawn accented.
            func_230480_a_(new ActionButton(left + 12, sideTop + index * step, sideWidth, buttonHeight,
                    new StringTextComponent(SECTIONS[index]), button -> selectSection(target))
                    .accented(index == section));
        }

        int contentLeft = contentLeft();
        int contentWidth = right - 12 - contentLeft;
        // Three buttons with two 6 px gaps share the content width; for 574 px, navWidth is (574 -
        // 12) / 3 = 187 and the last button gets 574 - 386 = 188.
        int navWidth = (contentWidth - 12) / 3;
        // The bar sits 28 px above the bottom, below the row area, which layoutRows ends 34 px
        // above it.
        int navY = bottom - 28;
        previousButton = func_230480_a_(new ActionButton(contentLeft, navY, navWidth, 20,
                new StringTextComponent("←"), button -> showPage(page - 1)));
        pageButton = func_230480_a_(new ActionButton(contentLeft + navWidth + 6, navY, navWidth, 20,
                new StringTextComponent("1/1"), button -> {
                }));
        // The middle button only shows the page counter; its action is empty, and it is switched
        // off through the same flag layoutRows sets on the arrows.
        pageButton.field_230693_o_ = false;
        // The last button takes the leftover width, so the bar ends at the content edge.
        nextButton = func_230480_a_(new ActionButton(contentLeft + (navWidth + 6) * 2, navY,
                contentWidth - (navWidth + 6) * 2, 20, new StringTextComponent("→"), button -> showPage(page + 1)));
        // rows is emptied so layoutRows does not try to remove widgets from an earlier build.
        rows.clear();
        layoutRows();
    }

    private int sideWidth() {
        // A quarter of the panel width, kept between 72 and 112 px; a 720 px panel gets 112.
        return Math.min(112, Math.max(72, (themedRight() - themedLeft()) / 4));
    }

    private int contentLeft() {
        // A 12 px margin, the section column and a 10 px gap; a 720 px panel gives left + 134.
        return themedLeft() + 12 + sideWidth() + 10;
    }

    /**
     * Replaces only the rows, so the search field keeps its focus while typing.
     */
    private void layoutRows() {
        // Only the widgets tracked in rows are removed; the search field, section buttons and page
        // bar stay where they are.
        for (FriendRowButton row : rows) {
            field_230710_m_.remove(row);
            field_230705_e_.remove(row);
        }
        rows.clear();
        List<Card> shown = visibleCards();
        int contentLeft = contentLeft();
        int contentWidth = themedRight() - 12 - contentLeft;
        int contentTop = themedTop() + 40;
        int contentBottom = themedBottom() - 34;
        // Two columns need at least 2 × 120 + 6 = 246 px; a 574 px content width gets two columns
        // of (574 - 6) / 2 = 284 px.
        int columns = contentWidth >= MIN_COLUMN_WIDTH * 2 + ROW_GAP ? 2 : 1;
        int columnWidth = (contentWidth - ROW_GAP * (columns - 1)) / columns;
        // Adding one gap before dividing leaves no gap after the last line: a 326 px tall area
        // holds (326 + 6) / 42 = 7 lines, so 14 rows per page in two columns.
        int lines = Math.max(1, (contentBottom - contentTop + ROW_GAP) / (ROW_HEIGHT + ROW_GAP));
        int perPage = lines * columns;
        // Ceiling division with at least one page, so an empty list still shows 1/1.
        pageCount = Math.max(1, (shown.size() + perPage - 1) / perPage);
        // Worked example: 30 cards at 14 per page give (30 + 13) / 14 = 3 pages; if a search then
        // leaves 5 cards, page 2 is clamped back to 0.
        page = Math.max(0, Math.min(page, pageCount - 1));
        int first = page * perPage;
        // Stops at the end of the page or of the list, so the last page may be only partly filled.
        for (int slot = 0; slot < perPage && first + slot < shown.size(); slot++) {
            Card card = shown.get(first + slot);
            // Rows fill left to right, then top to bottom.
            int x = contentLeft + (slot % columns) * (columnWidth + ROW_GAP);
            int y = contentTop + (slot / columns) * (ROW_HEIGHT + ROW_GAP);
            // The row gets suppliers, not fixed values, for its favorite flag and the card's
            // active state; the star calls toggleFavorite and a click runs the card's action.
            rows.add(func_230480_a_(new FriendRowButton(x, y, columnWidth, ROW_HEIGHT, card.title, card.description,
                    card.active, card.hasSubmenu, card.highlighted,
                    () -> ConfigManager.get().favoriteFeature(card.id), () -> toggleFavorite(card.id),
                    button -> card.action.run())));
        }
        // Skipped until func_231160_c_ has created the page bar.
        if (previousButton != null) {
            // The arrows are switched off on the first and last page, and the counter shows pages
            // counted from one.
            previousButton.field_230693_o_ = page > 0;
            nextButton.field_230693_o_ = page + 1 < pageCount;
            pageButton.func_238482_a_(new StringTextComponent((page + 1) + "/" + pageCount));
        }
    }

    /**
     * A search looks through every section, matching the title or the description.
     */
    private List<Card> visibleCards() {
        List<Card> shown = new ArrayList<>();
        // Surrounding spaces are ignored, and Locale.ROOT lowercasing keeps matching the same
        // whatever the system locale; a query of only spaces counts as empty and falls back to the
        // section or favorites.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        ClientSettings settings = ConfigManager.get();
        for (Card card : cards) {
            boolean visible;
            // A query overrides both the section and the favorites filter.
            if (!needle.isEmpty()) {
                visible = card.title.toLowerCase(Locale.ROOT).contains(needle)
                        || card.description.toLowerCase(Locale.ROOT).contains(needle);
            } else if (section == FAVORITES) {
                // Favorites are looked up by card id, so a row shows there whatever section it was
                // filed under.
                visible = settings.favoriteFeature(card.id);
            } else {
                visible = card.section == section;
            }
            if (visible) {
                shown.add(card);
            }
        }
        return shown;
    }

    /**
     * Switching section clears the search, so an old query cannot hide the new section's rows.
     */
    private void selectSection(int target) {
        section = target;
        page = 0;
        query = "";
        // Rebuilt in place, so the section buttons show the new selection.
        func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_);
    }

    private void showPage(int target) {
        // Targets out of range, or equal to the current page, are ignored, so the arrows and the
        // wheel cannot go past either end and cause no needless relayout.
        if (target < 0 || target >= pageCount || target == page) {
            return;
        }
        page = target;
        layoutRows();
    }

    private void toggleFavorite(String id) {
        // The favorite flag is flipped and saved at once.
        ConfigManager.get().toggleFavoriteFeature(id);
        ConfigManager.save();
        // Only the favorites list without a query depends on the flag, so only there is the list
        // laid out again; an unstarred row leaves it straight away.
        if (section == FAVORITES && query.trim().isEmpty()) {
            layoutRows();
        }
    }

    private void updateSearchHint() {
        // The hint text is cleared as soon as a query exists.
        searchField.func_195612_c(query.isEmpty() ? "Поиск…" : "");
    }

    private void open(Screen screen) {
        // The opened screen replaces this one as the open screen; the cards pass this menu as its
        // parent.
        field_230706_i_.func_147108_a(screen);
    }

    /**
     * Adds one row under the section being built. TntTimerCard finds this method by its exact
     * signature. A row with a submenu shows "НАСТРОЙКИ"; the others show their on/off state.
     */
    private void card(String id, String title, String description, BooleanSupplier active, boolean hasSubmenu,
            boolean highlighted, Runnable action) {
        // A null description becomes empty, so search can always call contains on it; active is
        // stored as given and may be null.
        cards.add(new Card(buildSection, id, title, description == null ? "" : description, active, hasSubmenu,
                highlighted, action));
    }

    private void screenCard(String id, String title, String description, BooleanSupplier active,
            Supplier<Screen> screen) {
        // Every screen row is a submenu row; the supplier is called on each click, so each open
        // builds a new screen.
        card(id, title, description, active, true, false, () -> open(screen.get()));
    }

    private void screenCard(String id, String title, String description, Supplier<Screen> screen) {
        // Rows without an on/off state pass a null active supplier.
        screenCard(id, title, description, null, screen);
    }

    /**
     * For screens whose page enums keep their titles private, the row takes the title of the
     * screen it opens.
     */
    private void titledScreenCard(String id, String description, Supplier<Screen> screen) {
        // The screen is built once here only to read its title; clicks build new ones through the
        // same supplier.
        screenCard(id, screen.get().func_231171_q_().getString(), description, screen);
    }

    private void buildCards() {
        // buildSection must be set before each group, because card() reads it for every row it
        // adds; the order of calls here is the order in which rows appear.
        buildSection = FEATURES;
        for (FeatureRegistry.FeatureEntry entry : FeatureRegistry.bindable()) {
            String id = entry.id();
            // HUD elements are switched in their own screens, listed under HUD.
            if (id.startsWith("hud_")) {
                continue;
            }
            // The active supplier and the toggle call ConfigManager.get() each time instead of
            // holding a settings object, and each toggle is saved at once.
            card(id, entry.label(), entry.description(), () -> FeatureRegistry.isEnabled(id, ConfigManager.get()),
                    false, false, () -> {
                        FeatureRegistry.toggle(id, ConfigManager.get());
                        ConfigManager.save();
                    });
        }
        // Called while buildSection is FEATURES, so any rows TntTimerCard adds land in that
        // section.
        TntTimerCard.add(this);

        buildSection = VISUALS;
        for (VisualSettingsScreen.VisualStyle style : VisualSettingsScreen.VisualStyle.values()) {
            // Ids come from the lowercased enum names, and favorites are stored under these ids.
            titledScreenCard("screen.visual." + style.name().toLowerCase(Locale.ROOT), "Визуальные настройки",
                    () -> new VisualSettingsScreen(this, style));
        }
        for (VisualSettingsTabScreen.SettingsTab tab : VisualSettingsTabScreen.SettingsTab.values()) {
            titledScreenCard("screen.tab." + tab.name().toLowerCase(Locale.ROOT), "Общие визуальные настройки",
                    () -> new VisualSettingsTabScreen(this, tab));
        }
        screenCard("screen.hitboxes", "Хитбоксы игроков", "Контуры, заливка и цвета хитбоксов.",
                () -> new HitboxScreen(this));
        screenCard("screen.item_esp", "Item ESP", "Подсветка выброшенных предметов и их фильтр.",
                () -> new ItemEspScreen(this));
        screenCard("screen.player_models", "3D-модели игроков", "Модели вместо скинов игроков.",
                () -> new PlayerModelsScreen(this));
        screenCard("screen.hand_position", "Положение рук", "Масштаб и положение рук от первого лица.",
                () -> new HandPositionScreen(this));
        screenCard("screen.blur", "Настройки блюра", "Размытие фона за интерфейсами.",
                () -> new BlurSettingsScreen(this));
        screenCard("screen.physics", "Движение и физика", "Физика предметов, автоспринт, большие головы.",
                () -> new PhysicsScreen(this));

        buildSection = EFFECTS;
        for (EffectsSettingsScreen.EffectsPage effectsPage : EffectsSettingsScreen.EffectsPage.values()) {
            titledScreenCard("screen.effects." + effectsPage.name().toLowerCase(Locale.ROOT), "Визуальные эффекты",
                    () -> new EffectsSettingsScreen(this, effectsPage));
        }
        for (VisualSettingsScreen2.EffectType type : VisualSettingsScreen2.EffectType.values()) {
            titledScreenCard("screen.visual2." + type.name().toLowerCase(Locale.ROOT), "Новые визуалы",
                    () -> new VisualSettingsScreen2(this, type));
        }
        screenCard("screen.ambient", "Частицы", "Окружающие частицы и экранные эффекты.",
                () -> new AmbientScreen(this));

        buildSection = HUD;
        screenCard("screen.hud_settings", "Настройки HUD", "Сторона, название и масштаб HUD клиента.",
                () -> new HudSettingsScreen(this));
        screenCard("screen.hud_style", "Оформление HUD", "Панели, прозрачность и цвета HUD.",
                () -> new HudSettingsScreen2(this));
        for (HudElement element : HudElement.values()) {
            // The active state uses the hud_ feature id skipped above, while the row id stays
            // screen.hud.*, so the favorite flag and the on/off state use different keys.
            String id = "hud_" + element.id();
            screenCard("screen.hud." + element.id(), element.label(), "Элемент HUD: вкл/выкл, масштаб и позиция.",
                    () -> FeatureRegistry.isEnabled(id, ConfigManager.get()), () -> new HudModuleScreen(this, element));
        }
        screenCard("screen.hud_player", "Модули персонажа", "Рендер игрока и счётчик пузырьков XP.",
                () -> new HudScreen(this));
        screenCard("screen.minimap", "Миникарта", "Размер, дальность и цвета миникарты.",
                () -> new MinimapSettingsScreen(this));
        screenCard("screen.notifications", "Уведомления", "Длительность и цвет уведомлений HolyHelper.",
                () -> new NotificationsScreen(this));
        screenCard("screen.durability", "Помощники прочности", "Предупреждение о низкой прочности.",
                () -> new DurabilityWarningScreen(this));
        screenCard("screen.friend_markers", "Метки друзей", "Стрелки к друзьям рядом.",
                () -> new FriendMarkersScreen(this));
        screenCard("screen.markers", "Список меток", "Метки координат: добавить, изменить, удалить.",
                () -> new MarkerListScreen(this));

        buildSection = CHAT;
        screenCard("screen.chat_cleaner", "Чистка чата", "Скрывает лишние сообщения и свои фразы.",
                () -> new ChatCleanerScreen(this, 0));
        screenCard("screen.chat_guard", "Защита чата", "Защита от флуда, капса и повторов.",
                () -> new ChatGuardScreen(this));
        screenCard("screen.chat_history", "История чата", "Просмотр, сохранение и очистка истории.",
                () -> new ChatHistoryScreen(this));
        screenCard("screen.auction_alert", "Уведомление аукциона", "Звук и уведомление о продаже на аукционе.",
                () -> new AuctionAlertScreen(this));
        screenCard("screen.binds", "Бинды чата", "Сообщения и команды по клавише.",
                () -> new BindsScreen(this, 0));

        buildSection = BETA;
        for (FeatureSettingsScreen.Feature feature : FeatureSettingsScreen.Feature.values()) {
            screenCard("beta." + feature.name().toLowerCase(Locale.ROOT), feature.title, "Настройки BETA-функции",
                    () -> new FeatureSettingsScreen(this, feature));
        }
        for (BetaSettingsScreen.Mode mode : BetaSettingsScreen.Mode.values()) {
            screenCard("beta_mode." + mode.name().toLowerCase(Locale.ROOT), mode.label, "Настройки BETA-функции",
                    () -> new BetaSettingsScreen(this, mode));
        }

        buildSection = BETA2;
        for (Feature feature : Feature.values()) {
            // These rows read their state from the expansion settings rather than from
            // FeatureRegistry.
            screenCard(feature.key(), feature.label(), feature.description(),
                    () -> ConfigManager.get().expansion().enabled(feature.key()), () -> new SettingsScreen(this, feature));
        }

        buildSection = GAMES;
        screenCard("game.snake", "Holy Snake", "Мини-игра", () -> new SnakeScreen(this));
        screenCard("game.metro_surf", "Metro Surf", "Мини-игра", () -> new MetroSurfScreen(this));
        screenCard("game.neon_runner", "Neon Runner", "Мини-игра", () -> new NeonRunnerScreen(this));
        screenCard("game.minicraft", "MiniCraft 2D", "Мини-игра", () -> new MiniCraftScreen(this));
        for (ArcadeScreen.GameType type : ArcadeScreen.GameType.values()) {
            screenCard("game." + type.id(), type.label(), "Мини-игра", () -> new ArcadeScreen(this, type));
        }

        buildSection = OTHER;
        screenCard("screen.feature_binds", "Бинды функций", "Клавиши, которые включают и выключают функции.",
                () -> new FeatureBindsScreen(this));
        screenCard("screen.profiles", "Профили настроек", "Сохранение, загрузка, импорт и сброс настроек.",
                () -> new ProfilesScreen(this));
        screenCard("screen.account", "Аккаунт HolyHelper", "Вход в аккаунт на сайте.",
                () -> new AccountScreen(this));
        // This row's screen is built without a parent.
        screenCard("screen.browser_fps", "FPS браузера", "Доля кадров игры, которую берёт встроенный браузер.",
                () -> new com.oblatia.mod.render.gui.FpsSliderScreen());
    }

    /**
     * Forwards to the search field created in func_231160_c_, so it relies on the widgets being
     * built already.
     */
    @Override
    public void func_231023_e_() {
        searchField.func_146178_a();
    }

    /**
     * The menu key closes the menu here as well: while a screen is open the game counts no presses
     * of key bindings.
     */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Returns before super, so the key goes no further.
        if (ClientBootstrap.OPEN_MENU.func_197976_a(keyCode, scanCode)) {
            requestClose();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * One wheel notch turns one page.
     */
    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // A zero delta is not consumed; any positive delta goes back one page and any negative one
        // goes forward, whatever its size.
        if (delta == 0.0D) {
            return false;
        }
        // At either end showPage does nothing, yet the scroll is still reported as handled.
        showPage(page + (delta > 0.0D ? -1 : 1));
        return true;
    }

    /**
     * Draws in layers: background, optional grip dots, the title, the buttons through super, then
     * the search field, an empty-list hint and at most one tooltip on top.
     */
    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        int left = themedLeft();
        int top = themedTop();
        if (WorldMenu.INSTANCE.owns(this)) {
            // Grip dots on the title bar, which is the drag handle on the surface.
            for (int dot = 0; dot < 3; dot++) {
                // Two columns of three 2 × 2 px dots, 4 px apart, between left + 8 and left + 14,
                // which is why the title starts at left + 18.
                AbstractGui.func_238467_a_(stack, left + 8, top + 10 + dot * 4, left + 10, top + 12 + dot * 4, 0x99FFFFFF);
                AbstractGui.func_238467_a_(stack, left + 12, top + 10 + dot * 4, left + 14, top + 12 + dot * 4, 0x99FFFFFF);
            }
        }
        field_230712_o_.func_238405_a_(stack, field_230704_d_.getString(), left + 18, top + 12, 0xFFF4F1FF);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        // The search field is a child, not a button, so it is drawn here.
        searchField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        // The hint names the cause, which is no search match, no favorites yet or an empty
        // section, and is centred in the content area.
        if (rows.isEmpty()) {
            String hint = !query.trim().isEmpty() ? "Ничего не найдено"
                    : section == FAVORITES ? "Отметьте функции звёздочкой ☆" : "Здесь пока пусто";
            int contentLeft = contentLeft();
            func_238471_a_(stack, field_230712_o_, hint, (contentLeft + themedRight() - 12) / 2,
                    (themedTop() + themedBottom()) / 2 - 4, 0xFFA9A5B5);
        }
        for (FriendRowButton row : rows) {
            // Only the first hovered row that has a description gets a tooltip.
            if (row.contains(mouseX, mouseY) && !row.description().isEmpty()) {
                func_238652_a_(stack, new StringTextComponent(row.description()), mouseX, mouseY);
                break;
            }
        }
    }

    /**
     * Sent through requestClose, so this close path also copies the panel and starts the
     * animation, or closes the plane when the menu is hosted.
     */
    @Override
    public void func_231175_as__() {
        requestClose();
    }

    /**
     * Holds one row's fixed data; its live state comes from the active supplier, which screenCard
     * may leave null.
     */
    private static final class Card {
        private final int section;
        private final String id;
        private final String title;
        private final String description;
        private final BooleanSupplier active;
        private final boolean hasSubmenu;
        private final boolean highlighted;
        private final Runnable action;

        private Card(int section, String id, String title, String description, BooleanSupplier active,
                boolean hasSubmenu, boolean highlighted, Runnable action) {
            this.section = section;
            this.id = id;
            this.title = title;
            this.description = description;
            this.active = active;
            this.hasSubmenu = hasSubmenu;
            this.highlighted = highlighted;
            this.action = action;
        }
    }
}
