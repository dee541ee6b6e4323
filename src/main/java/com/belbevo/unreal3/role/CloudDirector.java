/*
 * Spawns clumps of cloud blocks around players flying high in the Overworld. A server tick hook
 * picks each player who passes CinderWingManager.hasWings, is in the Overworld and is at or above
 * Y 150, and at most once per 100 ticks per player it calls createCloudNear. That method picks a
 * spot around the player and gives up if hasCloudNearby finds a cloud block close by. Otherwise it
 * fills a rough ellipsoid of air with cloud blocks. The per-player schedule lives in a static map
 * that is emptied when the server stops.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.registry.Unreal3Blocks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class CloudDirector {
    private static final String CLOUD_DISCOVERED_TAG = "unreal3_clouds_discovered";
    private static final int MIN_CLOUD_Y = 150;
    private static final int CLOUD_INTERVAL_TICKS = 100;

    /**
     * Tick count at which each player may next get a cloud. A missing entry reads as 0, so an
     * eligible player's first check fires at once.
     */
    private static final Map<UUID, Integer> NEXT_CLOUD_TICK = new HashMap<>();

    private CloudDirector() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CloudDirector::tick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> NEXT_CLOUD_TICK.clear());
    }

    private static void tick(MinecraftServer server) {
        int ticks = server.getTickCount();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!CinderWingManager.hasWings(player)) {
                continue;
            }
            if (!(player.level() instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) {
                continue;
            }
            if (player.getY() < MIN_CLOUD_Y) {
                continue;
            }
            int nextTick = NEXT_CLOUD_TICK.getOrDefault(player.getUUID(), 0);
            if (ticks < nextTick) {
                continue;
            }
            // The next slot is booked before the attempt, so a spawn skipped because of a nearby
            // cloud still waits the full 100 ticks.
            NEXT_CLOUD_TICK.put(player.getUUID(), ticks + CLOUD_INTERVAL_TICKS);
            createCloudNear(level, player, player.getRandom());
        }
    }

    private static void createCloudNear(ServerLevel level, ServerPlayer player, RandomSource random) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Horizontal distance is 9 to 19 blocks, so the center never lands on the player's column.
        int distance = 9 + random.nextInt(11);
        int x = Mth.floor(player.getX() + Math.cos(angle) * distance);
        int z = Mth.floor(player.getZ() + Math.sin(angle) * distance);
        // Height is the player's block Y plus -2 to +2, held between 150 and the lower of 245 and
        // eight below the world top; a player at Y 152.7 gets a center Y from 150 to 154.
        int y = Mth.clamp(Mth.floor(player.getY()) - 2 + random.nextInt(5), MIN_CLOUD_Y, Math.min(level.getMaxY() - 8, 245));
        BlockPos center = new BlockPos(x, y, z);
        if (hasCloudNearby(level, center)) {
            return;
        }

        // Half-widths of 3 to 6 blocks across and 1 to 2 blocks tall make wide, flat clouds.
        int radiusX = 3 + random.nextInt(4);
        int radiusZ = 3 + random.nextInt(4);
        int radiusY = 1 + random.nextInt(2);
        BlockState cloud = Unreal3Blocks.CLOUD_BLOCK.defaultBlockState();
        int placed = 0;
        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                for (int dy = -radiusY; dy <= radiusY; dy++) {
                    // Ellipsoid test with a slightly randomized edge for a fluffy outline
                    double shape = (dx * dx) / (double) (radiusX * radiusX)
                            + (dz * dz) / (double) (radiusZ * radiusZ)
                            + (dy * dy) / (double) (radiusY * radiusY + 1);
                    // Each cell gets its own threshold from 1.0 to 1.18. With radiusX 4 and
                    // radiusZ 3, the cell dx 4, dz 1, dy 0 scores about 1.11 and is kept only when
                    // the random part reaches 0.11, which makes the rim ragged. The extra 1 under
                    // the dy term lets cells at the full vertical radius pass more easily.
                    if (shape > 1.0 + random.nextDouble() * 0.18) {
                        continue;
                    }
                    BlockPos position = center.offset(dx, dy, dz);
                    // Only empty blocks are filled, and positions below Y 150 or within four of
                    // the world top are skipped, so a cloud never replaces existing blocks.
                    if (position.getY() < MIN_CLOUD_Y || position.getY() >= level.getMaxY() - 4 || !level.isEmptyBlock(position)) {
                        continue;
                    }
                    level.setBlock(position, cloud, Block.UPDATE_ALL);
                    placed++;
                }
            }
        }

        // Effects and the discovery message follow only if at least one block went in.
        if (placed <= 0) {
            return;
        }
        level.sendParticles(ParticleTypes.CLOUD, center.getX() + 0.5, center.getY() + 0.6, center.getZ() + 0.5, 36, radiusX * 0.45, 0.35, radiusZ * 0.45, 0.025);
        level.playSound(null, center, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.65F, 1.65F);
        // The entity tag stays on the player, so the discovery message is sent only once.
        if (!player.entityTags().contains(CLOUD_DISCOVERED_TAG)) {
            player.addTag(CLOUD_DISCOVERED_TAG);
            player.sendSystemMessage(Component.translatable("message.unreal3.clouds_discovered"));
        }
    }

    private static boolean hasCloudNearby(ServerLevel level, BlockPos center) {
        int radius = 8;
        // Scans a 17 by 7 by 17 box of 2023 positions and stops at the first cloud block, so no
        // cloud starts within 8 blocks horizontally and 3 vertically of an existing one.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-radius, -3, -radius), center.offset(radius, 3, radius))) {
            if (level.getBlockState(pos).is(Unreal3Blocks.CLOUD_BLOCK)) {
                return true;
            }
        }
        return false;
    }
}
