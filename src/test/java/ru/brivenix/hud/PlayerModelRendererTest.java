/*
 * Swaps the head and headwear parts of every player renderer's model for recording parts, and adds
 * an armour-like layer with its own recording head; then it spawns a player and switches the
 * feature on through the menu. Each recording part stores how far a unit x step reaches when
 * drawn, so a reach of 1 means unscaled and 2 means 200%. The renderers' own parts are saved two
 * per renderer and put back in the finally block, because the skin map belongs to the shared host
 * that later tests use.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.brivenix.hud.HostPlayer.run;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.vector.Vector4f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.brivenix.settings.ConfigManager;
import stubs.host.Host;

// PlayerModelRenderer's big heads ("Большие головы" on the physics page, "Движение и
// физика" in the menu's visuals): drawing a player scales its head and headwear, and those of its
// armour layer's model, by the scale slider about the head's pivot; off, the head keeps its size.
class PlayerModelRendererTest {
    @AfterEach
    void defaults() {
        HostPlayer.home();
    }

    /** A model part that keeps how far a unit step along x reaches when it is drawn. */
    private static final class Part extends ModelRenderer {
        /**
         * Set to 0 before each measured draw, so a value left from an earlier draw cannot pass a
         * check.
         */
        float reach;

        Part() {
            super(64, 64, 0, 0);
        }

        @Override
        public void func_228308_a_(MatrixStack stack, IVertexBuilder buffer, int light, int overlay) {
            // The step is a direction (w = 0), so moving the part about its pivot does not change
            // the reach; only scaling does.
            Vector4f v = new Vector4f(1.0F, 0.0F, 0.0F, 0.0F);
            v.func_229372_a_(stack.func_227866_c_().func_227870_a_());
            reach = v.func_195910_a();
        }
    }

    /** An armour-like layer with its own biped model. */
    private static final class Armour extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
        /**
         * A model separate from the renderer's own, so the test can see the feature reach the
         * layer's head as well.
         */
        final BipedModel<AbstractClientPlayerEntity> model = new BipedModel<>(1.0F);

        Armour(PlayerRenderer renderer) {
            super(renderer);
        }
    }

    /**
     * Draws part with a fresh stack and returns what inner recorded. part may be a wrapper around
     * inner, which is how a wrapper's scaling is measured. The null buffer is never used by Part.
     */
    private static float reach(ModelRenderer part, Part inner) {
        inner.reach = 0.0F;
        part.func_228308_a_(new MatrixStack(), null, 0, 0);
        return inner.reach;
    }

    @Test
    void bigHeads() {
        HostPlayer.inWorld();
        Collection<PlayerRenderer> renderers = Host.shared().minecraft().func_175598_ae().getSkinMap().values();
        Part head = new Part();
        Part hat = new Part();
        Part armourHead = new Part();
        List<ModelRenderer> before = new ArrayList<>();
        List<Armour> armours = new ArrayList<>();
        // Every skin renderer gets the same three recording parts, so whichever renderer draws the
        // spawned player, the measurements land in these objects.
        for (PlayerRenderer renderer : renderers) {
            before.add(renderer.func_217764_d().field_78116_c);
            before.add(renderer.func_217764_d().field_178720_f);
            renderer.func_217764_d().field_78116_c = head;
            renderer.func_217764_d().field_178720_f = hat;
            Armour armour = new Armour(renderer);
            armour.model.field_78116_c = armourHead;
            renderer.func_177094_a(armour);
            armours.add(armour);
        }
        try {
            run("spawn player 5 0.5 64 3", "tick");
            BipedModel<?> model = null;
            for (PlayerRenderer renderer : renderers) {
                // With the feature off, each renderer's head still draws at a reach of 1.0.
                assertEquals(1.0F, reach(renderer.func_217764_d().field_78116_c, head), 1.0E-4F, "off");
            }

            GoldenSpawnerTrackerTest.find("Движение и физика");
            HostPlayer.click("Большие головы");
            // The two ESCAPE presses close the menu pages, and the tick draws a frame with the
            // feature on.
            run("key ESCAPE", "key ESCAPE", "tick");
            // The player is drawn by one of the two renderers (default or slim skin); its parts are wrapped.
            int drawn = 0;
            for (Armour armour : armours) {
                PlayerModel<?> player = armour.func_215332_c();
                // A renderer that drew the player holds something other than the recording part in
                // its head field; that is how the drawing renderer is told apart.
                if (player.field_78116_c != head) {
                    drawn++;
                    model = player;
                    assertEquals(2.0F, reach(player.field_78116_c, head), 1.0E-4F, "the default 200%");
                    assertEquals(2.0F, reach(player.field_178720_f, hat), 1.0E-4F, "the headwear");
                    assertEquals(2.0F, reach(armour.model.field_78116_c, armourHead), 1.0E-4F, "the armour layer's head");
                }
            }
            // Exactly one renderer drew the single spawned player.
            assertEquals(1, drawn);
            // 350 within the range 100..500 gives a reach of 3.5. No tick runs in between, so the
            // slider is read when the part is drawn.
            ConfigManager.get().expansion().setValue("big_heads_scale", 350, 100, 500);
            assertEquals(3.5F, reach(model.field_78116_c, head), 1.0E-4F, "the scale slider");
            // After one tick with the switch off, the same head field draws at a reach of 1.0
            // again.
            ConfigManager.get().expansion().setEnabled("big_heads", false);
            run("tick");
            assertEquals(1.0F, reach(model.field_78116_c, head), 1.0E-4F, "off again");
        } finally {
            // Restores the saved parts in the order they were saved: head first, then headwear,
            // for each renderer in the same iteration order.
            int i = 0;
            for (PlayerRenderer renderer : renderers) {
                renderer.func_217764_d().field_78116_c = before.get(i++);
                renderer.func_217764_d().field_178720_f = before.get(i++);
            }
        }
    }
}
