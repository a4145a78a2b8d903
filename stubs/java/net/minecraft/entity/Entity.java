// Stand-in for Minecraft's Entity: the entity state the mod reads and writes (position, rotation, motion, flags); no game logic.
package net.minecraft.entity;

import java.util.Collections;
import java.util.UUID;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Team;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public abstract class Entity {
   private int field_145783_c;
   private final EntityType<?> field_200206_g;
   public World field_70170_p;
   public double field_70169_q;
   public double field_70167_r;
   public double field_70166_s;
   private Vector3d field_233557_ao_ = Vector3d.field_186680_a;
   private Vector3d field_213326_aJ = Vector3d.field_186680_a;
   public float field_70177_z;
   public float field_70125_A;
   public float field_70126_B;
   public float field_70127_C;
   protected boolean field_70122_E;
   public boolean field_70123_F;
   public boolean field_70133_I;
   public boolean field_70128_L;
   public float field_70143_R;
   public double field_70142_S;
   public double field_70137_T;
   public double field_70136_U;
   public int field_70173_aa;
   protected boolean field_70171_ac;
   protected UUID field_96093_i = UUID.randomUUID();
   private ITextComponent customName;
   private boolean invisible;
   private boolean sneaking;
   private boolean sprinting;
   private boolean swimming;
   private Entity ridingEntity;

   protected Entity(EntityType<?> type, World world) {
      this.field_200206_g = type;
      this.field_70170_p = world;
   }

   public EntityType<?> func_200600_R() {
      return field_200206_g;
   }

   public int func_145782_y() {
      return field_145783_c;
   }

   public void func_145769_d(int id) {
      field_145783_c = id;
   }

   public UUID func_110124_au() {
      return field_96093_i;
   }

   public void func_184221_a(UUID id) {
      field_96093_i = id;
   }

   public final double func_226277_ct_() {
      return field_233557_ao_.field_72450_a;
   }

   public final double func_226278_cu_() {
      return field_233557_ao_.field_72448_b;
   }

   public final double func_226281_cx_() {
      return field_233557_ao_.field_72449_c;
   }

   public final Vector3d func_213303_ch() {
      return field_233557_ao_;
   }

   public BlockPos func_233580_cy_() {
      return new BlockPos(func_226277_ct_(), func_226278_cu_(), func_226281_cx_());
   }

   // Moves the entity without touching the previous positions (the game's setPosition).
   public void func_70107_b(double x, double y, double z) {
      field_233557_ao_ = new Vector3d(x, y, z);
   }

   // Places the entity and its previous positions at once, so there is nothing to interpolate (the game's setLocationAndAngles).
   public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
      func_70107_b(x, y, z);
      field_70169_q = field_70142_S = x;
      field_70167_r = field_70137_T = y;
      field_70166_s = field_70136_U = z;
      field_70177_z = field_70126_B = yaw;
      field_70125_A = field_70127_C = pitch;
   }

   public Vector3d func_242282_l(float partialTicks) {
      return new Vector3d(MathHelper.func_219803_d(partialTicks, field_70169_q, func_226277_ct_()),
            MathHelper.func_219803_d(partialTicks, field_70167_r, func_226278_cu_()),
            MathHelper.func_219803_d(partialTicks, field_70166_s, func_226281_cx_()));
   }

   public Vector3d func_213322_ci() {
      return field_213326_aJ;
   }

   public void func_213317_d(Vector3d motion) {
      field_213326_aJ = motion;
   }

   // The start of a tick: the current position and rotation become the previous ones.
   public void func_70071_h_() {
      field_70169_q = field_70142_S = func_226277_ct_();
      field_70167_r = field_70137_T = func_226278_cu_();
      field_70166_s = field_70136_U = func_226281_cx_();
      field_70126_B = field_70177_z;
      field_70127_C = field_70125_A;
      field_70173_aa++;
   }

   public float func_213311_cf() {
      return field_200206_g.width();
   }

   public float func_213302_cg() {
      return field_200206_g.height();
   }

   public float func_70047_e() {
      return func_213302_cg() * 0.85F;
   }

   public AxisAlignedBB func_174813_aQ() {
      double w = func_213311_cf() / 2.0D;
      return new AxisAlignedBB(func_226277_ct_() - w, func_226278_cu_(), func_226281_cx_() - w,
            func_226277_ct_() + w, func_226278_cu_() + func_213302_cg(), func_226281_cx_() + w);
   }

   public Vector3d func_174824_e(float partialTicks) {
      return func_242282_l(partialTicks).func_72441_c(0.0D, func_70047_e(), 0.0D);
   }

   public Vector3d func_70040_Z() {
      float pitch = field_70125_A * ((float) Math.PI / 180F);
      float yaw = -field_70177_z * ((float) Math.PI / 180F);
      float cosYaw = MathHelper.func_76134_b(yaw), sinYaw = MathHelper.func_76126_a(yaw);
      float cosPitch = MathHelper.func_76134_b(pitch), sinPitch = MathHelper.func_76126_a(pitch);
      return new Vector3d(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
   }

   public float func_70032_d(Entity other) {
      return (float) Math.sqrt(func_70068_e(other));
   }

   public double func_70068_e(Entity other) {
      return field_233557_ao_.func_72436_e(other.field_233557_ao_);
   }

   public boolean func_233570_aj_() {
      return field_70122_E;
   }

   public void func_230245_c_(boolean onGround) {
      field_70122_E = onGround;
   }

   public boolean func_70090_H() {
      return field_70171_ac;
   }

   public boolean func_70089_S() {
      return !field_70128_L;
   }

   public void func_70106_y() {
      field_70128_L = true;
   }

   public boolean func_82150_aj() {
      return invisible;
   }

   public void func_82142_c(boolean value) {
      invisible = value;
   }

   /**
    * The game first makes an entity visible to a spectator, and to a teammate whose team sees
    * friendly invisibles; this stub only reports the invisible flag.
    */
   public boolean func_98034_c(PlayerEntity player) {
      return func_82150_aj();
   }

   public boolean func_225608_bj_() {
      return sneaking;
   }

   public void func_226284_e_(boolean value) {
      sneaking = value;
   }

   public boolean func_213453_ef() {
      return sneaking;
   }

   public boolean func_70051_ag() {
      return sprinting;
   }

   public void func_70031_b(boolean value) {
      sprinting = value;
   }

   public boolean func_203007_ba() {
      return swimming;
   }

   public void func_204711_a(boolean value) {
      swimming = value;
   }

   public boolean func_213314_bj() {
      return swimming;
   }

   public boolean func_175149_v() {
      return false;
   }

   public boolean func_184218_aH() {
      return ridingEntity != null;
   }

   public Entity func_184187_bx() {
      return ridingEntity;
   }

   /**
    * The game can refuse a vehicle and adds the rider to the vehicle's passengers; this stub only
    * stores the vehicle and always returns true.
    */
   public boolean func_184220_m(Entity vehicle) {
      ridingEntity = vehicle;
      return true;
   }

   public SoundCategory func_184176_by() {
      return SoundCategory.NEUTRAL;
   }

   public void func_184185_a(SoundEvent sound, float volume, float pitch) {
      // Unlike the game, no silent check comes first, and the null player passed here makes the
      // ClientWorld stub drop the sound.
      if (field_70170_p != null) {
         field_70170_p.func_184148_a(null, func_226277_ct_(), func_226278_cu_(), func_226281_cx_(), sound, func_184176_by(), volume, pitch);
      }
   }

   public Iterable<ItemStack> func_184193_aE() {
      return Collections.emptyList();
   }

   public ITextComponent func_200200_C_() {
      // Without a custom name the game gives a translation of the type's key; this stub gives the
      // bare type name as plain text, such as zombie.
      return customName != null ? customName : new StringTextComponent(field_200206_g.name());
   }

   public void func_200203_b(ITextComponent name) {
      customName = name;
   }

   public ITextComponent func_145748_c_() {
      // The game also styles the name by the entity's team and adds a hover event; this stub
      // returns the name unchanged.
      return func_200200_C_();
   }

   public String func_195047_I_() {
      return field_96093_i.toString();
   }

   public Team func_96124_cp() {
      return field_70170_p == null ? null : field_70170_p.func_96441_U().func_96509_i(func_195047_I_());
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + "['" + func_200200_C_().getString() + "'/" + field_145783_c + ", x=" + func_226277_ct_()
            + ", y=" + func_226278_cu_() + ", z=" + func_226281_cx_() + "]";
   }
}
