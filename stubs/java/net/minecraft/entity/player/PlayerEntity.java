// Stand-in for Minecraft's PlayerEntity: profile, inventory, abilities, food and attack cooldown; no game logic.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
   private static final EntityType<PlayerEntity> TYPE = new EntityType<>("player", 0.6F, 1.8F);

   public final PlayerInventory field_71071_by = new PlayerInventory(this);
   public final PlayerContainer field_71069_bz;
   public Container field_71070_bA;
   protected FoodStats field_71100_bB = new FoodStats();
   public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
   private final GameProfile field_146106_i;

   protected PlayerEntity(World world, GameProfile profile) {
      super(TYPE, world);
      this.field_146106_i = profile;
      this.field_96093_i = profile.getId();
      this.field_71069_bz = new PlayerContainer(field_71071_by);
      this.field_71070_bA = field_71069_bz;
   }

   public GameProfile func_146103_bH() {
      return field_146106_i;
   }

   @Override
   public ITextComponent func_200200_C_() {
      return new StringTextComponent(field_146106_i.getName());
   }

   // Forge's display name: the name as PlayerEvent.NameFormat listeners format it, kept until refreshDisplayName.
   private ITextComponent displayname;

   @Override
   public ITextComponent func_145748_c_() {
      if (displayname == null) {
         displayname = refreshDisplayName();
      }
      return displayname;
   }

   public ITextComponent refreshDisplayName() {
      net.minecraftforge.event.entity.player.PlayerEvent.NameFormat event = new net.minecraftforge.event.entity.player.PlayerEvent.NameFormat(this, func_200200_C_());
      net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
      displayname = event.getDisplayname();
      return displayname;
   }

   @Override
   public String func_195047_I_() {
      return field_146106_i.getName();
   }

   @Override
   public float func_70047_e() {
      // The game also puts the eyes at 0.4 while swimming, gliding or spin-attacking; here only
      // sneaking changes them.
      return func_225608_bj_() ? 1.27F : 1.62F;
   }

   @Override
   public SoundCategory func_184176_by() {
      return SoundCategory.PLAYERS;
   }

   public void func_146105_b(ITextComponent message, boolean actionBar) {
   }

   public FoodStats func_71024_bL() {
      return field_71100_bB;
   }

   @Override
   public ItemStack func_184582_a(EquipmentSlotType slot) {
      if (slot == EquipmentSlotType.MAINHAND) return field_71071_by.func_70448_g();
      if (slot == EquipmentSlotType.OFFHAND) return field_71071_by.field_184439_c.get(0);
      return field_71071_by.field_70460_b.get(slot.func_188454_b());
   }

   @Override
   public void func_184201_a(EquipmentSlotType slot, ItemStack stack) {
      if (slot == EquipmentSlotType.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
      else if (slot == EquipmentSlotType.OFFHAND) field_71071_by.field_184439_c.set(0, stack);
      else field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
   }

   @Override
   public Iterable<ItemStack> func_184193_aE() {
      return field_71071_by.field_70460_b;
   }

   // Attack speed 4 (an empty hand): the swing recharges in 5 ticks.
   public float func_184818_cX() {
      // Fixed here, while the game derives it from the attack speed attribute as 20 divided by the
      // speed, so a held weapon changes it.
      return 5.0F;
   }

   public float func_184825_o(float partialTicks) {
      return MathHelper.func_76131_a((field_184617_aD + partialTicks) / func_184818_cX(), 0.0F, 1.0F);
   }

   public void func_184821_cY() {
      field_184617_aD = 0;
   }
}
