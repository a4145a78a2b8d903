// Stand-in for Forge's PlaySoundEvent: posted before a sound plays; the host plays getResultSound() (null = nothing).
package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.ISound;

public class PlaySoundEvent extends SoundEvent {
   private final String name;
   private final ISound sound;
   private ISound result;

   public PlaySoundEvent(ISound sound) {
      this.name = sound.func_147650_b().func_110623_a();
      this.sound = sound;
      this.result = sound;
   }

   public ISound getSound() {
      return sound;
   }

   public String getName() {
      return name;
   }

   public ISound getResultSound() {
      return result;
   }

   public void setResultSound(ISound result) {
      this.result = result;
   }
}
