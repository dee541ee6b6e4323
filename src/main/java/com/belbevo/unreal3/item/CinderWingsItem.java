/*
 * The item hands all the work of binding the wings to CinderWingManager.bindWings and reacts only
 * to its boolean result. Its tooltip is one fixed gray line.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.CinderWingManager;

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
 * Binds the cinder wings to its user; one is used once they are bound, unless the user is in
 * creative mode. CinderWingManager sends the messages.
 */
public final class CinderWingsItem extends Item {
    public CinderWingsItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The && chain short-circuits: bindWings runs only for server players, and the creative
        // check happens only after a successful bind, so a creative player still gets the wings
        // bound but keeps the item.
        if (player instanceof ServerPlayer serverPlayer && CinderWingManager.bindWings(serverPlayer) && !serverPlayer.isCreative()) {
            serverPlayer.getItemInHand(hand).shrink(1);
        }
        // Reports success whether or not the wings were bound; only the stack change depends on
        // that result.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.unreal3.cinder_wings").withStyle(ChatFormatting.GRAY));
    }
}
