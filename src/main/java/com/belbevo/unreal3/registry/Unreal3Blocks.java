/*
 * Defines the mod's cloud block and registers it in the block registry. The block is built when
 * the class loads, and its properties already carry a registry key made from a path, so register
 * must use that same path.
 */
package com.belbevo.unreal3.registry;

import com.belbevo.unreal3.Unreal3;
import com.belbevo.unreal3.block.CloudBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Unreal3Blocks {
	/**
	 * Strength 0.35 hardness and 0.2 blast resistance make it quick to break, wool sound is used
	 * for its steps and breaking, and noOcclusion stops it from hiding the faces of neighbouring
	 * blocks.
	 */
	public static final Block CLOUD_BLOCK = new CloudBlock(properties("cloud_block")
		.mapColor(MapColor.SNOW)
		.strength(0.35F, 0.2F)
		.sound(SoundType.WOOL)
		.noOcclusion());

	private Unreal3Blocks() {
	}

	public static void register() {
		register("cloud_block", CLOUD_BLOCK);
	}

	private static void register(String path, Block block) {
		Registry.register(BuiltInRegistries.BLOCK, Unreal3.id(path), block);
	}

	/**
	 * The key is attached to the properties before the block is constructed, so the path given
	 * here and the one given to register must both be cloud_block.
	 */
	private static BlockBehaviour.Properties properties(String path) {
		Identifier id = Unreal3.id(path);
		return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id));
	}
}
