// Stand-in for MCEF's IBrowser: the browser calls the code makes (key and mouse injection in MCEF's AWT-style codes).
package net.montoyo.mcef.api;

import com.mojang.blaze3d.matrix.MatrixStack;

public interface IBrowser {
   void close();

   void resize(int width, int height);

   void draw(MatrixStack stack, double x1, double y1, double x2, double y2);

   int getTextureID();

   void injectMouseMove(int x, int y, int mods, boolean left);

   void injectMouseButton(int x, int y, int mods, int btn, boolean pressed, int ccnt);

   void injectKeyTyped(char c, int key, int mods);

   void injectKeyPressedByKeyCode(int keyCode, char c, int mods);

   void injectKeyReleasedByKeyCode(int keyCode, char c, int mods);

   void injectMouseWheel(int x, int y, int mods, int amount, int rot);

   void loadURL(String url);
}
