/*
 * Shows the chat binds from ConfigManager as paged rows; each row opens BindSettingsScreen for its
 * entry or deletes it, an add button sits above the list and previous/next buttons sit below.
 * Every action changes the shared list returned by chatBinds(), saves the config and opens a fresh
 * BindsScreen, so the layout is always rebuilt from current data rather than patched in place. The
 * requested page is clamped to zero here and to the last real page during layout, and closing
 * returns to the parent screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.util.InputMappings;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.MacroEntry;

public final class BindsScreen extends ThemedScreen {
    /**
     * Upper limit on rows per page; a short themed area gets fewer.
     */
    private static final int MAX_ROWS = 6;

    private final Screen parentScreen;
    private final int page;

    public BindsScreen(Screen parentScreen, int page) {
        super(new StringTextComponent("Бинды"));
        this.parentScreen = parentScreen;
        // Only the lower bound is applied here, because the page count is known only once the
        // layout runs; callers may pass Integer.MAX_VALUE to mean the last page.
        this.page = Math.max(0, page);
    }

    @Override
    protected void func_231160_c_() {
        List<MacroEntry> binds = ConfigManager.get().chatBinds();
        int width = themedContentWidth(400);
        int x = centeredContentLeft(width);
        int top = themedTop() + 40;
        int listTop = top + 28;
        int bottomRowY = themedBottom() - 30;
        // Each row takes 24 px. For example, 150 px between listTop and bottomRowY gives (150 - 4)
        // / 24 = 6 rows and 100 px gives 4; a cramped screen still gets one row.
        int rows = Math.max(1, Math.min(MAX_ROWS, (bottomRowY - listTop - 4) / 24));
        // Ceiling division, so 7 binds at 6 rows give 2 pages; an empty list still counts as one
        // page, which keeps currentPage at 0.
        int pageCount = Math.max(1, (binds.size() + rows - 1) / rows);
        int currentPage = Math.min(page, pageCount - 1);

        func_230480_a_(new ActionButton(x, top, width, 20, new StringTextComponent("＋ Добавить бинд"), button -> {
            MacroEntry macro = new MacroEntry();
            // The new entry is appended and saved before its editor opens. The editor's return
            // screen asks for page Integer.MAX_VALUE, which is clamped to the last page, where the
            // new entry sits.
            binds.add(macro);
            ConfigManager.save();
            field_230706_i_.func_147108_a(new BindSettingsScreen(new BindsScreen(parentScreen, Integer.MAX_VALUE), macro));
        }));

        int start = currentPage * rows;
        int deleteWidth = Math.min(70, Math.max(54, width / 5));
        int textWidth = width - deleteWidth - 6;
        for (int i = 0; i < rows && start + i < binds.size(); i++) {
            int index = start + i;
            MacroEntry macro = binds.get(index);
            int y = listTop + i * 24;
            // Empty text is shown as a placeholder; text longer than 28 characters is cut to 28
            // plus an ellipsis.
            String name = macro.text().isEmpty() ? "(пусто)" : macro.text();
            if (name.length() > 28) name = name.substring(0, 28) + "…";
            String label = keyName(macro.keyCode()) + " → " + name;
            func_230480_a_(new ActionButton(x, y, textWidth, 20, new StringTextComponent(label),
                    button -> field_230706_i_.func_147108_a(new BindSettingsScreen(new BindsScreen(parentScreen, currentPage), macro))));
            func_230480_a_(new ActionButton(x + textWidth + 6, y, deleteWidth, 20, new StringTextComponent("Удалить"), button -> {
                // The index is fixed when the row is built, and removal shifts the later entries,
                // so the screen is rebuilt at once. If this empties the last page, the page
                // request is clamped on rebuild.
                binds.remove(index);
                ConfigManager.save();
                field_230706_i_.func_147108_a(new BindsScreen(parentScreen, currentPage));
            }));
        }

        int gap = 6;
        int navWidth = Math.min(76, Math.max(48, width / 5));
        int counterWidth = width - navWidth * 2 - gap * 2;
        Button previous = func_230480_a_(new ActionButton(x, bottomRowY, navWidth, 20, new StringTextComponent("←"),
                button -> field_230706_i_.func_147108_a(new BindsScreen(parentScreen, currentPage - 1))));
        // Disabled on the first page, so the lambda never asks for page -1.
        previous.field_230693_o_ = currentPage > 0;
        Button count = func_230480_a_(new ActionButton(x + navWidth + gap, bottomRowY, counterWidth,
                20, new StringTextComponent("Биндов: " + binds.size() + " • " + (currentPage + 1) + "/" + pageCount), button -> {
        }));
        // Disabled so the counter acts only as a label.
        count.field_230693_o_ = false;
        Button next = func_230480_a_(new ActionButton(x + navWidth + gap + counterWidth + gap, bottomRowY, navWidth,
                20, new StringTextComponent("→"), button -> field_230706_i_.func_147108_a(new BindsScreen(parentScreen, currentPage + 1))));
        next.field_230693_o_ = currentPage + 1 < pageCount;
    }

    /**
     * A negative code means no key is bound. Otherwise the code is looked up as a keyboard key and
     * its display text is returned.
     */
    static String keyName(int keyCode) {
        if (keyCode < 0) return "Нет клавиши";
        return InputMappings.Type.KEYSYM.func_197944_a(keyCode).func_237520_d_().getString();
    }

    @Override
    public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(stack);
        func_238472_a_(stack, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        // Only a notice is drawn here; nothing on this screen enforces the 10-tick limit.
        func_238471_a_(stack, field_230712_o_, "Общий антиспам: один бинд в 10 тиков", field_230708_k_ / 2, themedTop() + 28, 0xFFA9A5B5);
        super.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    }

    /**
     * Closing returns to the screen that opened this one.
     */
    @Override public void func_231175_as__() { field_230706_i_.func_147108_a(parentScreen); }
    @Override public boolean func_231177_au__() { return false; }
}
