/*
 * Lets a player pick two living entities with the staff and start a duel between them. The first
 * click on an entity stores its UUID in a static map keyed by the wielder's UUID and shows
 * particles, a sound and a message. A later click on a different entity, while the first is still
 * alive, removes that entry and passes both entities and the wielder to DuelDirector.startDuel.
 * The map is shared by every instance of the item and keeps its entries until a duel starts or
 * clearSelections empties it.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.DuelDirector;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ProvocationStaffItem extends Item {
    /**
     * Pending first picks, mapping wielder UUID to target UUID; there is at most one entry per
     * player, so a new first pick replaces the old one.
     */
    private static final Map<UUID, UUID> FIRST_TARGETS = new HashMap<>();

    public ProvocationStaffItem(Properties properties) {
        super(properties);
    }

    /**
     * Drops every pending first pick at once, for all players.
     */
    public static void clearSelections() {
        FIRST_TARGETS.clear();
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand hand) {
        // On the client nothing is recorded and SUCCESS is returned; the selection state lives
        // only on the server.
        if (!(player instanceof ServerPlayer serverPlayer) || !(interactionTarget.level() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }
        // Clicking yourself or a spectator is rejected and leaves any pending pick untouched.
        if (interactionTarget == player || interactionTarget.isSpectator()) {
            return InteractionResult.FAIL;
        }

        UUID key = serverPlayer.getUUID();
        UUID firstTargetId = FIRST_TARGETS.get(key);
        // The stored UUID is looked up across all dimensions, so a first target in another
        // dimension can still be paired; one that can't be found gives null.
        Entity firstTargetEntity = firstTargetId == null ? null : level.getEntityInAnyDimension(firstTargetId);
        // If the stored target is missing, dead, or is the entity clicked again, control falls
        // through and the clicked entity becomes the new first pick. Example: click A, click A
        // again, and A stays selected with the message repeated; then click B, and a duel of A
        // against B starts.
        if (firstTargetEntity instanceof LivingEntity firstTarget && firstTarget.isAlive() && firstTarget != interactionTarget) {
            // The entry is removed before the duel starts, so the next click begins a fresh pair.
            FIRST_TARGETS.remove(key);
            DuelDirector.startDuel(serverPlayer.level().getServer(), firstTarget, interactionTarget, serverPlayer);
            // The 20-tick cooldown applies only after a duel starts, not after a first pick.
            serverPlayer.getCooldowns().addCooldown(stack, 20);
            return InteractionResult.SUCCESS;
        }

        FIRST_TARGETS.put(key, interactionTarget.getUUID());
        level.sendParticles(ParticleTypes.ENCHANT, interactionTarget.getX(), interactionTarget.getY() + 1.0, interactionTarget.getZ(), 18, 0.35, 0.45, 0.35, 0.04);
        level.playSound(null, interactionTarget.getX(), interactionTarget.getY(), interactionTarget.getZ(), SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.85F, 1.45F);
        serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.provocation_staff_first", interactionTarget.getDisplayName()));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.provocation_staff").withStyle(ChatFormatting.GRAY));
        tooltip.accept(Component.translatable("tooltip.unreal3.provocation_staff_second").withStyle(ChatFormatting.DARK_GRAY));
    }
}
