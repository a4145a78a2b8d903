/*
 * Keeps a list of bubbles, each a world position and a spawn time. onAttack adds one at the centre
 * of the target's bounding box when the local player attacks. onRender drops bubbles older than
 * lifetime, then draws each one as a billboard: a triangle fan for the filling and a triangle
 * strip for the ring. onDisable empties the list, so old bubbles do not reappear when the module
 * is turned back on. Age comes from System.currentTimeMillis, so bubbles age in real time, not in
 * ticks.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Hit echo "Пузырь 2": each hit by the local player blows a bubble at the middle of the target, a
 * camera-facing ring with a faint filling that swells and then fades out.
 */
public class HitEchoParticlesThreeModule extends Module {
    private final List<Bubble> bubbles = new ArrayList<>();
    /**
     * In milliseconds; the default equals 24 ticks of 50 ms.
     */
    private long lifetime = 1200L;
    private float size = 1.0F;
    private int color = 0xFF5C74;

    public HitEchoParticlesThreeModule() {
        super("HitBubble2", 0, "Пузырь при ударе", Category.Visuals, "v");
    }

    /**
     * Age is in ticks of 50 ms with a 200 ms floor; size is a percent with a 0.25 floor.
     */
    public void holyhelperConfigure(int ageTicks, int sizePercent, int rgb) {
        // Example: 24 ticks gives 1200 ms, while 3 ticks gives 150 ms and is raised to the 200 ms
        // floor. sizePercent 10 gives 0.1 and is raised to 0.25.
        this.lifetime = Math.max(200L, ageTicks * 50L);
        this.size = Math.max(0.25F, sizePercent / 100.0F);
        // The alpha bits are dropped; onRender derives alpha from each bubble's age instead.
        this.color = rgb & 0xFFFFFF;
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        // The integrated server posts the event too, for its own player object.
        if (event.getPlayer() != FeatureManager.mc.field_71439_g) return;
        // The box centre is taken at the moment of the hit, so the bubble stays there even if the
        // target moves.
        bubbles.add(new Bubble(event.getTarget().func_174813_aQ().func_189972_c(), System.currentTimeMillis()));
    }

    @Override
    public void onDisable() {
        bubbles.clear();
        super.onDisable();
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        long now = System.currentTimeMillis();
        // Expiry happens only here, so bubbles are pruned only while frames are rendered.
        bubbles.removeIf(bubble -> now - bubble.spawnTime >= lifetime);
        if (bubbles.isEmpty()) return;

        MatrixStack stack = event.getMatrixStack();
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        float red = ((color >> 16) & 255) / 255.0F;
        float green = ((color >> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        // With the depth test off, the bubble shows through the target and walls. With culling
        // off, its faces draw whichever way they wind.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        for (Bubble bubble : bubbles) {
            // Runs from 0 at spawn toward 1 at expiry. The pruning above keeps it below 1.
            float life = (now - bubble.spawnTime) / (float) lifetime;
            // Swells quickly (ease-out) to 0.6 blocks at size 100%; fully opaque until a third of
            // its life, then fades out.
            float radius = 0.6F * size * (1.0F - (1.0F - life) * (1.0F - life));
            // Example: at life 0.5 with size 1, the radius is 0.6 × 0.75 = 0.45 and alpha is 0.5 /
            // 0.67 ≈ 0.75. At life 0.33 the second branch gives 0.67 / 0.67 = 1, so the fade
            // starts without a jump.
            float alpha = life < 0.33F ? 1.0F : (1.0F - life) / 0.67F;
            float ring = 0.06F * size;

            stack.func_227860_a_();
            // The translation is relative to the camera, and the following rotation sets the
            // orientation of the local XY plane where every vertex below lies.
            stack.func_227861_a_(bubble.position.field_72450_a - camera.field_72450_a, bubble.position.field_72448_b - camera.field_72448_b, bubble.position.field_72449_c - camera.field_72449_c);
            stack.func_227863_a_(FeatureManager.mc.func_175598_ae().func_229098_b_());
            Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
            buffer.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
            // A centre at 0.08 of alpha and a rim at 0.3 make a faint filling that is lighter in
            // the middle than at the edge.
            buffer.func_227888_a_(matrix, 0.0F, 0.0F, 0.0F).func_227885_a_(red, green, blue, alpha * 0.08F).func_181675_d();
            // angle runs from 0 to 360 inclusive in steps of 12, giving 31 rim vertices. The last
            // repeats the first and closes the fan.
            for (int angle = 0; angle <= 360; angle += 12) {
                buffer.func_227888_a_(matrix, (float) Math.cos(Math.toRadians(angle)) * radius, (float) Math.sin(Math.toRadians(angle)) * radius, 0.0F)
                        .func_227885_a_(red, green, blue, alpha * 0.3F).func_181675_d();
            }
            tessellator.func_78381_a();
            buffer.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
            for (int angle = 0; angle <= 360; angle += 12) {
                float cos = (float) Math.cos(Math.toRadians(angle));
                float sin = (float) Math.sin(Math.toRadians(angle));
                buffer.func_227888_a_(matrix, cos * radius, sin * radius, 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
                // Each pair adds an inner vertex at full alpha and an outer one at 0, so the ring,
                // ring blocks wide, fades outward.
                buffer.func_227888_a_(matrix, cos * (radius + ring), sin * (radius + ring), 0.0F).func_227885_a_(red, green, blue, 0.0F).func_181675_d();
            }
            tessellator.func_78381_a();
            // Pops the matrix pushed for this bubble, so translations do not build up across
            // bubbles.
            stack.func_227865_b_();
        }
        // Restores every state changed above, in reverse order.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private static final class Bubble {
        private final Vector3d position;
        private final long spawnTime;

        private Bubble(Vector3d position, long spawnTime) {
            this.position = position;
            this.spawnTime = spawnTime;
        }
    }
}
