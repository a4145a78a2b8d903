/*
 * Holds one shared static list of modules plus the client instance; add appends to that list and
 * getfeatures hands back the same list object.
 */
package app.feature;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;

public final class FeatureManager {

    public static final ArrayList<Module> features = new ArrayList<>();

    public static final Minecraft mc = Minecraft.func_71410_x();

    private FeatureManager() {
    }

    public static void add(Module m) {
        features.add(m);
    }

    public static ArrayList<Module> getfeatures() {
        return features;
    }

    public static void keyPressed(int keyCode, int scanCode) {

    }
}
