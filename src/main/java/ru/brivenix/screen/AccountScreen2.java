/*
 * Builds a paged screen for managing local player profiles: a name field with an add button, a
 * button to return to the launcher profile, up to five profile rows per page with use and delete
 * buttons, and page arrows. Rows are read from AccountRegistry.accounts() each time the layout is
 * built. Switching goes through AccountSwitcher.INSTANCE, whose boolean result picks the status
 * message. Adding, deleting and paging build a new AccountScreen2 that carries the parent, page
 * and status text, instead of changing this instance.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.hud.AccountSwitcher;
import ru.brivenix.settings.AccountRegistry;
import ru.brivenix.settings.PlayerIdentity;

public final class AccountScreen2 extends ThemedScreen {
    /**
     * Sets both how many rows one page lays out and the page arithmetic in the layout and in
     * addAccount.
     */
    private static final int PAGE_SIZE = 5;
    private final Screen parent;
    private final int page;
    private final String initialStatus;
    private TextFieldWidget nameField;
    /**
     * Button callbacks replace this value, and the arrow buttons pass it to the next screen, so a
     * message survives paging.
     */
    private String status;

    public AccountScreen2(Screen parent) {
        this(parent, 0, "");
    }

    private AccountScreen2(Screen parent, int page, String status) {
        super(new StringTextComponent("Смена аккаунта"));
        this.parent = parent;
        // Only negative pages are clamped here; the upper bound is checked against the list size
        // when the layout is built.
        this.page = Math.max(0, page);
        // A null status becomes empty, so the isEmpty check during drawing never meets null.
        this.initialStatus = status == null ? "" : status;
        this.status = this.initialStatus;
    }

    @Override
    protected void func_231160_c_() {
        int x = field_230708_k_ / 2 - 160;
        int y = Math.max(42, field_230709_l_ / 2 - 112);
        nameField = new TextFieldWidget(field_230712_o_, x, y, 226, 20, new StringTextComponent("Ник локального профиля"));
        nameField.func_146203_f(16);
        // The pattern allows an empty string, so the field can be cleared; the 16-character limit
        // comes from the line above.
        nameField.func_200675_a(text -> text.matches("[A-Za-z0-9_]*"));
        func_230481_d_(nameField);
        func_230480_a_(new ActionButton(x + 232, y, 88, 20, new StringTextComponent("Добавить"), button -> addAccount()));

        func_230480_a_(new ActionButton(x, y + 28, 320, 20, new StringTextComponent("Вернуть launcher: " + AccountSwitcher.INSTANCE.launcherName()),
                button -> status = AccountSwitcher.INSTANCE.restoreLauncher() ? "Профиль launcher восстановлен"
                        : "Смена доступна только вне мира и сервера"));

        List<PlayerIdentity> accounts = AccountRegistry.accounts();
        // Rounds up with a floor of one page: 0 accounts gives 1 page, 5 gives 1, 6 gives 2.
        int pages = Math.max(1, (accounts.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Clamps a stale page after the list has shrunk, for example page index 2 with 10 accounts
        // becomes 1.
        int safePage = Math.min(page, pages - 1);
        int start = safePage * PAGE_SIZE;
        for (int row = 0; row < PAGE_SIZE && start + row < accounts.size(); row++) {
            PlayerIdentity identity = accounts.get(start + row);
            // Five rows 24 apart end by y+172, above the navigation row at y+182.
            int rowY = y + 56 + row * 24;
            func_230480_a_(new ActionButton(x, rowY, 208, 20, new StringTextComponent("Войти: " + identity.name()), button ->
                status = AccountSwitcher.INSTANCE.use(identity) ? "Выбран локальный профиль " + identity.name()
                        : "Смена доступна только вне мира и сервера"));
            func_230480_a_(new ActionButton(x + 214, rowY, 106, 20, new StringTextComponent("Удалить"), button -> {
                AccountRegistry.remove(identity.name());
                // Rebuilds at the same page; if deletion left that page empty, the clamp above
                // moves the new screen back one page.
                field_230706_i_.func_147108_a(new AccountScreen2(parent, safePage, "Профиль удалён"));
            }));
        }
        int navY = y + 182;
        func_230480_a_(new ActionButton(x, navY, 62, 20, new StringTextComponent("←"), button ->
            field_230706_i_.func_147108_a(new AccountScreen2(parent, Math.max(0, safePage - 1), status)))).field_230693_o_ = safePage > 0;
        func_230480_a_(new ActionButton(x + 68, navY, 90, 20, new StringTextComponent((safePage + 1) + "/" + pages), button -> {})).field_230693_o_ = false;
        func_230480_a_(new ActionButton(x + 164, navY, 62, 20, new StringTextComponent("→"), button ->
            field_230706_i_.func_147108_a(new AccountScreen2(parent, Math.min(pages - 1, safePage + 1), status)))).field_230693_o_ = safePage + 1 < pages;
        func_230480_a_(new ActionButton(x + 232, navY, 88, 20, new StringTextComponent("Готово"), button -> func_231175_as__()));
    }

    private void addAccount() {
        if (AccountRegistry.add(nameField.func_146179_b())) {
            int total = AccountRegistry.accounts().size();
            // Opens the page holding the last index: 6 profiles gives (6-1)/5 = 1, the second
            // page.
            field_230706_i_.func_147108_a(new AccountScreen2(parent, Math.max(0, (total - 1) / PAGE_SIZE), "Локальный профиль добавлен"));
        } else status = "Нужен уникальный ник из 1–16 символов";
    }

    @Override
    public void func_231023_e_() {
        // Guards against this running before the layout has created nameField.
        if (nameField != null) nameField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float tickDelta) {
        func_230446_a_(matrices);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 0xFFFFFF);
        func_238471_a_(matrices, field_230712_o_, "Сейчас: " + AccountSwitcher.INSTANCE.currentName(), field_230708_k_ / 2, 27, 0xFFB8C1D8);
        super.func_230430_a_(matrices, mouseX, mouseY, tickDelta);
        nameField.func_230430_a_(matrices, mouseX, mouseY, tickDelta);
        // Each line takes the lower of a height-based and a themedBottom-based position, so the
        // text stays inside both.
        func_238471_a_(matrices, field_230712_o_, "Локальные профили — только offline-серверы.", field_230708_k_ / 2, Math.min(field_230709_l_ - 34, themedBottom() - 36), 0xFF9199AD);
        func_238471_a_(matrices, field_230712_o_, "Лицензионный вход выполняет launcher.", field_230708_k_ / 2, Math.min(field_230709_l_ - 24, themedBottom() - 25), 0xFF9199AD);
        if (!status.isEmpty()) {
            func_238471_a_(matrices, field_230712_o_, status, field_230708_k_ / 2, Math.min(field_230709_l_ - 12, themedBottom() - 12), 0xFFFFAA55);
        }
    }

    @Override
    public void func_231175_as__() { field_230706_i_.func_147108_a(parent); }
}
