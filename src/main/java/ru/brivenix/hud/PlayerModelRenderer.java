package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

import ru.brivenix.settings.AvatarType;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;
import ru.brivenix.settings.VisibilityMode;

/**
 * Kept as a single instance with a private constructor, so the handler and the render pass both go
 * through INSTANCE.
 */
public final class PlayerModelRenderer {
    public static final PlayerModelRenderer INSTANCE = new PlayerModelRenderer();

    private PlayerModelRenderer() {
    }

    /**
     * Runs at highest priority so the head wrappers are in place and the cancel is set before
     * lower-priority listeners see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerRender(RenderPlayerEvent.Pre event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        PlayerEntity player = event.getPlayer();
        ClientSettings settings = ConfigManager.get();
        // Done on every event, before the cancel check, so heads are scaled even on players that
        // are not replaced; wrapHead skips parts that are already wrapped, so repeated calls are
        // cheap.
        installScaledHeads(event);
        // Uses the same checks as the loop in render, so a player whose normal render is cancelled
        // here is the same player that render draws as a replacement.
        boolean replace = shouldReplace(player, minecraft, settings) && ModelRegistry.isRenderable(settings.playerModelId());
        if (replace) {
            event.setCanceled(true);
        } else if (player == minecraft.field_71439_g && PatEffects.INSTANCE.isPatting()) {
            float scale = PatEffects.INSTANCE.patScale();
            // Scales the event's own matrix stack without a push, so the shrink or growth applies
            // to the normal model drawn for this event.
            event.getMatrixStack().func_227862_a_(scale, scale, scale);
        }
    }

    // Wraps the head parts of the player model and of every layer model found through the renderer's layer list (field_177097_h).
    private void installScaledHeads(RenderPlayerEvent.Pre event) {
        // The renderer's model may not be a BipedModel, in which case only the layer models are
        // looked at.
        if (event.getRenderer().func_217764_d() instanceof BipedModel) {
            wrapHead((BipedModel<?>) event.getRenderer().func_217764_d());
        }
        try {
            // Looked up by walking superclasses, because the renderer's runtime class may be a
            // subclass of the one that declares the layer list.
            Field layersField = findField(event.getRenderer().getClass(), "field_177097_h");
            if (layersField == null) {
                return;
            }
            layersField.setAccessible(true);
            Object value = layersField.get(event.getRenderer());
            // A missing, null or non-list value leaves the layer models unwrapped for this frame.
            if (!(value instanceof List)) {
                return;
            }
            for (Object layer : (List<?>) value) {
                Class<?> type = layer.getClass();
                // getDeclaredFields returns only one class's own fields, so each layer's class
                // chain is walked up to Object to reach model fields declared on a parent.
                while (type != null) {
                    for (Field field : type.getDeclaredFields()) {
                        // The declared type only says the field could hold a biped model; the
                        // instanceof check below also skips fields that are still null.
                        if (BipedModel.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            Object model = field.get(layer);
                            if (model instanceof BipedModel) {
                                wrapHead((BipedModel<?>) model);
                            }
                        }
                    }
                    type = type.getSuperclass();
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Returns the first field with that name found from owner upward, or null when no class in the
     * chain declares it.
     */
    private static Field findField(Class<?> owner, String name) {
        Class<?> type = owner;
        while (type != null) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        return null;
    }

    /**
     * The instanceof checks keep wrapping idempotent, so a part is never wrapped twice; both
     * head-related parts are wrapped independently.
     */
    private static void wrapHead(BipedModel<?> model) {
        if (!(model.field_78116_c instanceof HeadScaler)) {
            model.field_78116_c = new HeadScaler(model.field_78116_c);
        }
        if (!(model.field_178720_f instanceof HeadScaler)) {
            model.field_178720_f = new HeadScaler(model.field_178720_f);
        }
    }

    /**
     * Nothing is drawn until both the world and the local player exist, which also lets
     * renderPatHand use the player without a null check.
     */
    public void render(MatrixStack stack, float partialTicks, Minecraft minecraft, ClientSettings settings) {
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }
        // The model id is checked once here rather than per player; the pat hand below is drawn
        // even when player models are off.
        if (settings.playerModelsEnabled() && ModelRegistry.isRenderable(settings.playerModelId())) {
            for (PlayerEntity player : minecraft.field_71441_e.func_217369_A()) {
                if (shouldReplace(player, minecraft, settings)) {
                    renderPlayerModel(stack, partialTicks, minecraft, settings, player);
                }
            }
        }
        renderPatHand(stack, partialTicks, minecraft, settings);
    }

    /**
     * Returns false for null, dead or invisible players and whenever models are disabled, before
     * any scope rule is applied.
     */
    private boolean shouldReplace(PlayerEntity player, Minecraft minecraft, ClientSettings settings) {
        if (!settings.playerModelsEnabled() || player == null || minecraft.field_71439_g == null
                || !player.func_70089_S() || player.func_82150_aj()) {
            return false;
        }
        boolean self = player == minecraft.field_71439_g;
        // The local player is never replaced while the game setting checked here reports true, and
        // the pat hand is skipped under the same condition.
        if (self && minecraft.field_71474_y.func_243230_g().func_243192_a()) {
            return false;
        }
        // ALL replaces everyone, SELF only the local player; any other scope replaces the local
        // player, friends and teammates.
        VisibilityMode scope = settings.playerModelScope();
        if (scope == VisibilityMode.ALL) {
            return true;
        }
        if (scope == VisibilityMode.SELF) {
            return self;
        }
        // && binds tighter than ||, so the team test runs only when the local player has a team;
        // two players who both have no team do not count as teammates.
        return self
                || settings.isFriend(player.func_195047_I_())
                || minecraft.field_71439_g.func_96124_cp() != null
                && minecraft.field_71439_g.func_96124_cp() == player.func_96124_cp();
    }

    private void renderPlayerModel(MatrixStack stack, float partialTicks, Minecraft minecraft,
                                   ClientSettings settings, PlayerEntity player) {
        // Each coordinate is blended between the previous and current tick positions by
        // partialTicks, so the model moves smoothly between ticks.
        double x = MathHelper.func_219803_d(partialTicks, player.field_70142_S, player.func_226277_ct_());
        double y = MathHelper.func_219803_d(partialTicks, player.field_70137_T, player.func_226278_cu_());
        double z = MathHelper.func_219803_d(partialTicks, player.field_70136_U, player.func_226281_cx_());
        float yaw = MathHelper.func_219805_h(partialTicks, player.field_70760_ar, player.field_70761_aq);
        // The setting is a percentage: 150 gives 1.5, and with a pat scale of 0.5 the local
        // player's model ends at 0.75.
        float scale = settings.playerModelScale() / 100.0f;
        if (player == minecraft.field_71439_g && PatEffects.INSTANCE.isPatting()) {
            scale *= PatEffects.INSTANCE.patScale();
        }
        // Each player's entity id shifts the rainbow phase by id times 41, so several rainbow
        // avatars do not show the same colour at once.
        int color = settings.playerModelRainbow()
                ? rainbow(settings.playerModelRainbowSpeed(), player.func_145782_y() * 41)
                : settings.playerModelColor();
        int accent = settings.playerModelSecondColor();
        int alpha = settings.playerModelOpacity();

        // Pushed here and popped after the buffer is drawn; the name label uses its own push with
        // world coordinates.
        stack.func_227860_a_();
        stack.func_227861_a_(x, y, z);
        if (settings.playerModelBob()) {
            // Bobs up and down by 0.025 with a period of about 942 ms (2π × 150 ms), phase-shifted
            // by entity id so players bob out of step.
            stack.func_227861_a_(0.0, Math.sin(System.currentTimeMillis() / 150.0 + player.func_145782_y() * 0.7) * 0.025, 0.0);
        }
        // Turns the model by 180 minus the interpolated body yaw so it follows the player's body
        // direction.
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f - yaw));
        if (settings.playerModelSpin()) {
            // Adds one degree every 12 ms, a full turn every 4.32 s, offset per player by id times
            // 31 degrees.
            stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_((System.currentTimeMillis() / 12L + player.func_145782_y() * 31L) % 360L));
        }
        stack.func_227862_a_(scale, scale, scale);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        // Depth writes stay on only for near-opaque models (alpha 250 or more), so translucent
        // avatars do not hide geometry drawn after them.
        RenderSystem.depthMask(alpha >= 250);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        // Every three vertices written from here on form one triangle; a single box adds 12
        // triangles, or 36 vertices.
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();

        // Ids starting with "obj:" come from a loaded model file; if loading gives null, nothing
        // is written and the empty buffer is still finished below.
        if (settings.playerModelId().startsWith("obj:")) {
            ObjModel model = ModelRegistry.loadModel(settings.playerModelId());
            if (model != null) {
                model.draw(buffer, matrix, alpha);
            }
        } else {
            emitPreset(buffer, matrix, AvatarType.byId(settings.playerModelId()), color, accent, alpha);
        }

        // Draws the batch; this must happen before the state is put back, because the draw uses
        // the blend, depth and texture state set above.
        Tessellator.func_178181_a().func_78381_a();
        // Sets back the state switched above so later drawing is unaffected.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        stack.func_227865_b_();

        // Labels only other players within 64 blocks; comparing squared distance with 4096 avoids
        // a square root.
        if (settings.playerModelShowNames() && player != minecraft.field_71439_g
                && minecraft.field_71439_g.func_70068_e(player) <= 64.0 * 64.0) {
            // Places the label 2.15 units above the feet, scaled with the model, so a 1.5 scale
            // puts it about 3.2 units up.
            renderName(stack, minecraft, player, x, y + 2.15 * scale, z);
        }
    }

    private void renderName(MatrixStack stack, Minecraft minecraft, PlayerEntity player,
                            double x, double y, double z) {
        // Turns the label to face the camera by applying the camera's yaw and pitch, then scales
        // by 0.025 with a negative y so text reads upright.
        String name = player.func_200200_C_().getString();
        float yaw = minecraft.field_71460_t.func_215316_n().func_216778_f();
        float pitch = minecraft.field_71460_t.func_215316_n().func_216777_e();
        IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
        stack.func_227860_a_();
        stack.func_227861_a_(x, y + 0.18, z);
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f - yaw));
        stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-pitch));
        stack.func_227862_a_(0.025f, -0.025f, 0.025f);
        // The x offset of minus half the text width centres the string on the player.
        minecraft.field_71466_p.func_228079_a_(name, -minecraft.field_71466_p.func_78256_a(name) * 0.5f,
                0.0f, -1, true, stack.func_227866_c_().func_227870_a_(), buffer, false, 0, 15728880);
        // Finishes the shared text batch while this pose is still pushed, then pops it.
        buffer.func_228461_a_();
        stack.func_227865_b_();
    }

    /**
     * Draws a small hand above the local player while a pat is running.
     */
    private void renderPatHand(MatrixStack stack, float partialTicks, Minecraft minecraft, ClientSettings settings) {
        if (!PatEffects.INSTANCE.isPatting() || minecraft.field_71474_y.func_243230_g().func_243192_a()) {
            return;
        }
        PlayerEntity player = minecraft.field_71439_g;
        double x = MathHelper.func_219803_d(partialTicks, player.field_70142_S, player.func_226277_ct_());
        double y = MathHelper.func_219803_d(partialTicks, player.field_70137_T, player.func_226278_cu_());
        double z = MathHelper.func_219803_d(partialTicks, player.field_70136_U, player.func_226281_cx_());
        // Height is 1.95 times the effective scale, never below 0.72: at scale 100 and pat scale
        // 0.5 it is 0.975, while pat scale 0.3 gives 0.585 and is raised to 0.72.
        double height = Math.max(0.72, 1.95 * (settings.playerModelsEnabled()
                ? settings.playerModelScale() / 100.0f * PatEffects.INSTANCE.patScale()
                : PatEffects.INSTANCE.patScale()));
        // |sin(progress × 3π)| rises and falls three times as progress goes from 0 to 1, lifting
        // the hand by up to 0.13.
        double swing = Math.abs(Math.sin(PatEffects.INSTANCE.patProgress() * Math.PI * 3.0));
        stack.func_227860_a_();
        stack.func_227861_a_(x, y + height + 0.18 + swing * 0.13, z);
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f - minecraft.field_71460_t.func_215316_n().func_216778_f()));
        // A fixed 12-degree tilt so the hand leans instead of lying flat.
        stack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(-12.0f));
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();
        buffer.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
        Matrix4f matrix = stack.func_227866_c_().func_227870_a_();
        int skin = 0xF2BE94;
        int accent = 0xC98768;
        // Palm first, then four fingers at x −0.24, −0.08, 0.08 and 0.24 with the first in the
        // accent colour, then the thumb at x −0.37.
        box(buffer, matrix, 0.0, 0.0, 0.0, 0.56, 0.16, 0.42, skin, alpha(245));
        for (int i = 0; i < 4; i++) {
            box(buffer, matrix, -0.24 + i * 0.16, -0.03, -0.26, 0.12, 0.13, 0.34, i == 0 ? accent : skin, alpha(245));
        }
        box(buffer, matrix, -0.37, -0.02, 0.03, 0.22, 0.13, 0.16, accent, alpha(245));
        // Depth writes are not changed here, so the hand uses whatever depth mask is already set.
        Tessellator.func_178181_a().func_78381_a();
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        stack.func_227865_b_();
    }

    // Stands in for a head part and scales it around its pivot when big heads are enabled.
    private static final class HeadScaler extends ModelRenderer {
        /**
         * The wrapped part; all drawing is handed to it after the head scale is applied.
         */
        private final ModelRenderer original;

        private HeadScaler(ModelRenderer original) {
            // The wrapper adds no boxes of its own, so its constructor arguments only satisfy the
            // superclass.
            super(0, 0, 64, 64);
            this.original = original;
            // Starts the wrapper with the original's pose, since the model now reads and writes
            // its pose fields through the wrapper.
            copyFromOriginal();
        }

        private void copyFromOriginal() {
            field_78800_c = original.field_78800_c;
            field_78797_d = original.field_78797_d;
            field_78798_e = original.field_78798_e;
            field_78795_f = original.field_78795_f;
            field_78796_g = original.field_78796_g;
            field_78808_h = original.field_78808_h;
            field_78806_j = original.field_78806_j;
        }

        /**
         * Anything that sets pose values through the model's field now writes to the wrapper, so
         * they are pushed onto the original before each draw or it would render in a stale pose.
         */
        private void copyToOriginal() {
            original.field_78800_c = field_78800_c;
            original.field_78797_d = field_78797_d;
            original.field_78798_e = field_78798_e;
            original.field_78795_f = field_78795_f;
            original.field_78796_g = field_78796_g;
            original.field_78808_h = field_78808_h;
            original.field_78806_j = field_78806_j;
        }

        /**
         * Gives 1.0 while big heads is off; otherwise the stored percentage is divided by 100, so
         * 200 doubles the head.
         */
        private float headScale() {
            SettingsStore expansion = ConfigManager.get().expansion();
            if (!expansion.enabled("big_heads")) {
                return 1.0f;
            }
            return expansion.value("big_heads_scale", 200, 100, 500) / 100.0f;
        }

        /**
         * Moves to the part's pivot, converted to blocks by dividing by 16, scales, and moves
         * back, so the head grows around its pivot instead of the model origin; the caller pops
         * the pushed pose.
         */
        private void applyScale(MatrixStack stack) {
            copyToOriginal();
            float scale = headScale();
            stack.func_227860_a_();
            stack.func_227861_a_(original.field_78800_c / 16.0f, original.field_78797_d / 16.0f, original.field_78798_e / 16.0f);
            stack.func_227862_a_(scale, scale, scale);
            stack.func_227861_a_(-original.field_78800_c / 16.0f, -original.field_78797_d / 16.0f, -original.field_78798_e / 16.0f);
        }

        /**
         * Each draw overload pushes in applyScale and pops right after delegating, so the scale
         * never leaks into parts drawn afterwards.
         */
        @Override
        public void func_228308_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay) {
            applyScale(stack);
            original.func_228308_a_(stack, buffer, light, overlay);
            stack.func_227865_b_();
        }

        @Override
        public void func_228309_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay,
                                   float red, float green, float blue, float alpha) {
            applyScale(stack);
            original.func_228309_a_(stack, buffer, light, overlay, red, green, blue, alpha);
            stack.func_227865_b_();
        }
    }

    /**
     * Derives a darker and a lighter shade of the main colour once, then builds the chosen avatar;
     * any type without its own case gets the default look.
     */
    private static void emitPreset(BufferBuilder buffer, Matrix4f matrix, AvatarType type, int color, int accent, int alpha) {
        // For example, pure red mixed 38% toward the dark tone gives a red channel of round(255 ×
        // 0.62 + 16 × 0.38) = 164.
        int dark = mix(color, 0x101522, 0.38f);
        int light = mix(color, 0xFFFFFF, 0.25f);
        switch (type) {
            case AXOLOTL -> {
                box(buffer, matrix, 0.0, 0.52, 0.0, 0.82, 1.04, 0.66, color, alpha);
                box(buffer, matrix, 0.0, 1.46, -0.02, 0.82, 0.70, 0.70, light, alpha);
                for (int i = 0; i < 3; i++) {
                    double y = 1.44 + i * 0.2;
                    box(buffer, matrix, -0.54, y, 0.0, 0.28, 0.12, 0.16, accent, alpha);
                    box(buffer, matrix, 0.54, y, 0.0, 0.28, 0.12, 0.16, accent, alpha);
                }
                tail(buffer, matrix, accent, alpha, 0.58);
                eyes(buffer, matrix, dark, alpha, 1.69, -0.39);
            }
            case TV_HEAD -> {
                humanoid(buffer, matrix, dark, color, alpha, 0.80);
                box(buffer, matrix, 0.0, 1.42, 0.0, 0.94, 0.78, 0.62, 0x252B3B, alpha);
                // Math.min caps glassy parts such as screens and visors at a fixed opacity while
                // never raising a lower overall opacity.
                box(buffer, matrix, 0.0, 1.55, -0.34, 0.68, 0.46, 0.08, accent, Math.min(alpha, 225));
                box(buffer, matrix, -0.16, 2.17, 0.0, 0.06, 0.34, 0.06, light, alpha);
                box(buffer, matrix, 0.16, 2.17, 0.0, 0.06, 0.34, 0.06, light, alpha);
            }
            case CREWMATE -> {
                box(buffer, matrix, 0.0, 0.52, 0.0, 0.92, 1.34, 0.66, color, alpha);
                box(buffer, matrix, -0.25, 0.0, 0.0, 0.32, 0.62, 0.42, dark, alpha);
                box(buffer, matrix, 0.25, 0.0, 0.0, 0.32, 0.62, 0.42, dark, alpha);
                box(buffer, matrix, 0.0, 1.34, -0.38, 0.70, 0.40, 0.16, 0x75D8FF, Math.min(alpha, 220));
                box(buffer, matrix, 0.0, 0.72, 0.43, 0.58, 0.82, 0.30, accent, alpha);
            }
            case DUCK -> {
                box(buffer, matrix, 0.0, 0.52, 0.0, 0.88, 1.02, 0.72, color, alpha);
                box(buffer, matrix, 0.0, 1.50, -0.04, 0.72, 0.70, 0.70, light, alpha);
                box(buffer, matrix, 0.0, 1.62, -0.45, 0.52, 0.20, 0.30, 0xFF9F32, alpha);
                box(buffer, matrix, -0.20, 0.0, 0.0, 0.20, 0.54, 0.22, 0xFF9F32, alpha);
                box(buffer, matrix, 0.20, 0.0, 0.0, 0.20, 0.54, 0.22, 0xFF9F32, alpha);
                eyes(buffer, matrix, dark, alpha, 1.77, -0.40);
            }
            case KNIGHT -> {
                humanoid(buffer, matrix, dark, color, alpha, 0.88);
                box(buffer, matrix, 0.0, 1.86, 0.0, 0.74, 0.24, 0.72, light, alpha);
                box(buffer, matrix, 0.0, 1.45, -0.37, 0.54, 0.12, 0.08, accent, alpha);
                box(buffer, matrix, -0.57, 1.12, 0.0, 0.28, 0.22, 0.54, light, alpha);
                box(buffer, matrix, 0.57, 1.12, 0.0, 0.28, 0.22, 0.54, light, alpha);
            }
            case DRAGON -> {
                box(buffer, matrix, 0.0, 0.62, 0.0, 0.92, 0.82, 1.26, color, alpha);
                box(buffer, matrix, 0.0, 1.42, -0.42, 0.76, 0.68, 0.74, light, alpha);
                box(buffer, matrix, -0.28, 0.0, -0.24, 0.28, 0.68, 0.32, dark, alpha);
                box(buffer, matrix, 0.28, 0.0, -0.24, 0.28, 0.68, 0.32, dark, alpha);
                wing(buffer, matrix, -1.0, color, accent, alpha);
                wing(buffer, matrix, 1.0, color, accent, alpha);
                tail(buffer, matrix, color, alpha, 0.82);
                horn(buffer, matrix, -0.20, 1.98, accent, alpha);
                horn(buffer, matrix, 0.20, 1.98, accent, alpha);
            }
            case GHOST -> {
                // Every ghost part is capped below full opacity, so it always shows some
                // translucency.
                box(buffer, matrix, 0.0, 0.48, 0.0, 0.88, 1.20, 0.58, color, Math.min(alpha, 205));
                box(buffer, matrix, 0.0, 1.55, 0.0, 0.78, 0.72, 0.66, light, Math.min(alpha, 220));
                box(buffer, matrix, -0.26, 0.10, 0.0, 0.26, 0.42, 0.34, color, Math.min(alpha, 180));
                box(buffer, matrix, 0.26, 0.10, 0.0, 0.26, 0.42, 0.34, color, Math.min(alpha, 180));
                eyes(buffer, matrix, dark, alpha, 1.73, -0.36);
            }
            case CAT -> {
                humanoid(buffer, matrix, color, accent, alpha, 0.78);
                box(buffer, matrix, -0.20, 1.94, 0.0, 0.17, 0.30, 0.18, color, alpha);
                box(buffer, matrix, 0.20, 1.94, 0.0, 0.17, 0.30, 0.18, color, alpha);
                tail(buffer, matrix, color, alpha, 0.42);
            }
            case FOX -> {
                humanoid(buffer, matrix, color, accent, alpha, 0.76);
                box(buffer, matrix, -0.22, 1.92, 0.0, 0.18, 0.36, 0.18, dark, alpha);
                box(buffer, matrix, 0.22, 1.92, 0.0, 0.18, 0.36, 0.18, dark, alpha);
                box(buffer, matrix, 0.0, 1.56, -0.32, 0.28, 0.18, 0.30, accent, alpha);
                tail(buffer, matrix, mix(color, 0xFF7A32, 0.48f), alpha, 0.62);
            }
            case BUNNY -> {
                humanoid(buffer, matrix, color, accent, alpha, 0.72);
                box(buffer, matrix, -0.16, 1.98, 0.0, 0.16, 0.62, 0.18, light, alpha);
                box(buffer, matrix, 0.16, 1.98, 0.0, 0.16, 0.62, 0.18, light, alpha);
                box(buffer, matrix, 0.0, 0.96, 0.36, 0.26, 0.26, 0.26, 0xF3F3F3, alpha);
            }
            case DEMON -> {
                humanoid(buffer, matrix, color, dark, alpha, 0.86);
                horn(buffer, matrix, -0.24, 2.02, dark, alpha);
                horn(buffer, matrix, 0.24, 2.02, dark, alpha);
                wing(buffer, matrix, -1.0, color, dark, alpha);
                wing(buffer, matrix, 1.0, color, dark, alpha);
                tail(buffer, matrix, dark, alpha, 0.52);
            }
            case ANGEL -> {
                humanoid(buffer, matrix, 0xF4F6FF, color, alpha, 0.82);
                wing(buffer, matrix, -1.0, 0xFFFFFF, accent, alpha);
                wing(buffer, matrix, 1.0, 0xFFFFFF, accent, alpha);
                // The ring is a flat band 2.28 above the feet with outer radius 0.34 and inner
                // radius 0.285.
                ring(buffer, matrix, 0.0, 2.28, 0.0, 0.34, 0.055, 0xFFE36A, alpha);
            }
            case SLIME -> {
                box(buffer, matrix, 0.0, 0.0, 0.0, 1.35, 1.35, 1.35, color, Math.min(alpha, 190));
                box(buffer, matrix, 0.0, 0.32, -0.45, 0.82, 0.64, 0.12, accent, Math.min(alpha, 225));
                box(buffer, matrix, -0.26, 0.72, -0.53, 0.13, 0.18, 0.08, dark, alpha);
                box(buffer, matrix, 0.26, 0.72, -0.53, 0.13, 0.18, 0.08, dark, alpha);
            }
            case ASTRONAUT -> {
                humanoid(buffer, matrix, color, 0xE8EEF8, alpha, 0.92);
                box(buffer, matrix, 0.0, 1.38, -0.34, 0.66, 0.38, 0.10, 0x75D8FF, Math.min(alpha, 210));
                box(buffer, matrix, 0.0, 0.92, 0.40, 0.58, 0.78, 0.28, dark, alpha);
            }
            default -> {
                humanoid(buffer, matrix, color, accent, alpha, 0.84);
                box(buffer, matrix, 0.0, 1.94, 0.0, 0.07, 0.34, 0.07, accent, alpha);
                box(buffer, matrix, 0.0, 2.27, 0.0, 0.17, 0.17, 0.17, light, alpha);
                box(buffer, matrix, 0.0, 1.54, -0.36, 0.50, 0.16, 0.10, accent, alpha);
                eyes(buffer, matrix, 0xA9F6FF, alpha, 1.79, -0.38);
            }
        }
    }

    /**
     * Builds body, head, two legs and two arms; only the body width varies, and the arms sit at
     * ±0.64 times it, so a width of 0.84 puts them at x ±0.5376.
     */
    private static void humanoid(BufferBuilder buffer, Matrix4f matrix, int body, int accent, int alpha, double width) {
        int dark = mix(body, 0x101522, 0.34f);
        // Legs use a darker shade of the body colour, while head and arms share the accent colour.
        box(buffer, matrix, 0.0, 0.64, 0.0, width, 0.84, 0.46, body, alpha);
        box(buffer, matrix, 0.0, 1.45, 0.0, 0.68, 0.62, 0.62, accent, alpha);
        box(buffer, matrix, -0.24, 0.0, 0.0, 0.26, 0.72, 0.34, dark, alpha);
        box(buffer, matrix, 0.24, 0.0, 0.0, 0.26, 0.72, 0.34, dark, alpha);
        box(buffer, matrix, -width * 0.64, 0.70, 0.0, 0.24, 0.80, 0.32, accent, alpha);
        box(buffer, matrix, width * 0.64, 0.70, 0.0, 0.24, 0.80, 0.32, accent, alpha);
    }

    /**
     * Places two small boxes at x ±0.18 at the given height and depth.
     */
    private static void eyes(BufferBuilder buffer, Matrix4f matrix, int color, int alpha, double y, double z) {
        box(buffer, matrix, -0.18, y, z, 0.12, 0.13, 0.07, color, alpha);
        box(buffer, matrix, 0.18, y, z, 0.12, 0.13, 0.07, color, alpha);
    }

    /**
     * Two triangles, one on each side, share a tip 0.48 above the base, so the horn has a front
     * and a back face.
     */
    private static void horn(BufferBuilder buffer, Matrix4f matrix, double x, double y, int color, int alpha) {
        triangle(buffer, matrix, x - 0.12, y, -0.18, x + 0.12, y, -0.18, x, y + 0.48, -0.04, color, alpha);
        triangle(buffer, matrix, x + 0.12, y, 0.10, x - 0.12, y, 0.10, x, y + 0.48, -0.04, color, alpha);
    }

    /**
     * side is −1 or 1 and mirrors every x, so one call draws the left wing and the other the
     * right; the four triangles are capped at opacities from 200 to 220.
     */
    private static void wing(BufferBuilder buffer, Matrix4f matrix, double side, int color, int accent, int alpha) {
        triangle(buffer, matrix, side * 0.34, 1.34, 0.24, side * 1.26, 1.92, 0.32, side * 0.84, 1.62, 0.32, color, Math.min(alpha, 220));
        triangle(buffer, matrix, side * 0.34, 1.34, 0.24, side * 0.84, 1.62, 0.32, side * 0.42, 1.20, 0.26, color, Math.min(alpha, 200));
        triangle(buffer, matrix, side * 0.42, 1.20, 0.26, side * 0.84, 1.62, 0.32, side * 1.10, 1.54, 0.34, accent, Math.min(alpha, 210));
        triangle(buffer, matrix, side * 0.42, 1.20, 0.26, side * 1.10, 1.54, 0.34, side * 0.68, 0.40, 0.34, accent, Math.min(alpha, 200));
    }

    /**
     * The first box reaches backward by length; the second, taller box sits 0.44 × length farther
     * back, so a length of 0.58 places it at z 0.6752.
     */
    private static void tail(BufferBuilder buffer, Matrix4f matrix, int color, int alpha, double length) {
        box(buffer, matrix, 0.0, 0.72, 0.42, 0.24, 0.24, length, color, alpha);
        box(buffer, matrix, 0.0, 0.46, 0.42 + length * 0.44, 0.20, 0.42, 0.24, color, alpha);
    }

    /**
     * Splits the band into 28 segments, each quad made of two triangles in the plane y = cy; the
     * inner radius is kept at least 0.01 so a width larger than the radius cannot invert it.
     */
    private static void ring(BufferBuilder buffer, Matrix4f matrix, double cx, double cy, double cz,
                             double radius, double width, int color, int alpha) {
        int segments = 28;
        double inner = Math.max(0.01, radius - width);
        for (int i = 0; i < segments; i++) {
            double a1 = Math.PI * 2.0 * i / segments;
            double a2 = Math.PI * 2.0 * (i + 1) / segments;
            triangle(buffer, matrix,
                    cx + Math.cos(a1) * radius, cy, cz + Math.sin(a1) * radius,
                    cx + Math.cos(a2) * radius, cy, cz + Math.sin(a2) * radius,
                    cx + Math.cos(a2) * inner, cy, cz + Math.sin(a2) * inner,
                    color, alpha);
            triangle(buffer, matrix,
                    cx + Math.cos(a1) * radius, cy, cz + Math.sin(a1) * radius,
                    cx + Math.cos(a2) * inner, cy, cz + Math.sin(a2) * inner,
                    cx + Math.cos(a1) * inner, cy, cz + Math.sin(a1) * inner,
                    color, alpha);
        }
    }

    /**
     * x and z are the box centre while y is its bottom; the top face is lightened, the bottom
     * darkened and the x-facing sides shaded, so flat colour still reads as 3D.
     */
    private static void box(BufferBuilder buffer, Matrix4f matrix, double cx, double y, double cz,
                            double width, double height, double depth, int color, int alpha) {
        double minX = cx - width * 0.5;
        double maxX = cx + width * 0.5;
        double minY = y;
        double maxY = y + height;
        double minZ = cz - depth * 0.5;
        double maxZ = cz + depth * 0.5;
        int top = mix(color, 0xFFFFFF, 0.18f);
        int side = mix(color, 0x101522, 0.22f);
        int bottom = mix(color, 0x000000, 0.38f);
        // Face culling is off wherever boxes are drawn here, so the winding order of these faces
        // does not hide any of them.
        face(buffer, matrix, minX, maxY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, minX, maxY, maxZ, top, alpha);
        face(buffer, matrix, minX, minY, maxZ, maxX, minY, maxZ, maxX, minY, minZ, minX, minY, minZ, bottom, alpha);
        face(buffer, matrix, minX, minY, minZ, maxX, minY, minZ, maxX, maxY, minZ, minX, maxY, minZ, color, alpha);
        face(buffer, matrix, maxX, minY, maxZ, minX, minY, maxZ, minX, maxY, maxZ, maxX, maxY, maxZ, color, alpha);
        face(buffer, matrix, minX, minY, maxZ, minX, minY, minZ, minX, maxY, minZ, minX, maxY, maxZ, side, alpha);
        face(buffer, matrix, maxX, minY, minZ, maxX, minY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, side, alpha);
    }

    /**
     * Splits the quad along the diagonal from corner 0 to corner 2, so the corners must be given
     * in order around the edge.
     */
    private static void face(BufferBuilder buffer, Matrix4f matrix, double x0, double y0, double z0,
                             double x1, double y1, double z1, double x2, double y2, double z2,
                             double x3, double y3, double z3, int color, int alpha) {
        triangle(buffer, matrix, x0, y0, z0, x1, y1, z1, x2, y2, z2, color, alpha);
        triangle(buffer, matrix, x0, y0, z0, x2, y2, z2, x3, y3, z3, color, alpha);
    }

    private static void triangle(BufferBuilder buffer, Matrix4f matrix, double x0, double y0, double z0,
                                 double x1, double y1, double z1, double x2, double y2, double z2,
                                 int color, int alpha) {
        vertex(buffer, matrix, x0, y0, z0, color, alpha);
        vertex(buffer, matrix, x1, y1, z1, color, alpha);
        vertex(buffer, matrix, x2, y2, z2, color, alpha);
    }

    /**
     * Writes position then colour, the order the buffer's format was begun with; the int's top
     * byte is ignored and alpha is passed on its own.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, double x, double y, double z, int color, int alpha) {
        buffer.func_227888_a_(matrix, (float) x, (float) y, (float) z)
                .func_225586_a_((color >> 16) & 255, (color >> 8) & 255, color & 255, alpha)
                .func_181675_d();
    }

    /**
     * Blends each channel linearly with amount clamped to 0 to 1: mixing 0x000000 with 0xFFFFFF at
     * 0.25 gives 64 in each channel, or 0x404040.
     */
    private static int mix(int a, int b, float amount) {
        float t = Math.max(0.0f, Math.min(1.0f, amount));
        int red = Math.round(((a >> 16) & 255) * (1.0f - t) + ((b >> 16) & 255) * t);
        int green = Math.round(((a >> 8) & 255) * (1.0f - t) + ((b >> 8) & 255) * t);
        int blue = Math.round((a & 255) * (1.0f - t) + (b & 255) * t);
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Speed is clamped to 1 to 10, giving a cycle of 6200 − 500 × speed ms: 5700 ms at speed 1,
     * 1200 ms at speed 10.
     */
    private static int rainbow(int speed, int seed) {
        long duration = Math.max(700L, 6200L - Math.max(1, Math.min(speed, 10)) * 500L);
        // Subtracting seed / 960 can make hue negative; removing its floor wraps it back into 0 to
        // 1, and the mask below drops the alpha byte that HSBtoRGB sets.
        float hue = (System.currentTimeMillis() % duration) / (float) duration - seed / 960.0f;
        return Color.HSBtoRGB(hue - (float) Math.floor(hue), 0.92f, 1.0f) & 0xFFFFFF;
    }

    /**
     * Clamps any value into the 0 to 255 range used for vertex alpha.
     */
    private static int alpha(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
