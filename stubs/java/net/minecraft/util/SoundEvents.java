// Stand-in for Minecraft's SoundEvents: the sound constants the mod names. Ids marked "srg." are not known to the
// stand-in and carry their runtime field name instead of a guessed sound name.
package net.minecraft.util;

public class SoundEvents {
   public static final SoundEvent field_187909_gi = register("ui.button.click");
   public static final SoundEvent field_187638_cR = register("entity.item.pickup");
   public static final SoundEvent field_187604_bf = register("entity.experience_orb.pickup");
   public static final SoundEvent field_187802_ec = register("entity.player.levelup");
   public static final SoundEvent field_187689_f = register("block.anvil.land");
   public static final SoundEvent field_187727_dV = register("entity.player.attack.strong");
   public static final SoundEvent field_219664_hc = register("srg.field_219664_hc");
   public static final SoundEvent field_187561_bM = register("srg.field_187561_bM");
   public static final SoundEvent field_187676_dE = register("srg.field_187676_dE");
   public static final SoundEvent field_187886_fs = register("srg.field_187886_fs");
   public static final SoundEvent field_187665_Y = register("srg.field_187665_Y");
   public static final SoundEvent field_193807_ew = register("block.note_block.bell");
   public static final SoundEvent field_203253_U = register("srg.field_203253_U");
   public static final SoundEvent field_190021_aL = register("srg.field_190021_aL");
   public static final SoundEvent field_187750_dc = register("srg.field_187750_dc");
   public static final SoundEvent field_189107_dL = register("srg.field_189107_dL");
   public static final SoundEvent field_187900_fz = register("srg.field_187900_fz");
   public static final SoundEvent field_187685_dH = register("srg.field_187685_dH");
   public static final SoundEvent field_187754_de = register("srg.field_187754_de");

   /**
    * Only builds the event, unlike Minecraft, whose version also registers it in the sound event
    * registry under the same id.
    */
   private static SoundEvent register(String name) {
      return new SoundEvent(new ResourceLocation(name));
   }
}
