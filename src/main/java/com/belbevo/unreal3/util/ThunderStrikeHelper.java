/*
 * Spawns a lightning bolt at a point on the server and, for a living target, adds a direct hit,
 * fire, glowing, slowness, sparks and a thunder sound. strikeEntity calls spawnLightning first and
 * then acts on the target, and no state is kept between calls.
 */
package com.belbevo.unreal3.util;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ThunderStrikeHelper {
	private ThunderStrikeHelper() {
	}

	public static void spawnLightning(ServerLevel level, Vec3 position, Entity cause) {
		EntityType<?> lightningType = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("lightning_bolt"));
		// If the created entity is not a LightningBolt, including a null result, the method
		// returns without spawning anything.
		if (!(lightningType.create(level, EntitySpawnReason.TRIGGERED) instanceof LightningBolt lightning)) {
			return;
		}
		lightning.setPos(position.x, position.y, position.z);
		// Only a server player is recorded as the bolt's cause, so any other cause leaves the bolt
		// without one.
		if (cause instanceof ServerPlayer serverPlayer) {
			lightning.setCause(serverPlayer);
		}
		level.addFreshEntity(lightning);
	}

	public static void strikeEntity(ServerLevel level, LivingEntity target, Entity cause, float directDamage) {
		// Creative and spectator players are skipped entirely, with no bolt, damage, effects,
		// particles or sound.
		if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
			return;
		}

		spawnLightning(level, target.position(), cause);
		// A directDamage of zero or below skips the extra hit, while fire, effects and feedback
		// still apply.
		if (directDamage > 0.0F) {
			target.hurtServer(level, target.damageSources().lightningBolt(), directDamage);
		}
		target.igniteForSeconds(4.0F);
		// Durations are in ticks: 100 gives five seconds of glowing at 20 ticks per second, and 40
		// with amplifier 1 gives two seconds of Slowness II.
		target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0));
		target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));

		// 32 sparks are spread around a point one block above the target's feet.
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
				target.getX(), target.getY() + 1.0D, target.getZ(),
				32, 0.45D, 0.7D, 0.45D, 0.08D);
		// Passing a null player sends the sound to every nearby player.
		level.playSound(null, target.getX(), target.getY(), target.getZ(),
				SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 1.15F, 1.25F);
	}
}
