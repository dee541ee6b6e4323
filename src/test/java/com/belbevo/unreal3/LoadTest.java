/*
 * Checks that loading the mod leaves its content in place. Each listed entity type has default
 * attributes, and the cloud block is registered as both an item and a block. The thunder god spawn
 * egg and the runner mark appear in their creative tabs, and the status command answers for a
 * player with no role. Every check reads the game registries or the player's chat through helpers
 * of GameTestBase.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LoadTest extends GameTestBase {
	@Test
	void loadRegistersContentCommandsAndManagers() {
		// The path is also passed as the failure message, so a failing assertion names the entity
		// that has no default attributes.
		for (String path : new String[] {"ai_hunter", "strong_animal", "mutant_researcher", "demon_god", "false_angel", "experiment_god", "thunder_god"}) {
			assertNotNull(DefaultAttributes.getSupplier(BuiltInRegistries.ENTITY_TYPE.getValue(Unreal3.id(path))), path);
		}
		assertEquals(Unreal3Items.CLOUD_BLOCK, BuiltInRegistries.ITEM.getValue(Unreal3.id("cloud_block")));
		assertTrue(BuiltInRegistries.BLOCK.containsKey(Unreal3.id("cloud_block")));
		assertTrue(CreativeModeTabEvents.collect(CreativeModeTabs.SPAWN_EGGS).stream().anyMatch(stack -> stack.is(Unreal3Items.THUNDER_GOD_SPAWN_EGG)));
		assertTrue(CreativeModeTabEvents.collect(CreativeModeTabs.INGREDIENTS).stream().map(ItemStack::getItem).toList().contains(Unreal3Items.RUNNER_MARK));
		assertEquals(Unreal3Entities.AI_HUNTER, BuiltInRegistries.ENTITY_TYPE.getValue(Unreal3.id("ai_hunter")));

		// The test player has not been given a role tag at this point, so status is expected to
		// report clear.
		command("/unreal3 status");
		assertEquals("Your role: clear", lastMessage());
	}
}
