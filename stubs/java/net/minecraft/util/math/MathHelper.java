// Stand-in for Minecraft's MathHelper: the plain math helpers the mod calls.
package net.minecraft.util.math;

public class MathHelper {
   /**
    * Uses exact Math.sin, unlike Minecraft, which reads sine from a precomputed lookup table, so
    * values can differ slightly; func_76134_b is likewise exact for cosine.
    */
   public static float func_76126_a(float value) {
      return (float) Math.sin(value);
   }

   public static float func_76134_b(float value) {
      return (float) Math.cos(value);
   }

   public static float func_76129_c(float value) {
      return (float) Math.sqrt(value);
   }

   public static int func_76128_c(double value) {
      return (int) Math.floor(value);
   }

   public static int func_76125_a(int value, int min, int max) {
      return value < min ? min : Math.min(value, max);
   }

   public static float func_76131_a(float value, float min, float max) {
      return value < min ? min : Math.min(value, max);
   }

   public static double func_151237_a(double value, double min, double max) {
      return value < min ? min : Math.min(value, max);
   }

   public static float func_76142_g(float degrees) {
      float f = degrees % 360.0F;
      if (f >= 180.0F) f -= 360.0F;
      if (f < -180.0F) f += 360.0F;
      return f;
   }

   public static double func_76138_g(double degrees) {
      double d = degrees % 360.0D;
      if (d >= 180.0D) d -= 360.0D;
      if (d < -180.0D) d += 360.0D;
      return d;
   }

   public static float func_219799_g(float delta, float start, float end) {
      return start + delta * (end - start);
   }

   public static double func_219803_d(double delta, double start, double end) {
      return start + delta * (end - start);
   }

   public static float func_219805_h(float delta, float start, float end) {
      return start + delta * func_76142_g(end - start);
   }
}
