/*
 * Spawns a burst of short-lived billboard particles around each living entity that the local
 * player attacks, then moves them and draws them in the world. onAttack appends particles to a
 * shared list. onClientTick advances each one once per client tick with simple gravity, drag and
 * ground bounces. onRenderWorld drops particles older than maxAge milliseconds and draws the rest
 * as one batch of camera-facing quads. Age is wall-clock time from spawn, so lifetime and fading
 * do not depend on tick rate; the holyhelper methods overwrite count, lifetime, size and color,
 * and onDisable empties the list.
 */
package com.client.module.visual;

import com.client.core.setting.impl.ModeSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.ColorUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class HitParticles extends Module {
    private final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Filled by onAttack, advanced by onClientTick, and pruned and drawn by onRenderWorld; it is
     * emptied only by onDisable and by the age check.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();

    // Настройки
    private final ModeSetting fallMode = new ModeSetting("Fall Mode", "Def", "Def", "New");
    private final ModeSetting particleType = new ModeSetting("Type", "<3",
            "<3", "Snejunku", "Snejunku2", "Star");

    // Параметры частиц
    private int particleCount = 10;
    /**
     * These defaults hold until holyhelperConfigure replaces them; maxAge is in milliseconds and
     * color is a 24-bit RGB value.
     */
    private long maxAge = 1200;
    private float particleSize = 0.2f;
    private int color = 0xFF5C74;

    public HitParticles() {
        super("Hit Particles", ModuleCategory.Visual, 0);
        addSetting(fallMode);
        addSetting(particleType);
    }

    @SubscribeEvent
    public void onAttack(AttackEntityEvent event) {
        // Attacks on non-living entities spawn nothing; the instanceof check also guards the cast
        // below.
        // Only the local player's hits: the integrated server posts the event too, on its own thread.
        if (mc.field_71439_g == null || mc.field_71441_e == null || event.getPlayer() != mc.field_71439_g || !(event.getTarget() instanceof LivingEntity)) return;

        LivingEntity target = (LivingEntity) event.getTarget();
        // Particles start around the centre of the target's bounding box.
        Vector3d entityPos = target.func_174813_aQ().func_189972_c();
        // The fall mode is read once here and stored in every particle, so changing the setting
        // later does not alter particles already alive.
        String currentFallMode = fallMode.getMode();

        // Создаем частицы
        for (int i = 0; i < particleCount; i++) {
            // The spawn offset is up to 0.5 blocks either way on X and Z, and horizontal speed is
            // at most 0.005 blocks per tick in each direction.
            double offsetX = (random.nextDouble() - 0.5) * 1.0;
            double offsetZ = (random.nextDouble() - 0.5) * 1.0;
            double vx = (random.nextDouble() - 0.5) * 0.01;
            double vz = (random.nextDouble() - 0.5) * 0.01;

            double posY, vy;
            // "New" starts particles 0.1 above the box bottom (centre minus half the height) with
            // an upward speed of 0.03 to 0.05 per tick, so they rise and then bounce; the default
            // mode leaves them at the centre with vertical speed within ±0.001, so they mostly
            // sink under gravity.
            if ("New".equals(currentFallMode)) {
                posY = entityPos.field_72448_b - (target.func_213302_cg() / 2) + 0.1;
                vy = 0.03 + random.nextDouble() * 0.02;
            } else {
                posY = entityPos.field_72448_b;
                vy = (random.nextDouble() - 0.5) * 0.002;
            }

            particles.add(new Particle(
                    entityPos.field_72450_a + offsetX, posY, entityPos.field_72449_c + offsetZ,
                    vx, vy, vz,
                    particleType.getMode(), currentFallMode
            ));
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used, so each particle advances once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Обновляем позиции
        for (Particle particle : particles) {
            particle.tick();
        }
    }

    @SubscribeEvent
    public void onRenderWorld(RenderWorldLastEvent event) {
        // Pruning happens here, before drawing and by wall-clock age, so a particle past maxAge is
        // dropped even if no tick has run since it expired.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Удаляем старые частицы
        particles.removeIf(p -> p.getAge() > maxAge);

        // Рендерим
        renderParticles(event.getMatrixStack());
    }

    private void renderParticles(MatrixStack matrixStack) {
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        // Additive blending (source alpha, one) brightens whatever lies behind, so draw order does
        // not matter. Depth writes are off so overlapping quads do not hide each other, and
        // culling is off so both faces of a quad show.
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        // Получаем текстуру
        ResourceLocation texture = getTexture(particleType.getMode());
        // The texture follows the current Type setting, so every particle in the batch uses it,
        // while each particle's size follows the type it was spawned with. An unknown type yields
        // null, and the quads are drawn as flat color.
        if (texture != null) {
            mc.func_110434_K().func_110577_a(texture);
        } else {
            RenderSystem.disableTexture();
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // All particles go into this one quad batch, which is submitted by the draw call below;
        // each render call must add exactly four vertices in position, color, texture order.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

        // Рендерим каждую частицу
        for (Particle particle : particles) {
            particle.render(buffer, matrixStack);
        }

        tessellator.func_78381_a();

        // Восстанавливаем состояния
        if (texture == null) RenderSystem.enableTexture();
        // These undo the state changes made before the batch; just above, texturing is re-enabled
        // only when it had been turned off.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();

        matrixStack.func_227865_b_();
    }

    private ResourceLocation getTexture(String type) {
        if ("<3".equals(type)) return new ResourceLocation("images/heart.png");
        if ("Snejunku".equals(type)) return new ResourceLocation("images/snowflake.png");
        if ("Snejunku2".equals(type)) return new ResourceLocation("images/firefly.png");
        if ("Star".equals(type)) return new ResourceLocation("images/star.png");
        // Any other name returns null, which renderParticles handles by drawing without a texture.
        return null;
    }

    /**
     * Конфигурация для HolyHelper
     */
    public void holyhelperConfigure(int count, int lifetimeTicks, int sizePercent, int colorInt) {
        // Count is clamped to 1..40. Lifetime is lifetimeTicks × 50 ms with a 200 ms floor, e.g. 24
        // gives 1200. Size 100% gives 0.2, floored at 0.03. The alpha byte of colorInt is dropped.
        this.particleCount = Math.max(1, Math.min(40, count));
        this.maxAge = Math.max(200L, lifetimeTicks * 50L);
        this.particleSize = Math.max(0.03f, (0.2f * sizePercent / 100.0f));
        // The fade in Particle.render supplies the alpha, so only RGB is kept.
        this.color = colorInt & 0xFFFFFF;
    }

    /**
     * Установка типа частиц для HolyHelper
     */
    public void holyhelperSetParticleType(String type) {
        // Changes the type stored in new particles, and at once changes the texture used for every
        // live particle.
        this.particleType.setMode(type);
    }

    @Override
    public void onDisable() {
        // Clearing here means that re-enabling starts with no particles left over.
        particles.clear();
        super.onDisable();
    }

    // Класс частицы
    private class Particle {
        /**
         * prev* holds the position from the start of the last tick; render blends between it and
         * the current position.
         */
        private double posX, posY, posZ;
        private double prevX, prevY, prevZ;
        private double velX, velY, velZ;
        private final long spawnTime;
        /**
         * Once landed is set, tick stops moving the particle and sets prev equal to pos, so it
         * stays in place until it ages out.
         */
        private boolean landed = false;
        private int bounces = 0;
        private final String type;
        private final String mode;

        public Particle(double x, double y, double z, double vx, double vy, double vz,
                        String type, String mode) {
            this.posX = x; this.posY = y; this.posZ = z;
            this.prevX = x; this.prevY = y; this.prevZ = z;
            this.velX = vx; this.velY = vy; this.velZ = vz;
            this.spawnTime = System.currentTimeMillis();
            this.type = type;
            this.mode = mode;
        }

        public long getAge() {
            return System.currentTimeMillis() - spawnTime;
        }

        public void tick() {
            // Сохраняем предыдущую позицию
            prevX = posX;
            prevY = posY;
            prevZ = posZ;

            // Copying prev before this return makes a landed particle's interpolation collapse to
            // one fixed point.
            if (landed) return;

            // Коллизия
            updateCollision();

            // updateCollision may have just set landed, in which case this tick applies no
            // movement.
            if (!landed) {
                // Движение
                posX += velX;
                posY += velY;
                posZ += velZ;

                // Гравитация
                if ("New".equals(mode)) {
                    // Each tick subtracts 0.0001 from vertical speed and then multiplies all
                    // speeds by 0.99; for example, vy 0.04 becomes about 0.0395. The move above
                    // uses the speed from before this update.
                    velY -= 0.0001;
                } else {
                    velY -= 0.0001;
                }

                // Сопротивление воздуха
                velX *= 0.99;
                velY *= 0.99;
                velZ *= 0.99;
            }
        }

        private void updateCollision() {
            // Only falling particles are tested, so a rising particle passes through blocks above
            // it.
            if (velY >= 0) return;

            double nextY = posY + velY;
            // The test uses the block that contains the next position; the three block kinds
            // listed below count as passable and are ignored.
            BlockPos pos = new BlockPos(posX, nextY, posZ);

            Block block = mc.field_71441_e.func_180495_p(pos).func_177230_c();
            if (block == Blocks.field_150350_a || block == Blocks.field_150353_l || block == Blocks.field_150355_j) {
                return;
            }

            // Every other block is handled as a full cube whose top is its Y plus one, and the
            // particle is snapped to 0.125 above that top.
            double top = pos.func_177956_o() + 1;

            if (nextY < top) {
                // "New" allows three bounces that keep 70% of the fall speed, and the default mode
                // allows one bounce that keeps 30%; for example, velY −0.01 becomes 0.007 in New.
                // Once the bounces are used up, the next contact sets landed.
                int maxBounces = "New".equals(mode) ? 3 : 1;

                if (bounces < maxBounces) {
                    double factor = "New".equals(mode) ? 0.7 : 0.3;
                    velY = -velY * factor;
                    posY = top + 0.125;
                    bounces++;
                } else {
                    landed = true;
                    posY = top + 0.125;
                }
            }
        }

        public void render(BufferBuilder buffer, MatrixStack matrixStack) {
            long age = getAge();

            // Расчет прозрачности
            float alpha = 1.0f;
            // Fading starts at three quarters of maxAge and falls linearly to zero. With maxAge
            // 1200, fading starts at 900 ms and alpha is 0.5 at 1050 ms; the max with 1 prevents
            // division by zero.
            float fadeStart = maxAge * 0.75f;
            if (age > fadeStart) {
                float fadeProgress = (age - fadeStart) / Math.max(1.0f, maxAge - fadeStart);
                alpha = 1.0f - fadeProgress;
            }
            // Particles that have fully faded but are not yet pruned add no vertices.
            if (alpha <= 0) return;

            // Цвет
            int colorWithAlpha = ColorUtil.setAlpha(color, (int)(alpha * 255));
            // The channels come from the low 24 bits; the fade alpha is passed to each vertex
            // separately.
            float r = ((colorWithAlpha >> 16) & 0xFF) / 255.0f;
            float g = ((colorWithAlpha >> 8) & 0xFF) / 255.0f;
            float b = (colorWithAlpha & 0xFF) / 255.0f;

            // Интерполированная позиция
            Vector3d cameraPos = mc.field_71460_t.func_215316_n().func_216785_c();
            float partialTicks = mc.func_184121_ak();

            // Each position is blended between the last two ticks by the frame's partial tick and
            // made relative to the camera position.
            double renderX = prevX + (posX - prevX) * partialTicks - cameraPos.field_72450_a;
            double renderY = prevY + (posY - prevY) * partialTicks - cameraPos.field_72448_b;
            double renderZ = prevZ + (posZ - prevZ) * partialTicks - cameraPos.field_72449_c;

            // Трансформация
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(renderX, renderY, renderZ);
            // The camera orientation from the entity render manager is applied so that the quad
            // faces the viewer.
            matrixStack.func_227863_a_(mc.func_175598_ae().func_229098_b_());

            // Размер зависит от типа
            float size = particleSize;
            // The drawn size is particleSize scaled by the spawn type; with particleSize 0.2, "<3"
            // gives 0.16 and "Snejunku" gives 0.24.
            if ("<3".equals(type)) size *= 0.8f;
            if ("Snejunku".equals(type)) size *= 1.2f;
            if ("Star".equals(type)) size *= 1.0f;
            matrixStack.func_227862_a_(size, size, size);

            // The vertices below form a unit quad centred on the origin and scaled by this matrix;
            // V is 1 at the bottom edge so the image appears upright.
            Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

            // Рисуем квад
            buffer.func_227888_a_(matrix, -0.5f, -0.5f, 0).func_227885_a_(r, g, b, alpha).func_225583_a_(0, 1).func_181675_d();
            buffer.func_227888_a_(matrix, 0.5f, -0.5f, 0).func_227885_a_(r, g, b, alpha).func_225583_a_(1, 1).func_181675_d();
            buffer.func_227888_a_(matrix, 0.5f, 0.5f, 0).func_227885_a_(r, g, b, alpha).func_225583_a_(1, 0).func_181675_d();
            buffer.func_227888_a_(matrix, -0.5f, 0.5f, 0).func_227885_a_(r, g, b, alpha).func_225583_a_(0, 0).func_181675_d();

            matrixStack.func_227865_b_();
        }
    }
}
