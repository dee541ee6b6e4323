/*
 * Defines the demon god boss: a ZombieBossEntity with a red boss bar, a stat block built on top of
 * the vanilla zombie attributes, and fixed death loot. One of its drops, the Tartarus lore book,
 * is the item that summons the false angel, so killing this boss is what leads on to that fight.
 */
package com.belbevo.unreal3.entity;

import com.belbevo.unreal3.registry.Unreal3Items;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class DemonGodEntity extends ZombieBossEntity {
    public DemonGodEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level, "entity.unreal3.demon_god", BossEvent.BossBarColor.RED);
    }

    /**
     * 180 health is nine times a plain zombie's 20; a knockback resistance of 0.5 halves pushback;
     * step height 1.1 lets it walk up full blocks.
     */
    public static AttributeSupplier.Builder createDemonGodAttributes() {
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 180.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 64.0D)
                .add(Attributes.STEP_HEIGHT, 1.1D);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        // The parameters are ignored, so every death spawns exactly one of each item at the boss's
        // position.
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.CINDER_WINGS));
        this.spawnAtLocation(level, new ItemStack(Unreal3Items.TARTARUS_LORE_BOOK));
    }
}
