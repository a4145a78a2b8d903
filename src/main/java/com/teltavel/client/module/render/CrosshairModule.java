/*
 * Replaces the crosshair overlay with a circular ring, an optional darker outline behind it and an
 * optional center dot, drawn with the client's render helpers. holyhelperConfigure clamps and
 * stores the options. Every overlay event of the crosshair type is cancelled, and drawing happens
 * only in first-person view with a player present. When dynamic is on, the ring's arc follows a
 * gap value that is smoothed across frames.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;
import com.teltavel.client.util.render.RenderUtil;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CrosshairModule extends Module {
   Minecraft mc;

    /**
     * Persists between frames so the arc eases toward its target rather than jumping.
     */
    private float smoothedGap = 0f;
    private int color = 0x1baee1;
    private boolean rainbow;
    private int rainbowSpeed = 5;
    private int innerGap = 6;
    private int outerGap = 3;
    private int outlineWidth = 1;
    private boolean showDot = true;
    private boolean showOutline = true;
    private boolean dynamic = false;

    public CrosshairModule() {
        super("Crosshair", 0, ModuleCategory.RENDER, "is dynamic)");
        this.mc = Minecraft.func_71410_x();
        
    }

    public void holyhelperConfigure(int colorArg, boolean rainbowArg, int rainbowSpeedArg, int innerGapArg, int outerGapArg, int outlineWidthArg, boolean showDotArg, boolean showOutlineArg, boolean dynamicArg) {
        // Masked to 24 bits, so any alpha bits passed in are dropped and Color later sees an
        // opaque RGB value.
        this.color = colorArg & 0xFFFFFF;
        this.rainbow = rainbowArg;
        this.rainbowSpeed = Math.max(1, rainbowSpeedArg);
        // The floors keep radius at 1 or more and the rainbow period finite. With innerGap 2 and
        // outerGap 0 the radius is exactly 1.
        this.innerGap = Math.max(2, innerGapArg);
        this.outerGap = Math.max(0, outerGapArg);
        this.outlineWidth = Math.max(1, outlineWidthArg);
        this.showDot = showDotArg;
        this.showOutline = showOutlineArg;
        this.dynamic = dynamicArg;
    }

    @SubscribeEvent
    public void onRender(final RenderGameOverlayEvent.Pre e) {
        if (e.getType() != RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
            return;
        }
        // Cancelled before the view check, so in third person the vanilla crosshair is hidden and
        // nothing is drawn in its place.
        e.setCanceled(true);
        final Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71474_y.func_243230_g() == PointOfView.FIRST_PERSON) {
            final int width = minecraft.func_228018_at_().func_198107_o();
            final int height = minecraft.func_228018_at_().func_198087_p();
            // Center of the scaled window, the point every shape below is drawn around.
            final float x = width / 2.0f;
            final float y = height / 2.0f;

            if (minecraft.field_71439_g == null) {
                return;
            }

            // The value is scaled by 105 and clamped to 0–720; a raw value of 0.5 gives a target
            // of 52.5.
            float targetGap = MathHelper.func_76131_a(minecraft.field_71439_g.func_184825_o(0.5f) * 105.0f, 0.0f, 720.0f);
            // Blended toward the target with a 0.1 factor each frame, so sudden changes reach the
            // ring over several frames.
            this.smoothedGap = MathHelper.func_219799_g(0.1f, this.smoothedGap, targetGap);

            // Arc length of the ring: follows the attack cooldown when dynamic
            int arc = this.dynamic ? (int) this.smoothedGap : 100;
            int outlineSize = this.outlineWidth;
            // The ring sits midway between the two gaps: the defaults 6 and 3 give a radius of
            // 4.5.
            float radius = Math.max(1.0f, (this.innerGap + this.outerGap) / 2.0f);

            // The hue cycles over max(160, 2200 − speed·180) milliseconds. Speed 5 gives 1300 ms
            // per cycle, speed 11 gives 220 ms, and speed 12 or higher hits the 160 ms floor.
            Color mainColor = this.rainbow
                ? Color.getHSBColor((float) (System.currentTimeMillis() % Math.max(160, 2200 - this.rainbowSpeed * 180)) / Math.max(160, 2200 - this.rainbowSpeed * 180), 0.82f, 1.0f)
                : new Color(this.color);

            if (this.showOutline) {
                // Drawn first, as a full 360 ring that is 2 wider and in translucent dark gray, so
                // the colored ring lies on top of it.
                RenderUtil.drawCircleOutline(x, y, radius, outlineSize + 2, 360, 1, new Color(30, 30, 30, 125));
            }
            RenderUtil.drawCircleOutline(x, y, radius, outlineSize, arc, 1, mainColor);
            if (this.showDot) {
                // The dot radius scales with outline width but never drops below 0.75; width 1
                // gives 0.75 and width 3 gives 1.65.
                RenderUtil.drawCircle(x, y, Math.max(0.75f, outlineSize * 0.55f), mainColor);
            }
        }
    }

}
