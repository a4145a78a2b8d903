/*
 * Draws a square minimap in the top-right corner of the HUD after Forge's overlay pass, plotting
 * nearby living entities relative to the player and marking the player with an arrow. onOverlay
 * decides from the settings and the screen state whether to draw at all. render reads every look
 * of the map from ClientSettings each frame and turns each entity's offset into pixels with one
 * scale and an optional rotation. It then hands skin faces to drawHead and the player's marker to
 * drawArrow. Positions are interpolated with the frame's partial tick, so movement stays smooth
 * between ticks.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.screen.FeatureMenu;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;

/**
 * The HUD minimap of MinimapSettingsScreen: a square in the top-right corner showing the living
 * entities within minimapRange blocks around the player, north up or turned with the player, and
 * the player's coordinates under it. While the player-list key (TAB) is held, players are shown by
 * their skin's face; invisible and sneaking players are never shown.
 */
public final class MinimapOverlay {
    public static final MinimapOverlay INSTANCE = new MinimapOverlay();
    /**
     * Gap in pixels between the map and the screen's top and right edges.
     */
    private static final int MARGIN = 6;

    private MinimapOverlay() {
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        // Post fires once per element; only ALL, which comes after the whole HUD, draws the map,
        // so it is drawn once per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        ClientSettings settings = ConfigManager.get();
        // Drawn with the rest of the HUD: no screen open, or FeatureMenu, as HudOverlay does.
        if (!settings.minimapEnabled() || minecraft.field_71439_g == null || minecraft.field_71441_e == null
                || minecraft.field_71474_y.field_74319_N
                || minecraft.field_71462_r != null && !(minecraft.field_71462_r instanceof FeatureMenu)) {
            return;
        }
        render(event.getMatrixStack(), minecraft, settings);
    }

    private static void render(MatrixStack matrix, Minecraft minecraft, ClientSettings settings) {
        int size = settings.minimapSize();
        // Uses the scaled width, so the map sits MARGIN pixels from the right edge at any GUI
        // scale.
        int right = minecraft.func_228018_at_().func_198107_o() - MARGIN;
        int left = right - size;
        int top = MARGIN;
        int bottom = top + size;
        // The opacity byte moves into the top 8 bits and is ORed with each RGB colour below, e.g.
        // 128 << 24 gives an alpha of 0x80.
        int alpha = settings.minimapOpacity() << 24;
        // One pixel larger on every side, so it shows as a 1-pixel border around the fill drawn
        // next.
        AbstractGui.func_238467_a_(matrix, left - 1, top - 1, right + 1, bottom + 1, alpha | 0x5A6070);
        AbstractGui.func_238467_a_(matrix, left, top, right, bottom, alpha | 0x12141C);

        float partialTicks = minecraft.func_184121_ak();
        PlayerEntity self = minecraft.field_71439_g;
        // Interpolated between the last tick and this one, like the entity positions below, so the
        // offsets stay consistent.
        double px = MathHelper.func_219803_d(partialTicks, self.field_70142_S, self.func_226277_ct_());
        double pz = MathHelper.func_219803_d(partialTicks, self.field_70136_U, self.func_226281_cx_());
        float yaw = MathHelper.func_219799_g(partialTicks, self.field_70126_B, self.field_70177_z);
        // Example: size 100 gives half 50; with range 25 the scale is 2 pixels per block, so an
        // entity 10 blocks east lies 20 pixels right of the centre.
        float half = size / 2.0F;
        float centerX = left + half;
        float centerY = top + half;
        // Pixels per block, so minimapRange blocks reach the edge.
        double scale = half / settings.minimapRange();
        // North up: +X is right and +Z (south) is down. Turning by 180 - yaw brings the way the
        // player faces to the top.
        double turn = settings.minimapRotate() ? Math.toRadians(180.0F - yaw) : 0.0;
        // Example: yaw 0 (facing south) gives a turn of 180°, so cos is -1 and sin 0, and an
        // entity 5 blocks south (dz 5) maps to y = -5 × scale, above the centre.
        double cos = Math.cos(turn);
        double sin = Math.sin(turn);

        if (settings.minimapShowEntities()) {
            // Read once per frame, so every player in this frame is drawn in the same style.
            boolean heads = minecraft.field_71474_y.field_74321_H.func_151470_d();
            for (Entity entity : minecraft.field_71441_e.func_217416_b()) {
                // The player is shown by the arrow, not by a dot.
                if (entity == self || !(entity instanceof LivingEntity) || !entity.func_70089_S()) {
                    continue;
                }
                boolean player = entity instanceof PlayerEntity;
                if (player && (entity.func_82150_aj() || entity.func_225608_bj_())) {
                    continue;
                }
                double dx = MathHelper.func_219803_d(partialTicks, entity.field_70142_S, entity.func_226277_ct_()) - px;
                double dz = MathHelper.func_219803_d(partialTicks, entity.field_70136_U, entity.func_226281_cx_()) - pz;
                // A 2D rotation of (dx, dz) by turn, then scaled to pixels; with turn 0 it reduces
                // to x = dx × scale and y = dz × scale.
                float x = (float) ((dx * cos - dz * sin) * scale);
                float y = (float) ((dx * sin + dz * cos) * scale);
                // Anything past the edge of the square is left out.
                if (Math.abs(x) > half - 2.0F || Math.abs(y) > half - 2.0F) {
                    continue;
                }
                int sx = Math.round(centerX + x);
                int sy = Math.round(centerY + y);
                // The skin needs an AbstractClientPlayerEntity; any other player entity falls
                // through to a dot.
                if (player && heads && entity instanceof AbstractClientPlayerEntity) {
                    drawHead(matrix, minecraft, (AbstractClientPlayerEntity) entity, sx, sy);
                    continue;
                }
                // Players first, then IMob entities as hostile, then everything else as passive.
                int color = player ? settings.minimapPlayerColor()
                        : entity instanceof IMob ? settings.minimapHostileColor() : settings.minimapPassiveColor();
                // The fill spans sx - dot to sx + dot + 1, which is 2 × dot + 1 pixels: 5 for
                // players and 3 for everything else.
                int dot = player ? 2 : 1;
                AbstractGui.func_238467_a_(matrix, sx - dot, sy - dot, sx + dot + 1, sy + dot + 1, alpha | color);
            }
        }

        // The player is the arrow in the middle; turned with the map it always points up.
        drawArrow(matrix, centerX, centerY, settings.minimapRotate() ? -90.0 : yaw + 90.0, settings.minimapPlayerColor());

        if (settings.minimapShowCoordinates()) {
            // Uses the current position, not the interpolated one used for the map.
            String text = String.format(Locale.ROOT, "%d %d %d", MathHelper.func_76128_c(self.func_226277_ct_()),
                    MathHelper.func_76128_c(self.func_226278_cu_()), MathHelper.func_76128_c(self.func_226281_cx_()));
            // Placed 4 pixels under the square at its middle column.
            AbstractGui.func_238471_a_(matrix, minecraft.field_71466_p, text, Math.round(centerX), bottom + 4, 0xFFFFFFFF);
        }
    }

    /**
     * The 8×8 face of the 64×64 skin, with the hat layer over it.
     */
    private static void drawHead(MatrixStack matrix, Minecraft minecraft, AbstractClientPlayerEntity player, int x, int y) {
        // Binds the player's skin texture before both draws, which read from it.
        minecraft.func_110434_K().func_110577_a(player.func_110306_p());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // u 8, v 8 is the face and u 40, v 8 the hat layer, both 8×8 in the 64×64 texture, with
        // the top-left at x - 4, y - 4 so they sit centred on (x, y).
        AbstractGui.func_238466_a_(matrix, x - 4, y - 4, 8, 8, 8.0F, 8.0F, 8, 8, 64, 64);
        AbstractGui.func_238466_a_(matrix, x - 4, y - 4, 8, 8, 40.0F, 8.0F, 8, 8, 64, 64);
        RenderSystem.disableBlend();
    }

    /**
     * A small triangle pointing at the given screen angle (degrees, 0 = right, 90 = down).
     */
    private static void drawArrow(MatrixStack matrix, float x, float y, double angle, int color) {
        // The tip lies 5 pixels along the angle; the two base corners lie 3 pixels back and 3.5
        // pixels to either side.
        double a = Math.toRadians(angle);
        double cos = Math.cos(a);
        double sin = Math.sin(a);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Texture is off because the vertices carry only colour; cull is off so the triangle's
        // winding does not matter.
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        Matrix4f matrix4f = matrix.func_227866_c_().func_227870_a_();
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        vertex(buffer, matrix4f, x + cos * 5.0, y + sin * 5.0, color);
        vertex(buffer, matrix4f, x - cos * 3.0 - sin * 3.5, y - sin * 3.0 + cos * 3.5, color);
        vertex(buffer, matrix4f, x - cos * 3.0 + sin * 3.5, y - sin * 3.0 - cos * 3.5, color);
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, int color) {
        // The colour is split into RGB bytes and alpha is fixed at 255, so the arrow ignores
        // minimapOpacity.
        buffer.func_227888_a_(matrix, (float) x, (float) y, 0.0F)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, 255)
                .func_181675_d();
    }
}
