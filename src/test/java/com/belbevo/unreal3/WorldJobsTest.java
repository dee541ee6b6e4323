/*
 * Exercises the mod's world features inside the running game: chain mining and its P-key toggle,
 * cloud and cinder armor, the cloud block, turning a sulfur cube into a cloud, and taming, storing
 * and releasing the ender dragon. It also covers clouds for winged players and spawn eggs with
 * creative-tab listing. Each test places blocks, equipment or items, runs ticks, then checks block
 * counts, attributes, motion, entity tags and chat messages. The private count helper measures
 * blocks in a cube around a point in the player's current level, and tameInEnd gives the dragon
 * tests a tamed dragon that the player is riding.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.*;

import com.belbevo.unreal3.network.ChainMiningStatePayload;
import com.belbevo.unreal3.registry.Unreal3Blocks;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.impl.networking.NetworkingHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class WorldJobsTest extends GameTestBase {
	static final InteractionHand HAND = InteractionHand.MAIN_HAND;
	static final Block CLOUD = Unreal3Blocks.CLOUD_BLOCK;
	/**
	 * The cloud block's default state, placed by every test that builds blocks.
	 */
	final BlockState cloud = CLOUD.defaultBlockState();

	@Test
	void chainMiningBreaksConnectedBlocksAndKeyPTogglesIt() {
		for (int x = 0; x < 4; x++) level.setBlock(new BlockPos(x, 70, 5), cloud, 3);
		// The message reports 5 blocks, the row of four plus this one, so the chain also reaches
		// across diagonal neighbours.
		level.setBlock(new BlockPos(4, 71, 6), cloud, 3); // only a diagonal neighbour
		// Cobblestone touches the origin face to face but stays, so the chain takes only blocks of
		// the broken block's type.
		level.setBlock(new BlockPos(0, 70, 4), Blocks.COBBLESTONE.defaultBlockState(), 3);
		player.gameMode.destroyBlock(new BlockPos(0, 70, 5));
		// The chain runs over later ticks, so the count is read only after a few have passed.
		ticks(5);
		// A radius of 3 around (2,70,5) spans x -1 to 5, y 67 to 73 and z 2 to 8, which covers the
		// whole row and the diagonal block at (4,71,6).
		assertEquals(0, count(new BlockPos(2, 70, 5), 3, CLOUD));
		assertTrue(level.getBlockState(new BlockPos(0, 70, 4)).is(Blocks.COBBLESTONE));
		assertEquals("Chain mining broke 5 blocks.", lastMessage());

		// Pressing P turns chain mining off: the player gets the disabled tag and a message, and
		// the client receives a state payload with false as the last one sent.
		press(InputConstants.KEY_P);
		assertTrue(player.entityTags().contains("unreal3_chain_mining_disabled"));
		assertEquals("Chain mining disabled.", lastMessage());
		List<?> payloads = NetworkingHost.receivedByClient;
		assertEquals(new ChainMiningStatePayload(false), payloads.get(payloads.size() - 1));
		level.setBlock(new BlockPos(0, 70, 5), cloud, 3);
		level.setBlock(new BlockPos(1, 70, 5), cloud, 3);
		// With chain mining disabled, breaking the origin leaves its neighbour standing.
		player.gameMode.destroyBlock(new BlockPos(0, 70, 5));
		ticks(3);
		assertTrue(level.getBlockState(new BlockPos(1, 70, 5)).is(CLOUD));
	}

	@Test
	void cloudArmorGivesJumpBoostAndSlowFalling() {
		player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Unreal3Items.CLOUD_BOOTS));
		ticks(10);
		// Boots alone give jump boost at amplifier 0, which is level I, plus slow falling.
		assertEquals(0, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
		assertTrue(player.hasEffect(MobEffects.SLOW_FALLING));
		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Unreal3Items.CLOUD_HELMET));
		player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Unreal3Items.CLOUD_CHESTPLATE));
		player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Unreal3Items.CLOUD_LEGGINGS));
		// full set, jumping in the air: jump boost V and a rise boost
		player.teleportTo(level, 0.5, 100, 0.5);
		player.setDeltaMovement(0, 0.1, 0);
		// The fifth Input flag is jump, so the player counts as jumping in the air.
		player.setLastClientInput(new Input(false, false, false, false, true, false, false));
		ticks(10);
		// Amplifier 4 is jump boost V. Starting from 0.1 upward, the vertical speed is expected to
		// be exactly 0.125 after 10 ticks.
		assertEquals(4, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
		assertEquals(0.125, player.getDeltaMovement().y, 1e-9);
	}

	@Test
	void cinderArmorAddsArmorAndHealthOnlyInItsSlot() {
		hold(Unreal3Items.CINDER_CHESTPLATE, 1);
		// Holding the chestplate in the hand and wearing boots on the head gives neither health
		// nor armor, so bonuses apply only in the piece's own slot.
		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Unreal3Items.CINDER_BOOTS));
		assertEquals(20, player.getMaxHealth());
		assertEquals(0, player.getAttributeValue(Attributes.ARMOR));
		Item[] pieces = {Unreal3Items.CINDER_HELMET, Unreal3Items.CINDER_CHESTPLATE, Unreal3Items.CINDER_LEGGINGS, Unreal3Items.CINDER_BOOTS};
		EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
		// The values add up as pieces go on: the helmet gives 22 health and 4 armor, the
		// chestplate adds 6 and 9 for 28 and 13, the leggings add 5 and 7 for 33 and 20, and the
		// boots add 3 and 4 for 36 and 24.
		double[] health = {22, 28, 33, 36}, armor = {4, 13, 20, 24};
		for (int i = 0; i < 4; i++) {
			player.setItemSlot(slots[i], new ItemStack(pieces[i]));
			assertEquals(health[i], player.getMaxHealth());
			assertEquals(armor[i], player.getAttributeValue(Attributes.ARMOR));
		}
	}

	@Test
	void cloudBlockIsPlacedAndCushionsFalls() {
		ItemStack stack = hold(Unreal3Items.CLOUD_BLOCK, 2);
		// Placing on the top face of y 63 puts the block at y 64 and consumes one of the two.
		player.useItemOn(new BlockPos(3, 63, 0), Direction.UP, HAND);
		assertTrue(level.getBlockState(new BlockPos(3, 64, 0)).is(CLOUD));
		assertEquals(1, stack.getCount());
		player.teleportTo(level, 3.5, 84, 0.5);
		ticks(1);
		// Dropping from y 84 to y 65 lands on the cloud at y 64, a 19-block fall. Normal fall
		// damage of 19 minus 3 is 16, and a quarter of that, 4, takes 20 health to 16.
		player.setPos(3.5, 65, 0.5);
		ticks(1);
		// a 19-block fall: a quarter of 16
		assertEquals(16, player.getHealth());
	}

	@Test
	void cloudBlockTurnsSulfurCubeIntoFloatingLeashableCloud() {
		SulfurCube cube = EntityType.SULFUR_CUBE.spawn(level, new BlockPos(2, 64, 0), EntitySpawnReason.TRIGGERED);
		// This cube is never converted and serves as the control when the lead is used.
		SulfurCube plain = EntityType.SULFUR_CUBE.spawn(level, new BlockPos(-4, 64, 0), EntitySpawnReason.TRIGGERED);
		// Starting at 10, the cube's health is expected to read 14 after conversion.
		cube.setHealth(10);
		ItemStack stack = hold(Unreal3Items.CLOUD_BLOCK, 2);
		player.interactOn(cube, HAND);
		assertTrue(cube.entityTags().contains("unreal3_cloud_sulfur"));
		assertTrue(cube.isNoGravity());
		assertEquals(14, cube.getHealth());
		assertEquals("The sulfur cube turns to cloud.", lastMessage());
		assertEquals(1, stack.getCount());
		player.setGameMode(GameType.CREATIVE);
		// A second use on the converted cube in creative leaves the stack at 1.
		player.interactOn(cube, HAND);
		assertEquals(1, stack.getCount());

		ticks(2);
		assertTrue(cube.getDeltaMovement().y > 0);
		player.teleportTo(level, 2.5, 65, 0.5); // standing on the cube
		ticks(2);
		assertTrue(player.getDeltaMovement().y >= 0.1);

		// Two leads are held; the plain cube refuses one, while the cloud cube takes one.
		hold(Items.LEAD, 2);
		player.interactOn(plain, HAND);
		player.interactOn(cube, HAND);
		assertFalse(plain.isLeashed());
		// Even 100 blocks east of the cube, the player is still the leash holder and is pulled
		// west toward it.
		player.teleportTo(level, 102.5, 64, 0.5);
		ticks(2);
		assertSame(player, cube.getLeashHolder());
		assertTrue(player.getDeltaMovement().x < 0); // towed toward the cube
	}

	@Test
	void dragonSignalTamesTheDragonToRideAndSteer() {
		EnderDragon wild = EntityType.ENDER_DRAGON.spawn(level, new BlockPos(0, 70, 10), EntitySpawnReason.TRIGGERED);
		ItemStack signal = hold(Unreal3Items.ENDER_DRAGON_SIGNAL, 1);
		// The signal is used on the dragon's head part; outside the End it fails, and the dragon
		// and the signal stay.
		player.interactOn(wild.head, HAND);
		assertEquals("The signal works only in the End.", lastMessage());
		assertTrue(wild.isAlive());
		assertEquals(1, signal.getCount());

		EnderDragon tamed = tameInEnd();
		assertTrue(signal.isEmpty());
		assertTrue(tamed.entityTags().contains("unreal3_tamed_ender_dragon"));
		assertEquals("The ender dragon is tamed.", lastMessage());
		// The return portal is centred 2 below and 8 blocks south of the player: a 3 by 3 end
		// portal, 9 blocks, over a 5 by 5 bedrock floor, 25 blocks.
		BlockPos portal = BlockPos.containing(player.getX(), player.getY() - 2, player.getZ() + 8);
		assertEquals(9, count(portal, 2, Blocks.END_PORTAL));
		assertEquals(25, count(portal.below(), 2, Blocks.BEDROCK));

		// Forward and jump are pressed together; after one tick the dragon moves 1.45 along +z and
		// 0.68 upward, and the rider sits 0.72 above the head.
		player.setLastClientInput(new Input(true, false, false, false, true, false, false));
		ticks(1);
		assertEquals(1.45, tamed.getDeltaMovement().z, 1e-9);
		assertEquals(0.68, tamed.getDeltaMovement().y, 1e-9);
		assertEquals(0, player.position().distanceTo(tamed.head.position().add(0, 0.72, 0)), 1e-9);
		// A second player cannot mount the tamed dragon.
		assertFalse(server.getPlayerList().join("Other").startRiding(tamed, true, true));

		// After dismounting, an empty-handed use on the head remounts the player, and the
		// return-portal message has still come only once.
		player.stopRiding();
		player.setItemInHand(HAND, ItemStack.EMPTY);
		player.interactOn(tamed.head, HAND);
		ticks(1);
		assertSame(tamed, player.getVehicle());
		assertEquals(1, messages().stream().filter("A return portal opens."::equals).count());
	}

	@Test
	void dragonCollectorStoresOnlyYourDragonAndReleasesIt() {
		EnderDragon tamed = tameInEnd();
		ServerPlayer other = server.getPlayerList().join("Other");
		other.teleportTo(server.getLevel(Level.END), 0.5, 64, 0.5);
		// Both the collector and the signal are tried by the other player; each is refused, the
		// dragon stays, and the item is not consumed.
		for (ItemStack stack : new ItemStack[] {new ItemStack(Unreal3Items.ENDER_DRAGON_COLLECTOR), new ItemStack(Unreal3Items.ENDER_DRAGON_SIGNAL)}) {
			other.setItemInHand(HAND, stack);
			other.interactOn(tamed, HAND);
			assertEquals("This dragon is not yours.", other.getReceivedMessages().get(other.getReceivedMessages().size() - 1).getString());
			assertTrue(tamed.isAlive());
			assertEquals(1, stack.getCount());
		}

		hold(Unreal3Items.ENDER_DRAGON_COLLECTOR, 1);
		// The owner stores the dragon by using the collector on the head part, which also removes
		// the player from the saddle.
		player.interactOn(tamed.head, HAND);
		assertTrue(tamed.isRemoved());
		assertNull(player.getVehicle());
		assertEquals("The dragon is stored.", lastMessage());
		// Using the collector in the air releases the dragon in the End, tagged with the owner's
		// UUID; a second use finds the collector empty.
		player.useItem(HAND);
		assertEquals("The dragon is released.", lastMessage());
		String owner = "unreal3_dragon_owner_" + player.getUUID();
		assertEquals(1, server.getLevel(Level.END).getEntities(EntityType.ENDER_DRAGON, d -> d.entityTags().contains(owner)).size());
		player.useItem(HAND);
		assertEquals("The collector is empty.", lastMessage());
	}

	@Test
	void wingedPlayerHighInTheOverworldGetsClouds() {
		player.teleportTo(level, 0.5, 200, 0.5);
		ticks(1);
		// At y 200 without wings, one tick makes no clouds within the 51-block cube of radius 25.
		assertEquals(0, count(player.blockPosition(), 25, CLOUD));
		hold(Unreal3Items.CINDER_WINGS, 1);
		player.useItem(HAND);
		// After the wings are used, clouds are expected within 101 ticks, with the message sent
		// only once.
		ticks(101);
		assertTrue(count(player.blockPosition(), 25, CLOUD) > 0);
		assertEquals(1, messages().stream().filter("You found the clouds."::equals).count());
	}

	@Test
	void spawnEggsSpawnTheirMobAndTabsListEveryItem() {
		Item[] eggs = {Unreal3Items.AI_HUNTER_SPAWN_EGG, Unreal3Items.MUTANT_RESEARCHER_SPAWN_EGG, Unreal3Items.FALSE_ANGEL_SPAWN_EGG,
			Unreal3Items.EXPERIMENT_GOD_SPAWN_EGG, Unreal3Items.THUNDER_GOD_SPAWN_EGG};
		EntityType<?>[] types = {Unreal3Entities.AI_HUNTER, Unreal3Entities.MUTANT_RESEARCHER, Unreal3Entities.FALSE_ANGEL,
			Unreal3Entities.EXPERIMENT_GOD, Unreal3Entities.THUNDER_GOD};
		for (int i = 0; i < 5; i++) {
			hold(eggs[i], 1);
			// Each egg is used on the top face of a block 4 apart along x, and exactly one mob of
			// the egg's type must appear; the type name is the failure message.
			player.useItemOn(new BlockPos(i * 4, 63, 8), Direction.UP, HAND);
			assertEquals(1, level.getEntities(types[i], e -> true).size(), types[i].toString());
		}
		Set<Item> listed = new HashSet<>();
		for (var tab : List.of(CreativeModeTabs.INGREDIENTS, CreativeModeTabs.COMBAT, CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.SPAWN_EGGS)) {
			CreativeModeTabEvents.collect(tab).forEach(stack -> listed.add(stack.getItem()));
		}
		for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
			// Every registered item in the mod's namespace must appear in at least one of the four
			// tabs.
			if (id.getNamespace().equals(Unreal3.MOD_ID)) assertTrue(listed.contains(BuiltInRegistries.ITEM.getValue(id)), id.toString());
		}
	}

	@Test
	void chainMiningLimits() {
		// at most 96 blocks
		BlockPos corner = new BlockPos(20, 100, 20);
		// A 6 by 6 by 6 cube holds 216 blocks; breaking one corner stops at the cap of 96.
		for (BlockPos p : BlockPos.betweenClosed(corner, corner.offset(5, 5, 5))) level.setBlock(p, cloud, 3);
		player.gameMode.destroyBlock(corner);
		ticks(40);
		assertEquals("Chain mining broke 96 blocks.", lastMessage());
		// A radius of 3 around (23,103,23) spans 20 to 26 on each axis and covers the whole cube
		// from 20 to 25, so 120 blocks should remain.
		assertEquals(216 - 96, count(corner.offset(3, 3, 3), 3, CLOUD));

		// at most 16 blocks from the origin
		for (int x = 0; x < 30; x++) level.setBlock(new BlockPos(x, 120, 40), cloud, 3);
		// The row runs 30 blocks, but only x 0 to 16 break, which is 17 blocks, since the chain
		// reaches at most 16 from the origin.
		player.gameMode.destroyBlock(new BlockPos(0, 120, 40));
		ticks(20);
		assertEquals("Chain mining broke 17 blocks.", lastMessage());
		assertTrue(level.isEmptyBlock(new BlockPos(16, 120, 40)));
		assertTrue(level.getBlockState(new BlockPos(17, 120, 40)).is(CLOUD));

		// 6 a tick; stone needs a tool, checked for every block: leaving creative stops the chain
		player.setGameMode(GameType.CREATIVE);
		BlockPos stone = new BlockPos(0, 50, -30);
		player.gameMode.destroyBlock(stone);
		// One tick breaks the origin plus 6 more, so 7 air blocks appear within radius 2 of the
		// stone.
		ticks(1);
		assertEquals(7, count(stone, 2, Blocks.AIR));
		// Stone needs a tool, and the check is made for each block; back in survival the chain
		// stops and the count stays at 7.
		player.setGameMode(GameType.SURVIVAL);
		ticks(20);
		assertEquals(7, count(stone, 2, Blocks.AIR));
		assertEquals("Chain mining broke 7 blocks.", lastMessage());
	}

	@Test
	void malformedDragonOwnerFallsBackToAnyPlayer() {
		// a collector whose stored owner is no UUID releases the dragon as the user's
		ItemStack collector = hold(Unreal3Items.ENDER_DRAGON_COLLECTOR, 1);
		CompoundTag data = new CompoundTag();
		data.putBoolean("Unreal3HasDragon", true);
		data.putString("Unreal3DragonOwner", "not-a-uuid");
		// Writes the collector's custom data directly, as if it held a dragon whose stored owner
		// is not a UUID.
		CustomData.set(DataComponents.CUSTOM_DATA, collector, data);
		player.useItem(HAND);
		assertEquals("The dragon is released.", lastMessage());
		// The release happens in the overworld, where the player is, and the dragon is tagged with
		// the user's UUID.
		EnderDragon released = level.getEntities(EntityType.ENDER_DRAGON, d -> true).get(0);
		String owner = "unreal3_dragon_owner_" + player.getUUID();
		assertTrue(released.entityTags().contains(owner));

		// a tamed dragon whose owner tag is no UUID counts as anyone's
		released.removeTag(owner);
		// A tamed dragon whose owner tag does not parse as a UUID is collectable by any player,
		// here the second one.
		released.addTag("unreal3_dragon_owner_broken");
		ServerPlayer other = server.getPlayerList().join("Other");
		other.setItemInHand(HAND, new ItemStack(Unreal3Items.ENDER_DRAGON_COLLECTOR));
		other.interactOn(released, HAND);
		assertTrue(released.isRemoved());
	}

	/** Uses the signal on a wild dragon in the End; the player then rides the tamed one. */
	private EnderDragon tameInEnd() {
		ServerLevel end = server.getLevel(Level.END);
		player.teleportTo(end, 0.5, 64, 0.5);
		EnderDragon wild = EntityType.ENDER_DRAGON.spawn(end, new BlockPos(0, 70, 10), EntitySpawnReason.TRIGGERED);
		// A signal already in hand is reused, so the test that held one first sees it consumed.
		if (!player.getMainHandItem().is(Unreal3Items.ENDER_DRAGON_SIGNAL)) hold(Unreal3Items.ENDER_DRAGON_SIGNAL, 1);
		player.interactOn(wild.head, HAND);
		// The wild dragon dies and the player ends up riding a different entity, the tamed dragon;
		// the cast expects the vehicle to be a dragon.
		assertFalse(wild.isAlive());
		return (EnderDragon) player.getVehicle();
	}

	/**
	 * Counts matching blocks in the cube of side 2r+1 around the centre, so r 2 covers 125 blocks.
	 * It reads from the player's current level rather than the level field, so counts made in the
	 * End look at the End.
	 */
	private int count(BlockPos center, int r, Block block) {
		int n = 0;
		for (BlockPos p : BlockPos.betweenClosed(center.offset(-r, -r, -r), center.offset(r, r, r))) {
			if (player.level().getBlockState(p).is(block)) n++;
		}
		return n;
	}
}
