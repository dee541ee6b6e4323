// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the flat world use.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
	public static final Block AIR = register("air", Block::new, Properties.of().air());
	public static final Block STONE = register("stone", Block::new, Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops());
	public static final Block BEDROCK = register("bedrock", Block::new, Properties.of().strength(-1.0F, 3600000.0F));
	public static final Block COBBLESTONE = register("cobblestone", Block::new, Properties.of().strength(2.0F, 6.0F).requiresCorrectToolForDrops());
	public static final Block WATER = register("water", Block::new, Properties.of().strength(100.0F).liquid(Fluids.WATER));
	public static final Block LAVA = register("lava", Block::new, Properties.of().strength(100.0F).liquid(Fluids.LAVA));
	public static final Block TORCH = register("torch", Block::new, Properties.of().noCollision());
	public static final Block END_PORTAL = register("end_portal", Block::new, Properties.of().strength(-1.0F, 3600000.0F).noCollision());
	/**
	 * Unlike Minecraft, the door and trapdoor here omit noOcclusion, so canOcclude stays true for
	 * them.
	 */
	public static final Block OAK_DOOR = register("oak_door", DoorBlock::new, Properties.of().strength(3.0F));
	public static final Block OAK_FENCE_GATE = register("oak_fence_gate", FenceGateBlock::new, Properties.of().strength(2.0F, 3.0F));
	public static final Block OAK_TRAPDOOR = register("oak_trapdoor", TrapDoorBlock::new, Properties.of().strength(3.0F));

	private Blocks() {
	}

	private static Block register(String name, Function<Properties, Block> factory, Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
	}
}
