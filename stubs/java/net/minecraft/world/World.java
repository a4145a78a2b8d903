// Stand-in for Minecraft's World: blocks set by the host (air elsewhere), weather, time, dimension; no game logic.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;

public abstract class World implements IBlockReader {
   private static final RegistryKey<Registry<World>> DIMENSIONS = RegistryKey.func_240904_a_(new ResourceLocation("dimension"));
   public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(DIMENSIONS, new ResourceLocation("overworld"));
   public static final RegistryKey<World> field_234919_h_ = RegistryKey.func_240903_a_(DIMENSIONS, new ResourceLocation("the_nether"));
   public static final RegistryKey<World> field_234920_i_ = RegistryKey.func_240903_a_(DIMENSIONS, new ResourceLocation("the_end"));

   public final boolean field_72995_K;
   protected float field_73003_n;
   protected float field_73004_o;
   protected float field_73018_p;
   protected float field_73017_q;
   private final RegistryKey<World> field_234921_x_;
   private final Map<BlockPos, BlockState> blocks = new HashMap<>();
   protected long gameTime;
   protected long dayTime;
   protected Biome biome;

   protected World(RegistryKey<World> dimension, boolean isRemote) {
      this.field_234921_x_ = dimension;
      this.field_72995_K = isRemote;
   }

   public RegistryKey<World> func_234923_W_() {
      return field_234921_x_;
   }

   @Override
   public BlockState func_180495_p(BlockPos pos) {
      BlockState state = blocks.get(pos.func_185334_h());
      return state == null ? Blocks.field_150350_a.func_176223_P() : state;
   }

   /**
    * Always returns true and updates no neighbours, unlike Minecraft, which returns false for a
    * position outside the build height and notifies neighbours and clients.
    */
   public boolean func_175656_a(BlockPos pos, BlockState state) {
      if (state.func_196958_f()) blocks.remove(pos); else blocks.put(pos.func_185334_h(), state);
      return true;
   }

   // The nearest block the segment enters, among the blocks the host has set (fluids are not traced).
   @Override
   public BlockRayTraceResult func_217299_a(RayTraceContext context) {
      Vector3d from = context.func_222253_b(), to = context.func_222250_a();
      BlockPos bestPos = null;
      Vector3d best = null;
      for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
         VoxelShape shape = context.func_222251_a(entry.getValue(), this, entry.getKey());
         if (shape.func_197766_b()) continue;
         // Only the shape's overall bounding box is tested, whereas Minecraft traces the exact
         // voxel shape, so a hit can land where the real trace passes through.
         AxisAlignedBB box = shape.func_197752_a().func_186670_a(entry.getKey());
         Optional<Vector3d> hit = box.func_216365_b(from, to);
         if (hit.isPresent() && (best == null || from.func_72436_e(hit.get()) < from.func_72436_e(best))) {
            best = hit.get();
            bestPos = entry.getKey();
         }
      }
      if (best == null) {
         // The face is always UP here, for hits and misses, whereas Minecraft reports the face the
         // ray actually enters through.
         return BlockRayTraceResult.func_216352_a(to, Direction.UP, new BlockPos(to.field_72450_a, to.field_72448_b, to.field_72449_c));
      }
      return new BlockRayTraceResult(best, Direction.UP, bestPos, false);
   }

   public float func_72867_j(float partialTicks) {
      return field_73003_n + (field_73004_o - field_73003_n) * partialTicks;
   }

   public void func_72894_k(float strength) {
      field_73003_n = strength;
      field_73004_o = strength;
   }

   public float func_72819_i(float partialTicks) {
      return (field_73018_p + (field_73017_q - field_73018_p) * partialTicks) * func_72867_j(partialTicks);
   }

   public void func_147442_i(float strength) {
      field_73018_p = strength;
      field_73017_q = strength;
   }

   public long func_82737_E() {
      return gameTime;
   }

   public long func_72820_D() {
      return dayTime;
   }

   public int func_217301_I() {
      return 256;
   }

   // One biome for the whole world.
   public Biome func_226691_t_(BlockPos pos) {
      return biome;
   }

   public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
   }

   public abstract void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch);

   public abstract Entity func_73045_a(int id);

   public abstract Scoreboard func_96441_U();

   public abstract DynamicRegistries func_241828_r();
}
