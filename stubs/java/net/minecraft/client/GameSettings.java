// Stand-in for Minecraft's GameSettings: the options the mod reads and writes and the vanilla key bindings; not saved to disk.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.settings.CloudOption;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.client.util.InputMappings;

public class GameSettings {
   public double field_74341_c = 0.5D;
   public int field_151451_c = 12;
   public double field_74334_X = 70.0D;
   public double field_74333_Y = 0.5D;
   public int field_74335_Z;
   public boolean field_74336_f = true;
   public boolean field_74319_N;
   public boolean field_74330_P;
   public CloudOption field_74345_l = CloudOption.FANCY;
   private PointOfView field_243228_bb = PointOfView.FIRST_PERSON;
   public String field_74363_ab = "en_us";
   public final KeyBinding field_74351_w = new KeyBinding("key.forward", 87, "key.categories.movement");
   public final KeyBinding field_74370_x = new KeyBinding("key.left", 65, "key.categories.movement");
   public final KeyBinding field_74368_y = new KeyBinding("key.back", 83, "key.categories.movement");
   public final KeyBinding field_74366_z = new KeyBinding("key.right", 68, "key.categories.movement");
   public final KeyBinding field_74314_A = new KeyBinding("key.jump", 32, "key.categories.movement");
   public final KeyBinding field_228046_af_ = new KeyBinding("key.sneak", 340, "key.categories.movement");
   public final KeyBinding field_151444_V = new KeyBinding("key.sprint", 341, "key.categories.movement");
   public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", 69, "key.categories.inventory");
   public final KeyBinding field_186718_X = new KeyBinding("key.swapOffhand", 70, "key.categories.inventory");
   public final KeyBinding field_74316_C = new KeyBinding("key.drop", 81, "key.categories.inventory");
   public final KeyBinding field_74313_G = new KeyBinding("key.use", InputMappings.Type.MOUSE, 1, "key.categories.gameplay");
   public final KeyBinding field_74312_F = new KeyBinding("key.attack", InputMappings.Type.MOUSE, 0, "key.categories.gameplay");
   public final KeyBinding field_74322_I = new KeyBinding("key.pickItem", InputMappings.Type.MOUSE, 2, "key.categories.gameplay");
   public final KeyBinding field_74310_D = new KeyBinding("key.chat", 84, "key.categories.multiplayer");
   public final KeyBinding field_74321_H = new KeyBinding("key.playerlist", 258, "key.categories.multiplayer");
   public final KeyBinding field_74323_J = new KeyBinding("key.command", 47, "key.categories.multiplayer");
   public final KeyBinding field_151447_Z = new KeyBinding("key.screenshot", 291, "key.categories.misc");
   public final KeyBinding field_151457_aa = new KeyBinding("key.togglePerspective", 294, "key.categories.misc");
   public final KeyBinding field_152395_am = new KeyBinding("key.fullscreen", 300, "key.categories.misc");
   public final KeyBinding[] field_151456_ac = new KeyBinding[9];
   public KeyBinding[] field_74324_K;
   protected Minecraft field_74317_L;
   private final File field_74354_ai;

   /**
    * Unlike the game's constructor, this one never reads options.txt, so every option keeps the
    * default given in its field.
    */
   public GameSettings(Minecraft minecraft, File gameDir) {
      for (int i = 0; i < 9; i++) {
         field_151456_ac[i] = new KeyBinding("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
      }
      // The game's list also holds bindings that this one lacks, such as smooth camera, spectator
      // outlines, advancements and the hotbar save and load keys; in both, the nine hotbar keys
      // are appended after the list.
      field_74324_K = new KeyBinding[] {field_74312_F, field_74313_G, field_74351_w, field_74370_x, field_74368_y, field_74366_z,
            field_74314_A, field_228046_af_, field_151444_V, field_74316_C, field_151445_Q, field_74310_D, field_74321_H,
            field_74322_I, field_74323_J, field_151447_Z, field_151457_aa, field_152395_am, field_186718_X};
      KeyBinding[] all = new KeyBinding[field_74324_K.length + 9];
      System.arraycopy(field_74324_K, 0, all, 0, field_74324_K.length);
      System.arraycopy(field_151456_ac, 0, all, field_74324_K.length, 9);
      field_74324_K = all;
      this.field_74317_L = minecraft;
      this.field_74354_ai = new File(gameDir, "options.txt");
   }

   public PointOfView func_243230_g() {
      return field_243228_bb;
   }

   public void func_243229_a(PointOfView pointOfView) {
      field_243228_bb = pointOfView;
   }

   public void func_74303_b() {
   }
}
