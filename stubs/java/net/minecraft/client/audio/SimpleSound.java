// Stand-in for Minecraft's SimpleSound: a one-shot sound.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class SimpleSound implements ISound {
   private final ResourceLocation location;
   private final SoundCategory category;
   private final float volume, pitch;
   private final double x, y, z;

   public SimpleSound(SoundEvent sound, SoundCategory category, float volume, float pitch, double x, double y, double z) {
      this.location = sound.func_187503_a();
      this.category = category;
      this.volume = volume;
      this.pitch = pitch;
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public static SimpleSound func_184371_a(SoundEvent sound, float pitch) {
      return new SimpleSound(sound, SoundCategory.MASTER, 0.25F, pitch, 0.0D, 0.0D, 0.0D);
   }

   /**
    * The game also marks these master sounds as relative to the listener with no attenuation; this
    * stub keeps no such flags, only the zero position.
    */
   public static SimpleSound func_194007_a(SoundEvent sound, float pitch, float volume) {
      return new SimpleSound(sound, SoundCategory.MASTER, volume, pitch, 0.0D, 0.0D, 0.0D);
   }

   public ResourceLocation func_147650_b() {
      return location;
   }

   public SoundCategory func_184365_d() {
      return category;
   }

   public float func_147653_e() {
      return volume;
   }

   public float func_147655_f() {
      return pitch;
   }

   public double func_147649_g() {
      return x;
   }

   public double func_147654_h() {
      return y;
   }

   public double func_147651_i() {
      return z;
   }

   @Override
   public String toString() {
      return location + " " + category.func_187948_a() + " volume " + volume + " pitch " + pitch;
   }
}
