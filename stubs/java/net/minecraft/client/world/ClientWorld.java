// Stand-in for Minecraft's ClientWorld: the entities and players the host spawns, by id, plus time and scoreboard.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;

public class ClientWorld extends World {
   private final Map<Integer, Entity> field_217429_b = new LinkedHashMap<>();
   private final List<AbstractClientPlayerEntity> field_217431_w = new ArrayList<>();
   private final Scoreboard scoreboard = new Scoreboard();
   private final DynamicRegistries.Impl registries = new DynamicRegistries.Impl();

   public ClientWorld(RegistryKey<World> dimension) {
      super(dimension, true);
      this.biome = Registry.func_218322_a(registries.add(Registry.field_239720_u_), new ResourceLocation("plains"), new Biome());
   }

   public void func_217411_a(int id, Entity entity) {
      func_73028_b(id);
      entity.func_145769_d(id);
      entity.field_70170_p = this;
      field_217429_b.put(id, entity);
      if (entity instanceof AbstractClientPlayerEntity) field_217431_w.add((AbstractClientPlayerEntity) entity);
   }

   public void func_73028_b(int id) {
      Entity entity = field_217429_b.remove(id);
      if (entity != null) {
         entity.func_70106_y();
         field_217431_w.remove(entity);
      }
   }

   @Override
   public Entity func_73045_a(int id) {
      return field_217429_b.get(id);
   }

   public Iterable<Entity> func_217416_b() {
      return Collections.unmodifiableCollection(field_217429_b.values());
   }

   public List<AbstractClientPlayerEntity> func_217369_A() {
      return field_217431_w;
   }

   public void func_72877_b(long time) {
      this.dayTime = time;
   }

   // Not a game method: the host's tick advances the clocks as the game's client tick does.
   public void tickTime() {
      gameTime++;
      dayTime++;
   }

   // Sounds go to the client's sound handler, which records them.
   @Override
   public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
      // The distanceDelay flag is ignored here: the game plays a sound more than ten blocks from
      // the camera late, by its distance, while this stub plays every sound at once.
      Minecraft.func_71410_x().func_147118_V().func_147682_a(new SimpleSound(sound, category, volume, pitch, x, y, z));
   }

   // A sound caused by a player is heard only when that player is the local one, as in the game.
   @Override
   public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
      // A null player never plays here, while the game's plain identity check would also play it
      // when there is no local player.
      if (player != null && player == Minecraft.func_71410_x().field_71439_g) func_184134_a(x, y, z, sound, category, volume, pitch, false);
   }

   @Override
   public Scoreboard func_96441_U() {
      return scoreboard;
   }

   @Override
   public DynamicRegistries func_241828_r() {
      return registries;
   }
}
