/*
 * Lets players toggle chain mining and, after they break a qualifying block, breaks connected
 * blocks of the same type over several server ticks. A toggle packet flips a per-player entity
 * tag, and the result is sent back to the client on toggle and on join. The after-break handler
 * records a ChainJob per player UUID, and the end-of-tick handler advances every job a few blocks
 * at a time until it finishes or is abandoned. All state is held in static collections that are
 * cleared when the server stops.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.network.ChainMiningStatePayload;
import com.belbevo.unreal3.network.ChainMiningTogglePayload;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ChainMiningManager {
    private static final String DISABLED_TAG = "unreal3_chain_mining_disabled";
    /**
     * Counts the block the player broke by hand, so a job stops after 95 extra breaks.
     */
    private static final int MAX_CHAIN_BLOCKS = 96;
    private static final int BLOCKS_PER_TICK = 6;
    /**
     * Allows 48 queue removals per tick, which bounds the work when many queued positions are
     * skipped without breaking anything.
     */
    private static final int MAX_QUEUE_POLLS_PER_TICK = BLOCKS_PER_TICK * 8;
    /**
     * Once the seen set reaches 512 positions the job is treated as finished, even if the queue
     * still holds entries; this is checked only at the end of a tick.
     */
    private static final int MAX_SEEN_POSITIONS = 512;
    /**
     * Measured as Manhattan distance from the origin, so a position 10 east and 7 up (distance 17)
     * is discarded when polled.
     */
    private static final int MAX_DISTANCE_FROM_ORIGIN = 16;
    // Players whose chain job is currently breaking blocks, so those breaks don't start new chains.
    private static final Set<UUID> ACTIVE_PLAYERS = new HashSet<>();
    /**
     * Holds at most one job per player; a new qualifying break replaces the running job.
     */
    private static final Map<UUID, ChainJob> JOBS = new HashMap<>();

    private ChainMiningManager() {}

    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(ChainMiningTogglePayload.TYPE, ChainMiningTogglePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ChainMiningStatePayload.TYPE, ChainMiningStatePayload.CODEC);

        // The work is scheduled on the server thread, so the tag change and the static collections
        // are only touched there.
        ServerPlayNetworking.registerGlobalReceiver(ChainMiningTogglePayload.TYPE, (payload, context) ->
                context.server().execute(() -> toggle(context.player())));

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> sync(handler.player)));
        PlayerBlockBreakEvents.AFTER.register(ChainMiningManager::afterBlockBreak);
        ServerTickEvents.END_SERVER_TICK.register(ChainMiningManager::tickJobs);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            ACTIVE_PLAYERS.clear();
            JOBS.clear();
        });
    }

    /**
     * Chain mining is on by default and counts as off only while the tag is present.
     */
    public static boolean isEnabled(ServerPlayer player) {
        return !player.entityTags().contains(DISABLED_TAG);
    }

    /**
     * The message goes to the action bar, and the click sound is pitched higher when enabling
     * (1.25) than when disabling (0.75).
     */
    private static void toggle(ServerPlayer player) {
        boolean enabled;
        if (isEnabled(player)) {
            player.addTag(DISABLED_TAG);
            enabled = false;
        } else {
            player.removeTag(DISABLED_TAG);
            enabled = true;
        }
        sync(player);
        player.sendSystemMessage(Component.translatable(enabled
                ? "message.unreal3.chain_mining_enabled"
                : "message.unreal3.chain_mining_disabled"), true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.75F, enabled ? 1.25F : 0.75F);
    }

    private static void sync(ServerPlayer player) {
        // Clients that have not registered the state channel are skipped rather than sent a
        // payload they can't handle.
        if (ServerPlayNetworking.canSend(player, ChainMiningStatePayload.TYPE)) {
            ServerPlayNetworking.send(player, new ChainMiningStatePayload(isEnabled(player)));
        }
    }

    private static void afterBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Breaks made by a running job are rejected here, so a chain never spawns further chains.
        if (!isEnabled(serverPlayer) || ACTIVE_PLAYERS.contains(serverPlayer.getUUID()) || !canStartChain(serverLevel, serverPlayer, pos, state)) {
            return;
        }
        // The state is the one from before the break, so the target block is the block that stood
        // there, not air.
        JOBS.put(serverPlayer.getUUID(), new ChainJob(serverPlayer.getUUID(), serverLevel.dimension(), pos, state.getBlock()));
    }

    private static boolean canStartChain(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state) {
        // Rejects air, fluids, blocks with block entities and unbreakable blocks (negative destroy
        // speed).
        if (state.isAir() || state.liquid() || state.hasBlockEntity() || state.getDestroySpeed(level, pos) < 0.0F) {
            return false;
        }
        if (player.isSpectator() || player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) {
            return false;
        }
        // Outside creative, a block that needs a proper tool is only chained when the held tool
        // can harvest it.
        return player.gameMode.isCreative() || !state.requiresCorrectToolForDrops() || player.hasCorrectToolForDrops(state);
    }

    private static void tickJobs(MinecraftServer server) {
        Iterator<Map.Entry<UUID, ChainJob>> iterator = JOBS.entrySet().iterator();
        while (iterator.hasNext()) {
            ChainJob job = iterator.next().getValue();
            ServerPlayer player = server.getPlayerList().getPlayer(job.playerId);
            // A job is dropped if its player has left, died, switched chain mining off or moved to
            // another dimension.
            if (player == null || !player.isAlive() || !isEnabled(player) || !player.level().dimension().equals(job.dimension)) {
                iterator.remove();
                continue;
            }

            boolean finished = processJobTick(player.level(), player, job);
            if (finished) {
                // The count adds one for the origin block, so five chained breaks report six;
                // nothing is shown if no extra block broke.
                if (job.broken > 0) {
                    player.sendSystemMessage(Component.translatable("message.unreal3.chain_mining_broke", job.broken + 1), true);
                }
                iterator.remove();
            }
        }
    }

    private static boolean processJobTick(ServerLevel level, ServerPlayer player, ChainJob job) {
        int blocksThisTick = 0;
        int pollsThisTick = 0;
        // The finally block clears the flag even if a break throws, so the player is not stuck
        // unable to start chains.
        ACTIVE_PLAYERS.add(player.getUUID());
        try {
            // Each pass breaks at most 6 blocks and polls at most 48 positions; a long chain is
            // spread over many ticks.
            while (!job.queue.isEmpty() && job.broken < MAX_CHAIN_BLOCKS - 1 && blocksThisTick < BLOCKS_PER_TICK && pollsThisTick < MAX_QUEUE_POLLS_PER_TICK) {
                pollsThisTick++;
                BlockPos current = job.queue.remove();
                // Skipped positions are not re-queued, and they stay in the seen set for the rest
                // of the job.
                if (current.distManhattan(job.origin) > MAX_DISTANCE_FROM_ORIGIN || !level.isLoaded(current)) {
                    continue;
                }
                BlockState currentState = level.getBlockState(current);
                if (!isChainCandidate(level, player, current, currentState, job.targetBlock)) {
                    continue;
                }
                // Only a successful break counts and expands the search, so a failed break adds no
                // neighbours.
                if (player.gameMode.destroyBlock(current)) {
                    job.broken++;
                    blocksThisTick++;
                    addNeighbors(current, job.queue, job.seen);
                }
            }
        } finally {
            ACTIVE_PLAYERS.remove(player.getUUID());
        }
        // A job ends when the queue empties, the break cap is reached or the seen cap is reached.
        return job.queue.isEmpty() || job.broken >= MAX_CHAIN_BLOCKS - 1 || job.seen.size() >= MAX_SEEN_POSITIONS;
    }

    private static boolean isChainCandidate(ServerLevel level, ServerPlayer player, BlockPos pos, BlockState state, Block targetBlock) {
        // Uses the same checks as canStartChain, but also requires the exact target block.
        if (state.getBlock() != targetBlock || state.isAir() || state.liquid() || state.hasBlockEntity() || state.getDestroySpeed(level, pos) < 0.0F) {
            return false;
        }
        if (player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) {
            return false;
        }
        return player.gameMode.isCreative() || !state.requiresCorrectToolForDrops() || player.hasCorrectToolForDrops(state);
    }

    /**
     * Adds all 26 surrounding positions, diagonals included; seen.add returns false for repeats,
     * so a position is queued at most once per job.
     */
    private static void addNeighbors(BlockPos pos, Queue<BlockPos> queue, Set<BlockPos> seen) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    BlockPos next = pos.offset(dx, dy, dz);
                    if (seen.add(next)) {
                        queue.add(next);
                    }
                }
            }
        }
    }

    /**
     * Holds one player's flood fill, with its queue of positions to try, the positions already
     * queued and the number of blocks broken.
     */
    private static final class ChainJob {
        private final UUID playerId;
        private final ResourceKey<Level> dimension;
        private final BlockPos origin;
        private final Block targetBlock;
        private final Queue<BlockPos> queue = new ArrayDeque<>();
        private final Set<BlockPos> seen = new HashSet<>();
        private int broken;

        private ChainJob(UUID playerId, ResourceKey<Level> dimension, BlockPos origin, Block targetBlock) {
            this.playerId = playerId;
            this.dimension = dimension;
            this.origin = origin;
            this.targetBlock = targetBlock;
            // The origin is not marked seen, so a neighbour can queue it again, but it is then
            // rejected unless the target block is back in that spot.
            addNeighbors(origin, queue, seen);
        }
    }
}
