// Stand-in for Minecraft's NonNullList: a list that rejects nulls, fixed-size when filled with a default.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
   private final List<E> field_191198_a;
   private final E field_191199_b;

   protected NonNullList(List<E> delegate, E defaultElement) {
      this.field_191198_a = delegate;
      this.field_191199_b = defaultElement;
   }

   public static <E> NonNullList<E> func_191196_a() {
      return new NonNullList<>(new ArrayList<>(), null);
   }

   @SuppressWarnings("unchecked")
   public static <E> NonNullList<E> func_191197_a(int size, E fill) {
      Objects.requireNonNull(fill);
      Object[] values = new Object[size];
      Arrays.fill(values, fill);
      return new NonNullList<>(Arrays.asList((E[]) values), fill);
   }

   @Override
   public E get(int index) {
      return field_191198_a.get(index);
   }

   @Override
   public E set(int index, E value) {
      return field_191198_a.set(index, Objects.requireNonNull(value));
   }

   @Override
   public void add(int index, E value) {
      field_191198_a.add(index, Objects.requireNonNull(value));
   }

   @Override
   public E remove(int index) {
      return field_191198_a.remove(index);
   }

   @Override
   public int size() {
      return field_191198_a.size();
   }

   @Override
   public void clear() {
      if (field_191199_b == null) {
         super.clear();
      } else {
         for (int i = 0; i < size(); i++) set(i, field_191199_b);
      }
   }
}
