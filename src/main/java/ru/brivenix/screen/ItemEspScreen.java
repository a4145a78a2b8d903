/*
 * Item ESP settings screen that works in one of two modes, fixed when it is built: a page of
 * toggles and sliders bound to ClientSettings, or a paged editor for the item-ID filter list. Each
 * change writes to the shared settings and saves the config. Toggles and list edits then replace
 * this screen with a new ItemEspScreen carrying the mode and page, so every label is rebuilt from
 * the current values; sliders save in their callback and keep the screen. Widths come from
 * ThemedScreen's content width, and Escape returns to the parent from either mode.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.item.ItemStack;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ListMode;

public final class ItemEspScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final boolean whitelistMode;
    /**
     * The requested page; buildWhitelistWidgets clamps it, so Integer.MAX_VALUE means the last
     * page.
     */
    private final int initialPage;
    private TextFieldWidget itemIdField;
    private int currentPage;
    private int pageCount;
    private int itemsPerPage;
    private int contentWidth;
    private int columnWidth;
    /**
     * Shown instead of the page counter in list mode; it is set by failed adds and goes back to
     * empty only when a new screen is built.
     */
    private String status = "";

    public ItemEspScreen(Screen parentScreen) {
        this(parentScreen, false, 0);
    }

    private ItemEspScreen(Screen parentScreen, boolean whitelistMode, int initialPage) {
        super(new StringTextComponent(whitelistMode ? "Item ESP — фильтр" : "Item ESP"));
        this.parentScreen = parentScreen;
        this.whitelistMode = whitelistMode;
        this.initialPage = initialPage;
    }

    @Override
    protected void func_231160_c_() {
        // The mode cannot change on a live screen; switching always builds a new instance.
        if (whitelistMode) {
            buildWhitelistWidgets();
        } else {
            buildItemEspWidgets();
        }
    }

    private void buildItemEspWidgets() {
        final ClientSettings settings = ConfigManager.get();
        // Must run before left is computed, because centeredContentLeft takes the adjusted
        // contentWidth.
        updateLayoutWidths();
        final int left = centeredContentLeft(contentWidth);
        // The right column begins one column plus the 8-pixel gap after left, the same gap
        // updateLayoutWidths reserves.
        final int right = left + columnWidth + 8;
        // Rows step 24 pixels down to y + 96, then 26 for the colour row and the list button.
        final int y = Math.max(themedTop() + 36, 28);

        // Toggles flip the setting and then reopen, because the ON/OFF text is fixed when a button
        // is created.
        func_230480_a_(toggleButton(left, y, columnWidth, "Item ESP", settings.itemEspEnabled(),
                () -> {
                    settings.setItemEspEnabled(!settings.itemEspEnabled());
                    reopen(false, 0);
                }));
        // Sliders save in their callback and do not reopen; their label function formats the value
        // they are given.
        func_230480_a_(new IntSlider(right, y, columnWidth, 20, 75, 400, settings.itemEspScale(),
                value -> "Размер предмета: " + value + '%', value -> {
                    settings.setItemEspScale(value);
                    ConfigManager.save();
                }));
        func_230480_a_(toggleButton(left, y + 24, columnWidth, "Подсветка", settings.itemEspHighlightEnabled(),
                () -> {
                    settings.setItemEspHighlightEnabled(!settings.itemEspHighlightEnabled());
                    reopen(false, 0);
                }));
        func_230480_a_(toggleButton(right, y + 24, columnWidth, "Rainbow", settings.itemEspRainbow(),
                () -> {
                    settings.setItemEspRainbow(!settings.itemEspRainbow());
                    reopen(false, 0);
                }));
        func_230480_a_(new IntSlider(left, y + 48, columnWidth, 20, 1, 10, settings.itemEspLineWidth(),
                value -> "Толщина: " + value, value -> {
                    settings.setItemEspLineWidth(value);
                    ConfigManager.save();
                }));
        func_230480_a_(new IntSlider(right, y + 48, columnWidth, 20, 0, 180, settings.itemEspFillAlpha(),
                value -> "Заливка: " + value, value -> {
                    settings.setItemEspFillAlpha(value);
                    ConfigManager.save();
                }));
        func_230480_a_(new IntSlider(left, y + 72, columnWidth, 20, 4, 128, settings.itemEspMaxDistance(),
                value -> "Дальность: " + value, value -> {
                    settings.setItemEspMaxDistance(value);
                    ConfigManager.save();
                }));
        func_230480_a_(toggleButton(right, y + 72, columnWidth, "Название", settings.itemEspShowName(),
                () -> {
                    settings.setItemEspShowName(!settings.itemEspShowName());
                    reopen(false, 0);
                }));
        func_230480_a_(new IntSlider(left, y + 96, contentWidth, 20, 1, 10, settings.itemEspRainbowSpeed(),
                value -> "Скорость Rainbow: " + value, value -> {
                    settings.setItemEspRainbowSpeed(value);
                    ConfigManager.save();
                }));
        final int color = settings.itemEspColor();
        final int sliderGap = 8;
        // Three sliders share the width with two 8-pixel gaps, each at least 28 wide; contentWidth
        // 352 gives 112 each, at left, left + 120 and left + 240.
        final int colorSliderWidth = Math.max(28, (contentWidth - sliderGap * 2) / 3);
        final int colorSliderStep = colorSliderWidth + sliderGap;
        // Each slider starts from its own channel of the packed colour: bits 16–23, 8–15 and 0–7.
        func_230480_a_(colorSlider(left, y + 122, colorSliderWidth, "R", color >> 16 & 255, 16, settings));
        func_230480_a_(colorSlider(left + colorSliderStep, y + 122, colorSliderWidth, "G", color >> 8 & 255, 8, settings));
        func_230480_a_(colorSlider(left + colorSliderStep * 2, y + 122, colorSliderWidth, "B", color & 255, 0, settings));
        // Opens list mode at page 0 with the same parent, so Escape from there still returns to
        // it.
        func_230480_a_(new ActionButton(left, y + 148, contentWidth, 20,
                new StringTextComponent("Настроить белый/чёрный список"),
                button -> field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, true, 0))));
    }

    private void buildWhitelistWidgets() {
        final ClientSettings settings = ConfigManager.get();
        final List<String> values = settings.itemEspItemIds();
        updateLayoutWidths();
        final int left = centeredContentLeft(contentWidth);
        final int top = Math.max(themedTop() + 36, 28);
        final int bottom = themedBottom() - 34;
        final int listY = top + 82;
        // Rows are 24 apart from 82 below top, with 4 pixels kept above the bottom buttons, and 1
        // to 6 fit; e.g. top 40 and bottom 300 give listY 122 and (300 - 122 - 4) / 24 = 7, capped
        // to 6.
        itemsPerPage = Math.max(1, Math.min(6, (bottom - listY - 4) / 24));
        // Division rounded up, with at least one page, so an empty list shows page 1/1 and 13 IDs
        // at 6 per page give 3 pages.
        pageCount = Math.max(1, (values.size() + itemsPerPage - 1) / itemsPerPage);
        // Clamping makes Integer.MAX_VALUE after an add land on the last page, and moves back one
        // page if a removal emptied the current one.
        currentPage = Math.max(0, Math.min(initialPage, pageCount - 1));

        func_230480_a_(new ActionButton(left, top, contentWidth, 20,
                new StringTextComponent(settings.itemEspFilterMode() == ListMode.WHITELIST
                        ? "Режим: белый список — действует только на выбранные"
                        : "Режим: чёрный список — действует на всё, кроме выбранных"),
                button -> {
                    // Flips between the two modes and keeps the current page.
                    settings.setItemEspFilterMode(settings.itemEspFilterMode() == ListMode.WHITELIST
                            ? ListMode.BLACKLIST : ListMode.WHITELIST);
                    reopen(true, currentPage);
                }));

        // The add button takes a third of the width, kept within 72..122; the field takes the rest
        // minus a 6-pixel gap but at least 72, and the add button gets what is left. With
        // contentWidth 352 that is 117, 229 and 117.
        final int buttonWidth = Math.min(122, Math.max(72, contentWidth / 3));
        final int fieldWidth = Math.max(72, contentWidth - buttonWidth - 6);
        final int addWidth = contentWidth - fieldWidth - 6;
        // Registered through func_230481_d_ rather than as a button, and drawn on its own after
        // the superclass render.
        itemIdField = new TextFieldWidget(field_230712_o_, left, top + 28, fieldWidth, 20,
                new StringTextComponent("minecraft:diamond"));
        itemIdField.func_146203_f(96);
        func_230481_d_(itemIdField);
        func_230480_a_(new ActionButton(left + fieldWidth + 6, top + 28, addWidth, 20,
                new StringTextComponent("Добавить ID"), button -> addItemId(itemIdField.func_146179_b())));
        func_230480_a_(new ActionButton(left, top + 54, contentWidth, 20,
                new StringTextComponent("Добавить предмет из основной руки"), button -> addHeldItem()));

        final int removeWidth = Math.min(66, Math.max(48, contentWidth / 4));
        final int idWidth = contentWidth - removeWidth - 6;
        // Index of this page's first entry; the loop stops at itemsPerPage rows or at the end of
        // the list, whichever comes first.
        final int first = currentPage * itemsPerPage;
        for (int row = 0; row < itemsPerPage && first + row < values.size(); row++) {
            // Captured per row, so each remove button deletes its own entry by position.
            final int index = first + row;
            final int rowY = listY + row * 24;
            final String value = values.get(index);
            // The ID button has an empty action and only shows the value.
            func_230480_a_(new ActionButton(left, rowY, idWidth, 20, new StringTextComponent(value), button -> {}));
            func_230480_a_(new ActionButton(left + idWidth + 6, rowY, removeWidth, 20,
                    new StringTextComponent("Удалить"), button -> {
                        // Removes by index in the list as it was when this screen was built, then
                        // rebuilds on the same page, which clamping moves back if that page became
                        // empty.
                        settings.removeItemEspItem(index);
                        ConfigManager.save();
                        field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, true, currentPage));
                    }));
        }

        final int pageButtonWidth = Math.min(62, Math.max(44, contentWidth / 5));
        // The back button fills the space between the two arrow buttons and their two 8-pixel
        // gaps.
        final int backWidth = contentWidth - pageButtonWidth - pageButtonWidth - 16;
        final Button previous = func_230480_a_(new ActionButton(left, bottom, pageButtonWidth, 20, new StringTextComponent("←"),
                button -> field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, true, currentPage - 1))));
        // False on the first page for previous, and on the last page for next, so the arrows only
        // request pages within 0..pageCount - 1.
        previous.field_230693_o_ = currentPage > 0;
        func_230480_a_(new ActionButton(left + pageButtonWidth + 8, bottom, backWidth, 20,
                new StringTextComponent("Вернуться к оформлению"), button -> field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, false, 0))));
        final Button next = func_230480_a_(new ActionButton(left + pageButtonWidth + 8 + backWidth + 8, bottom, pageButtonWidth, 20,
                new StringTextComponent("→"), button -> field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, true, currentPage + 1))));
        next.field_230693_o_ = currentPage + 1 < pageCount;
    }

    @Override
    public void func_231023_e_() {
        // Only list mode creates the field, so the other mode skips this.
        if (itemIdField != null) itemIdField.func_146178_a();
    }

    @Override
    public void func_230430_a_(final MatrixStack ms, final int mouseX, final int mouseY, final float partialTicks) {
        func_230446_a_(ms);
        func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xfff4f1ff);
        if (whitelistMode) {
            // A non-empty status replaces the page counter and is drawn in a different colour.
            final String info = status.isEmpty() ? "Страница " + (currentPage + 1) + '/' + pageCount : status;
            func_238471_a_(ms, field_230712_o_, info, field_230708_k_ / 2, themedBottom() - 12, status.isEmpty() ? 0xffa9a5b5 : 0xff65e6a5);
        } else {
            func_238471_a_(ms, field_230712_o_, "Глубина остаётся включённой: подсветка не видна сквозь блоки", field_230708_k_ / 2, themedBottom() - 13, 0xffa9a5b5);
        }
        super.func_230430_a_(ms, mouseX, mouseY, partialTicks);
        // After the superclass pass, so the field lies over the panel ThemedScreen paints behind it.
        if (itemIdField != null) itemIdField.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    private void addHeldItem() {
        // With no player, only the status changes and the screen stays.
        if (field_230706_i_.field_71439_g == null) {
            status = "Игрок не загружен";
            return;
        }
        final ItemStack held = field_230706_i_.field_71439_g.func_184614_ca();
        if (held.func_190926_b()) {
            status = "Возьмите предмет в основную руку";
            return;
        }
        // Turns the held item into its registry key string and passes it to addItemId, the same
        // way as a typed ID.
        addItemId(Registry.field_212630_s.func_177774_c(held.func_77973_b()).toString());
    }

    private void addItemId(final String value) {
        // The result of addItemEspItem picks the path: true saves and reopens on the last page,
        // false only sets the status message.
        if (ConfigManager.get().addItemEspItem(value)) {
            ConfigManager.save();
            field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, true, Integer.MAX_VALUE));
        } else {
            status = "Некорректный или уже добавленный ID";
        }
    }

    /** Slider that replaces one 8-bit channel of the packed ESP colour at the given bit shift. */
    private IntSlider colorSlider(final int x, final int y, final int width, final String name, final int initial, final int shift, final ClientSettings settings) {
        return new IntSlider(x, y, width, 20, 0, 255, initial, value -> name + ": " + value,
                value -> {
                    final int current = settings.itemEspColor();
                    // Clears the channel's 8 bits and ORs in the new value, e.g. 0x112233 with
                    // shift 8 and value 255 becomes 0x11FF33; the colour is read again each time,
                    // so the latest values of the other channels are kept.
                    settings.setItemEspColor(current & ~(255 << shift) | value << shift);
                    ConfigManager.save();
                });
    }

    private ActionButton toggleButton(final int x, final int y, final int width, final String name, final boolean enabled, final Runnable action) {
        return new ActionButton(x, y, width, 20,
                new StringTextComponent(name + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    private void reopen(final boolean whitelist, final int page) {
        // Saves, then builds a fresh screen in the given mode and page with the same parent.
        ConfigManager.save();
        field_230706_i_.func_147108_a(new ItemEspScreen(parentScreen, whitelist, page));
    }

    private void updateLayoutWidths() {
        // Rounds contentWidth down so that two equal columns and the 8-pixel gap fill it exactly;
        // e.g. 351 gives columns of 171 and a contentWidth of 350.
        contentWidth = themedContentWidth(352);
        final int gap = 8;
        columnWidth = (contentWidth - gap) / 2;
        contentWidth = columnWidth * 2 + gap;
    }
}
