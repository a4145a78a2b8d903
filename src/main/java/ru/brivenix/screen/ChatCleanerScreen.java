/*
 * Settings screen for chat cleaning: a master toggle, four category toggles, a text field with an
 * add button for custom phrases, and a paged list of those phrases with remove buttons. Almost
 * every action ends in reloadPage, which saves the config and replaces this screen with a new
 * instance at the requested page, so widgets never need updating in place. A failed add is the
 * exception: it only sets status, and render shows it under the title. Page numbers are clamped at
 * zero in the constructor and reloadPage, and to the last real page during layout.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class ChatCleanerScreen extends ThemedScreen {
    /**
     * Upper limit on phrase rows per page; a short themed area gets fewer.
     */
    private static final int MAX_ROWS = 4;
    private final Screen parentScreen;
    private final int page;
    /**
     * Created during layout and used by tick and render, which run only after layout.
     */
    private TextFieldWidget phraseField;
    /**
     * Stays empty until an add fails; a new instance after reloadPage starts empty again.
     */
    private String status = "";

    public ChatCleanerScreen(Screen parentScreen, int page) {
        super(new StringTextComponent("Чистка чата"));
        this.parentScreen = parentScreen;
        this.page = Math.max(0, page);
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        int width = themedContentWidth(400);
        int left = centeredContentLeft(width);
        // Two columns with an 8 px gap. For example, a width of 400 gives 196 px columns, with the
        // right column starting at left + 204.
        int half = (width - 8) / 2;
        int rightLeft = left + half + 8;
        int y = themedTop() + 42;
        func_230480_a_(createToggle(left, y, width, "Чистка чата",
                settings.chatCleanerEnabled(), () -> {
                    settings.setChatCleanerEnabled(!settings.chatCleanerEnabled());
                    // The master toggle goes back to page 0, while the category toggles keep the
                    // current page.
                    reloadPage(0);
                }));
        func_230480_a_(createToggle(left, y + 26, half, "Объявления дуэлей",
                settings.chatCleanerDuels(), () -> {
                    settings.setChatCleanerDuels(!settings.chatCleanerDuels());
                    reloadPage(page);
                }));
        func_230480_a_(createToggle(rightLeft, y + 26, half, "Получение ключей",
                settings.chatCleanerKeys(), () -> {
                    settings.setChatCleanerKeys(!settings.chatCleanerKeys());
                    reloadPage(page);
                }));
        func_230480_a_(createToggle(left, y + 52, half, "Набор стажёров",
                settings.chatCleanerRecruitment(), () -> {
                    settings.setChatCleanerRecruitment(!settings.chatCleanerRecruitment());
                    reloadPage(page);
                }));
        func_230480_a_(createToggle(rightLeft, y + 52, half, "Продажи аукциона",
                settings.chatCleanerAuctionSales(), () -> {
                    settings.setChatCleanerAuctionSales(!settings.chatCleanerAuctionSales());
                    reloadPage(page);
                }));

        int addWidth = Math.min(90, Math.max(66, width / 4));
        int fieldWidth = width - addWidth - 6;
        phraseField = new TextFieldWidget(field_230712_o_, left, y + 80, fieldWidth,
                20, new StringTextComponent("Фраза для скрытия"));
        // Input is limited to 80 characters.
        phraseField.func_146203_f(80);
        // Registered as an input child rather than a button, so render draws it separately.
        func_230481_d_(phraseField);
        func_230480_a_(new ActionButton(left + fieldWidth + 6, y + 80, addWidth, 20,
                new StringTextComponent("Добавить"), button -> {
                    // On false nothing is saved and the screen is not rebuilt, so the typed text
                    // stays in the field next to the error message.
                    if (settings.addChatCleanerPhrase(phraseField.func_146179_b())) {
                        ConfigManager.save();
                        // Integer.MAX_VALUE is clamped during layout to the last page.
                        reloadPage(Integer.MAX_VALUE);
                    } else {
                        status = "Фраза пустая или уже существует";
                    }
                }));

        List<String> phrases = settings.chatCleanerCustom();
        int listTop = y + 108;
        int bottomY = themedBottom() - 30;
        // Rows are 24 px each. For example, 110 px of list space gives (110 - 4) / 24 = 4 rows,
        // which is also the cap.
        int rows = Math.max(1, Math.min(MAX_ROWS, (bottomY - listTop - 4) / 24));
        // Ceiling division, with at least one page, so an empty list still shows 1/1.
        int pageCount = Math.max(1, (phrases.size() + rows - 1) / rows);
        int currentPage = Math.min(page, pageCount - 1);
        int start = currentPage * rows;
        int removeWidth = Math.min(72, Math.max(56, width / 5));
        int phraseWidth = width - removeWidth - 6;
        for (int index = 0; index < rows && start + index < phrases.size(); index++) {
            int phraseIndex = start + index;
            String phrase = phrases.get(phraseIndex);
            int rowY = listTop + index * 24;
            // Disabled buttons serve only as phrase labels.
            Button display = func_230480_a_(new ActionButton(left, rowY, phraseWidth, 20, new StringTextComponent(phrase), button -> {}));
            display.field_230693_o_ = false;
            func_230480_a_(new ActionButton(left + phraseWidth + 6, rowY, removeWidth, 20,
                    new StringTextComponent("Удалить"), button -> {
                        // The index was fixed when the row was built; the rebuild after removal
                        // recomputes every row index.
                        settings.removeChatCleanerPhrase(phraseIndex);
                        ConfigManager.save();
                        // If this removes the only phrase on the last page, the too-high page is
                        // clamped during the rebuild.
                        reloadPage(currentPage);
                    }));
        }
        int buttonGap = 6;
        int pageButtonWidth = Math.min(76, Math.max(48, width / 5));
        int centerWidth = width - pageButtonWidth * 2 - buttonGap * 2;
        Button previous = func_230480_a_(new ActionButton(left, bottomY, pageButtonWidth, 20, new StringTextComponent("←"),
                button -> reloadPage(currentPage - 1)));
        // Disabled on page 0; reloadPage would clamp -1 to 0 anyway.
        previous.field_230693_o_ = currentPage > 0;
        Button count = func_230480_a_(new ActionButton(left + pageButtonWidth + buttonGap, bottomY, centerWidth, 20,
                new StringTextComponent("Свои фразы: " + phrases.size() + " • " + (currentPage + 1) + "/" + pageCount), button -> {}));
        count.field_230693_o_ = false;
        Button next = func_230480_a_(new ActionButton(left + pageButtonWidth + buttonGap + centerWidth + buttonGap,
                bottomY, pageButtonWidth, 20, new StringTextComponent("→"), button -> reloadPage(currentPage + 1)));
        next.field_230693_o_ = currentPage + 1 < pageCount;
    }

    private Button createToggle(int x, int y, int width, String label, boolean value, Runnable action) {
        return new ActionButton(x, y, width, 20,
                new StringTextComponent(label + ": " + (value ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    private void reloadPage(int nextPage) {
        ConfigManager.save();
        // The lower clamp guards against currentPage - 1 going negative; the upper bound is
        // applied during layout.
        field_230706_i_.func_147108_a(new ChatCleanerScreen(parentScreen, Math.max(0, nextPage)));
    }

    @Override
    public void func_231023_e_() {
        // Advances the text field's per-tick state, which the field needs forwarded from its
        // screen.
        phraseField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTick) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2,
                themedTop() + 13, 0xFFF4F1FF);
        super.func_230430_a_(stack, mouseX, mouseY, partialTick);
        // Drawn after the buttons so the field sits on top of them.
        phraseField.func_230430_a_(stack, mouseX, mouseY, partialTick);
        if (!status.isEmpty()) {
            // The error goes on the line under the title.
            func_238471_a_(stack, field_230712_o_, status, field_230708_k_ / 2,
                    themedTop() + 28, 0xFFAA55);
        }
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        // The game keeps running while this screen is open.
        return false;
    }
}
