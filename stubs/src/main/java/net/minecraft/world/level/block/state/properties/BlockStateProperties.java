// Stand-in for Minecraft's BlockStateProperties: only what the mod calls, to run it on this machine.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
	public static final BooleanProperty OPEN = BooleanProperty.create("open");

	private BlockStateProperties() {
	}
}
