/*
 * Keeps a list of sparks, each with an origin, a velocity and a spawn time. onAttack adds count
 * sparks at the centre of a living target's bounding box when the local player attacks. onRender
 * removes expired sparks and draws the rest as camera-facing squares in one quad batch with
 * additive blending. Spark positions are never stepped or stored: each frame computes them afresh
 * from the elapsed time. onDisable clears the list.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Hit echo "Частицы": each hit by the local player bursts glowing square sparks out of the target's
 * middle; they fly, fall and fade over their lifetime.
 */
public class HitEchoParticlesTwoModule extends Module {
    private final List<Spark> sparks = new ArrayList<>();
    /**
     * One default-seeded generator shared by every burst.
     */
    private final Random random = new Random();
    private int count = 10;
    private long lifetime = 1200L;
    /**
     * The full edge length in blocks; it is halved when drawing.
     */
    private float size = 0.12F;
    private int color = 0xFF5C74;

    public HitEchoParticlesTwoModule() {
        super("HitSparks", 0, "Искры при ударе", Category.Visuals, "v");
    }

    /**
     * Count is clamped to 1..40; age is in ticks of 50 ms with a 200 ms floor; size is a percent
     * of 0.12 blocks.
     */
    public void holyhelperConfigure(int count, int ageTicks, int sizePercent, int rgb) {
        // Example: count 0 becomes 1, and 100 becomes 40.
        this.count = Math.max(1, Math.min(40, count));
        this.lifetime = Math.max(200L, ageTicks * 50L);
        // Example: 50% gives 0.06 blocks; 10% gives 0.012, which is raised to the 0.02 floor.
        this.size = Math.max(0.02F, 0.12F * sizePercent / 100.0F);
        this.color = rgb & 0xFFFFFF;
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        // The integrated server posts the event too, for its own player object; only the local
        // player's hit counts.
        if (event.getPlayer() != FeatureManager.mc.field_71439_g || !(event.getTarget() instanceof LivingEntity)) return;
        Vector3d center = event.getTarget().func_174813_aQ().func_189972_c();
        for (int i = 0; i < count; i++) {
            // A random direction, upward-biased, at 2 to 4 blocks per second.
            Vector3d velocity = new Vector3d(random.nextDouble() - 0.5, random.nextDouble() * 0.8, random.nextDouble() - 0.5)
                    .func_72432_b().func_186678_a(2.0 + random.nextDouble() * 2.0);
            // Every spark of one burst gets the same spawn time, so the whole burst fades and
            // expires together.
            sparks.add(new Spark(center, velocity, System.currentTimeMillis()));
        }
    }

    @Override
    public void onDisable() {
        sparks.clear();
        super.onDisable();
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        long now = System.currentTimeMillis();
        sparks.removeIf(spark -> now - spark.spawnTime >= lifetime);
        if (sparks.isEmpty()) return;

        MatrixStack stack = event.getMatrixStack();
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        float red = ((color >> 16) & 255) / 255.0F;
        float green = ((color >> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;

        RenderSystem.enableBlend();
        // Additive, so overlapping sparks glow brighter.
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // One begin covers all sparks, and the draw happens once after the loop. Each spark's
        // matrix is applied as its vertices are added, so popping the stack afterwards does not
        // affect them.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (Spark spark : sparks) {
            // seconds drives the motion, while life (0 up to but below 1) drives the size and the
            // fade.
            float seconds = (now - spark.spawnTime) / 1000.0F;
            float life = (now - spark.spawnTime) / (float) lifetime;
            // Drag-free flight with a gravity of 6 blocks per second squared.
            double x = spark.origin.field_72450_a + spark.velocity.field_72450_a * seconds - camera.field_72450_a;
            // 3.0 × seconds² is ½ × 6 × t². Example: a spark with an upward speed of 3 is 1.5 -
            // 0.75 = 0.75 blocks above its origin after 0.5 s.
            double y = spark.origin.field_72448_b + spark.velocity.field_72448_b * seconds - 3.0 * seconds * seconds - camera.field_72448_b;
            double z = spark.origin.field_72449_c + spark.velocity.field_72449_c * seconds - camera.field_72449_c;
            // Shrinks to half its size by expiry. Example: at life 0.5 with size 0.12, half is
            // 0.12 × 0.75 / 2 = 0.045.
            float half = size * (1.0F - life * 0.5F) / 2.0F;
            // A linear fade. With additive blending, alpha scales how much colour each spark adds.
            float alpha = 1.0F - life;

            stack.func_227860_a_();
            // x, y and z are already relative to the camera, computed in double above.
            stack.func_227861_a_(x, y, z);
            // Faces the camera.
            stack.func_227863_a_(FeatureManager.mc.func_175598_ae().func_229098_b_());
            Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
            buffer.func_227888_a_(matrix, -half, -half, 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
            buffer.func_227888_a_(matrix, half, -half, 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
            buffer.func_227888_a_(matrix, half, half, 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
            buffer.func_227888_a_(matrix, -half, half, 0.0F).func_227885_a_(red, green, blue, alpha).func_181675_d();
            stack.func_227865_b_();
        }
        tessellator.func_78381_a();
        // The standard blend function is restored before blend is disabled, undoing the additive
        // mode for later drawing.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static final class Spark {
        private final Vector3d origin;
        private final Vector3d velocity;
        private final long spawnTime;

        private Spark(Vector3d origin, Vector3d velocity, long spawnTime) {
            this.origin = origin;
            this.velocity = velocity;
            this.spawnTime = spawnTime;
        }
    }
}
