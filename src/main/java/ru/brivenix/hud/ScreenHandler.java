/*
 * Adds client-side GUI extras through Forge event handlers on one shared instance. Each screen
 * init clears all per-screen state, then, by screen type, adds slot-highlight buttons to the
 * inventory, toggle buttons and Tab suggestions to chat, or a max-price field and mode button to
 * auction containers. Background draw events fill 16×16 squares over marked inventory slots or
 * over auction items priced within the limit, with parsed prices cached per slot index. Outgoing
 * chat is rewritten by correction, alias translation and normalization as the settings allow.
 * Settings come from ConfigManager.get() and are saved after every change.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.chat.CommandAliases;
import ru.brivenix.chat.CommandCorrector;
import ru.brivenix.chat.CommandMatcher;
import ru.brivenix.chat.CommandNormalizer;
import ru.brivenix.chat.CompactNumber;
import ru.brivenix.chat.Price;
import ru.brivenix.chat.SearchCommandNormalizer;
import ru.brivenix.chat.SuggestionEngine;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.CountMode;

public final class ScreenHandler {
    public static final ScreenHandler INSTANCE = new ScreenHandler();
    private static final int MAX_PANEL_WIDTH = 120;
    private static final int FIELD_WIDTH = 140;
    private static final int BUTTON_WIDTH = 174;
    private static final int MARGIN = 8;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * ARGB fill shared by inventory and auction slot highlights; the high byte B5 makes it partly
     * transparent.
     */
    private static final int HIGHLIGHT_COLOR = 0xB52FD34F;
    private Button inventoryToggleButton;
    private Button clearSlotsButton;
    /**
     * True while clicks on inventory slots toggle their highlight instead of reaching the game.
     */
    private boolean selectingSlots;
    private TextFieldWidget priceField;
    /**
     * The auction screen that owns priceField; draw and tick handlers compare against it by
     * identity.
     */
    private ContainerScreen<?> auctionScreen;
    private ChatScreen chatScreen;
    private Button russianCommandsButton;
    private Button commandCorrectionButton;
    private TextFieldWidget chatField;
    /**
     * Current suggestion list; replaced, never mutated, so the shared empty list is safe to hold.
     */
    private List<String> suggestions = Collections.emptyList();
    /**
     * Chat text the current suggestions were computed for; updateSuggestions recomputes only when
     * the text differs.
     */
    private String lastInput = "";
    /**
     * The suggestion last written into the chat field by Tab, so that text alone does not reset
     * the list.
     */
    private String selectedSuggestion;
    /**
     * Index into suggestions that Up, Down and Tab move; -1 while nothing is chosen.
     */
    private int suggestionIndex = -1;
    private boolean suggestionsCycling;
    /**
     * Set while onChatEdited writes normalized text back, so the nested edit callback skips
     * normalizing again.
     */
    private boolean applyingNormalization;
    /**
     * The chat field's own responder and suggestion formatter, read by reflection; onChatEdited
     * and formatSuggestion call them before or instead of their own logic.
     */
    private Consumer<String> chatFieldResponder;
    private java.util.function.BiFunction<String, Integer, IReorderingProcessor> suggestionFormatter;
    /**
     * Parsed auction prices keyed by container slot index; cleared on every screen init, so
     * entries never outlive one screen.
     */
    private final Map<Integer, CachedPrice> priceCache = new HashMap<>();
    /**
     * Top-left of the price field, remembered so onDrawScreen can put the limit label under the
     * mode button.
     */
    private int priceX;
    private int priceY;

    private ScreenHandler() {
    }

    @SubscribeEvent
    public void onScreenInit(GuiScreenEvent.InitGuiEvent.Post event) {
        // All per-screen fields are cleared before branching, so a screen of another type never
        // sees buttons, fields or a price cache from the previous screen.
        Screen gui = event.getGui();
        priceField = null;
        auctionScreen = null;
        priceCache.clear();
        inventoryToggleButton = null;
        clearSlotsButton = null;
        selectingSlots = false;
        chatScreen = null;
        russianCommandsButton = null;
        commandCorrectionButton = null;
        chatField = null;
        suggestions = Collections.emptyList();
        lastInput = "";
        selectedSuggestion = null;
        suggestionIndex = -1;
        suggestionsCycling = false;
        applyingNormalization = false;
        chatFieldResponder = null;
        suggestionFormatter = null;

        if (gui instanceof InventoryScreen) {
            initInventoryButtons(event, (InventoryScreen) gui);
        } else if (gui instanceof ChatScreen) {
            initChatButtons(event, (ChatScreen) gui);
        } else if (gui instanceof ContainerScreen && AuctionHelper.isAuctionScreen(gui)) {
            initAuctionPriceField(event, (ContainerScreen<?>) gui);
        }
    }

    private void initChatButtons(GuiScreenEvent.InitGuiEvent.Post event, ChatScreen screen) {
        ClientSettings settings = ConfigManager.get();
        // The buttons sit at the right edge, 4 px in, but never left of x = 4 when field_230708_k_
        // is small.
        int x = Math.max(4, screen.field_230708_k_ - BUTTON_WIDTH - 4);

        russianCommandsButton = new Button(x, Math.max(4, screen.field_230709_l_ - 60), BUTTON_WIDTH, 18,
                new StringTextComponent(russianCommandsLabel(settings)), button -> {
                    settings.setRussianCommandsEnabled(!settings.russianCommandsEnabled());
                    ConfigManager.save();
                    button.func_238482_a_(new StringTextComponent(russianCommandsLabel(settings)));
                    resetSuggestions();
                });
        event.addWidget(russianCommandsButton);

        commandCorrectionButton = new Button(x, Math.max(26, screen.field_230709_l_ - 38), BUTTON_WIDTH, 18,
                new StringTextComponent(commandCorrectionLabel(settings)), button -> {
                    settings.setCommandCorrectionEnabled(!settings.commandCorrectionEnabled());
                    ConfigManager.save();
                    button.func_238482_a_(new StringTextComponent(commandCorrectionLabel(settings)));
                    resetSuggestions();
                });
        event.addWidget(commandCorrectionButton);

        chatScreen = screen;
        // Null when reflection fails; every chat handler checks chatField and then does nothing.
        chatField = findChatField(screen);
        // Must run after chatField is set, since it reads the field's own callbacks.
        wireChatField();
        resetSuggestions();
    }

    @SubscribeEvent
    public void onClientChat(ClientChatEvent event) {
        ClientSettings settings = ConfigManager.get();
        String message = event.getMessage();

        if (settings.commandCorrectionEnabled()) {
            message = CommandCorrector.correct(message);
        }
        if (settings.russianCommandsEnabled()) {
            message = CommandAliases.translate(message);
        }
        if (settings.commandCorrectionEnabled() || settings.russianCommandsEnabled()) {
            message = CommandNormalizer.normalize(message);
        }

        event.setMessage(message);
    }

    @SubscribeEvent
    public void onChatKeyPressed(GuiScreenEvent.KeyboardKeyPressedEvent.Pre event) {
        // Only the chat screen recorded at init is handled, and only Tab, Up and Down.
        if (event.getGui() != chatScreen || chatField == null) {
            return;
        }
        if (event.getKeyCode() != GLFW.GLFW_KEY_TAB && event.getKeyCode() != GLFW.GLFW_KEY_UP && event.getKeyCode() != GLFW.GLFW_KEY_DOWN) {
            return;
        }
        // Refreshing first makes the list match the current text before any index is used.
        updateSuggestions(false);
        if (suggestions.isEmpty()) {
            return;
        }

        // Up and Down are consumed only while the list is shown; otherwise they stay with the
        // game. With four suggestions at index 0, Up gives floorMod(-1, 4) = 3.
        if (event.getKeyCode() == GLFW.GLFW_KEY_UP || event.getKeyCode() == GLFW.GLFW_KEY_DOWN) {
            if (!suggestionsCycling) {
                return;
            }
            int direction = event.getKeyCode() == GLFW.GLFW_KEY_UP ? -1 : 1;
            suggestionIndex = Math.floorMod(suggestionIndex + direction, suggestions.size());
            event.setCanceled(true);
            return;
        }

        // Bit 1 of the modifiers is GLFW_MOD_SHIFT, so Shift+Tab starts at the last suggestion
        // instead of the first.
        boolean reverse = (event.getModifiers() & 1) != 0;
        // The first Tab only shows the list; a second Tab applies the chosen entry.
        if (!suggestionsCycling) {
            suggestionsCycling = true;
            suggestionIndex = reverse ? suggestions.size() - 1 : 0;
            event.setCanceled(true);
            return;
        }

        String suggestion = suggestions.get(suggestionIndex);
        // Recorded so updateSuggestions keeps this list while the field holds exactly the applied
        // text.
        selectedSuggestion = suggestion;
        chatField.func_146180_a(suggestion);
        chatField.func_146202_e();
        suggestionsCycling = false;
        event.setCanceled(true);
    }

    private void initInventoryButtons(GuiScreenEvent.InitGuiEvent.Post event, InventoryScreen screen) {
        setupInventoryButtons(event, screen, ConfigManager.get());
    }

    private void setupInventoryButtons(GuiScreenEvent.InitGuiEvent.Post event, InventoryScreen screen, ClientSettings settings) {
        // Places the panel 6 px right of the GUI, with width field_230708_k_ - x - 4 clamped to
        // 56..120, then moves x left so the panel ends 4 px from that edge. With 427, guiLeft 125
        // and xSize 176: x = 307, width = 116, x stays 307.
        int x = screen.getGuiLeft() + screen.getXSize() + 6;
        int width = Math.min(MAX_PANEL_WIDTH, Math.max(56, screen.field_230708_k_ - x - 4));
        x = Math.min(x, screen.field_230708_k_ - width - 4);
        int y = screen.getGuiTop() + MARGIN;

        inventoryToggleButton = new Button(x, y, width, BUTTON_HEIGHT, new StringTextComponent(selectButtonLabel()), button -> {
            selectingSlots = !selectingSlots;
            refreshButtons(settings);
        });
        event.addWidget(inventoryToggleButton);

        // The clear button is 24 px below the toggle, leaving a 4 px gap between the 20 px
        // buttons.
        clearSlotsButton = new Button(x, y + 24, width, BUTTON_HEIGHT, new StringTextComponent(clearButtonLabel(settings)), button -> {
            settings.clearHighlightedSlots();
            ConfigManager.save();
            refreshButtons(settings);
        });
        event.addWidget(clearSlotsButton);

        // Sets the initial labels and the clear button's state from the saved slots.
        refreshButtons(settings);
    }

    private void initAuctionPriceField(GuiScreenEvent.InitGuiEvent.Post event, ContainerScreen<?> screen) {
        ClientSettings settings = ConfigManager.get();
        int x = screen.getGuiLeft() + screen.getXSize() + 6;
        // The field goes right of the GUI, or to its left when it would pass field_230708_k_, and
        // never left of x = 4.
        if (x + FIELD_WIDTH > screen.field_230708_k_) {
            x = screen.getGuiLeft() - FIELD_WIDTH - 6;
        }
        x = Math.max(4, x);
        int y = screen.getGuiTop() + MARGIN;

        TextFieldWidget field = new TextFieldWidget(Minecraft.func_71410_x().field_71466_p, x, y, FIELD_WIDTH, BUTTON_HEIGHT,
                new StringTextComponent("Максимальная цена"));
        field.func_146203_f(32);
        // Input is filtered by CompactNumber.isAllowedInput, and every edit is stored and saved at
        // once, so the limit survives reopening the screen.
        field.func_200675_a(CompactNumber::isAllowedInput);
        field.func_146180_a(settings.auctionPriceInput());
        field.func_212954_a(value -> {
            settings.setAuctionPriceInput(value);
            ConfigManager.save();
        });
        event.addWidget(field);
        event.addWidget(new Button(x, y + 24, FIELD_WIDTH, BUTTON_HEIGHT,
                new StringTextComponent(priceModeLabel(settings.auctionPriceMode())), button -> {
                    // Switches between total price and price per item; drawAuctionPriceHighlights
                    // reads this mode on every frame.
                    settings.setAuctionPriceMode(settings.auctionPriceMode().opposite());
                    ConfigManager.save();
                    button.func_238482_a_(new StringTextComponent(priceModeLabel(settings.auctionPriceMode())));
                }));

        priceField = field;
        auctionScreen = screen;
        priceX = x;
        priceY = y;
    }

    @SubscribeEvent
    public void onDrawInventoryBackground(GuiContainerEvent.DrawBackground event) {
        ContainerScreen<?> screen = event.getGuiContainer();
        if (screen instanceof InventoryScreen) {
            drawInventoryHighlights(event, (InventoryScreen) screen);
        } else if (AuctionHelper.isAuctionScreen(screen)) {
            drawAuctionPriceHighlights(event, screen);
        }
    }

    private void drawInventoryHighlights(GuiContainerEvent.DrawBackground event, InventoryScreen screen) {
        MatrixStack matrices = event.getMatrixStack();
        ClientSettings settings = ConfigManager.get();
        // Slots map to inventory indexes through SlotUtil; a negative index is never highlighted,
        // so only slots it maps are marked.
        for (Slot slot : ((PlayerContainer) screen.func_212873_a_()).field_75151_b) {
            int inventoryIndex = SlotUtil.inventoryIndex(slot);
            if (inventoryIndex >= 0 && settings.isSlotHighlighted(inventoryIndex)) {
                int x = screen.getGuiLeft() + slot.field_75223_e;
                int y = screen.getGuiTop() + slot.field_75221_f;
                AbstractGui.func_238467_a_(matrices, x, y, x + 16, y + 16, HIGHLIGHT_COLOR);
            }
        }
    }

    @SubscribeEvent
    public void onInventoryMouseClicked(GuiScreenEvent.MouseClickedEvent.Pre event) {
        if (!(event.getGui() instanceof InventoryScreen)) {
            return;
        }
        Slot slot = ((InventoryScreen) event.getGui()).getSlotUnderMouse();
        // Clicks outside a mapped slot return early and reach the game normally.
        int inventoryIndex = slot == null ? -1 : SlotUtil.inventoryIndex(slot);
        if (inventoryIndex < 0) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        // Only left and right buttons toggle, and only in selection mode; the click is then
        // cancelled so no item is picked up.
        if (selectingSlots && (event.getButton() == 0 || event.getButton() == 1)) {
            settings.toggleHighlightedSlot(inventoryIndex);
            ConfigManager.save();
            refreshButtons(settings);
            event.setCanceled(true);
        }
    }

    private void drawAuctionPriceHighlights(GuiContainerEvent.DrawBackground event, ContainerScreen<?> screen) {
        ClientSettings settings = ConfigManager.get();
        // A negative parse result marks an invalid limit, and then nothing is highlighted.
        long maxPrice = CompactNumber.parse(settings.auctionPriceInput());
        if (maxPrice < 0L) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        MatrixStack matrices = event.getMatrixStack();
        for (int i = 0; i < screen.func_212873_a_().field_75151_b.size(); i++) {
            Slot slot = screen.func_212873_a_().field_75151_b.get(i);
            // Slots backed by the player's own inventory are skipped, so only the auction's items
            // are compared.
            if (minecraft.field_71439_g != null && slot.field_75224_c == minecraft.field_71439_g.field_71071_by) {
                continue;
            }
            ItemStack stack = slot.func_75211_c();
            Price price = readCachedPrice(i, stack);
            // A negative effective price means none was read; the limit is inclusive, so a price
            // of exactly 1000 against 1000 is highlighted.
            long effective = price.effective(settings.auctionPriceMode());
            if (effective >= 0L && effective <= maxPrice) {
                int x = screen.getGuiLeft() + slot.field_75223_e;
                int y = screen.getGuiTop() + slot.field_75221_f;
                AbstractGui.func_238467_a_(matrices, x, y, x + 16, y + 16, HIGHLIGHT_COLOR);
            }
        }
    }

    /**
     * Reuses a parsed price only when the slot holds the same ItemStack object with the same count
     * and NBT hash; any change re-parses and replaces the entry.
     */
    private Price readCachedPrice(int slot, ItemStack stack) {
        // Stacks on the branch without func_77942_o() all hash to 0, so they compare on identity
        // and count alone.
        int nbtHash = stack.func_77942_o() ? stack.func_77978_p().hashCode() : 0;
        CachedPrice cached = priceCache.get(slot);
        if (cached != null && cached.stack == stack && cached.count == stack.func_190916_E() && cached.nbtHash == nbtHash) {
            return cached.price;
        }

        Price price = AuctionHelper.readPrice(stack);
        priceCache.put(slot, new CachedPrice(stack, stack.func_190916_E(), nbtHash, price));
        return price;
    }

    @SubscribeEvent
    public void onDrawScreen(GuiScreenEvent.DrawScreenEvent.Post event) {
        // Suggestions and the beta label are drawn on every screen; the auction label follows only
        // on the tracked auction screen.
        drawSuggestions(event);
        drawBetaLabel(event);
        if (auctionScreen == null || event.getGui() != auctionScreen || priceField == null) {
            return;
        }

        // Reads the live field text rather than the saved setting: red text for an unparsable
        // value, green with the formatted limit otherwise, 48 px below the field, under the mode
        // button.
        long maxPrice = CompactNumber.parse(priceField.func_146179_b());
        String label = maxPrice < 0L ? "Некорректная цена" : "Лимит: " + CompactNumber.format(maxPrice);
        int color = maxPrice < 0L ? 0xFF5555 : 0x55FF55;
        Minecraft.func_71410_x().field_71466_p.func_238405_a_(event.getMatrixStack(), label, priceX, priceY + 48, color);
    }

    private void drawBetaLabel(GuiScreenEvent.DrawScreenEvent.Post event) {
        // Returns unless this is the chat screen and a toggle reports func_230449_g_(); with a
        // null button the label is always drawn there.
        if (event.getGui() != chatScreen
                || (russianCommandsButton != null && !russianCommandsButton.func_230449_g_()
                        && commandCorrectionButton != null && !commandCorrectionButton.func_230449_g_())) {
            return;
        }

        MatrixStack matrices = event.getMatrixStack();
        matrices.func_227860_a_();
        // The text is drawn at double scale, so the coordinates are halved to land 10 px right of
        // the mouse and 18 px above it, but never above y = 4.
        matrices.func_227862_a_(2.0F, 2.0F, 1.0F);
        Minecraft.func_71410_x().field_71466_p.func_238405_a_(matrices, "BETA",
                (float) (event.getMouseX() + 10) / 2.0F,
                (float) Math.max(4, event.getMouseY() - 18) / 2.0F,
                0xFF3333);
        // Pops the matrix pushed above, so later drawing is not scaled.
        matrices.func_227865_b_();
    }

    private void drawSuggestions(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (event.getGui() != chatScreen || chatField == null) {
            return;
        }
        // Runs every frame, but only recomputes when the text has changed.
        updateSuggestions(false);

        if (!suggestionsCycling || suggestions.isEmpty()) {
            return;
        }

        MatrixStack matrices = event.getMatrixStack();
        // The list stacks upward from 64 px above the bottom in 12 px rows, in a black box as wide
        // as the longest entry plus 8. With three entries and bottom 200 the box spans 164..200
        // and row 0 is at 164.
        int bottom = Math.max(12, chatScreen.field_230709_l_ - 64);
        int width = 0;
        for (String suggestion : suggestions) {
            width = Math.max(width, Minecraft.func_71410_x().field_71466_p.func_78256_a(suggestion) + 8);
        }
        AbstractGui.func_238467_a_(matrices, 4, bottom - suggestions.size() * 12, 4 + width, bottom, 0xFF000000);
        for (int i = 0; i < suggestions.size(); i++) {
            String suggestion = suggestions.get(i);
            int y = bottom - ((suggestions.size() - i) * 12);
            // The chosen entry is drawn yellow, the rest light grey.
            int color = i == suggestionIndex ? 0xFFFF55 : 0xE0E0E0;
            Minecraft.func_71410_x().field_71466_p.func_238405_a_(matrices, suggestion, 8.0F, y + 2, color);
        }
    }

    private void updateSuggestions(boolean force) {
        if (chatField == null) {
            suggestions = Collections.emptyList();
            return;
        }
        String text = chatField.func_146179_b();
        // Without force, an unchanged text or the just-applied suggestion keeps the list, index
        // and cycling state.
        if (!force && selectedSuggestion != null && selectedSuggestion.equals(text)) {
            return;
        }
        if (!force && lastInput.equals(text)) {
            return;
        }
        ClientSettings settings = ConfigManager.get();

        lastInput = text;
        selectedSuggestion = null;
        // A new list starts with no entry chosen; at most 8 suggestions are requested.
        suggestionIndex = -1;
        suggestions = SuggestionEngine.suggest(text, settings.commandCorrectionEnabled(),
                settings.russianCommandsEnabled(), onlinePlayerNames(), 8);
    }

    private void resetSuggestions() {
        suggestions = Collections.emptyList();
        // A one-character "\0" that typed text is not expected to match, so the next
        // updateSuggestions call recomputes.
        lastInput = "\0";
        selectedSuggestion = null;
        suggestionIndex = -1;
        suggestionsCycling = false;
    }

    private java.util.Collection<String> onlinePlayerNames() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.func_147114_u() == null) {
            return Collections.emptyList();
        }
        List<String> names = new ArrayList<>();
        for (NetworkPlayerInfo info : minecraft.func_147114_u().func_175106_d()) {
            // Entries with a null profile or name are skipped; with func_147114_u() null the list
            // is empty.
            if (info == null || info.func_178845_a() == null || info.func_178845_a().getName() == null) {
                continue;
            }
            names.add(info.func_178845_a().getName());
        }
        return names;
    }

    private void wireChatField() {
        if (chatField == null) {
            return;
        }
        // The field's own callbacks are kept and replaced by this class's methods only when
        // reflection found them, so those methods can delegate to them.
        chatFieldResponder = getChatResponder(chatField);
        suggestionFormatter = getSuggestionFormatter(chatField);
        if (chatFieldResponder != null) {
            chatField.func_212954_a(this::onChatEdited);
        }
        if (suggestionFormatter != null) {
            chatField.func_195607_a(this::formatSuggestion);
        }
    }

    private void onChatEdited(String value) {
        // The original responder always runs first, so the chat screen's own reaction to edits is
        // kept.
        if (chatFieldResponder != null) {
            chatFieldResponder.accept(value);
        }
        if (applyingNormalization || chatField == null) {
            return;
        }
        ClientSettings settings = ConfigManager.get();
        // When normalization changes the text it is written back under the applyingNormalization
        // guard; every edit then drops the suggestions.
        String normalized = SearchCommandNormalizer.normalizeSearch(value,
                settings.commandCorrectionEnabled(), settings.russianCommandsEnabled());
        if (!normalized.equals(value)) {
            applyingNormalization = true;
            chatField.func_146180_a(normalized);
            chatField.func_146202_e();
            applyingNormalization = false;
        }
        resetSuggestions();
    }

    private IReorderingProcessor formatSuggestion(String suggestion, Integer position) {
        ClientSettings settings = ConfigManager.get();
        // CommandMatcher measures the command in the whole field text, falling back to the
        // suggestion itself when no field is known.
        String input = chatField == null ? suggestion : chatField.func_146179_b();
        int commandEnd = CommandMatcher.commandEnd(input, settings.commandCorrectionEnabled(), settings.russianCommandsEnabled());
        // With no command found, the field's original formatter is used; it is non-null here
        // because this method is installed only when it was found.
        if (commandEnd < 0) {
            return suggestionFormatter.apply(suggestion, position);
        }

        // Maps the command end into the suggestion shown from position onward. With commandEnd 3
        // and position 1, adjustedEnd is 2, so a five-character suggestion gets 2 grey and 3 aqua
        // characters.
        int adjustedEnd = commandEnd - (position == null ? 0 : position);
        int commandLength = Math.max(0, Math.min(suggestion.length(), adjustedEnd));
        IFormattableTextComponent text = new StringTextComponent("");
        if (commandLength > 0) {
            text.func_230529_a_(new StringTextComponent(suggestion.substring(0, commandLength)).func_240699_a_(TextFormatting.GRAY));
        }
        if (commandLength < suggestion.length()) {
            text.func_230529_a_(new StringTextComponent(suggestion.substring(commandLength)).func_240699_a_(TextFormatting.AQUA));
        }
        return text.func_241878_f();
    }

    /**
     * These lookups return null on any RuntimeException, so a missing field turns the related
     * feature off instead of failing screen init.
     */
    private static TextFieldWidget findChatField(ChatScreen screen) {
        try {
            return ObfuscationReflectionHelper.getPrivateValue(ChatScreen.class, screen, "field_146415_a");
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static Consumer<String> getChatResponder(TextFieldWidget field) {
        try {
            return ObfuscationReflectionHelper.getPrivateValue(TextFieldWidget.class, field, "field_175210_x");
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static java.util.function.BiFunction<String, Integer, IReorderingProcessor> getSuggestionFormatter(TextFieldWidget field) {
        try {
            return ObfuscationReflectionHelper.getPrivateValue(TextFieldWidget.class, field, "field_195613_A");
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts once per tick, at END, and only while the tracked auction screen is open with its
        // field.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71462_r == auctionScreen && priceField != null) {
            priceField.func_146178_a();
        }
    }

    private void refreshButtons(ClientSettings settings) {
        if (inventoryToggleButton != null) {
            inventoryToggleButton.func_238482_a_(new StringTextComponent(selectButtonLabel()));
        }
        if (clearSlotsButton != null) {
            clearSlotsButton.func_238482_a_(new StringTextComponent(clearButtonLabel(settings)));
            // field_230693_o_ is set true only while at least one slot is highlighted.
            clearSlotsButton.field_230693_o_ = !settings.highlightedSlots().isEmpty();
        }
    }

    private String selectButtonLabel() {
        return selectingSlots ? "Готово" : "Выделить слоты";
    }

    private static String clearButtonLabel(ClientSettings settings) {
        return "Очистить: " + settings.highlightedSlots().size();
    }

    private static String commandCorrectionLabel(ClientSettings settings) {
        return settings.commandCorrectionEnabled()
                ? "Коррекция команд: ВКЛ"
                : "Коррекция команд: ВЫКЛ";
    }

    private static String russianCommandsLabel(ClientSettings settings) {
        return settings.russianCommandsEnabled()
                ? "Русские команды: ВКЛ"
                : "Русские команды: ВЫКЛ";
    }

    private static String priceModeLabel(CountMode mode) {
        return mode == CountMode.TOTAL ? "Цена: весь товар" : "Цена: за 1 штуку";
    }

    /**
     * Cache entry pairing a parsed Price with the stack identity, count and NBT hash it was read
     * from, which readCachedPrice compares before reuse.
     */
    private static final class CachedPrice {
        private final ItemStack stack;
        private final int count;
        private final int nbtHash;
        private final Price price;

        private CachedPrice(ItemStack stack, int count, int nbtHash, Price price) {
            this.stack = stack;
            this.count = count;
            this.nbtHash = nbtHash;
            this.price = price;
        }
    }
}
