/*
 * Summons the DEMON_GOD entity near the player on right-click and uses up one card outside
 * creative mode. On the server, findSpawnPos searches for a clear spot in front of the player and
 * the entity is spawned there. If no spot is found or the spawn returns null, a failure message is
 * sent and FAIL is returned. The card is shrunk only after a successful spawn, so a failed attempt
 * costs nothing.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.registry.Unreal3Entities;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class ResearcherAccessCardItem extends Item {
    public ResearcherAccessCardItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client returns SUCCESS with no effect; spawning and changing the stack happen only
        // on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        BlockPos spawnPos = findSpawnPos(serverLevel, serverPlayer);
        if (spawnPos == null) {
            serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.demon_god_spawn_failed"));
            return InteractionResult.FAIL;
        }

        // A null result from spawn is treated like having no spot: same message, and the stack is
        // left unchanged.
        if (Unreal3Entities.DEMON_GOD.spawn(serverLevel, spawnPos, EntitySpawnReason.TRIGGERED) == null) {
            serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.demon_god_spawn_failed"));
            return InteractionResult.FAIL;
        }

        // Shrinking the stack comes after the spawn succeeds, so a failed summon never costs a
        // card.
        if (!serverPlayer.isCreative()) {
            serverPlayer.getItemInHand(hand).shrink(1);
        }

        serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.demon_god_summoned"));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.researcher_access_card").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Returns the first position with three blocks of air above a floor that is neither air nor
     * liquid, or null if none of the 48 candidates (6 distances times 8 heights) qualifies.
     */
    private static BlockPos findSpawnPos(ServerLevel level, ServerPlayer player) {
        Direction forward = player.getDirection();
        // Farthest first: the search starts 5 blocks ahead in the player's facing direction and
        // steps back to the player's own column at 0, so a spot in front of the player is
        // preferred.
        int[] distances = {5, 4, 3, 2, 1, 0};
        for (int distance : distances) {
            BlockPos base = player.blockPosition().relative(forward, distance);
            // Each column is scanned from 3 above the player's feet down to 4 below. Example: on
            // flat ground with open air, yOffsets 3 to 1 fail because the block below is air, and
            // yOffset 0 matches with the ground as floor.
            for (int yOffset = 3; yOffset >= -4; yOffset--) {
                BlockPos pos = base.offset(0, yOffset, 0);
                // The three air checks leave room for the entity to stand, and liquid() on the
                // block below rejects a floor of water or lava.
                if (level.getBlockState(pos).isAir()
                        && level.getBlockState(pos.above()).isAir()
                        && level.getBlockState(pos.above(2)).isAir()
                        && !level.getBlockState(pos).getFluidState().is(FluidTags.LAVA)
                        && !level.getBlockState(pos.above()).getFluidState().is(FluidTags.LAVA)
                        && !level.getBlockState(pos.below()).isAir()
                        && !level.getBlockState(pos.below()).liquid()
                        && !level.getBlockState(pos.below()).getFluidState().is(FluidTags.LAVA)) {
                    return pos;
                }
            }
        }
        return null;
    }
}
