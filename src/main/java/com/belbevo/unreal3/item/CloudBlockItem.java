/*
 * A block item that, used on a SulfurCube, marks the cube with
 * CloudSulfurDirector.CLOUD_SULFUR_TAG, turns off its gravity, heals it by 4 and consumes one item
 * outside creative. It also sends cloud and sulfur particles, plays a chime and shows an
 * action-bar message. Any other target gets the normal BlockItem behaviour.
 */
package com.belbevo.unreal3.item;

import com.belbevo.unreal3.role.CloudSulfurDirector;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class CloudBlockItem extends BlockItem {
	public CloudBlockItem(Block block, Item.Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		if (!(target instanceof SulfurCube cube)) {
			return super.interactLivingEntity(stack, player, target, hand);
		}

		// The client and non-server players return SUCCESS without changing anything, so only the
		// server side edits the cube and stack.
		if (!(player instanceof ServerPlayer serverPlayer) || !(target.level() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}

		// The addTag result is not checked, so a cube that already has the tag is still healed and
		// still costs an item.
		cube.addTag(CloudSulfurDirector.CLOUD_SULFUR_TAG);
		cube.setNoGravity(true);
		cube.heal(4.0F);

		if (!serverPlayer.isCreative()) {
			stack.shrink(1);
		}

		// Particles are centred at half and at 65 percent of the cube's height, so they scale with
		// its size.
		level.sendParticles(ParticleTypes.CLOUD, cube.getX(), cube.getY() + cube.getBbHeight() * 0.5D, cube.getZ(), 48, 0.8D, 0.5D, 0.8D, 0.035D);
		level.sendParticles(ParticleTypes.SULFUR_BUBBLES, cube.getX(), cube.getY() + cube.getBbHeight() * 0.65D, cube.getZ(), 12, 0.65D, 0.35D, 0.65D, 0.02D);
		level.playSound(null, cube.getX(), cube.getY(), cube.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.NEUTRAL, 0.9F, 1.8F);
		// The true flag shows the message on the action bar instead of in chat.
		serverPlayer.sendSystemMessage(Component.translatable("message.unreal3.cloud_sulfur_awakened"), true);
		return InteractionResult.SUCCESS;
	}
}
