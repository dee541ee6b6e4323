/*
 * The constructor builds a server boss bar that shares the entity's UUID and sets up the zombie,
 * and each server AI step refills the bar from current health. Players are added to the bar when
 * the entity starts being tracked for them and removed when tracking stops, while death clears all
 * viewers at once. Subclasses supply only the name key and bar color; the stats and the death loot
 * come from their own overrides.
 */
package com.belbevo.unreal3.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * What the summoned zombie bosses share with the mutant researcher: a named, persistent adult with
 * a boss bar for the players that see it, no sun burning, no equipment drops and death loot that
 * is always allowed.
 */
abstract class ZombieBossEntity extends Zombie {
    private final ServerBossEvent bossEvent;

    ZombieBossEntity(EntityType<? extends Zombie> entityType, Level level, String nameKey, BossEvent.BossBarColor color) {
        super(entityType, level);
        // NOTCHED_10 splits the bar into ten segments; the bar's own id is the entity's UUID.
        this.bossEvent = new ServerBossEvent(this.getUUID(), Component.translatable(nameKey), color, BossEvent.BossBarOverlay.NOTCHED_10);
        // Keeps it from despawning when no player is nearby.
        this.setPersistenceRequired();
        this.setCanPickUpLoot(false);
        // Forced to adult here and again on every AI step, because the vanilla zombie spawn setup
        // can roll a baby after construction.
        this.setBaby(false);
        // Lets it break through wooden doors while chasing.
        this.setCanBreakDoors(true);
        this.setCustomName(Component.translatable(nameKey));
        this.setCustomNameVisible(true);
        // The darkened sky is shown to every player currently on the bar.
        this.bossEvent.setDarkenScreen(true);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete, so staying afloat in water takes precedence over
        // attacking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Chases at 1.05 times its base speed, and true keeps following the target even when it
        // cannot see it.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.05D, true));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliating against whoever hit it comes first; only with no attacker does it pick the
        // nearest player, and the true flag requires line of sight for that choice.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.setBaby(false);
        // The bar shows the fraction of health left; for example, 90 of 180 gives 0.5. The value
        // is clamped so it never drops below 0.
        this.bossEvent.setProgress(Math.max(0.0F, this.getHealth() / this.getMaxHealth()));
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar follows tracking, so a boss out of a player's tracking range shows no bar for
        // that player.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    public void die(DamageSource damageSource) {
        // Viewers are cleared before the parent death logic runs, so the bar disappears the moment
        // the boss dies instead of waiting for tracking to end.
        this.bossEvent.removeAllPlayers();
        super.die(damageSource);
    }

    @Override
    protected boolean shouldDropLoot(ServerLevel level) {
        // Loot drops on every death, not only on deaths where a player landed a recent hit.
        return true;
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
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
}
