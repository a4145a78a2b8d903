/*
 * Leaves a fading ribbon behind the local player. At the end of every client tick, onTick drops
 * points older than maxAgeMs and, every spawnInterval ticks, appends the player's interpolated
 * position, so the list runs oldest to newest. Each frame, onRender draws the list as a
 * translucent vertical band plus lines along its bottom and top edges. Alpha rises from 0 at the
 * oldest point. holyhelperConfigure sets the tuning fields, and onDisable clears the list and the
 * tick counter.
 */
package com.client.module.visual;

import com.client.core.module.Module;
import com.client.core.module.ModuleCategory;
import com.client.core.util.MathUtil;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.commons.lang3.time.StopWatch;
import org.lwjgl.opengl.GL11;

public class Trails extends Module {
    /**
     * Ordered oldest first: onTick appends and expires entries, and onRender reads them by index,
     * with alpha based on index / size.
     */
    private final List<TrailPoint> points = new ArrayList<TrailPoint>();
    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Lifetime in milliseconds, measured against each point's own StopWatch.
     */
    private int maxAgeMs = 700;
    private int spawnInterval = 2;
    /**
     * Counts ticks since the last disable; only its remainder modulo spawnInterval is used.
     */
    private int tickCounter;

    private float lengthFactor = 1.0F;
    private int lineWidth = 3;

    private int color = 0xB45CFF;
    private boolean rainbow;
    /**
     * Rainbow speed; higher values shorten the hue cycle down to a 160 ms floor.
     */
    private int speed = 5;

    public Trails() {
        super("Trails", ModuleCategory.Visual, 0);
    }

    /**
     * Clamps and converts external settings. length 11 gives lengthFactor 0.5, with a floor of
     * 0.2. fadeDuration is multiplied by 50, so 14 gives 700 ms, with a floor of 100. speed,
     * spawnInterval and width are at least 1.
     */
    public void holyhelperConfigure(int colorRgb, boolean rainbow, int speed, int length, int fadeDuration, int spawnInterval, int width) {
        this.color = colorRgb & 0x00FFFFFF;
        this.rainbow = rainbow;
        this.speed = Math.max(1, speed);
        this.lengthFactor = Math.max(0.2f, length / 22.0f);
        this.maxAgeMs = Math.max(100, fadeDuration * 50);
        this.spawnInterval = Math.max(1, spawnInterval);
        this.lineWidth = Math.max(1, width);
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent event) {
        // Nothing to draw without world, player or points; this return comes before any state is
        // changed.
        if (mc.field_71441_e == null || mc.field_71439_g == null || points.isEmpty()) {
            return;
        }

        MatrixStack matrixStack = event.getMatrixStack();
        Vector3d cameraPos = mc.field_71460_t.func_215316_n().func_216785_c();

        // The pushed matrix combines the event's matrix with minus the camera position, so
        // vertices can be given in world coordinates; restoreRenderState pops it on every later
        // exit.
        RenderSystem.pushMatrix();
        RenderSystem.multMatrix(matrixStack.func_227866_c_().func_227870_a_());
        RenderSystem.translated(-cameraPos.func_82615_a(), -cameraPos.func_82617_b(), -cameraPos.func_82616_c());

        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.disableTexture();
        RenderSystem.blendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        RenderSystem.shadeModel(GL11.GL_SMOOTH);
        RenderSystem.disableAlphaTest();
        RenderSystem.depthMask(false);
        RenderSystem.lineWidth(lineWidth);

        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);

        // Band height is the player's func_213302_cg value times lengthFactor.
        float height = mc.field_71439_g.func_213302_cg() * lengthFactor;
        int start = findStartIndex(cameraPos);
        // A strip needs at least two points up to start. Fewer, or -1 when every point is
        // excluded, ends the frame after restoring state.
        if (start < 1) {
            restoreRenderState();
            return;
        }

        GL11.glBegin(GL11.GL_QUAD_STRIP);
        // Two vertices per point, bottom and top, at half the line alpha; with 10 points, the
        // newest one drawn at index 9 gets 0.45.
        for (int i = 0; i <= start; i++) {
            TrailPoint point = points.get(i);
            applyColor(i, i / (float) points.size() * 0.5F);
            GL11.glVertex3d(point.position.field_72450_a, point.position.field_72448_b, point.position.field_72449_c);
            GL11.glVertex3d(point.position.field_72450_a, point.position.field_72448_b + height, point.position.field_72449_c);
        }
        GL11.glEnd();

        GL11.glBegin(GL11.GL_LINE_STRIP);
        // Edge lines use the full index / size alpha, so index 0 is transparent and the newest
        // point approaches 1.
        for (int i = 0; i <= start; i++) {
            TrailPoint point = points.get(i);
            applyColor(i, i / (float) points.size());
            GL11.glVertex3d(point.position.field_72450_a, point.position.field_72448_b, point.position.field_72449_c);
        }
        GL11.glEnd();

        GL11.glBegin(GL11.GL_LINE_STRIP);
        for (int i = 0; i <= start; i++) {
            TrailPoint point = points.get(i);
            applyColor(i, i / (float) points.size());
            GL11.glVertex3d(point.position.field_72450_a, point.position.field_72448_b + height, point.position.field_72449_c);
        }
        GL11.glEnd();

        restoreRenderState();
    }

    // In first person, the newest points lying close to the camera are left out
    private int findStartIndex(Vector3d cameraPos) {
        // When this check is false every point is used; otherwise the loop below walks back from
        // the newest point.
        if (!mc.field_71474_y.func_243230_g().func_243192_a()) {
            return points.size() - 1;
        }

        int i = points.size() - 1;
        // Stops at the first point, from newest to oldest, whose func_72436_e value against
        // cameraPos is at least 0.72, and yields -1 if none is.
        while (i >= 0 && points.get(i).position.func_72436_e(cameraPos) < 0.72) {
            i--;
        }
        return i;
    }

    /**
     * Reverses every state change made in onRender and ends with popMatrix to match its
     * pushMatrix; it must run exactly once per pushed matrix.
     */
    private void restoreRenderState() {
        GL11.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_DONT_CARE);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.enableAlphaTest();
        RenderSystem.enableCull();
        RenderSystem.shadeModel(GL11.GL_FLAT);
        RenderSystem.depthMask(true);
        RenderSystem.popMatrix();
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent event) {
        // Ignoring every phase but END makes the body run once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }

        // Expiry runs on every tick, independent of spawnInterval.
        points.removeIf(entry -> entry.timer.getTime() > maxAgeMs);
        tickCounter++;
        // With spawnInterval 2, a point is added on every second tick; the check comes before any
        // position is read.
        if (tickCounter % spawnInterval != 0) {
            return;
        }

        // Each coordinate is interpolated from the previous and current values, with
        // mc.func_184121_ak() as the partial value.
        Vector3d playerPos = new Vector3d(
                MathUtil.interpolate(mc.field_71439_g.field_70169_q, mc.field_71439_g.func_226277_ct_(), mc.func_184121_ak()),
                MathUtil.interpolate(mc.field_71439_g.field_70167_r, mc.field_71439_g.func_226278_cu_(), mc.func_184121_ak()),
                MathUtil.interpolate(mc.field_71439_g.field_70166_s, mc.field_71439_g.func_226281_cx_(), mc.func_184121_ak())
        );
        TrailPoint point = new TrailPoint(playerPos);
        if (!points.contains(point)) {
            points.add(point);
        }
    }

    @Override
    public void onDisable() {
        // Clearing here means re-enabling starts a fresh trail and restarts the spawn cadence from
        // zero.
        super.onDisable();
        points.clear();
        tickCounter = 0;
    }

    /**
     * The rainbow hue is the elapsed fraction of a max(160, 2200 - speed * 180) ms period, plus
     * 0.025 per index, wrapped to 0..1. Speed 5 gives a 1300 ms cycle, and speed 12 hits the 160
     * ms floor. Alpha is clamped to 0..1.
     */
    private void applyColor(int index, float alpha) {
        int argb;
        if (rainbow) {
            argb = Color.HSBtoRGB((((float) (System.currentTimeMillis() % Math.max(160, 2200 - speed * 180)) / Math.max(160, 2200 - speed * 180)) + index * 0.025F) % 1.0F, 0.82F, 1.0F);
        } else {
            argb = color;
        }

        GL11.glColor4f(
                ((argb >> 16) & 0xFF) / 255.0f,
                ((argb >> 8) & 0xFF) / 255.0f,
                (argb & 0xFF) / 255.0f,
                Math.max(0.0F, Math.min(1.0F, alpha))
        );
    }

    /**
     * Pairs a fixed position with a StopWatch started at construction, which onTick reads to
     * expire the point.
     */
    public static class TrailPoint {
        public final Vector3d position;
        private final StopWatch timer = StopWatch.createStarted();

        public TrailPoint(Vector3d position) {
            this.position = position;
        }
    }
}
