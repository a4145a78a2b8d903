/*
 * Edits one LabelSettings. Text fields hold the name and X, Y, Z, and a paste field and clipboard
 * button fill the coordinates from text parsed by TripleIntParser. Sliders change radius, the
 * colour channels and rainbow speed, and they write to the marker and save on every change. The
 * name and coordinates reach the marker only through saveMarker, which runs on leaving and before
 * the rainbow toggle rebuilds the screen.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.chat.TripleIntParser;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.LabelSettings;

public final class MarkerSettingsScreen extends ThemedScreen {

    private final Screen parentScreen;
    private final LabelSettings marker;

    private TextFieldWidget nameField;
    private TextFieldWidget xField;
    private TextFieldWidget yField;
    private TextFieldWidget zField;
    private TextFieldWidget pasteField;

    public MarkerSettingsScreen(Screen parentScreen, LabelSettings marker) {
        super(new StringTextComponent("Настройка метки"));
        this.parentScreen = parentScreen;
        this.marker = marker;
    }

    @Override
    protected void func_231160_c_() {
        int left = field_230708_k_ / 2 - 150;
        // func_230430_a_ computes the same origin to place its labels and the colour preview, so
        // the two formulas must stay in step.
        int top = Math.max(18, field_230709_l_ / 2 - 102);

        pasteField = this.createTextField(left, top, 200, "");
        pasteField.func_146203_f(40);
        this.func_230481_d_(pasteField);
        func_230480_a_(new ActionButton(left + 206, top, 94, 20, new StringTextComponent("Из буфера"),
            b -> this.applyClipboard(field_230706_i_.field_195559_v.func_197965_a())));

        nameField = this.createTextField(left, top + 24, 300, marker.name());
        nameField.func_146203_f(24);
        this.func_230481_d_(nameField);

        xField = this.createCoordField(left, top + 48, marker.x());
        yField = this.createCoordField(left + 102, top + 48, marker.y());
        zField = this.createCoordField(left + 204, top + 48, marker.z());
        this.func_230481_d_(xField);
        this.func_230481_d_(yField);
        this.func_230481_d_(zField);
        // applyClipboard is attached only after xField, yField and zField exist, because it writes
        // into all three. Text typed into pasteField is then parsed just like clipboard text.
        pasteField.func_212954_a(this::applyClipboard);

        func_230480_a_(new IntSlider(left, top + 72, 300, 20, 20, 140, marker.radius(),
            value -> "Отдаление стрелки от центра: " + value,
            value -> {
                marker.setRadius(value);
                ConfigManager.save();
            }));
        // This captured colour only sets where the sliders start. Each setter rereads
        // marker.color(), so moving one channel keeps the others. Shifts bind tighter than &, so
        // 0x3366CC gives R 51, G 102, B 204.
        final int color = marker.color();
        func_230480_a_(this.createColorSlider(left, top + 96, "R", color >> 16 & 255, value -> {
            // This reads as (color & 0x00FFFF) | (value << 16). With 0x3366CC and a red of 200 the
            // result is 0xC866CC. The mask also clears anything above the 24 colour bits.
            marker.setColor(marker.color() & 0x00FFFF | value << 16);
            ConfigManager.save();
        }));
        func_230480_a_(this.createColorSlider(left, top + 120, "G", color >> 8 & 255, value -> {
            marker.setColor(marker.color() & 0xFF00FF | value << 8);
            ConfigManager.save();
        }));
        func_230480_a_(this.createColorSlider(left, top + 144, "B", color & 255, value -> {
            marker.setColor(marker.color() & 0xFFFF00 | value);
            ConfigManager.save();
        }));

        func_230480_a_(new ActionButton(left, top + 168, 146, 20,
            new StringTextComponent("Rainbow: " + (marker.rainbow() ? "ВКЛ" : "ВЫКЛ")), b -> {
            // Saving first keeps the typed name and coordinates, which would otherwise be lost
            // when the screen is rebuilt below.
            this.saveMarker();
            marker.setRainbow(!marker.rainbow());
            ConfigManager.save();
            // Rebuilding makes the speed slider, which is added only while rainbow is on, appear
            // or disappear.
            field_230706_i_.func_147108_a(new MarkerSettingsScreen(this.parentScreen, marker));
        }));
        if (marker.rainbow()) {
            func_230480_a_(new IntSlider(left + 154, top + 168, 146, 20, 1, 10, marker.rainbowSpeed(),
                value -> "Скорость: " + value,
                value -> {
                    marker.setRainbowSpeed(value);
                    ConfigManager.save();
                }));
        }

        func_230480_a_(new ActionButton(left, top + 192, 300, 20, new StringTextComponent("Сохранить"),
            b -> this.func_231175_as__()));
    }

    private TextFieldWidget createTextField(int x, int y, int width, String text) {
        TextFieldWidget field = new TextFieldWidget(field_230712_o_, x, y, width, 20, new StringTextComponent(""));
        field.func_146180_a(text);
        return field;
    }

    private TextFieldWidget createCoordField(int x, int y, int value) {
        TextFieldWidget field = this.createTextField(x, y, 96, Integer.toString(value));
        // Eleven characters fit the longest int, "-2147483648". The filter accepts an optional
        // leading minus and digits, so the text can also be empty or a lone "-", which
        // parseOrDefault handles.
        field.func_146203_f(11);
        field.func_200675_a(text -> text.matches("-?\\d*"));
        return field;
    }

    private IntSlider createColorSlider(int x, int y, String name, int value, IntConsumer setter) {
        return new IntSlider(x, y, 300, 20, 0, 255, value, v -> name + ": " + v, setter);
    }

    @Override
    public void func_231023_e_() {
        pasteField.func_146178_a();
        nameField.func_146178_a();
        xField.func_146178_a();
        yField.func_146178_a();
        zField.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrix);
        func_238472_a_(matrix, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 4, 0xFFFFFF);
        int top = Math.max(18, field_230709_l_ / 2 - 102);
        field_230712_o_.func_238405_a_(matrix, "X Y Z", field_230708_k_ / 2 - 148, top - 9, 0xB8B8B8);
        field_230712_o_.func_238405_a_(matrix, "Название", field_230708_k_ / 2 - 148, top + 15, 0xB8B8B8);
        field_230712_o_.func_238405_a_(matrix, "X", field_230708_k_ / 2 - 148, top + 39, 0xB8B8B8);
        field_230712_o_.func_238405_a_(matrix, "Y", field_230708_k_ / 2 - 46, top + 39, 0xB8B8B8);
        field_230712_o_.func_238405_a_(matrix, "Z", field_230708_k_ / 2 + 56, top + 39, 0xB8B8B8);
        // The text fields were only passed to func_230481_d_, so they are drawn here explicitly,
        // after the superclass call.
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        pasteField.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        nameField.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        xField.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        yField.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        zField.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
        // Setting the top byte makes the preview opaque whatever the stored colour holds there.
        // The rectangle runs from top + 96 to top + 164, the rows of the three colour sliders.
        int preview = 0xFF000000 | marker.color();
        AbstractGui.func_238467_a_(matrix, field_230708_k_ / 2 + 126, top + 96, field_230708_k_ / 2 + 146, top + 164, preview);
    }

    private void applyClipboard(String clipboard) {
        // Text that does not parse leaves the fields unchanged. A parsed triple only fills the
        // fields and reaches the marker when saveMarker runs.
        TripleIntParser.parse(clipboard).ifPresent(values -> {
            xField.func_146180_a(Integer.toString(values[0]));
            yField.func_146180_a(Integer.toString(values[1]));
            zField.func_146180_a(Integer.toString(values[2]));
        });
    }

    private void saveMarker() {
        // The name is stored as typed, even if empty. A coordinate keeps the marker's current
        // value when its text is empty, a lone "-" or out of int range, e.g. "99999999999".
        marker.setName(nameField.func_146179_b());
        marker.setX(this.parseOrDefault(xField.func_146179_b(), marker.x()));
        marker.setY(this.parseOrDefault(yField.func_146179_b(), marker.y()));
        marker.setZ(this.parseOrDefault(zField.func_146179_b(), marker.z()));
        ConfigManager.save();
    }

    private int parseOrDefault(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    @Override
    public void func_231175_as__() {
        // The "Сохранить" button also goes through here, so leaving by either path saves first.
        this.saveMarker();
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
