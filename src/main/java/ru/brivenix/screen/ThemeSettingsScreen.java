/*
 * Draws a movable, resizable settings window over the parent menu screen, and writes each change
 * it makes into the expansion SettingsStore, saving through ConfigManager right after. Drawing and
 * mouse handling each recompute the same layout from left, top and width: option buttons, seven
 * sliders, then a 15-cell clock-style grid whose top comes from clockGridTop. A press chooses one
 * mode (slider, title-bar move or edge resize) and records start values through beginDrag or
 * selectSliderHit. Drags then update from those start values, and release clears every mode.
 * Bounds are re-clamped after each geometry change.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import org.lwjgl.glfw.GLFW;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class ThemeSettingsScreen extends Screen {
  private static final long FADE_DURATION_MS = 500L;
  private static final int MIN_WIDTH = 250, MIN_HEIGHT = 280;
  private final ThemeMainMenuScreen parentScreen;
  private final long openTime = System.currentTimeMillis();
  /**
   * Window rectangle in screen coordinates; width 0 means it has not been sized yet, which the
   * layout method checks; the saved fields hold the bounds from before fullscreen.
   */
  private int left, top, width, height, savedLeft, savedTop, savedWidth, savedHeight;
  /**
   * resizeEdges holds the edge flags for the current press; the start fields are a snapshot taken
   * on press, and selectSliderHit reuses startLeft and startWidth for the grabbed slider's
   * geometry.
   */
  private int resizeEdges, startLeft, startTop, startWidth, startHeight;
  /**
   * -1 means no slider is held; 0 to 3 are tint, colour strength, distortion and clock size, and 4
   * to 6 are the R, G and B channels.
   */
  private int activeSlider = -1;
  private boolean fullscreen, dragging;
  private double dragStartX, dragStartY;
  ThemeSettingsScreen(ThemeMainMenuScreen parent) { super(new StringTextComponent("Настройка темы")); this.parentScreen = parent; }
  /**
   * Only the first call picks a size and centres it; later calls just re-clamp, so a moved window
   * keeps its place. With field_230708_k_=260, width = max(min(240,430), min(248,250)) = 248.
   */
  @Override protected void func_231160_c_() {
    if (width == 0) {
      width = Math.max(Math.min(field_230708_k_ - 20, 430), Math.min(field_230708_k_ - 12, MIN_WIDTH));
      height = Math.max(Math.min(field_230709_l_ - 20, 300), Math.min(field_230709_l_ - 12, MIN_HEIGHT));
      left = (field_230708_k_ - width) / 2; top = (field_230709_l_ - height) / 2;
    }
    clampBounds();
  }
  @Override public void func_230430_a_(MatrixStack stack, int mouseX, int mouseY, float partialTicks) {
    // The parent is drawn first so this window and its dimming layer sit on top of it.
    parentScreen.func_230430_a_(stack, mouseX, mouseY, partialTicks);
    AbstractGui.func_238467_a_(stack,0,0,field_230708_k_,field_230709_l_,0x3a000000);
    LiquidGlassRenderer.beginFrame(true);
    SettingsStore settings = ConfigManager.get().expansion();
    // Without glass, two stacked rounded rects leave a 1-pixel lighter rim as a border.
    if (settings.enabled("theme_window_glass")) MenuPainter.drawPanel(stack,left,top,left+width,top+height,15,false,0xe8ffffff);
    else {
      MenuPainter.drawRoundedRect(stack,left,top,left+width,top+height,12,0xf2282b31);
      MenuPainter.drawRoundedRect(stack,left+1,top+1,left+width-1,top+height-1,11,0xff34373d);
    }
    drawTitleBar(stack,mouseX,mouseY); drawOptions(stack,mouseX,mouseY,settings); drawClockStyles(stack,mouseX,mouseY,settings); drawCorners(stack);
    // dark overlay that fades out with a smoothstep curve after the screen opens
    float progress = Math.min(1f,(System.currentTimeMillis()-openTime)/(float)FADE_DURATION_MS);
    // Alpha falls from 210 at open to 0 at 500 ms; at 250 ms progress is 0.5, smoothstep gives
    // 0.5*0.5*(3-1)=0.5, so alpha is 105, shifted into the top byte over the RGB.
    if (progress < 1f) AbstractGui.func_238467_a_(stack,0,0,field_230708_k_,field_230709_l_,Math.round(210*(1f-progress*progress*(3f-2f*progress)))<<24|0x101218);
    // Called last so anything the superclass draws lands above the window.
    super.func_230430_a_(stack,mouseX,mouseY,partialTicks);
  }
  private void drawTitleBar(MatrixStack stack, int mouseX, int mouseY) {
    // The centre line top+13 and the x offsets 14, 30 and 46 must match the press handler's circle
    // tests.
    int y = top + 13;
    drawTitleButton(stack,left+14,y,0xffff5f57,mouseX,mouseY,"×");
    drawTitleButton(stack,left+30,y,0xffffbd2e,mouseX,mouseY,"−");
    drawTitleButton(stack,left+46,y,0xff28c840,mouseX,mouseY,fullscreen ? "◱" : "+");
    func_238471_a_(stack,field_230712_o_,"Настройка темы",left+width/2,top+9,0xfff6f7f9);
    AbstractGui.func_238467_a_(stack,left+8,top+27,left+width-8,top+28,0x2fffffff);
  }
  /**
   * The glyph appears only while the cursor is within the 12x12 box around the dot.
   */
  private void drawTitleButton(MatrixStack stack,int x,int y,int color,int mouseX,int mouseY,String label){ MenuPainter.drawRoundedRect(stack,x-5,y-5,x+5,y+5,5,color); if(isInside(mouseX,mouseY,x-6,y-6,12,12)) func_238471_a_(stack,field_230712_o_,label,x,y-4,0xb5000000); }
  private void drawOptions(MatrixStack stack,int mouseX,int mouseY,SettingsStore settings){
    // Two columns are used only when the window is at least 360 wide.
    int x=left+12,right=left+width-12,y=top+35, columns=width>=360?2:1, gap=8, columnWidth=columns==2?(right-x-gap)/2:right-x;
    drawOptionButton(stack,x,y,columnWidth,"Окно: "+(settings.enabled("theme_window_glass")?"Liquid Glass":"macOS"),mouseX,mouseY);
    drawOptionButton(stack,columns==2?x+columnWidth+gap:x,columns==2?y:y+24,columnWidth,"Импортировать фон",mouseX,mouseY);
    drawOptionButton(stack,x,y+(columns==2?23:47),right-x,"Сбросить настройки темы",mouseX,mouseY);
    int sliderY=y+(columns==2?50:74);
    drawSlider(stack,x,sliderY,right-x,"Тонирование",settings.value("glass_tint",12,1,100),1,100,mouseX,mouseY);
    drawSlider(stack,x,sliderY+23,right-x,"Сила окрашивания",settings.value("glass_color_strength",18,1,100),1,100,mouseX,mouseY);
    drawSlider(stack,x,sliderY+46,right-x,"Искажение",settings.value("glass_distortion",70,0,100),0,100,mouseX,mouseY);
    drawSlider(stack,x,sliderY+69,right-x,"Размер часов",settings.value("theme_clock_scale",100,50,150),50,150,mouseX,mouseY);
    // Each colour slider is at least 56 wide; B takes whatever is left so the row ends at right.
    // With right-x=300, R and G are 97 wide and B is 300-202=98.
    int color=settings.color("glass_color",0xd9ecff), componentWidth=Math.max(56,(right-x-8)/3), sliderColorY=sliderY+92;
    drawSlider(stack,x,sliderColorY,componentWidth,"R",color>>16&255,0,255,mouseX,mouseY);
    drawSlider(stack,x+componentWidth+4,sliderColorY,componentWidth,"G",color>>8&255,0,255,mouseX,mouseY);
    drawSlider(stack,x+(componentWidth+4)*2,sliderColorY,right-(x+(componentWidth+4)*2),"B",color&255,0,255,mouseX,mouseY);
  }
  private void drawOptionButton(MatrixStack stack,int x,int y,int width,String label,int mouseX,int mouseY){ MenuPainter.drawPanel(stack,x,y,x+width,y+20,9,isInside(mouseX,mouseY,x,y,width,20),0xd8ffffff); func_238471_a_(stack,field_230712_o_,MenuPainter.ellipsize(field_230712_o_,label,width-10),x+width/2,y+6,0xfff5f7fa); }
  /**
   * The knob sits at the value's fraction of the track, which is inset 8 on each side; width 200
   * and value 50 of 0..100 give 184*50/100 = 92 past trackLeft. max(1, ...) guards a zero range.
   */
  private void drawSlider(MatrixStack stack,int x,int y,int width,String label,int value,int min,int max,int mouseX,int mouseY){ MenuPainter.drawPanel(stack,x,y,x+width,y+19,8,isInside(mouseX,mouseY,x,y,width,19),0xcfffffff); int trackLeft=x+8,trackRight=x+width-8,knobY=y+14; AbstractGui.func_238467_a_(stack,trackLeft,knobY,trackRight,knobY+2,0x4fffffff); int knob=trackLeft+Math.round((float)((trackRight-trackLeft)*(value-min))/Math.max(1,max-min)); AbstractGui.func_238467_a_(stack,trackLeft,knobY,knob,knobY+2,MenuPainter.themeColor()); MenuPainter.drawRoundedRect(stack,knob-3,knobY-3,knob+4,knobY+5,4,0xffffffff); field_230712_o_.func_238405_a_(stack,label+": "+value,x+7,y+3,0xfff5f7fa); }
  private void drawClockStyles(MatrixStack stack,int mouseX,int mouseY,SettingsStore settings){
    int x=left+12,right=left+width-12,y=clockGridTop(); field_230712_o_.func_238405_a_(stack,"15 вариантов часов",x,y,0xfff5f7fa);
    // One column per 48 pixels, kept between 3 and 8; rows is 15 divided by columns, rounded up,
    // and cell height shares the space left above bottom-10, clamped to 18..29. With right-x=406:
    // 8 columns, cells (406-28)/8=47 wide, 2 rows.
    y+=13; int columns=Math.max(3,Math.min(8,(right-x)/48)), gap=4, cellWidth=(right-x-gap*(columns-1))/columns, rows=(15+columns-1)/columns; int cellHeight=Math.max(18,Math.min(29,(this.top+this.height-10-y-gap*(rows-1))/Math.max(1,rows))); int selected=settings.choice("theme_clock_style",0,15);
    for(int i=0;i<15;i++){ int column=i%columns,row=i/columns,cellX=x+column*(cellWidth+gap),cellY=y+row*(cellHeight+gap); MenuPainter.drawPanel(stack,cellX,cellY,cellX+cellWidth,cellY+cellHeight,7,isInside(mouseX,mouseY,cellX,cellY,cellWidth,cellHeight),selected==i?MenuPainter.themeColor():0xb8ffffff); func_238471_a_(stack,field_230712_o_,clockStyleLabel(i),cellX+cellWidth/2,cellY+Math.max(4,cellHeight/2-4),selected==i?0xff74f0b0:0xfff7f8fa);}
  }
  /**
   * The extra 115 puts the heading just below the colour slider row, which starts 92 below the
   * first slider and is 19 tall.
   */
  private int clockGridTop(){ int columns=width>=360?2:1; return top+35+(columns==2?50:74)+115; }
  /**
   * Index 0 and any out-of-range index fall back to the plain label.
   */
  private static String clockStyleLabel(int index){ switch(index){ case 1: return "09 40"; case 2: return "09/40"; case 3: return "09·40"; case 4: return "09↕40"; case 5: return "[09:40]"; case 6: return "09 • 40"; case 7: return "０９:４０"; case 8: return "09:40_"; case 9: return "09 ⁴⁰"; case 10: return "◯ 09:40"; case 11: return "09  :  40"; case 12: return "09/⁴⁰"; case 13: return "▰ 09:40"; case 14: return "09 ⇣ 40"; default: return "09:40"; } }
  /**
   * Three grip dots on each corner edge, at 4, 7 and 10 pixels from the bottom-right corner.
   */
  private void drawCorners(MatrixStack stack){ int right=left+width,bottom=top+height; for(int i=4;i<=10;i+=3){ AbstractGui.func_238467_a_(stack,right-i,bottom-2,right-i+1,bottom-1,0x88ffffff); AbstractGui.func_238467_a_(stack,right-2,bottom-i,right-1,bottom-i+1,0x88ffffff);} }
  /**
   * Only the left button is handled here; tests run in order: title dots, edges, title bar,
   * options, sliders, clock cells. The press returns true even on empty space, so no left click
   * reaches the superclass.
   */
  @Override public boolean func_231044_a_(double mouseX,double mouseY,int button){ if(button!=0) return super.func_231044_a_(mouseX,mouseY,button); int y=top+13;
    // Both the red and the yellow dot close the screen.
    if(distanceTo(mouseX,mouseY,left+14,y)<=7 || distanceTo(mouseX,mouseY,left+30,y)<=7){ func_231175_as__(); return true; }
    if(distanceTo(mouseX,mouseY,left+46,y)<=7){ toggleFullscreen(); return true; }
    // Edges are tested before the title bar so a press on the top edge resizes; in fullscreen no
    // edge is active.
    resizeEdges=fullscreen?0:resizeEdgesAt(mouseX,mouseY); if(resizeEdges!=0){beginDrag(mouseX,mouseY);return true;}
    // The title-bar move zone starts at left+60 to leave the three dots out.
    if(isInside(mouseX,mouseY,left+60,top,width-68,28)){dragging=true;beginDrag(mouseX,mouseY);return true;}
    int x=left+12,right=left+width-12,optionY=top+35,columns=width>=360?2:1,gap=8,optionWidth=columns==2?(right-x-gap)/2:right-x;
    if(isInside(mouseX,mouseY,x,optionY,optionWidth,20)){ConfigManager.get().expansion().toggle("theme_window_glass");ConfigManager.save();return true;}
    if(isInside(mouseX,mouseY,columns==2?x+optionWidth+gap:x,columns==2?optionY:optionY+24,optionWidth,20)){parentScreen.openFileDialog();return true;}
    if(isInside(mouseX,mouseY,x,optionY+(columns==2?23:47),right-x,20)){applyGlassPreset();return true;}
    int sliderY=optionY+(columns==2?50:74),componentWidth=Math.max(56,(right-x-8)/3);
    // The || chain stops at the first hit, whose call has set activeSlider and its geometry;
    // updating at once makes a click jump straight to the pointer.
    if(selectSliderHit(mouseX,mouseY,x,sliderY,right-x,0)||selectSliderHit(mouseX,mouseY,x,sliderY+23,right-x,1)||selectSliderHit(mouseX,mouseY,x,sliderY+46,right-x,2)||selectSliderHit(mouseX,mouseY,x,sliderY+69,right-x,3)||selectSliderHit(mouseX,mouseY,x,sliderY+92,componentWidth,4)||selectSliderHit(mouseX,mouseY,x+componentWidth+4,sliderY+92,componentWidth,5)||selectSliderHit(mouseX,mouseY,x+(componentWidth+4)*2,sliderY+92,right-(x+(componentWidth+4)*2),6)){updateSlider(mouseX);return true;}
    int clockY=clockGridTop()+13,clockRight=left+width-12,clockX=left+12,clockColumns=Math.max(3,Math.min(8,(clockRight-clockX)/48)),clockGap=4,cellWidth=(clockRight-clockX-clockGap*(clockColumns-1))/clockColumns,rows=(15+clockColumns-1)/clockColumns,cellHeight=Math.max(18,Math.min(29,(top+height-10-clockY-clockGap*(rows-1))/Math.max(1,rows)));
    for(int i=0;i<15;i++) if(isInside(mouseX,mouseY,clockX+i%clockColumns*(cellWidth+clockGap),clockY+i/clockColumns*(cellHeight+clockGap),cellWidth,cellHeight)){ConfigManager.get().expansion().setChoice("theme_clock_style",i,15);ConfigManager.save();return true;}
    return true; }
  private boolean selectSliderHit(double mouseX,double mouseY,int x,int y,int width,int index){ if(!isInside(mouseX,mouseY,x,y,width,19))return false; activeSlider=index; startLeft=x; startWidth=width; return true; }
  /**
   * A held slider wins over moving, and moving over resizing; moving adds the pointer's offset
   * since press to the snapshot.
   */
  @Override public boolean func_231045_a_(double mouseX,double mouseY,int button,double dragX,double dragY){ if(activeSlider>=0){updateSlider(mouseX);return true;} if(dragging){left=startLeft+(int)Math.round(mouseX-dragStartX);top=startTop+(int)Math.round(mouseY-dragStartY);clampBounds();return true;} if(resizeEdges!=0){resizeWindow(mouseX,mouseY);return true;} return super.func_231045_a_(mouseX,mouseY,button,dragX,dragY);}
  /**
   * Every mode is cleared on release whatever button is let go.
   */
  @Override public boolean func_231048_c_(double mouseX,double mouseY,int button){ dragging=false; resizeEdges=0; activeSlider=-1; return super.func_231048_c_(mouseX,mouseY,button); }
  /**
   * The 8 and 16 match the track inset used when drawing. With startWidth 216 and the pointer at
   * startLeft+108, t=0.5 and tint becomes 1+round(49.5)=51. Colour writes mask out only the
   * grabbed channel: R keeps the low 16 bits.
   */
  private void updateSlider(double mouseX){ float t=Math.max(0f,Math.min(1f,(float)((mouseX-startLeft-8.0)/Math.max(1.0,startWidth-16.0)))); SettingsStore settings=ConfigManager.get().expansion(); if(activeSlider==0) settings.setValue("glass_tint",1+Math.round(t*99f),1,100); else if(activeSlider==1) settings.setValue("glass_color_strength",1+Math.round(t*99f),1,100); else if(activeSlider==2) settings.setValue("glass_distortion",Math.round(t*100f),0,100); else if(activeSlider==3) settings.setValue("theme_clock_scale",50+Math.round(t*100f),50,150); else { int color=settings.color("glass_color",0xd9ecff),channel=Math.round(t*255f); if(activeSlider==4)color=(color&0xffff)|(channel<<16);if(activeSlider==5)color=(color&0xff00ff)|(channel<<8);if(activeSlider==6)color=(color&0xffff00)|channel;settings.setColor("glass_color",color);} ConfigManager.save(); }
  /**
   * Writes the same defaults the drawing code uses as fallbacks, then saves once.
   */
  private void applyGlassPreset(){ SettingsStore settings=ConfigManager.get().expansion(); settings.setEnabled("theme_window_glass",true); settings.setChoice("theme_clock_style",0,15); settings.setValue("theme_clock_scale",100,50,150); settings.setValue("glass_tint",12,1,100); settings.setValue("glass_color_strength",18,1,100); settings.setValue("glass_distortion",70,0,100); settings.setColor("glass_color",0xd9ecff); ConfigManager.save(); }
  private void beginDrag(double mouseX,double mouseY){ dragStartX=mouseX; dragStartY=mouseY; startLeft=left; startTop=top; startWidth=width; startHeight=height; }
  // bit flags of the window edges under the cursor: 1 left, 2 right, 4 top, 8 bottom
  private int resizeEdgesAt(double mouseX,double mouseY){ int edges=0; if(Math.abs(mouseX-left)<=5)edges|=1; if(Math.abs(mouseX-(left+width))<=5)edges|=2; if(Math.abs(mouseY-top)<=5)edges|=4; if(Math.abs(mouseY-(top+height))<=5)edges|=8; return edges; }
  /**
   * Dragging the left or top edge moves the origin so the far edge stays put. Start left 100,
   * width 300, dx=+80: newWidth = max(250,220) = 250, left = 150, right still 400.
   */
  private void resizeWindow(double mouseX,double mouseY){ int dx=(int)Math.round(mouseX-dragStartX),dy=(int)Math.round(mouseY-dragStartY); if((resizeEdges&1)!=0){int newWidth=Math.max(MIN_WIDTH,startWidth-dx);left=startLeft+startWidth-newWidth;width=newWidth;} if((resizeEdges&2)!=0)width=Math.max(MIN_WIDTH,startWidth+dx); if((resizeEdges&4)!=0){int newHeight=Math.max(MIN_HEIGHT,startHeight-dy);top=startTop+startHeight-newHeight;height=newHeight;} if((resizeEdges&8)!=0)height=Math.max(MIN_HEIGHT,startHeight+dy); clampBounds(); }
  /**
   * Entering fills the screen with a 5-pixel margin after saving the bounds; leaving restores
   * them, then clamps in case the screen shrank meanwhile.
   */
  private void toggleFullscreen(){ if(!fullscreen){savedLeft=left;savedTop=top;savedWidth=width;savedHeight=height;left=5;top=5;width=field_230708_k_-10;height=field_230709_l_-10;}else{left=savedLeft;top=savedTop;width=savedWidth;height=savedHeight;} fullscreen=!fullscreen; clampBounds(); }
  /**
   * The minimum is applied first and the screen cap second, so on a small screen the cap wins:
   * with field_230708_k_=240 the width becomes 236 and left is forced to 2.
   */
  private void clampBounds(){ width=Math.min(field_230708_k_-4,Math.max(MIN_WIDTH,width)); height=Math.min(field_230709_l_-4,Math.max(MIN_HEIGHT,height)); left=Math.max(2,Math.min(field_230708_k_-width-2,left)); top=Math.max(2,Math.min(field_230709_l_-height-2,top)); }
  @Override public void func_231175_as__(){ field_230706_i_.func_147108_a(parentScreen); }
  /**
   * Escape closes through the same path as the title dots.
   */
  @Override public boolean func_231046_a_(int keyCode,int scanCode,int modifiers){ if(keyCode==GLFW.GLFW_KEY_ESCAPE){func_231175_as__();return true;} return super.func_231046_a_(keyCode,scanCode,modifiers); }
  @Override public boolean func_231177_au__(){ return false; }
  /**
   * Half-open bounds: the right and bottom edges are outside.
   */
  private static boolean isInside(double mouseX,double mouseY,int x,int y,int width,int height){ return mouseX>=x&&mouseX<x+width&&mouseY>=y&&mouseY<y+height; }
  /**
   * The title dots are hit-tested as circles of radius 7.
   */
  private static double distanceTo(double ax,double ay,double bx,double by){double dx=ax-bx,dy=ay-by;return Math.sqrt(dx*dx+dy*dy);} }
