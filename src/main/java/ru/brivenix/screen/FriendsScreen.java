/*
 * Edits the friends list held in ClientSettings: a name field with an add button, two feature
 * toggles, a paged list of friends with a remove button per row, page navigation and a link to
 * FriendColorScreen. Widgets are never updated in place. Each change saves the config and opens a
 * new FriendsScreen at the wanted page, and func_231160_c_ then works out rows, page count and the
 * clamped page from the current settings. Online marks come from the client's current player list,
 * matched without regard to case, and refresh only when the screen is rebuilt.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class FriendsScreen extends ThemedScreen {
    /**
     * Upper limit on rows per page; fewer rows are used when the space between the list top and
     * the navigation row is short.
     */
    private static final int PAGE_SIZE = 5;
    private final Screen parentScreen;
    private final int page;
    private TextFieldWidget searchField;
    /**
     * Held only by this instance, so a message set just before a new FriendsScreen is opened does
     * not carry over; the failure message stays because no rebuild follows it.
     */
    private String status = "";

    public FriendsScreen(Screen parentScreen, int page) {
        super(new StringTextComponent("Friends"));
        this.parentScreen = parentScreen;
        // Negative pages become 0. Pages past the end are clamped later against the real page
        // count, which is why Integer.MAX_VALUE can be passed to reach the last page.
        this.page = Math.max(0, page);
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int panelWidth = themedContentWidth(400);
        int left = centeredContentLeft(panelWidth);
        int top = themedTop() + 40;
        // The add button takes a quarter of the panel, kept within 64..88; e.g. a 400-pixel panel
        // gives 100, clamped to 88, which leaves the field 400 - 88 - 6 = 306 pixels.
        int addWidth = Math.min(88, Math.max(64, panelWidth / 4));
        int searchWidth = panelWidth - addWidth - 6;
        searchField = new TextFieldWidget(this.field_230712_o_, left, top, searchWidth, 20,
                new StringTextComponent("Ник друга"));
        searchField.func_146203_f(16);
        // The predicate rejects any text that contains characters other than ASCII letters, digits
        // or underscore.
        searchField.func_200675_a(text -> text.matches("[A-Za-z0-9_]*"));
        func_230481_d_(searchField);

        func_230480_a_(new ActionButton(left + searchWidth + 6, top, addWidth, 20,
                new StringTextComponent("Добавить"), button -> addFriendFromField(settings)));

        int halfWidth = (panelWidth - 8) / 2;
        func_230480_a_(createToggleButton(left, top + 26, halfWidth,
                "HUD", settings.friendsHudEnabled(), () -> {
                    settings.setFriendsHudEnabled(!settings.friendsHudEnabled());
                    // Toggles reopen on page 0 because the button label, built from the enabled
                    // flag, only changes on rebuild; reloadPage also saves.
                    reloadPage(0);
                }));
        func_230480_a_(createToggleButton(left + halfWidth + 8, top + 26, halfWidth,
                "Авто /tpaccept", settings.friendAutoTpAcceptEnabled(), () -> {
                    settings.setFriendAutoTpAcceptEnabled(!settings.friendAutoTpAcceptEnabled());
                    reloadPage(0);
                }));

        List<String> friends = settings.friends();
        int rowTop = top + 56;
        int bottomTop = themedBottom() - 30;
        // Counts the 24-pixel rows that fit, clamped to 1..PAGE_SIZE; e.g. 150 pixels of space
        // gives (150 - 4) / 24 = 6, capped to 5.
        int availableRows = Math.max(1, Math.min(PAGE_SIZE, (bottomTop - rowTop - 4) / 24));
        // Ceiling division with at least one page, so an empty list still shows 1/1; e.g. 11
        // friends at 5 rows gives 3 pages.
        int pageCount = Math.max(1, (friends.size() + availableRows - 1) / availableRows);
        // This clamp handles the Integer.MAX_VALUE from addFriendFromField and a page left empty
        // after the last removal on it.
        int currentPage = Math.min(page, pageCount - 1);
        Set<String> onlinePlayers = onlinePlayerNames();
        int startIndex = currentPage * availableRows;
        int removeWidth = Math.min(68, Math.max(52, panelWidth / 5));
        int nameWidth = panelWidth - removeWidth - 6;
        for (int i = 0; i < availableRows && startIndex + i < friends.size(); i++) {
            String friend = friends.get(startIndex + i);
            // onlinePlayerNames lowercases with Locale.ROOT, so the friend name is lowercased the
            // same way for a case-insensitive match.
            boolean online = onlinePlayers.contains(friend.toLowerCase(Locale.ROOT));
            int y = rowTop + i * 24;
            ActionButton row = func_230480_a_(new ActionButton(left, y, nameWidth, 20,
                    new StringTextComponent((online ? "✔ " : "• ") + friend), button -> {
                    }));
            // The name row is only a label: its press handler does nothing and field_230693_o_ is
            // set false, as for the page indicator.
            row.field_230693_o_ = false;
            func_230480_a_(new ActionButton(left + nameWidth + 6, y, removeWidth, 20,
                    new StringTextComponent("Удалить"), button -> {
                        settings.removeFriend(friend);
                        // Stays on the same page; if that page is now empty, the clamp at rebuild
                        // moves to the last page.
                        reloadPage(currentPage);
                    }));
        }

        // Four slots with three 6-pixel gaps; the last button takes the rest of the width to
        // absorb rounding, e.g. 400 gives 95, 95, 95 and 97.
        int navWidth = (panelWidth - 18) / 4;
        ActionButton prev = func_230480_a_(new ActionButton(left, bottomTop, navWidth, 20,
                new StringTextComponent("←"), button -> reloadPage(Math.max(0, currentPage - 1))));
        // field_230693_o_ is false on the first page for prev and on the last page for next, and
        // both handlers also clamp the target page.
        prev.field_230693_o_ = currentPage > 0;
        ActionButton pageInfo = func_230480_a_(new ActionButton(left + navWidth + 6, bottomTop, navWidth, 20,
                new StringTextComponent((currentPage + 1) + "/" + pageCount), button -> {
                }));
        pageInfo.field_230693_o_ = false;
        ActionButton next = func_230480_a_(new ActionButton(left + (navWidth + 6) * 2, bottomTop, navWidth, 20,
                new StringTextComponent("→"), button -> reloadPage(Math.min(pageCount - 1, currentPage + 1))));
        next.field_230693_o_ = currentPage + 1 < pageCount;
        func_230480_a_(new ActionButton(left + (navWidth + 6) * 3, bottomTop, panelWidth - (navWidth + 6) * 3, 20,
                new StringTextComponent("Оформление"),
                button -> this.field_230706_i_.func_147108_a(new FriendColorScreen(this))));
    }

    private Button createToggleButton(int x, int y, int width, String label, boolean enabled, Runnable action) {
        return new ActionButton(x, y, width, 20,
                new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")),
                button -> action.run());
    }

    private void addFriendFromField(ClientSettings settings) {
        // addFriend decides whether the name is accepted; the config is saved only on success, and
        // the screen reopens at Integer.MAX_VALUE, which the clamp turns into the last page.
        if (settings.addFriend(searchField.func_146179_b())) {
            status = "Друг добавлен";
            ConfigManager.save();
            this.field_230706_i_.func_147108_a(new FriendsScreen(parentScreen, Integer.MAX_VALUE));
        } else {
            status = "Нужен уникальный ник из 1–16 символов";
        }
    }

    private Set<String> onlinePlayerNames() {
        Set<String> names = new HashSet<>();
        Minecraft minecraft = Minecraft.func_71410_x();
        // When func_147114_u() returns null the set stays empty, and every friend gets the offline
        // mark.
        if (minecraft.func_147114_u() != null) {
            for (NetworkPlayerInfo info : minecraft.func_147114_u().func_175106_d()) {
                names.add(info.func_178845_a().getName().toLowerCase(Locale.ROOT));
            }
        }
        return names;
    }

    private void reloadPage(int page) {
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(new FriendsScreen(parentScreen, page));
    }

    @Override
    public void func_231023_e_() {
        searchField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, this.field_230712_o_, field_230704_d_, this.field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        searchField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        if (!status.isEmpty()) {
            // Drawn between the title and the search field, and only while a message is set.
            func_238471_a_(stack, this.field_230712_o_, status, this.field_230708_k_ / 2, themedTop() + 28, 0xFFAA55);
        }
    }

    @Override
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
