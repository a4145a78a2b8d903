/*
 * Lists up to seven markers from ConfigManager's settings, each row with an edit button, an on/off
 * toggle and a delete button, plus add and done buttons below. Each change calls
 * ConfigManager.save and then opens a fresh MarkerListScreen over the same parent, so the rows are
 * rebuilt from the current list instead of patched in place. Editing and adding hand off to
 * MarkerSettingsScreen, and func_231175_as__ goes back to the screen this one was given.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.LabelSettings;

public final class MarkerListScreen extends ThemedScreen {

    private final Screen parentScreen;

    public MarkerListScreen(Screen parentScreen) {
        super(new StringTextComponent("Метки"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        // A row's three buttons span 194 + 4 + 56 + 4 + 52 = 310 pixels, so subtracting 155
        // centres the row on field_230708_k_ / 2.
        int left = field_230708_k_ / 2 - 155;
        int top = Math.max(34, field_230709_l_ / 2 - 105);
        // With ten markers only indexes 0 to 6 get buttons, and func_230430_a_ shows a notice
        // about the rest.
        int visibleRows = Math.min(settings.markers().size(), 7);
        for (int index = 0; index < visibleRows; index++) {
            LabelSettings marker = settings.markers().get(index);
            int rowTop = top + index * 24;
            int markerIndex = index;
            func_230480_a_(new ActionButton(left, rowTop, 194, 20,
                new StringTextComponent(marker.name() + "  [" + marker.x() + ", " + marker.y() + ", " + marker.z() + "]"),
                button -> field_230706_i_.func_147108_a(new MarkerSettingsScreen(this, marker))));
            func_230480_a_(new ActionButton(left + 198, rowTop, 56, 20,
                new StringTextComponent(marker.enabled() ? "ВКЛ" : "ВЫКЛ"), button -> {
                    marker.setEnabled(!marker.enabled());
                    ConfigManager.save();
                    field_230706_i_.func_147108_a(new MarkerListScreen(parentScreen));
                }));
            func_230480_a_(new ActionButton(left + 258, rowTop, 52, 20,
                new StringTextComponent("Удал."), button -> {
                    // This check covers a list that has shrunk since the buttons were built:
                    // deleting index 6 from a list that now has six entries only rebuilds the
                    // screen.
                    if (markerIndex < settings.markers().size()) {
                        settings.markers().remove(markerIndex);
                        ConfigManager.save();
                    }
                    field_230706_i_.func_147108_a(new MarkerListScreen(parentScreen));
                }));
        }

        // Rows are 24 pixels apart, so the seventh row ends at top + 164 and these buttons at top
        // + 176 stay clear of it.
        Button add = func_230480_a_(new ActionButton(left, top + 176, 152, 20,
            new StringTextComponent("＋ Добавить метку"), button -> this.addMarker(settings)));
        // Adding uses the same cap of seven as the visible rows, so a new marker always gets a
        // row.
        add.field_230693_o_ = settings.markers().size() < 7;
        func_230480_a_(new ActionButton(left + 158, top + 176, 152, 20,
            new StringTextComponent("Готово"), button -> this.func_231175_as__()));
    }

    private void addMarker(ClientSettings settings) {
        LabelSettings marker = new LabelSettings();
        if (field_230706_i_.field_71439_g != null) {
            // Flooring before the cast rounds toward negative infinity, so -0.5 becomes -1 instead
            // of the 0 a plain cast gives. When field_71439_g is null, the marker keeps the
            // coordinates LabelSettings starts with.
            marker.setX((int) Math.floor(field_230706_i_.field_71439_g.func_226277_ct_()));
            marker.setY((int) Math.floor(field_230706_i_.field_71439_g.func_226278_cu_()));
            marker.setZ((int) Math.floor(field_230706_i_.field_71439_g.func_226281_cx_()));
        }
        // The number is taken from the size before adding, so a fourth marker is named "Метка 4".
        // After a deletion, names can repeat.
        marker.setName("Метка " + (settings.markers().size() + 1));
        settings.markers().add(marker);
        ConfigManager.save();
        // The editor's parent is a new list screen, not this one, so going back from the editor
        // shows the list with the added marker.
        field_230706_i_.func_147108_a(new MarkerSettingsScreen(new MarkerListScreen(parentScreen), marker));
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrix);
        func_238472_a_(matrix, field_230712_o_, field_230704_d_, field_230708_k_ / 2, 14, 0xFFFFFF);
        if (ConfigManager.get().markers().size() > 7) {
            func_238471_a_(matrix, field_230712_o_, "Показаны первые 7 меток", field_230708_k_ / 2,
                Math.max(24, field_230709_l_ / 2 + 92), 0xFFAA55);
        }
        super.func_230430_a_(matrix, mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
