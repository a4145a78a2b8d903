// Stand-in for Minecraft's EffectInstance: an active effect with its duration and amplifier.
package net.minecraft.potion;

public class EffectInstance {
   private final Effect field_188420_b;
   private int field_76460_b;
   private int field_76461_c;

   /**
    * Keeps no ambient, particle or icon flags, unlike the game.
    */
   public EffectInstance(Effect effect, int duration, int amplifier) {
      this.field_188420_b = effect;
      this.field_76460_b = duration;
      this.field_76461_c = amplifier;
   }

   public Effect func_188419_a() {
      return field_188420_b;
   }

   public int func_76459_b() {
      return field_76460_b;
   }

   public int func_76458_c() {
      return field_76461_c;
   }

   public String func_76453_d() {
      return field_188420_b.func_76393_a();
   }
}
