/*
 * Hides the sun and moon by registering a one-pixel transparent texture under their resource
 * locations, and restores the normal textures when the settings are turned off. update compares
 * each setting with the remembered state and calls applyTexture only on a change, so each toggle
 * replaces a texture once. applyTexture returns the state now in effect, which update stores.
 */
package ru.brivenix.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.util.ResourceLocation;

import ru.brivenix.settings.ClientSettings;

/** Owns one-pixel transparent replacements for sky textures. */
final class SkyTextures {
    private static final ResourceLocation sunTexture =
            new ResourceLocation("textures/environment/sun.png");
    private static final ResourceLocation moonTexture =
            new ResourceLocation("textures/environment/moon_phases.png");

    private boolean sunApplied;
    private boolean moonApplied;

    void update(Minecraft minecraft, ClientSettings settings) {
        if (minecraft == null || settings == null) return;
        if (settings.customSunEnabled() != sunApplied)
            sunApplied = applyTexture(minecraft, sunTexture, settings.customSunEnabled());
        if (settings.customMoonEnabled() != moonApplied)
            moonApplied = applyTexture(minecraft, moonTexture, settings.customMoonEnabled());
    }

    private boolean applyTexture(Minecraft minecraft, ResourceLocation location, boolean enabled) {
        try {
            if (enabled) {
                NativeImage image = new NativeImage(1, 1, true);
                // Pixel value 0 leaves every channel, alpha included, at zero, so the pixel is
                // fully transparent.
                image.func_195700_a(0, 0, 0);
                minecraft.func_110434_K().func_229263_a_(location, new DynamicTexture(image));
                return true;
            }
            // A fresh SimpleTexture for the same location loads the normal image again.
            minecraft.func_110434_K().func_229263_a_(location, new SimpleTexture(location));
            return false;
        } catch (RuntimeException ignored) {
            // On failure the result is the opposite of the request, so the remembered state stays
            // as before and the next update tries again.
            return !enabled;
        }
    }

}
