/*
 * Shows a scrollable block of information text above a grid of buttons, and returns to the screen
 * it was opened from when closed. Four buttons pass a fixed string to copyWithStatus, which sets a
 * status message, and a fifth closes the screen. The render method rebuilds and wraps all text
 * lines every frame, then recomputes maximumScroll and clamps scrollOffset before drawing only the
 * visible slice. The wheel handler reads the maximumScroll left by the last frame, so scrolling
 * does nothing until the screen has rendered once.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

public final class AboutScreen extends ThemedScreen {
    /**
     * Screen handed back by func_231175_as__ when this screen closes; it may be null if the caller
     * passed null.
     */
    private final Screen parent;
    /**
     * Index of the first drawn line, kept between 0 and maximumScroll by the clamp in the render
     * method.
     */
    private int scrollOffset;
    private int maximumScroll;
    /**
     * An empty string means no message; once set, the message stays for the life of this instance
     * and replaces the wheel indicator.
     */
    private String status = "";

    private static final String AUTHOR_HANDLE = "@maindev";
    private static final String CHANNEL_HANDLE = "@MainDevNews";
    private static final String DISCORD_HANDLE = "codev";
    private static final String BOOSTY_URL = "donate.example/MainDev";

    public AboutScreen(Screen parent) {
        super(new StringTextComponent("О моде"));
        this.parent = parent;
    }

    @Override
    protected void func_231160_c_() {
        int width = themedContentWidth(430);
        int left = centeredContentLeft(width);
        int actionY = themedBottom() - 82;
        int secondActionY = themedBottom() - 58;
        // Two buttons per row with an 8 px gap. For a width of 430 each is (430 - 8) / 2 = 211 px,
        // and 211 + 8 + 211 = 430.
        int halfWidth = (width - 8) / 2;

        func_230480_a_(new ActionButton(left, actionY, halfWidth, 20, new StringTextComponent("Связь " + AUTHOR_HANDLE),
                button -> copyWithStatus(AUTHOR_HANDLE, "Контакт скопирован")));
        func_230480_a_(new ActionButton(left + halfWidth + 8, actionY, halfWidth, 20, new StringTextComponent("Канал " + CHANNEL_HANDLE),
                button -> copyWithStatus(CHANNEL_HANDLE, "Канал скопирован")));
        func_230480_a_(new ActionButton(left, secondActionY, halfWidth, 20, new StringTextComponent("Discord " + DISCORD_HANDLE),
                button -> copyWithStatus(DISCORD_HANDLE, "Discord второго создателя скопирован")));
        func_230480_a_(new ActionButton(left + halfWidth + 8, secondActionY, halfWidth, 20, new StringTextComponent("Boosty"),
                button -> copyWithStatus(BOOSTY_URL, "Ссылка Boosty скопирована")));
        // Full-width bottom row that calls the same close method as func_231175_as__.
        func_230480_a_(new ActionButton(left, themedBottom() - 32, width, 20, new StringTextComponent("Назад"),
                button -> func_231175_as__()));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);
        func_238472_a_(matrixStack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13,
                -724481);

        // Must match the layout in func_231160_c_ so the text column lines up with the buttons.
        int width = themedContentWidth(430);
        int left = centeredContentLeft(width);
        int top = themedTop() + 45;
        int right = left + width;
        // Stops the text above the status line at themedBottom() - 104 and the button rows below
        // it.
        int listBottom = themedBottom() - 112;

        List<TextLine> lines = new ArrayList<>();
        lines.add(new TextLine("HOLYHELPER 1.2.48 BETA-STABLE", -4956929));
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "HolyHelper — клиентский мод-помощник для Minecraft 1.16.5 Forge + OptiFine. Он объединяет настраиваемый HUD, визуальные эффекты, подсказки, профили и инструменты чата.", width - 28, -724481);
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "Мод находится на ранней стадии разработки. Возможны ошибки, незавершённые функции и частые изменения интерфейса.", width - 28, -49323);
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "Главное меню содержит четыре встроенные темы. Tab плавно разворачивает интерфейс, A/D и стрелки листают фон, а Enter применяет выбор. Кнопка изображения импортирует свой PNG/JPG.", width - 28, -724481);
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "Все функции работают на стороне клиента. Настройки сохраняются в .minecraft/config/holyhelper.json и применяются после переключения в меню.", width - 28, -724481);
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "HolyHelper полностью соблюдает правила HolyWorld Lite 1.16.5. Фоновое автоматическое выбрасывание предметов удалено; Item Scroller выполняет действия только после прямого ввода игрока.", width - 28, -10099035);
        lines.add(new TextLine("", -724481));
        wrapLines(lines, "Мод разрабатывается двумя людьми: MainDev и codev.", width - 28, -4956929);
        lines.add(new TextLine("Создатель / связь: MainDev (" + AUTHOR_HANDLE + ")",
                -4956929));
        lines.add(new TextLine("Второй создатель / Discord: " + DISCORD_HANDLE,
                -4956929));
        lines.add(new TextLine("Официальный Telegram-канал: " + CHANNEL_HANDLE,
                -4956929));
        lines.add(new TextLine("Поддержать проект: " + BOOSTY_URL, -10099035));

        // Each line takes 12 px, and 18 px of the area is held back. A 250 px area gives (250 -
        // 18) / 12 = 19 lines, and the result is never below 1.
        int visibleLines = Math.max(1, (listBottom - top - 18) / 12);
        maximumScroll = Math.max(0, lines.size() - visibleLines);
        // Re-clamped every frame because the line count or window size can change between frames.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maximumScroll));

        int y = top + 10;
        for (int i = scrollOffset; i < Math.min(lines.size(), scrollOffset + visibleLines); i++) {
            TextLine line = lines.get(i);
            field_230712_o_.func_238405_a_(matrixStack, line.text, left + 14, y, line.color);
            y += 12;
        }

        if (!status.isEmpty()) {
            func_238471_a_(matrixStack, field_230712_o_, status, field_230708_k_ / 2, themedBottom() - 104,
                    -10099035);
        } else if (maximumScroll > 0) {
            // Shown 1-based. With 30 lines and 19 visible, maximumScroll is 11, and offset 0 reads
            // "1/12".
            func_238471_a_(matrixStack, field_230712_o_,
                    "Колесо: " + (scrollOffset + 1) + "/" + (maximumScroll + 1), field_230708_k_ / 2,
                    themedBottom() - 104, -5659211);
        }
        // Called last so the buttons are drawn on top of the text.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void copyWithStatus(String value, String message) {
        field_230706_i_.field_195559_v.func_197960_a(value);
        status = message;
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // A positive delta moves up and a negative one moves down, two lines per step, clamped to
        // the range. From offset 1 a step up gives max(0, -1) = 0.
        if (maximumScroll > 0 && delta != 0.0) {
            scrollOffset = Math.max(0, Math.min(maximumScroll, scrollOffset + (delta > 0 ? -2 : 2)));
            return true;
        }
        // With nothing to scroll, the event is left to the parent class.
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    // Splits text into lines fitting the given pixel width, breaking at the last space where possible.
    private void wrapLines(List<TextLine> output, String text, int width, int color) {
        // Null text adds no lines.
        String remaining = text == null ? "" : text.trim();
        while (!remaining.isEmpty()) {
            int split = remaining.length();
            // Shrinks from the full length one character at a time until the prefix fits. It stops
            // at 1, so a single character wider than the limit is still emitted and the loop
            // always makes progress.
            while (split > 1 && field_230712_o_.func_78256_a(remaining.substring(0, split)) > width) {
                split--;
            }
            if (split < remaining.length()) {
                // The search starts at split itself, the first character that did not fit, so a
                // space there becomes the break point. When no space is found, the word is cut at
                // the width limit.
                int whitespace = remaining.lastIndexOf(' ', split);
                if (whitespace > 0) {
                    split = whitespace;
                }
            }
            output.add(new TextLine(remaining.substring(0, split), color));
            // Trimming removes the space at the break so the next line does not start with it.
            remaining = remaining.substring(split).trim();
        }
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parent);
    }

    /**
     * One rendered row: the text and the colour it is drawn with.
     */
    private static final class TextLine {
        private final String text;
        private final int color;

        private TextLine(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
