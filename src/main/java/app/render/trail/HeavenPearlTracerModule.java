/*
 * Each frame, for every EnderPearlEntity in the world, trace steps the pearl's motion forward tick
 * by tick. It ray-traces each step against block colliders and draws the path as one line strip
 * starting at the pearl's current position. If a step hits a block, the strip ends at the hit
 * point and a ring of radius 0.4 is drawn just above that point.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * For every ender pearl in flight, draws the rest of its path and a ring where it will land.
 */
public class HeavenPearlTracerModule extends Module {
    /**
     * Ticks simulated at most, about 15 s of flight.
     */
    private static final int MAX_TICKS = 300;

    public HeavenPearlTracerModule() {
        super("PearlTracer", 0, "Траектория жемчуга", Category.Visuals, "v");
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        // Without a world there is nothing to trace; this also guards the world accesses made
        // inside trace.
        if (FeatureManager.mc.field_71441_e == null) return;
        for (Entity entity : FeatureManager.mc.field_71441_e.func_217416_b()) {
            if (entity instanceof EnderPearlEntity) {
                trace(event.getMatrixStack(), entity);
            }
        }
    }

    private void trace(MatrixStack stack, Entity pearl) {
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.depthMask(false);
        RenderSystem.lineWidth(2.0F);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181706_f);

        // A thrown pearl moves by its motion each tick, then the motion is slowed by 1% and pulled
        // down by 0.03, as the game does for thrown items out of water.
        Vector3d position = new Vector3d(pearl.func_226277_ct_(), pearl.func_226278_cu_(), pearl.func_226281_cx_());
        Vector3d motion = pearl.func_213322_ci();
        // Stays null when nothing is hit within MAX_TICKS, and then no ring is drawn.
        Vector3d landing = null;
        vertex(buffer, matrix, camera, position);
        // The loop also stops right after the first hit, because landing is set by then.
        for (int tick = 0; tick < MAX_TICKS && landing == null; tick++) {
            Vector3d next = position.func_178787_e(motion);
            // Each step is traced as a segment, so a block anywhere between position and next
            // counts, not only one at next. Under FluidMode.NONE, fluids never count as a hit.
            BlockRayTraceResult hit = FeatureManager.mc.field_71441_e.func_217299_a(
                    new RayTraceContext(position, next, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, pearl));
            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                landing = hit.func_216347_e();
                // The step is cut at the hit point, so the strip ends exactly where the ring is
                // centred.
                next = landing;
            }
            vertex(buffer, matrix, camera, next);
            position = next;
            // Example: a motion of (0, 1, 0) becomes (0, 0.96, 0) after one tick, 0.99 from the
            // slowing and then -0.03 from the pull.
            motion = motion.func_186678_a(0.99).func_178787_e(new Vector3d(0.0, -0.03, 0.0));
        }
        tessellator.func_78381_a();

        if (landing != null) {
            buffer.func_181668_a(GL11.GL_LINE_LOOP, DefaultVertexFormats.field_181706_f);
            // A vertex every 15 degrees gives 24 points, and GL_LINE_LOOP joins the last back to
            // the first. The 0.02 lift keeps the ring slightly above the hit point.
            for (int angle = 0; angle < 360; angle += 15) {
                vertex(buffer, matrix, camera, landing.func_178787_e(new Vector3d(Math.cos(Math.toRadians(angle)) * 0.4, 0.02, Math.sin(Math.toRadians(angle)) * 0.4)));
            }
            tessellator.func_78381_a();
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    // Relative to the camera, worked out in double so far-off coordinates keep their precision.
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, Vector3d camera, Vector3d point) {
        // Path and ring share this one fixed colour at 0.9 alpha.
        buffer.func_227888_a_(matrix, (float) (point.field_72450_a - camera.field_72450_a), (float) (point.field_72448_b - camera.field_72448_b), (float) (point.field_72449_c - camera.field_72449_c)).func_227885_a_(0.33F, 0.85F, 1.0F, 0.9F).func_181675_d();
    }
}
