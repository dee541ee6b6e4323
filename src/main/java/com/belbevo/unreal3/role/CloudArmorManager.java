/*
 * Gives jump and slow-falling effects to players who wear pieces of the cloud armor set, with jump
 * strength scaled by how many pieces are worn. A tick listener runs every tenth server tick and
 * counts the matching items in the four armor slots through cloudArmorPieces and isCloudArmor. It
 * then refreshes the effects, and a full set also adds a small upward push while rising.
 */
package com.belbevo.unreal3.role;

import com.belbevo.unreal3.registry.Unreal3Items;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

public final class CloudArmorManager {
    private CloudArmorManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(CloudArmorManager::tick);
    }

    private static void tick(MinecraftServer server) {
        // The effects last 40 and 60 ticks, longer than this 10-tick interval, so they stay active
        // without gaps.
        if (server.getTickCount() % 10 != 0) {
            return;
        }

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            int pieces = cloudArmorPieces(player);
            if (pieces <= 0) {
                continue;
            }

            // One piece gives amplifier 0, two give 1, three give 2, and a full set jumps straight
            // to 4.
            int jumpAmplifier = pieces >= 4 ? 4 : Math.max(0, pieces - 1);
            // The flags mark the effect as ambient, hide its particles and still show its icon.
            player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 40, jumpAmplifier, true, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 60, 0, true, false, true));

            // The extra 0.025 upward push applies only on the checked ticks, and only while a
            // full-set wearer is jumping and still rising.
            if (pieces >= 4 && player.isJumping() && !player.onGround() && player.getDeltaMovement().y > 0.0D) {
                player.setDeltaMovement(player.getDeltaMovement().add(0.0D, 0.025D, 0.0D));
                player.hurtMarked = true;
            }
        }
    }

    private static int cloudArmorPieces(ServerPlayer player) {
        int pieces = 0;
        if (isCloudArmor(player.getItemBySlot(EquipmentSlot.HEAD).getItem())) {
            pieces++;
        }
        if (isCloudArmor(player.getItemBySlot(EquipmentSlot.CHEST).getItem())) {
            pieces++;
        }
        if (isCloudArmor(player.getItemBySlot(EquipmentSlot.LEGS).getItem())) {
            pieces++;
        }
        if (isCloudArmor(player.getItemBySlot(EquipmentSlot.FEET).getItem())) {
            pieces++;
        }
        return pieces;
    }

    private static boolean isCloudArmor(Item item) {
        return item == Unreal3Items.CLOUD_HELMET
                || item == Unreal3Items.CLOUD_CHESTPLATE
                || item == Unreal3Items.CLOUD_LEGGINGS
                || item == Unreal3Items.CLOUD_BOOTS;
    }
}
