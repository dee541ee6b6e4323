/*
 * Turns sulfur cubes that carry the cloud sulfur entity tag into floating lifts. Every second
 * server tick, tick walks all entities in all levels and hands each tagged SulfurCube to
 * tickCloudSulfur. That method switches off the cube's gravity, runs pullLeashHolder and
 * carryStandingPlayers, and then sets the cube's velocity, rising faster when either of them moved
 * a player. Velocities are written directly and flagged with hurtMarked so the new motion is sent
 * to clients.
 */
package com.belbevo.unreal3.role;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.phys.Vec3;

public final class CloudSulfurDirector {
    public static final String CLOUD_SULFUR_TAG = "unreal3_cloud_sulfur";
    private static final int TICK_INTERVAL = 2;
    private static final double BASE_LIFT = 0.024;
    private static final double ACTIVE_LIFT = 0.062;
    private static final double MAX_UP_SPEED = 0.16;

    private CloudSulfurDirector() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CloudSulfurDirector::tick);
    }

    private static void tick(MinecraftServer server) {
        int ticks = server.getTickCount();
        if (ticks % TICK_INTERVAL != 0) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof SulfurCube cube && cube.entityTags().contains(CLOUD_SULFUR_TAG)) {
                    tickCloudSulfur(level, cube, ticks);
                }
            }
        }
    }

    private static void tickCloudSulfur(ServerLevel level, SulfurCube cube, int ticks) {
        cube.setNoGravity(true);
        // Zeroing fall distance on every update means a cube that sinks or drops takes no fall
        // damage.
        cube.fallDistance = 0.0;

        boolean hasLeashPlayer = pullLeashHolder(cube);
        int carriedPlayers = carryStandingPlayers(level, cube);
        // Both helpers run on every update before the lift is chosen, so a leashed player is
        // pulled and riders are carried in the same pass.
        double lift = hasLeashPlayer || carriedPlayers > 0 ? ACTIVE_LIFT : BASE_LIFT;
        Vec3 velocity = cube.getDeltaMovement();
        // Below eight blocks under the world top, vertical speed keeps 82 percent and gains the
        // lift. Idle this settles near 0.024 / 0.18 ≈ 0.13, while the active lift would head for
        // about 0.34 and is held at the 0.16 cap. Near the top, upward speed is limited to 0.015,
        // so the cube all but stops climbing.
        double yVelocity = cube.getY() > level.getMaxY() - 8 ? Math.min(velocity.y, 0.015) : Math.min(MAX_UP_SPEED, velocity.y * 0.82 + lift);
        // Horizontal drift loses 12 percent per update, so sideways pushes fade out.
        cube.setDeltaMovement(velocity.x * 0.88, yVelocity, velocity.z * 0.88);
        cube.hurtMarked = true;

        // This runs only on even ticks, so particles appear every 12 ticks.
        if (ticks % 12 == 0) {
            level.sendParticles(ParticleTypes.CLOUD, cube.getX(), cube.getY() + cube.getBbHeight() * 0.35, cube.getZ(), 7, 0.6, 0.22, 0.6, 0.012);
            level.sendParticles(ParticleTypes.SULFUR_BUBBLES, cube.getX(), cube.getY() + cube.getBbHeight() * 0.5, cube.getZ(), 3, 0.45, 0.18, 0.45, 0.01);
        }
    }

    private static boolean pullLeashHolder(SulfurCube cube) {
        Entity holder = cube.getLeashHolder();
        if (!(holder instanceof ServerPlayer player)) {
            return false;
        }

        // Points from the player to a spot 45 percent of the way up the cube. The 0.1 floor on the
        // length keeps the division finite when the two overlap.
        Vec3 diff = cube.position().add(0.0, cube.getBbHeight() * 0.45, 0.0).subtract(player.position());
        double distance = Math.max(0.1, diff.length());
        Vec3 direction = diff.scale(1.0 / distance);
        Vec3 velocity = player.getDeltaMovement();
        double strength = distance > 8.0 ? 0.30 : 0.16;
        // Horizontal speed keeps 84 percent and gains 0.16 toward the cube, or 0.30 beyond 8
        // blocks. Vertical speed is raised to at least 0.10 plus 0.18 times the upward share, so a
        // cube straight overhead gives at least 0.28.
        player.setDeltaMovement(velocity.x * 0.84 + direction.x * strength, Math.max(velocity.y, 0.10 + Math.max(0.0, direction.y) * 0.18), velocity.z * 0.84 + direction.z * strength);
        player.fallDistance = 0.0;
        player.hurtMarked = true;
        return true;
    }

    private static int carryStandingPlayers(ServerLevel level, SulfurCube cube) {
        int carried = 0;
        // A cube 1 wide and 1 tall catches players within 1.3 blocks horizontally whose feet are
        // between 0.35 and 2.25 above its base.
        double horizontalRadius = Math.max(1.1, cube.getBbWidth() * 0.85 + 0.45);
        double bottom = cube.getY() + cube.getBbHeight() * 0.35;
        double top = cube.getY() + cube.getBbHeight() + 1.25;
        Vec3 cubeVelocity = cube.getDeltaMovement();

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.isPassenger()) {
                continue;
            }
            if (player.getY() < bottom || player.getY() > top) {
                continue;
            }
            double dx = player.getX() - cube.getX();
            double dz = player.getZ() - cube.getZ();
            if (dx * dx + dz * dz > horizontalRadius * horizontalRadius) {
                continue;
            }

            Vec3 velocity = player.getDeltaMovement();
            // Riders keep 72 percent of their own horizontal speed plus the cube's velocity, and
            // never rise slower than 0.10 plus the cube's upward speed, which keeps them moving
            // with it.
            player.setDeltaMovement(velocity.x * 0.72 + cubeVelocity.x, Math.max(velocity.y, 0.10 + Math.max(0.0, cubeVelocity.y)), velocity.z * 0.72 + cubeVelocity.z);
            player.fallDistance = 0.0;
            player.hurtMarked = true;
            carried++;
        }
        return carried;
    }
}
