/*
 * Runs two short, time-based client effects started from outside. One is a 1.2-second pat, exposed
 * as a scale curve and a progress value for other code to apply, and accompanied by three sounds
 * of rising pitch. The other is a five-second confetti shower drawn over the HUD. Both are driven
 * by wall-clock milliseconds stored at trigger time, so triggering again simply restarts the
 * effect. The tick handler plays the pat sounds and the overlay handler draws the confetti.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PatEffects {

    public static final PatEffects INSTANCE = new PatEffects();

    private static final long PAT_DURATION_MS = 1200L;

    private long patStartTime;
    private long patEndTime;
    /**
     * Index of the last sound played; -1 means none yet.
     */
    private int patSoundsPlayed = -1;
    private long confettiEndTime;

    private PatEffects() {
    }

    public void triggerPat() {
        long now = System.currentTimeMillis();
        this.patStartTime = now;
        this.patEndTime = now + PAT_DURATION_MS;
        // Resetting the sound index lets a retrigger play all three sounds again.
        this.patSoundsPlayed = -1;
    }

    public void triggerConfetti() {
        this.confettiEndTime = System.currentTimeMillis() + 5000L;
    }

    public boolean isPatting() {
        return System.currentTimeMillis() < this.patEndTime;
    }

    public float patScale() {
        if (!this.isPatting()) return 1.0f;
        float t = this.patProgress();
        // Shrinks from 1.0 to 0.55 over the first 16%, holds, then grows back over the last 22%.
        // For example, t = 0.08 gives 1 - 0.5 * 0.45 = 0.775, and t = 0.89 gives 0.55 + 0.5 * 0.45
        // = 0.775.
        if (t < 0.16f) return 1.0f - (t / 0.16f) * 0.45f;
        if (t < 0.78f) return 0.55f;
        return 0.55f + ((t - 0.78f) / 0.22f) * 0.45f;
    }

    public float patProgress() {
        if (!this.isPatting()) return 1.0f;
        // Elapsed time as a fraction of 1200 ms, clamped to 0..1, so 600 ms gives 0.5.
        return Math.max(0.0f, Math.min(1.0f, (System.currentTimeMillis() - this.patStartTime) / (float) PAT_DURATION_MS));
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !this.isPatting()) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        long elapsed = System.currentTimeMillis() - this.patStartTime;
        // Up to three sounds, each played once its moment in the pat has passed
        int target = elapsed >= 690L ? 2 : elapsed >= 420L ? 1 : elapsed >= 150L ? 0 : -1;
        // The loop catches up when a slow tick skips past several thresholds, playing each missed
        // sound once; pitch rises through 0.72, 0.80 and 0.88.
        while (this.patSoundsPlayed < target) {
            ++this.patSoundsPlayed;
            // Played at coordinates read from the player, with the middle one raised by 1.0.
            mc.field_71441_e.func_184134_a(
                    mc.field_71439_g.func_226277_ct_(),
                    mc.field_71439_g.func_226278_cu_() + 1.0,
                    mc.field_71439_g.func_226281_cx_(),
                    SoundEvents.field_187685_dH,
                    SoundCategory.PLAYERS,
                    0.75f,
                    0.72f + this.patSoundsPlayed * 0.08f,
                    false
            );
        }
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        long now = System.currentTimeMillis();
        if (now >= this.confettiEndTime) return;

        Minecraft mc = Minecraft.func_71410_x();
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();
        MatrixStack ms = event.getMatrixStack();
        long time = System.currentTimeMillis();
        int[] colors = new int[]{0xFFFF4D6D, 0xFFFFD166, 0xFF55E6C1, 0xFF5CA9FF, 0xFFB45CFF, 0xFFFF7AC8, 0xFFFFFFFF};

        for (int i = 0; i < 72; ++i) {
            // Each piece's hash depends only on its index, so its column, speed, size and color
            // stay fixed across frames; only time moves it.
            int hash = hash(i * 73_244_475);
            int x = Math.floorMod(hash, Math.max(1, width));
            // Speed falls in 18..51 and size in 2..5; the max(1, …) guards avoid a modulo by zero
            // on a zero-sized window.
            int speed = 18 + Math.floorMod(hash >>> 9, 34);
            // Position advances every 18 ms by about speed/20 px, with a per-piece offset. It
            // wraps over height + 24, so pieces run from 12 px above the top to past the bottom;
            // at speed 20 that is 1 px per 18 ms.
            int y = (Math.floorMod((int) ((time / 18L) * speed / 20L + (hash >>> 15)), Math.max(1, height + 24))) - 12;
            int size = 2 + Math.floorMod(hash >>> 23, 4);
            int color = colors[Math.floorMod(hash >>> 4, colors.length)];
            // Each piece is drawn as a rectangle twice as tall as it is wide.
            AbstractGui.func_238467_a_(ms, x, y, x + size, y + size * 2, color);
        }
    }

    // Integer bit-mixing hash giving stable pseudo-random values per confetti piece
    private static int hash(int value) {
        int h = value;
        h = (h ^ h >>> 16) * 2146121005;
        h = (h ^ h >>> 15) * -2073254261;
        h ^= h >>> 16;
        return h;
    }
}
