/*
 * Draws a small tinted icon chosen by the words in a button label. drawIcon lowercases the label
 * and asks indexForLabel for an index, using an ordered list of substring rules. It turns that
 * index into one of two texture sheets and a grid cell, then draws the cell scaled down around the
 * given centre in the caller's ARGB colour, resetting the colour afterwards.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

final class IconRenderer {
    // 16 symbols per sheet in a 4x4 grid; each cell is 128px and drawn at 17px.
    private static final int ICON_CELL_SIZE = 128;
    /**
     * Full sheet width and height in pixels; with 128px cells this gives the 4x4 grid, so u and v
     * stay within 0..384.
     */
    private static final int ATLAS_SIZE = 512;

    private static final ResourceLocation primaryAtlas = new ResourceLocation("examplemod", "textures/gui/liquid_icons_1.png");
    private static final ResourceLocation secondaryAtlas = new ResourceLocation("examplemod", "textures/gui/liquid_icons_2.png");

    private IconRenderer() {
    }

    static void drawIcon(MatrixStack stack, String label, int centerX, int centerY, int color) {
        // A null label is treated as empty, which matches no rule and falls back to the default
        // index.
        int index = indexForLabel(label == null ? "" : label.toLowerCase());
        // Indices 0..15 read from the first sheet and all others from the second; no rule or
        // fallback returns more than 31.
        ResourceLocation texture = index < 16 ? primaryAtlas : secondaryAtlas;
        // Only the low four bits pick the cell, so index 21 gives column 5, u = (5 & 3) * 128 =
        // 128 and v = (5 >> 2) * 128 = 128, the second cell of the second row.
        int column = index & 0xF;
        int u = (column & 0x3) * ICON_CELL_SIZE;
        int v = (column >> 2) * ICON_CELL_SIZE;

        // 17 / 2 is 8 in integer division, so the icon covers centerX - 8 to centerX + 8 and stays
        // centred on the odd size.
        int iconSize = 17;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // The colour is ARGB; the unsigned shift keeps alpha in 0..255, so 0x80FFFFFF draws white
        // at about half opacity and an alpha byte of 0 draws nothing visible.
        RenderSystem.color4f(((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, (color >>> 24) / 255.0F);
        AbstractGui.func_238466_a_(
                stack,
                centerX - iconSize / 2,
                centerY - iconSize / 2,
                iconSize,
                iconSize,
                u,
                v,
                ICON_CELL_SIZE,
                ICON_CELL_SIZE,
                ATLAS_SIZE,
                ATLAS_SIZE
        );
        // Restores an untinted colour so later draws sharing this state are not tinted by the icon
        // colour.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Ordered priority rules of Russian/English substring matching against the lowercased button label.
     * Indices < 16 are sheet 1 (128px cells), 16..31 are sheet 2 (128px cells).
     */
    private static int indexForLabel(String text) {
        // Rules are tried top to bottom and the first hit wins, so order settles overlaps:
        // "multiplayer" also contains "play" but stops at index 1, and "singleplayer" stops at 0.
        if (containsAny(text, "локаль", "singleplayer", "главн", "home")) return 0;
        if (containsAny(text, "сеть", "сетев", "server", "multiplayer", "язык", "language")) return 1;
        if (containsAny(text, "друз", "friend")) return 2;
        if (containsAny(text, "аккаун", "account", "персонаж", "player")) return 3;
        if (containsAny(text, "о моде", "about", "инфо", "info")) return 4;
        if (containsAny(text, "настрой", "settings", "параметр")) return 5;
        if (containsAny(text, "выход", "отключ", "disconnect", "power")) return 6;
        if (containsAny(text, "граф", "video", "экран", "display", "разрешен")) return 7;
        if (containsAny(text, "музык", "звук", "sound")) return 8;
        if (containsAny(text, "управлен", "мыш", "mouse", "control", "клавиш", "key")) return 9;
        if (containsAny(text, "ресурс", "сло", "layer", "pack", "шейдер", "shader")) return 10;
        if (containsAny(text, "чат", "chat", "отзыв", "feedback")) return 11;
        if (containsAny(text, "доступ", "access")) return 12;
        if (containsAny(text, "подключ", "play", "запуст", "вернуться", "resume")) return 14;
        if (containsAny(text, "добав", "создать", "create", "нов")) return 15;
        if (containsAny(text, "удал", "delete", "сброс")) return 16;
        if (containsAny(text, "назад", "отмена", "cancel", "готов")) return 17;
        if (containsAny(text, "достижен", "advancement")) return 18;
        if (containsAny(text, "статист", "statistics", "кадр", "fps", "performance")) return 19;
        if (containsAny(text, "освещ", "ярк", "bright", "солн", "sun")) return 20;
        if (containsAny(text, "поле зрения", "fov", "камер", "view", "модель")) return 21;
        if (containsAny(text, "облак", "cloud", "погод", "туман", "fog", "небо", "sky")) return 22;
        if (containsAny(text, "анимац", "частиц", "particle", "эффект", "звезд")) return 23;
        if (containsAny(text, "атак", "прицел", "target", "crosshair")) return 24;
        if (containsAny(text, "цвет", "тема", "режим", "mode", "текстур")) return 25;
        if (containsAny(text, "производитель", "качество", "quality", "скорост")) return 26;
        if (containsAny(text, "инвентар", "inventory", "предмет")) return 27;
        if (containsAny(text, "профил", "profile")) return 28;
        if (containsAny(text, "развлеч", "мини", "игр", "arcade")) return 29;
        if (containsAny(text, "избран", "favorite")) return 30;
        if (containsAny(text, "поиск", "search")) return 31;
        // Fallback icon for labels that match no rule.
        return 23;
    }

    /**
     * Plain case-sensitive substring test, which is why the caller lowercases the label first; it
     * returns true as soon as any one pattern occurs anywhere in the text.
     */
    private static boolean containsAny(String text, String... patterns) {
        for (String pattern : patterns) {
            if (text.contains(pattern)) return true;
        }
        return false;
    }
}
