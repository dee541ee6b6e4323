/*
 * Checks the client side of the mod against a connected client: item tooltips, sword damage, the
 * textures each entity renderer submits, the key bindings and the payloads they send, the chain
 * mining HUD label and the winged player layers. Textures are read by rendering an entity into a
 * fresh SubmitNodeCollector and mapping each submit to its texture string. Key presses go through
 * press, which ticks three times so that the server has acted before the asserts.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.belbevo.unreal3.entity.StrongAnimalEntity;
import com.belbevo.unreal3.network.ChainMiningStatePayload;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ClientTest extends GameTestBase {
	/**
	 * Prefix of the mod's entity texture paths; tests append a file name to it.
	 */
	private static final String TEX = "unreal3:textures/entity/";

	@Test
	void swordsAndSignalShowTooltipsAndSwordsHitByTheirProperties() {
		assertEquals(List.of("A blade as light as a cloud"), tooltip(Unreal3Items.CLOUD_SWORD));
		assertEquals(List.of("Forged to slay gods"), tooltip(Unreal3Items.GODSLAYER_SWORD));
		assertEquals(List.of("Use on the ender dragon in the End to tame it"), tooltip(Unreal3Items.ENDER_DRAGON_SIGNAL));
		// player base 1 + material bonus (diamond 3, netherite 4) + the sword's own damage
		assertEquals(1 + 3 + 5.5F, hit(Unreal3Items.CLOUD_SWORD));
		// So the zombie loses 9.5 to the cloud sword above and 13 to the godslayer sword here.
		assertEquals(1 + 4 + 8F, hit(Unreal3Items.GODSLAYER_SWORD));
	}

	@Test
	void renderersSubmitTheirEntityTextures() {
		for (String path : List.of("ai_hunter", "mutant_researcher", "demon_god", "false_angel", "experiment_god", "thunder_god")) {
			// Each path is also the registry id, so the boss is spawned by name and must submit
			// path.png as its first texture.
			Entity boss = BuiltInRegistries.ENTITY_TYPE.getValue(Unreal3.id(path)).spawn(level, new BlockPos(4, 64, 4), EntitySpawnReason.TRIGGERED);
			List<String> textures = textures(boss);
			assertEquals(TEX + path + ".png", textures.get(0), path);
			// Only the False Angel adds the wings texture; for every other boss in the list it
			// must be absent.
			assertEquals(path.equals("false_angel"), textures.contains(TEX + "false_angel_wings.png"), path);
		}
	}

	@Test
	void strongAnimalTextureFollowsTheCursedAnimal() {
		List<EntityType<?>> animals = List.of(EntityType.SHEEP, EntityType.PIG, EntityType.COW, EntityType.CHICKEN);
		List<String> names = List.of("sheep", "pig", "cow", "chicken");
		for (int i = 0; i < animals.size(); i++) {
			// get(0) finds the only strong animal because the previous one is discarded at the end
			// of each pass.
			player.attack(animals.get(i).spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.TRIGGERED));
			StrongAnimalEntity animal = level.getEntities(Unreal3Entities.STRONG_ANIMAL, e -> true).get(0);
			// A strong animal submits exactly one texture, named after the animal it was made
			// from.
			assertEquals(List.of(TEX + "strong_" + names.get(i) + ".png"), textures(animal));
			animal.discard();
		}
	}

	@Test
	void keysSendTheirPayloadsToTheServer() {
		// The three mod bindings with their key codes, which match the KEY_M, KEY_N and KEY_P
		// presses below.
		assertEquals(List.of("key.unreal3.cinder_wing_skill=77", "key.unreal3.cinder_wing_domain=78", "key.unreal3.chain_mining_toggle=80"),
				KeyMapping.REGISTERED.stream().filter(k -> k.name.startsWith("key.unreal3.")).map(k -> k.name + "=" + k.key).toList());
		press(InputConstants.KEY_P);
		// P turns chain mining off on the server. The server tags the player, reports the change
		// and sends a state payload, which is the last one the client received.
		assertTrue(player.entityTags().contains("unreal3_chain_mining_disabled"));
		assertEquals("Chain mining disabled.", lastMessage());
		assertEquals(new ChainMiningStatePayload(false), NetworkingHost.receivedByClient.get(NetworkingHost.receivedByClient.size() - 1));

		hold(Unreal3Items.CINDER_WINGS, 1);
		player.useItem(InteractionHand.MAIN_HAND);
		// N refuses without flame charge. Pressing M twice fires the skill and then reports its
		// cooldown.
		press(InputConstants.KEY_N);
		assertEquals("The cinder domain needs flame charge.", lastMessage());
		press(InputConstants.KEY_M);
		press(InputConstants.KEY_M);
		assertEquals("The cinder wing skill is ready in 12 s.", lastMessage());
	}

	@Test
	void pressWhileDisconnectedIsDropped() {
		Minecraft.getInstance().disconnect();
		// A press made without a connection is not kept: after reconnecting and ticking three
		// times, the server has not toggled anything.
		press(InputConstants.KEY_P);
		Minecraft.getInstance().connect(player);
		ticks(3);
		assertFalse(player.entityTags().contains("unreal3_chain_mining_disabled"));
	}

	@Test
	void hudShowsChainMiningStateRightAligned() {
		ticks(1);
		// Colors are ARGB ints: green while chain mining is on, red once P turns it off.
		assertLabel("Chain mining: on", 0xFF66FFAA);
		press(InputConstants.KEY_P);
		assertLabel("Chain mining: off", 0xFFFF7777);
	}

	@Test
	void wingedPlayersShowWingLayersUntilDisconnect() {
		AvatarRenderer renderer = new AvatarRenderer(new EntityRendererProvider.Context(), false);
		// Before binding, only the base player texture is submitted. After binding and one tick,
		// the wing and eye layers join it, and a disconnect drops them again.
		assertEquals(List.of("minecraft:textures/entity/player.png"), textures(renderer, player));
		hold(Unreal3Items.CINDER_WINGS, 1);
		player.useItem(InteractionHand.MAIN_HAND);
		ticks(1);
		List<String> winged = textures(renderer, player);
		assertTrue(winged.containsAll(List.of(TEX + "cinder_wings.png", TEX + "cinder_eyes.png")), winged.toString());
		Minecraft.getInstance().disconnect();
		assertEquals(List.of("minecraft:textures/entity/player.png"), textures(renderer, player));
	}

	private float hit(Item sword) {
		hold(sword, 1);
		LivingEntity zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.TRIGGERED);
		player.attack(zombie);
		// Damage is read as max health minus current health on a fresh zombie, so earlier hits in
		// the test do not count.
		return zombie.getMaxHealth() - zombie.getHealth();
	}

	private void assertLabel(String text, int color) {
		GuiGraphicsExtractor hud = Minecraft.getInstance().renderHud();
		// Takes the first drawn text that starts with "Chain mining"; orElseThrow fails the test
		// if the HUD drew none.
		GuiGraphicsExtractor.Text label = hud.texts.stream().filter(t -> t.text().startsWith("Chain mining")).findFirst().orElseThrow();
		assertEquals(text, label.text());
		assertEquals(color, label.color());
		// Right alignment at 6 pixels a character plus an 8 pixel margin: "Chain mining: on" has
		// 16 characters, so x is guiWidth - 104.
		assertEquals(hud.guiWidth() - text.length() * 6 - 8, label.x());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static List<String> textures(Entity entity) {
		// The raw cast fits the wildcard entity type to the registry's generic create.
		return textures(EntityRendererRegistry.create((EntityType) entity.getType()), entity);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static List<String> textures(EntityRenderer renderer, Entity entity) {
		SubmitNodeCollector collector = new SubmitNodeCollector();
		// Renders into a fresh collector, so the list holds only this entity's submits, in submit
		// order.
		renderer.render(entity, collector);
		return collector.submits.stream().map(s -> s.renderType().texture().toString()).toList();
	}
}
