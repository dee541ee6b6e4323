// Stand-in for Minecraft's Items: the vanilla items the mod names, registered under minecraft ids.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

/**
 * Except for cobblestone, torch and bow, these are plain Items whose use does nothing, unlike
 * Minecraft's block, bucket, flint and steel, fire charge and arrow item classes.
 */
public final class Items {
	public static final Item AIR = register("air");
	public static final Item ARROW = register("arrow");
	public static final Item BLAZE_POWDER = register("blaze_powder");
	public static final Item BLAZE_ROD = register("blaze_rod");
	public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384));
	public static final Item BUCKET = register("bucket", Item::new, new Item.Properties().stacksTo(16));
	public static final Item CAMPFIRE = register("campfire");
	public static final Item CHARCOAL = register("charcoal");
	public static final Item COAL = register("coal");
	public static final Item COAL_BLOCK = register("coal_block");
	public static final Item COBBLESTONE = register("cobblestone", p -> new BlockItem(Blocks.COBBLESTONE, p), new Item.Properties());
	public static final Item COPPER_TORCH = register("copper_torch");
	public static final Item FIRE_CHARGE = register("fire_charge");
	public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, new Item.Properties().durability(64));
	public static final Item LAVA_BUCKET = register("lava_bucket", Item::new, new Item.Properties().stacksTo(1));
	public static final Item LEAD = register("lead");
	public static final Item MAGMA_BLOCK = register("magma_block");
	public static final Item MAGMA_CREAM = register("magma_cream");
	public static final Item NETHERRACK = register("netherrack");
	public static final Item REDSTONE_TORCH = register("redstone_torch");
	public static final Item SOUL_CAMPFIRE = register("soul_campfire");
	public static final Item SOUL_TORCH = register("soul_torch");
	public static final Item SPECTRAL_ARROW = register("spectral_arrow");
	public static final Item TIPPED_ARROW = register("tipped_arrow");
	public static final Item TORCH = register("torch", p -> new BlockItem(Blocks.TORCH, p), new Item.Properties());

	private Items() {
	}

	private static Item register(String name) {
		return register(name, Item::new, new Item.Properties());
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id))));
	}
}
