/*
 * Draws the main-menu background from one of four bundled textures or a PNG in the config
 * directory, chosen by the main_menu_theme setting. It draws nothing while field_71441_e is
 * non-null. The custom image is cached in static fields and reloaded only when the file's
 * modification time changes, and loadCustomBackground and releaseCustomTexture together own its
 * single DynamicTexture. If the custom image can't be obtained, the cyan_flow texture is used at
 * the default size.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

import ru.brivenix.settings.ConfigManager;

final class MenuBackground {

    private static final int defaultWidth = 1672;
    private static final int defaultHeight = 941;
    private static final int defaultTheme = 2;
    private static final ResourceLocation[] themeTextures = {
        new ResourceLocation("holyhelper", "textures/gui/menu/dark_mountains.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/light_mountains.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/cyan_flow.png"),
        new ResourceLocation("holyhelper", "textures/gui/menu/violet_flow.png")
    };

    private static ResourceLocation customTexture;
    private static DynamicTexture customDynamicTexture;
    private static int customWidth;
    private static int customHeight;
    private static long lastModified = Long.MIN_VALUE;

    private MenuBackground() {
    }

    static void renderBackground(MatrixStack matrix, int width, int height, boolean blurred) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e != null) {
            return;
        }

        int theme = ConfigManager.get().expansion().choice("main_menu_theme", defaultTheme, 5);
        // Theme 4 selects the custom file. Any other value is clamped into the four bundled
        // indexes.
        ResourceLocation texture = theme == 4
            ? loadCustomBackground(minecraft)
            : themeTextures[Math.max(0, Math.min(themeTextures.length - 1, theme))];
        int textureWidth = theme == 4 && texture != null ? customWidth : defaultWidth;
        int textureHeight = theme == 4 && texture != null ? customHeight : defaultHeight;
        if (texture == null) {
            texture = themeTextures[defaultTheme];
            textureWidth = defaultWidth;
            textureHeight = defaultHeight;
        }

        if (blurred) {
            // Four copies shifted by 2 pixels at low alpha smear the edges into a soft blur, and a
            // colour fill is then laid over everything.
            drawTexturePart(matrix, texture, textureWidth, textureHeight, 0, 0, width, height, 1.0F);
            drawTexturePart(matrix, texture, textureWidth, textureHeight, -2, -2, width + 4, height + 4, 0.12F);
            drawTexturePart(matrix, texture, textureWidth, textureHeight, 2, -2, width, height + 4, 0.10F);
            drawTexturePart(matrix, texture, textureWidth, textureHeight, -2, 2, width + 4, height, 0.10F);
            drawTexturePart(matrix, texture, textureWidth, textureHeight, 2, 2, width, height, 0.08F);
            AbstractGui.func_238467_a_(matrix, 0, 0, width, height, 0x66080A10);
        } else {
            drawTexturePart(matrix, texture, textureWidth, textureHeight, 0, 0, width, height, 1.0F);
        }
        // Resetting the colour stops the last alpha from tinting whatever is drawn next.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // Crops the centre of the texture so it covers the target area at its aspect ratio
    private static void drawTexturePart(MatrixStack matrix, ResourceLocation texture,
                                        int sourceWidth, int sourceHeight,
                                        int left, int top, int width, int height, float alpha) {
        double screenRatio = width / (double) height;
        double textureRatio = sourceWidth / (double) sourceHeight;

        int u = 0;
        int v = 0;
        int sourceDrawWidth = sourceWidth;
        int sourceDrawHeight = sourceHeight;
        // For the default 1672 × 941 texture on a 400 × 300 area, 1.78 > 1.33, so the source width
        // becomes round(941 × 1.333) = 1255 and u = (1672 − 1255) / 2 = 208, trimming equal strips
        // from both sides. Math.max keeps at least one texel.
        if (textureRatio > screenRatio) {
            sourceDrawWidth = Math.max(1, (int) Math.round(sourceHeight * screenRatio));
            u = (sourceWidth - sourceDrawWidth) / 2;
        } else if (textureRatio < screenRatio) {
            sourceDrawHeight = Math.max(1, (int) Math.round(sourceWidth / screenRatio));
            v = (sourceHeight - sourceDrawHeight) / 2;
        }

        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, alpha);
        AbstractGui.func_238466_a_(matrix, left, top, width, height,
            u, v, sourceDrawWidth, sourceDrawHeight, sourceWidth, sourceHeight);
    }

    private static ResourceLocation loadCustomBackground(Minecraft minecraft) {
        Path file = ConfigManager.configDirectory().resolve("holyhelper-menu-background.png");
        long modified;
        try {
            // A file that is missing, not a regular file or unreadable is recorded as -1, which is
            // then cached like any other time.
            modified = Files.isRegularFile(file) ? Files.getLastModifiedTime(file).toMillis() : -1L;
        } catch (IOException exception) {
            modified = -1L;
        }
        // lastModified starts at Long.MIN_VALUE, so the first call goes on to load. Later calls
        // with an unchanged time return the cached location, or null if loading failed.
        if (modified == lastModified) {
            return customTexture;
        }

        // The new time is recorded before loading, so a file that fails to decode is not retried
        // until it changes again.
        lastModified = modified;
        releaseCustomTexture(minecraft);
        if (modified < 0L) {
            return null;
        }

        NativeImage image = null;
        try (InputStream input = Files.newInputStream(file)) {
            image = NativeImage.func_195713_a(input);
            customWidth = image.func_195702_a();
            customHeight = image.func_195714_b();
            customDynamicTexture = new DynamicTexture(image);
            // Clearing the local leaves the image with the DynamicTexture, so the catch block will
            // not close an image the texture now holds.
            image = null;
            customTexture = minecraft.func_110434_K()
                .func_110578_a("holyhelper_shared_menu_custom", customDynamicTexture);
        } catch (IOException | RuntimeException exception) {
            if (image != null) {
                image.close();
            }
            releaseCustomTexture(minecraft);
        }
        return customTexture;
    }

    private static void releaseCustomTexture(Minecraft minecraft) {
        if (customTexture != null) {
            minecraft.func_110434_K().func_147645_c(customTexture);
        } else if (customDynamicTexture != null) {
            customDynamicTexture.close();
        }
        customTexture = null;
        customDynamicTexture = null;
        // renderBackground reads the custom size only when a custom location is returned, so these
        // zeros are not used for drawing.
        customWidth = 0;
        customHeight = 0;
    }
}
