/*
 * Draws a translucent cone above the local player on each last-world-render event, and can also
 * outline its rim. The cone's shape and colour come from fields that holyhelperConfigure clamps.
 * renderHat places the cone relative to the player and builds it as a triangle strip, then
 * restores the render state. colorAt gives each rim angle either the fixed colour or a hue that
 * shifts with time.
 */
package app.feature.module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import app.feature.Module;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ChinaHatModule extends Module {
    private int color = 0xB45CFF;
    private boolean rainbow = true;
    private int rainbowSpeed = 5;
    private int alpha = 115;
    private int radius = 75;
    private int height = 28;
    private int segments = 48;
    private boolean outline = true;

    public ChinaHatModule() {
        super("ChinaHat", 0, "Китайская шляпка, почти как кепочка, но нет", Category.Interface, "o");
    }

    /**
     * Each value is clamped to a fixed range before it is stored, so renderHat can rely on those
     * limits; a radius of 200 is stored as 140, and a speed of 0 as 1.
     */
    public void holyhelperConfigure(int color, boolean rainbow, int rainbowSpeed, int alpha, int radius, int height, int segments, boolean outline) {
        this.color = color & 0xFFFFFF;
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, rainbowSpeed);
        this.alpha = Math.max(0, Math.min(255, alpha));
        this.radius = Math.max(35, Math.min(140, radius));
        this.height = Math.max(8, Math.min(80, height));
        this.segments = Math.max(12, Math.min(96, segments));
        this.outline = outline;
    }

    @SubscribeEvent
    public void onRender3D(RenderWorldLastEvent event) {
        renderHat(event.getMatrixStack(), event.getPartialTicks());
    }

    private void renderHat(MatrixStack stack, float partialTicks) {
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        // Not drawn in first-person view
        if (player == null || Minecraft.func_71410_x().field_71474_y.func_243230_g().func_243192_a()) return;

        // Blends the stored previous coordinate toward the current one by partialTicks (at 0.5 it
        // lands halfway), then subtracts the matching component of the reference position read on
        // the same chain, so x, y and z are relative offsets rather than world coordinates.
        double x = player.field_70142_S + (player.func_226277_ct_() - player.field_70142_S) * partialTicks - Minecraft.func_71410_x().func_175598_ae().field_217783_c.func_216785_c().field_72450_a;
        double y = player.field_70137_T + (player.func_226278_cu_() - player.field_70137_T) * partialTicks - Minecraft.func_71410_x().func_175598_ae().field_217783_c.func_216785_c().field_72448_b;
        double z = player.field_70136_U + (player.func_226281_cx_() - player.field_70136_U) * partialTicks - Minecraft.func_71410_x().func_175598_ae().field_217783_c.func_216785_c().field_72449_c;

        // Pushes a new stack entry so that the translate and rotate below stay local; the pop at
        // the end of the method must pair with it.
        stack.func_227860_a_();
        stack.func_227861_a_(x, y, z);
        // Rotates about a fixed axis by the negated field_70177_z so that the rim vertices turn
        // with that angle.
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-player.field_70177_z));

        // Blending makes alphaF take effect, and with depth testing and depth writes off the cone
        // is drawn over other geometry. These settings are reversed after both draws.
        RenderSystem.enableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();

        // The rim sits 0.08 above the value from func_213302_cg, and the tip sits heightF higher
        // still.
        float baseY = player.func_213302_cg() + 0.08f;
        // The default radius of 75 gives 0.5, and the clamp range of 35 to 140 gives about 0.23 to
        // 0.93.
        float radiusF = 0.5f * radius / 75.0f;
        float heightF = height / 140.0f;
        float alphaF = alpha / 255.0f;
        // Integer division: with 48 segments the step is 7, so the loops visit 0, 7, … 357, which
        // is 52 angles.
        int step = Math.max(1, 360 / segments);

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();

        // Each pass of the loop adds a tip vertex and then a rim vertex, so each pair of
        // neighbouring rim points joins the tip in a triangle.
        builder.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
        for (int angle = 0; angle <= 360; angle += step) {
            int argb = colorAt(angle);
            // Only the RGB bytes are taken from colorAt, and every vertex uses the same alphaF.
            float red = ((argb >> 16) & 255) / 255.0f;
            float green = ((argb >> 8) & 255) / 255.0f;
            float blue = (argb & 255) / 255.0f;

            // Cosine on x and sine on z put the rim points on a horizontal circle of radius
            // radiusF.
            double cosX = Math.cos(Math.toRadians(angle)) * radiusF;
            double sinZ = Math.sin(Math.toRadians(angle)) * radiusF;

            // Alternate between the tip and the rim to form the cone
            builder.func_227888_a_(stack.func_227866_c_().func_227870_a_(), 0, baseY + heightF, 0).func_227885_a_(red, green, blue, alphaF).func_181675_d();
            builder.func_227888_a_(stack.func_227866_c_().func_227870_a_(), (float) cosX, baseY, (float) sinZ).func_227885_a_(red, green, blue, alphaF).func_181675_d();
        }
        tessellator.func_78381_a();

        if (outline) {
            builder.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
            for (int angle = 0; angle <= 360; angle += step) {
                int argb = colorAt(angle);
                float red = ((argb >> 16) & 255) / 255.0f;
                float green = ((argb >> 8) & 255) / 255.0f;
                float blue = (argb & 255) / 255.0f;
                double cosX = Math.cos(Math.toRadians(angle)) * radiusF;
                double sinZ = Math.sin(Math.toRadians(angle)) * radiusF;
                builder.func_227888_a_(stack.func_227866_c_().func_227870_a_(), (float) cosX, baseY, (float) sinZ).func_227885_a_(red, green, blue, alphaF).func_181675_d();
            }
            // The width is set before func_78381_a, which issues the buffered loop.
            RenderSystem.lineWidth(3.0f);
            tessellator.func_78381_a();
        }

        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        stack.func_227865_b_();
    }

    // Hue shifts with time and with the angle around the rim
    private int colorAt(int angle) {
        if (!rainbow) {
            return color;
        }
        // The period in milliseconds is max(160, 2200 − speed×180): speed 5 gives 1300, and any
        // speed of 12 or more is held at 160. At 650 ms into the period and angle 180, the hue is
        // (0.5 + 0.5) % 1 = 0, and the mask strips the alpha byte.
        return Color.HSBtoRGB((((float) (System.currentTimeMillis() % Math.max(160, 2200 - rainbowSpeed * 180)) / Math.max(160, 2200 - rainbowSpeed * 180)) + angle / 360.0f) % 1.0f, 0.82f, 1.0f) & 0xFFFFFF;
    }
}
