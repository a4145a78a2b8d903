// Stand-in for Minecraft's MatrixStack: a real stack of pose (Matrix4f) and normal (Matrix3f) matrices.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
   private final Deque<MatrixStack.Entry> field_227859_a_ = new ArrayDeque<>();

   public MatrixStack() {
      Matrix4f pose = new Matrix4f();
      pose.func_226591_a_();
      Matrix3f normal = new Matrix3f();
      normal.func_226119_c_();
      field_227859_a_.add(new MatrixStack.Entry(pose, normal));
   }

   public void func_227861_a_(double x, double y, double z) {
      field_227859_a_.getLast().field_227868_a_.func_226595_a_(Matrix4f.func_226599_b_((float) x, (float) y, (float) z));
   }

   public void func_227862_a_(float x, float y, float z) {
      MatrixStack.Entry entry = field_227859_a_.getLast();
      entry.field_227868_a_.func_226595_a_(Matrix4f.func_226593_a_(x, y, z));
      if (x == y && y == z) {
         if (x > 0.0F) return;
         entry.field_227869_b_.func_226111_a_(-1.0F);
      }
      float ix = 1.0F / x, iy = 1.0F / y, iz = 1.0F / z;
      float k = (float) (1.0D / Math.cbrt(ix * iy * iz));
      entry.field_227869_b_.func_226118_b_(Matrix3f.func_226117_a_(k * ix, k * iy, k * iz));
   }

   public void func_227863_a_(Quaternion rotation) {
      MatrixStack.Entry entry = field_227859_a_.getLast();
      entry.field_227868_a_.func_226596_a_(rotation);
      entry.field_227869_b_.func_226115_a_(rotation);
   }

   public void func_227860_a_() {
      MatrixStack.Entry last = field_227859_a_.getLast();
      field_227859_a_.addLast(new MatrixStack.Entry(last.field_227868_a_.func_226601_d_(), last.field_227869_b_.func_226121_d_()));
   }

   public void func_227865_b_() {
      field_227859_a_.removeLast();
   }

   public MatrixStack.Entry func_227866_c_() {
      return field_227859_a_.getLast();
   }

   public boolean func_227867_d_() {
      return field_227859_a_.size() == 1;
   }

   public static final class Entry {
      private final Matrix4f field_227868_a_;
      private final Matrix3f field_227869_b_;

      private Entry(Matrix4f pose, Matrix3f normal) {
         field_227868_a_ = pose;
         field_227869_b_ = normal;
      }

      public Matrix4f func_227870_a_() {
         return field_227868_a_;
      }

      public Matrix3f func_227872_b_() {
         return field_227869_b_;
      }
   }
}
