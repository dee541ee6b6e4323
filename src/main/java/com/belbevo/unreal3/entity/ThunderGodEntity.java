/*
 * Runs a zombie-based boss that deals extra damage through ThunderStrikeHelper.strikeEntity in
 * three ways: a counter when it is hurt, a bonus on each landed melee hit, and a ranged strike at
 * targets within a distance band. Each server AI step refreshes the boss bar from health, counts
 * down the counter and ranged cooldowns, then tries the ranged strike. The boss bar is shown to
 * players as they start tracking the entity, removed as they stop, and cleared on death. Death
 * loot is a fixed blade plus two fragments instead of the held equipment.
 */
package com.belbevo.unreal3.entity;

import com.belbevo.unreal3.registry.Unreal3Items;
import com.belbevo.unreal3.util.ThunderStrikeHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ThunderGodEntity extends Zombie {
	/**
	 * Both cooldowns count AI steps, since customServerAiStep lowers each by one per call; a
	 * counter therefore fires at most once per 14 steps, however many hits land.
	 */
	private static final int COUNTER_COOLDOWN_TICKS = 14;
	private static final int RANGED_THUNDER_COOLDOWN_TICKS = 46;
	private static final float COUNTER_DAMAGE = 20.0F;
	private static final float MELEE_THUNDER_DAMAGE = 12.0F;
	private static final float RANGED_THUNDER_DAMAGE = 16.0F;
	/**
	 * Distances are compared squared: 25 means 5 blocks and 58 * 58 = 3364 means 58 blocks, so the
	 * ranged strike covers targets 5 to 58 blocks away.
	 */
	private static final double RANGED_THUNDER_MIN_DISTANCE_SQR = 25.0D;
	private static final double RANGED_THUNDER_MAX_DISTANCE_SQR = 58.0D * 58.0D;

	private final ServerBossEvent bossEvent = new ServerBossEvent(
			this.getUUID(),
			Component.translatable("entity.unreal3.thunder_god"),
			BossEvent.BossBarColor.BLUE,
			BossEvent.BossBarOverlay.NOTCHED_6
	);

	private int counterCooldown;
	/**
	 * Starting at 30 rather than 0 delays the first ranged strike by 30 AI steps after the entity
	 * is created.
	 */
	private int rangedThunderCooldown = 30;

	public ThunderGodEntity(EntityType<? extends Zombie> entityType, Level level) {
		super(entityType, level);
		// Required persistence keeps the boss from despawning like an ordinary zombie when players
		// move away.
		this.setPersistenceRequired();
		this.setCanPickUpLoot(false);
		this.setBaby(false);
		this.setCanBreakDoors(true);
		// The blade is only held; dropEquipment is empty, so the blade that drops on death comes
		// from dropCustomDeathLoot.
		this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Unreal3Items.THUNDER_BLADE));
		this.setCustomName(Component.translatable("entity.unreal3.thunder_god"));
		this.setCustomNameVisible(true);
		this.bossEvent.setDarkenScreen(false);
		this.bossEvent.setCreateWorldFog(false);
	}

	/**
	 * Starts from the zombie defaults and overrides seven of them; MAX_HEALTH 220 is the
	 * denominator of the boss bar ratio.
	 */
	public static AttributeSupplier.Builder createThunderGodAttributes() {
		return Zombie.createAttributes()
				.add(Attributes.MAX_HEALTH, 220.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.36D)
				.add(Attributes.ATTACK_DAMAGE, 11.0D)
				.add(Attributes.ARMOR, 7.0D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.55D)
				.add(Attributes.FOLLOW_RANGE, 96.0D)
				.add(Attributes.STEP_HEIGHT, 1.2D);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(0, new FloatGoal(this));
		// The true flag keeps the chase going even when the target is briefly out of sight; 1.18
		// multiplies movement speed while attacking.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.18D, true));
		this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
		// Retaliating against whoever hurt it outranks picking the nearest player.
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		super.customServerAiStep(level);
		// Reapplied every step so the boss stays adult even if something sets it to a baby after
		// spawning.
		this.setBaby(false);
		// Progress is the health fraction, floored at 0; for example 110 / 220 gives a half-full
		// bar.
		this.bossEvent.setProgress(Math.max(0.0F, this.getHealth() / this.getMaxHealth()));

		// Decrementing before tryRangedThunder lets the strike fire on the same step the cooldown
		// reaches 0, so after a strike it waits 46 steps.
		if (this.counterCooldown > 0) {
			this.counterCooldown--;
		}

		if (this.rangedThunderCooldown > 0) {
			this.rangedThunderCooldown--;
		}

		tryRangedThunder(level);
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.85D, this.getZ(), 7, 0.55D, 0.45D, 0.55D, 0.06D);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
		// The parent is called first so the counter only triggers when damage was actually
		// applied; getEntity is the causing entity, so an archer is countered, not the arrow.
		boolean hurt = super.hurtServer(level, damageSource, amount);
		Entity attacker = damageSource.getEntity();

		// The self check stops the boss from countering its own damage, and the cooldown is set
		// before striking.
		if (hurt && this.counterCooldown <= 0 && attacker instanceof LivingEntity livingAttacker && livingAttacker.isAlive() && livingAttacker != this) {
			this.counterCooldown = COUNTER_COOLDOWN_TICKS;
			ThunderStrikeHelper.strikeEntity(level, livingAttacker, this, COUNTER_DAMAGE);
			// The attacker becomes the current target, which also points the ranged strike at it.
			this.setTarget(livingAttacker);
		}

		return hurt;
	}

	@Override
	public boolean doHurtTarget(ServerLevel level, Entity target) {
		boolean hit = super.doHurtTarget(level, target);
		// The 12 bonus is only dealt when the melee hit succeeded.
		if (hit && target instanceof LivingEntity livingTarget) {
			ThunderStrikeHelper.strikeEntity(level, livingTarget, this, MELEE_THUNDER_DAMAGE);
		}
		return hit;
	}

	/**
	 * The guards run cheapest first, and the cooldown is reset only when every check passes, so a
	 * blocked attempt is retried on the next step.
	 */
	private void tryRangedThunder(ServerLevel level) {
		if (this.rangedThunderCooldown > 0) {
			return;
		}

		LivingEntity target = this.getTarget();
		if (target == null || !target.isAlive()) {
			return;
		}
		// Creative and spectator players are never struck from range.
		if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
			return;
		}

		double distanceSqr = this.distanceToSqr(target);
		// A target 4 blocks away gives 16, below 25, so it is skipped here and melee handles it.
		if (distanceSqr < RANGED_THUNDER_MIN_DISTANCE_SQR
				|| distanceSqr > RANGED_THUNDER_MAX_DISTANCE_SQR
				|| !this.hasLineOfSight(target)) {
			return;
		}

		this.rangedThunderCooldown = RANGED_THUNDER_COOLDOWN_TICKS;
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 1.0D, target.getZ(), 42, 0.60D, 0.85D, 0.60D, 0.11D);
		ThunderStrikeHelper.strikeEntity(level, target, this, RANGED_THUNDER_DAMAGE);
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		this.bossEvent.removePlayer(player);
	}

	@Override
	public void die(DamageSource damageSource) {
		// Players are removed before the parent death logic runs, so the bar disappears at once.
		this.bossEvent.removeAllPlayers();
		super.die(damageSource);
	}

	@Override
	protected boolean shouldDropLoot(ServerLevel level) {
		// Always true, so loot drops however the boss dies.
		return true;
	}

	@Override
	protected void dropEquipment(ServerLevel level) {
	}

	@Override
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
		// The drops ignore the damage source and whether a player hit it recently.
		this.spawnAtLocation(level, new ItemStack(Unreal3Items.THUNDER_BLADE));
		this.spawnAtLocation(level, new ItemStack(Unreal3Items.THUNDER_GOD_FRAGMENT, 2));
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return SoundEvents.LIGHTNING_BOLT_THUNDER;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return SoundEvents.LIGHTNING_BOLT_IMPACT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.LIGHTNING_BOLT_THUNDER;
	}

	@Override
	protected boolean isSunSensitive() {
		// False keeps daylight from setting it on fire.
		return false;
	}

	@Override
	protected boolean convertsInWater() {
		// Unlike a plain zombie, it never turns into a drowned underwater.
		return false;
	}

	@Override
	protected void randomizeReinforcementsChance() {
		// The reinforcement chance stays 0, so hits never call in copies of it.
	}
}
