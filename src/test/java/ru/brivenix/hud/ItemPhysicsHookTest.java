/*
 * Draws a spawned diamond item through the game's own item-entity renderer into a Pose, a
 * MatrixStack that records where the item's up and side axes point. It compares those axes with
 * the physics option off and on, and with the item in the air and on the ground. Options are
 * toggled by opening the visuals section with GoldenSpawnerTrackerTest.find, clicking the row and
 * closing the menu. Auto sprint is read from the player's sprint flag while W is held and after it
 * is released.
 */
package ru.brivenix.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.brivenix.hud.HostPlayer.run;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.util.math.vector.Vector4f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.host.Host;

// ItemPhysicsHook ("Движение и физика" in the menu's visuals): with "Item Physics" on, the
// game's dropped-item renderer lays the item flat and rolls it while it flies, still once it lands;
// off, the game's own upright spin. "Auto Sprint": holding W sprints, letting go stops.
// The host draws no item entities, so the item is drawn through the game's renderer for items, and
// the pose it is drawn in is read where the renderer closes it.
class ItemPhysicsHookTest {
    @AfterEach
    void defaults() {
        run("key W up");
        HostPlayer.home();
    }

    /** A frame's stack that keeps where the item's up and side axes point when the item is drawn. */
    private static final class Pose extends MatrixStack {
        /**
         * Both stay null until the first close. With w = 0 they are directions, so the matrix's
         * translation does not move them.
         */
        Vector4f up;
        Vector4f side;

        @Override
        public void func_227865_b_() {
            // Only the first close is recorded. Nested poses close innermost first, so that first
            // close is the pose the item was drawn in, and later closes of outer poses would
            // overwrite it.
            if (up == null) {
                up = new Vector4f(0.0F, 1.0F, 0.0F, 0.0F);
                up.func_229372_a_(func_227866_c_().func_227870_a_());
                side = new Vector4f(1.0F, 0.0F, 0.0F, 0.0F);
                side.func_229372_a_(func_227866_c_().func_227870_a_());
            }
            // The stack is still closed, so the renderer's opens and closes stay paired.
            super.func_227865_b_();
        }
    }

    @SuppressWarnings("unchecked")
    private static Pose pose(ItemEntity item, float partialTicks) {
        Minecraft mc = Host.shared().minecraft();
        EntityRenderer<ItemEntity> renderer = (EntityRenderer<ItemEntity>) mc.func_175598_ae().field_78729_o.get(EntityType.field_200765_E);
        Pose pose = new Pose();
        IRenderTypeBuffer.Impl buffers = mc.func_228019_au_().func_228487_b_();
        // Only the recorded pose is read; what the buffers receive is never inspected.
        renderer.func_225623_a_(item, 0.0F, partialTicks, pose, buffers, 0xF000F0);
        return pose;
    }

    private static String physics(String row) {
        GoldenSpawnerTrackerTest.find("Движение и физика");
        HostPlayer.click(row);
        String label = HostPlayer.label(row);
        // The label is read after the click has toggled the row and before the two escapes close
        // the section and the menu, so a second call turns the option back off.
        run("key ESCAPE", "key ESCAPE", "tick");
        return label;
    }

    @Test
    void itemsLieFlatAndRoll() {
        HostPlayer.inWorld();
        // The item gets entity id 9, which is the id used to fetch it below.
        run("spawn item 9 0.5 64 3 diamond", "tick 3");
        ItemEntity item = (ItemEntity) Host.shared().minecraft().field_71441_e.func_73045_a(9);
        assertEquals(1.0F, pose(item, 0.0F).up.func_195913_b(), 1.0E-4F, "off: upright");

        assertEquals("Item Physics: ВКЛ", physics("Item Physics"));
        // false is the case the assertions below call flying, and true, set further down, is the
        // one they call on the ground.
        item.func_230245_c_(false);
        Pose now = pose(item, 0.0F);
        // y = 0 puts the item's up axis in the horizontal plane.
        assertEquals(0.0F, now.up.func_195913_b(), 1.0E-4F, "flat");
        // The side axis must differ between partial ticks 0 and 0.5 while the item flies, and must
        // match within 1.0E-6 once it is on the ground.
        assertNotEquals(now.side.func_195910_a(), pose(item, 0.5F).side.func_195910_a(), "rolls in the air");
        item.func_230245_c_(true);
        assertEquals(pose(item, 0.0F).side.func_195910_a(), pose(item, 0.5F).side.func_195910_a(), 1.0E-6F, "still on the ground");

        physics("Item Physics");
        assertEquals(1.0F, pose(item, 0.0F).up.func_195913_b(), 1.0E-4F, "off again");
    }

    @Test
    void autoSprint() {
        HostPlayer.inWorld();
        run("key W down", "tick");
        assertFalse(Host.shared().minecraft().field_71439_g.func_70051_ag(), "off");
        // W is released before the menu opens, so the next check starts from a fresh press.
        run("key W up");
        assertEquals("Auto Sprint: ВКЛ", physics("Auto Sprint"));
        run("key W down", "tick");
        assertTrue(Host.shared().minecraft().field_71439_g.func_70051_ag(), "holding W sprints");
        run("key W up", "tick");
        assertFalse(Host.shared().minecraft().field_71439_g.func_70051_ag(), "letting go stops");
    }
}
