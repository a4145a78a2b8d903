// Stand-in for Forge's ClientRegistry: adds a mod key binding to the game's key binding list, as Forge does.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import org.apache.commons.lang3.ArrayUtils;

public class ClientRegistry {
   public static synchronized void registerKeyBinding(KeyBinding key) {
      Minecraft mc = Minecraft.func_71410_x();
      mc.field_71474_y.field_74324_K = ArrayUtils.add(mc.field_71474_y.field_74324_K, key);
   }
}
