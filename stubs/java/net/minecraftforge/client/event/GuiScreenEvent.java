// Stand-in for Forge's GuiScreenEvent: the events posted around a screen's init, drawing and input.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge also posts key-release and character-typed screen events; of the keyboard events, only key
 * presses are given here.
 */
public class GuiScreenEvent extends Event {
   private final Screen gui;

   public GuiScreenEvent(Screen gui) {
      this.gui = gui;
   }

   public Screen getGui() {
      return gui;
   }

   public static class InitGuiEvent extends GuiScreenEvent {
      private final Consumer<Widget> add;
      private final Consumer<Widget> remove;
      private final List<Widget> list;

      public InitGuiEvent(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
         super(gui);
         this.list = Collections.unmodifiableList(list);
         this.add = add;
         this.remove = remove;
      }

      public List<Widget> getWidgetList() {
         return list;
      }

      public void addWidget(Widget button) {
         add.accept(button);
      }

      public void removeWidget(Widget button) {
         remove.accept(button);
      }

      @Cancelable
      public static class Pre extends InitGuiEvent {
         public Pre(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
            super(gui, list, add, remove);
         }
      }

      public static class Post extends InitGuiEvent {
         public Post(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
            super(gui, list, add, remove);
         }
      }
   }

   public static class DrawScreenEvent extends GuiScreenEvent {
      private final MatrixStack mStack;
      private final int mouseX;
      private final int mouseY;
      private final float renderPartialTicks;

      public DrawScreenEvent(Screen gui, MatrixStack mStack, int mouseX, int mouseY, float renderPartialTicks) {
         super(gui);
         this.mStack = mStack;
         this.mouseX = mouseX;
         this.mouseY = mouseY;
         this.renderPartialTicks = renderPartialTicks;
      }

      public MatrixStack getMatrixStack() {
         return mStack;
      }

      public int getMouseX() {
         return mouseX;
      }

      public int getMouseY() {
         return mouseY;
      }

      public float getRenderPartialTicks() {
         return renderPartialTicks;
      }

      @Cancelable
      public static class Pre extends DrawScreenEvent {
         public Pre(Screen gui, MatrixStack mStack, int mouseX, int mouseY, float renderPartialTicks) {
            super(gui, mStack, mouseX, mouseY, renderPartialTicks);
         }
      }

      public static class Post extends DrawScreenEvent {
         public Post(Screen gui, MatrixStack mStack, int mouseX, int mouseY, float renderPartialTicks) {
            super(gui, mStack, mouseX, mouseY, renderPartialTicks);
         }
      }
   }

   public static class BackgroundDrawnEvent extends GuiScreenEvent {
      private final MatrixStack mStack;

      public BackgroundDrawnEvent(Screen gui, MatrixStack mStack) {
         super(gui);
         this.mStack = mStack;
      }

      public MatrixStack getMatrixStack() {
         return mStack;
      }
   }

   public static class MouseInputEvent extends GuiScreenEvent {
      private final double mouseX;
      private final double mouseY;

      public MouseInputEvent(Screen gui, double mouseX, double mouseY) {
         super(gui);
         this.mouseX = mouseX;
         this.mouseY = mouseY;
      }

      public double getMouseX() {
         return mouseX;
      }

      public double getMouseY() {
         return mouseY;
      }
   }

   public static class MouseClickedEvent extends MouseInputEvent {
      private final int button;

      public MouseClickedEvent(Screen gui, double mouseX, double mouseY, int button) {
         super(gui, mouseX, mouseY);
         this.button = button;
      }

      public int getButton() {
         return button;
      }

      @Cancelable
      public static class Pre extends MouseClickedEvent {
         public Pre(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY, button);
         }
      }

      @Cancelable
      public static class Post extends MouseClickedEvent {
         public Post(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY, button);
         }
      }
   }

   public static class MouseReleasedEvent extends MouseInputEvent {
      private final int button;

      public MouseReleasedEvent(Screen gui, double mouseX, double mouseY, int button) {
         super(gui, mouseX, mouseY);
         this.button = button;
      }

      public int getButton() {
         return button;
      }

      @Cancelable
      public static class Pre extends MouseReleasedEvent {
         public Pre(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY, button);
         }
      }

      @Cancelable
      public static class Post extends MouseReleasedEvent {
         public Post(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY, button);
         }
      }
   }

   public static class MouseDragEvent extends MouseInputEvent {
      private final int mouseButton;
      private final double dragX;
      private final double dragY;

      public MouseDragEvent(Screen gui, double mouseX, double mouseY, int mouseButton, double dragX, double dragY) {
         super(gui, mouseX, mouseY);
         this.mouseButton = mouseButton;
         this.dragX = dragX;
         this.dragY = dragY;
      }

      public int getMouseButton() {
         return mouseButton;
      }

      public double getDragX() {
         return dragX;
      }

      public double getDragY() {
         return dragY;
      }

      @Cancelable
      public static class Pre extends MouseDragEvent {
         public Pre(Screen gui, double mouseX, double mouseY, int mouseButton, double dragX, double dragY) {
            super(gui, mouseX, mouseY, mouseButton, dragX, dragY);
         }
      }

      @Cancelable
      public static class Post extends MouseDragEvent {
         public Post(Screen gui, double mouseX, double mouseY, int mouseButton, double dragX, double dragY) {
            super(gui, mouseX, mouseY, mouseButton, dragX, dragY);
         }
      }
   }

   public static class MouseScrollEvent extends MouseInputEvent {
      private final double scrollDelta;

      public MouseScrollEvent(Screen gui, double mouseX, double mouseY, double scrollDelta) {
         super(gui, mouseX, mouseY);
         this.scrollDelta = scrollDelta;
      }

      public double getScrollDelta() {
         return scrollDelta;
      }

      @Cancelable
      public static class Pre extends MouseScrollEvent {
         public Pre(Screen gui, double mouseX, double mouseY, double scrollDelta) {
            super(gui, mouseX, mouseY, scrollDelta);
         }
      }

      @Cancelable
      public static class Post extends MouseScrollEvent {
         public Post(Screen gui, double mouseX, double mouseY, double scrollDelta) {
            super(gui, mouseX, mouseY, scrollDelta);
         }
      }
   }

   public static class KeyboardKeyEvent extends GuiScreenEvent {
      private final int keyCode;
      private final int scanCode;
      private final int modifiers;

      public KeyboardKeyEvent(Screen gui, int keyCode, int scanCode, int modifiers) {
         super(gui);
         this.keyCode = keyCode;
         this.scanCode = scanCode;
         this.modifiers = modifiers;
      }

      public int getKeyCode() {
         return keyCode;
      }

      public int getScanCode() {
         return scanCode;
      }

      public int getModifiers() {
         return modifiers;
      }
   }

   public static class KeyboardKeyPressedEvent extends KeyboardKeyEvent {
      public KeyboardKeyPressedEvent(Screen gui, int keyCode, int scanCode, int modifiers) {
         super(gui, keyCode, scanCode, modifiers);
      }

      @Cancelable
      public static class Pre extends KeyboardKeyPressedEvent {
         public Pre(Screen gui, int keyCode, int scanCode, int modifiers) {
            super(gui, keyCode, scanCode, modifiers);
         }
      }

      @Cancelable
      public static class Post extends KeyboardKeyPressedEvent {
         public Post(Screen gui, int keyCode, int scanCode, int modifiers) {
            super(gui, keyCode, scanCode, modifiers);
         }
      }
   }
}
