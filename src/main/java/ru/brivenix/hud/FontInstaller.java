/*
 * Swaps the game's default and uniform fonts for a custom font id once that font has been loaded,
 * working entirely by reflection. A client-tick handler tries at most once a second. It locates
 * the font manager inside the game instance by field type and checks that one of the manager's map
 * fields already holds the custom id. It then finds a void setter taking a Map and passes it the
 * fixed rename table. The manager and setter are cached between attempts and dropped after any
 * reflective or runtime failure, so the next attempt searches again.
 */
package ru.brivenix.hud;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FontInstaller {

    public static final FontInstaller INSTANCE = new FontInstaller();

    private static final ResourceLocation HOLY_FONT =
            new ResourceLocation("holyhelper", "sfpro");
    /**
     * Maps both built-in font ids to the custom one; unmodifiable, and it iterates in insertion
     * order.
     */
    private static final Map<ResourceLocation, ResourceLocation> RENAMES;

    static {
        Map<ResourceLocation, ResourceLocation> entries = new LinkedHashMap<>();
        entries.put(new ResourceLocation("minecraft", "default"), HOLY_FONT);
        entries.put(new ResourceLocation("minecraft", "uniform"), HOLY_FONT);
        RENAMES = Collections.unmodifiableMap(entries);
    }

    private Object fontManager;
    private Method setRenames;
    private long nextAttempt;
    private boolean announced;

    private FontInstaller() {
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now < this.nextAttempt) {
            return;
        }

        // The next attempt is scheduled before trying, so a failing attempt also waits a full
        // second. A successful attempt is repeated every second as well, re-applying the renames.
        this.nextAttempt = now + 1000L;

        try {
            Object manager = findFontManager(Minecraft.func_71410_x());
            if (manager == null || !fontLoaded(manager, HOLY_FONT)) {
                return;
            }

            // The cached setter is reused only when the very same manager instance is found again;
            // for any other manager the methods are searched anew.
            Method method = manager == this.fontManager ? this.setRenames : findRenameSetter(manager);
            if (method == null) {
                return;
            }

            method.invoke(manager, RENAMES);
            this.fontManager = manager;
            this.setRenames = method;

            // Success is announced only once, and after that failures are no longer logged either.
            if (!this.announced) {
                this.announced = true;
                System.out.println("[HolyHelper] SF Pro Semibold installed globally");
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            if (!this.announced) {
                System.err.println("[HolyHelper] Waiting for global SF Pro font: " + e.getClass().getSimpleName());
            }
            this.fontManager = null;
            this.setRenames = null;
        }
    }

    // Finds the font manager by the type name of the field rather than by field name
    private static Object findFontManager(Minecraft mc) throws IllegalAccessException {
        if (mc == null) {
            return null;
        }

        for (Field field : mc.getClass().getDeclaredFields()) {
            // Only fields declared on the game class itself are scanned. The first field whose
            // type name matches is returned, and its value may be null.
            if (field.getType().getName().endsWith(".FontResourceManager")) {
                field.setAccessible(true);
                return field.get(mc);
            }
        }

        return null;
    }

    // Takes the first void method with a single Map parameter as the font rename setter
    private static Method findRenameSetter(Object manager) {
        for (Method method : manager.getClass().getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (method.getReturnType() == void.class
                    && parameters.length == 1
                    && Map.class.isAssignableFrom(parameters[0])) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    private static boolean fontLoaded(Object manager, ResourceLocation id) throws IllegalAccessException {
        for (Field field : manager.getClass().getDeclaredFields()) {
            // Any map field holding the id as a key counts as loaded; only fields declared by the
            // manager's own class are checked, not inherited ones.
            if (Map.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof Map && ((Map<?, ?>) value).containsKey(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
