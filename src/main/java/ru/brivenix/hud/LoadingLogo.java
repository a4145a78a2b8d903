/*
 * Replaces the texture at the vanilla logo path with one whose image data comes from a PNG bundled
 * in the mod's jar. replaceMojangLogo hands the texture object to func_229263_a_ under that path.
 * loadTexture reads the image and turns any failure into error data rather than an exception.
 */
package ru.brivenix.hud;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.resources.data.TextureMetadataSection;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public final class LoadingLogo {
    private static final ResourceLocation MOJANG_LOGO_TEXTURE = new ResourceLocation("textures/gui/title/mojangstudios.png");
    private static final ResourceLocation HOLY_LOADING_TEXTURE = new ResourceLocation("holyhelper", "textures/gui/title/holyhelper_loading.png");

    private LoadingLogo() {
    }

    static void replaceMojangLogo() {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Returns quietly while the client or func_110434_K() is null.
        if (minecraft == null || minecraft.func_110434_K() == null) {
            return;
        }
        minecraft.func_110434_K().func_229263_a_(MOJANG_LOGO_TEXTURE, new SimpleTexture(HOLY_LOADING_TEXTURE) {
            // Read from the mod's own jar, blurred and clamped as the vanilla logo is.
            @Override
            protected SimpleTexture.TextureData func_215246_b_(IResourceManager manager) {
                return loadTexture();
            }
        });
    }

    public static SimpleTexture.TextureData loadTexture() {
        // The classpath read bypasses the resource manager, and try-with-resources closes the
        // stream.
        try (InputStream stream = LoadingLogo.class.getResourceAsStream("/assets/holyhelper/textures/gui/title/holyhelper_loading.png")) {
            if (stream == null) {
                // A missing image yields error data, not a thrown exception.
                return new SimpleTexture.TextureData(new IOException("HolyHelper loading logo is missing"));
            }
            return new SimpleTexture.TextureData(new TextureMetadataSection(true, true), NativeImage.func_195713_a(stream));
        } catch (IOException exception) {
            return new SimpleTexture.TextureData(exception);
        }
    }
}
