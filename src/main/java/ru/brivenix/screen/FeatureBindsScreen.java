/*
 * Lists bindable features as pages of buttons; clicking one arms key capture for that feature, and
 * the next key press assigns, clears or cancels its bind. Every outcome, paging included, replaces
 * the screen with a new instance that carries the target page and a status message, and setup
 * clamps that page into range. The number of rows per page comes from the themed panel height.
 * Each row label shows the feature's enabled state and its current key.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

import org.lwjgl.glfw.GLFW;

import ru.brivenix.hud.FeatureRegistry;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

public final class FeatureBindsScreen extends ThemedScreen {
    private final Screen parentScreen;
    private final int startPage;
    private final String status;
    /**
     * Id of the feature waiting for a key; while null, key presses go to the default handling. A
     * new instance starts with it null, so every reopen ends capture.
     */
    private String pendingFeatureId;
    private int currentPage;
    private int pageCount;
    private int rowsPerPage;

    public FeatureBindsScreen(Screen parentScreen) {
        // The public entry starts on the first page with no status.
        this(parentScreen, 0, "");
    }

    private FeatureBindsScreen(Screen parentScreen, int startPage, String status) {
        super(new StringTextComponent("Бинды функций"));
        this.parentScreen = parentScreen;
        this.startPage = startPage;
        this.status = status;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        List<FeatureRegistry.FeatureEntry> features = FeatureRegistry.bindable();
        int left = themedLeft() + 18;
        int right = themedRight() - 18;
        int top = themedTop() + 39;
        int bottom = themedBottom() - 34;
        // Fits 25-pixel rows between the list top and the paging buttons, clamped to 1 through 8;
        // for example, a gap of 200 pixels gives 196 / 25 = 7 rows.
        rowsPerPage = Math.max(1, Math.min(8, (bottom - top - 4) / 25));
        // Ceiling division with at least one page, even for an empty list; for example, 17
        // features at 7 rows give 3 pages.
        pageCount = Math.max(1, (features.size() + rowsPerPage - 1) / rowsPerPage);
        // Clamps the requested page so that a stale page number, such as after the list shrinks,
        // still lands on a valid page.
        currentPage = Math.max(0, Math.min(startPage, pageCount - 1));
        int firstIndex = currentPage * rowsPerPage;
        for (int row = 0; row < rowsPerPage && firstIndex + row < features.size(); row++) {
            FeatureRegistry.FeatureEntry feature = features.get(firstIndex + row);
            Button button = func_230480_a_(new ActionButton(left, top + row * 25, right - left, 20,
                    new StringTextComponent(bindLabel(feature, settings)),
                    clicked -> {
                        pendingFeatureId = feature.id();
                        // Only the clicked button's label turns into a prompt; capture state lives
                        // in pendingFeatureId, so clicking another row before pressing a key
                        // retargets it and leaves the first label showing the prompt.
                        clicked.func_238482_a_(new StringTextComponent(feature.label() + ": нажмите клавишу…"));
                    }));
            button.field_230693_o_ = true;
        }
        Button previous = func_230480_a_(new ActionButton(left, bottom, 62, 20,
                new StringTextComponent("←"), button -> reopenPage(currentPage - 1, "")));
        // The back arrow is usable only past the first page and the forward arrow only before the
        // last.
        previous.field_230693_o_ = currentPage > 0;
        Button next = func_230480_a_(new ActionButton(right - 62, bottom, 62, 20,
                new StringTextComponent("→"), button -> reopenPage(currentPage + 1, "")));
        next.field_230693_o_ = currentPage + 1 < pageCount;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // While capturing, every key is consumed: Escape cancels, Backspace or Delete store -1,
        // and any other key code becomes the bind; each path saves where needed and reopens the
        // current page with a status.
        if (pendingFeatureId != null) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                reopenPage(currentPage, "Назначение отменено");
            } else if (keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
                ConfigManager.get().setFeatureBind(pendingFeatureId, -1);
                ConfigManager.save();
                reopenPage(currentPage, "Бинд очищен");
            } else {
                ConfigManager.get().setFeatureBind(pendingFeatureId, keyCode);
                ConfigManager.save();
                reopenPage(currentPage, "Клавиша назначена");
            }
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float delta) {
        func_230446_a_(ms);
        func_238472_a_(ms, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 13, 0xFFF4F1FF);
        field_230712_o_.func_238405_a_(ms, "Backspace/Delete — убрать бинд; повтор клавиши переносит её",
                themedLeft() + 18, themedTop() + 28, 0xFFA9A5B5);
        // With a status the line reads, for example, "Клавиша назначена • 2/3", otherwise
        // "Страница 2/3"; paging passes an empty status, so a message lasts only until the next
        // page change.
        String pageText = status.isEmpty() ? "Страница " + (currentPage + 1) + "/" + pageCount
                : status + " • " + (currentPage + 1) + "/" + pageCount;
        func_238471_a_(ms, field_230712_o_, pageText, field_230708_k_ / 2, themedBottom() - 13, 0xFFA9A5B5);
        super.func_230430_a_(ms, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        field_230706_i_.func_147108_a(parentScreen);
    }

    private String bindLabel(FeatureRegistry.FeatureEntry feature, ClientSettings settings) {
        int key = settings.featureBind(feature.id());
        String state = FeatureRegistry.isEnabled(feature.id(), settings) ? "ВКЛ" : "ВЫКЛ";
        // The stored key, including -1 for a cleared bind, is turned into text by
        // BindsScreen.keyName.
        return feature.label() + " [" + state + "] — " + BindsScreen.keyName(key);
    }

    /**
     * Both paging and key capture go through here, so the new instance re-reads settings and
     * rebuilds every label.
     */
    private void reopenPage(int page, String message) {
        field_230706_i_.func_147108_a(new FeatureBindsScreen(parentScreen, page, message));
    }
}
