/*
 * Routes typed characters through a fixed priority chain of handlers, stopping at the first that
 * accepts one, and gives raw key events to WorldMenu alone.
 */
package ru.brivenix.screen;

public final class InputEventRouter {
  private InputEventRouter() {}
  public static boolean onCharTyped(long window, int codepoint, int modifiers) {
    if (WorldMenu.INSTANCE.charTyped(codepoint, modifiers)) return true;
    // A text field that is capturing input gets the character before BrowserOverlay, and its
    // answer is final.
    if (TextInputHandler.INSTANCE.capturesInput()) return TextInputHandler.INSTANCE.charTyped(codepoint, modifiers);
    if (BrowserOverlay.INSTANCE.charTyped(codepoint, modifiers)) return true;
    return TextInputHandler.INSTANCE.charTyped(codepoint, modifiers);
  }
  public static boolean onKeyInput(long window, int key, int scancode, int action, int modifiers) { return WorldMenu.INSTANCE.rawKeyInput(window, key, scancode, action, modifiers); }
}
