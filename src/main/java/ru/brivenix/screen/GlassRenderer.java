/*
 * Paints themed backgrounds, outlines and slot frames for container screens and other boxes,
 * choosing every colour and shape from a ThemeStyle. drawContainerGlass is the screen entry point:
 * it paints one fill around the whole GUI rectangle through drawGlassFill, then a plain frame for
 * each slot that passes func_111238_b. drawGlassBox and drawPanel reuse the same fill for
 * arbitrary boxes and a fixed 182 by 22 bar, and drawSlot exposes the slot frame with highlight
 * and active states. Nothing is stored between calls, and within each method later rectangles are
 * painted over earlier ones, so the order of calls sets which layer shows.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.inventory.container.Slot;
import ru.brivenix.settings.ThemeStyle;

/**
 * Holds only static drawing helpers; the private constructor keeps it from being instantiated.
 */
final class GlassRenderer {
    private GlassRenderer() {
    }

    /**
     * VANILLA returns before anything is drawn, so the stock container texture stays untouched.
     */
    static void drawContainerGlass(MatrixStack matrices, ContainerScreen<?> screen, ThemeStyle theme) {
        if (theme == ThemeStyle.VANILLA) {
            return;
        }
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        // The fill covers exactly the GUI rectangle from guiLeft and guiTop plus its size, and
        // each theme adds its own margin of 2 to 5 px outside it.
        drawGlassFill(matrices, left, top, left + screen.getXSize(), top + screen.getYSize(), theme);
        for (Slot slot : screen.func_212873_a_().field_75151_b) {
            if (!slot.func_111238_b()) {
                continue;
            }
            // The 18 px frame starts one pixel before the slot coordinate, so it reaches from −1
            // to +17 around it; highlighted and active are both false here.
            drawSlotFrame(matrices, left + slot.field_75223_e - 1, top + slot.field_75221_f - 1, theme, false, false);
        }
    }

    /**
     * VANILLA and any unlisted theme fall through to the default branch and draw nothing.
     */
    private static void drawGlassFill(MatrixStack matrices, int x1, int y1, int x2, int y2, ThemeStyle theme) {
        switch (theme) {
            case CLEAN_LIQUID_GLASS:
                // The corner radius follows a quarter of the height, clamped to 11–28: a 166 px
                // tall box gives 41, clamped to 28, and a 22 px bar gives 5, raised to 11.
                MenuPainter.drawPanel(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5,
                        Math.max(11, Math.min(28, (y2 - y1) / 4)), false, 0xB8EAF8FF);
                // A darker rounded rect 3 px inside the outer panel, with its own radius clamped
                // to 9–25.
                MenuPainter.drawRoundedRect(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2,
                        Math.max(9, Math.min(25, (y2 - y1) / 4)), 0x28101820);
                break;
            case LIQUID_GLASS:
                // The radius is a fifth of the height clamped to 9–24, so 166 px gives 24 and 22
                // px gives 9.
                MenuPainter.drawPanel(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4,
                        Math.max(9, Math.min(24, (y2 - y1) / 5)), false, 0xD8EAF4FF);
                break;
            case HOLY_GLASS:
                MenuPainter.drawHalfRoundedRect(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xB3181B27);
                drawOutline(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0xDDB45CFF);
                // Two thin accent bars, one near the top and one near the bottom, inset from the
                // sides.
                AbstractGui.func_238467_a_(matrices, x1 + 6, y1 + 4, x2 - 6, y1 + 7, 0x6655D9FF);
                AbstractGui.func_238467_a_(matrices, x1 + 10, y2 - 6, x2 - 10, y2 - 4, 0x557C3FC0);
                break;
            case NEON_GRID:
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xE0081019);
                for (int x = x1 + 5; x < x2; x += 12) {
                    AbstractGui.func_238467_a_(matrices, x, y1, x + 1, y2, 0x2430DFFF);
                }
                for (int y = y1 + 5; y < y2; y += 12) {
                    AbstractGui.func_238467_a_(matrices, x1, y, x2, y + 1, 0x242ED9A5);
                }
                // Two outlines, one at the outer margin and one on the exact box edge.
                drawOutline(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xFF27E5FF);
                drawOutline(matrices, x1, y1, x2, y2, 0xAAFF3CF2);
                break;
            case OBSIDIAN_FORGE:
                AbstractGui.func_238467_a_(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5, 0xF008090D);
                drawOutline(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5, 0xFF050508);
                drawOutline(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0xFF4B4457);
                AbstractGui.func_238467_a_(matrices, x1 + 4, y1 + 4, x2 - 4, y1 + 9, 0xFF15121C);
                // Corner squares sit on the inner outline, which lies 2 px outside the box.
                drawCorners(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0xFF8A7B9B);
                break;
            case REDSTONE_LAB:
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xEE161113);
                drawOutline(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xFFD63A3A);
                // The rail runs through the vertical midpoint of the box.
                int railY = y1 + (y2 - y1) / 2;
                AbstractGui.func_238467_a_(matrices, x1 + 5, railY, x2 - 5, railY + 2, 0xFF7C1919);
                // Posts are placed every 24 px from 12 px in and stop 5 px before the right edge;
                // a 176 px wide box gets posts at offsets 12, 36, …, 156, seven in all, each 2 px
                // wide with a 6×4 cap above it.
                for (int x = x1 + 12; x < x2 - 5; x += 24) {
                    AbstractGui.func_238467_a_(matrices, x, railY - 5, x + 2, railY + 7, 0xFFB72A2A);
                    AbstractGui.func_238467_a_(matrices, x - 2, railY - 7, x + 4, railY - 3, 0xFFFF5B4D);
                }
                break;
            case ENCHANTED:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xEB160D27);
                drawOutline(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFFB45CFF);
                // Crosses every 20 px: the top row is 5 px below the top, and the bottom row is
                // shifted 8 px right so the two rows alternate.
                for (int x = x1 + 8; x < x2 - 4; x += 20) {
                    drawCross(matrices, x, y1 + 5, 0xAAE1B6FF);
                    drawCross(matrices, x + 8, y2 - 7, 0xAA6F8DFF);
                }
                // A thin vertical stripe near the left edge.
                AbstractGui.func_238467_a_(matrices, x1 + 4, y1 + 12, x1 + 6, y2 - 7, 0x667B4BC4);
                break;
            case COPPER_WORKSHOP:
                AbstractGui.func_238467_a_(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5, 0xF02B211C);
                AbstractGui.func_238467_a_(matrices, x1 - 5, y1 - 5, x2 + 5, y1 + 2, 0xFFB66D3D);
                AbstractGui.func_238467_a_(matrices, x1 - 5, y2 - 2, x2 + 5, y2 + 5, 0xFF7C492F);
                AbstractGui.func_238467_a_(matrices, x1 - 2, y1 + 2, x1 + 3, y2 - 2, 0xFF456F68);
                AbstractGui.func_238467_a_(matrices, x2 - 3, y1 + 2, x2 + 2, y2 - 2, 0xFF456F68);
                drawCorners(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0xFFFFC072);
                break;
            case FROST:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xE61A3344);
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y1 + 2, 0xFFD9F5FF);
                // Icicles every 14 px, 5 px wide, hanging 4 to 10 px below the top band; floorMod
                // keeps the extra length from 0 to 6 even when x is negative.
                for (int x = x1; x < x2; x += 14) {
                    AbstractGui.func_238467_a_(matrices, x, y1 + 2, x + 5, y1 + 2 + 4 + Math.floorMod(x, 7), 0xAA9FE9FF);
                }
                AbstractGui.func_238467_a_(matrices, x1 + 5, y2 - 6, x2 - 5, y2 - 3, 0x99E8FAFF);
                drawOutline(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFF8DE5FF);
                break;
            case SUNSET:
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xEE2B1734);
                // Band height is a tenth of the box height with a minimum of 2: 166 px gives 16,
                // so each top colour band is 16 px and the two bottom bands end at the outer
                // margin.
                int stripe = Math.max(2, (y2 - y1) / 10);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y1 - 3 + stripe, 0xFFFF6A5C);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3 + stripe, x2 + 3, y1 - 3 + stripe * 2, 0xFFFFA34F);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y2 - stripe * 2, x2 + 3, y2 - stripe, 0x994F44B8);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y2 - stripe, x2 + 3, y2 + 3, 0x995A2A7A);
                break;
            case FOREST:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xEE13251A);
                // Side strips sit just outside the left and right edges and are shortened 3 px at
                // each end.
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 + 3, x1, y2 - 3, 0xFF5F8C48);
                AbstractGui.func_238467_a_(matrices, x2, y1 + 3, x2 + 3, y2 - 3, 0xFF37663B);
                // Leaf blocks every 14 px down the sides; each right-hand block is 6 px lower than
                // its left partner.
                for (int y = y1 + 5; y < y2 - 4; y += 14) {
                    AbstractGui.func_238467_a_(matrices, x1, y, x1 + 7, y + 4, 0xFF6BBF59);
                    AbstractGui.func_238467_a_(matrices, x2 - 7, y + 6, x2, y + 10, 0xFF478F4D);
                }
                drawOutline(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFF90C96D);
                break;
            case OCEAN:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xE70A263A);
                // Rows every 11 px, each filled with 16 px wave units made of two 6 px dashes, the
                // second stepped 2 px lower.
                for (int y = y1 + 6; y < y2; y += 11) {
                    for (int x = x1 + 2; x < x2 - 2; x += 16) {
                        AbstractGui.func_238467_a_(matrices, x, y, x + 6, y + 2, 0x6647D7FF);
                        AbstractGui.func_238467_a_(matrices, x + 6, y + 2, x + 12, y + 4, 0x6652A9E8);
                    }
                }
                drawOutline(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFF45CAFF);
                break;
            case ENDER:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xF00B0711);
                // Fixed scatter of small star dots inside the panel
                for (int i = 0; i < 18; i++) {
                    // The star positions come from fixed multipliers taken modulo the box size, so
                    // they land at the same places every frame; Math.max(1, …) avoids a zero
                    // divisor for an empty box. For a 176×166 box, i = 1 gives offsets 48 and 30.
                    int px = x1 + Math.floorMod(i * 37 + 11, Math.max(1, x2 - x1));
                    int py = y1 + Math.floorMod(i * 23 + 7, Math.max(1, y2 - y1));
                    // Star size cycles through 1, 2 and 3 px, and the colour alternates with the
                    // parity of i.
                    int size = 1 + i % 3;
                    AbstractGui.func_238467_a_(matrices, px, py, px + size, py + size, i % 2 == 0 ? 0xFFB45CFF : 0xFF55E68A);
                }
                drawOutline(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFF6C2C91);
                break;
            case STEAMPUNK:
                AbstractGui.func_238467_a_(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5, 0xF02A2118);
                drawOutline(matrices, x1 - 5, y1 - 5, x2 + 5, y2 + 5, 0xFFB78A45);
                AbstractGui.func_238467_a_(matrices, x1 + 3, y1 + 3, x2 - 3, y1 + 7, 0xFF5C4027);
                AbstractGui.func_238467_a_(matrices, x1 + 3, y2 - 7, x2 - 3, y2 - 3, 0xFF5C4027);
                // A 2 px groove down the horizontal centre of the box.
                int groove = x1 + (x2 - x1) / 2;
                AbstractGui.func_238467_a_(matrices, groove - 1, y1 + 4, groove + 1, y2 - 4, 0x888E672F);
                drawCorners(matrices, x1 - 2, y1 - 2, x2 + 2, y2 + 2, 0xFFFFD27A);
                break;
            case MINIMAL_LIGHT:
                // The shadow is painted first and is offset so that the panel drawn next covers
                // all of it except 1 px on the right and 2 px below.
                AbstractGui.func_238467_a_(matrices, x1 - 2, y1 + 2, x2 + 4, y2 + 5, 0x55000000);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xF4F1F4F7);
                AbstractGui.func_238467_a_(matrices, x1 - 3, y1 - 3, x2 + 3, y1, 0xFF4A7CFF);
                AbstractGui.func_238467_a_(matrices, x1 + 8, y1 + 12, x2 - 8, y1 + 13, 0xFFCDD2DC);
                drawOutline(matrices, x1 - 3, y1 - 3, x2 + 3, y2 + 3, 0xFFB7BFCC);
                break;
            case HOLOGRAM:
                AbstractGui.func_238467_a_(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xB0061D28);
                // Scanlines 1 px tall every 4 px across the whole box.
                for (int y = y1; y < y2; y += 4) {
                    AbstractGui.func_238467_a_(matrices, x1, y, x2, y + 1, 0x263DF7FF);
                }
                drawCornerBrackets(matrices, x1 - 4, y1 - 4, x2 + 4, y2 + 4, 0xFF55F5FF);
                AbstractGui.func_238467_a_(matrices, x1 + 8, y1 + 5, x2 - 8, y1 + 6, 0xAA55F5FF);
                break;
            case VANILLA:
            default:
                break;
        }
    }

    /**
     * VANILLA is replaced by HOLY_GLASS, so a box drawn here always gets a visible fill, unlike
     * drawContainerGlass and drawPanel.
     */
    static void drawGlassBox(MatrixStack matrices, int x1, int y1, int x2, int y2, ThemeStyle theme, boolean highlighted) {
        ThemeStyle effective = theme == ThemeStyle.VANILLA ? ThemeStyle.HOLY_GLASS : theme;
        drawGlassFill(matrices, x1, y1, x2, y2, effective);
        // The border lies on the exact box edges and turns white when highlighted.
        drawOutline(matrices, x1, y1, x2, y2, highlighted ? 0xFFFFFFFF : getBorderColor(effective));
    }

    static int getTextColor(ThemeStyle theme) {
        // Dark text is returned only for MINIMAL_LIGHT, whose panel is light; every other theme
        // gets near-white text.
        return theme == ThemeStyle.MINIMAL_LIGHT ? 0xFF20242C : 0xFFF7F7FF;
    }

    /**
     * Draws an 18×18 cell with its top-left corner at x, y.
     */
    private static void drawSlotFrame(MatrixStack matrices, int x, int y, ThemeStyle theme,
                                      boolean highlighted, boolean active) {
        int fill = getBackgroundColor(theme);
        int border = highlighted ? 0xFFFFFFFF : getBorderColor(theme);
        // CLEAN_LIQUID_GLASS draws nothing for a plain slot, so container screens in that theme
        // show no slot frames; only highlighted or active slots get the two rounded layers.
        if (theme == ThemeStyle.CLEAN_LIQUID_GLASS) {
            if (highlighted || active) {
                MenuPainter.drawRoundedRect(matrices, x, y, x + 18, y + 18, 5, highlighted ? 0x70EAF8FF : 0x5A656EA5);
                MenuPainter.drawRoundedRect(matrices, x + 2, y + 2, x + 16, y + 16, 4,
                        highlighted ? 0x54202A36 : 0x44306442);
            }
            return;
        }
        if (theme == ThemeStyle.LIQUID_GLASS) {
            MenuPainter.drawPanel(matrices, x, y, x + 18, y + 18, 5, highlighted || active,
                    highlighted ? 0xFFFFFFFF : 0xD8EAF4FF);
            MenuPainter.drawRoundedRect(matrices, x + 2, y + 2, x + 16, y + 16, 4,
                    highlighted ? 0x48282340 : 0x32101620);
            if (active) {
                // Active slots get a solid green core inset 4 px.
                MenuPainter.drawRoundedRect(matrices, x + 4, y + 4, x + 14, y + 14, 3, 0xFF65E6A5);
            }
            return;
        }
        AbstractGui.func_238467_a_(matrices, x, y, x + 18, y + 18, fill);
        if (theme == ThemeStyle.NEON_GRID || theme == ThemeStyle.HOLOGRAM) {
            // These themes get a top bar and a bottom bar inset 2 px instead of a full outline.
            AbstractGui.func_238467_a_(matrices, x + 2, y + 2, x + 16, y + 3, border);
            AbstractGui.func_238467_a_(matrices, x + 2, y + 15, x + 16, y + 16, border);
        } else if (theme == ThemeStyle.OBSIDIAN_FORGE || theme == ThemeStyle.COPPER_WORKSHOP
                || theme == ThemeStyle.STEAMPUNK) {
            // Forge-style themes get a dark outline with 3×3 accents only at the top-left and
            // bottom-right corners.
            drawOutline(matrices, x, y, x + 18, y + 18, 0xB5000000);
            AbstractGui.func_238467_a_(matrices, x + 1, y + 1, x + 4, y + 4, border);
            AbstractGui.func_238467_a_(matrices, x + 14, y + 14, x + 17, y + 17, border);
        } else {
            drawOutline(matrices, x, y, x + 18, y + 18, border);
        }
        if (highlighted) {
            // The highlight ring sits 2 px outside the cell.
            drawOutline(matrices, x - 2, y - 2, x + 20, y + 20, border);
        }
        if (active) {
            // The active overlay is painted last so it covers the fill and the border drawn before
            // it.
            AbstractGui.func_238467_a_(matrices, x + 1, y + 1, x + 17, y + 17, 0xB52FD34F);
            drawOutline(matrices, x, y, x + 18, y + 18, 0xFF6CFF83);
        }
    }

    /**
     * Gives callers in the package access to the private slot frame drawing.
     */
    static void drawSlot(MatrixStack matrices, int x, int y, ThemeStyle theme,
                         boolean highlighted, boolean active) {
        drawSlotFrame(matrices, x, y, theme, highlighted, active);
    }

    static void drawPanel(MatrixStack matrices, int x1, int y1, ThemeStyle theme) {
        // The size is fixed at 182×22; VANILLA draws nothing here.
        drawGlassFill(matrices, x1, y1, x1 + 182, y1 + 22, theme);
    }

    /**
     * Colours are ARGB ints with alpha in the high byte; CLEAN_LIQUID_GLASS gets zero alpha.
     */
    private static int getBackgroundColor(ThemeStyle theme) {
        switch (theme) {
            case CLEAN_LIQUID_GLASS: return 0x00000000;
            case LIQUID_GLASS: return 0x1AFFFFFF;
            case FROST: return 0xC5234558;
            case OCEAN: return 0xC00E3248;
            case FOREST: return 0xC01C3422;
            case SUNSET: return 0xC04A294E;
            case REDSTONE_LAB: return 0xC42B1719;
            case STEAMPUNK:
            case COPPER_WORKSHOP: return 0xC43B2B20;
            case MINIMAL_LIGHT: return 0xDDE4E8EE;
            case VANILLA:
            case HOLY_GLASS:
            case NEON_GRID:
            case OBSIDIAN_FORGE:
            case ENCHANTED:
            case ENDER:
            case HOLOGRAM:
            default:
                return 0xC5161924;
        }
    }

    /**
     * Border colour per theme, also used by drawGlassBox; HOLY_GLASS, VANILLA and any unlisted
     * theme share the default purple.
     */
    private static int getBorderColor(ThemeStyle theme) {
        switch (theme) {
            case CLEAN_LIQUID_GLASS: return 0xFFDDF7FF;
            case LIQUID_GLASS: return 0xFFEAF6FF;
            case NEON_GRID: return 0xFF27E5FF;
            case OBSIDIAN_FORGE: return 0xFF8A7B9B;
            case REDSTONE_LAB: return 0xFFFF554A;
            case ENCHANTED: return 0xFFCB83FF;
            case COPPER_WORKSHOP: return 0xFFE28B50;
            case FROST: return 0xFFA8ECFF;
            case SUNSET: return 0xFFFFA34F;
            case FOREST: return 0xFF78C868;
            case OCEAN: return 0xFF48D4FF;
            case ENDER: return 0xFFB45CFF;
            case STEAMPUNK: return 0xFFD9A85A;
            case MINIMAL_LIGHT: return 0xFF4A7CFF;
            case HOLOGRAM: return 0xFF55F5FF;
            case HOLY_GLASS:
            case VANILLA:
            default:
                return 0xFFB45CFF;
        }
    }

    /**
     * The side strips skip the top and bottom rows so corner pixels are painted once, which keeps
     * translucent colours from doubling there.
     */
    private static void drawOutline(MatrixStack matrices, int x1, int y1, int x2, int y2, int color) {
        AbstractGui.func_238467_a_(matrices, x1, y1, x2, y1 + 1, color);
        AbstractGui.func_238467_a_(matrices, x1, y2 - 1, x2, y2, color);
        AbstractGui.func_238467_a_(matrices, x1, y1 + 1, x1 + 1, y2 - 1, color);
        AbstractGui.func_238467_a_(matrices, x2 - 1, y1 + 1, x2, y2 - 1, color);
    }

    /**
     * Four 3×3 squares inset 2 px from each corner of the box.
     */
    private static void drawCorners(MatrixStack matrices, int x1, int y1, int x2, int y2, int color) {
        AbstractGui.func_238467_a_(matrices, x1 + 2, y1 + 2, x1 + 5, y1 + 5, color);
        AbstractGui.func_238467_a_(matrices, x2 - 5, y1 + 2, x2 - 2, y1 + 5, color);
        AbstractGui.func_238467_a_(matrices, x1 + 2, y2 - 5, x1 + 5, y2 - 2, color);
        AbstractGui.func_238467_a_(matrices, x2 - 5, y2 - 5, x2 - 2, y2 - 2, color);
    }

    /**
     * A plus sign inside a 6×6 area with 2 px thick arms.
     */
    private static void drawCross(MatrixStack matrices, int x, int y, int color) {
        AbstractGui.func_238467_a_(matrices, x + 2, y, x + 4, y + 2, color);
        AbstractGui.func_238467_a_(matrices, x, y + 2, x + 6, y + 4, color);
        AbstractGui.func_238467_a_(matrices, x + 2, y + 4, x + 4, y + 6, color);
    }

    private static void drawCornerBrackets(MatrixStack matrices, int x1, int y1, int x2, int y2, int color) {
        // Bracket arm length is a quarter of the width clamped to 5–14: a 30 px wide box gives 7,
        // and anything 56 px or wider gives 14.
        int len = Math.max(5, Math.min(14, (x2 - x1) / 4));
        AbstractGui.func_238467_a_(matrices, x1, y1, x1 + len, y1 + 2, color);
        AbstractGui.func_238467_a_(matrices, x1, y1, x1 + 2, y1 + len, color);
        AbstractGui.func_238467_a_(matrices, x2 - len, y1, x2, y1 + 2, color);
        AbstractGui.func_238467_a_(matrices, x2 - 2, y1, x2, y1 + len, color);
        AbstractGui.func_238467_a_(matrices, x1, y2 - 2, x1 + len, y2, color);
        AbstractGui.func_238467_a_(matrices, x1, y2 - len, x1 + 2, y2, color);
        AbstractGui.func_238467_a_(matrices, x2 - len, y2 - 2, x2, y2, color);
        AbstractGui.func_238467_a_(matrices, x2 - 2, y2 - len, x2, y2, color);
    }
}
