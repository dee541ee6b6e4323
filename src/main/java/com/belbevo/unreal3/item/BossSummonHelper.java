/*
 * Spawns a boss in front of a player and reports the result with translated messages. findSpawnPos
 * walks the player's facing direction from 6 blocks out to their own column and, at each spot,
 * findStandableNear scans a vertical range for open space over firm ground; the first fit wins.
 */
package com.belbevo.unreal3.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;

final class BossSummonHelper {
	private BossSummonHelper() {
	}

	/**
	 * Returns false and sends failureKey when no spot is found or spawn returns null; otherwise it
	 * sends successKey.
	 */
	static boolean summonInFront(ServerLevel level, ServerPlayer player, EntityType<?> entityType, String successKey, String failureKey) {
		BlockPos spawnPos = findSpawnPos(level, player);
		if (spawnPos == null || entityType.spawn(level, spawnPos, EntitySpawnReason.TRIGGERED) == null) {
			player.sendSystemMessage(Component.translatable(failureKey));
			return false;
		}

		player.sendSystemMessage(Component.translatable(successKey));
		return true;
	}

	private static BlockPos findSpawnPos(ServerLevel level, ServerPlayer player) {
		Direction forward = player.getDirection();
		// Farthest first, so the boss appears as far as 6 blocks ahead when possible; 0 is the
		// player's own column.
		for (int distance : new int[] {6, 5, 4, 3, 2, 1, 0}) {
			BlockPos base = player.blockPosition().relative(forward, distance);
			BlockPos found = findStandableNear(level, base);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static BlockPos findStandableNear(ServerLevel level, BlockPos base) {
		// Scans from 4 above down to 5 below, so the highest fitting spot in the column wins. It
		// needs four air blocks from pos upward, no lava in the lower two, and a floor below that
		// is neither air, liquid nor lava.
		for (int yOffset = 4; yOffset >= -5; yOffset--) {
			BlockPos pos = base.offset(0, yOffset, 0);
			if (level.getBlockState(pos).isAir()
					&& level.getBlockState(pos.above()).isAir()
					&& level.getBlockState(pos.above(2)).isAir()
					&& level.getBlockState(pos.above(3)).isAir()
					&& !level.getBlockState(pos).getFluidState().is(FluidTags.LAVA)
					&& !level.getBlockState(pos.above()).getFluidState().is(FluidTags.LAVA)
					&& !level.getBlockState(pos.below()).isAir()
					&& !level.getBlockState(pos.below()).liquid()
					&& !level.getBlockState(pos.below()).getFluidState().is(FluidTags.LAVA)) {
				return pos;
			}
		}
		return null;
	}
}
