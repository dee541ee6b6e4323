/*
 * An item that, used on a block face, asks HunterGameDirector.spawnManualHunter to spawn a hunter
 * in the block next to that face. It consumes one item only when the spawn succeeds.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.HunterGameDirector;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class HunterBeaconItem extends Item {
	public HunterBeaconItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		if (!(context.getLevel() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}

		// Offset by the clicked face; clicking the top of a block at y 64 gives a spawn at y 65.
		BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());
		Player player = context.getPlayer();
		// A use without a server player, including a null player, fails without spawning.
		if (!(player instanceof ServerPlayer serverPlayer)) {
			return InteractionResult.FAIL;
		}

		// A null result means no hunter spawned, so no message is sent and the item is kept.
		if (HunterGameDirector.spawnManualHunter(serverPlayer, spawnPos) == null) {
			return InteractionResult.FAIL;
		}

		player.sendSystemMessage(Component.translatable("message.unreal3.spawned_ai_hunter"));
		context.getItemInHand().shrink(1);

		return InteractionResult.SUCCESS;
	}
}
