/*
 * Themes container screens and the hotbar with the inventory style held in ConfigManager's
 * settings, by reacting to Forge client events. When a container screen is built, onInit places a
 * small toggle button and records it per screen in a weak map, which onDrawPost reads later to
 * draw a hint label under that button. Container backgrounds go to GlassRenderer on every draw.
 * For any style but VANILLA, and only while a player exists, the vanilla hotbar is cancelled and
 * redrawn by drawHotbar. Pressing the button advances the style and saves it, and each later draw
 * reads the style again, so the change shows at once.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.GuiContainerEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.ThemeStyle;

public final class InventoryThemeEvents {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final InventoryThemeEvents INSTANCE = new InventoryThemeEvents();

    /**
     * Keyed weakly by screen, so an entry does not keep a closed screen alive; if the same screen
     * runs init again, its entry is replaced by the new button.
     */
    private final Map<Screen, ThemeToggleButton> themeButtons = new WeakHashMap<Screen, ThemeToggleButton>();

    private InventoryThemeEvents() {
    }

    @SubscribeEvent
    public void onInit(GuiScreenEvent.InitGuiEvent.Post event) {
        // Only container screens get the button; any other screen passes through untouched.
        if (!(event.getGui() instanceof ContainerScreen)) return;

        ContainerScreen<?> screen = (ContainerScreen<?>) event.getGui();
        // The smaller of field_230708_k_ - 25 and the container's right edge minus 23; e.g. with
        // guiLeft 100 and xSize 176 the button goes at 253 unless field_230708_k_ - 25 is smaller.
        int x = Math.min(screen.field_230708_k_ - 25, screen.getGuiLeft() + screen.getXSize() - 23);
        // 18 above the container top but never above 3; with guiTop 10 the value would be -8, so 3
        // is used.
        int y = Math.max(3, screen.getGuiTop() - 18);
        ThemeToggleButton button = new ThemeToggleButton(x, y);

        event.addWidget(button);
        themeButtons.put(screen, button);
    }

    /**
     * No VANILLA check here: the style is passed on as it is for every container background.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onContainerBackground(GuiContainerEvent.DrawBackground event) {
        ThemeStyle theme = currentTheme(ConfigManager.get().inventoryTheme());
        GlassRenderer.drawContainerGlass(event.getMatrixStack(), event.getGuiContainer(), theme);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onHotbar(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.HOTBAR) return;

        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        ThemeStyle theme = currentTheme(settings.inventoryTheme());
        // The vanilla hotbar stays for VANILLA, with no player, or when the player's func_175149_v
        // is true; the null check must come first because drawHotbar reads the player's inventory.
        if (theme == ThemeStyle.VANILLA || minecraft.field_71439_g == null || minecraft.field_71439_g.func_175149_v()) {
            return;
        }

        if (isLiquidGlass(theme)) {
            // The two liquid-glass styles start a renderer frame before any hotbar drawing.
            LiquidGlassRenderer.beginFrame(true);
        }
        event.setCanceled(true);
        drawHotbar(event.getMatrixStack(), minecraft, settings, theme);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDrawPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        ThemeToggleButton button = themeButtons.get(event.getGui());
        // Nothing is drawn unless this screen got a button in onInit and that button's
        // func_230449_g_ is true.
        if (button == null || !button.func_230449_g_()) return;

        ThemeStyle theme = ConfigManager.get().inventoryTheme();
        // Centre x is the button centre clamped to [95, field_230708_k_ - 95], y is 5 below the
        // button but at most field_230709_l_ - 24, and the width limit is the smaller of 280 and
        // field_230708_k_ - 12; e.g. field_230690_l_ 253 and func_230998_h_ 22 give centre 264,
        // which is kept when field_230708_k_ is at least 359.
        MenuPainter.drawCenteredLabel(
                event.getMatrixStack(),
                Minecraft.func_71410_x().field_71466_p,
                "Стиль: " + theme.label() + "  •  нажмите для смены",
                Math.max(95, Math.min(event.getGui().field_230708_k_ - 95, button.field_230690_l_ + button.func_230998_h_() / 2)),
                Math.min(event.getGui().field_230709_l_ - 24, button.field_230691_m_ + button.func_238483_d_() + 5),
                Math.min(280, event.getGui().field_230708_k_ - 12)
        );
    }

    private static void drawHotbar(MatrixStack ms, Minecraft minecraft, ClientSettings settings, ThemeStyle theme) {
        int width = minecraft.func_228018_at_().func_198107_o();
        int height = minecraft.func_228018_at_().func_198087_p();
        // panelX is 91 left of half the width, panelY 22 above the height; a width of 480 gives
        // panelX 149.
        int panelX = width / 2 - 91;
        int panelY = height - 22;

        GlassRenderer.drawPanel(ms, panelX, panelY, theme);
        for (int i = 0; i < 9; i++) {
            // Slots step 20 pixels from panelX + 1, so slot 8 starts at panelX + 161; the fifth
            // drawSlot argument is true only for the index equal to field_70461_c, and the sixth
            // comes from settings.isSlotHighlighted(i).
            int slotX = panelX + 1 + i * 20;
            GlassRenderer.drawSlot(
                    ms,
                    slotX,
                    panelY + 2,
                    theme,
                    minecraft.field_71439_g.field_71071_by.field_70461_c == i,
                    settings.isSlotHighlighted(i)
            );
            drawHotbarItem(minecraft, minecraft.field_71439_g.field_71071_by.func_70301_a(i), slotX + 1, panelY + 3);
        }

        ItemStack offhand = minecraft.field_71439_g.func_184592_cb();
        // The extra slot, 23 left of the panel, appears only when the func_184592_cb stack is not
        // empty, and it is never marked.
        if (!offhand.func_190926_b()) {
            int slotX = panelX - 23;
            GlassRenderer.drawSlot(ms, slotX, panelY + 2, theme, false, false);
            drawHotbarItem(minecraft, offhand, slotX + 1, panelY + 3);
        }
    }

    private static ThemeStyle currentTheme(ThemeStyle theme) {
        return theme;
    }

    private static boolean isLiquidGlass(ThemeStyle theme) {
        return theme == ThemeStyle.LIQUID_GLASS || theme == ThemeStyle.CLEAN_LIQUID_GLASS;
    }

    private static void drawHotbarItem(Minecraft minecraft, ItemStack stack, int x, int y) {
        if (stack.func_190926_b()) return;
        minecraft.func_175599_af().func_180450_b(stack, x, y);
        minecraft.func_175599_af().func_175030_a(minecraft.field_71466_p, stack, x, y);
    }

    /** Small button over a container screen that cycles the inventory theme. */
    private static final class ThemeToggleButton extends Button {
        private ThemeToggleButton(int x, int y) {
            // The text is empty because the render override draws its own label; the action moves
            // to next() and saves.
            super(x, y, 22, 15, new StringTextComponent(""), button -> {
                ClientSettings settings = ConfigManager.get();
                settings.setInventoryTheme(settings.inventoryTheme().next());
                ConfigManager.save();
            });
        }

        @Override
        public void func_230431_b_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
            ThemeStyle theme = ConfigManager.get().inventoryTheme();
            // Hover is worked out here from the mouse position, inclusive on the left and top
            // edges and exclusive on the right and bottom.
            boolean hovered = mouseX >= this.field_230690_l_ && mouseX < this.field_230690_l_ + this.func_230998_h_()
                    && mouseY >= this.field_230691_m_ && mouseY < this.field_230691_m_ + this.func_238483_d_();
            GlassRenderer.drawGlassBox(
                    ms,
                    this.field_230690_l_,
                    this.field_230691_m_,
                    this.field_230690_l_ + this.func_230998_h_(),
                    this.field_230691_m_ + this.func_238483_d_(),
                    theme,
                    hovered
            );

            // The label is the style's ordinal plus one, centred by halving the leftover width;
            // e.g. func_230998_h_ 22 and a 6-pixel label start it 8 in.
            String label = Integer.toString(theme.ordinal() + 1);
            Minecraft minecraft = Minecraft.func_71410_x();
            minecraft.field_71466_p.func_238405_a_(
                    ms,
                    label,
                    this.field_230690_l_ + (this.func_230998_h_() - minecraft.field_71466_p.func_78256_a(label)) / 2.0F,
                    this.field_230691_m_ + 4,
                    GlassRenderer.getTextColor(theme)
            );
        }
    }
}
