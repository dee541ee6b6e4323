// Stand-in for Minecraft's DoorBlock: a block with the OPEN property.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class DoorBlock extends Block {
	public DoorBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateOf(Map.of(BlockStateProperties.OPEN, false)));
	}

	public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
		// Only sets OPEN; Minecraft also plays the door sound and sends a game event.
		if (state.is(this) && state.getValue(BlockStateProperties.OPEN) != open) level.setBlock(pos, state.setValue(BlockStateProperties.OPEN, open), UPDATE_ALL);
	}
}
