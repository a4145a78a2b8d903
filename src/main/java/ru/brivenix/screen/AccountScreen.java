/*
 * Lets the player sign in to a HolyHelper account without leaving the game: three text fields
 * collect the site address, login and password, and buttons pass them to the shared
 * HolyHelperAccount.INSTANCE. Which buttons are laid out depends on whether that instance reports
 * a logged-in state when the layout runs. So after a successful login, a failed session check or
 * any logout, the screen replaces itself with a fresh AccountScreen for the same parent. Callbacks
 * only write the status string, which rendering reads every frame. The "Готово" button and the
 * inherited close button both call the override that switches back to parentScreen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.hud.HolyHelperAccount;

/** Экран входа аккаунта: все данные вводятся прямо в Minecraft. */
public final class AccountScreen extends ThemedScreen {
    /**
     * Target when leaving, and handed to every replacement AccountScreen so that a chain of
     * rebuilds still returns to the original caller.
     */
    private final Screen parentScreen;
    private TextFieldWidget apiField;
    private TextFieldWidget loginField;
    private TextFieldWidget passwordField;
    /**
     * Message drawn under the buttons; an empty string draws nothing. Each action sets a progress
     * text first, and the callback then overwrites it with its message.
     */
    private String status = "";

    public AccountScreen(Screen parentScreen) {
        super(new StringTextComponent("Аккаунт HolyHelper"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        // The form is a 320-pixel column centred on the screen. Its top is at least 54: at height
        // 240, 240/2 - 92 = 28 is raised to 54, which keeps it below the title at y 16 and the
        // subtitle at y 32. Rendering repeats this formula to place the labels.
        int left = field_230708_k_ / 2 - 160;
        int top = Math.max(54, field_230709_l_ / 2 - 92);
        HolyHelperAccount account = HolyHelperAccount.INSTANCE;

        apiField = addField(left, top, "Адрес сайта");
        apiField.func_146203_f(180);
        // Only the address field is pre-filled, using account.apiBase(); the login field starts
        // empty.
        apiField.func_146180_a(account.apiBase());

        loginField = addField(left, top + 42, "Логин или email");
        loginField.func_146203_f(100);

        passwordField = addField(left, top + 84, "Пароль");
        passwordField.func_146203_f(200);
        // The formatter ignores the character index and draws one bullet per typed character, so
        // the password is never shown. func_146179_b still returns the real text for login.
        passwordField.func_195607_a((text, firstCharacterIndex) ->
            new StringTextComponent(repeat('•', text.length())).func_241878_f());

        // A logged-in account gets two 154-wide buttons with a 12-pixel gap; otherwise a single
        // 320-wide login button takes the same row.
        if (account.isLoggedIn()) {
            func_230480_a_(new ActionButton(left, top + 126, 154, 20,
                new StringTextComponent("Проверить сессию"), button -> checkSession()));
            func_230480_a_(new ActionButton(left + 166, top + 126, 154, 20,
                new StringTextComponent("Выйти"), button -> logOut()));
        } else {
            func_230480_a_(new ActionButton(left, top + 126, 320, 20,
                new StringTextComponent("Войти в аккаунт"), button -> beginLogin()));
        }
        func_230480_a_(new ActionButton(left, top + 154, 320, 20,
            new StringTextComponent("Готово"), button -> func_231175_as__()));
    }

    /**
     * Every field is 320×20 and is registered through func_230481_d_. Its title component is not
     * drawn; the visible labels are painted separately during rendering.
     */
    private TextFieldWidget addField(int left, int top, String title) {
        TextFieldWidget field = new TextFieldWidget(field_230712_o_, left, top, 320, 20,
            new StringTextComponent(title));
        func_230481_d_(field);
        return field;
    }

    private void beginLogin() {
        // This guard also covers the Enter key, so repeated presses or clicks do not start a
        // second login while one is still running.
        if (HolyHelperAccount.INSTANCE.isBusy()) return;
        status = "Подключение…";
        HolyHelperAccount.INSTANCE.login(apiField.func_146179_b(), loginField.func_146179_b(),
            passwordField.func_146179_b(), (success, message) -> {
                status = message;
                // Не оставляем пароль в поле после попытки входа.
                passwordField.func_146180_a("");
                // Rebuilding after a success swaps the login button for the session and logout
                // buttons. On failure the current screen stays, showing the message.
                if (success) field_230706_i_.func_147108_a(new AccountScreen(parentScreen));
            });
    }

    private void checkSession() {
        status = "Проверка…";
        HolyHelperAccount.INSTANCE.validate((success, message) -> {
            status = message;
            // Only a failed check rebuilds the screen, so the buttons match whatever logged-in
            // state the account now reports. On success only the status text changes.
            if (!success) field_230706_i_.func_147108_a(new AccountScreen(parentScreen));
        });
    }

    private void logOut() {
        status = "Выход…";
        // The screen is rebuilt whatever the result. The callback's message is dropped, so the new
        // screen starts with an empty status.
        HolyHelperAccount.INSTANCE.logout((success, message) ->
            field_230706_i_.func_147108_a(new AccountScreen(parentScreen)));
    }

    @Override
    public void func_231023_e_() {
        // The fields are only created in the layout method, so each one is checked for null before
        // func_146178_a is called.
        if (apiField != null) apiField.func_146178_a();
        if (loginField != null) loginField.func_146178_a();
        if (passwordField != null) passwordField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 16, 0xFFFFFFFF);
        HolyHelperAccount account = HolyHelperAccount.INSTANCE;
        // The subtitle is green when logged in and grey-blue otherwise.
        String subtitle = account.isLoggedIn()
            ? "Выполнен вход: " + account.username()
            : "Войдите аккаунтом, зарегистрированным на сайте";
        func_238471_a_(stack, field_230712_o_, subtitle, field_230708_k_ / 2, 32,
            account.isLoggedIn() ? 0xFF55E68A : 0xFFB8C1D8);

        // Each label sits 11 pixels above its field (field tops are top, top+42 and top+84).
        int left = field_230708_k_ / 2 - 160;
        int top = Math.max(54, field_230709_l_ / 2 - 92);
        field_230712_o_.func_238421_b_(stack, "Адрес сайта / API", left, top - 11, 0xFF9199AD);
        field_230712_o_.func_238421_b_(stack, "Логин или email", left, top + 31, 0xFF9199AD);
        field_230712_o_.func_238421_b_(stack, "Пароль", left, top + 73, 0xFF9199AD);
        // The fields are drawn again after super, so they stay on top of anything the parent
        // paints, including the themed panels behind them.
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);

        apiField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        loginField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        passwordField.func_230430_a_(stack, mouseX, mouseY, partialTicks);
        // Example: at height 240 with top 54, min(222, 240-18) gives y 222. That is 28 pixels
        // below the "Готово" row at top+154; on short screens the text stays 18 pixels above the
        // bottom edge.
        if (!status.isEmpty()) func_238471_a_(stack, field_230712_o_, status, field_230708_k_ / 2,
            Math.min(field_230709_l_ - 18, top + 182), 0xFFFFD45C);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Enter starts a login only while logged out, which matches the only state in which the
        // login button exists. The key is then consumed.
        if (keyCode == GLFW.GLFW_KEY_ENTER && !HolyHelperAccount.INSTANCE.isLoggedIn()) {
            beginLogin();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public void func_231175_as__() { field_230706_i_.func_147108_a(parentScreen); }

    @Override
    public boolean func_231177_au__() { return false; }

    /**
     * With a zero or negative count, the capacity is clamped to 0 and the loop never runs, so the
     * result is an empty string.
     */
    private static String repeat(char value, int count) {
        StringBuilder builder = new StringBuilder(Math.max(0, count));
        for (int i = 0; i < count; i++) builder.append(value);
        return builder.toString();
    }
}
