/*
 * Manages settings profiles. A name field saves the current config, each page of stored profiles
 * gets load and delete buttons, and there are a two-click full reset, clipboard import and export,
 * and page navigation. The profile list is read once while the widgets are built. So any action
 * that changes stored data reopens a new ProfilesScreen, carrying the page and a colored status
 * message through the private constructor. Export and arming the reset change status in place
 * instead.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ProfileStore;

public final class ProfilesScreen extends ThemedScreen {

    private final Screen parentScreen;
    /**
     * The requested page. It may be past the end after a delete and is clamped when widgets are
     * built.
     */
    private final int page;
    private final String message;
    private final int messageColor;

    private TextFieldWidget nameField;
    private int currentPage;
    private int pageCount;
    private int profilesPerPage;
    private String status;
    private int statusColor;
    /**
     * Cleared on every rebuild, so reopening or resizing disarms the reset.
     */
    private boolean resetArmed;

    public ProfilesScreen(Screen parentScreen) {
        this(parentScreen, 0, "", 0xFFA9A5B5);
    }

    private ProfilesScreen(Screen parentScreen, int page, String message, int messageColor) {
        super(new StringTextComponent("Профили настроек"));
        this.parentScreen = parentScreen;
        this.page = page;
        this.message = message;
        this.messageColor = messageColor;
    }

    @Override
    protected void func_231160_c_() {
        // Any in-place status is replaced by the constructor message whenever the widgets are
        // rebuilt.
        status = message;
        statusColor = messageColor;
        resetArmed = false;

        int innerLeft = themedLeft() + 16;
        int innerRight = themedRight() - 16;
        int top = themedTop() + 38;
        int bottom = themedBottom() - 58;
        int actionsY = bottom - 26;
        int listTop = top + 34;
        List<String> profiles = ProfileStore.list();
        // Rows are 26 px apart in the space above the action row, from 1 to 6 per page. For
        // example, a 150 px gap gives 146/26 = 5.
        profilesPerPage = Math.max(1, Math.min(6, (actionsY - listTop - 4) / 26));
        // Ceiling division, so 7 profiles at 5 per page give 2 pages, and an empty list still
        // gives 1.
        pageCount = Math.max(1, (profiles.size() + profilesPerPage - 1) / profilesPerPage);
        currentPage = Math.max(0, Math.min(page, pageCount - 1));

        // Leaves 110 px on the right for the 104-wide Save button and a gap, with a minimum width
        // of 90.
        nameField = new TextFieldWidget(field_230712_o_, innerLeft, top, Math.max(90, innerRight - innerLeft - 110), 20,
                new StringTextComponent("Название профиля"));
        nameField.func_146203_f(48);
        nameField.func_146193_g(0xFFFFFF);
        nameField.func_146204_h(0x707070);
        // The border is drawn only when liquid glass is not active.
        nameField.func_146185_a(!MenuPainter.isLiquidGlassActive());
        nameField.func_146189_e(true);
        field_230705_e_.add(nameField);

        func_230480_a_(new ActionButton(innerRight - 104, top, 104, 20, new StringTextComponent("Сохранить"), button -> saveProfile()));

        // The loop stops at the page end or the list end, whichever comes first.
        int first = currentPage * profilesPerPage;
        for (int index = first; index < profiles.size() && index < first + profilesPerPage; index++) {
            String profile = profiles.get(index);
            int y = listTop + (index - first) * 26;
            func_230480_a_(new ActionButton(innerLeft, y, innerRight - innerLeft - 34, 20, new StringTextComponent(profile), button -> loadProfile(profile)));
            func_230480_a_(new ActionButton(innerRight - 28, y, 28, 20, new StringTextComponent("×"), button -> {
                boolean removed = ProfileStore.delete(profile);
                // The screen reopens on the same page. If that page is now past the end, the clamp
                // above moves it back.
                reopen(currentPage, removed ? "Профиль удалён: " + profile : "Не удалось удалить профиль",
                        removed ? 0xFF65E6A5 : 0xFFFF3F55);
            }));
        }

        int contentWidth = innerRight - innerLeft;
        // Navigation buttons are 36 to 50 wide and action buttons 54 to 108. For contentWidth 408
        // this gives 50 and then 108.
        int navigationWidth = Math.min(50, Math.max(36, contentWidth / 7));
        int mainSlots = contentWidth - navigationWidth * 2 - 18;
        int actionWidth = Math.min(108, Math.max(54, mainSlots / 2));

        // The first click only arms the reset; the second one performs it.
        func_230480_a_(new ActionButton(innerLeft, actionsY, innerRight - innerLeft, 20, new StringTextComponent("Сбросить профиль"), button -> {
            if (!resetArmed) {
                resetArmed = true;
                // Only the label and status change here. There is no reopen, so resetArmed
                // survives until the next rebuild.
                button.func_238482_a_(new StringTextComponent("Подтвердить полный сброс"));
                status = "Повторное нажатие вернёт заводские настройки";
                statusColor = 0xFFFF3F55;
                return;
            }
            ConfigManager.reset();
            // Goes to page 0, because the reset may have changed the profile list.
            reopen(0, "Все настройки HolyHelper сброшены", 0xFF65E6A5);
        }));

        func_230480_a_(new ActionButton(innerLeft, bottom, actionWidth, 20, new StringTextComponent("Импорт из буфера"), button -> {
            // Passes the clipboard text to ConfigManager, and the boolean it returns picks the
            // message.
            boolean imported = ConfigManager.importJson(field_230706_i_.field_195559_v.func_197965_a());
            reopen(currentPage, imported ? "Настройки импортированы" : "Буфер не содержит конфиг",
                    imported ? 0xFF65E6A5 : 0xFFFF3F55);
        }));

        func_230480_a_(new ActionButton(innerLeft + actionWidth + 6, bottom, actionWidth, 20, new StringTextComponent("Экспорт в буфер"), button -> {
            // Nothing stored changes, so the status is updated in place without reopening.
            field_230706_i_.field_195559_v.func_197960_a(ConfigManager.exportJson());
            status = "Текущий конфиг скопирован в буфер";
            statusColor = 0xFF65E6A5;
        }));

        func_230480_a_(new ActionButton(innerRight - navigationWidth * 2 - 6, bottom, navigationWidth, 20, new StringTextComponent("<"),
                button -> reopen(Math.max(0, currentPage - 1), "", 0xFFA9A5B5)));
        func_230480_a_(new ActionButton(innerRight - navigationWidth, bottom, navigationWidth, 20, new StringTextComponent(">"),
                button -> reopen(Math.min(pageCount - 1, currentPage + 1), "", 0xFFA9A5B5)));
    }

    @Override
    public void func_231023_e_() {
        if (nameField != null) {
            // Forwards each screen tick to the name field.
            nameField.func_146178_a();
        }
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);

        field_230712_o_.func_238405_a_(stack, "JSON-профили: .minecraft/config/holyhelper/profiles/",
                themedLeft() + 16, themedBottom() - 104, 0xFFA9A5B5);
        field_230712_o_.func_238405_a_(stack, "Страница " + (currentPage + 1) + "/" + pageCount,
                themedRight() - 88, themedBottom() - 104, 0xFFA9A5B5);

        // An empty status draws nothing. Longer messages are shortened to the panel's inner width.
        if (!status.isEmpty()) {
            field_230712_o_.func_238405_a_(stack, MenuPainter.ellipsize(field_230712_o_, status, themedRight() - themedLeft() - 32),
                    themedLeft() + 16, themedBottom() - 28, statusColor);
        }

        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        // After the superclass pass, so the field lies over the panel ThemedScreen paints behind it.
        if (nameField != null) {
            nameField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        }
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // While the field has focus, Escape only drops focus instead of leaving the screen, and
        // Enter saves. Other keys go to the field alone.
        if (nameField != null && nameField.func_230999_j_()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                nameField.func_146195_b(false);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                saveProfile();
                return true;
            }
            return nameField.func_231046_a_(keyCode, scanCode, modifiers);
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char typedChar, int modifiers) {
        // Typed characters reach the field only while it has focus.
        if (nameField != null && nameField.func_230999_j_()) {
            return nameField.func_231042_a_(typedChar, modifiers);
        }
        return super.func_231042_a_(typedChar, modifiers);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (super.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        }
        return false;
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    private void saveProfile() {
        // With no field, the name is empty, and ProfileStore.save decides whether a name is
        // accepted. The success message shows the trimmed name.
        String name = nameField == null ? "" : nameField.func_146179_b();
        boolean saved = ProfileStore.save(name);
        reopen(currentPage, saved ? "Профиль сохранён: " + name.trim() : "Введите корректное название",
                saved ? 0xFF65E6A5 : 0xFFFF3F55);
    }

    private void loadProfile(String name) {
        boolean loaded = ProfileStore.load(name);
        reopen(currentPage, loaded ? "Профиль загружен: " + name : "Не удалось загрузить профиль",
                loaded ? 0xFF65E6A5 : 0xFFFF3F55);
    }

    private void reopen(int page, String message, int messageColor) {
        // The new screen keeps the original parent, so Escape goes back to the opener, not to an
        // earlier ProfilesScreen.
        field_230706_i_.func_147108_a(new ProfilesScreen(parentScreen, page, message, messageColor));
    }
}
