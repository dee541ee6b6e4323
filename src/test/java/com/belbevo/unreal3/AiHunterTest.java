/*
 * Checks the AI hunter tick by tick through GameTestBase's player, level, command and tick
 * helpers. It covers the start countdown with mirrored gear and stats, the conditions for firing
 * the bow, opening, breaking, bridging and pillaring when stuck, building a tower beside a runner
 * high above, long-range teleporting, and respawning along with save and load. Each test builds
 * its scene from the runner's inventory and block placements, then asserts on the world after
 * exact tick counts.
 */
package com.belbevo.unreal3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevo.unreal3.entity.AiHunterEntity;
import com.belbevo.unreal3.registry.Unreal3Blocks;
import com.belbevo.unreal3.registry.Unreal3Entities;
import com.belbevo.unreal3.registry.Unreal3Items;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AiHunterTest extends GameTestBase {
	@Test
	void startSpawnsMirroredHunterThatWaitsForTheCountdownThenChases() {
		// Gear is set before start so the hunter can copy it; the sword sits in inventory slot 5
		// rather than in the hand, yet the hunter is expected to wield it.
		player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Unreal3Items.CINDER_CHESTPLATE));
		player.getInventory().setItem(5, new ItemStack(Unreal3Items.GODSLAYER_SWORD));
		command("/unreal3 start");
		AiHunterEntity hunter = hunter();
		assertTrue(messages().contains("The AI hunter is released in 10 seconds. Run!"));
		assertTrue(hunter.getItemBySlot(EquipmentSlot.CHEST).is(Unreal3Items.CINDER_CHESTPLATE));
		assertTrue(hunter.getMainHandItem().is(Unreal3Items.GODSLAYER_SWORD));

		// Moves the runner 10 blocks away so that any targeting or movement during the countdown
		// would show up.
		player.teleportTo(level, 10.5, 64, 0.5);
		// Ten seconds at 20 ticks per second is 200 ticks, so after 199 the hunter must still have
		// no target, no navigation target and no release message.
		ticks(199);
		assertNull(hunter.getTarget());
		assertNull(hunter.getNavigation().targetEntity);
		assertFalse(messages().contains("The AI hunter is released!"));
		// Tick 200 sends the release message.
		ticks(1);
		assertEquals("The AI hunter is released!", lastMessage());
		// The chase begins on the tick after the release message, which is the first chase step.
		ticks(1);
		assertSame(player, hunter.getTarget());
		assertSame(player, hunter.getNavigation().targetEntity);
		// The hunter wears the copied armor too, so its totals must still equal the runner's.
		assertEquals(player.getAttributeValue(Attributes.ARMOR), hunter.getAttributeValue(Attributes.ARMOR), "armor");
		// Max health must also match the runner's.
		assertEquals(player.getMaxHealth(), hunter.getMaxHealth(), "max health");
	}

	@Test
	void shootsArrowsOnlyAt16To48BlocksWithBowArrowsAndSight() {
		// The bow and 16 arrows come from the runner's inventory, in slots 3 and 4.
		player.getInventory().setItem(3, new ItemStack(Items.BOW));
		ItemStack arrows = new ItemStack(Items.ARROW, 16);
		player.getInventory().setItem(4, arrows);
		// At bow range during the countdown it holds fire, and the countdown still runs out.
		command("/unreal3 start");
		// 20 blocks lies inside the 16 to 48 range, so any arrow fired during these 200 ticks
		// would have to come from the countdown.
		player.teleportTo(level, 20.5, 64, 0.5);
		ticks(200);
		assertEquals(0, level.getEntities(EntityType.ARROW, e -> true).size());
		assertEquals("The AI hunter is released!", lastMessage());
		AiHunterEntity hunter = hunter();
		// From the hunter at x 0.5, the runner is first 10 blocks away (too close) and then 50
		// blocks away (too far); it gets one tick at each and must not shoot.
		for (double x : new double[] {10.5, 50.5}) {
			player.teleportTo(level, x, 64, 0.5);
			ticks(1);
		}
		player.teleportTo(level, 20.5, 64, 0.5);
		// Back at 20 blocks, but a stone block at x 10, y 65 blocks the line of sight for one
		// tick.
		level.setBlock(new BlockPos(10, 65, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
		ticks(1);
		level.removeBlock(new BlockPos(10, 65, 0), false);
		// Sight is restored but the arrows are taken away, so there is still no shot; the same
		// arrows stack is kept for reuse.
		player.getInventory().setItem(4, ItemStack.EMPTY);
		ticks(1);
		assertEquals(0, level.getEntities(EntityType.ARROW, e -> true).size());

		player.getInventory().setItem(4, arrows);
		ticks(1);
		// With a bow, arrows, sight and a 20-block gap all present, one tick produces exactly one
		// arrow owned by the hunter, and the hunter has switched to the bow.
		assertEquals(1, level.getEntities(EntityType.ARROW, e -> e.getOwner() == hunter).size());
		assertTrue(hunter.getMainHandItem().is(Items.BOW));
	}

	@Test
	void outOfSightOrStuckItOpensBreaksBridgesAndPillarsWithTheRunnersBlocks() {
		// Torches fill the other slots: the hunter cannot stand on them, so it builds with the cloud blocks.
		for (int slot = 0; slot < 36; slot++) {
			player.getInventory().setItem(slot, new ItemStack(slot == 7 ? Unreal3Items.CLOUD_BLOCK : Items.TORCH, 8));
		}
		AiHunterEntity hunter = released();
		player.teleportTo(level, 5.5, 64, 0.5);
		// front is the foot-level block between the hunter at x 0.5 and the runner at x 5.5; wall,
		// at x 3 and y 65, blocks sight at eye height.
		BlockPos front = new BlockPos(1, 64, 0), wall = new BlockPos(3, 65, 0);
		set(wall, Blocks.STONE.defaultBlockState());
		set(front, Blocks.OAK_DOOR.defaultBlockState());
		// Out of sight, one tick is enough for it to open the door.
		ticks(1);
		assertTrue(level.getBlockState(front).getValue(BlockStateProperties.OPEN));

		// In sight it waits three repath cycles (40 ticks each) without progress.
		level.removeBlock(wall, false);
		set(front, Blocks.OAK_FENCE_GATE.defaultBlockState());
		// 80 ticks is two repath cycles, so the fence gate must still be closed.
		ticks(80);
		assertFalse(level.getBlockState(front).getValue(BlockStateProperties.OPEN));
		// The third cycle ends at 120 ticks and the gate is open.
		ticks(40);
		assertTrue(level.getBlockState(front).getValue(BlockStateProperties.OPEN));

		level.removeBlock(front, false);
		set(front.above(), Blocks.STONE.defaultBlockState());
		// Stone at head height over the cleared front spot is broken within one cycle, and no item
		// entity is left behind.
		ticks(40);
		assertTrue(level.getBlockState(front.above()).isAir());
		assertTrue(level.getEntities(EntityType.ITEM, e -> true).isEmpty());
		set(front.above(), Blocks.BEDROCK.defaultBlockState());
		// Bedrock is still in place after a full cycle.
		ticks(40);
		assertTrue(level.getBlockState(front.above()).is(Blocks.BEDROCK));
		level.removeBlock(front.above(), false);

		level.removeBlock(front.below(), false);
		// The hole in the floor under the front spot is bridged with a cloud block, the only block
		// in the inventory it can stand on.
		ticks(40);
		assertTrue(level.getBlockState(front.below()).is(Unreal3Blocks.CLOUD_BLOCK));

		// Lifting the runner two blocks to y 66 makes the hunter pillar: it places a cloud block
		// at its own feet position (0, 64, 0) and ends up standing on it at y 65.
		player.teleportTo(level, 5.5, 66, 0.5);
		ticks(40);
		assertTrue(level.getBlockState(new BlockPos(0, 64, 0)).is(Unreal3Blocks.CLOUD_BLOCK));
		assertEquals(65.0, hunter.getY());
	}

	@Test
	void buildsATowerBesideARunnerFarAbove() {
		// Only cloud blocks are given, in slot 7.
		player.getInventory().setItem(7, new ItemStack(Unreal3Items.CLOUD_BLOCK, 8));
		AiHunterEntity hunter = released();
		// Facing south, the column is one block to the runner's right (west). While its spot at the
		// hunter's height is inside the cliff, the repath logic runs instead.
		set(new BlockPos(4, 64, 0), Blocks.STONE.defaultBlockState());
		// The runner stands 6 blocks above the floor at x 5.5, so the tower column is at x 4, y
		// 64.
		player.teleportTo(level, 5.5, 70, 0.5);
		ticks(1);
		// While that spot is stone, the hunter still navigates toward the runner itself.
		assertSame(player, hunter.getNavigation().targetEntity);
		level.removeBlock(new BlockPos(4, 64, 0), false);
		ticks(1);
		// Once the spot is clear, it navigates to the center of the column's base block.
		assertEquals(new Vec3(4.5, 64, 0.5), hunter.getNavigation().targetPos);
		// snapTo puts the hunter on the column at once, so the next tick tests placing rather than
		// walking.
		hunter.snapTo(4.5, 64, 0.5);
		ticks(1);
		assertTrue(level.getBlockState(new BlockPos(4, 64, 0)).is(Unreal3Blocks.CLOUD_BLOCK));
		// It places a cloud block at its feet and jumps once; the jump count is read from the jump
		// control.
		assertEquals(1, hunter.getJumpControl().jumps);
	}

	@Test
	void teleportsTo64BlocksOnlyWhenOver120Away() {
		AiHunterEntity hunter = released();
		// 100 blocks is below the 120 threshold, so after one tick it has not moved from x 0.5.
		player.teleportTo(level, 100.5, 64, 0.5);
		ticks(1);
		assertEquals(0.5, hunter.getX());
		player.teleportTo(level, 200.5, 64, 0.5);
		ticks(40);
		// At 200 blocks it lands 64 blocks short of the runner on the same line: 200.5 - 64 =
		// 136.5.
		assertEquals(136.5, hunter.getX());
		assertEquals(64.0, hunter.distanceTo(player), 1.0E-6);
	}

	@Test
	void deathRespawnsAChasingHunterWithoutDropsAndOwnerAndChaseSurviveSaveAndLoad() {
		// A helmet and a held sword give the hunter copied gear that could drop when it dies.
		player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Unreal3Items.CINDER_HELMET));
		hold(Unreal3Items.GODSLAYER_SWORD, 1);
		command("/unreal3 start");
		AiHunterEntity first = hunter();
		ticks(1);
		// At most 20 hits, stopping as soon as the hunter dies.
		for (int i = 0; i < 20 && first.isAlive(); i++) {
			player.attack(first);
		}
		assertFalse(first.isAlive());
		// A different living hunter replaces the dead one within 51 blocks of the runner, and with
		// no item entities present, neither the death nor the respawn dropped gear.
		AiHunterEntity next = hunter();
		assertNotSame(first, next);
		assertTrue(next.distanceTo(player) <= 51.0);
		assertTrue(level.getEntities(EntityType.ITEM, e -> true).isEmpty());
		ticks(1);
		assertSame(player, next.getTarget());

		// Saves the new hunter, discards it, and loads the data into a fresh entity created with
		// the LOAD reason, to check that the owner and the chase speed survive.
		ValueOutput out = next.saveWithoutId(new ValueOutput());
		next.discard();
		AiHunterEntity copy = Unreal3Entities.AI_HUNTER.create(level, EntitySpawnReason.LOAD);
		copy.load(out.toInput());
		level.addFreshEntity(copy);
		ticks(1);
		assertEquals(Optional.of(player.getUUID()), copy.getOwnerUuid());
		// The respawn chase keeps chase speed; without it a hunter 50 blocks off runs at catch-up speed 0.46.
		assertEquals(0.34, copy.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1.0E-9);
	}

	private AiHunterEntity hunter() {
		// Dead hunters are filtered out by isAlive, so the assertion counts living ones only.
		List<AiHunterEntity> hunters = level.getEntities(Unreal3Entities.AI_HUNTER, LivingEntity::isAlive);
		// Fails the test unless exactly one living hunter exists.
		assertEquals(1, hunters.size());
		return hunters.get(0);
	}

	/** Starts the hunt and ticks through the 200-tick countdown; the next tick is the first chase step. */
	private AiHunterEntity released() {
		command("/unreal3 start");
		ticks(200);
		return hunter();
	}

	private void set(BlockPos pos, BlockState state) {
		// UPDATE_ALL notifies neighbors and clients, as an ordinary block change would.
		level.setBlock(pos, state, Block.UPDATE_ALL);
	}
}
