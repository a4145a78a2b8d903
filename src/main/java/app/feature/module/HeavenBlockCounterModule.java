/*
 * Draws a one-line text counter just right of the hotbar, once per frame, while enabled. onRender
 * counts Items.field_151062_by in field_71071_by on the ALL post event and prints the total.
 */
package app.feature.module;

import app.feature.FeatureManager;
import app.feature.Module;

import net.minecraft.item.Items;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * "Счётчик пузырьков XP": shows beside the hotbar how many bottles o' enchanting the player
 * carries.
 */
public class HeavenBlockCounterModule extends Module {

    public HeavenBlockCounterModule() {
        super("XpCounter", 0, "Счётчик пузырьков опыта", Category.Interface, "o");
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post event) {
        // Post fires for each overlay element; ALL draws the counter once per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || FeatureManager.mc.field_71439_g == null || FeatureManager.mc.field_71474_y.field_74319_N) return;
        // The count is read fresh every frame, so no state is kept between frames.
        int bottles = FeatureManager.mc.field_71439_g.field_71071_by.func_213901_a(Items.field_151062_by);
        // Just right of the 182-pixel hotbar, level with its items.
        int x = FeatureManager.mc.func_228018_at_().func_198107_o() / 2 + 96;
        int y = FeatureManager.mc.func_228018_at_().func_198087_p() - 15;
        // The colour is plain RGB with no alpha byte. It is grey when bottles is 0 and white
        // otherwise.
        FeatureManager.mc.field_71466_p.func_238405_a_(event.getMatrixStack(), "Пузырьки XP: " + bottles, x, y, bottles > 0 ? 0xFFFFFF : 0xAAAAAA);
    }
}
