// Stand-in for Minecraft's PointOfView: first person, third person back, third person front.
package net.minecraft.client.settings;

public enum PointOfView {
   FIRST_PERSON(true, false), THIRD_PERSON_BACK(false, false), THIRD_PERSON_FRONT(false, true);

   private final boolean field_243189_d;
   private final boolean field_243190_e;

   PointOfView(boolean firstPerson, boolean swapped) {
      this.field_243189_d = firstPerson;
      this.field_243190_e = swapped;
   }

   public boolean func_243192_a() {
      return field_243189_d;
   }

   public boolean func_243193_b() {
      return field_243190_e;
   }

   public PointOfView func_243194_c() {
      return values()[(ordinal() + 1) % values().length];
   }
}
