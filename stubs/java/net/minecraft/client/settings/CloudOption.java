// Stand-in for Minecraft's CloudOption: the clouds setting.
package net.minecraft.client.settings;

public enum CloudOption {
   OFF, FAST, FANCY;

   public int func_216804_a() {
      return ordinal();
   }
}
