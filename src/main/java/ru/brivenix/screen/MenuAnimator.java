/*
 * Runs a timed transition, drawn by VoronoiRefraction over the game overlay, around showing and
 * leaving FeatureMenu. closeMenu records the menu's bounds and starts a closing run. openMenu
 * starts an opening run over those recorded bounds, or opens the menu at once when the animation
 * setting is off, VoronoiRefraction is unavailable or the bounds are empty. overlay draws each
 * frame from the elapsed time, and tick ends the run when the duration has passed, showing
 * FeatureMenu.afterShatter() after an opening run.
 */
package ru.brivenix.screen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class MenuAnimator {

    public static final MenuAnimator INSTANCE = new MenuAnimator();

    private boolean active;
    private boolean opening;
    private long openTime;
    private int duration;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int depth;
    private int distance;
    private float easedProgress = 1.0F;
    private float inverseProgress;

    private MenuAnimator() {
    }

    public boolean active() {
        return this.active;
    }

    public boolean closing() {
        // True only while an animation started by closeMenu runs, because openMenu is what sets
        // opening.
        return this.active && !this.opening;
    }

    public void openMenu() {
        Minecraft minecraft = Minecraft.func_71410_x();
        SettingsStore expansion = ConfigManager.get().expansion();
        // Opening during a closing run starts from where that run got to. Smoothstep maps t = 0.25
        // to 0.0625 × 2.5 = 0.15625 and t = 0.5 to 0.5, and both values are passed on to
        // renderSmoothed.
        if (this.active && !this.opening) {
            // Smoothstep of the interrupted animation's progress
            float t = Math.min(1.0F, (System.currentTimeMillis() - this.openTime) / (float) this.duration);
            this.easedProgress = t * t * (3.0F - 2.0F * t);
            this.inverseProgress = 1.0F - this.easedProgress;
        } else {
            VoronoiRefraction.updateProjection();
            this.easedProgress = 1.0F;
            this.inverseProgress = 0.0F;
        }
        this.applyDurations(expansion, true);
        if (!expansion.enabled("beta_menu_animations")) {
            this.active = false;
            minecraft.func_147108_a(FeatureMenu.afterShatter());
            return;
        }
        // The bounds come only from the last closeMenu call. Before any such call all four are 0,
        // so the menu opens without animation.
        if (VoronoiRefraction.available() && this.right > this.left && this.bottom > this.top) {
            this.opening = true;
            this.active = true;
            this.openTime = System.currentTimeMillis();
        } else {
            this.active = false;
            minecraft.func_147108_a(new FeatureMenu());
        }
    }

    public void closeMenu(int left, int top, int right, int bottom) {
        SettingsStore expansion = ConfigManager.get().expansion();
        VoronoiRefraction.updateProjection();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.applyDurations(expansion, false);
        this.opening = false;
        // Unlike openMenu, this method changes no screen. When the run cannot play, it simply
        // stays inactive.
        this.active = expansion.enabled("beta_menu_animations") && VoronoiRefraction.available();
        this.openTime = System.currentTimeMillis();
    }

    public void cancel() {
        this.active = false;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the check runs once per client tick.
        if (event.phase != TickEvent.Phase.END || !this.active
            || System.currentTimeMillis() - this.openTime < this.duration) {
            return;
        }
        this.active = false;
        // The follow-up screen is set only when field_71462_r is null, so a screen set in the
        // meantime is left alone. A closing run just stops.
        if (this.opening && Minecraft.func_71410_x().field_71462_r == null) {
            Minecraft.func_71410_x().func_147108_a(FeatureMenu.afterShatter());
        }
    }

    @SubscribeEvent
    public void overlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL element type is used, so the effect is drawn once per overlay pass instead
        // of once for each element.
        if (this.active && event.getType() == RenderGameOverlayEvent.ElementType.ALL) {
            float progress = Math.min(1.0F, (System.currentTimeMillis() - this.openTime) / (float) this.duration);
            VoronoiRefraction.renderSmoothed(event.getMatrixStack(), this.left, this.top, this.right, this.bottom,
                progress, this.opening, this.depth, this.distance, this.easedProgress, this.inverseProgress);
        }
    }

    private void applyDurations(SettingsStore expansion, boolean opening) {
        // This shared duration, 500 by default, is the default for both the open and close
        // durations, so one setting changes both unless they are set on their own.
        int base = expansion.value("beta_menu_duration", 500, 300, 900);
        this.duration = opening
            ? expansion.value("beta_menu_open_duration", base, 100, 2000)
            : expansion.value("beta_menu_close_duration", base, 100, 2000);
        this.depth = expansion.value("beta_menu_depth", 55, 0, 100);
        this.distance = expansion.value("beta_menu_distance", 62, 20, 140);
    }
}
