// Stand-in for Minecraft's BlockItem: places its block against the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places the block's default state without the facing, survival or collision checks that
 * Minecraft's placement context applies.
 */
public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		BlockState there = level.getBlockState(pos);
		if (!there.canBeReplaced()) pos = pos.relative(context.getClickedFace());
		if (!level.getBlockState(pos).canBeReplaced() || !level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL)) return InteractionResult.FAIL;
		Player player = context.getPlayer();
		if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
