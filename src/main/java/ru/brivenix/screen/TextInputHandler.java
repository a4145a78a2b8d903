/*
 * Runs an in-game Telegram chat panel: a text field and a scrolling log drawn at the right edge of
 * the screen, fed by one TdLibLauncher. Client ticks toggle the panel, release key bindings while
 * it is typing, and move launcher events into the log. Key events edit or submit the field, and
 * characters arrive through charTyped from InputEventRouter, which joinInputRouter places ahead of
 * the game's GLFW callbacks. Submitted text passes through a fixed order of stages: the API id,
 * then the API hash (which starts the launcher), then messages and slash commands. All state lives
 * in the single INSTANCE and closePanel resets it.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.IngameMenuScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharModsCallback;
import org.lwjgl.glfw.GLFWKeyCallback;

import ru.brivenix.hud.ClientBootstrap;

/**
 * The Telegram panel drawn over the game, driving one TdLibLauncher. OPEN_TELEGRAM opens it with
 * its field focused, focuses the field again after Escape let it go, and closes it (stopping the
 * launcher) while the field has focus. While the field has focus and no screen is open, typed
 * input is captured: characters come through InputEventRouter, keys through KeyInputEvent, and
 * every key binding is released each tick so the game does not act on them.
 */
public final class TextInputHandler {
    /**
     * The only instance, since the constructor is private; the event handlers and InputEventRouter
     * all share its state.
     */
    public static final TextInputHandler INSTANCE = new TextInputHandler();
    /**
     * Cap on kept log entries; note drops the oldest beyond it.
     */
    private static final int LOG_LIMIT = 200;
    private static final int TEXT_COLOR = 0xFFF4F1FF;
    private static final int STATUS_COLOR = 0xFFB8C4D9;
    private static final int ERROR_COLOR = 0xFFFF6B7B;
    private static final int NOTE_COLOR = 0xFF7E8290;
    private static final String HELP = "Команды: /open ЧАТ, /sync [ЧАТ], /older [КУРСОР], /answer ID ОТВЕТ,"
        + " /photo ФАЙЛ [ШИРИНА ВЫСОТА], /forward В_ЧАТ ID_СООБЩЕНИЙ, /download ID_СООБЩЕНИЯ;"
        + " текст без / уходит в открытый чат";
    /**
     * A photo path may end with its width and height, e.g. "C:\a b.png 800 600".
     */
    private static final Pattern PHOTO_SIZE = Pattern.compile("(.*\\S)\\s+(\\d{1,5})\\s+(\\d{1,5})");

    /**
     * One launcher for the whole game session; closePanel stops it, and a new hash entry starts it
     * again.
     */
    private final TdLibLauncher launcher = new TdLibLauncher();
    private final List<Line> log = new ArrayList<>();
    /**
     * Non-null exactly while open is true; openPanel creates it and closePanel clears it, so every
     * use is guarded by open.
     */
    private TextFieldWidget field;
    private boolean open;
    private boolean focused;
    private boolean routerJoined;
    /**
     * Zero means no id has been entered yet, which is why submit accepts only positive numbers.
     */
    private int apiId;
    private String apiHash;
    /**
     * Null until /open; the target of plain messages and of the chat-bound commands.
     */
    private String chatId;

    private TextInputHandler() {
    }

    /**
     * True while the panel's field has focus and no screen is open. BrowserOverlay and
     * InputEventRouter stand down while it holds.
     */
    public boolean capturesInput() {
        return open && focused && Minecraft.func_71410_x().field_71462_r == null;
    }

    /**
     * Takes every character while capturing, so nothing typed reaches the game; otherwise none.
     */
    public boolean charTyped(int codepoint, int modifiers) {
        // Returning true swallows the character, so InputEventRouter does not pass it to the
        // game's own callback.
        if (!capturesInput()) return false;
        if (Character.isValidCodePoint(codepoint)) {
            // A code point above the basic plane becomes a surrogate pair, and both chars go to
            // the field in order.
            for (char character : Character.toChars(codepoint)) {
                field.func_231042_a_(character, modifiers);
            }
        }
        return true;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void tick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Retried every tick until a window handle exists, because joinInputRouter returns early
        // without one.
        if (!routerJoined) joinInputRouter(mc);
        // OPEN_TELEGRAM is drained before the bindings are released below, so it still toggles
        // the panel while the field has focus.
        while (ClientBootstrap.OPEN_TELEGRAM.func_151468_f()) {
            if (!open) {
                // Opens only in a world with a player and no screen shown, so the panel never
                // appears over a menu.
                if (mc.field_71441_e != null && mc.field_71439_g != null && mc.field_71462_r == null) openPanel();
            } else if (focused) {
                closePanel(mc);
            } else {
                setFocused(mc, true);
            }
        }
        // Leaving the world closes the panel, which also stops the launcher and wipes the entered
        // credentials.
        if (open && mc.field_71441_e == null) closePanel(mc);
        // Runs in both phases, like the browser's capture, so presses between ticks never reach
        // the game's key handling.
        if (capturesInput()) KeyBinding.func_74506_a();
        // Launcher events and the field update run once per tick, in the END phase, and only while
        // open, when field is non-null.
        if (event.phase != TickEvent.Phase.END || !open) return;
        TdLibLauncher.Event launcherEvent;
        // Drains everything queued since the last tick, so a burst of events shows up together.
        while ((launcherEvent = launcher.poll()) != null) {
            show(launcherEvent);
        }
        field.func_146178_a();
    }

    /**
     * Fires after the game has handled the key. An Escape that just opened the pause menu closes
     * it again and lets go of the field; Enter submits; other keys edit the field.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void keyboard(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Releases are ignored, while repeats pass, so holding a key such as Backspace keeps
        // editing.
        if (!open || !focused || event.getAction() == GLFW.GLFW_RELEASE) return;
        int key = event.getKey();
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            // Only the pause menu is closed; any other screen stays and handles Escape itself.
            if (mc.field_71462_r instanceof IngameMenuScreen) mc.func_147108_a(null);
            // Focus is dropped only if no screen remains, leaving the panel open but no longer
            // capturing.
            if (mc.field_71462_r == null) setFocused(mc, false);
        } else if (mc.field_71462_r == null) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                submit();
            } else {
                // Only the key code is passed, with zeros for the other two arguments, so
                // modifiers have no effect here.
                field.func_231046_a_(key, 0, 0);
            }
        }
    }

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event) {
        // Drawn once per frame, after the whole overlay, so the panel sits on top of the HUD.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Hidden while the game's HUD is hidden, even though the panel stays open.
        if (!open || mc.field_71439_g == null || mc.field_71474_y.field_74319_N) return;
        MatrixStack ms = event.getMatrixStack();
        FontRenderer font = mc.field_71466_p;
        // A column at the right edge, at most 300 wide, kept clear of the hotbar and hearts.
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();
        int right = screenWidth - 8;
        // For example, a 200-wide screen gives right 192 and left 8, so the panel is 184 wide
        // instead of 300.
        int left = Math.max(8, right - 300);
        int top = 8;
        // At least 90 tall: a 120-high screen gives bottom 98 rather than 70.
        int bottom = Math.max(top + 90, screenHeight - 50);
        MenuPainter.drawRoundedRect(ms, left, top, right, bottom, 8, 0xD2111319);
        font.func_238405_a_(ms, "Telegram", left + 8, top + 6, MenuPainter.themeColor());
        String hint = focused ? "Esc — в игру" : "клавиша Telegram — писать";
        font.func_238405_a_(ms, hint, right - 8 - font.func_78256_a(hint), top + 6, NOTE_COLOR);
        AbstractGui.func_238467_a_(ms, left + 8, top + 18, right - 8, top + 19, MenuPainter.withAlpha(MenuPainter.themeColor(), 0x98));

        // The field is repositioned each frame from the current screen size, so resizing the
        // window needs no extra handling.
        field.field_230690_l_ = left + 6;
        field.field_230691_m_ = bottom - 22;
        field.func_230991_b_(right - left - 12);
        // The prompt sits 11 pixels above the field and is cut to the panel width.
        int labelY = field.field_230691_m_ - 11;
        font.func_238405_a_(ms, MenuPainter.ellipsize(font, prompt(), right - left - 16), left + 8, labelY, NOTE_COLOR);
        field.func_230430_a_(ms, 0, 0, 0.0F);

        // Newest entries sit at the bottom, just above the prompt; older ones fill upwards.
        int y = labelY - 2;
        int logTop = top + 22;
        // Both loops stop once another 10-pixel row would rise above logTop; a wrapped entry that
        // does not fit shows only its lower rows.
        for (int i = log.size() - 1; i >= 0 && y - 10 >= logTop; i--) {
            Line line = log.get(i);
            List<String> rows = wrap(font, line.text, right - left - 16);
            for (int row = rows.size() - 1; row >= 0 && y - 10 >= logTop; row--) {
                y -= 10;
                font.func_238405_a_(ms, rows.get(row), left + 8, y, line.color);
            }
        }
    }

    private void openPanel() {
        Minecraft mc = Minecraft.func_71410_x();
        // The field starts at 0,0 and 200 wide; render sets its real place and width before
        // drawing.
        field = new TextFieldWidget(mc.field_71466_p, 0, 0, 200, 16, new StringTextComponent("Telegram"));
        // Telegram's limit for one message.
        field.func_146203_f(4096);
        open = true;
        setFocused(mc, true);
    }

    private void closePanel(Minecraft mc) {
        // Stopped first, so no events arrive after the poll loop below empties the queue.
        launcher.stop();
        // Events queued before the stop are dropped, so a new session starts clean.
        while (launcher.poll() != null) {
        }
        // Must run before field is cleared, since setFocused calls into the field.
        setFocused(mc, false);
        open = false;
        field = null;
        log.clear();
        // Resetting apiId and apiHash makes the next open ask for the credentials again.
        apiId = 0;
        apiHash = null;
        chatId = null;
    }

    /**
     * Movement is synced from the physical keys when a capture ends, as the browser does.
     */
    private void setFocused(Minecraft mc, boolean value) {
        // Read before focused changes, so the check below sees whether this call is what ended the
        // capture.
        boolean captured = capturesInput();
        focused = value;
        field.func_146195_b(value);
        if (captured && !capturesInput()) FeatureMenu.syncMovementInput(mc);
    }

    private String prompt() {
        // The prompt follows the same stages as submit, checked in the same order.
        if (apiId == 0) return "API id приложения Telegram (число), Enter";
        if (apiHash == null) return "API hash, Enter — запуск";
        return chatId == null ? "/open ЧАТ или другая команда" : "Сообщение в чат " + chatId + " или /команда";
    }

    /**
     * The field first asks for the API id, then the hash (which starts the launcher), then takes
     * messages and commands.
     */
    private void submit() {
        // Trimmed, so surrounding spaces never reach the id, the hash, a command or a message.
        String text = field.func_146179_b().trim();
        if (apiId == 0) {
            int id = parsePositive(text);
            // Non-numbers parse to 0 and negatives stay negative, so both are rejected and the
            // text stays in the field for correction.
            if (id <= 0) {
                note("API id не введён: нужно положительное число", ERROR_COLOR);
                return;
            }
            apiId = id;
            field.func_146180_a("");
            return;
        }
        if (apiHash == null) {
            if (text.isEmpty()) {
                note("API hash не введён", ERROR_COLOR);
                return;
            }
            apiHash = text;
            field.func_146180_a("");
            note(HELP, NOTE_COLOR);
            // The help note is logged before start, so it appears above any launcher output.
            launcher.start(apiId, apiHash);
            return;
        }
        // An empty entry after setup is ignored and leaves the field as it is.
        if (text.isEmpty()) return;
        field.func_146180_a("");
        // The entry is echoed before dispatch, so its errors and results appear below it.
        note("> " + text, NOTE_COLOR);
        // Checked on every entry, so input typed after the launcher has stopped is echoed but not
        // sent.
        if (!launcher.isRunning()) {
            note("Telegram не запущен", ERROR_COLOR);
        } else if (text.startsWith("/")) {
            runCommand(text);
        } else if (chatId == null) {
            note("Сначала откройте чат: /open ЧАТ", ERROR_COLOR);
        } else {
            launcher.send(chatId, text, "");
        }
    }

    private void runCommand(String text) {
        // Splits into the command name and the rest; "/Open  123" gives name "open" and rest
        // "123".
        String[] words = text.substring(1).trim().split("\\s+", 2);
        String name = words[0].toLowerCase(Locale.ROOT);
        String rest = words.length > 1 ? words[1].trim() : "";
        // For an empty rest, pair is a single empty string, so first and second are both empty.
        String[] pair = rest.split("\\s+", 2);
        String first = pair[0];
        String second = pair.length > 1 ? pair[1] : "";
        if (name.equals("open")) {
            if (rest.isEmpty()) {
                note("Нужен ID чата: /open ЧАТ", ERROR_COLOR);
            } else {
                chatId = rest;
                launcher.open(chatId);
            }
        } else if (name.equals("answer")) {
            if (first.isEmpty()) {
                note("Нужен ID запроса: /answer ID ОТВЕТ", ERROR_COLOR);
            } else {
                launcher.answer(first, second);
            }
        } else if (!name.equals("sync") && !name.equals("older") && !name.equals("photo")
            && !name.equals("forward") && !name.equals("download")) {
            note(HELP, NOTE_COLOR);
        } else if (name.equals("sync") && !rest.isEmpty()) {
            launcher.sync(rest);
        } else if (chatId == null) {
            note("Сначала откройте чат: /open ЧАТ", ERROR_COLOR);
        } else if (name.equals("sync")) {
            launcher.sync(chatId);
        } else if (name.equals("older")) {
            // An empty rest is passed as the cursor, so /older works with no argument.
            launcher.loadOlder(chatId, rest);
        } else if (rest.isEmpty()) {
            note("Не хватает аргументов. " + HELP, ERROR_COLOR);
        } else if (name.equals("photo")) {
            // Without a width and height both go as 0.
            Matcher sized = PHOTO_SIZE.matcher(rest);
            // The greedy group backtracks to the last two numbers: "C:\a b.png 800 600" gives the
            // path "C:\a b.png" with 800 and 600, while "x.png 800" does not match and goes whole
            // as the path.
            if (sized.matches()) {
                // At most five digits each, so parseInt here cannot overflow.
                launcher.sendPhoto(chatId, sized.group(1), "", Integer.parseInt(sized.group(2)),
                    Integer.parseInt(sized.group(3)), "");
            } else {
                launcher.sendPhoto(chatId, rest, "", 0, 0, "");
            }
        } else if (name.equals("forward")) {
            // first is the target chat and second the message ids; the open chat is the source.
            if (second.isEmpty()) {
                note("Нужны чат и сообщения: /forward В_ЧАТ ID_СООБЩЕНИЙ", ERROR_COLOR);
            } else {
                launcher.forward(chatId, first, second);
            }
        } else {
            // Only /download reaches this branch, with rest as the message id.
            launcher.download(chatId, rest);
        }
    }

    /**
     * STATUS and ERROR show their text alone; any other event shows its type and its non-empty
     * arguments. Local events carry their text in the second argument, the child's from the first.
     */
    private void show(TdLibLauncher.Event event) {
        StringBuilder text = new StringBuilder();
        for (String arg : event.args) {
            // Null and empty arguments are skipped and the rest are joined by " · ": a type
            // MESSAGE with args "42", "", "hi" shows "MESSAGE: 42 · hi".
            if (arg != null && !arg.isEmpty()) text.append(text.length() == 0 ? "" : " · ").append(arg);
        }
        if (event.type.equals("ERROR")) {
            note(text.toString(), ERROR_COLOR);
        } else if (event.type.equals("STATUS")) {
            note(text.toString(), STATUS_COLOR);
        } else {
            // An event with no usable arguments shows just its type.
            note(text.length() == 0 ? event.type : event.type + ": " + text, TEXT_COLOR);
        }
    }

    private void note(String text, int color) {
        log.add(new Line(text, color));
        // Removes from the front, so at 200 entries each new line drops the oldest one.
        while (log.size() > LOG_LIMIT) {
            log.remove(0);
        }
    }

    private static int parsePositive(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // 0 counts as invalid input in submit, just like a real zero.
            return 0;
        }
    }

    /**
     * Breaks text at its newlines and before a word that would pass the width.
     */
    private static List<String> wrap(FontRenderer font, String text, int width) {
        List<String> rows = new ArrayList<>();
        // Carriage returns are removed and the limit -1 keeps empty lines, so "a\n\nb" gives three
        // rows, one of them empty.
        for (String part : text.replace("\r", "").split("\n", -1)) {
            String rest = part;
            do {
                String row = font.func_238412_a_(rest, width);
                // A row that does not take the rest ends after its last space, so words stay whole.
                int space = row.length() < rest.length() ? row.lastIndexOf(' ') : -1;
                // A space at index 0 is not used, so a row with no earlier space keeps the part of
                // the word that fits.
                if (space > 0) row = row.substring(0, space + 1);
                // At least one character per row, so a too-narrow panel still makes progress.
                if (row.isEmpty() && !rest.isEmpty()) row = rest.substring(0, 1);
                rows.add(row);
                // Because the row is always a non-empty prefix of rest here, the loop shortens
                // rest every pass and ends.
                rest = rest.substring(row.length());
            } while (!rest.isEmpty());
        }
        return rows;
    }

    /**
     * Puts InputEventRouter in front of the game's own key and character callbacks on the window,
     * passing on what it does not take. Done on the first client tick, because GLFW callbacks may
     * only be set from the main thread and client setup can run on a worker thread.
     */
    private void joinInputRouter(Minecraft mc) {
        if (mc.func_228018_at_() == null || mc.func_228018_at_().func_198092_i() == 0L) return;
        long window = mc.func_228018_at_().func_198092_i();
        // Set before installing, so the callbacks are wrapped only once even if this is reached
        // again.
        routerJoined = true;
        // glfwSetKeyCallback returns the callback it replaces; the game's own handlers are kept
        // here and called for input the router does not take.
        GLFWKeyCallback gameKeys = GLFW.glfwSetKeyCallback(window, null);
        GLFWCharModsCallback gameChars = GLFW.glfwSetCharModsCallback(window, null);
        GLFW.glfwSetKeyCallback(window, (handle, key, scanCode, action, modifiers) -> {
            if (!InputEventRouter.onKeyInput(handle, key, scanCode, action, modifiers) && gameKeys != null) {
                gameKeys.invoke(handle, key, scanCode, action, modifiers);
            }
        });
        GLFW.glfwSetCharModsCallback(window, (handle, codepoint, modifiers) -> {
            if (!InputEventRouter.onCharTyped(handle, codepoint, modifiers) && gameChars != null) {
                gameChars.invoke(handle, codepoint, modifiers);
            }
        });
    }

    /**
     * One log entry: its text, which may hold newlines, and the colour it is drawn in.
     */
    private static final class Line {
        final String text;
        final int color;

        Line(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
