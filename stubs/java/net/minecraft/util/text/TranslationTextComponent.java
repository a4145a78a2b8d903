// Stand-in for Minecraft's TranslationTextComponent: a language key with arguments, resolved through I18n when read.
package net.minecraft.util.text;

import net.minecraft.client.resources.I18n;

public class TranslationTextComponent extends TextComponent {
   private final String field_150276_d;
   private final Object[] field_150277_e;

   public TranslationTextComponent(String key) {
      this(key, new Object[0]);
   }

   public TranslationTextComponent(String key, Object... args) {
      this.field_150276_d = key;
      this.field_150277_e = args;
   }

   public String func_150268_i() {
      return field_150276_d;
   }

   public Object[] func_150271_j() {
      return field_150277_e;
   }

   @Override
   public String func_150261_e() {
      Object[] args = new Object[field_150277_e.length];
      for (int i = 0; i < args.length; i++) {
         // Component arguments are flattened to plain strings here, so their style is lost, unlike
         // Minecraft, which keeps them as styled parts.
         args[i] = field_150277_e[i] instanceof ITextComponent ? ((ITextComponent) field_150277_e[i]).getString() : field_150277_e[i];
      }
      return I18n.func_135052_a(field_150276_d, args);
   }

   @Override
   public TranslationTextComponent func_230531_f_() {
      return new TranslationTextComponent(field_150276_d, field_150277_e);
   }
}
