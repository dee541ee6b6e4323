/*
 * Turns a non-monster mob into a strong animal when a player hits it, as long as the world's
 * animal curse is unbroken. On such a hit it spawns a strong animal in the victim's place, copies
 * its position, rotation and type name, discards the victim and cancels the damage. If any
 * condition fails, or the spawn fails, the damage goes through unchanged.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.entity.StrongAnimalEntity;
import com.belbevo.unreal3.registry.Unreal3Entities;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class StrongSheepDirector {
	private StrongSheepDirector() {
	}

	public static void register() {
		// An ALLOW_DAMAGE handler cancels the damage by returning false.
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(StrongSheepDirector::allowDamage);
	}

	private static boolean allowDamage(LivingEntity entity, DamageSource damageSource, float damageAmount) {
		// Strong animals are skipped, so a hit on one never converts it again.
		if (entity.level().isClientSide() || entity instanceof StrongAnimalEntity) {
			return true;
		}

		Entity attacker = damageSource.getEntity();
		// getEntity is the responsible entity, so a projectile fired by a player also counts as
		// that player's hit.
		if (!(attacker instanceof ServerPlayer player) || player.isSpectator() || !canBecomeStrong(entity)) {
			return true;
		}

		if (!(entity.level() instanceof ServerLevel level)) {
			return true;
		}

		// The curse flag is shared by every dimension, so once it is broken, conversions stop
		// everywhere.
		if (Unreal3WorldState.isAnimalCurseBroken(level)) {
			return true;
		}

		int variant = variantFor(entity);
		BlockPos spawnPos = entity.blockPosition();
		StrongAnimalEntity strongAnimal = Unreal3Entities.STRONG_ANIMAL.spawn(level, spawnPos, EntitySpawnReason.TRIGGERED);
		if (strongAnimal != null) {
			// snapTo runs before become so the replacement starts at the victim's exact spot, yaw
			// and pitch.
			strongAnimal.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
			strongAnimal.become(variant, entity, player);
			strongAnimal.setGenericName(entity.getType().getDescription());
			// Discarding the original and returning false means the hit deals no damage and only
			// the replacement remains.
			entity.discard();
			return false;
		}
		// If the spawn fails, the hit lands normally on the original mob.
		return true;
	}

	private static boolean canBecomeStrong(LivingEntity entity) {
		// Both the class and the spawn category are checked, so a Mob that is not a Monster
		// subclass but sits in the MONSTER category is excluded too.
		return entity instanceof Mob
				&& !(entity instanceof Player)
				&& !(entity instanceof Monster)
				&& entity.getType().getCategory() != MobCategory.MONSTER;
	}

	// Variant ids: 0 sheep, 1 pig, 2 cow, 3 chicken, 4 any other animal.
	private static int variantFor(LivingEntity entity) {
		if (entity instanceof Sheep) {
			return StrongAnimalEntity.SHEEP;
		}
		if (entity instanceof Pig) {
			return StrongAnimalEntity.PIG;
		}
		if (entity instanceof Cow) {
			return StrongAnimalEntity.COW;
		}
		if (entity instanceof Chicken) {
			return StrongAnimalEntity.CHICKEN;
		}
		// Any other qualifying mob, not only farm animals, becomes the generic variant.
		return StrongAnimalEntity.GENERIC;
	}
}
