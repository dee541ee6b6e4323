/*
 * A zombie-based hunter that chases one player, here called the runner, and mirrors that player's
 * health base, armor, weapons, arrows and building blocks. Each server tick, customServerAiStep
 * asks HunterGameDirector for a runner, adopts or discards itself, and holds still during the
 * opening countdown. After that it syncs gear, adjusts speed, fires the bow and climbs toward a
 * higher runner on every tick. Every 40 ticks it repaths, teleports closer when far away, and
 * breaks, opens or builds through obstacles. The schedule fields nextPathTick, nextBreachTick and
 * nextManualShotTick are compared against tickCount, and death hands off to the director for a
 * respawn while dropping nothing.
 */
package com.belbevo.unreal3.entity;

import com.belbevo.unreal3.role.HunterGameDirector;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Implementing RangedAttackMob lets the bow goal and tryManualRangedAttack both call
 * performRangedAttack.
 */
public final class AiHunterEntity extends Zombie implements RangedAttackMob {
    private static final String OWNER_UUID_KEY = "Unreal3OwnerUuid";
    private static final int REPATH_INTERVAL_TICKS = 40;
    private static final int GEAR_INTERVAL_TICKS = 40;
    /**
     * 200 ticks is ten seconds at the standard 20 ticks per second.
     */
    private static final int OPENING_COUNTDOWN_TICKS = 200;
    /**
     * Counted in calls to updateSpeedForDistance rather than in ticks, since that method can run
     * twice on a repath tick.
     */
    private static final int NORMAL_RESPAWN_CHASE_TICKS = 600;
    private static final double NEAR_SPEED = 0.28D;
    private static final double CHASE_SPEED = 0.34D;
    private static final double CATCH_UP_SPEED = 0.46D;
    /**
     * Squared, so the threshold is 120 blocks; past it the hunter teleports to a staging spot.
     */
    private static final double NAVIGATION_RESET_DISTANCE_SQR = 120.0D * 120.0D;
    private static final double STAGING_DISTANCE = 64.0D;
    /**
     * Squared 16 blocks: the bow is used only at or beyond this range, and below it speed drops to
     * NEAR_SPEED.
     */
    private static final double RANGED_DISTANCE_SQR = 16.0D * 16.0D;
    /**
     * Squared 48 blocks, matching the 48-block range given to RangedBowAttackGoal.
     */
    private static final double SKELETON_RANGE_SQR = 48.0D * 48.0D;
    private static final int TOWER_BUILD_INTERVAL_TICKS = 22;

    private int nextPathTick;
    /**
     * Shared by breachOrBuildToward, which schedules 8 ticks ahead, and tryTowerChase, which
     * schedules 22 ticks ahead, so a recent tower action also delays breaching.
     */
    private int nextBreachTick;
    private int nextManualShotTick;
    /**
     * activeTowerX and activeTowerZ hold the column's block coordinates and only mean anything
     * while hasActiveTower is true.
     */
    private int activeTowerX;
    private int activeTowerZ;
    private int openingCountdownTicks;
    /**
     * Squared distance at the last repath; MAX_VALUE means no sample yet, so the next comparison
     * counts as progress.
     */
    private double lastDistanceToRunner = Double.MAX_VALUE;
    /**
     * Counts consecutive repaths without getting closer; three or more makes breaching run even
     * with line of sight.
     */
    private int stuckTicks;
    private boolean hasActiveTower;
    /**
     * Guards die so a second call on the same entity does not request another respawn.
     */
    private boolean respawnedAfterDeath;
    private UUID ownerUuid;
    private int normalRespawnChaseTicks;

    /**
     * Sets persistence so the hunter is not despawned, turns off loot pickup and door breaking,
     * and gives it a visible translated name.
     */
    public AiHunterEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
        this.setCanPickUpLoot(false);
        this.setCanBreakDoors(false);
        this.setBaby(false);
        this.setCustomName(Component.translatable("entity.unreal3.ai_hunter"));
        this.setCustomNameVisible(true);
    }

    /**
     * A follow range of 2048 lets navigation path toward a distant runner, and a step height of
     * 1.1 lets it walk up full blocks without jumping. Health, armor and speed here are only
     * starting values that the runner sync and the speed logic overwrite.
     */
    public static AttributeSupplier.Builder createHunterAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, NEAR_SPEED)
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.ARMOR, 0.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 0.0D)
                .add(Attributes.FOLLOW_RANGE, 2048.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.25D);
    }

    /**
     * Lower numbers win, so floating beats melee and melee beats the bow goal. Both attack goals
     * act on the target that customServerAiStep sets.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(2, new RangedBowAttackGoal<>(this, 0.95D, 20, 48.0F));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.65D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            EntitySpawnReason spawnReason,
            SpawnGroupData spawnGroupData
    ) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // The zombie spawn logic can roll a baby, so adulthood is forced again after it runs.
        this.setBaby(false);
        return data;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // These flags are reapplied every tick so door handling stays on opening rather than
        // breaking.
        this.setBaby(false);
        this.setCanBreakDoors(false);
        this.getNavigation().setCanOpenDoors(true);

        // A boat would stop it from pathing, so it gets off at once; canRide also refuses to board
        // one.
        if (this.getVehicle() instanceof AbstractBoat) {
            this.stopRiding();
        }

        ServerPlayer runner = HunterGameDirector.findOwnerOrNearestRunner(level.getServer(), this);
        // A runner whose current hunter is some other entity makes this one either a stray to
        // discard, when it carries the director's generation tag or is in another dimension, or a
        // manual hunter for the director to adopt.
        if (runner != null && !HunterGameDirector.isCurrentHunterFor(runner, this)) {
            if (HunterGameDirector.hasHunterGenerationTag(this) || !level.dimension().equals(runner.level().dimension())) {
                this.discard();
                return;
            }

            HunterGameDirector.adoptManualHunter(runner, this);
        }

        // This block runs every tick after the opening countdown, not only on repath ticks, so
        // gear, speed, bow fire and tower building react immediately. A tower chase or a bow
        // standoff ends the step before the repath logic.
        if (runner != null && this.openingCountdownTicks <= 0 && level.dimension().equals(runner.level().dimension())) {
            // The bow is chosen only at 16 blocks or more and only when the runner carries both a
            // bow and an arrow item.
            boolean useBow = this.distanceToSqr(runner) >= RANGED_DISTANCE_SQR && this.hasBowAndArrow(runner);
            this.syncFromRunner(runner, useBow);
            this.updateSpeedForDistance(runner);
            // Returns true while the bow is engaged, even during its cooldown, so the standoff
            // below does not call it twice in one tick.
            boolean shot = this.tryManualRangedAttack(runner);
            if (this.tryTowerChase(level, runner)) {
                return;
            }

            // Bow standoff: between 16 and 48 blocks with line of sight, the hunter stops moving
            // and keeps aiming instead of closing in.
            if (useBow && this.distanceToSqr(runner) <= SKELETON_RANGE_SQR && this.hasLineOfSight(runner)) {
                this.getNavigation().stop();
                this.getLookControl().setLookAt(runner, 30.0F, 30.0F);
                this.setTarget(runner);
                if (!shot) {
                    this.tryManualRangedAttack(runner);
                }
                return;
            }
        } else if (this.tickCount % GEAR_INTERVAL_TICKS == 0) {
            this.syncFromRunner(runner, false);
        }

        // During the countdown the hunter keeps its vertical velocity but loses horizontal motion,
        // so it can fall yet never walk.
        if (this.openingCountdownTicks > 0) {
            this.syncFromRunner(runner, false);
            this.openingCountdownTicks--;
            this.setTarget(null);
            this.getNavigation().stop();
            this.setDeltaMovement(0.0D, this.getDeltaMovement().y, 0.0D);

            // The release message goes out only on the tick the counter reaches exactly zero.
            if (this.openingCountdownTicks == 0) {
                level.getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("message.unreal3.ai_released"),
                        false
                );
            }
            return;
        }

        // Everything below runs once per REPATH_INTERVAL_TICKS; beginOpeningCountdown pushes this
        // gate past the countdown.
        if (this.tickCount < this.nextPathTick) {
            return;
        }
        this.nextPathTick = this.tickCount + REPATH_INTERVAL_TICKS;

        // Clearing chase memory means a runner who reappears starts with fresh progress tracking.
        if (runner == null) {
            this.setTarget(null);
            this.lastDistanceToRunner = Double.MAX_VALUE;
            this.stuckTicks = 0;
            return;
        }

        if (level.dimension().equals(runner.level().dimension())) {
            // The teleport comes first so the distance-based steps below measure from the new
            // position.
            this.keepWithinTrackingDistance(level, runner);
            boolean useBow = this.distanceToSqr(runner) >= RANGED_DISTANCE_SQR && this.hasBowAndArrow(runner);
            this.syncFromRunner(runner, useBow);
            this.updateChaseMemory(runner);
            this.updateSpeedForDistance(runner);
            this.breachOrBuildToward(level, runner);
            this.setTarget(runner);
            this.getNavigation().moveTo(runner, 1.0D);
        } else {
            this.setTarget(null);
            this.getNavigation().stop();
            // A runner in another dimension cannot be followed by pathing, so the director is
            // asked for a replacement and this entity removes itself.
            HunterGameDirector.respawnHunterInRunnerDimension(runner);
            this.discard();
        }
    }

    @Override
    public void die(DamageSource damageSource) {
        // The respawn request is made before super.die, at most once, and only on the server when
        // a runner is found.
        if (!this.respawnedAfterDeath && this.level() instanceof ServerLevel serverLevel) {
            ServerPlayer runner = HunterGameDirector.findOwnerOrNearestRunner(serverLevel.getServer(), this);
            if (runner != null) {
                this.respawnedAfterDeath = true;
                HunterGameDirector.respawnHunterAfterDeath(runner);
            }
        }
        super.die(damageSource);
    }

    @Override
    protected boolean shouldDropLoot(ServerLevel level) {
        // Loot, equipment, custom drops and experience are all suppressed, and the zero drop
        // chances set during sync agree, so gear copied from the runner never reaches the world.
        return false;
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
    }

    @Override
    protected void dropExperience(ServerLevel level, Entity entity) {
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    /**
     * Freezes the hunter for 200 ticks and pushes nextPathTick by the same amount so no repath
     * happens until release; the countdown message goes to every player.
     */
    public void beginOpeningCountdown() {
        this.openingCountdownTicks = OPENING_COUNTDOWN_TICKS;
        this.nextPathTick = this.tickCount + OPENING_COUNTDOWN_TICKS;
        this.setTarget(null);
        this.getNavigation().stop();
        this.level().getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("message.unreal3.ai_countdown"),
                false
        );
    }

    /**
     * The speed set here lasts only until updateSpeedForDistance next runs, which picks speed from
     * distance again. Resetting the memory stops the jump in distance from counting as being
     * stuck.
     */
    public void forceCatchUpMode() {
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CATCH_UP_SPEED);
        this.lastDistanceToRunner = Double.MAX_VALUE;
        this.stuckTicks = 0;
    }

    /**
     * Holds CHASE_SPEED for the next 600 calls of updateSpeedForDistance, overriding the distance
     * tiers.
     */
    public void beginNormalRespawnChase() {
        this.normalRespawnChaseTicks = NORMAL_RESPAWN_CHASE_TICKS;
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CHASE_SPEED);
        this.lastDistanceToRunner = Double.MAX_VALUE;
        this.stuckTicks = 0;
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public Optional<UUID> getOwnerUuid() {
        return Optional.ofNullable(this.ownerUuid);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.ownerUuid != null) {
            output.putString(OWNER_UUID_KEY, this.ownerUuid.toString());
        }
        output.putInt("Unreal3NormalRespawnChaseTicks", this.normalRespawnChaseTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key leaves the owner null; a malformed string would make UUID.fromString
        // throw.
        this.ownerUuid = input.getString(OWNER_UUID_KEY)
                .map(UUID::fromString)
                .orElse(null);
        this.normalRespawnChaseTicks = input.getIntOr("Unreal3NormalRespawnChaseTicks", 0);
    }

    @Override
    protected boolean canRide(Entity entity) {
        return !(entity instanceof AbstractBoat) && super.canRide(entity);
    }

    /**
     * Compares squared distances with a 1.0 tolerance. For example, with a last value of 400, a
     * new 399.5 gives 400.5 >= 400, so stuckTicks rises; a new 398 gives 399 < 400, so it resets
     * to zero.
     */
    private void updateChaseMemory(ServerPlayer runner) {
        double distance = this.distanceToSqr(runner);
        if (distance + 1.0D >= this.lastDistanceToRunner) {
            this.stuckTicks++;
        } else {
            this.stuckTicks = 0;
        }
        this.lastDistanceToRunner = distance;
    }

    /**
     * Tiers by squared distance: beyond 32 blocks gives CATCH_UP_SPEED, beyond 16 blocks gives
     * CHASE_SPEED, otherwise NEAR_SPEED. A runner 20 blocks away (400 > 256 but not > 1024) gives
     * 0.34. The base value is written only when it changes.
     */
    private void updateSpeedForDistance(ServerPlayer runner) {
        if (this.normalRespawnChaseTicks > 0) {
            this.normalRespawnChaseTicks--;
            if (this.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() != CHASE_SPEED) {
                this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CHASE_SPEED);
            }
            return;
        }

        double distance = this.distanceToSqr(runner);
        double speed = distance > 32 * 32 ? CATCH_UP_SPEED : distance > RANGED_DISTANCE_SQR ? CHASE_SPEED : NEAR_SPEED;
        if (this.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() != speed) {
            this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        }
    }

    /**
     * Past 120 blocks the hunter is snapped to a spot 64 blocks from the runner, facing the
     * runner's yaw, with pathing stopped and catch-up speed set.
     */
    private void keepWithinTrackingDistance(ServerLevel level, ServerPlayer runner) {
        if (this.distanceToSqr(runner) <= NAVIGATION_RESET_DISTANCE_SQR) {
            return;
        }

        BlockPos stagingPos = this.findStagingPos(level, runner);
        this.snapTo(
                stagingPos.getX() + 0.5D,
                stagingPos.getY(),
                stagingPos.getZ() + 0.5D,
                runner.getYRot(),
                0.0F
        );
        this.getNavigation().stop();
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CATCH_UP_SPEED);
        this.lastDistanceToRunner = Double.MAX_VALUE;
        this.stuckTicks = 0;
    }

    // Picks a standable spot STAGING_DISTANCE blocks from the runner, on the hunter's side (or behind the runner).
    private BlockPos findStagingPos(ServerLevel level, ServerPlayer runner) {
        double dx = this.getX() - runner.getX();
        double dz = this.getZ() - runner.getZ();
        double length = Math.sqrt(dx * dx + dz * dz);
        // When the hunter stands within a block of the runner horizontally, the direction is taken
        // from the runner's facing instead. A runner facing north (stepZ -1) gives dz = 1, so the
        // spot lands 64 blocks south, behind them.
        if (length < 1.0D) {
            dx = -runner.getDirection().getStepX();
            dz = -runner.getDirection().getStepZ();
            length = Math.max(1.0D, Math.sqrt(dx * dx + dz * dz));
        }

        // Normalising keeps the spot exactly 64 blocks out. A hunter 200 blocks east of the runner
        // gives dx/length = 1, so x = runner X + 64.
        int x = (int) Math.floor(runner.getX() + (dx / length) * STAGING_DISTANCE);
        int z = (int) Math.floor(runner.getZ() + (dz / length) * STAGING_DISTANCE);
        BlockPos base = new BlockPos(x, runner.blockPosition().getY(), z);

        // Scans 21 heights from 8 above the runner's Y down to 12 below, keeping the highest
        // standable spot; with none found, the hunter lands on the runner's own block.
        for (int yOffset = 8; yOffset >= -12; yOffset--) {
            BlockPos pos = base.offset(0, yOffset, 0);
            if (this.canStandAt(level, pos)) {
                return pos;
            }
        }

        return runner.blockPosition();
    }

    /**
     * Needs two air blocks for the body and a non-air block underneath; liquid or plants count as
     * support here because only air is excluded.
     */
    private boolean canStandAt(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).isAir()
                && level.getBlockState(pos.above()).isAir()
                && !level.getBlockState(pos.below()).isAir();
    }

    /**
     * Called only on repath ticks. It does nothing while the runner is visible and the hunter is
     * not stuck, then tries cheaper actions first: opening, then breaking, then building. The
     * first success ends the step.
     */
    private void breachOrBuildToward(ServerLevel level, ServerPlayer runner) {
        if (tickCount < nextBreachTick) {
            return;
        }
        if (this.hasLineOfSight(runner) && this.stuckTicks < 3) {
            return;
        }

        this.nextBreachTick = this.tickCount + 8;

        // Integer.compare yields -1, 0 or 1 per axis, so a runner at x=10 with the hunter at x=4
        // gives stepX = 1. When both axes differ, front is the diagonal neighbour.
        int stepX = Integer.compare(runner.blockPosition().getX(), this.blockPosition().getX());
        int stepZ = Integer.compare(runner.blockPosition().getZ(), this.blockPosition().getZ());
        BlockPos front = this.blockPosition().offset(stepX, 0, stepZ);
        BlockPos headFront = front.above();

        if (tryOpenPassage(level, headFront)
                || tryOpenPassage(level, front)
                || tryOpenPassage(level, this.blockPosition().above())
                || tryOpenPassage(level, runner.blockPosition())) {
            return;
        }

        if (tryBreak(level, headFront)
                || tryBreak(level, front)
                || tryBreak(level, this.blockPosition().above())
                || tryBreak(level, runner.blockPosition())) {
            return;
        }

        BlockState buildBlock = this.findBuildBlock(runner);
        // A runner more than one block higher makes the hunter pillar: it fills its own feet block
        // and lifts itself one block onto it, but only when that block and the one above are
        // replaceable.
        if (runner.getY() > this.getY() + 1.0D) {
            BlockPos pillar = this.blockPosition();
            if (this.canPlaceAt(level, pillar) && this.canPlaceAt(level, pillar.above())) {
                level.setBlock(pillar, buildBlock, Block.UPDATE_ALL);
                this.setItemSlot(EquipmentSlot.MAINHAND, this.findBuildStack(runner));
                this.snapTo(this.getX(), this.getY() + 1.0D, this.getZ(), this.getYRot(), this.getXRot());
            }
            return;
        }

        // Otherwise it bridges level: a block goes under the front cell, and only when the front,
        // the cell above it and the support are all free.
        BlockPos bridge = front.below();
        if (this.canPlaceAt(level, front) && this.canPlaceAt(level, headFront) && this.canPlaceAt(level, bridge)) {
            level.setBlock(bridge, buildBlock, Block.UPDATE_ALL);
            this.setItemSlot(EquipmentSlot.MAINHAND, this.findBuildStack(runner));
        }
    }

    // When the runner is well above, build a pillar next to them and then bridge across toward them.
    private boolean tryTowerChase(ServerLevel level, ServerPlayer runner) {
        // Triggers only when the runner is more than 3 blocks higher; returning false lets the
        // normal repath run.
        if (runner.getY() <= this.getY() + 3.0D) {
            this.hasActiveTower = false;
            return false;
        }

        // The column sits one block to the runner's right, clockwise from their facing, and is
        // kept until the runner moves more than 8 blocks from it on X or Z.
        if (!this.hasActiveTower
                || Math.abs(runner.blockPosition().getX() - this.activeTowerX) > 8
                || Math.abs(runner.blockPosition().getZ() - this.activeTowerZ) > 8) {
            Direction right = runner.getDirection().getClockWise();
            BlockPos columnStart = runner.blockPosition().relative(right);
            this.activeTowerX = columnStart.getX();
            this.activeTowerZ = columnStart.getZ();
            this.hasActiveTower = true;
        }

        BlockPos hunterPos = this.blockPosition();
        // The Y is the hunter's own, so this is the squared horizontal distance; above 1.0 the
        // hunter is more than a block from the column and walks there first.
        double columnDistance = this.distanceToSqr(this.activeTowerX + 0.5D, this.getY(), this.activeTowerZ + 0.5D);
        if (columnDistance > 1.0D) {
            // A column spot inside terrain cannot be reached, so the repath and breach logic run.
            if (!this.canPlaceAt(level, new BlockPos(this.activeTowerX, hunterPos.getY(), this.activeTowerZ))) {
                return false;
            }
            this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CATCH_UP_SPEED);
            this.getNavigation().moveTo(this.activeTowerX + 0.5D, hunterPos.getY(), this.activeTowerZ + 0.5D, 1.0D);
            return true;
        }

        // Between build steps the hunter stands still on the column instead of drifting.
        if (this.tickCount < this.nextBreachTick) {
            this.getNavigation().stop();
            return true;
        }
        this.nextBreachTick = this.tickCount + TOWER_BUILD_INTERVAL_TICKS;

        this.getNavigation().stop();
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(CHASE_SPEED);
        BlockState buildBlock = this.findBuildBlock(runner);
        // The climb height is capped 2 below the world top, and the feet level is kept at least 1
        // above the world bottom.
        int targetY = Math.min(runner.blockPosition().getY(), level.getMaxY() - 2);
        int currentY = Math.max(level.getMinY() + 1, hunterPos.getY());
        BlockPos feet = new BlockPos(this.activeTowerX, currentY, this.activeTowerZ);

        // Head room is cleared before placing, since a jump into a solid ceiling would stall the
        // climb.
        if (tryOpenPassage(level, feet.above())
                || tryOpenPassage(level, feet.above(2))
                || tryBreak(level, feet.above())
                || tryBreak(level, feet.above(2))) {
            return true;
        }

        // Climbing: fill the feet block, then jump with 0.42 upward velocity, which matches a
        // normal jump, so the next build step lands one block higher.
        if (currentY < targetY) {
            if (this.canPlaceAt(level, feet)) {
                level.setBlock(feet, buildBlock, Block.UPDATE_ALL);
            }
            this.setItemSlot(EquipmentSlot.MAINHAND, this.findBuildStack(runner));
            this.getLookControl().setLookAt(runner, 20.0F, 20.0F);
            this.getJumpControl().jump();
            this.setDeltaMovement(0.0D, 0.42D, 0.0D);
            return true;
        }

        // Once level with the runner, a support block is placed one cell toward them below the
        // next feet spot, and the hunter walks onto it; this repeats every 22 ticks.
        Direction bridgeDirection = this.horizontalDirectionToward(hunterPos, runner.blockPosition());
        BlockPos bridgeSupport = hunterPos.relative(bridgeDirection).below();
        BlockPos bridgeFeet = bridgeSupport.above();

        if (tryOpenPassage(level, bridgeFeet)
                || tryOpenPassage(level, bridgeFeet.above())
                || tryBreak(level, bridgeFeet)
                || tryBreak(level, bridgeFeet.above())) {
            return true;
        }

        if (this.canPlaceAt(level, bridgeSupport)) {
            level.setBlock(bridgeSupport, buildBlock, Block.UPDATE_ALL);
            this.setItemSlot(EquipmentSlot.MAINHAND, this.findBuildStack(runner));
        }
        this.getNavigation().moveTo(bridgeFeet.getX() + 0.5D, bridgeFeet.getY(), bridgeFeet.getZ() + 0.5D, 1.0D);
        return true;
    }

    /**
     * Picks the dominant horizontal axis, and ties go to X. For example, dx=3 with dz=-3 gives
     * EAST, and a zero offset also gives EAST.
     */
    private Direction horizontalDirectionToward(BlockPos from, BlockPos to) {
        int dx = to.getX() - from.getX();
        int dz = to.getZ() - from.getZ();
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * True means the bow is engaged, whether or not an arrow flew this tick. Shots are spaced 30
     * ticks apart through nextManualShotTick.
     */
    private boolean tryManualRangedAttack(ServerPlayer runner) {
        if (this.distanceToSqr(runner) < RANGED_DISTANCE_SQR
                || this.distanceToSqr(runner) > SKELETON_RANGE_SQR
                || !this.hasBowAndArrow(runner)
                || !this.hasLineOfSight(runner)) {
            return false;
        }

        // Re-equips the bow and an arrow, since the caller may have just equipped a melee weapon.
        this.syncFromRunner(runner, true);
        this.getLookControl().setLookAt(runner, 30.0F, 30.0F);
        this.setTarget(runner);

        if (this.tickCount < this.nextManualShotTick) {
            return true;
        }

        this.nextManualShotTick = this.tickCount + 30;
        this.performRangedAttack(runner, 1.0F);
        return true;
    }

    /**
     * Removes the block without drops; canBreakObstacle leaves air and liquids alone, and blocks
     * with negative hardness are never broken.
     */
    private boolean tryBreak(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!this.canBreakObstacle(level, pos, state)) {
            return false;
        }

        level.destroyBlock(pos, false, this, 512);
        return true;
    }

    /**
     * Only closed blocks with an OPEN property count. Doors go through DoorBlock.setOpen so both
     * halves open together, while gates and trapdoors get the state written directly. Other blocks
     * with that property return false.
     */
    private boolean tryOpenPassage(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!state.hasProperty(BlockStateProperties.OPEN) || state.getValue(BlockStateProperties.OPEN)) {
            return false;
        }

        Block block = state.getBlock();
        if (block instanceof DoorBlock doorBlock) {
            doorBlock.setOpen(this, level, state, pos, true);
            return true;
        }

        if (block instanceof FenceGateBlock || block instanceof TrapDoorBlock) {
            level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, true), Block.UPDATE_ALL);
            return true;
        }

        return false;
    }

    /**
     * Any non-air, non-liquid block counts as breakable, unless it is unbreakable like bedrock.
     */
    private boolean canBreakObstacle(ServerLevel level, BlockPos pos, BlockState state) {
        return !state.isAir()
                && !state.liquid()
                && state.getDestroySpeed(level, pos) >= 0.0F;
    }

    /**
     * Used both for building and for testing whether the hunter can walk into a cell.
     */
    private boolean canPlaceAt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.isAir() || state.canBeReplaced();
    }

    private BlockState findBuildBlock(ServerPlayer runner) {
        ItemStack stack = this.findBuildStack(runner);
        if (stack.getItem() instanceof BlockItem blockItem) {
            return blockItem.getBlock().defaultBlockState();
        }

        return Blocks.COBBLESTONE.defaultBlockState();
    }

    // Cycles through the runner's inventory over time so the hunter uses varied solid blocks.
    private ItemStack findBuildStack(ServerPlayer runner) {
        int size = runner.getInventory().getContainerSize();
        // The scan start advances one slot every 8 ticks and wraps. At tickCount 80 with 41 slots,
        // it begins at slot 10. Math.max avoids a modulo by zero, and an empty inventory falls
        // back to cobblestone.
        int start = Math.floorMod(tickCount / 8, Math.max(1, size));
        for (int i = 0; i < size; i++) {
            ItemStack stack = runner.getInventory().getItem((start + i) % size);
            // Only blocks whose default state is solid qualify, and a single-item copy is returned
            // so the runner's stack is never changed.
            if (stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock().defaultBlockState().isSolid()) {
                return stack.copyWithCount(1);
            }
        }
        return new ItemStack(Items.COBBLESTONE);
    }

    public void syncGearFrom(ServerPlayer runner) {
        this.syncFromRunner(runner, false);
    }

    /**
     * Rebuilds the whole loadout from the runner each call: health and defense bases, one hand
     * item, the offhand and all four armor slots, each with a zero drop chance.
     */
    private void syncFromRunner(ServerPlayer runner, boolean useBow) {
        if (runner == null) {
            return;
        }

        this.syncHealthFrom(runner);
        this.syncDefenseFrom(runner);
        this.setItemSlot(EquipmentSlot.MAINHAND, useBow ? this.findBow(runner) : this.findBestMeleeWeapon(runner));
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
        this.setItemSlot(EquipmentSlot.OFFHAND, this.findArrowOrCopyOffhand(runner, useBow));
        this.setDropChance(EquipmentSlot.OFFHAND, 0.0F);
        this.copySlot(runner, EquipmentSlot.HEAD);
        this.copySlot(runner, EquipmentSlot.CHEST);
        this.copySlot(runner, EquipmentSlot.LEGS);
        this.copySlot(runner, EquipmentSlot.FEET);
    }

    private void copySlot(ServerPlayer runner, EquipmentSlot slot) {
        ItemStack copy = runner.getItemBySlot(slot).copy();
        this.setItemSlot(slot, copy);
        this.setDropChance(slot, 0.0F);
    }

    private void syncHealthFrom(ServerPlayer runner) {
        // The base comes from the runner's base: the copied armor adds its own bonuses on top.
        double maxHealth = runner.getMaxHealth();
        this.syncAttributeBase(Attributes.MAX_HEALTH, runner.getAttribute(Attributes.MAX_HEALTH).getBaseValue());

        // Health is clamped down when the runner's maximum falls, and filled to the maximum during
        // the first 5 ticks of life.
        if (this.getHealth() > maxHealth || this.tickCount < 5) {
            this.setHealth((float) maxHealth);
        }
    }

    private void syncDefenseFrom(ServerPlayer runner) {
        this.syncAttributeBase(Attributes.ARMOR, runner.getAttribute(Attributes.ARMOR).getBaseValue());
        this.syncAttributeBase(Attributes.ARMOR_TOUGHNESS, runner.getAttribute(Attributes.ARMOR_TOUGHNESS).getBaseValue());
    }

    private void syncAttributeBase(Holder<Attribute> attribute, double value) {
        if (this.getAttribute(attribute).getBaseValue() != value) {
            this.getAttribute(attribute).setBaseValue(value);
        }
    }

    /**
     * Starts from the main hand and keeps the first strictly higher scorer, so on ties the held
     * item or the earlier slot wins. When nothing scores above the held item, that held item is
     * copied.
     */
    private ItemStack findBestMeleeWeapon(ServerPlayer runner) {
        ItemStack best = runner.getMainHandItem();
        double bestDamage = this.meleeDamage(best);
        for (int i = 0; i < runner.getInventory().getContainerSize(); i++) {
            ItemStack candidate = runner.getInventory().getItem(i);
            double damage = this.meleeDamage(candidate);
            if (damage > bestDamage) {
                best = candidate;
                bestDamage = damage;
            }
        }
        return best.copy();
    }

    /**
     * Runs the item's attack damage modifiers for the main hand over a base of 1.0; a bow or an
     * empty stack scores 0 so it is never picked for melee.
     */
    private double meleeDamage(ItemStack stack) {
        if (stack.isEmpty() || stack.getItem() instanceof BowItem) {
            return 0.0D;
        }

        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        return modifiers.compute(Attributes.ATTACK_DAMAGE, 1.0D, EquipmentSlot.MAINHAND);
    }

    private boolean hasBowAndArrow(ServerPlayer runner) {
        return !this.findBow(runner).isEmpty() && !this.findArrow(runner).isEmpty();
    }

    /**
     * Returns the first plain bow found in slot order; other ranged items are not matched.
     */
    private ItemStack findBow(ServerPlayer runner) {
        for (int i = 0; i < runner.getInventory().getContainerSize(); i++) {
            ItemStack stack = runner.getInventory().getItem(i);
            if (stack.getItem() == Items.BOW) {
                return stack.copy();
            }
        }
        return ItemStack.EMPTY;
    }

    private ItemStack findArrow(ServerPlayer runner) {
        for (int i = 0; i < runner.getInventory().getContainerSize(); i++) {
            ItemStack stack = runner.getInventory().getItem(i);
            if (stack.getItem() == Items.ARROW
                    || stack.getItem() == Items.SPECTRAL_ARROW
                    || stack.getItem() == Items.TIPPED_ARROW) {
                return stack.copy();
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * In bow mode a single arrow goes to the offhand, where performRangedAttack reads its ammo;
     * otherwise, or with no arrow, the runner's offhand is mirrored.
     */
    private ItemStack findArrowOrCopyOffhand(ServerPlayer runner, boolean useBow) {
        if (useBow) {
            ItemStack arrow = this.findArrow(runner);
            if (!arrow.isEmpty()) {
                return arrow.copyWithCount(1);
            }
        }
        return runner.getOffhandItem().copy();
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        ItemStack bow = this.getMainHandItem();
        // An empty offhand falls back to a plain arrow, so the bow goal can still fire.
        ItemStack arrowStack = this.getOffhandItem().isEmpty() ? new ItemStack(Items.ARROW) : this.getOffhandItem();
        Arrow arrow = new Arrow(this.level(), this, arrowStack.copyWithCount(1), bow);
        double dx = target.getX() - this.getX();
        // Aims at one third of the target's height and lifts the aim by 0.2 times the horizontal
        // distance to arc over it; at 30 blocks that adds 6.
        double dy = target.getY(1.0D / 3.0D) - arrow.getY();
        double dz = target.getZ() - this.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        arrow.shoot(dx, dy + horizontal * 0.2D, dz, 1.6F, 14.0F);
        arrow.setBaseDamage(2.0D);
        // The arrow deals a fixed 2.0 base damage and cannot be picked up, so its item never
        // enters a player's inventory.
        arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
        serverLevel.addFreshEntity(arrow);
        // Pitch is 1 divided by a random 0.8 to 1.2, so about 0.83 to 1.25.
        this.playSound(SoundEvents.ARROW_SHOOT, 1.0F, 1.0F / (this.getRandom().nextFloat() * 0.4F + 0.8F));
    }

    @Override
    protected boolean isSunSensitive() {
        // Keeps it from burning in daylight the way a zombie does.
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

    @Override
    protected SoundEvent getAmbientSound() {
        // With no ambient sound it stays silent until hurt; hurt and death use player sounds.
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.PLAYER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PLAYER_DEATH;
    }
}
