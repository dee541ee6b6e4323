/*
 * Lets players tame, ride, store and re-summon Ender Dragons on the server, and records taming,
 * ownership and portal state only as entity tags. register hooks an entity-use callback and an
 * end-of-server-tick handler. interact picks an action from the held item: the collector stores a
 * dragon, the signal (End only) kills the clicked dragon and spawns a fresh tagged one for the
 * player, and any other item mounts a dragon the player owns. Each tick, every tamed dragon whose
 * first passenger is a server player is steered from that rider's last input. The first mount or
 * ride in the End also builds a one-time return portal.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.registry.Unreal3Items;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class EnderDragonRideManager {
    /**
     * isTamed checks only this tag, so any dragon carrying it is steered by tick whenever a player
     * rides it.
     */
    public static final String TAME_TAG = "unreal3_tamed_ender_dragon";
    /**
     * Added before the return portal is built, so each dragon builds it at most once, even across
     * ticks.
     */
    public static final String PORTAL_OPENED_TAG = "unreal3_ender_dragon_portal_opened";
    /**
     * The owner's UUID string follows this prefix; ownerUuid parses it back out.
     */
    private static final String OWNER_TAG_PREFIX = "unreal3_dragon_owner_";
    /**
     * Speeds are blocks per tick, written straight into the dragon's delta movement each tick and
     * scaled along the rider's unit look vector.
     */
    private static final double FORWARD_SPEED = 1.45D;
    private static final double BACKWARD_SPEED = 0.55D;
    private static final double STRAFE_SPEED = 0.62D;
    /**
     * Caps the climb or dive that comes from pitch alone; jump and sneak can still push the value
     * outside the usual range.
     */
    private static final double MAX_VERTICAL_SPEED = 0.95D;

    private EnderDragonRideManager() {
    }

    /**
     * Call once at startup; each call adds another listener to both events.
     */
    public static void register() {
        UseEntityCallback.EVENT.register(EnderDragonRideManager::interact);
        ServerTickEvents.END_SERVER_TICK.register(EnderDragonRideManager::tick);
    }

    public static boolean isTamed(EnderDragon dragon) {
        return dragon.entityTags().contains(TAME_TAG);
    }

    /**
     * An untamed dragon is never owned. A tamed dragon with no owner tag, or one that cannot be
     * parsed, counts as owned by every player because of orElse(true).
     */
    public static boolean isOwnedBy(EnderDragon dragon, Player player) {
        return isTamed(dragon) && ownerUuid(dragon).map(player.getUUID()::equals).orElse(true);
    }

    /**
     * Also gives it a visible translated name and marks it persistent so it is kept rather than
     * despawned.
     */
    public static void markTamed(EnderDragon dragon, UUID ownerUuid) {
        dragon.addTag(TAME_TAG);
        dragon.addTag(OWNER_TAG_PREFIX + ownerUuid);
        dragon.setCustomName(Component.translatable("entity.unreal3.tamed_ender_dragon"));
        dragon.setCustomNameVisible(true);
        dragon.setPersistenceRequired();
    }

    /**
     * The owner UUID is separate from player, which only supplies the spawn position and facing.
     * Returns empty if the registry entry does not create an EnderDragon.
     */
    public static Optional<EnderDragon> spawnStoredDragon(ServerLevel level, ServerPlayer player, UUID ownerUuid) {
        @SuppressWarnings("unchecked")
        EntityType<EnderDragon> type = (EntityType<EnderDragon>) BuiltInRegistries.ENTITY_TYPE.getValue(
                Identifier.withDefaultNamespace("ender_dragon")
        );
        Entity entity = type.create(level, EntitySpawnReason.TRIGGERED);
        if (!(entity instanceof EnderDragon dragon)) {
            return Optional.empty();
        }

        Vec3 look = player.getLookAngle();
        // Places it 9 blocks along the horizontal look and 4 blocks up, plus 4 times any upward
        // look. Looking level north gives 9 north and 4 up. Looking up 30 degrees (look.y 0.5)
        // raises it 2 more; looking down adds nothing.
        Vec3 spawnPos = player.position().add(look.x * 9.0D, 4.0D + Math.max(0.0D, look.y * 4.0D), look.z * 9.0D);
        dragon.snapTo(spawnPos.x, spawnPos.y, spawnPos.z, player.getYRot(), 0.0F);
        markTamed(dragon, ownerUuid);
        dragon.setHealth(dragon.getMaxHealth());
        // Hovering keeps the new dragon in place near the player instead of starting normal
        // flight.
        dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        level.addFreshEntity(dragon);
        level.sendParticles(ParticleTypes.PORTAL, dragon.getX(), dragon.getY() + 2.2D, dragon.getZ(), 96, 2.2D, 1.4D, 2.2D, 0.18D);
        level.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 1.4F, 1.15F);
        return Optional.of(dragon);
    }

    /**
     * For non-owners this only sends a red action-bar message and returns false. Otherwise it
     * writes the owner and current health into the stack, then removes the dragon.
     */
    public static boolean tryStoreDragon(ServerLevel level, ServerPlayer player, EnderDragon dragon, ItemStack stack) {
        if (!isOwnedBy(dragon, player)) {
            player.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_not_yours")
                    .withStyle(ChatFormatting.RED), true);
            return false;
        }

        Unreal3Items.storeEnderDragon(stack, player.getUUID(), dragon.getHealth());
        level.sendParticles(ParticleTypes.PORTAL, dragon.getX(), dragon.getY() + 2.2D, dragon.getZ(), 96, 2.2D, 1.4D, 2.2D, 0.18D);
        level.playSound(null, dragon.getX(), dragon.getY(), dragon.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.1F, 0.7F);
        // Riders are ejected before the discard so no player stays mounted on a removed entity.
        // The body parts are discarded along with the parent.
        dragon.ejectPassengers();
        for (EnderDragonPart part : dragon.getSubEntities()) {
            part.discard();
        }
        dragon.discard();
        player.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_stored"), true);
        return true;
    }

    private static InteractionResult interact(
            Player player,
            Level world,
            InteractionHand hand,
            Entity entity,
            EntityHitResult hitResult
    ) {
        // Client-side calls pass, leaving the click to normal handling; all logic here runs on the
        // server.
        if (!(player instanceof ServerPlayer serverPlayer) || !(world instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }

        // A click on any body part resolves to its parent dragon.
        EnderDragon dragon = dragonFrom(entity);
        if (dragon == null || !dragon.isAlive()) {
            return InteractionResult.PASS;
        }

        ItemStack stack = player.getItemInHand(hand);
        if (stack.getItem() == Unreal3Items.ENDER_DRAGON_COLLECTOR) {
            // A full collector passes instead of failing, so other handlers still get the click.
            if (Unreal3Items.collectorHasDragon(stack)) {
                serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_collector_full")
                        .withStyle(ChatFormatting.GRAY), true);
                return InteractionResult.PASS;
            }
            // FAIL means the player does not own the dragon.
            return tryStoreDragon(serverLevel, serverPlayer, dragon, stack) ? InteractionResult.SUCCESS_SERVER : InteractionResult.FAIL;
        }

        if (stack.getItem() == Unreal3Items.ENDER_DRAGON_SIGNAL) {
            if (!serverLevel.dimension().equals(Level.END)) {
                serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_signal_end_only")
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                return InteractionResult.FAIL;
            }

            // Another player's tamed dragon is left alone, as with the collector.
            if (isTamed(dragon) && !isOwnedBy(dragon, player)) {
                serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_not_yours")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResult.FAIL;
            }

            // Float.MAX_VALUE player-attack damage kills the clicked dragon. This includes one the
            // player already owns, which is then replaced by a new one. If the damage is not
            // applied, the item is kept and the click fails.
            if (!dragon.hurtServer(serverLevel, serverPlayer.damageSources().playerAttack(serverPlayer), Float.MAX_VALUE)) {
                return InteractionResult.FAIL;
            }
            // Creative players keep the signal.
            if (!serverPlayer.isCreative()) {
                stack.shrink(1);
            }
            // The replacement is tagged with the player as owner and mounted at once.
            Optional<EnderDragon> tamed = spawnStoredDragon(serverLevel, serverPlayer, serverPlayer.getUUID());
            if (tamed.isEmpty()) {
                return InteractionResult.FAIL;
            }
            startRiding(serverPlayer, tamed.get(), serverLevel);
            serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_tamed")
                    .withStyle(ChatFormatting.DARK_PURPLE));
            return InteractionResult.SUCCESS_SERVER;
        }

        // With any other item or an empty hand, an owner's click mounts the dragon.
        if (isOwnedBy(dragon, player)) {
            startRiding(serverPlayer, dragon, serverLevel);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.PASS;
    }

    private static EnderDragon dragonFrom(Entity entity) {
        if (entity instanceof EnderDragon dragon) {
            return dragon;
        }
        if (entity instanceof EnderDragonPart part) {
            return part.parentMob;
        }
        return null;
    }

    /**
     * Mounting also checks the portal, so a player who mounts in the End gets it right away.
     */
    private static void startRiding(ServerPlayer player, EnderDragon dragon, ServerLevel level) {
        player.startRiding(dragon, true, true);
        dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        openReturnPortalIfNeeded(level, dragon, player);
    }

    /**
     * Scans every entity in every loaded level each tick. Only the first passenger, and only a
     * server player, controls a dragon.
     */
    private static void tick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof EnderDragon dragon && isTamed(dragon) && dragon.getFirstPassenger() instanceof ServerPlayer rider) {
                    controlDragon(level, dragon, rider);
                }
            }
        }
    }

    private static void controlDragon(ServerLevel level, EnderDragon dragon, ServerPlayer rider) {
        // Hovering phase, no gravity and zero fall distance are reapplied every tick so the
        // dragon's own behaviour does not take over from the rider.
        dragon.getPhaseManager().setPhase(EnderDragonPhase.HOVERING);
        dragon.setNoGravity(true);
        dragon.fallDistance = 0.0D;

        Input input = rider.getLastClientInput();
        float yaw = rider.getYRot();
        // Rider pitch is clamped to -68..56 and the dragon tilts only 35 percent of it. For
        // example, a pitch of 80 clamps to 56, and the dragon tilts 19.6.
        float pitch = Math.max(-68.0F, Math.min(56.0F, rider.getXRot()));
        dragon.setYRot(yaw);
        dragon.setXRot(pitch * 0.35F);
        dragon.yBodyRot = yaw;
        dragon.yHeadRot = yaw;

        Vec3 look = rider.getLookAngle().normalize();
        // A horizontal unit vector at right angles to the look. Facing +Z (look 0,0,1) gives side
        // (-1,0,0).
        Vec3 side = new Vec3(-look.z, 0.0D, look.x).normalize();
        // Forward wins when forward and backward are both held; left and right together cancel to
        // 0.
        double forward = input.forward() ? FORWARD_SPEED : input.backward() ? -BACKWARD_SPEED : 0.0D;
        double strafe = (input.left() ? STRAFE_SPEED : 0.0D) - (input.right() ? STRAFE_SPEED : 0.0D);
        Vec3 motion = look.scale(forward).add(side.scale(strafe));
        // Flying forward while looking up 30 degrees gives motion.y of 1.45 × 0.5 = 0.725, which
        // stays under the cap. At 60 degrees it is 1.256, capped to 0.95.
        double vertical = Math.max(-MAX_VERTICAL_SPEED, Math.min(MAX_VERTICAL_SPEED, motion.y));
        if (input.jump()) {
            vertical = Math.max(vertical, 0.68D);
        }
        // Sneak is applied after jump, so holding both gives -0.62.
        if (input.shift()) {
            vertical = Math.min(vertical, -0.62D);
        }

        dragon.setDeltaMovement(motion.x, vertical, motion.z);
        // Flags the entity so the new velocity is sent to clients.
        dragon.hurtMarked = true;
        dragon.setYRot(yaw);
        dragon.yBodyRot = yaw;
        dragon.yHeadRot = yaw;
        rider.fallDistance = 0.0D;

        // Checked every tick; the tag limits the build to once per dragon.
        openReturnPortalIfNeeded(level, dragon, rider);
    }

    private static void openReturnPortalIfNeeded(ServerLevel level, EnderDragon dragon, ServerPlayer rider) {
        if (!level.dimension().equals(Level.END) || dragon.entityTags().contains(PORTAL_OPENED_TAG)) {
            return;
        }

        dragon.addTag(PORTAL_OPENED_TAG);
        Vec3 look = rider.getLookAngle();
        // Centre is 8 blocks ahead of the rider horizontally and 2 blocks below. Its Y is then
        // clamped to 8 blocks inside the world's height limits. A rider at y=70 gives a centre at
        // y=68, with the floor at 67.
        BlockPos center = BlockPos.containing(rider.getX() + look.x * 8.0D, rider.getY() - 2.0D, rider.getZ() + look.z * 8.0D);
        center = new BlockPos(
                center.getX(),
                Math.max(level.getMinY() + 8, Math.min(level.getMaxY() - 8, center.getY())),
                center.getZ()
        );

        // 5x5 bedrock floor with a 3x3 end portal on top of its inner part
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos floor = center.offset(dx, -1, dz);
                // Edge cells get only bedrock; the inner 3x3 gets bedrock at floor level and a
                // portal block one above.
                if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                    // UPDATE_ALL both notifies neighbours and sends the change to clients. Existing
                    // blocks are overwritten without checks.
                    level.setBlock(floor, Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_ALL);
                } else {
                    level.setBlock(floor, Blocks.BEDROCK.defaultBlockState(), Block.UPDATE_ALL);
                    level.setBlock(center.offset(dx, 0, dz), Blocks.END_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        // The effects and message are centred on the middle portal block.
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, center.getX() + 0.5D, center.getY() + 0.4D, center.getZ() + 0.5D, 128, 2.6D, 0.4D, 2.6D, 0.18D);
        level.playSound(null, center, SoundEvents.END_PORTAL_SPAWN, SoundSource.BLOCKS, 1.0F, 1.0F);
        rider.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_portal_opened")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * The first tag with the prefix decides the result. A malformed UUID yields empty, which
     * isOwnedBy treats as owned by anyone.
     */
    private static Optional<UUID> ownerUuid(EnderDragon dragon) {
        for (String tag : dragon.entityTags()) {
            if (tag.startsWith(OWNER_TAG_PREFIX)) {
                try {
                    return Optional.of(UUID.fromString(tag.substring(OWNER_TAG_PREFIX.length())));
                } catch (IllegalArgumentException ignored) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }
}
