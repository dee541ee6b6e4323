/*
 * An item that holds a stored dragon, tracked on the stack through Unreal3Items helpers, and
 * releases it on use through EnderDragonRideManager.spawnStoredDragon. Only the server acts. An
 * empty collector just reports that it is empty, a successful release clears the stack, and a
 * failed one reports failure while keeping the stored dragon. The tooltip shows a general line
 * plus a full or empty line.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.registry.Unreal3Items;
import com.belbevo.unreal3.role.EnderDragonRideManager;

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

public final class EnderDragonCollectorItem extends Item {
	public EnderDragonCollectorItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The client returns SUCCESS without acting, so the stack is read and changed only on the
		// server.
		if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
			return InteractionResult.SUCCESS;
		}

		// The empty case stops here, so spawnStoredDragon is never called without a stored dragon.
		if (!Unreal3Items.collectorHasDragon(stack)) {
			serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_collector_empty").withStyle(ChatFormatting.GRAY), true);
			return InteractionResult.SUCCESS_SERVER;
		}

		// The owner stored on the stack is used; if there is none, the using player's UUID stands
		// in.
		EnderDragonRideManager.spawnStoredDragon(serverLevel, serverPlayer, Unreal3Items.collectorOwner(stack).orElse(serverPlayer.getUUID()))
				.ifPresentOrElse(dragon -> {
					// The stack is cleared only after the spawn returned a dragon, so a failed
					// release leaves the dragon stored for another try.
					Unreal3Items.clearEnderDragonCollector(stack);
					serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_released").withStyle(ChatFormatting.DARK_PURPLE), true);
				}, () -> serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.ender_dragon_release_failed").withStyle(ChatFormatting.RED), true));

		return InteractionResult.SUCCESS_SERVER;
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
		// The general line is always shown; the second line depends on collectorHasDragon.
		tooltip.accept(Component.translatable("tooltip.unreal3.ender_dragon_collector").withStyle(ChatFormatting.GRAY));
		if (Unreal3Items.collectorHasDragon(stack)) {
			tooltip.accept(Component.translatable("tooltip.unreal3.ender_dragon_collector_full").withStyle(ChatFormatting.DARK_PURPLE));
		} else {
			tooltip.accept(Component.translatable("tooltip.unreal3.ender_dragon_collector_empty").withStyle(ChatFormatting.DARK_GRAY));
		}
	}
}
