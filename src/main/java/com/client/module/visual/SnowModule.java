/*
 * Draws a cloud of textured, fading particles around the player each time the world finishes
 * rendering. On every render event it drops particles that are too old or have landed, tops the
 * list up toward the cap, advances each particle one step, then draws them all in a single quad
 * batch. The inner Snowflake class holds per-particle position, motion and fade, and reads the
 * module's size, color, lifetime and texture mode directly, so changed settings affect live
 * particles at once. holyhelperConfigure rescales the defaults by percentages.
 */
package com.client.module.visual;

import com.client.core.setting.impl.ModeSetting;
import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.ColorUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.IngameMenuScreen;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class SnowModule extends Module {
    private final Minecraft mc = Minecraft.func_71410_x();
    // Settings
    private final ModeSetting tupMode = new ModeSetting("Tup", "Def", "Def");
    /**
     * The chosen value picks the texture in getTexture; only these three values bind one.
     */
    private final ModeSetting particleMode = new ModeSetting("Vud", "<3", "<3", "Snejunku", "Snejunku2");
    /**
     * Shared by the update and render steps and cleared on disable so no stale flakes reappear.
     */
    private final List<Snowflake> snowflakes = new ArrayList<>();
    private final Random random = new Random();
    private int maxSnowflakes = 750;
    private int spawnPerTick = 5;
    /**
     * Lifetime in milliseconds, measured against wall-clock time rather than game ticks.
     */
    private long maxAge = 5000L;
    private float size = 0.8F;
    private float speed = 1.0F;
    /**
     * Plain RGB; each flake adds its own alpha when it is drawn.
     */
    private int color = 0x8187FF;

    public void holyhelperSetParticleType(String mode) {
        this.particleMode.setMode(mode);
    }

    // All values except the color are percentages of the defaults
    public void holyhelperConfigure(int amountPercent, int sizePercent, int speedPercent, int lifetimePercent, int rgb) {
        // With amountPercent 200 this gives 1500 flakes and 10 per spawn; with 5 it gives 37 and
        // 0, which the floors raise to 50 and 1.
        this.maxSnowflakes = Math.max(50, amountPercent * 750 / 100);
        this.spawnPerTick = Math.max(1, amountPercent * 5 / 100);
        // With lifetimePercent 50 the lifetime is 2500 ms; size 100 gives 0.8 and speed 50 gives
        // 0.5.
        this.maxAge = Math.max(500L, lifetimePercent * 5000L / 100L);
        this.size = Math.max(0.1F, sizePercent * 0.8F / 100.0F);
        this.speed = Math.max(0.1F, speedPercent / 100.0F);
        // Keeps only the low 24 bits, so any alpha byte in the argument is discarded.
        this.color = rgb & 16777215;
    }

    public SnowModule() {
        super("Snow", ModuleCategory.Visual, 0);
        this.addSetting(this.particleMode);
        this.addSetting(this.tupMode);
    }

    @SubscribeEvent
    public void onRenderWorld(RenderWorldLastEvent event) {
        if (this.mc.field_71439_g != null && this.mc.field_71441_e != null) {
            // Updates stop while the pause menu is open, but ages keep growing with the clock, so
            // flakes can all expire together on return.
            if (this.mc.field_71462_r instanceof IngameMenuScreen) {
                return;
            }

            // Removal comes before spawning so that slots freed this frame are refilled in the
            // same frame.
            this.snowflakes.removeIf((flake) -> {
                return flake.getAge() >= this.maxAge || flake.isOnGround();
            });

            if (this.snowflakes.size() < this.maxSnowflakes) {
                this.spawnSnowflakes();
            }

            // Each render event advances every flake one step, so movement follows how often this
            // event fires.
            for (Snowflake flake : this.snowflakes) {
                flake.tick();
            }

            this.renderSnowflakes(event.getMatrixStack());
        }

    }

    private void spawnSnowflakes() {
        PlayerEntity player = this.mc.field_71439_g;

        // Stops early once the cap is hit, so a spawn never pushes the list past maxSnowflakes.
        for (int i = 0; i < this.spawnPerTick && this.snowflakes.size() < this.maxSnowflakes; ++i) {
            double x = player.func_226277_ct_() + this.randomBetween(-48.0D, 48.0D);
            // The vertical range is lopsided, from 20 below to 48 above the player, so most flakes
            // start overhead.
            double y = player.func_226278_cu_() + this.randomBetween(-20.0D, 48.0D);
            double z = player.func_226281_cx_() + this.randomBetween(-48.0D, 48.0D);
            // speed scales only the starting motion, not the damping or the downward pull applied
            // in tick.
            double motionX = this.randomBetween(-0.4D, 0.4D) * this.speed;
            double motionY = this.randomBetween(-0.1D, 0.1D) * this.speed;
            double motionZ = this.randomBetween(-0.4D, 0.4D) * this.speed;
            this.snowflakes.add(new Snowflake(x, y, z, motionX, motionY, motionZ));
        }

    }

    private double randomBetween(double min, double max) {
        return min + (max - min) * this.random.nextDouble();
    }

    private void renderSnowflakes(MatrixStack stack) {
        stack.func_227860_a_();
        RenderSystem.enableBlend();
        // Additive blending with depth writes off keeps overlapping flakes from hiding each other.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder builder = tessellator.func_178180_c();
        // One batch is begun here; every visible flake appends four vertices, and the whole batch
        // is drawn once below.
        builder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_227851_o_);

        for (Snowflake flake : this.snowflakes) {
            if (!flake.isOnGround()) {
                flake.render(builder, stack);
            }
        }

        // The batch must be drawn before the state is restored, or the flakes would be drawn with
        // culling and depth writes back on.
        tessellator.func_78381_a();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        stack.func_227865_b_();
    }

    /**
     * Linear blend, e.g. start 10, end 12, partialTicks 0.25 gives 10.5.
     */
    private double interpolate(double start, double end, float partialTicks) {
        return start + (end - start) * partialTicks;
    }

    @Override
    public void onDisable() {
        this.snowflakes.clear();
        super.onDisable();
    }

    /**
     * One particle; its previous and current positions let render blend smoothly between steps.
     */
    private class Snowflake {
        private double posX;
        private double posY;
        private double posZ;
        private double prevPosX;
        private double prevPosY;
        private double prevPosZ;
        private double motionX;
        private double motionY;
        private double motionZ;
        private final long spawnTime;
        private float alpha = 1.0F;
        /**
         * Once set this never goes back to false, and a grounded flake is removed on the next
         * render event.
         */
        private boolean onGround = false;

        public Snowflake(double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
            // Starting previous equal to current avoids a jump on the first interpolated frame.
            this.prevPosX = posX;
            this.prevPosY = posY;
            this.prevPosZ = posZ;
            this.motionX = motionX;
            this.motionY = motionY;
            this.motionZ = motionZ;
            this.spawnTime = System.currentTimeMillis();
        }

        public long getAge() {
            return System.currentTimeMillis() - this.spawnTime;
        }

        public boolean isOnGround() {
            return this.onGround;
        }

        public void tick() {
            // The ground test uses the position from before this step's move.
            this.updateOnGround();
            if (this.onGround) {
                return;
            }

            this.prevPosX = this.posX;
            this.prevPosY = this.posY;
            this.prevPosZ = this.posZ;
            this.posX += this.motionX;
            this.posY += this.motionY;
            this.posZ += this.motionZ;
            // Motion decays by a tenth each step, e.g. 0.4 becomes 0.36 then 0.324, while a
            // constant 0.001 pull is subtracted vertically.
            this.motionX *= 0.9D;
            this.motionY *= 0.9D;
            this.motionZ *= 0.9D;
            this.motionY -= 1.0E-3D;
            long age = this.getAge();
            // Fade out during the last tenth of the lifetime
            long fadeStart = SnowModule.this.maxAge * 9L / 10L;
            if (age > fadeStart) {
                // With maxAge 5000 the fade starts at 4500; at age 4750 alpha is 1 - 250/500 =
                // 0.5. The max guards against dividing by zero.
                this.alpha = 1.0F - (float) (age - fadeStart) / (float) Math.max(1L, SnowModule.this.maxAge - fadeStart);
            }

        }

        private void updateOnGround() {
            // Samples the block 0.2 below the flake, so it counts as landed just before touching a
            // surface.
            BlockPos pos = new BlockPos(this.posX, this.posY - 0.2D, this.posZ);
            Block block = SnowModule.this.mc.field_71441_e.func_180495_p(pos).func_177230_c();
            // Any block other than the three excluded ones counts as ground.
            if (block != Blocks.field_150350_a && block != Blocks.field_150355_j && block != Blocks.field_150353_l) {
                this.onGround = true;
            }
        }

        public void render(BufferBuilder builder, MatrixStack stack) {
            if (this.onGround) {
                return;
            }

            long age = this.getAge();
            // Covers flakes that expired after this frame's removal pass but before drawing.
            if (age > SnowModule.this.maxAge) {
                return;
            }

            float partialTicks = SnowModule.this.mc.func_184121_ak();
            double x = SnowModule.this.interpolate(this.prevPosX, this.posX, partialTicks);
            double y = SnowModule.this.interpolate(this.prevPosY, this.posY, partialTicks);
            double z = SnowModule.this.interpolate(this.prevPosZ, this.posZ, partialTicks);
            float baseSize = SnowModule.this.size;
            // Combined with the fade alpha: at age 4750 of 5000, lifeLeft is 0.05, so the byte is
            // (int)(0.5 * 255 * 0.05) = 6.
            float lifeLeft = 1.0F - (float) age / (float) SnowModule.this.maxAge;
            int argb = ColorUtil.setAlpha(SnowModule.this.color, (int) (this.alpha * 255.0F * lifeLeft));
            float red = (argb >> 16 & 255) / 255.0F;
            float green = (argb >> 8 & 255) / 255.0F;
            float blue = (argb & 255) / 255.0F;
            float alphaF = (argb >> 24 & 255) / 255.0F;
            ResourceLocation texture = this.getTexture();
            if (texture != null) {
                SnowModule.this.mc.func_110434_K().func_110577_a(texture);
            }

            stack.func_227860_a_();
            Vector3d cameraPos = SnowModule.this.mc.field_71460_t.func_215316_n().func_216785_c();
            // Positions are made relative to the camera so the quad lands at the flake's world
            // position.
            stack.func_227861_a_(x - cameraPos.field_72450_a, y - cameraPos.field_72448_b, z - cameraPos.field_72449_c);
            stack.func_227863_a_(SnowModule.this.mc.func_175598_ae().func_229098_b_());
            // The quad shrinks linearly with remaining life, reaching zero size at maxAge.
            stack.func_227862_a_(baseSize * lifeLeft, baseSize * lifeLeft, baseSize * lifeLeft);
            Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
            // A unit square centered on the origin, its corners mapped to the full texture from
            // (0,0) to (1,1).
            builder.func_227888_a_(matrix, -0.5F, -0.5F, 0.0F).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0.0F, 1.0F).func_181675_d();
            builder.func_227888_a_(matrix, 0.5F, -0.5F, 0.0F).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1.0F, 1.0F).func_181675_d();
            builder.func_227888_a_(matrix, 0.5F, 0.5F, 0.0F).func_227885_a_(red, green, blue, alphaF).func_225583_a_(1.0F, 0.0F).func_181675_d();
            builder.func_227888_a_(matrix, -0.5F, 0.5F, 0.0F).func_227885_a_(red, green, blue, alphaF).func_225583_a_(0.0F, 0.0F).func_181675_d();
            stack.func_227865_b_();
        }

        private ResourceLocation getTexture() {
            String mode = SnowModule.this.particleMode.getMode();
            // A new ResourceLocation is built on each call, which happens once per flake per
            // frame.
            if ("<3".equals(mode)) {
                return new ResourceLocation("images/heart.png");
            } else if ("Snejunku".equals(mode)) {
                return new ResourceLocation("images/snowflake.png");
            } else if ("Snejunku2".equals(mode)) {
                return new ResourceLocation("images/firefly.png");
            } else {
                return null;
            }
        }
    }
}
