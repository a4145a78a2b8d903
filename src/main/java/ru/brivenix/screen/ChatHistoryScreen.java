/*
 * Shows the messages held in ChatHistory as a scrollable, word-wrapped list inside a themed panel,
 * newest at the bottom. Each frame the render method rebuilds the wrapped lines from the current
 * entries, clamps scrollOffset to the line count and draws the window of lines it selects; mouse
 * scrolling only moves the offset. Three buttons save the history to a text file, clear it, or go
 * back, and the first two set a status line whose text and colour appear under the panel.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.chat.ChatMessage;
import ru.brivenix.hud.ChatHistory;

public final class ChatHistoryScreen extends ThemedScreen {
    private final Screen parentScreen;
    /**
     * Number of lines scrolled back from the newest; the upper bound is enforced during render.
     */
    private int scrollOffset;
    /**
     * Empty means no status line is drawn.
     */
    private String status = "";
    /**
     * ARGB colour of the status text.
     */
    private int statusColor = 0xFFA9A5B5;

    public ChatHistoryScreen(Screen parentScreen) {
        super(new StringTextComponent("История чата"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        int left = themedLeft() + 14;
        int buttonY = themedBottom() - 32;
        // Panel width minus 28 of padding and 12 for two 6-pixel gaps, split in three; a 400-wide
        // panel gives (400 - 40) / 3 = 120.
        int buttonWidth = (themedRight() - themedLeft() - 28 - 12) / 3;

        func_230480_a_(new ActionButton(left, buttonY, buttonWidth, 20,
                new StringTextComponent("Сохранить"), button -> saveHistory()));
        func_230480_a_(new ActionButton(left + buttonWidth + 6, buttonY, buttonWidth, 20,
                new StringTextComponent("Очистить историю"), button -> {
            ChatHistory.INSTANCE.clear();
            // Scroll resets with the cleared buffer so the list starts at the newest lines.
            scrollOffset = 0;
            status = "Буфер очищен";
            statusColor = 0xFF65E6A5;
        }));
        func_230480_a_(new ActionButton(left + (buttonWidth + 6) * 2, buttonY, buttonWidth, 20,
                new StringTextComponent("Назад"), button -> func_231175_as__()));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        int left = themedLeft() + 14;
        int right = themedRight() - 14;
        int top = themedTop() + 36;
        // The 60 pixels below the list hold the path hint, the status line and the buttons.
        int bottom = themedBottom() - 60;

        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        field_230712_o_.func_238405_a_(matrices, "Буфер хранит сообщения не дольше 25 минут", left, top - 13, 0xFFA9A5B5);
        if (MenuPainter.isLiquidGlassActive()) {
            MenuPainter.drawPanel(matrices, left, top, right, bottom, 18, false, MenuPainter.themeColor());
        } else {
            MenuPainter.drawRoundedRect(matrices, left, top, right, bottom, 9, 0xE91F222D);
            AbstractGui.func_238467_a_(matrices, left, top + 2, left + 2, bottom - 2, 0xFFB45CFF);
        }

        // The newest lines are at the bottom; scrollOffset counts lines back from the end.
        List<String> lines = wrapEntries(right - left - 16);
        // Lines are 11 pixels apart with 10 pixels of padding, and at least one line is shown.
        int visible = Math.max(1, (bottom - top - 10) / 11);
        int maxScroll = Math.max(0, lines.size() - visible);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        int start = Math.max(0, lines.size() - visible - scrollOffset);
        int end = Math.min(lines.size(), start + visible);
        int y = top + 6;
        for (int index = start; index < end; index++) {
            field_230712_o_.func_238405_a_(matrices, lines.get(index), left + 8, y, 0xFFF4F1FF);
            y += 11;
        }
        if (lines.isEmpty()) {
            func_238471_a_(matrices, field_230712_o_, "Сообщений пока нет", (left + right) / 2, (top + bottom) / 2 - 4, 0xFFA9A5B5);
        }
        field_230712_o_.func_238405_a_(matrices, "TXT сохраняется в " + ".minecraft/holyhelper/chat-history/",
                left, bottom + 7, 0xFFA9A5B5);
        if (!status.isEmpty()) {
            field_230712_o_.func_238405_a_(matrices, MenuPainter.ellipsize(field_230712_o_, status, right - left),
                    left, bottom + 19, statusColor);
        }
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (delta != 0) {
            // Scrolling up (positive delta) moves 3 lines toward older messages; only the lower
            // bound of 0 is applied here.
            scrollOffset = Math.max(0, scrollOffset + (delta > 0 ? 3 : -3));
            return true;
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    private void saveHistory() {
        try {
            // Only the file name is shown; an IOException becomes a red error status, while other
            // exceptions are not caught.
            Path path = ChatHistory.INSTANCE.save();
            status = "Сохранено: " + path.getFileName();
            statusColor = 0xFF65E6A5;
        } catch (IOException exception) {
            status = "Не удалось сохранить TXT";
            statusColor = 0xFFFF3F55;
        }
    }

    private List<String> wrapEntries(int width) {
        List<String> result = new ArrayList<>();
        for (ChatMessage entry : ChatHistory.INSTANCE.entries()) {
            // Each entry is wrapped separately, so one entry never shares a line with the next.
            addWrappedLines(entry.formatted(), width, result);
        }
        return result;
    }

    // Splits text into lines that fit the width, breaking at the last space where possible.
    private void addWrappedLines(String text, int width, List<String> target) {
        // Null text yields no lines.
        String rest = text == null ? "" : text;
        while (!rest.isEmpty()) {
            // cut shrinks one character at a time until the prefix fits; it never drops below 1,
            // so even a character wider than the width still moves the loop forward.
            int cut = rest.length();
            while (cut > 1 && field_230712_o_.func_78256_a(rest.substring(0, cut)) > width) cut--;
            if (cut < rest.length()) {
                // lastIndexOf searches from cut itself, so a space right at the cut is used, and
                // space > 0 avoids an empty line from a leading space; 'hello world' with room for
                // 'hello wor' cuts at 5, giving 'hello' and then 'world'.
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) cut = space;
            }
            target.add(rest.substring(0, cut));
            // trim drops the space at the cut and any other leading or trailing whitespace of the
            // rest.
            rest = rest.substring(cut).trim();
        }
    }
}
