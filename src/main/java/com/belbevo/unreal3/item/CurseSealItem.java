/*
 * Acts only on the server. It calls breakAnimalCurse on the state that Unreal3WorldState.get
 * returns for the level and treats a false result as "already broken", replying without using the
 * item. On a true result it shrinks the stack unless the player is in creative mode, then confirms
 * to the user.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.Unreal3WorldState;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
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
 * Breaks the animal curse for the whole server. The seal is kept when the curse was already
 * broken.
 */
public final class CurseSealItem extends Item {
    public CurseSealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.SUCCESS;
        }

        // The call both attempts the change and reports whether it happened, so it runs exactly
        // once per use.
        if (!Unreal3WorldState.get(serverLevel).breakAnimalCurse()) {
            serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.animal_curse_already_broken"));
            // Still SUCCESS, so the click counts as handled even though no seal is used.
            return InteractionResult.SUCCESS;
        }

        if (!serverPlayer.isCreative()) {
            serverPlayer.getItemInHand(hand).shrink(1);
        }
        // The confirmation goes only to the player who used the seal, not to the whole server.
        serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.animal_curse_broken"));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.curse_seal").withStyle(ChatFormatting.GRAY));
    }
}
