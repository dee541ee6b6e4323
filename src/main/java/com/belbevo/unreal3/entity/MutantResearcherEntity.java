/*
 * A zombie-based boss mob with a purple, notched boss bar that darkens the screen, a periodic
 * debuff pulse and a fixed set of death drops. Players are added to the bar when they start
 * tracking the entity and removed when they stop, and the bar is cleared on death. Each server AI
 * step refreshes the bar from the health ratio and counts down the pulse cooldown. When the
 * cooldown is spent, it debuffs nearby players and the cooldown restarts.
 */
package com.belbevo.unreal3.entity;

import com.belbevo.unreal3.registry.Unreal3Items;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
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

public final class MutantResearcherEntity extends Zombie {
    private static final int MUTATION_PULSE_INTERVAL_TICKS = 240;
    private static final double MUTATION_PULSE_RANGE = 8.0D;

    /**
     * The bar's overlay and colour are fixed here; the constructor adds screen darkening, and
     * players are attached only through the tracking callbacks below.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.getUUID(),
            Component.translatable("entity.unreal3.mutant_researcher"),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10
    );
    /**
     * Starts at half the interval, so the first pulse comes on the 121st AI step and later ones
     * every 241 steps, because the step that finds 0 is the one that pulses.
     */
    private int mutationPulseCooldown = 120;

    public MutantResearcherEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
        // Persistence stops the boss from despawning when players move away.
        this.setPersistenceRequired();
        this.setCanPickUpLoot(false);
        this.setBaby(false);
        this.setCanBreakDoors(true);
        this.setCustomName(Component.translatable("entity.unreal3.mutant_researcher"));
        this.setCustomNameVisible(true);
        this.bossEvent.setDarkenScreen(true);
    }

    /**
     * Builds on the zombie attribute set, overriding health, speed, damage, armour, knockback
     * resistance, follow range and step height.
     */
    public static AttributeSupplier.Builder createResearcherAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 120.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.45D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // The true flag keeps it chasing a target it can no longer see; priority 1 sits below
        // floating (0), so swimming upward wins first.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.05D, true));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation against whoever hurt it outranks the nearest-player search at priority 2.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Re-asserted every step so the boss stays adult even if the inherited zombie logic flips
        // it to a baby.
        this.setBaby(false);
        // Health over max health gives the bar's fill, for example 60 / 120 = 0.5; max() keeps it
        // from going below 0.
        this.bossEvent.setProgress(Math.max(0.0F, this.getHealth() / this.getMaxHealth()));

        if (this.mutationPulseCooldown > 0) {
            this.mutationPulseCooldown--;
            return;
        }

        this.mutationPulseCooldown = MUTATION_PULSE_INTERVAL_TICKS;
        // Example: with cooldown 2 the next steps go 2→1, 1→0, then this branch resets to 240 and
        // pulses.
        this.pulseNearbyPlayers(level);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Adding on tracking limits the bar to clients that can currently see the boss.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void die(DamageSource damageSource) {
        // Players are detached before the death logic runs so the bar does not linger after the
        // kill.
        this.bossEvent.removeAllPlayers();
        super.die(damageSource);
    }

    @Override
    protected boolean shouldDropLoot(ServerLevel level) {
        // Always true, so death drops do not depend on the inherited condition.
        return true;
    }

    /**
     * Left empty so held or worn equipment never drops.
     */
    @Override
    protected void dropEquipment(ServerLevel level) {
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // Each death yields one access card, three mutant cores and two mutant samples.
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.RESEARCHER_ACCESS_CARD));
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.MUTANT_CORE, 3));
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.MUTANT_SAMPLE, 2));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ILLUSIONER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.ILLUSIONER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ILLUSIONER_DEATH;
    }

    @Override
    protected boolean isSunSensitive() {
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

    // Debuffs every living, non-spectator player within range.
    private void pulseNearbyPlayers(ServerLevel level) {
        // Range is compared squared (8 × 8 = 64) to avoid a square root per player.
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || !player.isAlive()
                    || this.distanceToSqr(player) > MUTATION_PULSE_RANGE * MUTATION_PULSE_RANGE) {
                continue;
            }

            // At 20 ticks a second, weakness and glowing last 4 seconds and slowness 2 seconds,
            // all at amplifier 0 (level I).
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
            player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0));
            player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
        }

        // The sound plays on every pulse, even when no player was in range.
        this.playSound(SoundEvents.BEACON_POWER_SELECT, 1.0F, 0.65F);
    }
}
