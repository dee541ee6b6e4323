/*
 * Runs forced fights between two living entities. startDuel records a Duel under a key made from
 * both UUIDs, points any Mob side at the other and plays start effects. The server tick hook then
 * visits each stored duel and ends it on timeout, death, a dimension split or more than 36 blocks
 * of distance. While a duel lasts, separate per-duel timers pace path refreshes, a gentle pull of
 * the two toward each other and mutual hits at close range. All duels and the staff's selections
 * are cleared when the server stops.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.item.ProvocationStaffItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public final class DuelDirector {
    private static final int DUEL_DURATION_TICKS = 900;
    private static final int DAMAGE_INTERVAL_TICKS = 24;
    private static final int LOGIC_INTERVAL_TICKS = 2;
    private static final int PATH_INTERVAL_TICKS = 12;
    private static final int PULL_INTERVAL_TICKS = 4;
    private static final int MAX_ACTIVE_DUELS = 10;
    private static final double PULL_RANGE = 18.0;
    private static final double PATH_RANGE = 24.0;
    private static final double MAX_DUEL_RANGE = 36.0;
    private static final double HIT_RANGE = 2.4;

    /**
     * Insertion order makes the oldest duel the first key, which is the one trimOldestDuelIfNeeded
     * removes.
     */
    private static final Map<String, Duel> DUELS = new LinkedHashMap<>();

    private DuelDirector() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DuelDirector::tick);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            DUELS.clear();
            ProvocationStaffItem.clearSelections();
        });
    }

    public static void startDuel(MinecraftServer server, LivingEntity first, LivingEntity second, ServerPlayer instigator) {
        // An entity cannot duel itself.
        if (first.getUUID().equals(second.getUUID())) {
            return;
        }

        int ticks = server.getTickCount();
        // Trimming runs before the put, so at most 10 duels exist afterwards.
        trimOldestDuelIfNeeded();
        // The duel ends 900 ticks from now. Damage, path and pull timers are all due at once, so
        // the first logic pass can act on every step.
        Duel duel = new Duel(first.getUUID(), second.getUUID(), ticks + DUEL_DURATION_TICKS, ticks, ticks, ticks);
        // Starting a pair that already duels overwrites its entry with fresh timers; LinkedHashMap
        // keeps the pair's old place in the eviction order.
        DUELS.put(key(first.getUUID(), second.getUUID()), duel);

        if (first instanceof Mob firstMob) {
            firstMob.setTarget(second);
        }
        if (second instanceof Mob secondMob) {
            secondMob.setTarget(first);
        }

        if (first.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER, first.getX(), first.getY() + 1.0, first.getZ(), 8, 0.25, 0.35, 0.25, 0.01);
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER, second.getX(), second.getY() + 1.0, second.getZ(), 8, 0.25, 0.35, 0.25, 0.01);
            level.playSound(null, first.getX(), first.getY(), first.getZ(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 0.85F, 0.85F);
        }
        instigator.sendSystemMessage(Component.translatable("message.unreal3.provocation_staff_start", first.getDisplayName(), second.getDisplayName()));
    }

    private static void tick(MinecraftServer server) {
        int ticks = server.getTickCount();
        Iterator<Map.Entry<String, Duel>> iterator = DUELS.entrySet().iterator();
        while (iterator.hasNext()) {
            Duel duel = iterator.next().getValue();
            // The check is strict, so a duel is still processed on endTick itself.
            if (ticks > duel.endTick) {
                iterator.remove();
                continue;
            }
            // Duels that are not due stay in the map. Each duel's logic runs at most once every 2
            // ticks.
            if (ticks < duel.nextLogicTick) {
                continue;
            }
            duel.nextLogicTick = ticks + LOGIC_INTERVAL_TICKS;
            // Entities are looked up by UUID across every dimension, so a duel still finds a side
            // that changed level; the dimension check below then ends it.
            Entity firstEntity = server.overworld().getEntityInAnyDimension(duel.firstId);
            Entity secondEntity = server.overworld().getEntityInAnyDimension(duel.secondId);
            // A side that is gone, not living or dead ends the duel.
            if (!(firstEntity instanceof LivingEntity first) || !(secondEntity instanceof LivingEntity second) || !first.isAlive() || !second.isAlive()) {
                iterator.remove();
                continue;
            }

            if (first.level().dimension() != second.level().dimension()) {
                iterator.remove();
                continue;
            }

            // One distance, measured here, drives the range exit, pathing, pulling and hitting for
            // this pass.
            double distance = first.distanceTo(second);
            if (distance > MAX_DUEL_RANGE) {
                iterator.remove();
                continue;
            }

            if (ticks >= duel.nextPathTick) {
                refreshTargetsAndPath(first, second, distance);
                duel.nextPathTick = ticks + PATH_INTERVAL_TICKS;
            }
            if (ticks >= duel.nextPullTick) {
                pullTogether(first, second, distance);
                duel.nextPullTick = ticks + PULL_INTERVAL_TICKS;
            }

            // Within 2.4 blocks, each side hits the other at most every 24 ticks. The hit deals 3
            // damage if the attacker is a Mob and 2 otherwise, and is credited to the attacker as
            // a mob attack.
            if (distance <= HIT_RANGE && ticks >= duel.nextDamageTick && first.level() instanceof ServerLevel level) {
                float firstDamage = first instanceof Mob ? 3.0F : 2.0F;
                float secondDamage = second instanceof Mob ? 3.0F : 2.0F;
                second.hurtServer(level, first.damageSources().mobAttack(first), firstDamage);
                first.hurtServer(level, second.damageSources().mobAttack(second), secondDamage);
                level.sendParticles(ParticleTypes.CRIT, (first.getX() + second.getX()) * 0.5, (first.getY() + second.getY()) * 0.5 + 1.0, (first.getZ() + second.getZ()) * 0.5, 4, 0.18, 0.18, 0.18, 0.025);
                level.playSound(null, first.getX(), first.getY(), first.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.HOSTILE, 0.45F, 0.9F);
                duel.nextDamageTick = ticks + DAMAGE_INTERVAL_TICKS;
            }
        }
    }

    private static void refreshTargetsAndPath(LivingEntity first, LivingEntity second, double distance) {
        if (first instanceof Mob firstMob) {
            firstMob.setTarget(second);
            // Navigation is requested only between hit range and 24 blocks. Closer or farther than
            // that, only the target is set.
            if (distance > HIT_RANGE && distance <= PATH_RANGE) {
                firstMob.getNavigation().moveTo(second, 1.05);
            }
        }
        if (second instanceof Mob secondMob) {
            secondMob.setTarget(first);
            if (distance > HIT_RANGE && distance <= PATH_RANGE) {
                secondMob.getNavigation().moveTo(first, 1.05);
            }
        }
    }

    private static void pullTogether(LivingEntity first, LivingEntity second, double distance) {
        Vec3 delta = second.position().subtract(first.position());
        // Pulls only between 2.4 and 18 blocks, so entities already within hit range are not
        // pushed further together.
        if (distance < HIT_RANGE || distance > PULL_RANGE) {
            return;
        }
        Vec3 direction = delta.normalize();
        // Each side gets an equal and opposite 0.045 nudge along the line between them, plus a
        // 0.05 upward push when they are more than 4 blocks apart and that side is on the ground.
        first.push(direction.x * 0.045, distance > 4.0 && first.onGround() ? 0.05 : 0.0, direction.z * 0.045);
        second.push(-direction.x * 0.045, distance > 4.0 && second.onGround() ? 0.05 : 0.0, -direction.z * 0.045);
        // Both entities are flagged so the changed velocity is sent to clients.
        first.hurtMarked = true;
        second.hurtMarked = true;
    }

    private static void trimOldestDuelIfNeeded() {
        // Oldest keys are evicted until there is room for one more. The hasNext check stops the
        // loop on an empty map, which can only meet the condition if MAX_ACTIVE_DUELS is 0 or
        // less.
        while (DUELS.size() >= MAX_ACTIVE_DUELS) {
            Iterator<String> iterator = DUELS.keySet().iterator();
            if (!iterator.hasNext()) {
                return;
            }
            iterator.next();
            iterator.remove();
        }
    }

    // Order-independent key so a pair maps to one duel regardless of who was picked first
    private static String key(UUID first, UUID second) {
        // For UUIDs A and B with A ordering first, both argument orders give "A:B".
        return first.compareTo(second) < 0 ? first + ":" + second : second + ":" + first;
    }

    /**
     * Mutable schedule for one pair. The next* fields are absolute server tick counts compared
     * against getTickCount.
     */
    private static final class Duel {
        private final UUID firstId;
        private final UUID secondId;
        private final int endTick;
        private int nextLogicTick;
        private int nextDamageTick;
        private int nextPathTick;
        private int nextPullTick;

        private Duel(UUID firstId, UUID secondId, int endTick, int nextDamageTick, int nextPathTick, int nextPullTick) {
            this.firstId = firstId;
            this.secondId = secondId;
            this.endTick = endTick;
            // Zero makes the first tick after the start run the logic pass.
            this.nextLogicTick = 0;
            this.nextDamageTick = nextDamageTick;
            this.nextPathTick = nextPathTick;
            this.nextPullTick = nextPullTick;
        }
    }
}
