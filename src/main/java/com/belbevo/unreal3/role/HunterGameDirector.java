/*
 * Runs the chase game for runners: a server-tick check, about every 20 ticks, gives the runner
 * role to players who have no role, offers each runner one clickable start prompt per session, and
 * once a game has started keeps that runner's hunter alive in the runner's current dimension. Each
 * runner has a generation counter, and every hunter spawned or adopted for a runner is tagged with
 * the runner's UUID and the generation at that moment, so bumping the counter turns older hunters
 * stale and the tick check then discards them. The start, decline, manual-spawn, adopt and respawn
 * paths all pass through prepareRunner first. All session maps are cleared when the server starts
 * or stops.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.entity.AiHunterEntity;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HunterGameDirector {
	/**
	 * Ticks between checks; at the usual 20 ticks per second the check runs about once per second.
	 */
	private static final int CHECK_INTERVAL_TICKS = 20;
	/**
	 * Player tags that prepareRunner strips, so prompt and decline state lives only in the session
	 * sets below.
	 */
	private static final String LEGACY_HUNT_PROMPTED_TAG = "unreal3_hunt_prompted";
	private static final String LEGACY_HUNT_DECLINED_TAG = "unreal3_hunt_declined";

	/**
	 * Runners already shown the prompt this session; tick prompts a runner who has not started
	 * only when neither this set nor the declined set holds them.
	 */
	private static final Set<UUID> PROMPTED_THIS_SESSION = new HashSet<>();
	private static final Set<UUID> DECLINED_THIS_SESSION = new HashSet<>();
	private static final Map<UUID, BlockPos> HUNTER_START_POSITIONS = new HashMap<>();
	/**
	 * Last dimension recorded for each runner; enforceHunterDimension compares against it to
	 * detect a dimension change.
	 */
	private static final Map<UUID, ResourceKey<Level>> RUNNER_DIMENSIONS = new HashMap<>();
	/**
	 * Per-runner number built into the current-hunter tag; incrementing it makes every hunter
	 * tagged with an earlier number stop counting as current.
	 */
	private static final Map<UUID, Integer> HUNTER_GENERATIONS = new HashMap<>();
	/**
	 * Tick at or after which the next check runs; resetting it to 0 makes the first tick of a
	 * session check at once.
	 */
	private static int nextCheckTick;

	private HunterGameDirector() {
	}

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(HunterGameDirector::tick);
		ServerLifecycleEvents.SERVER_STARTED.register(server -> resetSessionState());
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> resetSessionState());
	}

	private static void tick(MinecraftServer server) {
		// Example: a check at tick 100 sets nextCheckTick to 120, so ticks 101 to 119 return here.
		if (server.getTickCount() < nextCheckTick) {
			return;
		}
		nextCheckTick = server.getTickCount() + CHECK_INTERVAL_TICKS;

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			if (player.isSpectator()) {
				continue;
			}
			// Players with neither role become runners and get the prompt; on the next check they
			// are runners, and their entry in PROMPTED_THIS_SESSION stops a repeat prompt.
			if (!RoleManager.isRunner(player) && !RoleManager.isHunter(player)) {
				prepareRunner(player);
				offerHuntChoice(player);
				continue;
			}

			if (RoleManager.isRunner(player)) {
				// A runner who has not started stays on the prompt branch; only startHunt,
				// adoptManualHunter or spawnManualHunter take a runner out of the declined set.
				if (!player.entityTags().contains(RoleManager.GAME_STARTED_TAG)) {
					UUID playerId = player.getUUID();
					if (!PROMPTED_THIS_SESSION.contains(playerId) && !DECLINED_THIS_SESSION.contains(playerId)) {
						offerHuntChoice(player);
					}
					continue;
				}
				// Hunter upkeep runs only for started runners; players tagged hunter get nothing
				// from this loop.
				enforceHunterDimension(server, player);
			}
		}
	}

	/**
	 * Starts a hunt. Discards every loaded hunter and spawns a new
	 * current-generation hunter at the runner.
	 */
	public static boolean startHunt(ServerPlayer runner) {
		prepareRunner(runner);
		PROMPTED_THIS_SESSION.remove(runner.getUUID());
		DECLINED_THIS_SESSION.remove(runner.getUUID());
		runner.addTag(RoleManager.GAME_STARTED_TAG);
		// The generation is bumped before the discard and the spawn so the new hunter gets a fresh
		// tag, and any hunter in an unloaded chunk, which the discard cannot reach, no longer
		// counts as current.
		HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0) + 1);
		RUNNER_DIMENSIONS.put(runner.getUUID(), runner.level().dimension());
		discardAllLoadedHuntersExcept(runner.level().getServer(), null);
		// Returns false when the spawn fails; the started tag and generation stay set, so the next
		// tick check finds no current hunter and calls respawnHunterInRunnerDimension.
		return spawnOpeningHunter(runner) != null;
	}

	public static void declineHunt(ServerPlayer runner) {
		prepareRunner(runner);
		// Removing the started tag sends the runner back to the prompt branch of tick, where the
		// declined set keeps further prompts from being sent.
		runner.removeTag(RoleManager.GAME_STARTED_TAG);
		PROMPTED_THIS_SESSION.remove(runner.getUUID());
		DECLINED_THIS_SESSION.add(runner.getUUID());
		// This bump makes stale any hunter the discard below cannot reach because its chunk is not
		// loaded.
		HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0) + 1);
		discardAllLoadedHuntersExcept(runner.level().getServer(), null);
		giveSelectorIfMissing(runner);
		runner.sendSystemMessage(Component.translatable("message.unreal3.hunt_declined"));
	}

	public static void offerHuntChoice(ServerPlayer runner) {
		prepareRunner(runner);
		// Recording the prompt here is what stops tick from sending it again on every check.
		PROMPTED_THIS_SESSION.add(runner.getUUID());
		// Each bracketed label runs /unreal3 start or /unreal3 later as the player who clicks it.
		Component message = Component.translatable("message.unreal3.hunt_prompt")
				.append(Component.literal(" "))
				.append(Component.literal("[是]").withStyle(style -> style
						.withColor(ChatFormatting.GREEN)
						.withBold(true)
						.withClickEvent(new ClickEvent.RunCommand("/unreal3 start"))))
				.append(Component.literal(" "))
				.append(Component.literal("[否]").withStyle(style -> style
						.withColor(ChatFormatting.RED)
						.withBold(true)
						.withClickEvent(new ClickEvent.RunCommand("/unreal3 later"))));
		runner.sendSystemMessage(message);
	}

	/**
	 * Spawns the first hunter at the runner's current standing position and
	 * starts its opening countdown.
	 */
	public static AiHunterEntity spawnOpeningHunter(ServerPlayer runner) {
		prepareRunner(runner);
		ServerLevel level = runner.level();
		BlockPos spawnPos = runner.blockPosition();
		HUNTER_START_POSITIONS.put(runner.getUUID(), spawnPos);
		AiHunterEntity hunter = Unreal3Entities.AI_HUNTER.spawn(level, spawnPos, EntitySpawnReason.TRIGGERED);
		if (hunter != null) {
			// Marking uses the generation the caller has already set, so this method does not
			// itself make older hunters stale.
			markCurrentHunter(runner, hunter);
			// The spawn lands on the block position; snapTo then moves the hunter to the runner's
			// exact coordinates and yaw, with pitch set to zero.
			hunter.snapTo(runner.getX(), runner.getY(), runner.getZ(), runner.getYRot(), 0.0F);
			hunter.syncGearFrom(runner);
			hunter.beginOpeningCountdown();
		}
		return hunter;
	}

	public static AiHunterEntity respawnHunterInRunnerDimension(ServerPlayer runner) {
		// Called by enforceHunterDimension both after a dimension change, which has already bumped
		// the generation, and when no current hunter is found; it leaves the generation as it is.
		return spawnHunterNearRunner(runner, 60);
	}

	public static AiHunterEntity respawnHunterAfterDeath(ServerPlayer runner) {
		prepareRunner(runner);
		// The previous hunter is not discarded here; for a started runner its tag no longer
		// matches, so the next tick check discards it.
		HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0) + 1);
		RUNNER_DIMENSIONS.put(runner.getUUID(), runner.level().dimension());
		return spawnHunterNearRunner(runner, 50);
	}

	public static boolean isCurrentHunterFor(ServerPlayer runner, AiHunterEntity hunter) {
		// Example: at generation 3 the expected tag is unreal3_current_hunter_ followed by the
		// runner UUID and _3, so a hunter tagged _2 is no longer current.
		return hunter.entityTags().contains(currentHunterTag(runner));
	}

	public static boolean hasHunterGenerationTag(AiHunterEntity hunter) {
		// Matches the tag prefix for any runner and any generation, current or stale.
		return hunter.entityTags().stream().anyMatch(tag -> tag.startsWith("unreal3_current_hunter_"));
	}

	public static ServerPlayer findOwnerOrNearestRunner(MinecraftServer server, AiHunterEntity hunter) {
		// Falls back to the nearest runner when the hunter has no owner, the owner is offline, or
		// the owner is not a non-spectator runner; the result is null when no runner qualifies.
		return hunter.getOwnerUuid()
				.map(ownerUuid -> server.getPlayerList().getPlayer(ownerUuid))
				.filter(RoleManager::isRunner)
				.orElseGet(() -> RoleManager.findNearestRunner(server, hunter));
	}

	public static void adoptManualHunter(ServerPlayer runner, AiHunterEntity hunter) {
		prepareRunner(runner);
		PROMPTED_THIS_SESSION.remove(runner.getUUID());
		DECLINED_THIS_SESSION.remove(runner.getUUID());
		runner.addTag(RoleManager.GAME_STARTED_TAG);
		// The bump comes before markCurrentHunter so the adopted hunter carries the new tag while
		// any tag it already had goes stale.
		HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0) + 1);
		RUNNER_DIMENSIONS.put(runner.getUUID(), runner.level().dimension());
		// The adopted hunter is the only loaded live hunter spared, whoever owns the others.
		discardAllLoadedHuntersExcept(runner.level().getServer(), hunter);
		markCurrentHunter(runner, hunter);
		hunter.syncGearFrom(runner);
		hunter.beginNormalRespawnChase();
	}

	public static AiHunterEntity spawnManualHunter(ServerPlayer runner, BlockPos spawnPos) {
		prepareRunner(runner);
		PROMPTED_THIS_SESSION.remove(runner.getUUID());
		DECLINED_THIS_SESSION.remove(runner.getUUID());
		runner.addTag(RoleManager.GAME_STARTED_TAG);
		HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0) + 1);
		RUNNER_DIMENSIONS.put(runner.getUUID(), runner.level().dimension());
		discardAllLoadedHuntersExcept(runner.level().getServer(), null);
		ServerLevel level = runner.level();
		// Only the y coordinate is clamped; x and z are used as given.
		AiHunterEntity hunter = Unreal3Entities.AI_HUNTER.spawn(level, clampToLevel(level, spawnPos), EntitySpawnReason.TRIGGERED);
		if (hunter != null) {
			markCurrentHunter(runner, hunter);
			hunter.syncGearFrom(runner);
			hunter.beginNormalRespawnChase();
		}
		return hunter;
	}

	private static AiHunterEntity spawnHunterNearRunner(ServerPlayer runner, int preferredDistance) {
		prepareRunner(runner);
		ServerLevel level = runner.level();
		// Tries the preferred distance, then closer rings, and 0 means the runner's own block; a
		// death respawn, for example, tries 50, then 48, 32 and so on, stopping at the first spawn
		// that succeeds.
		int[] distances = {preferredDistance, 48, 32, 16, 8, 2, 0};
		for (int distance : distances) {
			BlockPos spawnPos = distance == 0
					? runner.blockPosition()
					: findNearRunnerSpawn(level, runner, distance);
			AiHunterEntity hunter = Unreal3Entities.AI_HUNTER.spawn(level, spawnPos, EntitySpawnReason.TRIGGERED);
			if (hunter != null) {
				markCurrentHunter(runner, hunter);
				hunter.syncGearFrom(runner);
				hunter.beginNormalRespawnChase();
				return hunter;
			}
		}
		// Null only when every attempt, including the one at the runner's own block, fails to
		// spawn.
		return null;
	}

	private static BlockPos clampToLevel(ServerLevel level, BlockPos pos) {
		// Keeps the spot and the block above it inside build height; example: with getMinY -64 and
		// getMaxY 319, y 400 becomes 317 and y -100 becomes -63.
		int y = Math.max(level.getMinY() + 1, Math.min(level.getMaxY() - 2, pos.getY()));
		return new BlockPos(pos.getX(), y, pos.getZ());
	}

	/**
	 * On a dimension change, bumps the generation, discards this runner's hunters and spawns a new
	 * one. Otherwise keeps exactly one live current hunter in the runner's dimension and discards
	 * every other loaded hunter of this runner, or of no runner, in any level.
	 */
	private static void enforceHunterDimension(MinecraftServer server, ServerPlayer runner) {
		ServerLevel runnerLevel = runner.level();
		var currentDimension = runnerLevel.dimension();
		// put returns the old entry, so one call both records the dimension and detects a change;
		// null means no earlier record and does not count as a change.
		var previousDimension = RUNNER_DIMENSIONS.put(runner.getUUID(), currentDimension);
		HUNTER_GENERATIONS.putIfAbsent(runner.getUUID(), 0);

		if (previousDimension != null && !previousDimension.equals(currentDimension)) {
			HUNTER_GENERATIONS.put(runner.getUUID(), HUNTER_GENERATIONS.get(runner.getUUID()) + 1);
			for (ServerLevel level : server.getAllLevels()) {
				// This pass does not filter on isAlive, and ownerless hunters count as this
				// runner's, so dead and ownerless hunters are swept as well.
				level.getEntities(Unreal3Entities.AI_HUNTER, hunter -> isOwnHunter(runner, hunter)).forEach(Entity::discard);
			}
			respawnHunterInRunnerDimension(runner);
			return;
		}

		boolean foundInRunnerDimension = false;
		for (ServerLevel level : server.getAllLevels()) {
			for (AiHunterEntity hunter : level.getEntities(Unreal3Entities.AI_HUNTER, LivingEntity::isAlive)) {
				// The first live current hunter found in the runner's dimension is kept and any
				// later duplicates are discarded.
				if (level.dimension().equals(currentDimension) && isCurrentHunterFor(runner, hunter)) {
					if (foundInRunnerDimension) {
						hunter.discard();
					} else {
						foundInRunnerDimension = true;
					}
				} else if (isOwnHunter(runner, hunter)) {
					hunter.discard();
				}
			}
		}

		if (!foundInRunnerDimension) {
			respawnHunterInRunnerDimension(runner);
		}
	}

	/**
	 * Other runners' hunters are theirs to keep; one with no owner counts as any runner's.
	 */
	private static boolean isOwnHunter(ServerPlayer runner, AiHunterEntity hunter) {
		return hunter.getOwnerUuid().map(runner.getUUID()::equals).orElse(true);
	}

	/**
	 * Unlike the upkeep pass this ignores ownership: every live loaded hunter is discarded except
	 * the one passed in, and null spares none.
	 */
	private static void discardAllLoadedHuntersExcept(MinecraftServer server, Entity except) {
		for (ServerLevel level : server.getAllLevels()) {
			for (AiHunterEntity hunter : level.getEntities(Unreal3Entities.AI_HUNTER, LivingEntity::isAlive)) {
				if (hunter == except) {
					continue;
				}
				hunter.discard();
			}
		}
	}

	/**
	 * The owner UUID links the hunter to the runner for isOwnHunter and findOwnerOrNearestRunner;
	 * the tag links it to the current generation.
	 */
	private static void markCurrentHunter(ServerPlayer runner, AiHunterEntity hunter) {
		hunter.setOwnerUuid(runner.getUUID());
		hunter.addTag(currentHunterTag(runner));
	}

	private static String currentHunterTag(ServerPlayer runner) {
		int generation = HUNTER_GENERATIONS.getOrDefault(runner.getUUID(), 0);
		return "unreal3_current_hunter_" + runner.getUUID() + "_" + generation;
	}

	/**
	 * Clearing the maps restarts each runner's generation from 0 in the next session.
	 */
	private static void resetSessionState() {
		PROMPTED_THIS_SESSION.clear();
		DECLINED_THIS_SESSION.clear();
		HUNTER_START_POSITIONS.clear();
		RUNNER_DIMENSIONS.clear();
		HUNTER_GENERATIONS.clear();
		nextCheckTick = 0;
	}

	private static void prepareRunner(ServerPlayer runner) {
		// The role is assigned only when missing, so an existing runner does not get the role
		// message again; a spectator does not count as a runner and is assigned again.
		if (!RoleManager.isRunner(runner)) {
			RoleManager.setRole(runner, HunterRole.RUNNER);
		}
		runner.removeTag(LEGACY_HUNT_PROMPTED_TAG);
		runner.removeTag(LEGACY_HUNT_DECLINED_TAG);
		// putIfAbsent seeds the maps without overwriting, so a dimension recorded earlier still
		// drives change detection in enforceHunterDimension.
		RUNNER_DIMENSIONS.putIfAbsent(runner.getUUID(), runner.level().dimension());
		HUNTER_GENERATIONS.putIfAbsent(runner.getUUID(), 0);
	}

	private static void giveSelectorIfMissing(ServerPlayer runner) {
		ItemStack selector = new ItemStack(Unreal3Items.HUNTER_CHASE_SELECTOR);
		// Adds one selector only when the inventory check finds none.
		if (!runner.getInventory().contains(selector)) {
			runner.getInventory().add(selector);
		}
	}

	private static BlockPos findNearRunnerSpawn(ServerLevel level, ServerPlayer runner, int distance) {
		// Candidates run from behind the runner, then the two sides, then in front.
		Direction[] directions = {
				runner.getDirection().getOpposite(),
				runner.getDirection().getClockWise(),
				runner.getDirection().getCounterClockWise(),
				runner.getDirection()
		};
		for (Direction direction : directions) {
			BlockPos base = runner.blockPosition().relative(direction, distance);
			BlockPos found = findStandableNear(level, base);
			if (found != null) {
				return found;
			}
		}
		// When no direction has a standable spot, the runner's own block is returned, so the
		// caller still attempts a spawn at this distance.
		return runner.blockPosition();
	}

	private static BlockPos findStandableNear(ServerLevel level, BlockPos base) {
		// Scans from 12 above down to 20 below, 33 heights in all, so the highest standable spot
		// wins.
		for (int yOffset = 12; yOffset >= -20; yOffset--) {
			BlockPos pos = clampToLevel(level, base.offset(0, yOffset, 0));
			// Standable means air at the spot and above it, with a floor below that is not air,
			// liquid or lava.
			if (level.getBlockState(pos).isAir()
					&& level.getBlockState(pos.above()).isAir()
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
