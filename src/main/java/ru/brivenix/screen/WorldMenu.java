/*
 * Places a menu Screen on a flat panel in the 3D world in front of the camera, feeds it mouse,
 * scroll and keyboard input, and draws it every frame. openMenu fixes the panel's center and axes
 * from the camera and attaches a FeatureMenu; the Forge handlers then cast a ray from the screen
 * center onto the panel (cursor), turn the hit into 720×400 surface pixels and forward presses,
 * scrolls and keys to the attached Screen. tick adopts supported Screens the game opens, advances
 * dragging and ends the close timer, while renderWorld draws the Screen through a matrix that maps
 * surface pixels onto the panel. A second path copies drawn UI into a texture and draws it as
 * Voronoi cells reprojected onto the panel. All state lives in the one INSTANCE and is cleared by
 * forceClose or by the end of closing.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

import ru.brivenix.settings.ConfigManager;

/**
 * Single shared controller; the constructor is private, so every handler and caller works on
 * INSTANCE's fields.
 */
public final class WorldMenu {
    private static final Logger LOGGER = LogManager.getLogger("HolyHelper");
    public static final WorldMenu INSTANCE = new WorldMenu();

    /**
     * Surface size in GUI pixels: the attached Screen is laid out at this size, and cursor, drag
     * and scissor math all convert to and from this space.
     */
    public static final int SURFACE_WIDTH = 720;
    public static final int SURFACE_HEIGHT = 400;
    /**
     * Panel size in blocks; the height keeps the 720:400 ratio, so 4.8 × 400 / 720 ≈ 2.667 blocks,
     * and one surface pixel is 4.8 / 720 ≈ 0.00667 blocks.
     */
    private static final double WORLD_WIDTH = 4.80D;
    private static final double WORLD_HEIGHT = WORLD_WIDTH * 400.0D / 720.0D;
    /**
     * Distance ahead of the eye where the panel is placed unless a block collider is closer.
     */
    private static final double SPAWN_DISTANCE = 3.20D;
    /**
     * Hits farther along the ray than this are misses; the 225 check in cursor is this value
     * squared.
     */
    private static final double MAX_INTERACTION_DISTANCE = 15.0D;
    /**
     * The ray must point against the panel normal by more than this, so grazing or back-facing
     * rays miss.
     */
    private static final double RAY_EPSILON = 0.00001D;
    /**
     * One center site, 8 inner-ring sites and 18 outer-ring sites make 27; buildFragments fills an
     * array of exactly this length, so the ring counts and this value must change together.
     */
    private static final int SHARD_COUNT = 27;
    /**
     * Built once when the class loads; the cells come from fixed noise, so they are the same on
     * every run.
     */
    private static final List<Fragment> FRAGMENTS = buildFragments();

    /**
     * True from openMenu until the close timer runs out or forceClose runs.
     */
    private boolean active;
    /**
     * True while the close timer runs; input handlers and drawing stop during this phase.
     */
    private boolean closing;
    /**
     * Start of the current open or close timer in milliseconds, compared against
     * animationDuration.
     */
    private long animationStarted;
    private int animationDuration = 500;
    /**
     * Panel frame in world space: center position, unit right and up axes, a normal that pointed
     * back at the camera when set, and the camera rotation used to draw.
     */
    private Vector3d center;
    private Vector3d right;
    private Vector3d up;
    private Vector3d normal;
    private Quaternion orientation;
    /**
     * World the menu was opened in; tick closes the menu as soon as the client's world differs.
     */
    private ClientWorld openedWorld;
    /**
     * Screen drawn on the panel and given all forwarded input; it is never made the game's current
     * screen.
     */
    private Screen contentScreen;
    private boolean dragging;
    /**
     * Drag grab point in surface pixels, kept under the crosshair while dragging.
     */
    private double dragGrabX;
    private double dragGrabY;
    /**
     * Distance from the eye along the look direction where the grab point is held, kept within
     * 0.75 to 15.
     */
    private double dragDistance;
    /**
     * nanoTime of the last drag update, used to scale smoothing by elapsed time.
     */
    private long dragFrameNanos;
    private boolean snapshotReady;
    private boolean snapshotDirty;
    /**
     * GL texture id of the UI snapshot; -1 means none has been allocated yet.
     */
    private int snapshotTexture = -1;
    private int snapshotWidth;
    private int snapshotHeight;
    private Framebuffer restoreTarget;
    /**
     * Panel and camera frame recorded at the last snapshot, so snapshotUv can project points the
     * way the captured image saw them.
     */
    private Vector3d snapshotCenter;
    private Vector3d snapshotRight;
    private Vector3d snapshotUp;
    private Vector3d snapshotCameraPosition;
    private Vector3d snapshotCameraForward;
    private Vector3d snapshotCameraRight;
    private Vector3d snapshotCameraUp;
    private double snapshotFocal;
    /**
     * Set only when beginLogicalScissor enabled scissoring, so endLogicalScissor never disables a
     * scissor it did not start.
     */
    private boolean logicalScissorActive;

    private WorldMenu() {
    }

    public boolean active() {
        return active;
    }

    /**
     * Identity comparison: true only for the exact instance currently attached, and only while
     * active.
     */
    public boolean owns(FeatureMenu menu) {
        return active && menu != null && contentScreen == menu;
    }

    /**
     * Opens only when field_71439_g and field_71441_e are set, no game Screen is open and the
     * camera reports func_216786_h; otherwise it returns without changing state.
     */
    public void openMenu() {
        Minecraft client = Minecraft.func_71410_x();
        if (client.field_71439_g == null || client.field_71441_e == null || client.field_71462_r != null)
            return;

        ActiveRenderInfo camera = client.field_71460_t.func_215316_n();
        if (!camera.func_216786_h())
            return;

        // Right axis is forward × up, normalized, so right, up and normal form the panel's frame.
        Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
        Vector3d cameraUp = new Vector3d(camera.func_227997_m_()).func_72432_b();
        Vector3d cameraRight = forward.func_72431_c(cameraUp).func_72432_b();
        // A null center means a block leaves too little room, and the menu stays closed.
        center = collisionAwareCenter(client, camera.func_216785_c(), forward);
        if (center == null) return;

        right = cameraRight;
        up = cameraUp;
        // The normal faces the camera; cursor relies on this sign to accept only rays that hit the
        // front side.
        normal = forward.func_186678_a(-1.0D);
        orientation = camera.func_227995_f_().func_227068_g_();
        openedWorld = client.field_71441_e;
        closing = false;
        active = true;
        animationDuration = animationDuration(true);
        animationStarted = System.currentTimeMillis();
        dragging = false;
        snapshotReady = false;
        // Marks the snapshot stale so the next capture reflects the new content.
        snapshotDirty = true;
        contentScreen = FeatureMenu.worldMenu();
        // Lays the Screen out at 720×400 without making it the game's current screen.
        initializeDetached(contentScreen);
    }

    /**
     * Does nothing when inactive or already closing; otherwise restarts the timer with the close
     * duration, and tick finishes the close.
     */
    public void requestClose() {
        if (!active || closing) return;
        closing = true;
        animationDuration = animationDuration(false);
        animationStarted = System.currentTimeMillis();
    }

    /**
     * Casts a pinhole-camera ray through GUI point (guiX, guiY) onto the panel plane and returns
     * the hit in surface pixels. It misses while opening or closing, when the ray is parallel or
     * hits the back, when the hit is past 15 blocks, when a block lies between eye and hit, or
     * when the hit falls outside the 720×400 rectangle.
     */
    public CursorHit cursor(double guiX, double guiY) {
        Minecraft client = Minecraft.func_71410_x();
        if (!active || closing || !openingFinished() || client.field_71439_g == null
                || client.field_71441_e == null || center == null || normal == null)
            return CursorHit.MISS;

        int width = Math.max(1, client.func_228018_at_().func_198107_o());
        int height = Math.max(1, client.func_228018_at_().func_198087_p());
        // Maps GUI coordinates to -1..1 with y upward; the window center gives nx = ny = 0, which
        // is what crosshairCursor passes.
        double nx = guiX / width * 2.0D - 1.0D;
        double ny = 1.0D - guiY / height * 2.0D;
        ActiveRenderInfo camera = client.field_71460_t.func_215316_n();
        Vector3d cameraForward = new Vector3d(camera.func_227996_l_()).func_72432_b();
        Vector3d cameraUp = new Vector3d(camera.func_227997_m_()).func_72432_b();
        Vector3d cameraRight = cameraForward.func_72431_c(cameraUp).func_72432_b();
        // The value read from field_74334_X is clamped to 30..110 degrees before use as the
        // vertical field of view.
        double fov = Math.toRadians(Math.max(30.0D, Math.min(110.0D, client.field_71474_y.field_74334_X)));
        double tan = Math.tan(fov * 0.5D);
        // Horizontal offset is scaled by the func_198109_k to func_198091_l ratio so the ray
        // spread matches the window's width-to-height ratio.
        Vector3d ray = cameraForward
                .func_178787_e(cameraRight.func_186678_a(nx * ((double) client.func_228018_at_().func_198109_k()
                        / Math.max(1, client.func_228018_at_().func_198091_l())) * tan))
                .func_178787_e(cameraUp.func_186678_a(ny * tan))
                .func_72432_b();
        double denominator = ray.func_72430_b(normal);
        // A negative dot product means the ray runs against the normal, toward the panel's front.
        if (denominator >= -RAY_EPSILON) return CursorHit.MISS;

        Vector3d cameraPosition = camera.func_216785_c();
        // Ray–plane intersection t = ((center − eye)·normal) / (ray·normal); with the panel 3.2
        // ahead, ray = forward and normal = −forward, this gives −3.2 / −1 = 3.2.
        double distance = center.func_178788_d(cameraPosition).func_72430_b(normal) / denominator;
        if (distance <= 0.0D || distance > MAX_INTERACTION_DISTANCE) return CursorHit.MISS;

        Vector3d hit = cameraPosition.func_178787_e(ray.func_186678_a(distance));
        if (cameraPosition.func_72436_e(hit) > 225.0D || blockedByWorld(client, cameraPosition, hit))
            return CursorHit.MISS;

        // Projects the hit onto the panel axes; localX = 0 maps to screenX 360, localX = 2.4 maps
        // to 720 (rejected by >=), and localY = +1.333 maps to screenY 0 because y is flipped.
        Vector3d local = hit.func_178788_d(center);
        double localX = local.func_72430_b(right);
        double localY = local.func_72430_b(up);
        double screenX = (localX / WORLD_WIDTH + 0.5D) * SURFACE_WIDTH;
        double screenY = (0.5D - localY / WORLD_HEIGHT) * SURFACE_HEIGHT;
        if (screenX < 0 || screenX >= SURFACE_WIDTH || screenY < 0 || screenY >= SURFACE_HEIGHT)
            return CursorHit.MISS;
        // The distance along the ray is kept so a drag can start at the depth where the panel was
        // grabbed.
        return new CursorHit(true, screenX, screenY, distance);
    }

    /**
     * Suppression runs in both tick phases; the rest runs only at the END phase.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void tick(TickEvent.ClientTickEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (active && client.field_71462_r == null && searchFocused())
            suppressSearchInput();
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;
        BlurHelper.disable();
        // A missing or changed world closes the menu at once, skipping the close timer.
        if (client.field_71441_e == null || client.field_71441_e != openedWorld) {
            forceClose();
            return;
        }

        // Adopts any supported Screen the game opened before the content ticks, then again
        // afterwards to catch Screens opened during the content's own tick.
        captureOpenedScreen();
        if (contentScreen != null && !closing && client.field_71462_r == null) {
            if (dragging) updateDrag(client.field_71460_t.func_215316_n());
            contentScreen.func_231023_e_();
            captureOpenedScreen();
        }

        // Once elapsed time reaches the close duration the state is cleared and movement input is
        // resynced with FeatureMenu.
        if (closing && System.currentTimeMillis() - animationStarted >= animationDuration) {
            active = false;
            closing = false;
            dragging = false;
            contentScreen = null;
            openedWorld = null;
            FeatureMenu.syncMovementInput(client);
        }
    }
    
    /**
     * Repeats the movement-input suppression for the local player's tick while the FeatureMenu
     * reports movement not allowed.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void playerTick(TickEvent.PlayerTickEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (active && client.field_71462_r == null && event.player == client.field_71439_g && searchFocused())
            suppressSearchInput();
    }

    /**
     * receiveCanceled lets this see clicks other handlers cancelled; it steps aside while
     * BrowserOverlay captures input or a game Screen is open.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void mouse(InputEvent.MouseInputEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (BrowserOverlay.INSTANCE.capturesInput()) return;
        if (!active || contentScreen == null || client.field_71462_r != null) return;
        // Releases only end a left-button drag and are otherwise passed on to the game, never to
        // the content.
        if (event.getAction() == GLFW.GLFW_RELEASE) {
            if (dragging && event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                dragging = false;
                snapshotDirty = true;
                cancel(event);
            }
            return;
        }
        if (closing || event.getAction() != GLFW.GLFW_PRESS) return;

        // Aim comes from the crosshair, not the mouse position; a miss or a point outside the
        // panel area leaves the click to the game.
        CursorHit hit = crosshairCursor();
        if (!menuHit(hit)) return;
        // A left press on the drag handle starts dragging with the grab point and a distance
        // clamped to 0.75..15, and the content never sees that press.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT
                && contentScreen instanceof FeatureMenu
                && ((FeatureMenu) contentScreen).worldDragHandleContains(hit.x, hit.y)) {
            dragging = true;
            dragGrabX = hit.x;
            dragGrabY = hit.y;
            dragDistance = Math.max(0.75D, Math.min(MAX_INTERACTION_DISTANCE, hit.distance));
            dragFrameNanos = System.nanoTime();
            cancel(event);
            return;
        }
        // Other presses go to the content at surface coordinates and the event is cancelled so the
        // game does not also act on the click.
        contentScreen.func_231044_a_(hit.x, hit.y, event.getButton());
        snapshotDirty = true;
        captureOpenedScreen();
        if (searchFocused()) suppressSearchInput();
        cancel(event);
    }

    /**
     * While dragging, the wheel moves the panel nearer or farther instead of scrolling the
     * content.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void scroll(InputEvent.MouseScrollEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (BrowserOverlay.INSTANCE.capturesInput()) return;
        if (!active || closing || contentScreen == null || client.field_71462_r != null) return;
        if (dragging && event.getScrollDelta() != 0.0D) {
            dragDistance = zoomDistance(dragDistance, event.getScrollDelta());
            updateDrag(client.field_71460_t.func_215316_n());
            snapshotDirty = true;
            event.setCanceled(true);
            return;
        }
        // Without a drag, the scroll goes to the content at the crosshair hit and is cancelled
        // only when it lands on the panel area.
        CursorHit hit = crosshairCursor();
        if (!menuHit(hit)) return;
        contentScreen.func_231043_a_(hit.x, hit.y, event.getScrollDelta());
        snapshotDirty = true;
        captureOpenedScreen();
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void keyboard(InputEvent.KeyInputEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (BrowserOverlay.INSTANCE.capturesInput()) return;
        if (!active || closing || contentScreen == null || client.field_71462_r != null) return;
        int key = event.getKey();
        int action = event.getAction();
        // Right shift press starts the close timer regardless of focus.
        if (key == GLFW.GLFW_KEY_RIGHT_SHIFT && action == GLFW.GLFW_PRESS) {
            requestClose();
            cancel(event);
            return;
        }

        boolean focused = searchFocused();
        // Without a focused search field, keys fall through to the game untouched.
        if (!focused) return;

        boolean consumed = false;
        // Modifiers come from the current physical key state, not from the event.
        int modifiers = physicalModifiers(client.func_228018_at_().func_198092_i());
        if (action == GLFW.GLFW_RELEASE) {
            // Scan code is passed as 0 on both release and press paths.
            consumed = contentScreen.func_223281_a_(key, 0, modifiers);
        } else if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT) {
            consumed = contentScreen.func_231046_a_(key, 0, modifiers);
            // A typed character is built from the key name and sent as well; consumed holds true
            // if either call consumed the key.
            Character character = printableCharacter(key, modifiers);
            if (character != null) consumed = contentScreen.func_231042_a_(character, modifiers) || consumed;
        }
        captureOpenedScreen();
        snapshotDirty = true;
        // Reaching here means focused was true, so the event is cancelled in every case, keeping
        // typed keys from reaching the game.
        if (consumed || focused || searchFocused()) cancel(event);
    }

    /**
     * Hook for raw key callbacks: returns true when the key went to a focused search field, false
     * to let the caller handle it; unlike keyboard it passes the real scan code and the given
     * modifiers.
     */
    public boolean rawKeyInput(long window, int key, int scanCode, int action, int modifiers) {
        Minecraft client = Minecraft.func_71410_x();
        if (!active || closing || contentScreen == null || client.field_71462_r != null
                || !searchFocused()) return false;
        suppressSearchInput();
        if (action == GLFW.GLFW_RELEASE) {
            contentScreen.func_223281_a_(key, scanCode, modifiers);
        } else {
            contentScreen.func_231046_a_(key, scanCode, modifiers);
        }
        captureOpenedScreen();
        snapshotDirty = true;
        return true;
    }

    /**
     * Clears movement input through FeatureMenu and, for a FeatureMenu, asks it to suppress its
     * own world search input.
     */
    private void suppressSearchInput() {
        FeatureMenu.clearMovementInput(Minecraft.func_71410_x());
        if (contentScreen instanceof FeatureMenu)
            ((FeatureMenu) contentScreen).suppressWorldSearchInput();
    }

    /**
     * Forwards one character; code points at or below zero or above 0xFFFF are refused because
     * they do not fit a char, so U+1F600 returns false.
     */
    public boolean charTyped(int codePoint, int modifiers) {
        Minecraft client = Minecraft.func_71410_x();
        if (!active || closing || contentScreen == null || client.field_71462_r != null
                || !searchFocused() || codePoint <= 0 || codePoint > Character.MAX_VALUE) return false;
        contentScreen.func_231042_a_((char) codePoint, modifiers);
        captureOpenedScreen();
        snapshotDirty = true;
        return true;
    }

    /**
     * Per-frame drag update keeps panel motion smooth between ticks; rendering needs an open menu
     * with a center and orientation.
     */
    @SubscribeEvent
    public void renderWorld(RenderWorldLastEvent event) {
        Minecraft client = Minecraft.func_71410_x();
        if (!active || contentScreen == null || client.field_71441_e == null
                || center == null || orientation == null)
            return;
        if (dragging) updateDrag(client.field_71460_t.func_215316_n());
        // Any runtime or linkage failure resets GL state and closes the menu, so the same failure
        // does not repeat every frame.
        try {
            drawWorldMenu(event.getMatrixStack(), client.field_71460_t.func_215316_n(), event.getPartialTicks());
        } catch (RuntimeException | LinkageError failure) {
            LOGGER.error("3D menu rendering failed; closing it safely", failure);
            resetRenderState();
            forceClose();
        }
    }

    /**
     * Closes immediately with no timer, clearing the same fields the end of closing clears.
     */
    private void forceClose() {
        active = false;
        closing = false;
        dragging = false;
        openedWorld = null;
        contentScreen = null;
        FeatureMenu.syncMovementInput(Minecraft.func_71410_x());
    }

    /**
     * Traces block colliders, ignoring fluids, from the eye to 3.2 blocks ahead. On a block hit
     * the panel sits 0.18 before it: a hit at 2.0 gives 1.82. A result below 0.55, meaning a hit
     * closer than 0.73, or a non-finite one returns null.
     */
    private Vector3d collisionAwareCenter(Minecraft client, Vector3d eye, Vector3d forward) {
        Vector3d target = eye.func_178787_e(forward.func_186678_a(SPAWN_DISTANCE));
        RayTraceResult hit = client.field_71441_e.func_217299_a(new RayTraceContext(eye, target,
                RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, client.field_71439_g));
        if (hit.func_216346_c() != RayTraceResult.Type.BLOCK) return target;
        double distance = Math.min(SPAWN_DISTANCE, Math.sqrt(eye.func_72436_e(hit.func_216347_e())) - 0.18D);
        if (!Double.isFinite(distance) || distance < 0.55D) return null;
        return eye.func_178787_e(forward.func_186678_a(distance));
    }

    /**
     * Turns the panel to face the current camera, then places the center so the grab point lies on
     * the look ray at dragDistance. A grab at (360, 200) gives localX = localY = 0, so desired
     * equals the anchor; a grab at (0, 0) gives localX = −2.4 and localY = 1.333.
     */
    private void updateDrag(ActiveRenderInfo camera) {
        if (!dragging || camera == null || center == null) return;
        Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
        Vector3d cameraUp = new Vector3d(camera.func_227997_m_()).func_72432_b();
        right = forward.func_72431_c(cameraUp).func_72432_b();
        up = cameraUp;
        normal = forward.func_186678_a(-1.0D);
        orientation = camera.func_227995_f_().func_227068_g_();

        Vector3d anchor = camera.func_216785_c().func_178787_e(forward.func_186678_a(dragDistance));
        double localX = (dragGrabX / SURFACE_WIDTH - 0.5D) * WORLD_WIDTH;
        double localY = (0.5D - dragGrabY / SURFACE_HEIGHT) * WORLD_HEIGHT;
        Vector3d desired = anchor
                .func_178788_d(right.func_186678_a(localX))
                .func_178788_d(up.func_186678_a(localY));
        
        // The timestamp is refreshed after smoothing because smoothPosition reads the previous
        // one.
        center = smoothPosition(center, desired, dragFrameNanos);
        dragFrameNanos = System.nanoTime();
    }

    /**
     * Exponential approach scaled by elapsed time, so the result does not depend on frame rate.
     * Elapsed time is clamped to 0..0.1 s, and a timestamp of zero or less counts as 1/60 s,
     * giving ratio 1 − e^−0.3 ≈ 0.259; at the 0.1 s cap ratio is 1 − e^−1.8 ≈ 0.835.
     */
    private static Vector3d smoothPosition(Vector3d current, Vector3d target, long frameNanos) {
        long now = System.nanoTime();
        double delta = frameNanos <= 0L ? 1.0D / 60.0D
                : Math.min(0.100D, Math.max(0.0D, (now - frameNanos) / 1_000_000_000.0D));
        double ratio = 1.0D - Math.exp(-18.0D * delta);
        return current.func_186678_a(1.0D - ratio).func_178787_e(target.func_186678_a(ratio));
    }

    /**
     * Each scroll unit moves 0.35 blocks: 3.0 with +1 becomes 3.35; results are clamped to
     * 0.75..15.
     */
    private static double zoomDistance(double current, double delta) {
        return Math.max(0.75D, Math.min(MAX_INTERACTION_DISTANCE, current + delta * 0.35D));
    }

    /**
     * Passes the center of the same window size cursor divides by, so nx = ny = 0 and the ray is
     * the look direction.
     */
    private CursorHit crosshairCursor() {
        Minecraft client = Minecraft.func_71410_x();
        return cursor(client.func_228018_at_().func_198107_o() * 0.5D,
                client.func_228018_at_().func_198087_p() * 0.5D);
    }

    /**
     * Only a FeatureMenu can hold search focus; any other content Screen always yields false.
     */
    private boolean searchFocused() {
        return contentScreen instanceof FeatureMenu
                && !((FeatureMenu) contentScreen).movementAllowed();
    }

    /**
     * For a FeatureMenu the hit must also fall in its panel area; other Screens accept any valid
     * hit.
     */
    private boolean menuHit(CursorHit hit) {
        return hit.valid && (!(contentScreen instanceof FeatureMenu)
                || ((FeatureMenu) contentScreen).worldPanelContains(hit.x, hit.y));
    }

    /**
     * If the game opened a supported Screen, clears the game's current screen with
     * func_147108_a(null) and attaches that Screen instead; unsupported Screens stay open
     * normally, and the input handlers then step aside.
     */
    private void captureOpenedScreen() {
        Minecraft client = Minecraft.func_71410_x();
        Screen screen = client.field_71462_r;
        if (screen == null || !belongsOnWorldSurface(screen)) return;
        client.func_147108_a(null);
        contentScreen = screen;
        initializeDetached(screen);
    }

    /**
     * Editor screens are checked first so they stay excluded even if they also match one of the
     * accepted types.
     */
    private static boolean belongsOnWorldSurface(Screen screen) {
        if (screen instanceof HudEditorScreen || screen instanceof CrosshairEditorScreen) return false;
        return screen instanceof FeatureMenu || screen instanceof ThemedScreen
                || screen instanceof ThemeSettingsScreen;
    }

    /**
     * Calls Screen's protected three-argument init by either name through reflection; the first
     * that exists is used. If neither exists an IllegalStateException is thrown to the caller.
     */
    private void initializeDetached(Screen screen) {
        if (screen == null) return;
        Minecraft client = Minecraft.func_71410_x();
        for (String name : new String[] { "func_231158_b_", "init" }) {
            try {
                Method method = Screen.class.getDeclaredMethod(name,
                        Minecraft.class, int.class, int.class);
                method.setAccessible(true);
                method.invoke(screen, client, SURFACE_WIDTH, SURFACE_HEIGHT);
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        throw new IllegalStateException("Unable to initialize detached HolyHelper screen");
    }

    /**
     * Bits 1, 2, 4 and 8 stand for shift, control, alt and super, matching GLFW's modifier bits;
     * shift with control gives 3.
     */
    private static int physicalModifiers(long window) {
        int modifiers = 0;
        if (down(window, GLFW.GLFW_KEY_LEFT_SHIFT)
                || down(window, GLFW.GLFW_KEY_RIGHT_SHIFT)) modifiers |= 1;
        if (down(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                || down(window, GLFW.GLFW_KEY_RIGHT_CONTROL)) modifiers |= 2;
        if (down(window, GLFW.GLFW_KEY_LEFT_ALT)
                || down(window, GLFW.GLFW_KEY_RIGHT_ALT)) modifiers |= 4;
        if (down(window, GLFW.GLFW_KEY_LEFT_SUPER)
                || down(window, GLFW.GLFW_KEY_RIGHT_SUPER)) modifiers |= 8;
        return modifiers;
    }

    /**
     * Any state other than GLFW_RELEASE counts as held.
     */
    private static boolean down(long window, int key) {
        return GLFW.glfwGetKey(window, key) != GLFW.GLFW_RELEASE;
    }

    /**
     * Mask 0b1110 returns null whenever control, alt or super is held, so shortcuts type nothing.
     * Space is handled directly; other keys use glfwGetKeyName and accept only single characters
     * up to 0xFFFF. Shift only applies Character.toUpperCase, so key "a" gives 'A' while "1" stays
     * '1'.
     */
    private static Character printableCharacter(int key, int modifiers) {
        if ((modifiers & 0b1110) != 0) return null;
        if (key == GLFW.GLFW_KEY_SPACE) return ' ';
        try {
            Method method = GLFW.class.getMethod("glfwGetKeyName", int.class, int.class);
            String name = (String) method.invoke(null, key, 0);
            if (name == null || name.codePointCount(0, name.length()) != 1) return null;
            int codePoint = name.codePointAt(0);
            if (codePoint > Character.MAX_VALUE) return null;
            char character = (char) codePoint;
            return (modifiers & 1) != 0 ? Character.toUpperCase(character) : character;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Calls setCanceled(true) on any event that has it; events without such a method are left
     * unchanged.
     */
    private static void cancel(Object event) {
        try {
            event.getClass().getMethod("setCanceled", boolean.class).invoke(event, true);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * False while closing and until the open duration has passed, which makes cursor miss during
     * opening.
     */
    private boolean openingFinished() {
        return !closing && System.currentTimeMillis() - animationStarted >= animationDuration;
    }

    /**
     * Reads beta_menu_duration with the arguments 500, 300 and 900 and uses the result as the
     * fallback for the open- or close-specific key.
     */
    private int animationDuration(boolean opening) {
        int defaultDuration = ConfigManager.get().expansion().value(
                "beta_menu_duration", 500, 300, 900);
        return opening
                ? ConfigManager.get().expansion().value("beta_menu_open_duration", defaultDuration, 100, 2000)
                : ConfigManager.get().expansion().value("beta_menu_close_duration", defaultDuration, 100, 2000);
    }

    /**
     * True when a block collider lies between the two points; fluids are ignored.
     */
    private boolean blockedByWorld(Minecraft client, Vector3d from, Vector3d to) {
        RayTraceResult hit = client.field_71441_e.func_217299_a(new RayTraceContext(from, to,
                RayTraceContext.BlockMode.COLLIDER,
                RayTraceContext.FluidMode.NONE, client.field_71439_g));
        return hit.func_216346_c() == RayTraceResult.Type.BLOCK;
    }

    /**
     * Draws only while not closing, so content vanishes when closing begins and the timer only
     * delays deactivation.
     */
    private void drawWorldMenu(MatrixStack matrices, ActiveRenderInfo camera, float partialTicks) {
        if (!closing)
            drawContent(matrices, camera, partialTicks);
    }

    /**
     * Saves the main color buffer, clears it to transparent, draws the content with glass
     * suppressed and copies the result into snapshotTexture. The finally block turns glass back on
     * and blits the saved color back, leaving the visible frame as it was. Returns
     * captureSnapshot's result.
     */
    private boolean captureUiSnapshot(MatrixStack matrices, ActiveRenderInfo camera, float partialTicks) {
        Minecraft client = Minecraft.func_71410_x();
        Framebuffer mainFrame = client.func_147110_a();
        int width = client.func_228018_at_().func_198109_k();
        int height = client.func_228018_at_().func_198091_l();
        backupMainColor();
        try {
            mainFrame.func_147610_a(false);
            GL11.glViewport(0, 0, width, height);
            GL11.glClearColor(0f, 0f, 0f, 0f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            LiquidGlassRenderer.setGlassSuppressed(true);
            drawContent(matrices, camera, partialTicks);
            return captureSnapshot(camera);
        } finally {
            LiquidGlassRenderer.setGlassSuppressed(false);
            restoreMainColor();
            GL11.glClearColor(0f, 0f, 0f, 0f);
        }
    }

    /**
     * Saves the GL state it changes, draws the content on the panel and restores that state in
     * finally, even if the Screen throws.
     */
    private void drawContent(MatrixStack matrices, ActiveRenderInfo camera, float partialTicks) {
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean texture = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        boolean scissor = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        boolean depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int boundTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        int sourceRgb = GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB);
        int destinationRgb = GL11.glGetInteger(GL14.GL_BLEND_DST_RGB);
        int sourceAlpha = GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA);
        int destinationAlpha = GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA);
        int[] oldScissor = new int[4];
        if (scissor) GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, oldScissor);

        CursorHit hit = crosshairCursor();
        // Crosshair position serves as the mouse for hover; off the panel area −10000 is passed so
        // no element reacts.
        int probeX = menuHit(hit) ? (int) Math.round(hit.x) : -10_000;
        int probeY = menuHit(hit) ? (int) Math.round(hit.y) : -10_000;
        float pixel = (float) (WORLD_WIDTH / SURFACE_WIDTH);
        // Content is drawn 0.002 blocks off the panel plane along the normal.
        Vector3d contentCenter = center.func_178787_e(normal.func_186678_a(0.002D));
        Vector3d local = contentCenter.func_178788_d(camera.func_216785_c());
        matrices.func_227860_a_();
        // Translate to the center relative to the camera, rotate, scale by ±pixel, then shift by
        // half the surface; pixel (360, 200) lands on the center, and pixel (0, 0) ends at (2.4,
        // 1.333, 0) in the rotated frame.
        matrices.func_227861_a_(local.field_72450_a, local.field_72448_b, local.field_72449_c);
        matrices.func_227863_a_(orientation);
        matrices.func_227862_a_(-pixel, -pixel, pixel);
        matrices.func_227861_a_(-SURFACE_WIDTH * 0.5D, -SURFACE_HEIGHT * 0.5D, 0.0D);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth is tested so nearer world geometry hides the panel, but not written.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.disableScissor();
        LiquidGlassRenderer.setInFrameWithMatrix(true,
                matrices.func_227866_c_().func_227870_a_());
        try { 
            contentScreen.func_230430_a_(matrices, probeX, probeY, partialTicks); 
        } finally { 
            // Restores in reverse: scissor, glass flag, matrix, color, depth mask, blend factors,
            // texture unit and binding, then capabilities; the scissor box is set before the
            // scissor enable state.
            endLogicalScissor(); 
            LiquidGlassRenderer.setInFrame(false); 
            matrices.func_227865_b_(); 
            RenderSystem.color4f(1f, 1f, 1f, 1f); 
            RenderSystem.depthMask(depthWrite); 
            GL14.glBlendFuncSeparate(sourceRgb, destinationRgb, sourceAlpha, destinationAlpha); 
            GL13.glActiveTexture(activeTexture); 
            GlStateManager.func_227760_t_(boundTexture); 
            restoreCapability(GL11.GL_TEXTURE_2D, texture); 
            restoreCapability(GL11.GL_BLEND, blend); 
            restoreCapability(GL11.GL_DEPTH_TEST, depth); 
            restoreCapability(GL11.GL_CULL_FACE, cull); 
            if (scissor) 
                GL11.glScissor(oldScissor[0], oldScissor[1], oldScissor[2], oldScissor[3]); 
            restoreCapability(GL11.GL_SCISSOR_TEST, scissor); 
        }
    }
    
    /**
     * Projects the four corners of a surface rectangle into window pixels with focal = height /
     * (2·tan(fov/2)) and scissors their bounding box. For height 1080 and fov 70, focal ≈ 1080 /
     * 1.40 ≈ 771. Returns false when inactive, the rectangle is empty, a corner is within 0.05 of
     * the camera plane or behind it, or the clamped box is empty. The parameter right shadows the
     * field, so this.right is the panel axis.
     */
    public boolean beginLogicalScissor(double left, double top, double right,
                                       double bottom) {
        if (!active || center == null || this.right == null ||
        up == null || right <= left || bottom <= top) return false;
        Minecraft client = Minecraft.func_71410_x();
        ActiveRenderInfo camera = client.field_71460_t.func_215316_n();
        if (camera == null || !camera.func_216786_h()) return false;
        int width = client.func_228018_at_().func_198109_k();
        int height = client.func_228018_at_().func_198091_l();
        Vector3d forward = new Vector3d(camera.func_227996_l_()).func_72432_b();
        Vector3d cameraUp = new Vector3d(camera.func_227997_m_()).func_72432_b();
        Vector3d cameraRight = forward.func_72431_c(cameraUp).func_72432_b();
        double fov = Math.toRadians(Math.max(30.0D, Math.min(110.0D,
        client.field_71474_y.field_74334_X)));
        double focal = height / (2.0D * Math.tan(fov * 0.5D));
        double minX = Double.POSITIVE_INFINITY, minY = minX;
        double maxX = Double.NEGATIVE_INFINITY, maxY = maxX;
        double[] xs = { left, right, right, left };
        double[] ys = { top, top, bottom, bottom };
        for (int i = 0; i < 4; i++) {
            double u = xs[i] / SURFACE_WIDTH;
            double v = ys[i] / SURFACE_HEIGHT;
            Vector3d point = center
            .func_178787_e(this.right.func_186678_a((u - .5D) * WORLD_WIDTH))
            .func_178787_e(up.func_186678_a((.5D - v) * WORLD_HEIGHT))
            .func_178788_d(camera.func_216785_c());
            double depth = point.func_72430_b(forward);
            if (!Double.isFinite(depth) || depth <= 0.05D) return false;
            double screenX = width * .5D + point.func_72430_b(cameraRight) /
            depth * focal;
            double screenY = height * .5D - point.func_72430_b(cameraUp) /
            depth * focal;
            minX = Math.min(minX, screenX);
            maxX = Math.max(maxX, screenX);
            minY = Math.min(minY, screenY);
            maxY = Math.max(maxY, screenY);
        }
        int x0 = Math.max(0, (int) Math.floor(minX));
        int x1 = Math.min(width, (int) Math.ceil(maxX));
        int y0 = Math.max(0, (int) Math.floor(minY));
        int y1 = Math.min(height, (int) Math.ceil(maxY));
        if (x1 <= x0 || y1 <= y0) return false;
        // GL scissor origin is bottom-left, so the top edge y1 becomes height − y1.
        RenderSystem.enableScissor(x0, height - y1, x1 - x0, y1 - y0);
        logicalScissorActive = true;
        return true;
    }
    /**
     * Disables scissoring only if beginLogicalScissor enabled it, and clears the flag so a second
     * call is a no-op.
     */
    public void endLogicalScissor() {
        if (logicalScissorActive) { RenderSystem.disableScissor(); logicalScissorActive = false; }
    }

    /**
     * Creates restoreTarget on first use or resizes it to the window, then blits the main color
     * into it. boundFramebufferId binds each buffer to read its id, so the read and draw bindings
     * are set explicitly afterwards and the main buffer is bound again at the end.
     */
    private void backupMainColor() {
        Minecraft client = Minecraft.func_71410_x();
        Framebuffer mainFrame = client.func_147110_a();
        int width = client.func_228018_at_().func_198109_k();
        int height = client.func_228018_at_().func_198091_l();
        if (restoreTarget == null) {
            restoreTarget = new Framebuffer(width, height, false, Minecraft.field_142025_a);
        } else if (restoreTarget.field_147622_a != width
                || restoreTarget.field_147620_b != height) {
            restoreTarget.func_216491_a(width, height, Minecraft.field_142025_a);
        }
        int mainFramebuffer = boundFramebufferId(mainFrame);
        int restoreFramebuffer = boundFramebufferId(restoreTarget);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, mainFramebuffer);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, restoreFramebuffer);
        GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainFramebuffer);
        GL11.glViewport(0, 0, width, height);
    }

    /**
     * Blits restoreTarget back into the main buffer; does nothing before the first backup.
     */
    private void restoreMainColor() {
        if (restoreTarget == null) return;
        Minecraft client = Minecraft.func_71410_x();
        Framebuffer mainFrame = client.func_147110_a();
        int width = client.func_228018_at_().func_198109_k();
        int height = client.func_228018_at_().func_198091_l();
        int mainFramebuffer = boundFramebufferId(mainFrame);
        int restoreFramebuffer = boundFramebufferId(restoreTarget);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, restoreFramebuffer);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, mainFramebuffer);
        GL30.glBlitFramebuffer(0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainFramebuffer);
        GL11.glViewport(0, 0, width, height);
    }

    /**
     * Copies the main framebuffer into snapshotTexture and records the panel and camera frame for
     * snapshotUv. The texture is generated when the id is zero or less; storage is reused with
     * glCopyTexSubImage2D when the size is unchanged, otherwise reallocated, so the first call
     * (width 0) allocates. The previous texture unit and binding are restored.
     */
    private boolean captureSnapshot(ActiveRenderInfo camera) {
        Minecraft client = Minecraft.func_71410_x();
        if (camera == null || !camera.func_216786_h()) return false;
        int width = client.func_228018_at_().func_198109_k();
        int height = client.func_228018_at_().func_198091_l();
        if (width <= 0 || height <= 0) return false;
        int oldActive = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        int oldTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        if (snapshotTexture <= 0) {
            snapshotTexture = GlStateManager.func_227622_J_();
        }
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GlStateManager.func_227760_t_(snapshotTexture);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D,
                GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D,
                GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D,
                GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GlStateManager.func_227677_b_(GL11.GL_TEXTURE_2D,
                GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        Framebuffer mainFrame = client.func_147110_a();
        int mainFramebuffer = boundFramebufferId(mainFrame);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, mainFramebuffer);
        if (snapshotWidth == width && snapshotHeight == height) {
            GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0,
                    width, height);
        } else {
            GL11.glCopyTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA,
                    0, 0, width, height, 0);
        }
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, mainFramebuffer);
        GL13.glActiveTexture(oldActive);
        GlStateManager.func_227760_t_(oldTexture);
        snapshotWidth = width;
        snapshotHeight = height;
        snapshotCenter = center;
        snapshotRight = right;
        snapshotUp = up;
        snapshotCameraPosition = camera.func_216785_c();
        snapshotCameraForward = new Vector3d(camera.func_227996_l_()).func_72432_b();
        snapshotCameraUp = new Vector3d(camera.func_227997_m_()).func_72432_b();
        snapshotCameraRight = snapshotCameraForward.func_72431_c(snapshotCameraUp).func_72432_b();
        double fov = Math.toRadians(Math.max(30.0D, Math.min(110.0D,
                client.field_71474_y.field_74334_X)));
        snapshotFocal = height / (2.0D * Math.tan(fov * 0.5D));
        return true;
    }

    /**
     * Binding is a side effect: callers must rebind whatever framebuffer they need afterwards.
     */
    private static int boundFramebufferId(Framebuffer framebuffer) {
        framebuffer.func_147610_a(false);
        return GL11.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
    }

    /**
     * Draws FRAGMENTS textured with the snapshot: closing scales displacement (0 keeps every cell
     * in place) and opening sets alpha, so 0.5 becomes round(127.5) = 128. A second refraction
     * pass runs only when LiquidGlassRenderer reports ready, with world glass released in finally.
     * Texture 0 is bound at the end, not the previous binding.
     */
    private void drawFragments(MatrixStack matrices, ActiveRenderInfo camera,
                               float closing, float opening) {
        boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
        boolean depth = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        boolean depthWrite = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GlStateManager.func_227760_t_(snapshotTexture);
        RenderSystem.color4f(1f, 1f, 1f, opening);
        Matrix4f matrix = matrices.func_227866_c_().func_227870_a_();
        Vector3d eye = camera.func_216785_c();
        int alpha = Math.max(0, Math.min(255, Math.round(opening * 255f)));

        boolean glassReady = LiquidGlassRenderer.captureBackdrop(opening, snapshotTexture, closing);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GlStateManager.func_227760_t_(snapshotTexture);
        RenderSystem.color4f(1f, 1f, 1f, opening);

        for (int index = 0; index < FRAGMENTS.size(); index++) {
            drawFragment(matrix, eye, FRAGMENTS.get(index), index, closing, alpha, false);
        }
        if (glassReady
                && LiquidGlassRenderer.drawWorldGlass(opening, snapshotTexture, closing)) {
            try {
                for (int index = 0; index < FRAGMENTS.size(); index++) {
                    Fragment fragment = FRAGMENTS.get(index);
                    LiquidGlassRenderer.setWorldGlassParams(
                            fragment.centerU - 0.5F, fragment.centerV - 0.5F, index);
                    drawFragment(matrix, eye, fragment, index, closing, 255, true);
                }
            } finally {
                LiquidGlassRenderer.releaseWorldGlass();
            }
        }

        GlStateManager.func_227760_t_(0);
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        RenderSystem.depthMask(depthWrite);
        restoreCapability(GL11.GL_BLEND, blend);
        restoreCapability(GL11.GL_DEPTH_TEST, depth);
        restoreCapability(GL11.GL_CULL_FACE, cull);
    }

    /**
     * Pushes each cell outward from the surface center along the line to its centroid, sinks it
     * along the normal and turns it about its centroid. The direction magnitude has a floor of
     * 0.08 so central cells keep a usable direction.
     */
    private void drawFragment(Matrix4f matrix, Vector3d eye, Fragment fragment,
                              int index, float closing, int alpha, boolean refractionPass) {
        double directionU = fragment.centerU - 0.5D;
        double directionV = fragment.centerV - 0.5D;
        double magnitude = Math.max(0.08D,
                Math.sqrt(directionU * directionU + directionV * directionV));
        directionU /= magnitude;
        directionV /= magnitude;
        int distance = ConfigManager.get().expansion().value(
                "beta_menu_distance", 62, 20, 140);
        int depth = ConfigManager.get().expansion().value(
                "beta_menu_depth", 55, 0, 100);
        // With beta_menu_distance 62 the base is 10 + 26.04 = 36.04 pixels; a cell at magnitude
        // √0.5 gets factor 1.2, making 43.2, then noise scales it by 0.79..0.97 and closing scales
        // the total.
        double separation = (10.0D + distance * 0.42D)
                * (0.28D + Math.min(1.0D, magnitude / Math.sqrt(0.5D)) * 0.92D)
                * (0.88D + noise(index * 71 + 5) * 0.09D) * closing;
        // Separation is in surface pixels, so dividing by 720 or 400 turns it into UV offsets.
        double offsetU = directionU * separation / SURFACE_WIDTH;
        double offsetV = directionV * separation / SURFACE_HEIGHT;
        double lift = -Math.abs(noise(index * 73 + 17))
                * depth * 0.0022D * closing;
        // Turn angle is noise × (0.7 + depth × 0.009) degrees; with depth 55 it stays within
        // ±1.195°.
        double rotation = Math.toRadians(noise(index * 89 + 19)
                * (0.7D + depth * 0.009D) * closing);
        double cosine = Math.cos(rotation);
        double sine = Math.sin(rotation);
        BufferBuilder builder = Tessellator.func_178181_a().func_178180_c();
        // Triangle fan: the centroid first, then each rotated vertex, then the first vertex again
        // to close the fan. In the refraction pass the centroid gets color 0 and the rim 255.
        builder.func_181668_a(GL11.GL_TRIANGLE_FAN,
                DefaultVertexFormats.field_181709_i);
        texturedWorldVertex(builder, matrix, eye,
                (float) (fragment.centerU + offsetU),
                (float) (fragment.centerV + offsetV), fragment.centerU,
                fragment.centerV, lift, alpha, refractionPass, 0);
        for (UvPoint point : fragment.vertices) {
            double localU = point.texU - fragment.centerU;
            double localV = point.texV - fragment.centerV;
            texturedWorldVertex(builder, matrix, eye,
                    (float) (fragment.centerU + (localU * cosine
                            - localV * sine) + offsetU),
                    (float) (fragment.centerV + (localU * sine
                            + localV * cosine) + offsetV), point.texU,
                    point.texV, lift, alpha, refractionPass, 255);
        }
        UvPoint first = fragment.vertices[0];
        double firstU = first.texU - fragment.centerU;
        double firstV = first.texV - fragment.centerV;
        texturedWorldVertex(builder, matrix, eye,
                (float) (fragment.centerU + firstU * cosine
                        - firstV * sine + offsetU),
                (float) (fragment.centerV + firstU * sine
                        + firstV * cosine + offsetV), first.texU, first.texV,
                lift, alpha, refractionPass, 255);
        Tessellator.func_178181_a().func_78381_a();
    }

    /**
     * Maps a surface point to camera-relative world space, with (0.5 − u) along right, (0.5 − v)
     * along up and lift along the normal. The texture coordinate comes from the unmoved point, so
     * each cell keeps its own part of the image while it moves.
     */
    private void texturedWorldVertex(BufferBuilder builder, Matrix4f matrix,
                                     Vector3d eye, float planeU, float planeV,
                                     float snapshotU, float snapshotV, double lift,
                                     int alpha, boolean refraction, int refractionColor) {
        Vector3d world = center
                .func_178787_e(right.func_186678_a((0.5D - planeU) * WORLD_WIDTH))
                .func_178787_e(up.func_186678_a((0.5D - planeV) * WORLD_HEIGHT))
                .func_178787_e(normal.func_186678_a(lift))
                .func_178788_d(eye);
        UvPoint screenUv = snapshotUv(snapshotU, snapshotV);
        int color = refraction ? refractionColor : 255;
        builder.func_227888_a_(matrix, (float) world.field_72450_a,
                (float) world.field_72448_b, (float) world.field_72449_c)
                .func_225583_a_(screenUv.texU, screenUv.texV)
                .func_225586_a_(color, color, color, alpha).func_181675_d();
    }

    /**
     * Reprojects a surface point through the camera frame saved at capture to find where it
     * appeared in the snapshot, returning UV clamped to 0..1 with V flipped for GL's bottom-left
     * origin. A point at the capture-time screen center gives projectedX = width / 2, so U = 0.5.
     * Without a snapshot, or when the point was within 0.05 of the camera plane, it returns (u, 1
     * − v).
     */
    private UvPoint snapshotUv(float contentU, float contentV) {
        if (snapshotCenter == null || snapshotCameraPosition == null
                || snapshotWidth <= 0 || snapshotHeight <= 0) {
            return new UvPoint(contentU, 1f - contentV);
        }
        Vector3d world = snapshotCenter
                .func_178787_e(snapshotRight.func_186678_a((0.5D - contentU) * WORLD_WIDTH))
                .func_178787_e(snapshotUp.func_186678_a((0.5D - contentV) * WORLD_HEIGHT))
                .func_178788_d(snapshotCameraPosition);
        double depth = world.func_72430_b(snapshotCameraForward);
        if (!Double.isFinite(depth) || depth <= 0.05D) return new UvPoint(contentU, 1f - contentV);
        double projectedX = snapshotWidth * 0.5D
                + world.func_72430_b(snapshotCameraRight) / depth * snapshotFocal;
        double projectedY = snapshotHeight * 0.5D
                - world.func_72430_b(snapshotCameraUp) / depth * snapshotFocal;
        return new UvPoint(
                (float) Math.max(0.0D, Math.min(1.0D, projectedX / snapshotWidth)),
                (float) Math.max(0.0D, Math.min(1.0D, 1.0D - projectedY / snapshotHeight)));
    }

    /**
     * Builds 27 sites around (0.49, 0.47): 8 inner sites at radius 0.17..0.24 stretched vertically
     * by 1.08, and 18 outer sites at radius 0.39..0.50 stretched by 1.04. Each cell starts as the
     * unit square and is clipped against every other site, yielding the Voronoi cell bounded by
     * the square. Cells left with fewer than three vertices are dropped, so the list can hold
     * fewer than 27.
     */
    private static List<Fragment> buildFragments() {
        UvPoint shardCenter = new UvPoint(0.49F, 0.47F);
        UvPoint[] shardSites = new UvPoint[SHARD_COUNT];
        shardSites[0] = shardCenter;
        int siteIndex = 1;
        for (int ring = 0; ring < 8; ring++) {
            double angle = (ring * Math.PI * 2.0D / 8.0D)
                    + noise(ring * 37 + 3) * 0.13D;
            double radius = 0.17D
                    + (noise(ring * 53 + 9) + 1.0D) * 0.035D;
            shardSites[siteIndex++] = new UvPoint(
                    shardCenter.texU + (float) Math.cos(angle)
                            * (float) radius,
                    shardCenter.texV + (float) Math.sin(angle)
                            * (float) (radius * 1.08D));
        }
        for (int ring = 0; ring < 18; ring++) {
            double angle = (ring * Math.PI * 2.0D / 18.0D)
                    + 0.09D + noise(ring * 67 + 17) * 0.075D;
            double radius = 0.39D
                    + (noise(ring * 79 + 21) + 1.0D) * 0.055D;
            shardSites[siteIndex++] = new UvPoint(
                    shardCenter.texU + (float) Math.cos(angle)
                            * (float) radius,
                    shardCenter.texV + (float) Math.sin(angle)
                            * (float) (radius * 1.04D));
        }

        List<Fragment> generated = new ArrayList<>();
        for (int site = 0; site < shardSites.length; site++) {
            List<UvPoint> polygon = new ArrayList<>();
            polygon.add(new UvPoint(0f, 0f));
            polygon.add(new UvPoint(1f, 0f));
            polygon.add(new UvPoint(1f, 1f));
            polygon.add(new UvPoint(0f, 1f));
            for (int other = 0; other < shardSites.length
                    && !polygon.isEmpty(); other++) {
                if (site == other) continue;
                polygon = clipToCloserHalfPlane(
                        polygon, shardSites[site], shardSites[other]);
            }
            if (polygon.size() >= 3) {
                generated.add(fragment(polygon.toArray(new UvPoint[0])));
            }
        }
        return Collections.unmodifiableList(generated);
    }

    /**
     * One Sutherland–Hodgman step: keeps the part of the convex polygon at least as close to site
     * as to adjacent, with a 0.0001 tolerance. For site (0, 0) and adjacent (1, 0), normal is (1,
     * 0) and limit 0.5, so u = 0.4 gives −0.1 (kept) and 0.6 gives 0.1 (cut). Edge crossings add
     * the point at blend = previous / (previous − current). The source must not be empty;
     * buildFragments stops clipping once it is.
     */
    private static List<UvPoint> clipToCloserHalfPlane(
            List<UvPoint> source, UvPoint site, UvPoint adjacent) {
        List<UvPoint> result = new ArrayList<>();
        float normalU = adjacent.texU - site.texU;
        float normalV = adjacent.texV - site.texV;
        float limit = (adjacent.texU * adjacent.texU
                + adjacent.texV * adjacent.texV
                - site.texU * site.texU
                - site.texV * site.texV) * 0.5F;
        UvPoint previous = source.get(source.size() - 1);
        float previousValue = normalU * previous.texU
                + normalV * previous.texV - limit;
        for (UvPoint current : source) {
            float currentValue = normalU * current.texU
                    + normalV * current.texV - limit;
            boolean previousInside = previousValue <= 0.0001F;
            boolean currentInside = currentValue <= 0.0001F;
            if (previousInside != currentInside) {
                float denominator = previousValue - currentValue;
                float blend = Math.abs(denominator) < 0.000001F
                        ? 0f : previousValue / denominator;
                result.add(new UvPoint(
                        previous.texU
                                + (current.texU - previous.texU) * blend,
                        previous.texV
                                + (current.texV - previous.texV) * blend));
            }
            if (currentInside) {
                result.add(current);
            }
            previous = current;
            previousValue = currentValue;
        }
        return result;
    }

    /**
     * Center is the plain vertex average, not the area centroid; the four unit-square corners give
     * (0.5, 0.5). It is the pivot and push direction in drawFragment.
     */
    private static Fragment fragment(UvPoint... points) {
        float u = 0f, v = 0f;
        for (UvPoint point : points) { u += point.texU; v += point.texV; }
        return new Fragment(points, u / points.length, v / points.length);
    }

    /**
     * Deterministic hash of an integer to a float in −1..1; the same input always gives the same
     * value.
     */
    private static float noise(int value) {
        return (float) Math.sin(value * 12.9898D + 78.233D);
    }

    /**
     * Smoothstep 3v² − 2v³: 0 maps to 0, 0.5 to 0.5 and 1 to 1.
     */
    private static float smooth(float value) {
        return value * value * (3f - 2f * value);
    }

    private static void restoreCapability(int id, boolean enabled) {
        if (enabled) GL11.glEnable(id); else GL11.glDisable(id);
    }
    /**
     * Puts GL into a fixed baseline after a render failure rather than back to the state saved
     * before drawing.
     */
    private static void resetRenderState() {
        RenderSystem.disableScissor();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableTexture();
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.color4f(1f, 1f, 1f, 1f);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
    }

    /**
     * Immutable cursor result; MISS has valid false and coordinates of −10000, outside every
     * surface area.
     */
    public static final class CursorHit {
        private static final CursorHit MISS = new CursorHit(false, -10_000D, -10_000D, 0D);
        public final boolean valid;
        public final double x;
        public final double y;
        public final double distance;

        private CursorHit(boolean valid, double x, double y, double distance) {
            this.valid = valid;
            this.x = x;
            this.y = y;
            this.distance = distance;
        }
    }

    /**
     * A convex cell in surface UV with its vertex-average center; vertices keep the clipping
     * order, which the triangle fan relies on.
     */
    private static final class Fragment {
        private final UvPoint[] vertices;
        private final float centerU;
        private final float centerV;

        private Fragment(UvPoint[] vertices, float centerU, float centerV) {
            this.vertices = vertices;
            this.centerU = centerU;
            this.centerV = centerV;
        }
    }

    private static final class UvPoint {
        private final float texU;
        private final float texV;

        private UvPoint(float texU, float texV) {
            this.texU = texU;
            this.texV = texV;
        }
    }
}
