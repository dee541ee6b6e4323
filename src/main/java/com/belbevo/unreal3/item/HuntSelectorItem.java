/*
 * Server-side use passes the player to HunterGameDirector.offerHuntChoice. The item keeps no
 * state, so it can be used again and again. Its tooltip line comes from the hunter_chase_selector
 * key rather than from the item's own name.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.HunterGameDirector;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Handed out when a runner declines the hunt; using it offers the start/later choice again. It is
 * never consumed.
 */
public final class HuntSelectorItem extends Item {
    public HuntSelectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client nothing happens beyond reporting success.
        if (player instanceof ServerPlayer serverPlayer) {
            HunterGameDirector.offerHuntChoice(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.hunter_chase_selector").withStyle(ChatFormatting.GRAY));
    }
}
