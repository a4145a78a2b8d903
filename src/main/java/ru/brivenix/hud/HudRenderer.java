/*
 * Draws a configurable heads-up display made of optional panels: a main title bar, potions, armor,
 * inventory, navigation, session, target, clicks per second and an event timer, each placed,
 * scaled and colored from ClientSettings. render is the entry point; it checks each module flag
 * and calls that panel's method in a fixed order. Apart from the main bar, each panel calls
 * beginPanel, which clamps it to the screen, pushes a translated and scaled matrix and stores its
 * screen-space origin in the static panelX/panelY/panelScale fields. Then drawPanel reads those
 * fields to place the optional liquid-glass surface, and endPanel pops the matrix and resets them.
 * Item icons go through RenderSystem instead of the MatrixStack, so PanelOrigin applies the same
 * origin and scale to their positions by hand.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

import ru.brivenix.chat.ColorGradient;
import ru.brivenix.screen.LiquidGlassRenderer;
import ru.brivenix.settings.AnimationDirection;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ColorMode;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HorizontalSide;
import ru.brivenix.settings.HudElement;

public final class HudRenderer {
    /**
     * Ten avatar textures, kot1.png to kot10.png, picked by the target panel's avatar choice;
     * index 0 of that choice is kept for the target's own look, so the array is read at idx - 1.
     */
    private static final ResourceLocation[] KOT_TEXTURES = new ResourceLocation[10];
    /**
     * Screen-space origin and scale of the panel being drawn. They are set between beginPanel (or
     * setPanelState in the main bar) and endPanel, so drawPanel can size the glass surface, which
     * works in unscaled screen pixels.
     */
    private static float panelX;
    private static float panelY;
    private static float panelScale = 1.0f;

    static {
        for (int i = 0; i < KOT_TEXTURES.length; i++) {
            KOT_TEXTURES[i] = new ResourceLocation("holyhelper", "textures/rebalance/kot" + (i + 1) + ".png");
        }
    }

    private HudRenderer() {}

    /**
     * Returns at once when there is no local player. Panels are drawn in the order listed, so a
     * later panel paints over an earlier one where they overlap.
     */
    public static void render(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudOverlay hudOverlay) {
        if (mc.field_71439_g == null) {
            return;
        }
        // The glass frame is started once before any panel so every drawSurface call in this frame
        // belongs to it.
        if (isLiquidGlassEnabled()) {
            LiquidGlassRenderer.beginFrame();
        }
        if (settings.hudModuleEnabled(HudElement.MAIN)) {
            renderMainPanel(matrix, mc, settings, hudOverlay);
        }
        if (settings.hudModuleEnabled(HudElement.POTIONS)) {
            renderPotionPanel(matrix, mc, settings);
        }
        if (settings.hudModuleEnabled(HudElement.ARMOR)) {
            renderArmorPanel(matrix, mc, settings);
        }
        if (settings.hudModuleEnabled(HudElement.INVENTORY)) {
            renderInventoryPanel(matrix, mc, settings);
        }
        if (settings.hudModuleEnabled(HudElement.NAVIGATION)) {
            renderNavigationPanel(matrix, mc, settings);
        }
        if (settings.hudModuleEnabled(HudElement.SESSION)) {
            renderSessionPanel(matrix, mc, settings, hudOverlay);
        }
        if (settings.hudModuleEnabled(HudElement.TARGET)) {
            renderTargetPanel(matrix, mc, settings, hudOverlay);
        }
        if (settings.hudModuleEnabled(HudElement.CPS)) {
            renderCpsPanel(matrix, mc, settings, hudOverlay);
        }
        if (settings.hudModuleEnabled(HudElement.EVENT)) {
            renderEventPanel(matrix, mc, settings);
        }
    }

    /**
     * Unlike the other panels, this one has a configurable side and sizes itself to its text, so
     * it handles positioning, glass and matrix setup itself instead of using beginPanel.
     */
    private static void renderMainPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudOverlay hudOverlay) {
        float scale = settings.hudModuleScale(HudElement.MAIN) / 100.0f;
        // A null or blank custom name falls back to a fixed label; the name is trimmed so
        // surrounding spaces do not widen the panel.
        String name = settings.hudNameText() == null || settings.hudNameText().trim().isEmpty()
                ? "holyhelper" : settings.hudNameText().trim();
        String ping = hudOverlay.ping(mc) + " ms";
        String fps = getFpsText(mc) + " FPS";
        String separator = "  /  ";
        FontRenderer font = mc.field_71466_p;
        // Width is the sum of the five text pieces plus 35 pixels for the bracket icon on the left
        // and padding, but never under 146. For example, pieces totalling 90 pixels give max(146,
        // 125) = 146.
        int w = Math.max(146, font.func_78256_a(name) + font.func_78256_a(separator) + font.func_78256_a(ping)
                + font.func_78256_a(separator) + font.func_78256_a(fps) + 35);
        int h = 24;
        // The main bar is the only caller that passes the user's chosen side; computePanelPosition
        // uses it only while the bar has no custom position.
        Position pos = computePanelPosition(mc, settings, HudElement.MAIN, w, h, settings.hudSide());
        boolean glass = false;
        if (isLiquidGlassEnabled()) {
            // The glass surface is given screen coordinates, so width and height are multiplied by
            // scale here; corner radius scales too, with a floor of 6 pixels.
            glass = LiquidGlassRenderer.drawSurface(pos.x, pos.y, pos.x + Math.round(w * scale), pos.y + Math.round(h * scale),
                    Math.max(6, Math.round(12f * scale)), false, 0xFF8B78FF);
        }
        setPanelState(pos.x, pos.y, scale);
        matrix.func_227860_a_();
        matrix.func_227861_a_(pos.x, pos.y, 0.0);
        matrix.func_227862_a_(scale, scale, 1.0f);
        // The two rounded rectangles are drawn only when the glass surface did not draw, so the
        // bar never gets both backgrounds; with glass a thin highlight line is added near the top
        // edge.
        if (!glass) {
            drawRoundedRect(matrix, 0, 0, w, h, 12, 0xC913151B);
            drawRoundedRect(matrix, 1, 1, w - 1, h - 1, 11, 0x6A20242D);
        } else {
            AbstractGui.func_238467_a_(matrix, 28, 2, w - 9, 3, 0x48FFFFFF);
        }
        // The icon is centred at x 13, at half the bar's height, which leaves room for the text
        // that starts at x 27.
        drawCornerBrackets(matrix, 13, h / 2);
        float x = 27;
        // 9 is the font line height
        float y = (h - 9) / 2f;
        font.func_238405_a_(matrix, name, x, y, 0xFFF4F6FB);
        x += font.func_78256_a(name);
        font.func_238405_a_(matrix, separator, x, y, 0xFF89909E);
        x += font.func_78256_a(separator);
        font.func_238405_a_(matrix, ping, x, y, 0xFFF4F6FB);
        x += font.func_78256_a(ping);
        font.func_238405_a_(matrix, separator, x, y, 0xFF89909E);
        x += font.func_78256_a(separator);
        font.func_238405_a_(matrix, fps, x, y, 0xFFF4F6FB);
        matrix.func_227865_b_();
        resetPanelState();
    }

    /**
     * Draws eight short arms forming the four corners of a square of side 2 * size, plus one
     * diagonal across it. With centre (13, 12) the square spans x 5 to 21 and y 4 to 20, and the
     * diagonal runs from (7, 6) to (19, 18).
     */
    private static void drawCornerBrackets(MatrixStack matrix, int centerX, int centerY) {
        int color = 0xFFF4F6FB;
        int size = 8;
        int arm = 5;
        int left = centerX - size;
        int right = centerX + size;
        int top = centerY - size;
        int bottom = centerY + size;
        drawLine(matrix, left, top, left + arm, top, color);
        drawLine(matrix, left, top, left, top + arm, color);
        drawLine(matrix, right - arm, top, right, top, color);
        drawLine(matrix, right, top, right, top + arm, color);
        drawLine(matrix, left, bottom - arm, left, bottom, color);
        drawLine(matrix, left, bottom, left + arm, bottom, color);
        drawLine(matrix, right - arm, bottom, right, bottom, color);
        drawLine(matrix, right, bottom - arm, right, bottom, color);
        drawLine(matrix, left + 2, top + 2, right - 2, bottom - 2, color);
    }

    /**
     * Plots a line one 1x1 fill per step, so it works for any slope without a line primitive.
     */
    private static void drawLine(MatrixStack matrix, int fromX, int fromY, int toX, int toY, int color) {
        // Steps along the longer axis so adjacent dots touch; a zero-length line still runs once
        // and draws one pixel, because t is forced to 0 instead of dividing by zero.
        int steps = Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY));
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0f : i / (float) steps;
            int x = Math.round(fromX + (toX - fromX) * t);
            int y = Math.round(fromY + (toY - fromY) * t);
            AbstractGui.func_238467_a_(matrix, x, y, x + 1, y + 1, color);
        }
    }

    // Fills the rectangle row by row, with anti-aliased edge pixels on the rounded corners
    private static void drawRoundedRect(MatrixStack matrix, int left, int top, int right, int bottom, int radius, int color) {
        // The radius is capped at half the height so the top and bottom corner arcs cannot
        // overlap; it is at least 1 even for very short rectangles.
        int r = Math.max(1, Math.min(radius, (bottom - top) / 2));
        int alpha = color >>> 24;
        int rgb = color & 0x00FFFFFF;
        for (int y = top; y < bottom; y++) {
            int rowY = y - top;
            double distance = 0.0;
            // Distance is measured from the pixel row's centre (hence 0.5) to the circle centre of
            // the corner arc; rows in the straight middle keep distance 0 and so no inset.
            if (rowY < r) {
                distance = r - rowY - 0.5;
            } else if (rowY >= bottom - top - r) {
                distance = rowY - (bottom - top - r) + 0.5;
            }
            // Inset is how far the arc is from the rectangle's side on this row. For r = 12 and
            // the top row, distance is 11.5, sqrt(144 - 132.25) is about 3.43, so inset is about
            // 8.57 and pixelInset is 9.
            double inset = r - Math.sqrt(Math.max(0.0, r * r - distance * distance));
            int pixelInset = (int) Math.ceil(inset);
            if (pixelInset > 0) {
                // The edge pixel gets the source alpha times the part of the pixel the arc covers,
                // pixelInset - inset; in the example above that is about 0.43 of the alpha,
                // written back into the top byte.
                int edgeColor = (int) Math.round(alpha * Math.max(0.0, Math.min(1.0, pixelInset - inset))) << 24 | rgb;
                AbstractGui.func_238467_a_(matrix, left + pixelInset - 1, y, left + pixelInset, y + 1, edgeColor);
                AbstractGui.func_238467_a_(matrix, right - pixelInset, y, right - pixelInset + 1, y + 1, edgeColor);
            }
            // The solid span fills between the two partly covered edge pixels; in middle rows it
            // covers the full width.
            AbstractGui.func_238467_a_(matrix, left + pixelInset, y, right - pixelInset, y + 1, color);
        }
    }

    private static void renderPotionPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings) {
        Collection<EffectInstance> effects = mc.field_71439_g.func_70651_bq();
        List<EffectInstance> effectList = new ArrayList<>(effects);
        // At most five effects are listed; any beyond that are not shown and the height stops
        // growing. Height is 13 + 10 per line, never under 24, so five lines give 63.
        int lines = Math.min(5, effectList.size());
        int width = 150;
        int height = Math.max(24, 13 + lines * 10);
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.POTIONS, width, height);
        drawPanel(matrix, settings, width, height, "POTION HUD");
        int y = 12;
        if (effectList.isEmpty()) {
            mc.field_71466_p.func_238405_a_(matrix, "Нет активных эффектов", 5, y, getDimTextColor(settings));
        } else {
            for (int i = 0; i < lines; i++) {
                EffectInstance effect = effectList.get(i);
                // An amplifier of 0 adds no number; amplifier 1 shows as 2, matching the level
                // players see.
                String text = I18n.func_135052_a(effect.func_76453_d());
                if (effect.func_76458_c() > 0) {
                    text += " " + (effect.func_76458_c() + 1);
                }
                if (settings.potionHudShowDuration()) {
                    text += " • " + formatDuration(effect.func_76459_b());
                }
                mc.field_71466_p.func_238405_a_(matrix, trimToWidth(mc.field_71466_p, text, width - 10), 5, y, getTextColor(settings));
                y += 10;
            }
        }
        endPanel(matrix, origin);
    }

    /**
     * Whatever the armor-slot iterable yields is copied, empty stacks included, so each slot keeps
     * its fixed column 26 pixels apart.
     */
    private static void renderArmorPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings) {
        List<ItemStack> armor = new ArrayList<>();
        for (ItemStack stack : mc.field_71439_g.func_184193_aE()) {
            armor.add(stack);
        }
        int width = 112;
        int height = 48;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.ARMOR, width, height);
        drawPanel(matrix, settings, width, height, "ARMOR HUD");
        for (int i = 0; i < armor.size(); i++) {
            ItemStack stack = armor.get(i);
            int x = 4 + i * 26;
            // Item icons are drawn outside the MatrixStack, so their panel-relative spot is turned
            // into screen coordinates by PanelOrigin.
            renderItemStack(mc, stack, origin.scaleX(x), origin.scaleY(14), origin.scale);
            // Remaining durability is max damage minus current damage, drawn under the icon and
            // colored by getDurabilityColor.
            if (settings.armorHudShowDurability() && !stack.func_190926_b() && stack.func_77984_f()) {
                int durability = stack.func_77958_k() - stack.func_77952_i();
                mc.field_71466_p.func_238405_a_(matrix, Integer.toString(durability), x + 2, 34, getDurabilityColor(stack));
            }
        }
        endPanel(matrix, origin);
    }

    private static void renderInventoryPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings) {
        // With the hotbar the grid shows four rows starting at slot 0, so the hotbar is the top
        // row; without it three rows start at slot 9, so slots 9 to 35 are shown.
        int rows = settings.inventoryHudShowHotbar() ? 4 : 3;
        int width = 176;
        int height = 14 + rows * 18;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.INVENTORY, width, height);
        drawPanel(matrix, settings, width, height, "INVENTORY HUD");
        int start = settings.inventoryHudShowHotbar() ? 0 : 9;
        int slots = rows * 9;
        for (int slot = 0; slot < slots; slot++) {
            int index = start + slot;
            ItemStack stack = mc.field_71439_g.field_71071_by.func_70301_a(index);
            // Columns are 19 pixels apart and rows 18, so nine columns fit in the 176-pixel width
            // with a 5-pixel left margin.
            int x = 5 + (slot % 9) * 19;
            int y = 12 + (slot / 9) * 18;
            renderItemStack(mc, stack, origin.scaleX(x), origin.scaleY(y), origin.scale);
        }
        endPanel(matrix, origin);
    }

    private static void renderNavigationPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings) {
        int lines = 1;
        if (settings.navigationHudShowDirection()) {
            lines++;
        }
        if (settings.navigationHudShowBiome()) {
            lines++;
        }
        int width = 150;
        // Coordinates always take one line; direction and biome each add one, so height is 21, 31
        // or 41.
        int height = 11 + lines * 10;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.NAVIGATION, width, height);
        drawPanel(matrix, settings, width, height, "НАВИГАЦИЯ");
        int y = 12;
        String coords = String.format(Locale.ROOT, "XYZ: %.1f / %.1f / %.1f",
                mc.field_71439_g.func_226277_ct_(), mc.field_71439_g.func_226278_cu_(), mc.field_71439_g.func_226281_cx_());
        mc.field_71466_p.func_238405_a_(matrix, coords, 5, y, getTextColor(settings));
        y += 10;
        if (settings.navigationHudShowDirection()) {
            mc.field_71466_p.func_238405_a_(matrix, "Направление: " + getCompassDirection(mc.field_71439_g.field_70177_z), 5, y, getTextColor(settings));
            y += 10;
        }
        if (settings.navigationHudShowBiome() && mc.field_71441_e != null) {
            String biome = "неизвестно";
            // Looks up the biome at the player's block position in the world's biome registry and
            // shows the path part of its key; any runtime exception during the lookup leaves the
            // fallback text.
            try {
                biome = mc.field_71441_e.func_241828_r().func_243612_b(Registry.field_239720_u_)
                        .func_177774_c(mc.field_71441_e.func_226691_t_(mc.field_71439_g.func_233580_cy_())).func_110623_a();
            } catch (RuntimeException ignored) {
            }
            mc.field_71466_p.func_238405_a_(matrix, trimToWidth(mc.field_71466_p, "Биом: " + biome, width - 10), 5, y, getDimTextColor(settings));
        }
        endPanel(matrix, origin);
    }

    private static void renderSessionPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudOverlay hudOverlay) {
        // The session time line is always shown; each enabled option adds a line, and height is 11
        // + 10 per line.
        int rows = 1 + (settings.sessionHudShowDistance() ? 1 : 0) + (settings.sessionHudShowPing() ? 1 : 0)
                + (settings.sessionHudShowFps() ? 1 : 0);
        int width = 160;
        int height = 11 + rows * 10;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.SESSION, width, height);
        drawPanel(matrix, settings, width, height, "SESSION INFO");
        int y = 12;
        mc.field_71466_p.func_238405_a_(matrix, "Время: " + hudOverlay.sessionTime(), 5, y, getTextColor(settings));
        y += 10;
        if (settings.sessionHudShowDistance()) {
            mc.field_71466_p.func_238405_a_(matrix, String.format(Locale.ROOT, "Пройдено: %.1f блоков", hudOverlay.sessionDistance()), 5, y, getTextColor(settings));
            y += 10;
        }
        if (settings.sessionHudShowPing()) {
            mc.field_71466_p.func_238405_a_(matrix, "Пинг: " + hudOverlay.ping(mc) + " мс", 5, y, getTextColor(settings));
            y += 10;
        }
        if (settings.sessionHudShowFps()) {
            mc.field_71466_p.func_238405_a_(matrix, "FPS: " + getFpsText(mc), 5, y, getTextColor(settings));
        }
        endPanel(matrix, origin);
    }

    /**
     * Takes the first space-separated token of the client's debug string, which holds the frame
     * rate; a null or blank string yields "--", and a string with no space past index 0 is
     * returned whole.
     */
    private static String getFpsText(Minecraft mc) {
        String fps = mc.field_71426_K;
        if (fps == null || fps.trim().isEmpty()) {
            return "--";
        }
        int split = fps.indexOf(' ');
        return split > 0 ? fps.substring(0, split) : fps;
    }

    private static void renderTargetPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudOverlay hudOverlay) {
        // No target means the panel is skipped completely, including its background.
        LivingEntity target = hudOverlay.target(settings);
        if (target == null) {
            return;
        }
        int width = 172;
        int height = 72;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.TARGET, width, height);
        // Rainbow mode uses hue offset 0 here; the chosen color is used for the title, bar fill
        // and fallback letter.
        int color = settings.targetHudRainbow() ? rainbow(settings.targetHudRainbowSpeed(), 0) : settings.targetHudColor();
        drawPanel(matrix, settings, width, height, "TARGET HUD", color);
        int textX = settings.targetHudShowHead() ? 28 : 5;
        if (settings.targetHudShowHead()) {
            AbstractGui.func_238467_a_(matrix, 5, 15, 25, 35, 0xDD181A22);
            // A result above zero picks KOT_TEXTURES[idx - 1]; zero falls through to the target's
            // skin, or the first letter of its name.
            int idx = settings.expansion().choice("target_hud_avatar", 0, 1 + KOT_TEXTURES.length);
            if (idx > 0) {
                mc.func_110434_K().func_110577_a(KOT_TEXTURES[idx - 1]);
                RenderSystem.color4f(1f, 1f, 1f, 1f);
                AbstractGui.func_238466_a_(matrix, 5, 15, 20, 20, 0, 0, 20, 20, 20, 20);
            } else if (target instanceof AbstractClientPlayerEntity) {
                // Draws the 8x8 face area at (8, 8) of the 64x64 skin texture, then the overlay
                // layer at (40, 8) on top, each stretched to 20x20.
                mc.func_110434_K().func_110577_a(((AbstractClientPlayerEntity) target).func_110306_p());
                RenderSystem.color4f(1f, 1f, 1f, 1f);
                AbstractGui.func_238466_a_(matrix, 5, 15, 20, 20, 8, 8, 8, 8, 64, 64);
                AbstractGui.func_238466_a_(matrix, 5, 15, 20, 20, 40, 8, 8, 8, 64, 64);
            } else {
                // An empty name shows "?"; otherwise the first character is upper-cased with
                // Locale.ROOT so the result does not depend on the system locale.
                String letter = target.func_200200_C_().getString().isEmpty() ? "?" : target.func_200200_C_().getString().substring(0, 1).toUpperCase(Locale.ROOT);
                mc.field_71466_p.func_238405_a_(matrix, letter, 12, 21, 0xFF000000 | color);
            }
        }
        String name = trimToWidth(mc.field_71466_p, target.func_200200_C_().getString(), width - textX - 6);
        mc.field_71466_p.func_238405_a_(matrix, name, textX, 15, getTextColor(settings));
        // Absorption is added to both current and maximum health. For 10 health, 4 absorption and
        // max 20, hp is 14 and maxHp 24, so the bar is about 58 percent full.
        float hp = Math.max(0.0f, target.func_110143_aJ() + target.func_110139_bj());
        // maxHp is at least 1 to avoid dividing by zero, and progress is capped at 1 so the bar
        // cannot pass its track.
        float maxHp = Math.max(1.0f, target.func_110138_aP() + target.func_110139_bj());
        float progress = Math.min(1f, hp / maxHp);
        AbstractGui.func_238467_a_(matrix, textX, 28, width - 6, 34, 0xFF343746);
        AbstractGui.func_238467_a_(matrix, textX, 28, textX + Math.round((width - textX - 6) * progress), 34, 0xFF000000 | color);
        String hpText = String.format(Locale.ROOT, "%.1f / %.1f HP", hp, maxHp);
        if (settings.targetHudShowDistance()) {
            hpText += String.format(Locale.ROOT, " • %.1f м", mc.field_71439_g.func_70032_d(target));
        }
        mc.field_71466_p.func_238405_a_(matrix, trimToWidth(mc.field_71466_p, hpText, width - 10), 5, 40, getDimTextColor(settings));
        if (settings.targetHudShowArmor()) {
            int i = 0;
            // Armor icons are placed 20 pixels apart in the order the iterable gives them; empty
            // slots still advance i and leave a gap.
            for (ItemStack stack : target.func_184193_aE()) {
                renderItemStack(mc, stack, origin.scaleX(5 + i * 20), origin.scaleY(51), origin.scale);
                i++;
            }
        }
        endPanel(matrix, origin);
    }

    private static void renderCpsPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudOverlay hudOverlay) {
        int width = 82;
        // The panel grows by one 10-pixel line when the right-button counter is shown.
        int height = settings.cpsHudRightButton() ? 34 : 24;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.CPS, width, height);
        drawPanel(matrix, settings, width, height, "CPS");
        mc.field_71466_p.func_238405_a_(matrix, "ЛКМ: " + hudOverlay.leftCps(), 5, 12, getTextColor(settings));
        if (settings.cpsHudRightButton()) {
            mc.field_71466_p.func_238405_a_(matrix, "ПКМ: " + hudOverlay.rightCps(), 5, 22, getTextColor(settings));
        }
        endPanel(matrix, origin);
    }

    private static void renderEventPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings) {
        int width = 120;
        int height = 22;
        PanelOrigin origin = beginPanel(matrix, mc, settings, HudElement.EVENT, width, height);
        drawPanel(matrix, settings, width, height, "EVENT TIMER");
        String text = EventTimer.INSTANCE.displayText();
        int color;
        // Each state value from EventTimer gets its own text color; any other value uses the
        // default color.
        switch (EventTimer.INSTANCE.state()) {
            case 1:
                color = 0xFF65E6A5;
                break;
            case 2:
                color = 0xFFFF5555;
                break;
            case 3:
                color = 0xFFFF3F55;
                break;
            default:
                color = 0xFFA9A5B5;
                break;
        }
        mc.field_71466_p.func_238405_a_(matrix, text, 5, 12, color);
        endPanel(matrix, origin);
    }

    /**
     * Opens a panel: every panel using it is placed through the LEFT branch of
     * computePanelPosition, so only stored or clamped positions apply. It must be paired with
     * endPanel, which pops the matrix pushed here.
     */
    private static PanelOrigin beginPanel(MatrixStack matrix, Minecraft mc, ClientSettings settings, HudElement element,
            int width, int height) {
        float scale = settings.hudModuleScale(element) / 100.0f;
        Position pos = computePanelPosition(mc, settings, element, width, height, HorizontalSide.LEFT);
        matrix.func_227860_a_();
        matrix.func_227861_a_(pos.x, pos.y, 0.0);
        matrix.func_227862_a_(scale, scale, 1.0f);
        // Sets the shared panel fields that drawPanel reads for the glass surface; calling
        // drawPanel before this would use the reset origin (0, 0) and scale 1.
        setPanelState(pos.x, pos.y, scale);
        return new PanelOrigin(pos.x, pos.y, scale);
    }

    /**
     * Pops the matrix from beginPanel and restores the shared fields to origin (0, 0) and scale 1.
     */
    private static void endPanel(MatrixStack matrix, PanelOrigin origin) {
        matrix.func_227865_b_();
        resetPanelState();
    }

    /**
     * Returns the panel's top-left corner in screen pixels, using the panel's scaled size so the
     * clamp matches what is drawn.
     */
    private static Position computePanelPosition(Minecraft mc, ClientSettings settings, HudElement element,
            int width, int height, HorizontalSide side) {
        float scale = settings.hudModuleScale(element) / 100.0f;
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();
        int x;
        int y;
        // Only an uncustomized main bar gets a default spot: 6 pixels from the left, or on the
        // right side at y 54. For a 480-pixel screen and 150-pixel bar on the right, x is 480 -
        // 150 - 6 = 324.
        if (element == HudElement.MAIN && !settings.hudPositionCustomized(element)) {
            x = side == HorizontalSide.RIGHT ? screenWidth - scaledWidth - 6 : 6;
            y = side == HorizontalSide.RIGHT ? 54 : 6;
        } else {
            x = settings.hudModuleX(element);
            y = settings.hudModuleY(element);
        }
        // Clamps the corner so the panel stays on screen; if the panel is wider or taller than the
        // screen the corner sits at 0.
        x = Math.max(0, Math.min(x, Math.max(0, screenWidth - scaledWidth)));
        y = Math.max(0, Math.min(y, Math.max(0, screenHeight - scaledHeight)));
        return new Position(x, y);
    }

    /**
     * Uses the global accent color for the title and accent stripe.
     */
    private static void drawPanel(MatrixStack matrix, ClientSettings settings, int width, int height, String title) {
        drawPanel(matrix, settings, width, height, title, settings.hudAccentColor());
    }

    private static void drawPanel(MatrixStack matrix, ClientSettings settings, int width, int height, String title,
            int accentRgb) {
        // With panels turned off only the title is drawn, with no background.
        if (settings.hudPanelsEnabled()) {
            if (isLiquidGlassEnabled()) {
                // The glass surface is sized in screen space from the shared panel fields; if it
                // reports it did not draw, a translucent fill is used in its place.
                if (!LiquidGlassRenderer.drawSurface(Math.round(panelX), Math.round(panelY),
                        Math.round(panelX + width * panelScale), Math.round(panelY + height * panelScale),
                        Math.max(5, Math.round(8.0f * panelScale)), false, 0xFF000000 | accentRgb)) {
                    AbstractGui.func_238467_a_(matrix, 0, 0, width, height, 0x42181A24);
                }
                AbstractGui.func_238467_a_(matrix, 5, 1, Math.max(6, width - 5), 2, 0x55FFFFFF);
            } else {
                // The user's panel alpha goes into the top byte of a fixed background color,
                // followed by a 2-pixel accent stripe at the top.
                AbstractGui.func_238467_a_(matrix, 0, 0, width, height, (settings.hudPanelAlpha() << 24) | 0x181A24);
                AbstractGui.func_238467_a_(matrix, 0, 0, width, 2, 0xFF000000 | accentRgb);
            }
        }
        if (title != null && !title.isEmpty()) {
            Minecraft.func_71410_x().field_71466_p.func_238405_a_(matrix, title, 5, 3, 0xFF000000 | accentRgb);
        }
    }

    /**
     * Reads the flag from the global config, not from the settings object passed to render, so
     * both can differ.
     */
    private static boolean isLiquidGlassEnabled() {
        return ConfigManager.get().expansion().enabled("liquid_glass_menu");
    }

    // Screen-space origin and scale of the current panel, used by the glass surface
    private static void setPanelState(float x, float y, float scale) {
        panelX = x;
        panelY = y;
        panelScale = scale;
    }

    /**
     * Restores the neutral values so a glass surface drawn outside a panel does not inherit a
     * stale origin or scale.
     */
    private static void resetPanelState() {
        panelX = 0.0f;
        panelY = 0.0f;
        panelScale = 1.0f;
    }

    /**
     * x and y are screen coordinates and scale is applied around them, matching the panel's own
     * transform; null and empty stacks draw nothing.
     */
    private static void renderItemStack(Minecraft mc, ItemStack stack, int x, int y, float scale) {
        if (stack == null || stack.func_190926_b()) {
            return;
        }
        // Uses RenderSystem's matrix stack because the item renderer calls here take no
        // MatrixStack.
        RenderSystem.pushMatrix();
        RenderSystem.translatef(x, y, 0.0f);
        RenderSystem.scalef(scale, scale, 1.0f);
        mc.func_175599_af().func_180450_b(stack, 0, 0);
        mc.func_175599_af().func_175030_a(mc.field_71466_p, stack, 0, 0);
        RenderSystem.popMatrix();
    }

    /**
     * Stacks that are null, empty or cannot be damaged use a neutral color.
     */
    private static int getDurabilityColor(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || !stack.func_77984_f()) {
            return 0xFFB8B8B8;
        }
        // Ratio of durability left to max durability. Max 250 with 200 damage gives 0.2, which
        // falls in the lowest band; 0.2 to 0.5 is the middle band.
        float ratio = (stack.func_77958_k() - stack.func_77952_i()) / (float) Math.max(1, stack.func_77958_k());
        if (ratio <= 0.2f) {
            return 0xFFFF5555;
        }
        if (ratio <= 0.5f) {
            return 0xFFFFC34D;
        }
        return 0xFF65E6A5;
    }

    private static String getCompassDirection(float yaw) {
        // Splits the yaw into eight 45-degree sectors, rounded to the nearest sector and wrapped
        // with floorMod so negative yaws work. Yaw 90 gives floor(2.5) = 2, the third name; yaw
        // -90 gives -2, which wraps to 6.
        int index = Math.floorMod((int) Math.floor((yaw / 45.0f) + 0.5f), 8);
        String[] names = {"Юг (+Z)", "Юго-запад", "Запад (-X)", "Северо-запад",
                "Север (-Z)", "Северо-восток", "Восток (+X)", "Юго-восток"};
        return names[index];
    }

    /**
     * Converts ticks at 20 per second into minutes and seconds; 1830 ticks is 91 seconds, shown as
     * "1:31". Negative values show "0:00".
     */
    private static String formatDuration(int ticks) {
        int totalSeconds = Math.max(0, ticks / 20);
        return String.format(Locale.ROOT, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Forces full opacity because the setting stores only the RGB part.
     */
    private static int getTextColor(ClientSettings settings) {
        return 0xFF000000 | settings.hudTextColor();
    }

    /**
     * Mixes the text color 45 percent of the way toward a fixed grey for secondary lines, then
     * forces full opacity.
     */
    private static int getDimTextColor(ClientSettings settings) {
        return 0xFF000000 | ColorGradient.interpolate(settings.hudTextColor(), 0x777777, 0.45f);
    }

    /**
     * Text that fits is returned as is; otherwise characters are dropped from the end until the
     * rest plus "..." fits.
     */
    private static String trimToWidth(FontRenderer font, String text, int maxWidth) {
        if (font.func_78256_a(text) <= maxWidth) {
            return text;
        }
        String suffix = "...";
        int end = text.length();
        while (end > 0 && font.func_78256_a(text.substring(0, end) + suffix) > maxWidth) {
            end--;
        }
        // If no prefix fits, the result is "..." alone, which can still be wider than maxWidth.
        return text.substring(0, Math.max(0, end)) + suffix;
    }

    /**
     * Draws text at a given scale, trimming it first so the scaled result fits maxWidth screen
     * pixels.
     */
    private static void drawScaledText(MatrixStack matrix, FontRenderer font, String text, float x, float y,
            float scale, int maxWidth, int color) {
        float safeScale = Math.max(0.1f, scale);
        // Width is measured unscaled, so the limit is divided by scale: maxWidth 100 at scale 0.5
        // allows 200 unscaled pixels. Scale has a floor of 0.1 to avoid dividing by zero.
        String trimmed = trimToWidth(font, text, Math.max(1, Math.round(maxWidth / safeScale)));
        matrix.func_227860_a_();
        matrix.func_227861_a_(x, y, 0.0);
        matrix.func_227862_a_(safeScale, safeScale, 1.0f);
        font.func_238405_a_(matrix, trimmed, 0, 0, color);
        matrix.func_227865_b_();
    }

    /**
     * Maps a progress value from 0 to 1 to a color: SOLID returns primary, TWO_COLOR blends
     * primary and secondary, and any other mode uses the rainbow with a hue offset.
     */
    private static int computeGradientColor(ColorMode mode, int primary, int secondary, AnimationDirection direction,
            int speed, float progress) {
        if (mode == ColorMode.SOLID) {
            return primary;
        }
        float mapped;
        // The direction reshapes progress before blending; FROM_CENTER turns 0.25 into 0.5 and 0.5
        // into 0, while TO_CENTER gives the reverse.
        switch (direction) {
            case BOTTOM_TO_TOP:
                mapped = progress;
                break;
            case TOP_TO_BOTTOM:
                mapped = 1f - progress;
                break;
            case FROM_CENTER:
                mapped = Math.abs(progress - 0.5f) * 2f;
                break;
            case TO_CENTER:
                mapped = 1f - Math.abs(progress - 0.5f) * 2f;
                break;
            default:
                mapped = 0.5f;
                break;
        }
        if (mode == ColorMode.TWO_COLOR) {
            return ColorGradient.interpolate(primary, secondary, mapped);
        }
        // Mapped values from 0 to 1 become offsets from 0 to 360, which rainbow divides by 960, a
        // shift of up to 0.375 of a cycle.
        return rainbow(speed, Math.round(mapped * 360f));
    }

    // Hue cycles over time; higher speed shortens the cycle, offset shifts the hue
    private static int rainbow(int speed, int offset) {
        // Speed is clamped to 1 to 10, so the cycle runs from 5700 ms at speed 1 down to 1200 ms
        // at speed 10.
        int clamped = Math.max(1, Math.min(speed, 10));
        long cycle = Math.max(700L, 6200L - clamped * 500L);
        // Hue is the position in the current cycle minus the offset share; it can go negative, so
        // the next line wraps it into the 0 to 1 range with floor.
        float hue = (System.currentTimeMillis() % cycle) / (float) cycle - offset / 960f;
        // Alpha is masked off so callers can add their own opacity.
        return Color.HSBtoRGB(hue - (float) Math.floor(hue), 0.92f, 1.0f) & 0x00FFFFFF;
    }

    /**
     * Screen-space origin and scale of an open panel, used to place things drawn outside the
     * MatrixStack such as item icons.
     */
    private static final class PanelOrigin {
        private final int originX;
        private final int originY;
        private final float scale;

        private PanelOrigin(int originX, int originY, float scale) {
            this.originX = originX;
            this.originY = originY;
            this.scale = scale;
        }

        /**
         * Turns a panel-local x into a screen x: at origin 100 and scale 1.5, local 20 becomes
         * 130.
         */
        private int scaleX(int x) {
            return this.originX + Math.round(x * this.scale);
        }

        private int scaleY(int y) {
            return this.originY + Math.round(y * this.scale);
        }
    }

    private static final class Position {
        private final int x;
        private final int y;

        private Position(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
