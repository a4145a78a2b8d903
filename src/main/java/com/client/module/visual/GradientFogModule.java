/*
 * Tints the fog each frame. A gradient from a fixed dark color to fogColor, chosen by the player's
 * height, is blended over the game's computed fog color by fogStrength percent. The result is then
 * written back into the event's channels.
 */
package com.client.module.visual;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.ColorUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class GradientFogModule extends Module {
    private final Minecraft minecraft = Minecraft.func_71410_x();
    private int fogColor = 0x9CC7E8;
    private int fogStrength = 75;

    public void holyhelperConfigure(int color, int strength) {
        this.fogColor = color & 0x00FFFFFF;
        // Strength is a percentage, clamped to 0..100.
        this.fogStrength = Math.max(0, Math.min(100, strength));
    }

    public GradientFogModule() {
        super("GradientFog", ModuleCategory.Visual, 0);
    }

    @SubscribeEvent
    public void onFogColors(EntityViewRenderEvent.FogColors event) {
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }

        // Height is Y divided by 256 and clamped, so y 128 gives 0.5, halfway between the dark
        // color and fogColor; anything below 0 uses the dark color.
        float heightFactor = MathHelper.func_76131_a((float) minecraft.field_71439_g.func_226278_cu_() / 256F, 0.0F, 1.0F);
        int skyGradient = ColorUtil.interpolateColor(0x111827, this.fogColor, heightFactor);
        int originalColor = packRgb(event.getRed(), event.getGreen(), event.getBlue());
        // The blend factor is strength over 100, so the default of 75 gives 0.75.
        int blended = ColorUtil.interpolateColor(originalColor, skyGradient, this.fogStrength / 100.0F);

        float red = ((blended >> 16) & 255) / 255F;
        float green = ((blended >> 8) & 255) / 255F;
        float blue = (blended & 255) / 255F;

        event.setRed(red);
        event.setGreen(green);
        event.setBlue(blue);
    }

    private static int packRgb(float red, float green, float blue) {
        // Each channel is scaled to 0..255 and clamped, so a component outside 0..1 cannot bleed
        // into a neighbouring byte.
        return (MathHelper.func_76125_a((int) (red * 255F), 0, 255) << 16)
                | (MathHelper.func_76125_a((int) (green * 255F), 0, 255) << 8)
                | MathHelper.func_76125_a((int) (blue * 255F), 0, 255);
    }
}
