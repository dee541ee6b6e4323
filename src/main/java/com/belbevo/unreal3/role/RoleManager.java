/*
 * Stores each player's role as entity tags and answers role queries from those tags. setRole
 * removes both role tags before adding one, so a player holds at most one of them. The class also
 * picks the runner a hunter should target by squared distance.
 */
package com.belbevo.unreal3.role;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class RoleManager {
	public static final String RUNNER_TAG = "unreal3_runner";
	public static final String HUNTER_TAG = "unreal3_hunter";
	public static final String GAME_STARTED_TAG = "unreal3_game_started";

	private RoleManager() {
	}

	public static void setRole(ServerPlayer player, HunterRole role) {
		player.removeTag(RUNNER_TAG);
		player.removeTag(HUNTER_TAG);
		if (role == HunterRole.RUNNER) {
			player.addTag(RUNNER_TAG);
			player.sendSystemMessage(Component.translatable("message.unreal3.role_runner"));
		} else if (role == HunterRole.HUNTER) {
			player.addTag(HUNTER_TAG);
			player.sendSystemMessage(Component.translatable("message.unreal3.role_hunter"));
		} else {
			// Clearing also removes the started tag, so a later runner role starts again at the
			// hunt prompt.
			player.removeTag(GAME_STARTED_TAG);
			player.sendSystemMessage(Component.translatable("message.unreal3.role_clear"));
		}
	}

	public static boolean isRunner(Entity entity) {
		// Spectators never count as runners, though they keep the tag.
		return entity instanceof ServerPlayer player && player.entityTags().contains(RUNNER_TAG) && !player.isSpectator();
	}

	public static boolean isHunter(Entity entity) {
		// Unlike isRunner, any entity type matches, spectators included.
		return entity.entityTags().contains(HUNTER_TAG);
	}

	public static ServerPlayer findNearestRunner(MinecraftServer server, Entity hunter) {
		ServerPlayer best = null;
		double bestDistance = Double.MAX_VALUE;
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (!isRunner(player)) {
				continue;
			}
			// Runners in another dimension rank behind every runner in the hunter's dimension.
			double distance = hunter.level().dimension().equals(player.level().dimension())
					? hunter.distanceToSqr(player)
					: 1.0E12D + hunter.distanceToSqr(player.getX(), hunter.getY(), player.getZ());
			// Distances are squared; a runner in another dimension is measured horizontally at the
			// hunter's own height. The strict comparison keeps the earlier player in list order on
			// a tie.
			if (distance < bestDistance) {
				best = player;
				bestDistance = distance;
			}
		}
		// Null when no non-spectator runner is online.
		return best;
	}

	public static String describe(ServerPlayer player) {
		// Reads tags only, so a spectator with the runner tag still reports runner.
		if (player.entityTags().contains(RUNNER_TAG)) {
			return "runner";
		}
		if (player.entityTags().contains(HUNTER_TAG)) {
			return "hunter";
		}
		return "clear";
	}
}
