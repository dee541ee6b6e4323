// Stand-in for Minecraft's FenceGateBlock: a block with the OPEN property.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class FenceGateBlock extends Block {
	public FenceGateBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateOf(Map.of(BlockStateProperties.OPEN, false)));
	}
}
