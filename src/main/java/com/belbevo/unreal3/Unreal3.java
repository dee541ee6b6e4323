/*
 * Serves as the mod's common entry point: when the loader calls onInitialize, it calls a static
 * register method on each registry and role class in a fixed sequence and then logs one line. It
 * also builds the mod-namespaced identifiers that other classes, such as the client HUD and
 * renderers, use for textures and keys.
 */
package com.belbevo.unreal3;

import com.belbevo.unreal3.registry.Unreal3Blocks;
import com.belbevo.unreal3.registry.Unreal3Commands;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;
import com.belbevo.unreal3.role.ChainMiningManager;
import com.belbevo.unreal3.role.CinderWingManager;
import com.belbevo.unreal3.role.CloudArmorManager;
import com.belbevo.unreal3.role.CloudDirector;
import com.belbevo.unreal3.role.CloudSulfurDirector;
import com.belbevo.unreal3.role.DuelDirector;
import com.belbevo.unreal3.role.EnderDragonRideManager;
import com.belbevo.unreal3.role.HunterGameDirector;
import com.belbevo.unreal3.role.StrongSheepDirector;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Unreal3 implements ModInitializer {
	public static final String MOD_ID = "unreal3";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Entities, blocks, items and commands are registered first, then the role managers and
		// directors, in the order written here.
		Unreal3Entities.register();
		Unreal3Blocks.register();
		Unreal3Items.register();
		Unreal3Commands.register();
		CinderWingManager.register();
		ChainMiningManager.register();
		CloudArmorManager.register();
		CloudSulfurDirector.register();
		DuelDirector.register();
		EnderDragonRideManager.register();
		CloudDirector.register();
		HunterGameDirector.register();
		StrongSheepDirector.register();
		LOGGER.info("Unreal 3: Hunter Hunt initialized");
	}

	/**
	 * Puts a path under the mod namespace; for example, id("chain_mining_indicator") gives
	 * unreal3:chain_mining_indicator.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}
}
