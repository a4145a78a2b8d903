// Stand-in for Minecraft's Effect: a potion effect kind, known by its translation key.
package net.minecraft.potion;

public class Effect {
   private final String field_76416_I;

   // name: the registry path, e.g. "speed" (key "effect.minecraft.speed").
   public Effect(String name) {
      this.field_76416_I = "effect.minecraft." + name;
   }

   public String func_76393_a() {
      return field_76416_I;
   }
}
