/*
 * Edits a 15×15 crosshair pattern stored as fifteen integer row masks under keys
 * beta_crosshair_row_0 to beta_crosshair_row_14 in the expansion settings store. Rows with no
 * stored value fall back to a small plus: columns 6–8 in row 7 and column 7 in rows 5 to 9. The
 * layout step sets cellSize, gridX and gridY, and the click and draw code reuse them to map pixels
 * to cells. Every edit writes the masks and saves immediately.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class CrosshairEditorScreen extends ThemedScreen {
    private static final int GRID_SIZE = 15;
    private final Screen parent;
    private int gridX;
    private int gridY;
    private int cellSize;

    public CrosshairEditorScreen(Screen parent) { super(new StringTextComponent("Редактор прицела 15×15")); this.parent = parent; }

    @Override
    protected void func_231160_c_() {
        // The cell size comes from the height minus 100 and is clamped to 5–11 pixels. A height of
        // 300 gives 200 / 15 = 13, which is clamped to 11.
        cellSize = Math.max(5, Math.min(11, (field_230709_l_ - 100) / GRID_SIZE));
        gridX = field_230708_k_ / 2 - (cellSize * GRID_SIZE / 2);
        gridY = Math.max(themedTop() + 38, 30);
        int y = gridY + GRID_SIZE * cellSize + 10;
        func_230480_a_(new ActionButton(gridX, y, 72, 20, new StringTextComponent("Очистить"), b -> { SettingsStore settings = ConfigManager.get().expansion(); for (int row = 0; row < GRID_SIZE; row++) settings.setValue("beta_crosshair_row_" + row, 0); ConfigManager.save(); }));
        // The cross fills the whole middle row (32767 sets all 15 bits) and sets only column 7
        // (value 128) in rows 4 to 10.
        func_230480_a_(new ActionButton(gridX + 78, y, 72, 20, new StringTextComponent("Крест"), b -> { SettingsStore settings = ConfigManager.get().expansion(); for (int row = 0; row < GRID_SIZE; row++) { int mask = row == 7 ? 32767 : (row >= 4 && row <= 10 ? 128 : 0); settings.setValue("beta_crosshair_row_" + row, mask); } ConfigManager.save(); }));
        func_230480_a_(new ActionButton(gridX + 156, y, 86, 20, new StringTextComponent("Симметрия"), b -> mirrorRows()));
    }

    // Each row is stored as a 15-bit mask, bit n being column n
    private int readRow(int row) { return ConfigManager.get().expansion().value("beta_crosshair_row_" + row, row == 7 ? 448 : (row >= 5 && row <= 9 ? 128 : 0), 0, 32767); }

    private void mirrorRows() {
        SettingsStore settings = ConfigManager.get().expansion();
        // Bits are only added, so each row becomes the union of itself and its reflection about
        // column 7. A row holding only column 0 (value 1) becomes 1 | 1 << 14 = 16385.
        for (int row = 0; row < GRID_SIZE; row++) { int value = readRow(row), mirrored = value; for (int col = 0; col < GRID_SIZE; col++) if ((value & (1 << col)) != 0) mirrored |= 1 << (GRID_SIZE - 1 - col); settings.setValue("beta_crosshair_row_" + row, mirrored); }
        ConfigManager.save();
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // The bounds check keeps both offsets non-negative and inside the grid, so the divisions
        // give a column and row in 0–14. The click then flips that single bit with XOR.
        if (mouseX >= gridX && mouseX < gridX + cellSize * GRID_SIZE && mouseY >= gridY && mouseY < gridY + cellSize * GRID_SIZE) {
            int col = (int)(mouseX - gridX) / cellSize, row = (int)(mouseY - gridY) / cellSize;
            ConfigManager.get().expansion().setValue("beta_crosshair_row_" + row, readRow(row) ^ (1 << col));
            ConfigManager.save(); return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices); func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, themedTop() + 14, 0xFFF4F1FF);
        // The stored colour is forced fully opaque, while unset cells get a translucent dark fill.
        int color = 0xFF000000 | ConfigManager.get().expansion().color("beta_crosshair_color", 0xFFFFFF);
        for (int row = 0; row < GRID_SIZE; row++) for (int col = 0; col < GRID_SIZE; col++) {
            int fill = (readRow(row) & (1 << col)) != 0 ? color : 0x382A3140;
            // Each cell is inset one pixel on every side, which leaves a two-pixel gap between
            // neighbours.
            AbstractGui.func_238467_a_(matrices, gridX + col * cellSize + 1, gridY + row * cellSize + 1, gridX + (col + 1) * cellSize - 1, gridY + (row + 1) * cellSize - 1, fill);
        }
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }
    @Override public void func_231175_as__() { field_230706_i_.func_147108_a(parent); }
}
