/*
 * Defines a block that softens landings: a fall of more than 3 blocks onto it shows a puff of
 * cloud particles and plays a soft wool sound, and any fall onto it deals only a quarter of normal
 * fall damage.
 */
package com.belbevo.unreal3.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class CloudBlock extends Block {
	public CloudBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
		// The effects need a ServerLevel, so a client-side call skips them, and a fall of exactly
		// 3.0 or less shows no particles.
		if (fallDistance > 3.0 && level instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(
					ParticleTypes.CLOUD,
					pos.getX() + 0.5,
					pos.getY() + 1.05,
					pos.getZ() + 0.5,
					8,
					0.35,
					0.08,
					0.35,
					0.02
			);
			// A null player means the sound is sent to every nearby player, the one who fell
			// included.
			level.playSound(null, pos, SoundEvents.WOOL_FALL, SoundSource.BLOCKS, 0.55F, 1.45F);
		}

		// Clouds cushion the landing: only a quarter of the usual fall damage
		entity.causeFallDamage(fallDistance, 0.25F, level.damageSources().fall());
	}
}
