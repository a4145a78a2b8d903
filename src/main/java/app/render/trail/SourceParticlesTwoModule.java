/*
 * Runs a snowfall of heart-textured billboards around the player. At the end of each client tick,
 * onTick removes hearts that have expired or now sit inside a non-air block. It then adds up to
 * spawnPerTick new hearts until maxHearts is reached. onRender draws every heart as a textured
 * quad at its computed position. Heart positions are never stored: Heart.position derives them
 * from the start point, spawn time and sway phase, so a change of speed moves every heart at once.
 * onDisable clears the list.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Blocks;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Ambient particles "Сердечный снег": hearts that fall like snow around the player, swaying from
 * side to side, and vanish on the ground or when their lifetime ends.
 */
public class SourceParticlesTwoModule extends Module {
    /**
     * Bound once per frame before the batch; every heart uses it.
     */
    private static final ResourceLocation HEART = new ResourceLocation("images/heart.png");

    private final List<Heart> hearts = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Caps the size of the list; onTick stops adding new hearts once it is reached.
     */
    private int maxHearts = 400;
    private int spawnPerTick = 4;
    private float size = 0.35F;
    private float speed = 1.0F;
    private long lifetime = 8000L;
    private int color = 0x8187FF;

    public SourceParticlesTwoModule() {
        super("HeartSnow", 0, "Сердечный снег", Category.Visuals, "v");
    }

    /**
     * All but the colour are percents of the defaults: 400 hearts and 4 new ones per tick, 0.35
     * blocks, a fall of 1.5 blocks per second, and 8 s of life.
     */
    public void holyhelperConfigure(int densityPercent, int sizePercent, int speedPercent, int lifetimePercent, int rgb) {
        // Example: density 50 gives 200 hearts and 2 per tick. Density 10 gives 40 hearts and 0
        // per tick, which is raised to 1. Density 0 gives the floors of 20 and 1.
        this.maxHearts = Math.max(20, densityPercent * 400 / 100);
        this.spawnPerTick = Math.max(1, densityPercent * 4 / 100);
        this.size = Math.max(0.05F, 0.35F * sizePercent / 100.0F);
        // Example: speedPercent 100 gives 1, a fall of 1.5 blocks per second. Anything below 10%
        // is held at 0.1.
        this.speed = Math.max(0.1F, speedPercent / 100.0F);
        // Example: lifetimePercent 50 gives 4000 ms, while 5 gives 400 and is raised to the 500 ms
        // floor.
        this.lifetime = Math.max(500L, lifetimePercent * 8000L / 100L);
        this.color = rgb & 0xFFFFFF;
    }

    @Override
    public void onDisable() {
        hearts.clear();
        super.onDisable();
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        ClientPlayerEntity player = FeatureManager.mc.field_71439_g;
        // The client tick event fires in both a START and an END phase; acting only on END makes
        // this run once per tick.
        if (event.phase != TickEvent.Phase.END || player == null || FeatureManager.mc.field_71441_e == null) return;
        long now = System.currentTimeMillis();
        // A heart ends when its life is over or when it reaches a block that is not air.
        hearts.removeIf(heart -> now - heart.spawnTime >= lifetime || !isAir(heart.position(now, speed)));
        // New hearts appear 8 to 20 blocks above the player, within 24 blocks around.
        for (int i = 0; i < spawnPerTick && hearts.size() < maxHearts; i++) {
            hearts.add(new Heart(new Vector3d(player.func_226277_ct_() + (random.nextDouble() - 0.5) * 48.0,
                    player.func_226278_cu_() + 8.0 + random.nextDouble() * 12.0,
                    player.func_226281_cx_() + (random.nextDouble() - 0.5) * 48.0), now, random.nextFloat() * 6.28F));
        }
    }

    private static boolean isAir(Vector3d position) {
        // The point is floored into the block that contains it. Anything other than
        // Blocks.field_150350_a ends the heart.
        return FeatureManager.mc.field_71441_e.func_180495_p(new BlockPos(position.field_72450_a, position.field_72448_b, position.field_72449_c)).func_177230_c() == Blocks.field_150350_a;
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        // With an empty list it returns before touching any GL state.
        if (hearts.isEmpty()) return;
        long now = System.currentTimeMillis();
        MatrixStack stack = event.getMatrixStack();
        Vector3d camera = FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c();
        float red = ((color >> 16) & 255) / 255.0F;
        float green = ((color >> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        // Texture stays enabled here, because every quad samples HEART through the coordinates
        // given on each vertex.
        FeatureManager.mc.func_110434_K().func_110577_a(HEART);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);
        for (Heart heart : hearts) {
            // Uses the same formula as onTick, so each heart is drawn where its block check
            // applies, give or take the time since the last tick.
            Vector3d position = heart.position(now, speed);
            // Example: at life 0.05 alpha is 0.5, between 0.1 and 0.8 it is 1, and at 0.9 it is
            // 0.5 again.
            float life = (now - heart.spawnTime) / (float) lifetime;
            // Fades in over the first tenth of its life and out over the last fifth.
            float alpha = Math.max(0.0F, Math.min(1.0F, Math.min(life * 10.0F, (1.0F - life) * 5.0F)));
            float half = size / 2.0F;
            stack.func_227860_a_();
            stack.func_227861_a_(position.field_72450_a - camera.field_72450_a, position.field_72448_b - camera.field_72448_b, position.field_72449_c - camera.field_72449_c);
            stack.func_227863_a_(FeatureManager.mc.func_175598_ae().func_229098_b_());
            Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
            // v is 1 on the lower edge (-half) and 0 on the upper edge, so the image's top row
            // lands at the quad's top.
            buffer.func_227888_a_(matrix, -half, -half, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(0.0F, 1.0F).func_181675_d();
            buffer.func_227888_a_(matrix, half, -half, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(1.0F, 1.0F).func_181675_d();
            buffer.func_227888_a_(matrix, half, half, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(1.0F, 0.0F).func_181675_d();
            buffer.func_227888_a_(matrix, -half, half, 0.0F).func_227885_a_(red, green, blue, alpha).func_225583_a_(0.0F, 0.0F).func_181675_d();
            // Pops the matrix pushed for this heart, so translations do not build up across
            // hearts.
            stack.func_227865_b_();
        }
        tessellator.func_78381_a();
        // Restores the states changed above; the texture state was never changed.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Start point, spawn time and phase fully decide every later position of a heart.
     */
    private static final class Heart {
        private final Vector3d start;
        private final long spawnTime;
        private final float swayPhase;

        private Heart(Vector3d start, long spawnTime, float swayPhase) {
            this.start = start;
            this.spawnTime = spawnTime;
            this.swayPhase = swayPhase;
        }

        // Falls at 1.5 blocks per second times speed and sways up to 0.4 blocks to each side.
        private Vector3d position(long now, float speed) {
            // Example: 2 s after spawn at speed 1, the heart is 3 blocks below its start. The X
            // and Z sways use different rates, 1.6 and 1.3 radians per second, so its path loops
            // around rather than swinging along one line.
            double seconds = (now - spawnTime) / 1000.0;
            return new Vector3d(start.field_72450_a + Math.sin(seconds * 1.6 + swayPhase) * 0.4, start.field_72448_b - seconds * 1.5 * speed, start.field_72449_c + Math.cos(seconds * 1.3 + swayPhase) * 0.4);
        }
    }
}
