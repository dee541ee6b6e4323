// Stand-in for Minecraft's Mob: goals recorded, target, navigation, controls, persistence, leash.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity implements Leashable {
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	private final PathNavigation navigation = new PathNavigation();
	private final LookControl lookControl = new LookControl();
	private final JumpControl jumpControl = new JumpControl();
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private LivingEntity target;
	private Entity leashHolder;
	private boolean persistenceRequired, canPickUpLoot;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0D);
	}

	protected void registerGoals() {
	}

	@Override
	protected void serverAiStep(ServerLevel level) {
		customServerAiStep(level);
	}

	protected void customServerAiStep(ServerLevel level) {
	}

	@Override
	public void tick() {
		super.tick();
		// Only clears the holder; Minecraft also drops a lead item when the leash breaks.
		if (leashHolder != null && (leashHolder.isRemoved() || leashHolder.level() != level() || distanceTo(leashHolder) > leashSnapDistance())) {
			leashHolder = null;
		}
	}

	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
		// Returns the data untouched, without Minecraft's random follow-range bonus and
		// left-handed roll.
		return spawnGroupData;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public JumpControl getJumpControl() {
		return jumpControl;
	}

	public void setPersistenceRequired() {
		persistenceRequired = true;
	}

	public void setCanPickUpLoot(boolean canPickUpLoot) {
		this.canPickUpLoot = canPickUpLoot;
	}

	public void setDropChance(EquipmentSlot slot, float chance) {
		dropChances.put(slot, chance);
	}

	public float getDropChance(EquipmentSlot slot) {
		return dropChances.getOrDefault(slot, 0.085F);
	}

	public boolean doHurtTarget(ServerLevel level, Entity target) {
		// Deals the bare attack damage; Minecraft also applies enchantment effects and knockback.
		return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	protected SoundEvent getAmbientSound() {
		return null;
	}

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			if (!stack.isEmpty() && getDropChance(slot) > random.nextFloat()) spawnAtLocation(level, stack.copy());
		}
	}

	// ---- leash ----

	@Override
	public Entity getLeashHolder() {
		return leashHolder;
	}

	@Override
	public void setLeashedTo(Entity holder, boolean broadcast) {
		this.leashHolder = holder;
	}

	public boolean isLeashed() {
		return leashHolder != null;
	}

	/** A lead in the hand leashes a mob that can be leashed. */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (stack.getItem() == Items.LEAD && leashHolder == null && canBeLeashed()) {
			setLeashedTo(player, true);
			stack.shrink(1);
			return InteractionResult.SUCCESS_SERVER;
		}
		return super.interact(player, hand);
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		output.putBoolean("PersistenceRequired", persistenceRequired);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		persistenceRequired = input.getBooleanOr("PersistenceRequired", persistenceRequired);
	}
}
