// Stand-in for Minecraft's ClientPlayerEntity: the local player, its movement input and the chat it sends.
package net.minecraft.client.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.MovementInput;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
   public final ClientPlayNetHandler field_71174_a;
   protected final Minecraft field_71159_c;
   public MovementInput field_71158_b = new MovementInput();

   public ClientPlayerEntity(Minecraft minecraft, ClientWorld world, ClientPlayNetHandler connection) {
      super(world, connection.func_175105_e());
      this.field_71159_c = minecraft;
      this.field_71174_a = connection;
   }

   @Override
   public void func_184185_a(SoundEvent sound, float volume, float pitch) {
      field_70170_p.func_184134_a(func_226277_ct_(), func_226278_cu_(), func_226281_cx_(), sound, func_184176_by(), volume, pitch, false);
   }

   @Override
   public void func_146105_b(ITextComponent message, boolean actionBar) {
      if (actionBar) field_71159_c.field_71456_v.func_238450_a_(message, false);
      else field_71159_c.field_71456_v.func_146158_b().func_146227_a(message);
   }

   // Chat lines and commands alike go to the server through the connection.
   public void func_71165_d(String message) {
      field_71174_a.sendChat(message);
   }
}
