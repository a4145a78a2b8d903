// Stand-in for Minecraft's LivingEntity: health, hurt animation, body/head yaw, held items and effects; no game logic.
package net.minecraft.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public abstract class LivingEntity extends Entity {
   private final Map<Effect, EffectInstance> field_70713_bf = new LinkedHashMap<>();
   public int field_70737_aN;
   public int field_70738_aO;
   public float field_70739_aP;
   public int field_70725_aQ;
   public float field_70760_ar;
   public float field_70761_aq;
   public float field_70758_at;
   public float field_70759_as;
   protected int field_184617_aD;
   protected ItemStack field_184627_bm = ItemStack.field_190927_a;
   private float health;
   private float maxHealth = 20.0F;
   private float absorption;
   private boolean elytraFlying;

   protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
      super(type, world);
      this.health = maxHealth;
   }

   @Override
   public void func_70071_h_() {
      super.func_70071_h_();
      field_70760_ar = field_70761_aq;
      field_70758_at = field_70759_as;
      if (field_70737_aN > 0) field_70737_aN--;
      field_184617_aD++;
   }

   public float func_110143_aJ() {
      return health;
   }

   public void func_70606_j(float value) {
      health = Math.max(0.0F, Math.min(value, func_110138_aP()));
   }

   public float func_110138_aP() {
      return maxHealth;
   }

   // Not a game method (the game reads the max-health attribute): sets the maximum health.
   public void setMaxHealth(float value) {
      maxHealth = value;
   }

   public float func_110139_bj() {
      return absorption;
   }

   public void func_110149_m(float value) {
      absorption = Math.max(0.0F, value);
   }

   public boolean func_233643_dh_() {
      return func_110143_aJ() <= 0.0F;
   }

   @Override
   public boolean func_70089_S() {
      return !field_70128_L && func_110143_aJ() > 0.0F;
   }

   public Collection<EffectInstance> func_70651_bq() {
      return field_70713_bf.values();
   }

   public boolean func_195064_c(EffectInstance effect) {
      // The game refuses effects the entity can't take and merges a new instance into one already
      // running; this stub replaces it and always returns true.
      field_70713_bf.put(effect.func_188419_a(), effect);
      return true;
   }

   public boolean func_184613_cA() {
      return elytraFlying;
   }

   // Not a game method (the game keeps this in a synced entity flag): marks the entity as gliding.
   public void setElytraFlying(boolean value) {
      elytraFlying = value;
   }

   public abstract ItemStack func_184582_a(EquipmentSlotType slot);

   public abstract void func_184201_a(EquipmentSlotType slot, ItemStack stack);

   public ItemStack func_184586_b(Hand hand) {
      return func_184582_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND);
   }

   public void func_184611_a(Hand hand, ItemStack stack) {
      func_184201_a(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND, stack);
   }

   public ItemStack func_184614_ca() {
      return func_184582_a(EquipmentSlotType.MAINHAND);
   }

   public ItemStack func_184592_cb() {
      return func_184582_a(EquipmentSlotType.OFFHAND);
   }

   // host: the arm swing the host starts when the player attacks (the game also animates it each tick).
   public boolean field_82175_bq;
   public Hand field_184622_au;

   public void func_184609_a(Hand hand) {
      // The game restarts a swing only when none runs or the current one is past half way; this
      // stub sets the flag and hand on every call.
      field_82175_bq = true;
      field_184622_au = hand;
   }

   public boolean func_184587_cr() {
      return !field_184627_bm.func_190926_b();
   }

   public void func_184598_c(Hand hand) {
      // The game ignores an empty stack or a hand already in use and starts a use count; this stub
      // stores the stack as it is.
      field_184627_bm = func_184586_b(hand);
   }

   public void func_184602_cy() {
      field_184627_bm = ItemStack.field_190927_a;
   }

   // A block ray from eye to eye, as the game does.
   public boolean func_70685_l(Entity other) {
      if (other.field_70170_p != field_70170_p || field_70170_p == null) return false;
      Vector3d from = new Vector3d(func_226277_ct_(), func_226278_cu_() + func_70047_e(), func_226281_cx_());
      Vector3d to = new Vector3d(other.func_226277_ct_(), other.func_226278_cu_() + other.func_70047_e(), other.func_226281_cx_());
      BlockRayTraceResult hit = field_70170_p.func_217299_a(new RayTraceContext(from, to, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this));
      return hit.func_216346_c() == RayTraceResult.Type.MISS;
   }
}
