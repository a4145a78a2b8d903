/*
 * Shows a slider from 0 to 100 that sets MCEF.FPS_TAKE_ON as it moves, and prints under it the
 * browser frame limit that this percentage gives. In func_231164_f_ the slider value is written to
 * Config.FPS_TAKE_ON and the client config is saved, so the live change persists.
 */
package com.oblatia.mod.render.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.fml.client.gui.widget.Slider;
import net.montoyo.mcef.Config;
import net.montoyo.mcef.MCEF;

public class FpsSliderScreen extends Screen  {
    private Slider fpsSlider;

    protected FpsSliderScreen(ITextComponent title) {
        super(title);
    }

    public FpsSliderScreen(){
        this(new StringTextComponent(""));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        fpsSlider = new Slider(
                field_230708_k_ / 2 - 100,
                field_230709_l_ / 2 - 10,
                200, 20,
                new StringTextComponent("FPS proportion: "),
                new StringTextComponent(""), 0, 100, MCEF.FPS_TAKE_ON, true, true, (s) -> {}, (s) -> MCEF.FPS_TAKE_ON = s.getValueInt() );

        this.func_230481_d_(fpsSlider);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        fpsSlider.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        func_238476_c_(matrixStack, this.field_230712_o_, field_230706_i_.field_71426_K, 10, 10, 0xe0e0e0);

        // Takes the text before the first "fps" as an integer; for example, "60 fps" gives 60, and
        // with the slider at 25 the limit is 60 * 25 / 100 = 15. parseInt throws
        // NumberFormatException if that text is not a whole number.
        String fpsStr = field_230706_i_.field_71426_K.split("fps")[0].trim();

        int fps = Integer.parseInt(fpsStr);

        int fps_limit = (int)(fps * fpsSlider.getValue() / 100.0D);

        func_238476_c_(matrixStack, this.field_230712_o_, "Browser FPS limit: " + fps_limit, 10, 10 + 9 + 5, 0xe0e0e0);
    }

    @Override
    public void func_231164_f_() {
        Config.FPS_TAKE_ON.set(fpsSlider.getValueInt());
        Config.CLIENT_CONFIG.save();
        super.func_231164_f_();
    }
}
