/*
 * Server-side use passes the level, the player, the stored entity type and two message keys
 * derived from the boss path to BossSummonHelper.summonInFront. The stack is touched only after
 * that call reports success. The tooltip is a single gray line keyed by the item path, so each
 * subclass only names its entity type and two paths.
 */
package com.belbevo.unreal3.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * An item that summons a boss in front of its user through BossSummonHelper; one is used per
 * successful summon unless the user is in creative mode.
 */
abstract class BossSummonItem extends Item {
    private final EntityType<?> entityType;
    private final String bossPath;
    private final String tooltipKey;

    BossSummonItem(Properties properties, EntityType<?> entityType, String bossPath, String itemPath) {
        super(properties);
        this.entityType = entityType;
        this.bossPath = bossPath;
        // For the item path "mutant_core" this gives the key tooltip.unreal3.mutant_core.
        this.tooltipKey = "tooltip.unreal3." + itemPath;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client, or for a player that is not a server player, it only reports success; the
        // summon itself happens only on the server.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        // With the boss path "false_angel" the keys are message.unreal3.false_angel_summoned and
        // message.unreal3.false_angel_spawn_failed.
        if (!BossSummonHelper.summonInFront(serverLevel, serverPlayer, this.entityType,
                "message.unreal3." + this.bossPath + "_summoned", "message.unreal3." + this.bossPath + "_spawn_failed")) {
            // A failed summon returns FAIL and leaves the stack unchanged.
            return InteractionResult.FAIL;
        }

        if (!serverPlayer.isCreative()) {
            // Shrinks the stack in the hand that was used, so a summon from the off hand consumes
            // from the off hand.
            serverPlayer.getItemInHand(hand).shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
