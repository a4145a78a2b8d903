/*
 * Marks the entity under the player's aim with a spinning, textured quad drawn in the world. The
 * tick handler records the aimed entity as target, and the render handler draws the quad at that
 * entity's interpolated position if it passes a set of checks. Rotation speed swings back and
 * forth through updateRotation, which is called once per drawn frame. holyhelperConfigure rescales
 * the size, speed and color used by the render handler.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.ModClient;
import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class TargetEspModule extends Module {
    /**
     * Only ever replaced by the tick handler and never set back to null, so the last aimed entity
     * stays the target until another one is aimed at.
     */
    private LivingEntity target;
    private float rotation = 0f;
    private float rotationSpeed = 0f;
    private boolean rotatingBack = false;
    private float scale = 1.0f;
    /**
     * These defaults match holyhelperConfigure at speed 100; speed 200 doubles both, and speed 0
     * makes both 0 so the quad never spins.
     */
    private float maxRotationSpeed = 1.75f;
    private float rotationStep = 0.0025f;
    private Color color = new Color(27, 174, 225, 190);

    public TargetEspModule() {
        super("TargetEsp", 0, ModuleCategory.RENDER, "target esp");
    }

    public void holyhelperConfigure(int colorArg, int alphaArg, int scaleArg, int speedArg) {
        // The scale floor is 25%; the alpha is clamped to 0–255 while the RGB channels come from
        // the low three bytes of colorArg.
        this.scale = Math.max(0.25f, scaleArg / 100.0f);
        this.maxRotationSpeed = 1.75f * speedArg / 100.0f;
        this.rotationStep = 0.0025f * speedArg / 100.0f;
        this.color = new Color((colorArg >> 16) & 0xFF, (colorArg >> 8) & 0xFF, colorArg & 0xFF, Math.max(0, Math.min(255, alphaArg)));
    }

    @SubscribeEvent
    public void onTick(TickEvent e) {
        if (ModClient.mc.field_71439_g != null && ModClient.mc.field_71441_e != null) {
            try {
                // Any failure is swallowed, leaving the previous target in place. This covers a
                // hit result that is not an entity hit, an entity that is not a LivingEntity, and
                // a null result that throws on the method call.
                this.target = (LivingEntity) ((EntityRayTraceResult) ModClient.mc.field_71476_x).func_216348_a();
            } catch (Exception ignored) {
            }
        }
    }

    @SubscribeEvent
    public void onRender3D(RenderWorldLastEvent e) {
        // Read once so that every check and the position below use the same entity.
        LivingEntity currentTarget = this.target;
        assert ModClient.mc.field_71441_e != null;

        // Drawing happens only when every check on this line passes, including one value below 10;
        // otherwise nothing is drawn and the matrix stack is not touched.
        if (currentTarget != null && !currentTarget.func_82150_aj() && ModClient.mc.field_71439_g.func_70685_l(currentTarget) && ModClient.mc.field_71439_g.func_70032_d(currentTarget) < 10.0F && !(currentTarget.func_110143_aJ() < 0.0F) && !currentTarget.func_233643_dh_()) {
            MatrixStack matrixStack = e.getMatrixStack();
            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            matrixStack.func_227860_a_();
            Vector3d camera = ModClient.mc.func_175598_ae().field_217783_c.func_216785_c();
            // Each axis uses a + (b − a)·partialTicks minus the camera coordinate. With a = 10, b
            // = 11 and partial ticks 0.25, the x offset is 10.25 minus the camera's x. The y axis
            // also adds func_213302_cg() and subtracts 0.6.
            matrixStack.func_227861_a_(currentTarget.field_70142_S + (currentTarget.func_226277_ct_() - currentTarget.field_70142_S) * e.getPartialTicks() - camera.field_72450_a, currentTarget.field_70137_T + (currentTarget.func_226278_cu_() - currentTarget.field_70137_T) * e.getPartialTicks() - camera.field_72448_b + currentTarget.func_213302_cg() - 0.6000000238418579, currentTarget.field_70136_U + (currentTarget.func_226281_cx_() - currentTarget.field_70136_U) * e.getPartialTicks() - camera.field_72449_c);
            matrixStack.func_227863_a_(ModClient.mc.field_71460_t.func_215316_n().func_227995_f_());
            // The negative factor flips the quad on all axes. The corners at ±5 span 10 units,
            // which at scale 1 becomes 1.5 units in the world.
            matrixStack.func_227862_a_(-0.15F * this.scale, -0.15F * this.scale, -0.15F * this.scale);
            // With depth testing off the quad shows through blocks, and blending with SRC_ALPHA,
            // ONE adds its color to what is behind it. Both changes are undone after drawing, so
            // an exception in between would leave them in effect.
            RenderSystem.disableDepthTest();
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            ModClient.mc.func_110434_K().func_110577_a(new ResourceLocation("holyhelper", "textures/effects/general_target.png"));
            // The buffer is begun in quad mode, so the four vertices below must come in corner
            // order around the square. Each one supplies a position, the configured color and a
            // texture coordinate.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
            Color color = this.color;
            // Advanced here, so the spin speed depends on the frame rate rather than on ticks.
            this.updateRotation();
            matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(this.rotation));
            // The texture corners run (0,0), (0,1), (1,1), (1,0) across x = 5 to −5, which mirrors
            // the image horizontally before the negative scale is applied.
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 5.0F, 5.0F, 0.0F).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_225583_a_(0.0F, 0.0F).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), 5.0F, -5.0F, 0.0F).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_225583_a_(0.0F, 1.0F).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -5.0F, -5.0F, 0.0F).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_225583_a_(1.0F, 1.0F).func_181675_d();
            buffer.func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -5.0F, 5.0F, 0.0F).func_225586_a_(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()).func_225583_a_(1.0F, 0.0F).func_181675_d();
            tessellator.func_78381_a();
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
            // Pairs with the matrix call at the start of the draw, so the translation, rotation
            // and scale do not leak into later rendering.
            matrixStack.func_227865_b_();
        }
    }

    // Swings the spin speed between -max and +max, then advances the angle
    public void updateRotation() {
        // Accelerates toward +max, then decelerates through zero toward −max. With the defaults a
        // step of 0.0025 takes 700 calls to go from 0 to 1.75, then 1400 calls to reach −1.75.
        if (!this.rotatingBack) {
            this.rotationSpeed += this.rotationStep;
            if (this.rotationSpeed > this.maxRotationSpeed) {
                this.rotationSpeed = this.maxRotationSpeed;
                this.rotatingBack = true;
            }
        } else {
            this.rotationSpeed -= this.rotationStep;
            if (this.rotationSpeed < -this.maxRotationSpeed) {
                this.rotationSpeed = -this.maxRotationSpeed;
                this.rotatingBack = false;
            }
        }

        this.rotation += this.rotationSpeed;
        // Adding 360 before the modulo keeps the angle in 0–360 even when the speed is negative;
        // for example, −1 becomes 359.
        this.rotation = (this.rotation + 360.0F) % 360.0F;
    }

}
