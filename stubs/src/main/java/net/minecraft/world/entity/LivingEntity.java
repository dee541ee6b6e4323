// Stand-in for Minecraft's LivingEntity: only what the mod calls, to run it on this machine.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
	private float health;
	private boolean dead, fallFlying;
	protected boolean jumping;
	public float yBodyRot, yHeadRot;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
		if (supplier == null) throw new IllegalStateException("No default attributes for " + EntityType.getKey(type));
		supplier.values().forEach((attribute, value) -> getAttribute(attribute).setBaseValue(value));
		this.health = getMaxHealth();
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.STEP_HEIGHT);
	}

	@Override
	public void tick() {
		super.tick();
		effects.values().removeIf(effect -> !effect.tick());
		if (fallFlying) updateFallFlying();
		if (isAlive() && level() instanceof ServerLevel level) serverAiStep(level);
	}

	protected void serverAiStep(ServerLevel level) {
	}

	// ---- attributes ----

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		// Any attribute gets an instance on first use, whereas Minecraft returns null for one the
		// entity's supplier lacks; equipment modifiers are recomputed on each read instead of
		// being attached as modifiers.
		return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, a.value().getDefaultValue(), value -> withEquipment(a, value)));
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		return getAttribute(attribute).getValue();
	}

	/** Applies the attribute modifiers of every worn item whose slot group holds the slot it is worn in. */
	private double withEquipment(Holder<Attribute> attribute, double value) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			if (!stack.isEmpty()) value = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).compute(attribute, value, slot);
		}
		return value;
	}

	// ---- health and damage ----

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		if (health > 0.0F) setHealth(health + amount);
	}

	public boolean isBaby() {
		return false;
	}

	public boolean isDeadOrDying() {
		return health <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && !dead && health > 0.0F;
	}

	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return isInvulnerable();
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (!isAlive() || isInvulnerableTo(level, source)) return false;
		if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
		// Damage lands in full, with no armor, resistance or invulnerability-tick reduction,
		// unlike Minecraft.
		setHealth(health - amount);
		if (isDeadOrDying()) die(source);
		return true;
	}

	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		dead = true;
		health = 0.0F;
		if (level() instanceof ServerLevel level) dropAllDeathLoot(level, source);
		// Removal is immediate, whereas Minecraft keeps a dead entity for its death animation
		// before removing it.
		remove(RemovalReason.KILLED);
	}

	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		boolean recentlyHit = source.getEntity() instanceof Player;
		if (shouldDropLoot(level)) {
			dropFromLootTable(level, source, recentlyHit);
			dropCustomDeathLoot(level, source, recentlyHit);
		}
		dropEquipment(level);
		dropExperience(level, source.getEntity());
	}

	protected boolean shouldDropLoot(ServerLevel level) {
		return true;
	}

	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean recentlyHit) {
		getType().getDefaultLootTable().ifPresent(table -> dropFromLootTable(level, source, recentlyHit, table));
	}

	/** The stand-in has no loot tables: a table drops nothing. */
	protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean recentlyHit, ResourceKey<LootTable> table) {
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
	}

	protected void dropEquipment(ServerLevel level) {
	}

	/**
	 * Spawns no experience orbs in this stub, unlike Minecraft.
	 */
	protected void dropExperience(ServerLevel level, Entity attacker) {
	}

	protected int getBaseExperienceReward(ServerLevel level) {
		return 0;
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		int damage = (int) Math.ceil((fallDistance - 3.0D) * multiplier);
		if (fallDistance <= 3.0D || damage <= 0 || !(level() instanceof ServerLevel level)) return false;
		hurtServer(level, source, damage);
		return true;
	}

	/**
	 * Null in this stub, unlike Minecraft's generic hurt sound; getDeathSound is likewise null.
	 */
	protected SoundEvent getHurtSound(DamageSource source) {
		return null;
	}

	protected SoundEvent getDeathSound() {
		return null;
	}

	// ---- gliding ----

	public boolean canGlide() {
		// Always false here, so a fall-flying entity on the server stops gliding on its next tick;
		// Minecraft checks the equipment for a glider item.
		return false;
	}

	protected void updateFallFlying() {
		checkFallDistanceAccumulation();
		if (!level().isClientSide() && !canGlide()) stopFallFlying();
	}

	public boolean isFallFlying() {
		return fallFlying;
	}

	public void startFallFlying() {
		fallFlying = true;
	}

	public void stopFallFlying() {
		fallFlying = false;
	}

	public boolean isJumping() {
		return jumping;
	}

	public void setJumping(boolean jumping) {
		this.jumping = jumping;
	}

	// ---- effects ----

	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.getEffect());
		if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return effects.containsKey(effect);
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return effects.get(effect);
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return effects.values();
	}

	// ---- equipment ----

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public InteractionHand getUsedItemHand() {
		// Always the main hand in this stub, whatever hand is in use.
		return InteractionHand.MAIN_HAND;
	}

	public void swing(InteractionHand hand) {
	}

	// ---- sight ----

	/** True when no solid block lies on the straight line between the two entities' eyes. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level()) return false;
		Vec3 from = getEyePosition(), to = other.getEyePosition();
		// Samples a point every quarter block, so a 10-block gap gives 40 steps and tests 39
		// points; Minecraft instead casts a ray against block collision shapes.
		int steps = (int) Math.ceil(from.distanceTo(to) * 4.0D);
		for (int i = 1; i < steps; i++) {
			Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
			if (level().getBlockState(BlockPos.containing(p.x, p.y, p.z)).isSolid()) return false;
		}
		return true;
	}

	// ---- save ----

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		output.putFloat("Health", health);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		health = input.getFloatOr("Health", health);
	}
}
