/*
 * Edits one macro: the text it sends, the key that triggers it, and whether it is sent at once or
 * only typed into the chat. The text field writes every edit straight into the macro, and closing
 * saves it to disk. The key button switches the screen into a capture state; the next key press is
 * stored as the binding, or Escape cancels it. Each toggle and key change saves right away.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.MacroEntry;

public final class BindSettingsScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final MacroEntry macro;
    private TextFieldWidget textField;
    private Button bindButton;
    /**
     * While true, the key handler takes every key press for the binding.
     */
    private boolean waitingForKey;

    public BindSettingsScreen(Screen parentScreen, MacroEntry macro) {
        super(new StringTextComponent("Настройка бинда"));
        this.parentScreen = parentScreen;
        this.macro = macro;
    }

    @Override
    protected void func_231160_c_() {
        int width = this.themedContentWidth(400);
        int left = this.centeredContentLeft(width);
        int top = this.themedTop() + 54;
        // Two buttons side by side with an 8 px gap between them.
        int half = (width - 8) / 2;

        this.textField = new TextFieldWidget(this.field_230712_o_, left, top, width, 20, new StringTextComponent("Команда или сообщение"));
        this.textField.func_146203_f(256);
        this.textField.func_146180_a(this.macro.text());
        // The macro's setter is passed as a callback, so the macro holds the current text even
        // before the screen is closed.
        this.textField.func_212954_a(this.macro::setText);
        // Added here rather than as a button, and drawn on its own at the end of the render
        // method.
        this.func_230481_d_(this.textField);

        this.bindButton = this.func_230480_a_(new ActionButton(left, top + 28, half, 20, new StringTextComponent(this.keyButtonText()), b -> {
            // A second click leaves capture mode without changing the key.
            this.waitingForKey = !this.waitingForKey;
            b.func_238482_a_(new StringTextComponent(this.keyButtonText()));
        }));
        this.func_230480_a_(new ActionButton(left + half + 8, top + 28, half, 20, new StringTextComponent(this.sendModeText()), b -> {
            this.macro.setSendImmediately(!this.macro.sendImmediately());
            ConfigManager.save();
            b.func_238482_a_(new StringTextComponent(this.sendModeText()));
        }));

        // Uses the same close path as leaving the screen, so the text is copied and saved there.
        this.func_230480_a_(new ActionButton(left, top + 56, width, 20, new StringTextComponent("Сохранить"), b -> this.func_231175_as__()));
    }

    private String keyButtonText() {
        return this.waitingForKey ? "Нажмите клавишу…" : "Клавиша: " + BindsScreen.keyName(this.macro.keyCode());
    }

    private String sendModeText() {
        return this.macro.sendImmediately() ? "Сразу отправлять: ВКЛ" : "Только открыть чат: ВКЛ";
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (this.waitingForKey) {
            // Escape cancels rebinding without changing the key
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.waitingForKey = false;
            } else {
                this.macro.setKeyCode(keyCode);
                this.waitingForKey = false;
                ConfigManager.save();
            }
            this.bindButton.func_238482_a_(new StringTextComponent(this.keyButtonText()));
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public void func_231023_e_() {
        // The text field needs this call on every tick.
        this.textField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        this.func_238472_a_(matrixStack, this.field_230712_o_, this.field_230704_d_, this.field_230708_k_ / 2, this.themedTop() + 13, -724481);
        // These values must match the width of 400 and the offset of 54 used when the field was
        // built, or the label will not sit above the field.
        int left = this.centeredContentLeft(this.themedContentWidth(400));
        int top = this.themedTop() + 54;
        this.field_230712_o_.func_238405_a_(matrixStack, "Команда или сообщение", left + 2.0f, top - 11, -5659211);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        // Drawn after super so the field appears over the other widgets.
        this.textField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        // Copies the field's text again before saving, so whatever it shows is what gets stored.
        this.macro.setText(this.textField.func_146179_b());
        ConfigManager.save();
        this.field_230706_i_.func_147108_a(this.parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
