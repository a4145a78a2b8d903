// Stand-in for Minecraft's ISound: a sound to play, with its id, category, volume, pitch and position.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
   ResourceLocation func_147650_b();

   SoundCategory func_184365_d();

   float func_147653_e();

   float func_147655_f();

   double func_147649_g();

   double func_147654_h();

   double func_147651_i();
}
