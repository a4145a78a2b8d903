/*
 * Draws countdowns for lit TNT in the loaded world on the game overlay while the tnt_timer
 * expansion is enabled. After each full overlay render it gets the world's entities through a
 * method found by reflection and reads each TNT fuse through another. It sorts the fuses and
 * prints up to five lines at the top left. Both Method handles are cached in static fields and
 * cleared when a call throws, so the next frame looks them up again.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.item.TNTEntity;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import ru.brivenix.settings.ConfigManager;

public final class TntTimerHud {

    public static final TntTimerHud INSTANCE = new TntTimerHud();
    private static final int MAX_VISIBLE = 5;
    private static Method entitiesMethod;
    private static Method fuseMethod;

    private TntTimerHud() {}

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event) {
        // Only the ALL element event is handled, so the text is drawn once per frame.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL
                || !ConfigManager.get().expansion().enabled("tnt_timer")) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71466_p == null) {
            return;
        }
        MatrixStack stack = event.getMatrixStack();
        List<FuseEntry> entries = collect(minecraft);
        // Shortest fuse first, so the most imminent explosions stay visible when more than five
        // exist.
        entries.sort(Comparator.comparingInt(entry -> entry.fuse));
        int count = Math.min(MAX_VISIBLE, entries.size());
        for (int index = 0; index < count; index++) {
            FuseEntry entry = entries.get(index);
            // Ticks divided by 20 give seconds; a 37-tick fuse prints 1.9.
            String text = String.format(Locale.ROOT, "Взрыв ТНТ через: %.1f секунд",
                    entry.fuse / 20.0D).replace(',', '.');
            // Red below 20 ticks, orange below 40, white otherwise; a 30-tick fuse is orange.
            int color = entry.fuse < 20 ? 0xFFFF3B30 : entry.fuse < 40 ? 0xFFFF9500 : 0xFFFFFFFF;
            // Lines stack 14 pixels apart, starting at (10, 10).
            minecraft.field_71466_p.func_238405_a_(stack, text, 10.0F, 10.0F + index * 14.0F, color);
        }
    }

    private static List<FuseEntry> collect(Minecraft minecraft) {
        List<FuseEntry> result = new ArrayList<>();
        if (minecraft == null || minecraft.field_71441_e == null) return result;
        Iterable<?> entities = entities(minecraft.field_71441_e);
        if (entities == null) return result;
        for (Object object : entities) {
            if (!(object instanceof TNTEntity)) continue;
            int fuse = fuse((TNTEntity) object);
            // A negative fuse marks a failed read, and that entity is skipped.
            if (fuse >= 0) result.add(new FuseEntry(fuse));
        }
        return result;
    }

    private static Iterable<?> entities(Object world) {
        try {
            // Looks up by the world object's runtime class, trying both method names.
            if (entitiesMethod == null) entitiesMethod = declaredMethod(world.getClass(), "func_217416_b", "entitiesForRendering");
            Object value = entitiesMethod == null ? null : entitiesMethod.invoke(world);
            // A non-iterable result becomes null, which collect treats as no entities.
            return value instanceof Iterable ? (Iterable<?>) value : null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            entitiesMethod = null;
            return null;
        }
    }

    private static int fuse(TNTEntity entity) {
        try {
            if (fuseMethod == null) fuseMethod = declaredMethod(entity.getClass(), "func_184536_l", "getFuse");
            Object value = fuseMethod == null ? null : fuseMethod.invoke(entity);
            // A non-numeric result becomes -1.
            return value instanceof Number ? ((Number) value).intValue() : -1;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            fuseMethod = null;
            return -1;
        }
    }

    private static Method declaredMethod(Class<?> type, String... names) {
        // Walks from the given class up through its superclasses, trying each name at each level.
        // Returns the first no-argument method found, or null if there is none.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (String name : names) {
                try {
                    Method method = current.getDeclaredMethod(name);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException | RuntimeException ignored) {
                    // try the next candidate name
                }
            }
        }
        return null;
    }

    private static final class FuseEntry {
        private final int fuse;

        private FuseEntry(int fuse) {
            this.fuse = fuse;
        }
    }
}
