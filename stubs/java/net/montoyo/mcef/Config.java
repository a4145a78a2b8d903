// Stand-in for MCEF's client config: config/mcef-client.toml with the browser's share of the frame rate.
package net.montoyo.mcef;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class Config {
   public static final ForgeConfigSpec CLIENT_CONFIG;
   public static ForgeConfigSpec.IntValue FPS_TAKE_ON;

   static {
      ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
      FPS_TAKE_ON = builder.defineInRange("fpsTakeOn", 100, 0, 100);
      CLIENT_CONFIG = builder.build();
      CLIENT_CONFIG.load(FMLPaths.CONFIGDIR.get().resolve("mcef-client.toml"));
   }
}
