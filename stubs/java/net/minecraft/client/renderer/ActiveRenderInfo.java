// Stand-in for Minecraft's ActiveRenderInfo: the camera's position and orientation, with the game's direction math.
package net.minecraft.client.renderer;

import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;

public class ActiveRenderInfo {
   private boolean field_216791_c;
   private Vector3d field_216792_d = Vector3d.field_186680_a;
   private final Vector3f field_216794_f = new Vector3f(0.0F, 0.0F, 1.0F);
   private final Vector3f field_216795_g = new Vector3f(0.0F, 1.0F, 0.0F);
   private final Vector3f field_216796_h = new Vector3f(1.0F, 0.0F, 0.0F);
   private float field_216797_i;
   private float field_216798_j;
   private final Quaternion field_227994_k_ = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

   /** Host entry point (the game does this in its update from the view entity): place the camera and mark it valid. */
   public void setup(Vector3d position, float yaw, float pitch) {
      field_216791_c = true;
      func_216775_b(position.field_72450_a, position.field_72448_b, position.field_72449_c);
      func_216776_a(yaw, pitch);
   }

   protected void func_216776_a(float yaw, float pitch) {
      field_216797_i = pitch;
      field_216798_j = yaw;
      field_227994_k_.func_227066_a_(0.0F, 0.0F, 0.0F, 1.0F);
      field_227994_k_.func_195890_a(Vector3f.field_229181_d_.func_229187_a_(-yaw));
      field_227994_k_.func_195890_a(Vector3f.field_229179_b_.func_229187_a_(pitch));
      field_216794_f.func_195905_a(0.0F, 0.0F, 1.0F);
      field_216794_f.func_214905_a(field_227994_k_);
      field_216795_g.func_195905_a(0.0F, 1.0F, 0.0F);
      field_216795_g.func_214905_a(field_227994_k_);
      field_216796_h.func_195905_a(1.0F, 0.0F, 0.0F);
      field_216796_h.func_214905_a(field_227994_k_);
   }

   protected void func_216775_b(double x, double y, double z) {
      // Only the position vector is stored; the game's camera also updates its block position when
      // its position is set.
      field_216792_d = new Vector3d(x, y, z);
   }

   public Vector3d func_216785_c() {
      return field_216792_d;
   }

   public float func_216777_e() {
      return field_216797_i;
   }

   public float func_216778_f() {
      return field_216798_j;
   }

   public Quaternion func_227995_f_() {
      return field_227994_k_;
   }

   public Vector3f func_227996_l_() {
      return field_216794_f;
   }

   public Vector3f func_227997_m_() {
      return field_216795_g;
   }

   public boolean func_216786_h() {
      return field_216791_c;
   }
}
