/*
 * A zombie-based mob that stands in for an animal turned against one player. become() fills in the
 * variant, the source entity type, the target player's UUID, full health and a copy of that
 * player's main-hand item. Each server AI step looks the target up by UUID and only chases and
 * attacks while that player is online, alive, not spectating and in the same dimension; otherwise
 * it stands still. Hits go through tryStrongAttack, reached both from the AI step and from
 * doHurtTarget and gated by its own cooldown. On death it drops the source type's default loot, a
 * mutant core and a trait item picked from the source id, and the variant, source id and target
 * UUID are kept in save data.
 */
package com.belbevo.unreal3.entity;

import com.belbevo.unreal3.registry.Unreal3Items;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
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
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;

public final class StrongAnimalEntity extends Zombie {
    /**
     * The variant is synched entity data, so clients receive it along with the server's value.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMAL_VARIANT =
            SynchedEntityData.defineId(StrongAnimalEntity.class, EntityDataSerializers.INT);
    /**
     * setVariant clamps into SHEEP..GENERIC, so these constants must stay the contiguous range 0
     * to 4.
     */
    public static final int SHEEP = 0;
    public static final int PIG = 1;
    public static final int COW = 2;
    public static final int CHICKEN = 3;
    public static final int GENERIC = 4;

    private static final float ATTACK_DAMAGE = 3.0F;
    private static final double CHASE_SPEED = 0.96D;
    /**
     * A squared distance, so the hit range is about 1.73 blocks between positions.
     */
    private static final double ATTACK_RANGE_SQR = 3.0D;
    private static final int ATTACK_COOLDOWN_TICKS = 30;

    /**
     * Null until become() or a load sets it; while null the mob never moves or attacks.
     */
    private UUID targetUuid;
    /**
     * An empty id means no source, and sourceLootTable then returns no loot table.
     */
    private String sourceEntityTypeId = "";
    private int attackCooldown;

    public StrongAnimalEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
        this.setPersistenceRequired();
        this.setCanPickUpLoot(false);
        this.setBaby(false);
        this.setCustomNameVisible(true);
        // Setting the variant here also gives a fresh mob the sheep name before become() is
        // called.
        this.setVariant(SHEEP);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ANIMAL_VARIANT, SHEEP);
    }

    public static AttributeSupplier.Builder createStrongAnimalAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 38.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.27D)
                .add(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.28D)
                .add(Attributes.FOLLOW_RANGE, 72.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Its attacks go through doHurtTarget, which routes to tryStrongAttack; no target goals
        // are registered, so only the AI step chooses a target.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, CHASE_SPEED, true));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // The zombie spawn logic can roll a baby, so this undoes it.
        this.setBaby(false);
        return data;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.setBaby(false);

        // Only chases the player it was created for; otherwise stands still.
        ServerPlayer target = this.targetUuid == null ? null : level.getServer().getPlayerList().getPlayer(this.targetUuid);
        if (target == null || target.isSpectator() || !target.isAlive()
                || !level.dimension().equals(target.level().dimension())) {
            // Clearing the target and stopping navigation keeps it idle rather than walking to a
            // stale position.
            this.setTarget(null);
            this.getNavigation().stop();
            return;
        }

        this.setTarget(target);
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        this.getNavigation().moveTo(target, CHASE_SPEED);
        // Called every step, so the attack cooldown counts down here even while the mob is out of
        // range.
        this.tryStrongAttack(level, target);
    }

    /**
     * Both source and target are dereferenced, so neither may be null; health is reset to the
     * maximum for the new form.
     */
    public void become(int variant, LivingEntity source, ServerPlayer target) {
        this.setVariant(variant);
        this.sourceEntityTypeId = EntityType.getKey(source.getType()).toString();
        this.targetUuid = target.getUUID();
        this.setHealth(this.getMaxHealth());
        // The copied hand item is for show only: its drop chance is 0 and dropEquipment drops
        // nothing.
        this.setItemSlot(EquipmentSlot.MAINHAND, target.getMainHandItem().copy());
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    public int getVariant() {
        return this.getEntityData().get(DATA_ANIMAL_VARIANT);
    }

    private void setVariant(int variant) {
        // Out-of-range values are clamped, for example 7 becomes GENERIC (4) and -1 becomes SHEEP
        // (0).
        int clamped = Math.max(SHEEP, Math.min(GENERIC, variant));
        this.getEntityData().set(DATA_ANIMAL_VARIANT, clamped);
        this.setCustomName(Component.literal(nameFor(clamped)));
    }

    /**
     * Only takes effect for GENERIC, so it must be called after become() has set that variant;
     * otherwise the fixed name stays.
     */
    public void setGenericName(Component sourceName) {
        if (this.getVariant() == GENERIC) {
            this.setCustomName(Component.translatable("entity.unreal3.strong_generic", sourceName));
        }
    }

    /**
     * Each call made while cooling down uses up one unit of cooldown and deals no damage; a hit
     * resets the cooldown to 30.
     */
    private boolean tryStrongAttack(ServerLevel level, LivingEntity target) {
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
            return false;
        }

        if (this.distanceToSqr(target) > ATTACK_RANGE_SQR) {
            return false;
        }

        this.swing(this.getUsedItemHand());
        // Damage comes from the ATTACK_DAMAGE attribute (3.0 from createStrongAnimalAttributes),
        // not from the held item.
        target.hurtServer(level, this.damageSources().mobAttack(this), (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE));
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        // The horizontal offset is normalised to push 0.62 outward; example dx 3, dz 4 gives
        // length 5 and a push of (0.372, 0.26, 0.496). The 0.1 floor avoids dividing by zero when
        // the two overlap.
        double length = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
        target.push(dx / length * 0.62D, 0.26D, dz / length * 0.62D);
        this.playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.0F, 0.75F);
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;
        return true;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Entities that are not living are never hit.
        if (target instanceof LivingEntity livingEntity) {
            return this.tryStrongAttack(level, livingEntity);
        }

        return false;
    }

    @Override
    protected void dropFromLootTable(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // Uses the source type's own loot table when one resolves, then always adds one core and
        // one trait item.
        this.sourceLootTable().ifPresent(lootTable -> this.dropFromLootTable(level, damageSource, recentlyHit, lootTable));
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.MUTANT_CORE));
        this.spawnAtLocation(level, new ItemStack(this.traitDropForSource()));
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Unreal3AnimalVariant", this.getVariant());
        // Optional keys are written only when set, so loading falls back to "" and null.
        if (!this.sourceEntityTypeId.isBlank()) {
            output.putString("Unreal3SourceEntityType", this.sourceEntityTypeId);
        }
        if (this.targetUuid != null) {
            output.putString("Unreal3TargetUuid", this.targetUuid.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // setVariant writes the fixed name, so the saved one is put back after it.
        Component savedName = this.getCustomName();
        // A save without the key loads as SHEEP.
        this.setVariant(input.getIntOr("Unreal3AnimalVariant", SHEEP));
        this.setCustomName(savedName);
        this.sourceEntityTypeId = input.getString("Unreal3SourceEntityType").orElse("");
        this.targetUuid = input.getString("Unreal3TargetUuid").map(UUID::fromString).orElse(null);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Returning null leaves it with no ambient sound.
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

    private static String nameFor(int variant) {
        return switch (variant) {
            // Every fixed display name is a literal, not translated; the default branch covers
            // SHEEP.
            case PIG -> "强壮猪猪侠";
            case COW -> "强壮牛魔王";
            case CHICKEN -> "强壮鸡哥";
            case GENERIC -> "强壮变异体";
            default -> "强壮喜羊羊";
        };
    }

    /**
     * Empty when there is no id, the id does not parse, the type is not registered, or the type
     * has no default loot table.
     */
    private Optional<ResourceKey<LootTable>> sourceLootTable() {
        if (this.sourceEntityTypeId.isBlank()) {
            return Optional.empty();
        }

        Identifier id = Identifier.tryParse(this.sourceEntityTypeId);
        if (id == null) {
            return Optional.empty();
        }

        return BuiltInRegistries.ENTITY_TYPE.getOptional(id)
                .flatMap(EntityType::getDefaultLootTable);
    }

    // Picks an extra drop by matching the source entity's id path.
    private Item traitDropForSource() {
        // Checks run in order and the first match wins, using substrings: "mooshroom" skips the
        // sheep and pig checks and gives HARDENED_HIDE, and any path containing "pig", such as
        // "piglin", gives PIG_TROTTER.
        Identifier id = Identifier.tryParse(this.sourceEntityTypeId);
        if (id == null) {
            return Unreal3Items.MUTANT_SAMPLE;
        }

        String path = id.getPath();
        if (containsAny(path, "sheep", "goat", "llama")) return Unreal3Items.CHARGED_WOOL;
        if (containsAny(path, "pig")) return Unreal3Items.PIG_TROTTER;
        if (containsAny(path, "cow", "mooshroom")) return Unreal3Items.HARDENED_HIDE;
        if (containsAny(path, "chicken", "parrot")) return Unreal3Items.GUST_FEATHER;
        if (containsAny(path, "rabbit")) return Unreal3Items.RABBIT_SPARK;
        if (containsAny(path, "horse", "donkey", "mule", "camel")) return Unreal3Items.MUTANT_HORSESHOE;
        if (containsAny(path, "cod", "salmon", "fish", "squid", "dolphin", "axolotl")) return Unreal3Items.AQUA_SCALE;
        if (containsAny(path, "turtle")) return Unreal3Items.TURTLE_PLATE;
        if (containsAny(path, "bee")) return Unreal3Items.VENOM_STINGER;
        if (containsAny(path, "villager", "wandering_trader")) return Unreal3Items.TRADE_LEDGER;
        if (containsAny(path, "golem")) return Unreal3Items.GOLEM_SCRAP;
        if (containsAny(path, "wolf", "cat", "ocelot", "fox", "panda", "bear")) return Unreal3Items.WILD_FANG;
        return Unreal3Items.MUTANT_SAMPLE;
    }

    /**
     * The match is case-sensitive, and with no needles the result is false.
     */
    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }

        return false;
    }
}
