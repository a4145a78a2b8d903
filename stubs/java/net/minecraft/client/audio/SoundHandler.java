// Stand-in for Minecraft's SoundHandler: plays nothing; keeps the sounds asked for so the host can list them.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundHandler {
   private final List<ISound> played = Collections.synchronizedList(new ArrayList<>());

   /** Posts PlaySoundEvent as Forge does; the (possibly replaced) sound is recorded, none if a listener cleared it. */
   public void func_147682_a(ISound sound) {
      if (sound == null) {
         return;
      }
      PlaySoundEvent event = new PlaySoundEvent(sound);
      MinecraftForge.EVENT_BUS.post(event);
      if (event.getResultSound() != null) {
         played.add(event.getResultSound());
      }
   }

   /** Stand-in: the sounds played since the last call, oldest first; the list is emptied. */
   public List<ISound> takePlayed() {
      synchronized (played) {
         List<ISound> copy = new ArrayList<>(played);
         played.clear();
         return copy;
      }
   }

   /**
    * These three bodies do nothing, whereas the game's versions act on its sound engine.
    */
   public void func_147689_b() {
   }

   public void func_147687_e() {
   }

   public void func_147690_c() {
   }
}
