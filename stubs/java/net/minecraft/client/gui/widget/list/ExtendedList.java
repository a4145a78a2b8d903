// Stand-in for Minecraft's ExtendedList: an AbstractList whose entries are selected by clicking.
package net.minecraft.client.gui.widget.list;

import net.minecraft.client.Minecraft;

public class ExtendedList<E extends AbstractList.AbstractListEntry<E>> extends AbstractList<E> {
   public ExtendedList(Minecraft minecraft, int width, int height, int top, int bottom, int itemHeight) {
      super(minecraft, width, height, top, bottom, itemHeight);
   }

   public abstract static class AbstractListEntry<E extends AbstractList.AbstractListEntry<E>> extends AbstractList.AbstractListEntry<E> {
      @Override
      public boolean func_231049_c__(boolean forward) {
         return false;
      }
   }
}
