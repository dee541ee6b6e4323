/*
 * Gives players who carry the wings tag server-driven gliding, a dash skill and a burning area
 * attack, all powered by a flame charge. Each server tick, tickWingedPlayers turns fire items in
 * the inventory into charge, steers elytra flight, draws particles and advances any active domain.
 * Client packets start activateSkill and activateDomain on the server thread. Wings and charge are
 * kept as entity tags on the player, while the four UUID-keyed maps hold cooldown and domain
 * timing in memory until the server stops. State packets tell each client which entity ids have
 * wings.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.client.CinderWingClientState;
import com.belbevo.unreal3.network.CinderWingDomainPayload;
import com.belbevo.unreal3.network.CinderWingSkillPayload;
import com.belbevo.unreal3.network.CinderWingStatePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CinderWingManager {
    public static final String WINGS_TAG = "unreal3_cinder_wings";
    /**
     * The charge is stored as this prefix followed by a decimal number, for example
     * unreal3_cinder_flame_42 for a charge of 42.
     */
    private static final String FLAME_CHARGE_TAG_PREFIX = "unreal3_cinder_flame_";
    /**
     * This is the upper bound for the charge and also the divisor in both damage formulas, so a
     * charge of 100 gives their maximum values.
     */
    private static final int MAX_FLAME_CHARGE = 100;

    /**
     * These counts are in server ticks at 20 per second: the skill recharges in 12 s, and the
     * domain recharges in 28 s, lasts 7 s and pulses once per second.
     */
    private static final int SKILL_COOLDOWN_TICKS = 240;
    private static final int DOMAIN_COOLDOWN_TICKS = 560;
    private static final int DOMAIN_DURATION_TICKS = 140;
    private static final int DOMAIN_DAMAGE_INTERVAL_TICKS = 20;
    /**
     * Re-sending the state every second means a client that starts tracking a winged player later
     * learns about the wings within that time.
     */
    private static final int STATE_SYNC_INTERVAL_TICKS = 20;
    private static final int VISUAL_PARTICLE_INTERVAL_TICKS = 8;
    private static final double SKILL_RANGE = 4.5D;
    private static final double DOMAIN_RANGE = 7.0D;
    /**
     * This is the charge gained for each consumed item. Items absent from this map are skipped by
     * the absorb loop.
     */
    private static final Map<Item, Integer> FIRE_FOOD_VALUES = Map.ofEntries(
            Map.entry(Items.LAVA_BUCKET, 25),
            Map.entry(Items.BLAZE_ROD, 16),
            Map.entry(Items.FIRE_CHARGE, 14),
            Map.entry(Items.BLAZE_POWDER, 9),
            Map.entry(Items.MAGMA_CREAM, 8),
            Map.entry(Items.MAGMA_BLOCK, 8),
            Map.entry(Items.CAMPFIRE, 7),
            Map.entry(Items.SOUL_CAMPFIRE, 7),
            Map.entry(Items.FLINT_AND_STEEL, 6),
            Map.entry(Items.COAL_BLOCK, 6),
            Map.entry(Items.COAL, 4),
            Map.entry(Items.CHARCOAL, 4),
            Map.entry(Items.TORCH, 3),
            Map.entry(Items.SOUL_TORCH, 3),
            Map.entry(Items.COPPER_TORCH, 3),
            Map.entry(Items.REDSTONE_TORCH, 3),
            Map.entry(Items.NETHERRACK, 2)
    );

    /**
     * Holds the server tick from which each player may dash again. A missing entry reads as 0,
     * which means the skill is ready.
     */
    private static final Map<UUID, Integer> NEXT_SKILL_TICK = new HashMap<>();
    private static final Map<UUID, Integer> NEXT_DOMAIN_USE_TICK = new HashMap<>();
    /**
     * Holds the tick on which a player's domain ends. An entry exists only while a domain is
     * running, and tickActiveDomain removes it afterwards.
     */
    private static final Map<UUID, Integer> ACTIVE_DOMAIN_END_TICK = new HashMap<>();
    private static final Map<UUID, Integer> NEXT_DOMAIN_DAMAGE_TICK = new HashMap<>();

    private CinderWingManager() {
    }

    public static void register() {
        // The payload types are registered here so that the receivers and the send calls below can
        // use them.
        PayloadTypeRegistry.serverboundPlay().register(CinderWingDomainPayload.TYPE, CinderWingDomainPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CinderWingSkillPayload.TYPE, CinderWingSkillPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(CinderWingStatePayload.TYPE, CinderWingStatePayload.CODEC);

        // The handler runs the activation through server.execute, so the player and the world are
        // changed on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(CinderWingDomainPayload.TYPE,
                (payload, context) -> context.server().execute(() -> activateDomain(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(CinderWingSkillPayload.TYPE,
                (payload, context) -> context.server().execute(() -> activateSkill(context.player())));

        ServerTickEvents.END_SERVER_TICK.register(CinderWingManager::tickWingedPlayers);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> syncAllWingsTo(server, handler.player)));
        // The maps hold absolute server tick numbers, which would be meaningless in a later server
        // run, so they are emptied here.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            NEXT_SKILL_TICK.clear();
            NEXT_DOMAIN_USE_TICK.clear();
            ACTIVE_DOMAIN_END_TICK.clear();
            NEXT_DOMAIN_DAMAGE_TICK.clear();
        });
    }

    public static boolean hasWings(Player player) {
        // Because && binds tighter than ||, this reads as: the tag is present, or the code is on
        // the client side and the synced client state lists this entity id.
        return player.entityTags().contains(WINGS_TAG) || player.level().isClientSide()
                && CinderWingClientState.hasWings(player.getId());
    }

    public static boolean bindWings(ServerPlayer player) {
        // Returns false without changing anything if the player is already bound. Otherwise it
        // adds the tag and immediately tells the player and nearby trackers.
        if (hasWings(player)) {
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_wings_already_bound"));
            return false;
        }

        player.addTag(WINGS_TAG);
        syncWings(player, true);
        player.sendSystemMessage(Component.translatable("message.unreal3.cinder_wings_bound"));
        return true;
    }

    public static int getFlameCharge(Player player) {
        // Reads every tag with the prefix and keeps the largest number. A tag whose suffix is not
        // an integer is skipped, and the result is clamped to 0..100.
        int charge = 0;
        for (String tag : player.entityTags()) {
            if (!tag.startsWith(FLAME_CHARGE_TAG_PREFIX)) {
                continue;
            }

            try {
                charge = Math.max(charge, Integer.parseInt(tag.substring(FLAME_CHARGE_TAG_PREFIX.length())));
            } catch (NumberFormatException ignored) {
            }
        }
        return Mth.clamp(charge, 0, MAX_FLAME_CHARGE);
    }

    /**
     * Only lifts a weak hit and never lowers a hit. For example, at charge 50 the floor is 5.5, so
     * a hit of 2 becomes 5.5 and a hit of 7 stays 7.
     */
    public static float raiseMeleeDamageFloor(Player player, float amount) {
        if (!hasWings(player)) {
            return amount;
        }

        int charge = getFlameCharge(player);
        if (charge <= 0) {
            return amount;
        }

        return Math.max(amount, meleeDamageForCharge(charge));
    }

    private static int fireFoodValue(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }

        return FIRE_FOOD_VALUES.getOrDefault(stack.getItem(), 0);
    }

    private static void setFlameCharge(ServerPlayer player, int charge) {
        // The matching tags are copied with toList before removal, so the tag set is not changed
        // while the stream is still reading it.
        player.entityTags().stream()
                .filter(tag -> tag.startsWith(FLAME_CHARGE_TAG_PREFIX))
                .toList()
                .forEach(player::removeTag);
        // A charge of zero or less leaves no tag at all, and getFlameCharge then reads the charge
        // as 0.
        if (charge > 0) {
            player.addTag(FLAME_CHARGE_TAG_PREFIX + Mth.clamp(charge, 0, MAX_FLAME_CHARGE));
        }
    }

    /**
     * Runs every tick for each winged player and eats only as many fire items as the charge can
     * still take, in slot order.
     */
    private static void absorbFireInventory(ServerPlayer player) {
        int charge = getFlameCharge(player);
        if (charge >= MAX_FLAME_CHARGE) {
            return;
        }

        int absorbed = 0;
        // The loop stops as soon as the charge reaches the maximum, so later slots keep their
        // items.
        for (int slot = 0; slot < player.getInventory().getContainerSize() && charge < MAX_FLAME_CHARGE; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            int value = fireFoodValue(stack);
            if (value <= 0) {
                continue;
            }

            int needed = MAX_FLAME_CHARGE - charge;
            // Computes the ceiling of needed / value. For example, at charge 90 coal (value 4)
            // needs (10 + 3) / 4 = 3 pieces, but only as many as the stack holds.
            int consumeCount = Math.min(stack.getCount(), (needed + value - 1) / value);
            if (consumeCount <= 0) {
                continue;
            }

            // The item is read before shrinking because a stack shrunk to zero becomes empty, and
            // the lava bucket check below would then miss it.
            Item item = stack.getItem();
            stack.shrink(consumeCount);
            player.getInventory().setItem(slot, stack);
            // Overshoot is clamped. In the coal example, 90 + 3 × 4 = 102 is stored as 100.
            charge = Mth.clamp(charge + consumeCount * value, 0, MAX_FLAME_CHARGE);
            absorbed += consumeCount;

            // Each lava bucket consumed gives back one empty bucket, which is dropped at the
            // player's feet if the inventory is full.
            if (item == Items.LAVA_BUCKET) {
                for (int i = 0; i < consumeCount; i++) {
                    ItemStack bucket = new ItemStack(Items.BUCKET);
                    if (!player.getInventory().add(bucket)) {
                        player.drop(bucket, false);
                    }
                }
            }
        }

        // When nothing was consumed, the method returns before rewriting the tag or giving
        // effects, sound and a message. This keeps the per-tick call quiet.
        if (absorbed <= 0) {
            return;
        }

        setFlameCharge(player, charge);
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 240, 0));
        player.clearFire();
        player.level().sendParticles(
                ParticleTypes.FLAME,
                player.getX(),
                player.getY() + 1.0D,
                player.getZ(),
                10 + absorbed * 2,
                0.35D,
                0.35D,
                0.35D,
                0.035D
        );
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BLAZE_BURN, SoundSource.PLAYERS, 0.75F, 0.7F);
        player.sendSystemMessage(Component.translatable(
                "message.unreal3.cinder_flame_auto_absorbed",
                absorbed,
                charge,
                MAX_FLAME_CHARGE,
                String.format("%.1f", meleeDamageForCharge(charge))
        ));
    }

    /**
     * Maps charge linearly onto 1..10 melee damage. Charge 0 gives 1.0, charge 50 gives 5.5 and
     * charge 100 gives 10.0.
     */
    private static float meleeDamageForCharge(int charge) {
        return 1.0F + Mth.clamp(charge, 0, MAX_FLAME_CHARGE) * 9.0F / MAX_FLAME_CHARGE;
    }

    private static void tickWingedPlayers(MinecraftServer server) {
        int now = server.getTickCount();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!hasWings(player)) {
                continue;
            }

            absorbFireInventory(player);
            // Resetting the fall distance each tick stops it from building up over several ticks
            // of falling.
            player.fallDistance = 0.0D;
            if (now % STATE_SYNC_INTERVAL_TICKS == 0) {
                syncWings(player, true);
            }

            // Assisted flight applies only while the player is gliding in the air and not riding
            // anything.
            if (player.isFallFlying() && !player.onGround() && !player.isPassenger()) {
                sustainFlight(player);
            }

            if (now % VISUAL_PARTICLE_INTERVAL_TICKS == 0) {
                spawnWingParticles(player);
            }
            // The domain is advanced for every winged player, whether or not they are gliding.
            tickActiveDomain(player, now);
        }
    }

    private static void sustainFlight(ServerPlayer player) {
        // Replaces the player's velocity with a custom glide: drag plus thrust along the
        // horizontal look direction, a speed cap, and lift that depends on pitch. Sneaking weakens
        // thrust and lift.
        Vec3 look = player.getLookAngle().normalize();
        Vec3 horizontalLook = new Vec3(look.x, 0.0D, look.z);
        // When the player looks almost straight up or down, the horizontal vector is near zero, so
        // it is replaced by zero instead of being normalized, and no thrust is added.
        if (horizontalLook.lengthSqr() > 0.0001D) {
            horizontalLook = horizontalLook.normalize();
        } else {
            horizontalLook = Vec3.ZERO;
        }

        Vec3 motion = player.getDeltaMovement();
        double thrust = player.isShiftKeyDown() ? 0.018D : 0.054D;
        double nextX = motion.x * 0.985D + horizontalLook.x * thrust;
        double nextZ = motion.z * 0.985D + horizontalLook.z * thrust;

        double horizontalSpeed = Math.sqrt(nextX * nextX + nextZ * nextZ);
        double maxHorizontalSpeed = player.isShiftKeyDown() ? 0.72D : 1.18D;
        // Scales both horizontal axes together, so direction is kept. For example, a speed of
        // 1.414 with a cap of 1.18 is scaled by about 0.834.
        if (horizontalSpeed > maxHorizontalSpeed) {
            double scale = maxHorizontalSpeed / horizontalSpeed;
            nextX *= scale;
            nextZ *= scale;
        }

        // Steep dives (look.y below -0.35) sink slightly. Otherwise lift grows with upward pitch;
        // for example, look.y 0.5 gives 0.014 + 0.025 = 0.039, and sneaking then subtracts 0.055.
        double lift = look.y < -0.35D ? -0.018D : 0.014D + Math.max(0.0D, look.y) * 0.05D;
        if (player.isShiftKeyDown()) {
            lift -= 0.055D;
        }

        // Vertical speed is damped by 0.90 each tick and clamped to -0.09..0.13, so the player can
        // neither plunge nor climb quickly.
        double nextY = Mth.clamp(motion.y * 0.90D + lift, -0.09D, 0.13D);
        player.setDeltaMovement(nextX, nextY, nextZ);
        // Marks the player so that the server sends the changed velocity to the client.
        player.hurtMarked = true;
    }

    private static void spawnWingParticles(ServerPlayer player) {
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }

        Vec3 look = player.getLookAngle().normalize();
        // Places the wing particles 0.45 blocks behind the look direction at about chest height.
        Vec3 back = player.position()
                .add(look.scale(-0.45D))
                .add(0.0D, 1.15D, 0.0D);
        level.sendParticles(ParticleTypes.FLAME, back.x, back.y, back.z, 2, 0.22D, 0.25D, 0.22D, 0.01D);
        // These checks use the player's own tick count divided by the interval, so smoke appears
        // on roughly one call in five and the eye flame on roughly one in three.
        if ((player.tickCount / VISUAL_PARTICLE_INTERVAL_TICKS) % 5 == 0) {
            level.sendParticles(ParticleTypes.SMOKE, back.x, back.y, back.z, 4, 0.34D, 0.28D, 0.34D, 0.015D);
        }

        if ((player.tickCount / VISUAL_PARTICLE_INTERVAL_TICKS) % 3 == 0) {
            Vec3 eyes = player.getEyePosition().add(look.scale(0.24D));
            level.sendParticles(ParticleTypes.FLAME, eyes.x, eyes.y - 0.06D, eyes.z, 1, 0.05D, 0.02D, 0.05D, 0.0D);
        }
    }

    /**
     * On join, tells the new player about every winged player online, including themselves.
     */
    private static void syncAllWingsTo(MinecraftServer server, ServerPlayer receiver) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (hasWings(player)) {
                sendWingState(receiver, player, true);
            }
        }
    }

    private static void syncWings(ServerPlayer player, boolean hasWings) {
        sendWingState(player, player, hasWings);
        // Besides the player, every client currently tracking this player receives the state.
        for (ServerPlayer receiver : PlayerLookup.tracking(player)) {
            sendWingState(receiver, player, hasWings);
        }
    }

    private static void sendWingState(ServerPlayer receiver, ServerPlayer wingedPlayer, boolean hasWings) {
        // Sends only to clients that have registered this payload type. Other clients are skipped.
        if (ServerPlayNetworking.canSend(receiver, CinderWingStatePayload.TYPE)) {
            ServerPlayNetworking.send(receiver, new CinderWingStatePayload(wingedPlayer.getId(), hasWings));
        }
    }

    private static void activateSkill(ServerPlayer player) {
        // The order is: check wings, then cooldown, then apply the dash, knockback and effects,
        // and only then set the next cooldown.
        if (!hasWings(player)) {
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_wings_missing"));
            return;
        }

        int now = player.level().getServer().getTickCount();
        int readyAt = NEXT_SKILL_TICK.getOrDefault(player.getUUID(), 0);
        if (now < readyAt) {
            // Rounds the remaining ticks up to whole seconds, with a minimum of 1. For example, 21
            // ticks left gives (21 + 19) / 20 = 2 seconds.
            int seconds = Math.max(1, (readyAt - now + 19) / 20);
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_wings_cooldown", seconds));
            return;
        }

        ServerLevel level = player.level();
        Vec3 look = player.getLookAngle().normalize();
        Vec3 burst = look.scale(1.85D).add(0.0D, 0.28D, 0.0D);
        // Keeps a quarter of the current velocity and adds a burst of 1.85 along the look
        // direction plus 0.28 upwards.
        player.setDeltaMovement(player.getDeltaMovement().scale(0.25D).add(burst));
        player.hurtMarked = true;
        player.clearFire();
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 160, 0));
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0));
        player.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 1));

        knockBackNearby(level, player);
        level.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 1.0D, player.getZ(),
                32, 0.7D, 0.55D, 0.7D, 0.06D);
        level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.8D, player.getZ(),
                14, 0.45D, 0.35D, 0.45D, 0.04D);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.PLAYERS, 1.0F, 0.55F);

        NEXT_SKILL_TICK.put(player.getUUID(), now + SKILL_COOLDOWN_TICKS);
    }

    private static void activateDomain(ServerPlayer player) {
        if (!hasWings(player)) {
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_wings_missing"));
            return;
        }

        // The charge must be positive to start the domain, but this method only reads it and does
        // not change it.
        int charge = getFlameCharge(player);
        if (charge <= 0) {
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_domain_no_flame"));
            return;
        }

        int now = player.level().getServer().getTickCount();
        int readyAt = NEXT_DOMAIN_USE_TICK.getOrDefault(player.getUUID(), 0);
        if (now < readyAt) {
            int seconds = Math.max(1, (readyAt - now + 19) / 20);
            player.sendSystemMessage(Component.translatable("message.unreal3.cinder_domain_cooldown", seconds));
            return;
        }

        ACTIVE_DOMAIN_END_TICK.put(player.getUUID(), now + DOMAIN_DURATION_TICKS);
        // Setting the next damage tick to now makes the first pulse fire on the first
        // tickActiveDomain call from this tick onward.
        NEXT_DOMAIN_DAMAGE_TICK.put(player.getUUID(), now);
        NEXT_DOMAIN_USE_TICK.put(player.getUUID(), now + DOMAIN_COOLDOWN_TICKS);

        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 240, 0));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.1F, 0.48F);
        player.sendSystemMessage(Component.translatable(
                "message.unreal3.cinder_domain_started",
                String.format("%.1f", domainDamageForCharge(charge))
        ));
        // The message reports damage at the charge held on activation. Each pulse reads the charge
        // again.
        spawnDomainRing(player.level(), player, 32);
    }

    private static void tickActiveDomain(ServerPlayer player, int now) {
        UUID id = player.getUUID();
        // An end tick of 0 or less means no domain is active for this player.
        int endTick = ACTIVE_DOMAIN_END_TICK.getOrDefault(id, 0);
        if (endTick <= 0) {
            return;
        }

        // The end tick itself still counts as active. With pulses every 20 ticks over 140 ticks, a
        // domain gets up to eight pulses, and losing the wings ends it at once.
        if (now > endTick || !hasWings(player)) {
            ACTIVE_DOMAIN_END_TICK.remove(id);
            NEXT_DOMAIN_DAMAGE_TICK.remove(id);
            return;
        }

        // Draws a lighter 14-point ring every fifth server tick while the domain runs.
        if (now % 5 == 0) {
            spawnDomainRing(player.level(), player, 14);
        }

        int nextDamage = NEXT_DOMAIN_DAMAGE_TICK.getOrDefault(id, 0);
        if (now >= nextDamage) {
            applyDomainPulse(player.level(), player);
            NEXT_DOMAIN_DAMAGE_TICK.put(id, now + DOMAIN_DAMAGE_INTERVAL_TICKS);
        }
    }

    private static void applyDomainPulse(ServerLevel level, ServerPlayer player) {
        // Damage follows the current charge, and a pulse does nothing if the charge has dropped to
        // zero.
        int charge = getFlameCharge(player);
        if (charge <= 0) {
            return;
        }

        float damage = domainDamageForCharge(charge);
        // The box reaches 7 blocks out horizontally and 3 blocks up and down around the player's
        // bounding box.
        AABB area = player.getBoundingBox().inflate(DOMAIN_RANGE, 3.0D, DOMAIN_RANGE);
        for (Entity entity : level.getEntities(player, area, other -> other instanceof LivingEntity living && living.isAlive())) {
            // Skips the caster, spectators and entities allied to the player. Players in creative
            // or spectator mode are skipped next.
            if (!(entity instanceof LivingEntity livingEntity) || entity == player || entity.isSpectator() || entity.isAlliedTo(player)) {
                continue;
            }
            if (entity instanceof ServerPlayer targetPlayer && (targetPlayer.isCreative() || targetPlayer.isSpectator())) {
                continue;
            }

            livingEntity.igniteForSeconds(4.0F);
            livingEntity.hurtServer(level, player.damageSources().inFire(), damage);

            Vec3 push = livingEntity.position().subtract(player.position());
            // The horizontal distance is floored at 0.1, so an entity standing at the caster's
            // position does not cause a division by zero.
            double length = Math.max(0.1D, Math.sqrt(push.x * push.x + push.z * push.z));
            livingEntity.push(push.x / length * 0.18D, 0.05D, push.z / length * 0.18D);
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_BURN, SoundSource.PLAYERS, 0.55F, 0.65F);
    }

    private static void spawnDomainRing(ServerLevel level, ServerPlayer player, int points) {
        for (int i = 0; i < points; i++) {
            // Spaces the points evenly on a circle of DOMAIN_RANGE and turns the whole ring by
            // 0.035 radians per player tick. With 32 points, smoke is added at 8 of them.
            double angle = (Math.PI * 2.0D * i / points) + player.tickCount * 0.035D;
            double x = player.getX() + Math.cos(angle) * DOMAIN_RANGE;
            double z = player.getZ() + Math.sin(angle) * DOMAIN_RANGE;
            level.sendParticles(ParticleTypes.FLAME, x, player.getY() + 0.12D, z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
            if (i % 4 == 0) {
                level.sendParticles(ParticleTypes.SMOKE, x, player.getY() + 0.45D, z, 1, 0.05D, 0.05D, 0.05D, 0.0D);
            }
        }
        level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 1.0D, player.getZ(),
                6, 0.45D, 0.35D, 0.45D, 0.025D);
    }

    /**
     * Maps charge linearly onto 1..5 damage per pulse. Charge 50 gives 3.0 and charge 100 gives
     * 5.0.
     */
    private static float domainDamageForCharge(int charge) {
        return 1.0F + Mth.clamp(charge, 0, MAX_FLAME_CHARGE) * 4.0F / MAX_FLAME_CHARGE;
    }

    private static void knockBackNearby(ServerLevel level, ServerPlayer player) {
        // Every living entity within 4.5 blocks in all directions takes 4 magic damage and is
        // pushed outward with strength 0.8 and a small upward lift.
        AABB area = player.getBoundingBox().inflate(SKILL_RANGE);
        for (Entity entity : level.getEntities(player, area, other -> other instanceof LivingEntity living && living.isAlive())) {
            if (!(entity instanceof LivingEntity livingEntity) || entity == player) {
                continue;
            }

            double dx = entity.getX() - player.getX();
            double dz = entity.getZ() - player.getZ();
            // The distance is floored at 0.1 so the division stays finite when an entity shares
            // the player's position.
            double length = Math.max(0.1D, Math.sqrt(dx * dx + dz * dz));
            livingEntity.hurtServer(level, player.damageSources().magic(), 4.0F);
            livingEntity.push(dx / length * 0.8D, 0.25D, dz / length * 0.8D);
        }
    }
}
